/*
 * Holds a set of profile values as one flat object: names, gender and birthday, school, study and
 * work details, counters and several flags. Every field uses a reference type (String, Boolean,
 * Integer, Long), so each starts as null and stays null until its setter runs, which keeps an
 * unset value apart from false or 0. The class has no logic: each setter stores its argument and
 * each getter returns it, with no checks on format, range or consistency between fields.
 */
package app.torteno.com.douhao.pojo.body;

public class UpdateUserProfileBodyPOJO {

    /**
     * Birthday and the other text values are kept as free strings; nothing here checks a date or
     * any other format.
     */
    private String birthday;
    private String college;
    /**
     * Boolean rather than boolean, so a flag may be true, false or null, and a null one reads as
     * not set.
     */
    private Boolean isGraduate;
    private String lastName;
    private String strong;
    private String gender;
    private String workExperience;
    private String description;
    private String schoolDepartment;
    /**
     * Integer counters and levels have no range check here, so negative values are stored as
     * given.
     */
    private Integer experience;
    /**
     * isActive, like each Boolean here, is only stored; nothing in this class reads it.
     */
    private Boolean isActive;
    private Boolean isAllowSendMessageToMe;
    private Integer continuousSignedCount;
    private Boolean isAuthentication;
    private String major;
    private Boolean isAllowJumpAddMe;
    private Integer term;
    private String department;
    private Integer sumSignedCount;
    private String group;
    private Integer level;
    private String introduce;
    private Boolean isHiddenActivity;
    private Boolean isAllowEveryOneAddMe;
    private String firstName;
    private String schoolExperience;
    private String position;
    private String hobby;
    /**
     * The one Long field; its setter and getter come last in the class but work like the others.
     */
    private Long schoolId;

    /**
     * Each setter overwrites its field with the argument, null included, so passing null clears a
     * value already set.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setIsGraduate(Boolean isGraduate) {
        this.isGraduate = isGraduate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setStrong(String strong) {
        this.strong = strong;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSchoolDepartment(String schoolDepartment) {
        this.schoolDepartment = schoolDepartment;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsAllowSendMessageToMe(Boolean isAllowSendMessageToMe) {
        this.isAllowSendMessageToMe = isAllowSendMessageToMe;
    }

    public void setContinuousSignedCount(Integer continuousSignedCount) {
        this.continuousSignedCount = continuousSignedCount;
    }

    public void setIsAuthentication(Boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setIsAllowJumpAddMe(Boolean isAllowJumpAddMe) {
        this.isAllowJumpAddMe = isAllowJumpAddMe;
    }

    public void setTerm(Integer term) {
        this.term = term;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setSumSignedCount(Integer sumSignedCount) {
        this.sumSignedCount = sumSignedCount;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsHiddenActivity(Boolean isHiddenActivity) {
        this.isHiddenActivity = isHiddenActivity;
    }

    public void setIsAllowEveryOneAddMe(Boolean isAllowEveryOneAddMe) {
        this.isAllowEveryOneAddMe = isAllowEveryOneAddMe;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSchoolExperience(String schoolExperience) {
        this.schoolExperience = schoolExperience;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCollege() {
        return college;
    }

    /**
     * Boolean getters are named isIsX after the field name, and each returns the boxed value;
     * unboxing a null result into a boolean throws NullPointerException.
     */
    public Boolean isIsGraduate() {
        return isGraduate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStrong() {
        return strong;
    }

    public String getGender() {
        return gender;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getDescription() {
        return description;
    }

    public String getSchoolDepartment() {
        return schoolDepartment;
    }

    /**
     * Integer getters return null when the value was never set; assigning that result to an int
     * throws NullPointerException.
     */
    public Integer getExperience() {
        return experience;
    }

    public Boolean isIsActive() {
        return isActive;
    }

    public Boolean isIsAllowSendMessageToMe() {
        return isAllowSendMessageToMe;
    }

    public Integer getContinuousSignedCount() {
        return continuousSignedCount;
    }

    public Boolean isIsAuthentication() {
        return isAuthentication;
    }

    public String getMajor() {
        return major;
    }

    public Boolean isIsAllowJumpAddMe() {
        return isAllowJumpAddMe;
    }

    public Integer getTerm() {
        return term;
    }

    public String getDepartment() {
        return department;
    }

    public Integer getSumSignedCount() {
        return sumSignedCount;
    }

    public String getGroup() {
        return group;
    }

    public Integer getLevel() {
        return level;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Boolean isIsHiddenActivity() {
        return isHiddenActivity;
    }

    public Boolean isIsAllowEveryOneAddMe() {
        return isAllowEveryOneAddMe;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSchoolExperience() {
        return schoolExperience;
    }

    public String getPosition() {
        return position;
    }

    public String getHobby() {
        return hobby;
    }

    /**
     * Returns null until setSchoolId runs.
     */
    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

}
