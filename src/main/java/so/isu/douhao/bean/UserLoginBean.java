package so.isu.douhao.bean;

/**
 * Answer of user/mobi_login and user/mobi_reg: obj is the user who signed in or registered.
 */
public class UserLoginBean extends CommonBean {
    private UserInfoBean obj;

    public UserInfoBean getObj() {
        return obj;
    }
}
