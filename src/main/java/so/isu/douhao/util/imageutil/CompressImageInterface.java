package so.isu.douhao.util.imageutil;

/**
 * Callbacks of CompressImage.compress, all on the main thread.
 */
public interface CompressImageInterface {
    void prepare();

    void progress(int cur, int total);

    void complete(boolean isSuccess);
}
