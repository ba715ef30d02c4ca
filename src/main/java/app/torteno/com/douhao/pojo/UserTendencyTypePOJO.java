package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

/**
 * Reply of /user/tendency/fix/{type}: the fixed tags of one type.
 */
public class UserTendencyTypePOJO {

    private List<UserTendencyEntity> payload;

    public List<UserTendencyEntity> getPayload() {
        return payload;
    }
}
