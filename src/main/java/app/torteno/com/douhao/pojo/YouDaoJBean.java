package app.torteno.com.douhao.pojo;

import java.util.List;

/**
 * Reply of the Youdao translate API: the plain translation and the dictionary explanations.
 */
public class YouDaoJBean {

    private int errorCode;
    private List<String> translation;
    private BasicEntity basic;

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getTranslation() {
        return translation;
    }

    public BasicEntity getBasic() {
        return basic;
    }

    public class BasicEntity {

        private List<String> explains;

        public List<String> getExplains() {
            return explains;
        }
    }
}
