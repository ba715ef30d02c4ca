package app.torteno.com.douhao.pojo;

/**
 * One row of the area search: an id of the COUNTRY, PROVINCE, CITY or SCHOOL table, its name and that type.
 */
public class SearchAreaInformationBean {

    private long id;
    private String name;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
