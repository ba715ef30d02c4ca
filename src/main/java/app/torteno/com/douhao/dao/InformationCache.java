/*
 * Entity holding a cached item's id, title, summary, picture URL and integer type, with a boxed id
 * that may be null and an optional link to a DaoSession for DAO access.
 */
package app.torteno.com.douhao.dao;

public class InformationCache {

    /**
     * The transient keyword keeps the session and DAO out of Java serialization and, by default,
     * out of Gson output.
     */
    private transient DaoSession daoSession;

    private transient InformationReviewAtListDao myDao;

    private Long id;
    private String title;
    private String summary;
    private String pictureUrl;
    private int type;

    public InformationCache() {
    }

    public InformationCache(Long id, String title, String summary, String pictureUrl, int type) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.pictureUrl = pictureUrl;
        this.type = type;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields; otherwise the DAO comes from the session's
        // review-at-list getter.
        myDao = daoSession != null ? daoSession.getInformationReviewAtListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
