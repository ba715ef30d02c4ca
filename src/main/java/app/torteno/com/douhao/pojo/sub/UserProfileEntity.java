/*
 * Holds the identity, school placement and avatar of a post or review author in getter-only
 * fields, shared by InfoAllPOJO and InfoDetailPOJO. Because InfoDetailPOJO is serialized, the
 * avatar, school and description objects held here must be serializable when set. No
 * serialVersionUID is declared, so any field change breaks reading older copies.
 */
package app.torteno.com.douhao.pojo.sub;

import java.io.Serializable;

/**
 * The author of a post or a review.
 */
public class UserProfileEntity implements Serializable {

    private String accountId;
    private String firstName;
    private String lastName;
    private AvatarUrlEntity avatarUrl;
    private SchoolEntity school;
    private String schoolDepartment;
    private UserDescriptionEntity userDescription;

    public String getAccountId() {
        return accountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public AvatarUrlEntity getAvatarUrl() {
        return avatarUrl;
    }

    public SchoolEntity getSchool() {
        return school;
    }

    public String getSchoolDepartment() {
        return schoolDepartment;
    }

    public UserDescriptionEntity getUserDescription() {
        return userDescription;
    }
}
