/*
 * Mutable data holder that pairs an integer error code and message with a list of user records.
 * Each record is a static nested PayloadEntity carrying profile, school, activity and verification
 * fields. Every field is reached only through its own getter and setter pair, with no logic or
 * validation. Until a setter runs, Java's defaults apply: zero for numbers, false for booleans and
 * null for references. Nested profile parts use the shared sub-package types, which
 * SearchUserPhonePOJO also imports.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

public class PraiseListJB {

    /**
     * Stays 0 until setErrorCode runs; nothing in this class interprets the value or ties it to
     * errorMessage.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * Null until setPayload is called, so check for null before iterating. getPayload hands back
     * this same list reference, so a change made through the list shows wherever that reference is
     * held.
     */
    private List<PayloadEntity> payload;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<PayloadEntity> getPayload() {
        return payload;
    }

    public void setPayload(List<PayloadEntity> payload) {
        this.payload = payload;
    }

    /**
     * Declared static, so an instance can be created on its own with new
     * PraiseListJB.PayloadEntity() and needs no enclosing PraiseListJB, unlike the inner classes
     * in the other holders.
     */
    public static class PayloadEntity {
        private String accountId;
        private String firstName;
        private String lastName;
        private String gender;

        /**
         * Shared sub-package type, null until setUserDescription runs, so reads through it need a
         * null check.
         */
        private UserDescriptionEntity userDescription;

        private AvatarUrlEntity avatarUrl;
        private int level;
        private String description;
        /**
         * Typed as Object, like introduce, strong, hobby, group and the real* fields, so it
         * accepts any value. A reader must test the runtime type with instanceof before casting,
         * or a wrong cast throws ClassCastException.
         */
        private Object workExperience;
        private String schoolExperience;
        private String major;
        private Object introduce;
        private String college;
        private String department;
        private String schoolDepartment;
        /**
         * Reads 0 both when never set and when set to zero, so the two cases cannot be told apart
         * here; the same holds for level and the other int counters.
         */
        private int term;
        private Object strong;
        private Object hobby;
        private Object group;
        /**
         * Held as a long with no unit or conversion applied; getBirthday returns exactly the
         * number that was set.
         */
        private long birthday;
        /**
         * This counter, schoolChangedNumber, experience and the two signed counts are plain ints
         * with no bounds check, so negative values are stored as given.
         */
        private int genderChangedNumber;

        private SchoolEntity school;
        private int schoolChangedNumber;
        private int experience;
        private int continuousSignedCount;
        private int sumSignedCount;
        /**
         * Kept separate from graduate below: setIsGraduate changes only this field and
         * getIsGraduate reads only it, so the two can disagree. The same split holds for
         * isAuthentication against authentication and isActive against active.
         */
        private boolean isGraduate;
        private boolean isAuthentication;
        private boolean isActive;
        private boolean isHiddenActivity;
        /**
         * The real* fields are all Object and null until set; nothing here converts them to text,
         * dates or numbers.
         */
        private Object realName;
        private Object realAge;
        private Object realBirthday;
        private Object realAddress;
        private Object realMajor;
        private Object realStudentType;
        private Object realStudentID;
        private Object realStudentClass;
        private Object realStartingDate;
        private Object realGraduateDate;
        private boolean graduate;
        private boolean authentication;
        private boolean active;
        /**
         * Null until setUserTendency runs; the stored list is returned as is, not copied.
         */
        private List<UserTendencyEntity> userTendency;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public UserDescriptionEntity getUserDescription() {
            return userDescription;
        }

        public void setUserDescription(UserDescriptionEntity userDescription) {
            this.userDescription = userDescription;
        }

        public AvatarUrlEntity getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getWorkExperience() {
            return workExperience;
        }

        public void setWorkExperience(Object workExperience) {
            this.workExperience = workExperience;
        }

        public String getSchoolExperience() {
            return schoolExperience;
        }

        public void setSchoolExperience(String schoolExperience) {
            this.schoolExperience = schoolExperience;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public Object getIntroduce() {
            return introduce;
        }

        public void setIntroduce(Object introduce) {
            this.introduce = introduce;
        }

        public String getCollege() {
            return college;
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }


        public String getSchoolDepartment() {
            return schoolDepartment;
        }

        public void setSchoolDepartment(String schoolDepartment) {
            this.schoolDepartment = schoolDepartment;
        }

        public int getTerm() {
            return term;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public Object getStrong() {
            return strong;
        }

        public void setStrong(Object strong) {
            this.strong = strong;
        }

        public Object getHobby() {
            return hobby;
        }

        public void setHobby(Object hobby) {
            this.hobby = hobby;
        }

        public Object getGroup() {
            return group;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public int getGenderChangedNumber() {
            return genderChangedNumber;
        }

        public void setGenderChangedNumber(int genderChangedNumber) {
            this.genderChangedNumber = genderChangedNumber;
        }

        public SchoolEntity getSchool() {
            return school;
        }

        public void setSchool(SchoolEntity school) {
            this.school = school;
        }

        public int getSchoolChangedNumber() {
            return schoolChangedNumber;
        }

        public void setSchoolChangedNumber(int schoolChangedNumber) {
            this.schoolChangedNumber = schoolChangedNumber;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getContinuousSignedCount() {
            return continuousSignedCount;
        }

        public void setContinuousSignedCount(int continuousSignedCount) {
            this.continuousSignedCount = continuousSignedCount;
        }

        public int getSumSignedCount() {
            return sumSignedCount;
        }

        public void setSumSignedCount(int sumSignedCount) {
            this.sumSignedCount = sumSignedCount;
        }

        /**
         * Reads isGraduate only, never graduate. Choose this pair or getGraduate/setGraduate
         * deliberately, since nothing keeps them in step.
         */
        public boolean getIsGraduate() {
            return isGraduate;
        }

        public void setIsGraduate(boolean isGraduate) {
            this.isGraduate = isGraduate;
        }

        public boolean getIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(boolean isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public boolean getIsActive() {
            return isActive;
        }

        public void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }

        /**
         * Unlike the other is* flags, this one has no unprefixed twin field, so this pair is its
         * only access.
         */
        public boolean getIsHiddenActivity() {
            return isHiddenActivity;
        }

        public void setIsHiddenActivity(boolean isHiddenActivity) {
            this.isHiddenActivity = isHiddenActivity;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public Object getRealAge() {
            return realAge;
        }

        public void setRealAge(Object realAge) {
            this.realAge = realAge;
        }

        public Object getRealBirthday() {
            return realBirthday;
        }

        public void setRealBirthday(Object realBirthday) {
            this.realBirthday = realBirthday;
        }

        public Object getRealAddress() {
            return realAddress;
        }

        public void setRealAddress(Object realAddress) {
            this.realAddress = realAddress;
        }

        public Object getRealMajor() {
            return realMajor;
        }

        public void setRealMajor(Object realMajor) {
            this.realMajor = realMajor;
        }

        public Object getRealStudentType() {
            return realStudentType;
        }

        public void setRealStudentType(Object realStudentType) {
            this.realStudentType = realStudentType;
        }

        public Object getRealStudentID() {
            return realStudentID;
        }

        public void setRealStudentID(Object realStudentID) {
            this.realStudentID = realStudentID;
        }

        public Object getRealStudentClass() {
            return realStudentClass;
        }

        public void setRealStudentClass(Object realStudentClass) {
            this.realStudentClass = realStudentClass;
        }

        public Object getRealStartingDate() {
            return realStartingDate;
        }

        public void setRealStartingDate(Object realStartingDate) {
            this.realStartingDate = realStartingDate;
        }

        public Object getRealGraduateDate() {
            return realGraduateDate;
        }

        public void setRealGraduateDate(Object realGraduateDate) {
            this.realGraduateDate = realGraduateDate;
        }

        /**
         * Reads graduate, which setIsGraduate never touches. After only setIsGraduate(true), this
         * still returns false.
         */
        public boolean getGraduate() {
            return graduate;
        }

        public void setGraduate(boolean graduate) {
            this.graduate = graduate;
        }

        /**
         * Independent of getIsAuthentication; setting one flag leaves the other at its own value.
         */
        public boolean getAuthentication() {
            return authentication;
        }

        public void setAuthentication(boolean authentication) {
            this.authentication = authentication;
        }

        /**
         * Independent of getIsActive in the same way: setIsActive(true) leaves this returning
         * false until setActive(true) runs.
         */
        public boolean getActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public List<UserTendencyEntity> getUserTendency() {
            return userTendency;
        }

        public void setUserTendency(List<UserTendencyEntity> userTendency) {
            this.userTendency = userTendency;
        }

    }
}
