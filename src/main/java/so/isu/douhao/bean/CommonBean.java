package so.isu.douhao.bean;

/**
 * The common part of every server answer: {"success": ..., "msg": ...}.
 */
public class CommonBean {
    protected boolean success;
    protected String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
