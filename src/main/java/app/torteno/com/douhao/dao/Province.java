package app.torteno.com.douhao.dao;

/**
 * Entity of the PROVINCE table (ProvinceDao). The id is the server's geoId; name is the Chinese
 * name and the alternate name the English one.
 */
public class Province {

    private long id;
    private String name;
    private String nameEn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlternateName() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

}
