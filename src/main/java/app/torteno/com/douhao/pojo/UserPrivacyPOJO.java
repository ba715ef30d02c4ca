/*
 * Holds a result made of an integer error code, an error message and a nested PayloadEntity with
 * one access-level string and three boolean flags. Each class has only fields with plain getters
 * and setters and no validation or logic, so every value is whatever the caller last set.
 */
package app.torteno.com.douhao.pojo;

public class UserPrivacyPOJO {

    private int errorCode;
    private String errorMessage;
    private PayloadEntity payload;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPayload(PayloadEntity payload) {
        this.payload = payload;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    /**
     * Static nested, so a PayloadEntity can be created on its own, without a UserPrivacyPOJO
     * instance, and attached later through setPayload.
     */
    public static class PayloadEntity {

        private String accessLevel;
        /**
         * The three flags are primitive booleans, so a flag that was never set reads as false.
         */
        private boolean isAllowAnonymousCallMe;
        private boolean isHidden;
        private boolean isAllowAdd;

        public void setAccessLevel(String accessLevel) {
            this.accessLevel = accessLevel;
        }

        public String getAccessLevel() {
            return accessLevel;
        }

        public boolean isAllowAnonymousCallMe() {
            return isAllowAnonymousCallMe;
        }

        public void setIsAllowAnonymousCallMe(boolean isAllowAnonymousCallMe) {
            this.isAllowAnonymousCallMe = isAllowAnonymousCallMe;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public void setIsHidden(boolean isHidden) {
            this.isHidden = isHidden;
        }

        public boolean isAllowAdd() {
            return isAllowAdd;
        }

        public void setIsAllowAdd(boolean isAllowAdd) {
            this.isAllowAdd = isAllowAdd;
        }
    }
}
