/*
 * Plain data holder for a country: a numeric id, a name, a code and an English name, read and
 * written through getters and setters with no checks.
 */
package app.torteno.com.douhao.dao;

public class Country {

    private long id;
    private String name;
    private String code;
    private String nameEn;

    public Country() {
    }

    public Country(long id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns nameEn, which the three-argument constructor leaves null until setNameEn runs.
     */
    public String getAlternateName() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

}
