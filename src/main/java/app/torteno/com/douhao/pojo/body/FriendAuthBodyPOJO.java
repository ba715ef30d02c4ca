/*
 * Carries an account id, an agree flag and a message string, with plain setters and getters.
 */
package app.torteno.com.douhao.pojo.body;

public class FriendAuthBodyPOJO {

    private String accountId;
    private Boolean agree;
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAgree(Boolean agree) {
        this.agree = agree;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Returns the boxed Boolean, which is null until setAgree is called; unboxing a null result
     * into a boolean throws NullPointerException.
     */
    public Boolean isAgree() {
        return agree;
    }
}
