/*
 * Holds one cached information row as plain values: the item itself, its times, its vote counts
 * and flags, its position, the people it names and the poster's profile fields. Objects are built
 * through the single 29-argument constructor. After that they are read or changed through getters
 * and setters that only get or set a field. daoSession is the only field outside the constructor.
 */
package app.torteno.com.douhao.dao;

/**
 * Entity of the INFORMATION_CACHE table (InformationCacheDao).
 */
public class InformationCacheEntity {

    /**
     * transient, so Java serialization and Gson both skip it; only setDaoSession writes it.
     */
    private transient DaoSession daoSession;

    /**
     * Boxed, so it may be null, unlike type below.
     */
    private Long id;
    private String infoId;
    /**
     * A primitive int: it can never be null, and a caller with no value must still pass a number.
     */
    private int type;
    private String title;
    private String content;
    private String posText;
    private String posDesc;
    /**
     * All four times are boxed Long and may be null; this class does not fix their unit.
     */
    private Long startTime;
    private Long endTime;
    private Long publishTime;
    private Long lastReviewTime;
    /**
     * Counts and flags are boxed, so unboxing a null praise, isPraise, belittle or isBelittle into
     * int or boolean throws NullPointerException.
     */
    private Integer praise;
    private Boolean isPraise;
    private Integer belittle;
    private Boolean isBelittle;
    /**
     * lat and lon are separate boxed values, and either may be null on its own.
     */
    private Double lat;
    private Double lon;
    /**
     * Each named person is kept as a first and last name pair rather than one string.
     */
    private String activityLeaderFirstName;
    private String activityLeaderLastName;
    private String lectureGuestsFirstName;
    private String lectureGuestsLastName;
    /**
     * accountId is a string, while schoolId is a boxed Long that may be null.
     */
    private String accountId;
    private Long schoolId;
    private String avatarUrlSmall;
    private String userNameFirstName;
    private String userNameLastName;
    private String schoolDepartment;
    private String userDescriptionPos;
    private String userDescriptionOrganization;

    /**
     * Arguments are positional and in field order; many neighbours share a type, such as the runs
     * of String and Long, so swapping two of them still compiles and silently stores values in the
     * wrong fields.
     */
    public InformationCacheEntity(Long id, String infoId, int type, String title, String content, String posText, String posDesc, Long startTime, Long endTime, Long publishTime, Long lastReviewTime, Integer praise, Boolean isPraise, Integer belittle, Boolean isBelittle, Double lat, Double lon, String activityLeaderFirstName, String activityLeaderLastName, String lectureGuestsFirstName, String lectureGuestsLastName, String accountId, Long schoolId, String avatarUrlSmall, String userNameFirstName, String userNameLastName, String schoolDepartment, String userDescriptionPos, String userDescriptionOrganization) {
        this.id = id;
        this.infoId = infoId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.posText = posText;
        this.posDesc = posDesc;
        this.startTime = startTime;
        this.endTime = endTime;
        this.publishTime = publishTime;
        this.lastReviewTime = lastReviewTime;
        this.praise = praise;
        this.isPraise = isPraise;
        this.belittle = belittle;
        this.isBelittle = isBelittle;
        this.lat = lat;
        this.lon = lon;
        this.activityLeaderFirstName = activityLeaderFirstName;
        this.activityLeaderLastName = activityLeaderLastName;
        this.lectureGuestsFirstName = lectureGuestsFirstName;
        this.lectureGuestsLastName = lectureGuestsLastName;
        this.accountId = accountId;
        this.schoolId = schoolId;
        this.avatarUrlSmall = avatarUrlSmall;
        this.userNameFirstName = userNameFirstName;
        this.userNameLastName = userNameLastName;
        this.schoolDepartment = schoolDepartment;
        this.userDescriptionPos = userDescriptionPos;
        this.userDescriptionOrganization = userDescriptionOrganization;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosText() {
        return posText;
    }

    public void setPosText(String posText) {
        this.posText = posText;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Long getLastReviewTime() {
        return lastReviewTime;
    }

    public void setLastReviewTime(Long lastReviewTime) {
        this.lastReviewTime = lastReviewTime;
    }

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    /**
     * Returns the boxed value as stored; when null is possible, test it with Boolean.TRUE.equals,
     * since if (getIsPraise()) throws on null.
     */
    public Boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public Integer getBelittle() {
        return belittle;
    }

    public void setBelittle(Integer belittle) {
        this.belittle = belittle;
    }

    /**
     * Can return null just like getIsPraise; a null here counts as false only if the caller makes
     * it so.
     */
    public Boolean getIsBelittle() {
        return isBelittle;
    }

    public void setIsBelittle(Boolean isBelittle) {
        this.isBelittle = isBelittle;
    }

    /**
     * Returns a boxed Double, so comparing two values with == compares references; use equals, or
     * unbox after a null check.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getActivityLeaderFirstName() {
        return activityLeaderFirstName;
    }

    public void setActivityLeaderFirstName(String activityLeaderFirstName) {
        this.activityLeaderFirstName = activityLeaderFirstName;
    }

    public String getActivityLeaderLastName() {
        return activityLeaderLastName;
    }

    public void setActivityLeaderLastName(String activityLeaderLastName) {
        this.activityLeaderLastName = activityLeaderLastName;
    }

    public String getLectureGuestsFirstName() {
        return lectureGuestsFirstName;
    }

    public void setLectureGuestsFirstName(String lectureGuestsFirstName) {
        this.lectureGuestsFirstName = lectureGuestsFirstName;
    }

    public String getLectureGuestsLastName() {
        return lectureGuestsLastName;
    }

    public void setLectureGuestsLastName(String lectureGuestsLastName) {
        this.lectureGuestsLastName = lectureGuestsLastName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns a boxed Long; compare with equals rather than ==, and check for null before
     * assigning to a long.
     */
    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getAvatarUrlSmall() {
        return avatarUrlSmall;
    }

    public void setAvatarUrlSmall(String avatarUrlSmall) {
        this.avatarUrlSmall = avatarUrlSmall;
    }

    public String getUserNameFirstName() {
        return userNameFirstName;
    }

    public void setUserNameFirstName(String userNameFirstName) {
        this.userNameFirstName = userNameFirstName;
    }

    public String getUserNameLastName() {
        return userNameLastName;
    }

    public void setUserNameLastName(String userNameLastName) {
        this.userNameLastName = userNameLastName;
    }

    public String getSchoolDepartment() {
        return schoolDepartment;
    }

    public void setSchoolDepartment(String schoolDepartment) {
        this.schoolDepartment = schoolDepartment;
    }

    public String getUserDescriptionPos() {
        return userDescriptionPos;
    }

    public void setUserDescriptionPos(String userDescriptionPos) {
        this.userDescriptionPos = userDescriptionPos;
    }

    public String getUserDescriptionOrganization() {
        return userDescriptionOrganization;
    }

    public void setUserDescriptionOrganization(String userDescriptionOrganization) {
        this.userDescriptionOrganization = userDescriptionOrganization;
    }

}
