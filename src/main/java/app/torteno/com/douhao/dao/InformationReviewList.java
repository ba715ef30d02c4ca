package app.torteno.com.douhao.dao;

/**
 * Entity of the INFORMATION_REVIEW_LIST table (InformationReviewListDao); it holds only its key.
 */
public class InformationReviewList {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
