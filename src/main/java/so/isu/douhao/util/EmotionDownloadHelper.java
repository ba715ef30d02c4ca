/*
 * Runs in two stages: ApiWrapper.getEmotion fetches the list, then a MyAsyncTask on the shared
 * pool downloads each image in list order and reports progress after every file. Callbacks come in
 * a fixed order: onGetEmotionListIsOK once, then zero or more onProgressUpdate calls, then onIsOK
 * once with the outcome. The first failed download ends the run, and images already saved stay in
 * the folder.
 */
package so.isu.douhao.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.EmotionBean;
import so.isu.douhao.bean.EmotionListBean;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.http.HttpUtility;

/**
 * Fetches the emotion list and downloads each emotion's image into a folder, named by the last
 * segment of its URL. Callbacks come on the main thread.
 */
public class EmotionDownloadHelper {

    public interface DownloadEmotionCallback {
        void onGetEmotionListIsOK(boolean isOk);

        void onProgressUpdate(int current, int all);

        void onIsOK(boolean isOK);
    }

    public static void downloadEmotion(final String dir, final DownloadEmotionCallback callback) {
        ApiWrapper.getEmotion(new ApiWrapper.OnDataArrive<EmotionListBean>() {
            @Override
            public void onDataArrive(final EmotionListBean bean) {
                // A missing or unsuccessful list still ends with onIsOK(false), so a caller
                // waiting for completion is told.
                boolean isOk = bean != null && bean.isSuccess();
                callback.onGetEmotionListIsOK(isOk);
                if (!isOk) {
                    callback.onIsOK(false);
                    return;
                }
                new MyAsyncTask<Void, Integer, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        int all = bean.getSize();
                        // An empty list downloads nothing and reports success with no progress
                        // calls.
                        for (int i = 0; i < all; i++) {
                            String url = bean.getItem(i).getUrl();
                            try {
                                // The folder must already exist, otherwise opening the file throws
                                // and the run fails; an existing file with the same name is
                                // overwritten.
                                download(url, new File(dir, getFileName(bean.getItem(i))));
                            } catch (IOException e) {
                                AppLogger.e(e.getMessage());
                                return false;
                            }
                            // Counts are 1-based: after the third of ten files this sends (3, 10).
                            publishProgress(i + 1, all);
                        }
                        return true;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        callback.onProgressUpdate(values[0], values[1]);
                    }

                    @Override
                    protected void onPostExecute(Boolean isOK) {
                        callback.onIsOK(isOK);
                    }
                }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * The name an emotion's image has in the emotion folder.
     */
    public static String getFileName(EmotionBean emotion) {
        // Any query or fragment is dropped first, so a/b/smile.png?v=2 gives smile.png; a URL with
        // no slash is returned whole.
        String path = emotion.getUrl().replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtility.toServerUrl(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 fails the download, with the status and URL in the
            // message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The nested finally blocks close the file, then the stream, then the
                    // connection, on success and failure alike.
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
