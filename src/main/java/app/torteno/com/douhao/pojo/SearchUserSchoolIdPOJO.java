/*
 * Holds one school's users as a list of PayloadEntity. Each entry extends SortModel, so it can be
 * passed to code that expects a SortModel while also carrying the user's name, avatar, school
 * placement and description. Every field is read through a getter only.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.SchoolEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.widget.sortlistview.SortModel;

import java.util.List;

/**
 * Reply of /user/search?from=b2: the users of one school.
 */
public class SearchUserSchoolIdPOJO {

    private List<PayloadEntity> payload;

    public List<PayloadEntity> getPayload() {
        return payload;
    }

    /**
     * Non-static inner class, so each entry keeps its enclosing reply reachable and can only be
     * created from an instance of it, as reply.new PayloadEntity().
     */
    public class PayloadEntity extends SortModel {

        private String accountId;
        private String firstName;
        private String lastName;
        private AvatarUrlEntity avatarUrl;
        private String college;
        private String department;
        private String major;
        private String schoolDepartment;
        /**
         * Primitive int: a missing term reads 0.
         */
        private int term;
        /**
         * Null when absent, so a chained call such as getSchool().getX needs a check.
         */
        private SchoolEntity school;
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

        public String getCollege() {
            return college;
        }

        public String getDepartment() {
            return department;
        }

        public String getMajor() {
            return major;
        }

        public String getSchoolDepartment() {
            return schoolDepartment;
        }

        public int getTerm() {
            return term;
        }

        public SchoolEntity getSchool() {
            return school;
        }

        public UserDescriptionEntity getUserDescription() {
            return userDescription;
        }
    }
}
