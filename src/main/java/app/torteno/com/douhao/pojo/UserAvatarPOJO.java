/*
 * Holds an error code and message with one payload carrying an avatar's small, middle and big
 * image strings and an original file name. It declares its own nested AvatarUrlEntity instead of
 * importing the sub-package one, so its avatar values are a different type from those in the other
 * holders. Both nested classes are non-static, so objects are built outer to inner.
 */
package app.torteno.com.douhao.pojo;

/**
 * 用户设置头像接口POJO
 */
public class UserAvatarPOJO {

    private PayloadEntity payload;
    private String errorMessage;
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

    public class PayloadEntity {

        /**
         * Resolves to the nested AvatarUrlEntity below, not the sub-package class; null until
         * setAvatarUrl runs.
         */
        private AvatarUrlEntity avatarUrl;
        private String originalFilename;

        public void setAvatarUrl(AvatarUrlEntity avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setOriginalFilename(String originalFilename) {
            this.originalFilename = originalFilename;
        }

        public AvatarUrlEntity getAvatarUrl() {
            return avatarUrl;
        }

        public String getOriginalFilename() {
            return originalFilename;
        }

        /**
         * Needs a PayloadEntity instance to be created. Its three strings are null until set and
         * are never checked against each other.
         */
        public class AvatarUrlEntity {
            private String small;
            private String big;
            private String middle;

            public void setSmall(String small) {
                this.small = small;
            }

            public void setBig(String big) {
                this.big = big;
            }

            public void setMiddle(String middle) {
                this.middle = middle;
            }

            public String getSmall() {
                return small;
            }

            public String getBig() {
                return big;
            }

            public String getMiddle() {
                return middle;
            }
        }
    }
}
