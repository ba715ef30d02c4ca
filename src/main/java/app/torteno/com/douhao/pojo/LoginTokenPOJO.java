package app.torteno.com.douhao.pojo;

/**
 * The tokens of a login or a token refresh: expires_in is the lifetime of access_token in seconds.
 */
public class LoginTokenPOJO {

    private String access_token;
    private String refresh_token;
    private long expires_in;
    private String accountId;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getAccountId() {
        return accountId;
    }
}
