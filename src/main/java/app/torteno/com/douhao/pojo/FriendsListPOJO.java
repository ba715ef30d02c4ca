/*
 * Wraps one friend list; setPayload stores the given list itself, not a copy, so later changes to
 * that list show here.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendListPOJO;

import java.util.List;

/**
 * Reply of /friend/roster/ and /friend/block.
 */
public class FriendsListPOJO {

    private List<PayloadEntityInFriendListPOJO> payload;

    public List<PayloadEntityInFriendListPOJO> getPayload() {
        return payload;
    }

    public void setPayload(List<PayloadEntityInFriendListPOJO> payload) {
        this.payload = payload;
    }
}
