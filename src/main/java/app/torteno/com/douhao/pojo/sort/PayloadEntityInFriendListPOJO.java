/*
 * Holds one entry made of a remark, a favorite flag, a banned flag and a nested UserProfileEntity
 * with profile details. It extends SortModel, so an entry also carries whatever SortModel defines
 * and can be passed wherever a SortModel is expected. The outer class and its profile are plain
 * data with getters and setters and no logic. Nested objects such as the avatar, school,
 * description and tendency list are held by reference as given.
 */
package app.torteno.com.douhao.pojo.sort;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.widget.sortlistview.SortModel;

import java.util.List;

public class PayloadEntityInFriendListPOJO extends SortModel{

    /**
     * Remark starts as null; favorite and isBaned are primitive booleans and start as false.
     */
    private String remark;
    private boolean favorite;
    private UserProfileEntity userProfile;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setUserProfile(UserProfileEntity userProfile) {
        this.userProfile = userProfile;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Returns the stored profile object itself, so changes made through it change this entry.
     */
    public UserProfileEntity getUserProfile() {
        return userProfile;
    }

    /**
     * Declared after the other accessors but an ordinary field; the setter is named setIsBaned
     * while the getter is isBaned().
     */
    private boolean isBaned;

    public boolean isBaned() {
        return isBaned;
    }

    public void setIsBaned(boolean isBaned) {
        this.isBaned = isBaned;
    }

    /**
     * An inner, non-static class: creating one needs an enclosing entry, as in entry.new
     * UserProfileEntity(), so even a separately built profile is tied to the entry that created
     * it.
     */
    public class UserProfileEntity {

        private String college;
        private String lastName;
        private String gender;
        private String description;
        private String schoolDepartment;
        private AvatarUrlEntity avatarUrl;
        /**
         * level and term are primitive ints, so unset values read as 0, which cannot be told apart
         * from a real 0.
         */
        private int level;
        private String major;
        private String introduce;
        /**
         * Nullable list of UserTendencyEntity; setUserTendency keeps the caller's list and
         * getUserTendency hands back that same list, with no copy.
         */
        private List<UserTendencyEntity> userTendency;
        private int term;
        private String department;
        private String firstName;
        private String schoolExperience;
        /**
         * School, avatar and description are nested objects stored by reference and are null until
         * set.
         */
        private SchoolEntity school;
        /**
         * Account id is a plain string; nothing here checks that it is present or unique.
         */
        private String accountId;
        private UserDescriptionEntity userDescription;
        private String workExperience;

        /**
         * Getters and setters are in no fixed order; each simply reads or writes its one field.
         */
        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getCollege() {
            return college;
        }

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

        public void setSchool(SchoolEntity school) {
            this.school = school;
        }

        public void setSchoolExperience(String schoolExperience) {
            this.schoolExperience = schoolExperience;
        }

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
         * Returns null if no list was set, so callers that iterate it need a null check.
         */
        public List<UserTendencyEntity> getUserTendency() {
            return userTendency;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getFirstName() {
            return firstName;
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

        public String getDepartment() {
            return department;
        }
    }
}
