/*
 * Holds one tendency option for a user: its info type, id and text, plus two flags, fixed and
 * selected, both of which default to false.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;

public class UserTendencyEntity implements Serializable{

    private String infoType;
    private boolean fix;
    private boolean isSelect;
    private String id;
    private String desc;

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }

    /**
     * The accessors keep the field's "is" prefix, setIsSelect and isIsSelect, so bean-style
     * introspection sees a property named "isSelect" rather than "select".
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInfoType() {
        return infoType;
    }

    public boolean isFix() {
        return fix;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
