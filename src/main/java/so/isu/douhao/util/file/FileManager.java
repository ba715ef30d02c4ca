package so.isu.douhao.util.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.debug.AppLogger;

/**
 * The app's folders, under its external files dir (or its files dir when there is none).
 */
public class FileManager {

    /**
     * Folder of the app's data files, such as the school pinyin list.
     */
    public static String getFilePath() {
        return getDir("data").getAbsolutePath();
    }

    /**
     * Folder of the downloaded emotion images.
     */
    public static String getEmotionDir() {
        return getDir("emotion").getAbsolutePath();
    }

    /**
     * A new empty .jpg file for a picture to upload; null when it can't be made.
     */
    public static File generateUploadImageFile() {
        return newImageFile("upload");
    }

    /**
     * A new empty .jpg file for an intermediate picture such as a crop result; null when it can't
     * be made.
     */
    public static File generateTempImageFile() {
        return newImageFile("temp");
    }

    private static File newImageFile(String dirName) {
        try {
            return File.createTempFile(dirName + "_", ".jpg", getDir(dirName));
        } catch (IOException e) {
            AppLogger.e(e.getMessage());
            return null;
        }
    }

    private static File getDir(String name) {
        Context context = GlobalContext.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }
}
