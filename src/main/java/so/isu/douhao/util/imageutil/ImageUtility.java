package so.isu.douhao.util.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import so.isu.douhao.util.debug.AppLogger;

public class ImageUtility {

    /**
     * Decodes the image at path, halving its size until it fits maxWidth x maxHeight; null when it
     * can't be decoded.
     */
    public static Bitmap readBitmapFromFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to file as a JPEG; false when there is no bitmap or the write fails.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            return ok;
        } catch (IOException e) {
            AppLogger.e(e.getMessage());
            return false;
        }
    }
}
