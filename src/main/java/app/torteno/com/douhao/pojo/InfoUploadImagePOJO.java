/*
 * Carries the upload result; the stored URL sits three levels deep, in
 * getPayload().getFileUrl().getBig(), and payload or fileUrl is null when not filled, so each step
 * needs a check.
 */
package app.torteno.com.douhao.pojo;

/**
 * Reply of /info/uploadInfoImage: payload.fileUrl.big is the URL of the stored image.
 */
public class InfoUploadImagePOJO {

    private int errorCode;
    private String errorMessage;
    private PayloadEntity payload;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    public class PayloadEntity {

        private FileUrlEntity fileUrl;

        public FileUrlEntity getFileUrl() {
            return fileUrl;
        }

        public class FileUrlEntity {

            private String big;

            public String getBig() {
                return big;
            }
        }
    }
}
