/*
 * Holds one user's profile as plain mutable fields: names, gender, level and term, department and
 * school text, experience text, nested description, avatar and school objects, and a list of
 * tendency entries. Every setter stores its argument as given and every getter returns the stored
 * value, with no validation, defaulting or copying in between. The class declares Serializable, so
 * it is meant to be written through Java serialization along with the objects it references.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;
import java.util.List;

public class AtListEntity implements Serializable {
    private String lastName;
    private String gender;
    private UserDescriptionEntity userDescription;
    private AvatarUrlEntity avatarUrl;
    /**
     * Primitive, so an unset level reads as 0 rather than null, and a caller cannot tell a missing
     * value from a real zero.
     */
    private int level;
    private String workExperience;
    private String description;
    private String schoolDepartment;
    /**
     * Kept by reference: setUserTendency stores the caller's own list and getUserTendency hands
     * back that same list, so changes made through either side show up in this object. It stays
     * null until set.
     */
    private List<UserTendencyEntity> userTendency;
    private String accountId;
    private String firstName;
    /**
     * Holds the whole SchoolEntity, whose getSchoolName needs that object's name list to be set
     * before it is called.
     */
    private SchoolEntity school;
    private String schoolExperience;
    /**
     * Like level, an int that reads as 0 when never set.
     */
    private int term;
    private String department;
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
