/*
 * Wraps one list of UserTendencyEntity items; the getter returns the same list reference the
 * setter stored, or null if none was set.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

public class UserTendencyList {
    private List<UserTendencyEntity> userTendency;

    public List<UserTendencyEntity> getUserTendency() {
        return userTendency;
    }

    public void setUserTendency(List<UserTendencyEntity> userTendency) {
        this.userTendency = userTendency;
    }

}
