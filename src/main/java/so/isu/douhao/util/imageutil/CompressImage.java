/*
 * Copies the image at a content Uri into dst with progress, then decodes dst scaled down with
 * ImageUtility and overwrites it as a JPEG. compress runs this in a MyAsyncTask on its thread-pool
 * executor. The callback gets prepare before the work, progress while the bytes are copied, and
 * complete with the outcome.
 */
package so.isu.douhao.util.imageutil;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.MyAsyncTask;
import so.isu.douhao.util.Utility;
import so.isu.douhao.util.debug.AppLogger;

/**
 * Copies a picked image into dst and shrinks it there to at most 1270 x 1270, in the background.
 */
public class CompressImage {
    /**
     * A bound for each side. A 4000 x 3000 picture is halved until both sides fit: sample size 4
     * gives 1000 x 750.
     */
    private static final int MAX_SIZE = 1270;

    public static void compress(final Uri src, final File dst, final CompressImageInterface callback) {
        new MyAsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                callback.prepare();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = GlobalContext.getInstance().getContentResolver().openInputStream(src);
                    // available() is only an estimate and may be 0; Math.max below keeps the total
                    // at least equal to the bytes done, so progress never passes 100%.
                    int total = in.available();
                    out = new FileOutputStream(dst);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        publishProgress(done, Math.max(done, total));
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    AppLogger.e(e.getMessage());
                    return false;
                } finally {
                    Utility.closeQuietly(in);
                    Utility.closeQuietly(out);
                }
                // If decoding fails the bitmap is null, saveBitmapToFile returns false, and dst
                // keeps the unscaled copy.
                Bitmap bitmap = ImageUtility.readBitmapFromFile(dst.getAbsolutePath(), MAX_SIZE, MAX_SIZE);
                return ImageUtility.saveBitmapToFile(bitmap, dst);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callback.progress(values[0], values[1]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                callback.complete(ok);
            }
        }.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
    }
}
