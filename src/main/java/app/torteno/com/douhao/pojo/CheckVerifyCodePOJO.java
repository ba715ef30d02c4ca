/*
 * Holds the verify-code check reply in fields with getters and no setters; payload stays null when
 * nothing fills it.
 */
package app.torteno.com.douhao.pojo;

/**
 * Reply of /sms/checkVerifyCode: payload.token is the code check token.
 */
public class CheckVerifyCodePOJO {

    private int errorCode;
    private String errorMessage;
    private PayloadEntity payload;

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
     * Non-static inner class, so each instance is tied to an enclosing CheckVerifyCodePOJO and
     * cannot be made without one.
     */
    public class PayloadEntity {

        private String token;
        private String phoneNumber;

        public String getToken() {
            return token;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
