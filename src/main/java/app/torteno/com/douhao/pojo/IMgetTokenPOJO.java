package app.torteno.com.douhao.pojo;

/**
 * Reply of /friend/token/: payload.token is the IM connect token.
 */
public class IMgetTokenPOJO {

    private PayloadEntity payload;

    public PayloadEntity getPayload() {
        return payload;
    }

    public class PayloadEntity {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
