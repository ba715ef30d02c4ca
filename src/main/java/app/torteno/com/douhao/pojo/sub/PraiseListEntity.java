/*
 * Holds a full user profile as plain fields, each with one setter and one getter, with no checks
 * and no derived values. GetUserDetailPOJO uses it as its whole payload and InfoAllPOJO as the
 * element type of a post's praise list, so a change here reaches both replies. Because it is
 * Serializable, every object held in its reference fields must be serializable when set. No
 * serialVersionUID is declared, so adding or removing a field changes the computed one, and older
 * serialized copies then fail to read.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;
import java.util.List;

/**
 * Has the same fields and accessors as BelittleListEntity_infoDetail, and a superset of
 * AtListEntity's. The classes are unrelated, so a field added to one is not added to the others.
 */
public class PraiseListEntity implements Serializable {
    /**
     * Boxed Long, so this may be null when never set. Unboxing it into a long then throws
     * NullPointerException.
     */
    private Long birthday;
    private String college;
    /**
     * The accessors keep the field's "is" (setIsGraduate, isIsGraduate), so by JavaBeans rules the
     * property is named "isGraduate". Renaming them to isGraduate() would make it "graduate". The
     * same holds for every boolean here.
     */
    private boolean isGraduate;
    private String lastName;
    private String strong;
    /**
     * A free string, not an enum, so any value is stored, and a comparison must match the exact
     * text.
     */
    private String gender;
    private String workExperience;
    private String description;
    private String schoolDepartment;
    /**
     * Unset int counters read as 0, which cannot be told apart from a real zero.
     */
    private int experience;
    /**
     * Primitive boolean: when never set it reads false, the same as a stored false, so absence
     * cannot be detected.
     */
    private boolean isActive;
    /**
     * Null until set; UserTendencyTypePOJO's tag list uses the same element type.
     */
    private List<UserTendencyEntity> userTendency;
    private boolean isAllowSendMessageToMe;
    /**
     * Kept independent of sumSignedCount: neither setter adjusts the other, so code that changes
     * one count must call the other setter as well.
     */
    private int continuousSignedCount;
    private boolean isAuthentication;
    private String major;
    /**
     * getSchoolName on this school throws unless its nameByLocation list is set.
     */
    private SchoolEntity school;
    private boolean isAllowJumpAddMe;
    /**
     * No range check, so setTerm(-1) stores -1.
     */
    private int term;
    private String department;
    private int sumSignedCount;
    private String group;
    /**
     * Held by reference and written on serialization, so the object set here must be serializable
     * or null, or writeObject throws NotSerializableException.
     */
    private UserDescriptionEntity userDescription;
    private AvatarUrlEntity avatarUrl;
    private int level;
    private String introduce;
    private boolean isHiddenActivity;
    private boolean isAllowEveryOneAddMe;
    /**
     * Like genderChangedNumber, set without any bound check, so a negative value is stored as
     * given.
     */
    private int schoolChangedNumber;
    /**
     * The class has no equals or hashCode, so two objects with the same accountId still differ,
     * e.g. list.contains on a fresh copy returns false.
     */
    private String accountId;
    /**
     * firstName and lastName are stored apart, and nothing here joins them, so a full name must be
     * built by the caller.
     */
    private String firstName;
    private String schoolExperience;
    private int genderChangedNumber;
    private String hobby;
    /**
     * Accepts null, which clears the birthday.
     */
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }
    public void setCollege(String college) {
        this.college = college;
    }
    public void setIsGraduate(boolean isGraduate) {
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
    public void setExperience(int experience) {
        this.experience = experience;
    }
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
    /**
     * Stores the caller's list itself, not a copy, so changes through either reference show in
     * both.
     */
    public void setUserTendency(List<UserTendencyEntity> userTendency) {
        this.userTendency = userTendency;
    }
    public void setIsAllowSendMessageToMe(boolean isAllowSendMessageToMe) {
        this.isAllowSendMessageToMe = isAllowSendMessageToMe;
    }
    public void setContinuousSignedCount(int continuousSignedCount) {
        this.continuousSignedCount = continuousSignedCount;
    }
    public void setIsAuthentication(boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }
    public void setMajor(String major) {
        this.major = major;
    }
    /**
     * Stores the school object itself, so later changes to it also show through getSchool.
     */
    public void setSchool(SchoolEntity school) {
        this.school = school;
    }
    public void setIsAllowJumpAddMe(boolean isAllowJumpAddMe) {
        this.isAllowJumpAddMe = isAllowJumpAddMe;
    }
    public void setTerm(int term) {
        this.term = term;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setSumSignedCount(int sumSignedCount) {
        this.sumSignedCount = sumSignedCount;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    public void setUserDescription(UserDescriptionEntity userDescription) {
        this.userDescription = userDescription;
    }
    /**
     * Stores the given avatar object by reference; null is accepted and clears it.
     */
    public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public void setIsHiddenActivity(boolean isHiddenActivity) {
        this.isHiddenActivity = isHiddenActivity;
    }
    public void setIsAllowEveryOneAddMe(boolean isAllowEveryOneAddMe) {
        this.isAllowEveryOneAddMe = isAllowEveryOneAddMe;
    }
    public void setSchoolChangedNumber(int schoolChangedNumber) {
        this.schoolChangedNumber = schoolChangedNumber;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public void setSchoolExperience(String schoolExperience) {
        this.schoolExperience = schoolExperience;
    }
    public void setGenderChangedNumber(int genderChangedNumber) {
        this.genderChangedNumber = genderChangedNumber;
    }
    public void setHobby(String hobby) {
        this.hobby = hobby;
    }
    /**
     * May return null, see the field.
     */
    public Long getBirthday() {
        return birthday;
    }

    public String getCollege() {
        return college;
    }

    public boolean isIsGraduate() {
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

    public int getExperience() {
        return experience;
    }

    public boolean isIsActive() {
        return isActive;
    }

    /**
     * Returns the stored list itself, so adding to the returned list changes this profile.
     */
    public List<UserTendencyEntity> getUserTendency() {
        return userTendency;
    }

    public boolean isIsAllowSendMessageToMe() {
        return isAllowSendMessageToMe;
    }

    public int getContinuousSignedCount() {
        return continuousSignedCount;
    }

    public boolean isIsAuthentication() {
        return isAuthentication;
    }

    public String getMajor() {
        return major;
    }

    /**
     * Returns null when no school was set.
     */
    public SchoolEntity getSchool() {
        return school;
    }

    public boolean isIsAllowJumpAddMe() {
        return isAllowJumpAddMe;
    }

    public int getTerm() {
        return term;
    }

    public String getDepartment() {
        return department;
    }

    public int getSumSignedCount() {
        return sumSignedCount;
    }

    public String getGroup() {
        return group;
    }

    public UserDescriptionEntity getUserDescription() {
        return userDescription;
    }

    /**
     * Null when unset; check it before reading the avatar's own fields.
     */
    public AvatarUrlEntity getAvatarUrl() {
        return avatarUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isIsHiddenActivity() {
        return isHiddenActivity;
    }

    public boolean isIsAllowEveryOneAddMe() {
        return isAllowEveryOneAddMe;
    }

    public int getSchoolChangedNumber() {
        return schoolChangedNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSchoolExperience() {
        return schoolExperience;
    }

    public int getGenderChangedNumber() {
        return genderChangedNumber;
    }

    /**
     * Like every String getter here, returns null rather than an empty string when unset.
     */
    public String getHobby() {
        return hobby;
    }

}
