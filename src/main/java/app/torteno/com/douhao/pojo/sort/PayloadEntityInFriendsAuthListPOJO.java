/*
 * Holds one entry with a remark, a message, a sent flag, an authed flag and a nested
 * UserProfileEntity of profile details, shaped much like the friend-list entry but with these
 * extra fields. It extends SortModel, so it can be handled wherever a SortModel is expected and
 * carries what SortModel defines. All members are plain fields with getters and setters. Nothing
 * here checks or links the flags, so isSend and isAuthed can hold any combination.
 */
package app.torteno.com.douhao.pojo.sort;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.widget.sortlistview.SortModel;

import java.util.List;

public class PayloadEntityInFriendsAuthListPOJO extends SortModel {

    /**
     * Remark and message start as null until set.
     */
    private String remark;
    /**
     * Primitive boolean, false until setIsSend runs; its getter is named isIsSend.
     */
    private boolean isSend;
    private String message;
    private UserProfileEntity userProfile;

    /**
     * Also a primitive boolean defaulting to false; setIsAuthed takes a parameter named authed and
     * assigns it to the field directly.
     */
    private boolean isAuthed;

    public boolean isAuthed() {
        return isAuthed;
    }

    public void setIsAuthed(boolean authed) {
        isAuthed = authed;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserProfile(UserProfileEntity userProfile) {
        this.userProfile = userProfile;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIsSend() {
        return isSend;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored profile object itself, not a copy.
     */
    public UserProfileEntity getUserProfile() {
        return userProfile;
    }

    /**
     * An inner, non-static class, so a profile must be created through an enclosing entry, as in
     * entry.new UserProfileEntity().
     */
    public class UserProfileEntity {

        private UserDescriptionEntity userDescription;

        /**
         * Declared before the college field it returns, which Java allows because a field is
         * visible in the whole class body; it returns null until setCollege runs.
         */
        public String getCollege() {
            return college;
        }

        /**
         * Account id is stored as a plain string with no check for null or empty.
         */
        private String accountId;
        private AvatarUrlEntity avatarUrl;
        /**
         * term and level are primitive ints and read as 0 when never set.
         */
        private int term;
        private String department;
        private String lastName;
        private String gender;
        private String workExperience;
        private String description;
        private String schoolDepartment;
        private int level;
        /**
         * The tendency list is kept by reference: getUserTendency returns the same list given to
         * setUserTendency, or null if none was set.
         */
        private List<UserTendencyEntity> userTendency;
        private String major;
        private String introduce;
        private String schoolExperience;
        /**
         * School, avatar and description objects are stored as given and may be null.
         */
        private SchoolEntity school;
        private String firstName;
        private String college;

        public void setCollege(String college) {
            this.college = college;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setUserDescription(UserDescriptionEntity userDescription) {
            this.userDescription = userDescription;
        }

        public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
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

        public void setUserTendency(List<UserTendencyEntity> userTendency) {
            this.userTendency = userTendency;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setSchool(SchoolEntity school) {
            this.school = school;
        }

        public void setSchoolExperience(String schoolExperience) {
            this.schoolExperience = schoolExperience;
        }

        /**
         * Setters accept any int, including negative values, with no range check.
         */
        public void setTerm(int term) {
            this.term = term;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getLastName() {
            return lastName;
        }

        public String getGender() {
            return gender;
        }

        public UserDescriptionEntity getUserDescription() {
            return userDescription;
        }

        public AvatarUrlEntity getAvatarUrl() {
            return avatarUrl;
        }

        public int getLevel() {
            return level;
        }

        public String getIntroduce() {
            return introduce;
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

        public List<UserTendencyEntity> getUserTendency() {
            return userTendency;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMajor() {
            return major;
        }

        public SchoolEntity getSchool() {
            return school;
        }

        public String getSchoolExperience() {
            return schoolExperience;
        }

        public int getTerm() {
            return term;
        }

        /**
         * Each getter here returns its field unchanged, so every value reads back exactly as last
         * set.
         */
        public String getDepartment() {
            return department;
        }
    }
}
