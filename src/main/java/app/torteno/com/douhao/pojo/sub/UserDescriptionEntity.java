/*
 * Holds three description slots of one user, each an inner class carrying the same four fields: a
 * fix flag, a description type, an id and a text. The outer object only stores and returns these
 * slots; nothing fills them in by itself. Each slot is created and assigned through its setter, so
 * an unset slot stays null.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;

public class UserDescriptionEntity implements Serializable{

    /**
     * Null until setATTACHED is called; the getter then returns null too, so callers must check
     * before reading the slot's fields.
     */
    private ATTACHEDEntity ATTACHED;
    private POSITIONEntity POSITION;
    private GENERALEntity GENERAL;

    public void setPOSITION(POSITIONEntity POSITION) {
        this.POSITION = POSITION;
    }

    public void setATTACHED(ATTACHEDEntity ATTACHED) {
        this.ATTACHED = ATTACHED;
    }

    public void setGENERAL(GENERALEntity GENERAL) {
        this.GENERAL = GENERAL;
    }

    public POSITIONEntity getPOSITION() {
        return POSITION;
    }

    public ATTACHEDEntity getATTACHED() {
        return ATTACHED;
    }

    public GENERALEntity getGENERAL() {
        return GENERAL;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing UserDescriptionEntity and
     * has to be built as outer.new ATTACHEDEntity(); serializing it also writes the enclosing
     * object, which is why the outer class is Serializable as well.
     */
    public class ATTACHEDEntity implements Serializable{

        /**
         * Primitive flag, so it reads false until it is set, never null.
         */
        private boolean fix;
        private String descriptionType;
        private String id;
        private String desc;

        public void setFix(boolean fix) {
            this.fix = fix;
        }

        public void setDescriptionType(String descriptionType) {
            this.descriptionType = descriptionType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isFix() {
            return fix;
        }

        public String getDescriptionType() {
            return descriptionType;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Same four fields and accessors as ATTACHEDEntity; it is a separate type only so that the
     * POSITION slot has its own class, and it is likewise bound to an enclosing instance.
     */
    public class POSITIONEntity implements Serializable{

        private boolean fix;
        private String descriptionType;
        private String id;
        private String desc;

        public void setFix(boolean fix) {
            this.fix = fix;
        }

        public void setDescriptionType(String descriptionType) {
            this.descriptionType = descriptionType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isFix() {
            return fix;
        }

        public String getDescriptionType() {
            return descriptionType;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Third copy of the same shape, used for the GENERAL slot; changing a field here does not
     * change the other two classes, so all three must be edited together to keep them alike.
     */
    public class GENERALEntity implements Serializable{

        private boolean fix;
        private String descriptionType;
        private String id;
        private String desc;

        public void setFix(boolean fix) {
            this.fix = fix;
        }

        public void setDescriptionType(String descriptionType) {
            this.descriptionType = descriptionType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isFix() {
            return fix;
        }

        public String getDescriptionType() {
            return descriptionType;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }
}
