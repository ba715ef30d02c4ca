/*
 * Holds a list of comment records together with an error code and message. Each comment, an inner
 * PayloadEntity, carries its text, praise and belittle counts, a publish time, a translation
 * string, an at-list, the author's profile and a list of praising users. Both nested classes are
 * non-static inner classes, so an instance can only be built through an enclosing one. A
 * PayloadEntity needs a ReviewListPOJO, and a PraiseListEntity needs a PayloadEntity. Fields are
 * plain storage with Java defaults until their setters run.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AtListEntity;
import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.UserDescriptionEntity;
import app.torteno.com.douhao.pojo.sub.UserProfileEntity;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;

import java.util.List;

/**
 * 评论列表的pojo
 */
public class ReviewListPOJO {
    /**
     * Null until setPayload runs; getPayload returns this same reference rather than a copy.
     */
    private List<PayloadEntity> payload;
    private String errorMessage;
    private int errorCode;

    public void setPayload(List<PayloadEntity> payload) {
        this.payload = payload;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<PayloadEntity> getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Non-static, so creating one in code takes outer.new PayloadEntity(), and each instance keeps
     * a hidden reference to its ReviewListPOJO.
     */
    public class PayloadEntity {

        private String id;
        private String content;
        /**
         * The belittle and praise counts are 0 until set. Nothing here keeps praise in step with
         * the length of praiseList.
         */
        private int belittle;
        private int praise;
        /**
         * Stored as a raw long with no unit conversion; getPublishTime returns the value exactly
         * as set.
         */
        private long publishTime;
        private String translate;
        private List<AtListEntity> atList;
        /**
         * Shared sub-package type, null until setUserProfile runs; reads through it need a null
         * check.
         */
        private UserProfileEntity userProfile;

        /**
         * Null until set. Each element is the nested PraiseListEntity below, which is separate
         * from PraiseListJB.PayloadEntity even though many fields match, so values cannot be
         * passed between the two without copying field by field.
         */
        private List<PraiseListEntity> praiseList;

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBelittle(int belittle) {
            this.belittle = belittle;
        }

        public void setUserProfile(UserProfileEntity userProfile) {
            this.userProfile = userProfile;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getId() {
            return id;
        }

        public int getBelittle() {
            return belittle;
        }

        public UserProfileEntity getUserProfile() {
            return userProfile;
        }

        public String getContent() {
            return content;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraiseList(List<PraiseListEntity> praiseList) {
            this.praiseList = praiseList;
        }

        public List<PraiseListEntity> getPraiseList() {
            return praiseList;
        }


        /**
         * Stores the given list reference itself; later changes to that list show through
         * getAtList.
         */
        public void setAtList(List<AtListEntity> atList) {
            this.atList = atList;
        }

        public List<AtListEntity> getAtList() {
            return atList;
        }

        /**
         * Inner class of PayloadEntity, so building one directly takes payloadInstance.new
         * PraiseListEntity(), which ties each praising user to one comment object.
         */
        public class PraiseListEntity {
            private String accountId;
            private String firstName;
            private String lastName;
            private String gender;
            private String description;

            private UserDescriptionEntity userDescription;

            private AvatarUrlEntity avatarUrl;
            private int level;
            /**
             * Null until setUserTendency runs; getUserTendency returns it uncopied.
             */
            private List<UserTendencyEntity> userTendency;

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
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

            public void setDescription(String description) {
                this.description = description;
            }

            public void setUserTendency(List<UserTendencyEntity> userTendency) {
                this.userTendency = userTendency;
            }

            public String getAccountId() {
                return accountId;
            }

            public String getFirstName() {
                return firstName;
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

            public String getDescription() {
                return description;
            }

            public List<UserTendencyEntity> getUserTendency() {
                return userTendency;
            }
        }
    }
}
