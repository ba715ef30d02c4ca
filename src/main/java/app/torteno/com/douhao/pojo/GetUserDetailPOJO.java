package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.PraiseListEntity;

/**
 * Reply of /user/getUserDetail: payload is the user's profile, in the full profile shape of
 * pojo.sub.PraiseListEntity. phoneNumber is set locally.
 */
public class GetUserDetailPOJO {

    private String phoneNumber;
    private PraiseListEntity payload;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PraiseListEntity getPayload() {
        return payload;
    }
}
