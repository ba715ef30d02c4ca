/*
 * Holds one user profile record with an error code and message. The record is a single
 * PayloadEntity, not a list, carrying the user's names, gender, level, study and school details,
 * avatar, description and tendency list. The profile parts reuse the shared sub-package types that
 * PraiseListJB also imports. Here workExperience and introduce are Strings, where PraiseListJB
 * keeps them as Object. PayloadEntity is a non-static inner class, so code that builds one needs
 * an existing SearchUserPhonePOJO. No method does more than store or return a field.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

public class SearchUserPhonePOJO {

    /**
     * A single object rather than a list. It is null until setPayload runs, so check it before
     * reading its fields.
     */
    private PayloadEntity payload;
    private String errorMessage;
    /**
     * Stays 0 until setErrorCode runs; no method here reads it together with payload.
     */
    private int errorCode;

    public void setPayload(PayloadEntity payload) {
        this.payload = payload;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Non-static inner class: creating one takes outer.new PayloadEntity(), and it keeps a
     * reference to that outer object.
     */
    public class PayloadEntity {

        private String accountId;
        private String firstName;
        private String lastName;
        private String gender;
        private UserDescriptionEntity userDescription;
        private AvatarUrlEntity avatarUrl;
        private int level;
        private String description;
        /**
         * String here, while PraiseListJB.PayloadEntity stores the same-named field as Object, so
         * code moving values between the two must convert or cast.
         */
        private String workExperience;
        private String schoolExperience;
        private String major;
        /**
         * Also a String, unlike the Object-typed introduce in PraiseListJB; null until
         * setIntroduce runs.
         */
        private String introduce;
        private String college;
        private String department;
        private String schoolDepartment;
        /**
         * Reads 0 both when unset and when set to zero, as does level.
         */
        private int term;
        /**
         * Shared SchoolEntity type, null until setSchool runs; getSchool returns the stored
         * reference.
         */
        private SchoolEntity school;

        /**
         * Null until set, and returned uncopied by getUserTendency.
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


        public String getWorkExperience() {
            return workExperience;
        }

        public void setWorkExperience(String workExperience) {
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

        public SchoolEntity getSchool() {
            return school;
        }

        public void setSchool(SchoolEntity school) {
            this.school = school;
        }

        public List<UserTendencyEntity> getUserTendency() {
            return userTendency;
        }

        public void setUserTendency(List<UserTendencyEntity> userTendency) {
            this.userTendency = userTendency;
        }
    }
}
