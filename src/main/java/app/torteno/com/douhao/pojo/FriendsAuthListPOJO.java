/*
 * Wraps the pending friend request list in one getter-only field, which is null, not empty, until
 * filled.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sort.PayloadEntityInFriendsAuthListPOJO;

import java.util.List;

/**
 * Reply of /friend/pending/: the pending friend requests.
 */
public class FriendsAuthListPOJO {

    private List<PayloadEntityInFriendsAuthListPOJO> payload;

    public List<PayloadEntityInFriendsAuthListPOJO> getPayload() {
        return payload;
    }
}
