/*
 * Models one page of posts: the outer object holds errorCode and a list of PayloadEntity posts,
 * and each post nests its position, reviews, leaders, guests and author. Praise entries use the
 * full profile type sub.PraiseListEntity, and post and review authors share sub.UserProfileEntity,
 * so changes to those classes reach this reply. The setters sit only on a post's praise and
 * belittle counts and flags and on its praise list, so those are the only parts code can change
 * after the object is filled.
 */
package app.torteno.com.douhao.pojo;

import app.torteno.com.douhao.pojo.sub.AtListEntity;
import app.torteno.com.douhao.pojo.sub.PraiseListEntity;
import app.torteno.com.douhao.pojo.sub.UserProfileEntity;

import java.util.List;

/**
 * Reply of /info/all, /info/find and /user/favorite/: one page of posts.
 */
public class InfoAllPOJO {

    /**
     * Primitive int, so it reads 0 when never filled.
     */
    private int errorCode;
    private List<PayloadEntity> payload;

    public int getErrorCode() {
        return errorCode;
    }

    public List<PayloadEntity> getPayload() {
        return payload;
    }

    /**
     * Non-static inner class: each post holds a hidden reference to its enclosing page, so keeping
     * one post keeps the whole page reachable.
     */
    public class PayloadEntity {

        private String id;
        private String infoType;
        private String title;
        private String content;
        private List<String> imageList;
        /**
         * Boxed Long like the other times, so an absent time stays null and unboxing it into a
         * long throws NullPointerException.
         */
        private Long publishTime;
        private Long lastReviewTime;
        private Long startTime;
        private Long endTime;
        private String posText;
        private String posDesc;
        /**
         * Null when absent, so getPos().getLat() needs a null check first.
         */
        private PosEntity pos;
        private int praise;
        /**
         * Kept apart from praise: setPraise never touches isPraise, so a change to one needs the
         * other set too, e.g. setPraise(getPraise() + 1) with setIsPraise(true).
         */
        private boolean isPraise;
        private int belittle;
        private boolean isBelittle;
        /**
         * Entries are full sub.PraiseListEntity profiles, unlike InfoDetailPOJO's praise entries,
         * which hold only an avatar, so the two lists cannot be assigned to each other.
         */
        private List<PraiseListEntity> praiseList;
        private List<ReviewsEntity> reviews;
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

        public Long getPublishTime() {
            return publishTime;
        }

        public Long getLastReviewTime() {
            return lastReviewTime;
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

        /**
         * Named isIsPraise, so bean-style readers see a property isPraise, matching setIsPraise.
         */
        public boolean isIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public int getBelittle() {
            return belittle;
        }

        public void setBelittle(int belittle) {
            this.belittle = belittle;
        }

        public boolean isIsBelittle() {
            return isBelittle;
        }

        public void setIsBelittle(boolean isBelittle) {
            this.isBelittle = isBelittle;
        }

        public List<PraiseListEntity> getPraiseList() {
            return praiseList;
        }

        public void setPraiseList(List<PraiseListEntity> praiseList) {
            this.praiseList = praiseList;
        }

        public List<ReviewsEntity> getReviews() {
            return reviews;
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
         * Same shape as InfoDetailPOJO's PosEntity but a separate type; a missing coordinate reads
         * 0.0, not null.
         */
        public class PosEntity {

            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }

        public class ReviewsEntity {

            private String content;
            private UserProfileEntity userProfile;
            private List<AtListEntity> atList;

            public String getContent() {
                return content;
            }

            public UserProfileEntity getUserProfile() {
                return userProfile;
            }

            public List<AtListEntity> getAtList() {
                return atList;
            }
        }

        /**
         * ActivityLeaderEntity and LectureGuestsEntity have the same two fields but are distinct
         * classes, so a list of one cannot serve as a list of the other.
         */
        public class ActivityLeaderEntity {

            private String firstName;
            private String lastName;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }
        }

        public class LectureGuestsEntity {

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
