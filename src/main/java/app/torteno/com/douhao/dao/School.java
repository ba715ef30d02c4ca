/*
 * Entity describing a school. It holds names in several forms, a rank, and ids linking it to a
 * parent, owner, region, city, province and country. It also holds hot and deleted flags, a level,
 * a description and two long date values. Most fields are plain getter and setter pairs, and the
 * eleven-argument constructor fills only the first eleven fields. getLocalizedName picks which
 * stored name to show from the device's default language.
 */
package app.torteno.com.douhao.dao;

import java.util.Locale;

public class School {

    /**
     * id is a primitive long and cannot be null, unlike the boxed Integer, Long and Boolean fields
     * below, which default to null.
     */
    private long id;
    private String name;
    private String nameZh;
    private String nameEn;
    private Integer rank;
    private Long parentId;
    private Long ownerId;
    private Long regionId;
    private Boolean hot;
    private Long extraId;
    private Long updatedId;
    private Long cityId;
    private Long countryId;
    private Long provinceId;
    private String desc;
    /**
     * initializeDate, lastModifyDate, isDelete and level are primitives, so they read 0 or false
     * on a new object until their setters run.
     */
    private long initializeDate;
    private long lastModifyDate;
    private boolean isDelete;
    private int level;

    public School() {
    }

    /**
     * cityId, countryId, provinceId and desc are not taken here and stay null until their setters
     * run.
     */
    public School(long id, String name, String nameZh, String nameEn, Integer rank, Long parentId, Long ownerId, Long regionId, Boolean hot, Long extraId, Long updatedId) {
        this.id = id;
        this.name = name;
        this.nameZh = nameZh;
        this.nameEn = nameEn;
        this.rank = rank;
        this.parentId = parentId;
        this.ownerId = ownerId;
        this.regionId = regionId;
        this.hot = hot;
        this.extraId = extraId;
        this.updatedId = updatedId;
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

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    /**
     * Returns the boxed Boolean, which is null when never set; assigning it straight to a boolean
     * would then throw a NullPointerException on unboxing.
     */
    public Boolean isHot() {
        return hot;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }


    public Long getExtraId() {
        return extraId;
    }

    public void setExtraId(Long extraId) {
        this.extraId = extraId;
    }

    public Long getUpdatedId() {
        return updatedId;
    }

    public void setUpdatedId(Long updatedId) {
        this.updatedId = updatedId;
    }

    /**
     * Gives the same value as getNameEn; it has no setter of its own, so setNameEn is how to
     * change it.
     */
    public String getAlternateName() {
        return nameEn;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getInitializeDate() {
        return initializeDate;
    }

    public void setInitializeDate(long initializeDate) {
        this.initializeDate = initializeDate;
    }

    public long getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(long lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * name (the Chinese name) is used only when the default locale's language is "zh". A null or
     * empty name falls back to nameEn, and every other language gets nameEn. For example, with
     * language "zh" and name "", the result is nameEn. The result may be null.
     */
    public String getLocalizedName(){
        // The default locale is read on every call, so a locale change shows on the next call
        // without rebuilding the object.
        String language = Locale.getDefault().getLanguage();
        // getLanguage holds only the language part, so both zh-CN and zh-TW match here; this
        // branch reads name and never nameZh.
        if (language.equals("zh")) {
            if(this.getName() == null || this.getName().equals("")){
                return this.getNameEn();
            }
            return this.getName();
        }else {
            return this.getNameEn();
        }
    }

}
