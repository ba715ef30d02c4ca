package so.isu.douhao.bean;

/**
 * Answer of user/mobi_login: obj is the user who signed in.
 */
public class UserLoginBean extends CommonBean {
    private UserInfoBean obj;

    public UserInfoBean getObj() {
        return obj;
    }
}
