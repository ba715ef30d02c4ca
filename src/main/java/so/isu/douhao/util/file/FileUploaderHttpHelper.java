/*
 * Holds only the ProgressListener that HttpUtility.executeUploadTask calls.
 */
package so.isu.douhao.util.file;

public class FileUploaderHttpHelper {

    public interface ProgressListener {
        void transferred(long data);

        void waitServerResponse();

        void completed();
    }
}
