/*
 * Holds two relation flags; each defaults to false, so a reply that lacks a flag reads the same as
 * an explicit false.
 */
package app.torteno.com.douhao.pojo;

/**
 * Reply of /friend/isFriend/ and /friend/isBlock/.
 */
public class IsFriendPOJO {

    private PayloadEntity payload;

    public PayloadEntity getPayload() {
        return payload;
    }

    public class PayloadEntity {

        private boolean isFriend;
        private boolean isBlock;

        public boolean getIsFriend() {
            return isFriend;
        }

        public boolean getIsBlock() {
            return isBlock;
        }
    }
}
