/*
 * Models one post and is Serializable, so the whole tree can be passed between screens: the reply
 * holds errorCode and a PayloadEntity, which nests position, praise avatars, leaders, guests and
 * the author. Serialization writes every non-transient field, so each nested class here implements
 * Serializable, and any AvatarUrlEntity set must be serializable too. The setters cover only the
 * praise count and flag, the favorite flag and a praise entry's avatar.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AvatarUrlEntity;
import app.torteno.com.douhao.pojo.sub.UserProfileEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /info/{id}: one post. Passed between screens as the "data" extra.
 */
public class InfoDetailPOJO implements Serializable {

    /**
     * No serialVersionUID is declared, so the default one is computed from the class shape; adding
     * or removing a field makes older serialized copies fail with InvalidClassException.
     */
    private int errorCode;
    private PayloadEntity payload;

    public int getErrorCode() {
        return errorCode;
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    /**
     * Non-static inner class: serializing it also writes its hidden reference to the enclosing
     * InfoDetailPOJO, which works only while that class stays Serializable.
     */
    public class PayloadEntity implements Serializable {

        private String id;
        private String infoType;
        private String title;
        private String content;
        private List<String> imageList;
        private Long startTime;
        private Long endTime;
        private String posText;
        private String posDesc;
        private PosEntity pos;
        private int praise;
        private boolean isPraise;
        private int belittle;
        private boolean isBelittle;
        /**
         * The getter is isFavorite() while the setter is setIsFavorite, so bean introspection sees
         * a read-only favorite and a write-only isFavorite rather than one property.
         */
        private boolean isFavorite;
        /**
         * Uses the inner PraiseListEntity below, which holds only an avatar, not
         * sub.PraiseListEntity as InfoAllPOJO does.
         */
        private List<PraiseListEntity> praiseList;
        private List<ActivityLeaderEntity> activityLeader;
        private List<LectureGuestsEntity> lectureGuests;
        private UserProfileEntity userProfile;

        public String getId() {
            return id;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public Long getStartTime() {
            return startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getPosText() {
            return posText;
        }

        public String getPosDesc() {
            return posDesc;
        }

        public PosEntity getPos() {
            return pos;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        /**
         * Unlike in InfoAllPOJO, the belittle count and flag have no setters here, so they stay as
         * filled.
         */
        public int getBelittle() {
            return belittle;
        }

        public boolean isIsBelittle() {
            return isBelittle;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public List<PraiseListEntity> getPraiseList() {
            return praiseList;
        }

        public List<ActivityLeaderEntity> getActivityLeader() {
            return activityLeader;
        }

        public List<LectureGuestsEntity> getLectureGuests() {
            return lectureGuests;
        }

        public UserProfileEntity getUserProfile() {
            return userProfile;
        }

        /**
         * A missing coordinate reads 0.0, not absent.
         */
        public class PosEntity implements Serializable {

            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }

        /**
         * Shares its simple name with sub.PraiseListEntity; inside this class the simple name
         * means this inner type, so code here that needs the full profile must use the qualified
         * name.
         */
        public class PraiseListEntity implements Serializable {

            private AvatarUrlEntity avatarUrl;

            public AvatarUrlEntity getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
                this.avatarUrl = avatarUrl;
            }
        }

        public class ActivityLeaderEntity implements Serializable {

            private String firstName;
            private String lastName;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }
        }

        public class LectureGuestsEntity implements Serializable {

            private String firstName;
            private String lastName;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }
        }
    }
}
