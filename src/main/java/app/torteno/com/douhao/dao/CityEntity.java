package app.torteno.com.douhao.dao;

/**
 * Entity of the CITY table (CityDao). The id is the server's geoId; name is the Chinese name and
 * the alternate name the English one.
 */
public class CityEntity {

    private long id;
    private String timeZone;
    private String name;
    private String nameEn;

    public CityEntity() {
    }

    public CityEntity(long id, String timeZone, String name, String nameEn) {
        this.id = id;
        this.timeZone = timeZone;
        this.name = name;
        this.nameEn = nameEn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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
