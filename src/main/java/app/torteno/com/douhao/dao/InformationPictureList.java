package app.torteno.com.douhao.dao;

/**
 * Entity of the INFORMATION_PICTURE_LIST table (InformationPictureListDao); it holds only its key.
 */
public class InformationPictureList {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
