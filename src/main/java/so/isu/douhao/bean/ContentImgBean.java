package so.isu.douhao.bean;

/**
 * Answer of jsp/imageUp.jsp: state is "SUCCESS" when the picture was stored at url.
 */
public class ContentImgBean {
    private String state;
    private String url;
    private String title;
    private String original;

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ContentImgBean{" +
                "state='" + state + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", original='" + original + '\'' +
                '}';
    }
}
