package so.isu.douhao.bean;

public class UserInfoWrapperBean extends CommonBean {
    private UserInfoBean obj;

    public UserInfoBean getObj() {
        return obj;
    }
}
