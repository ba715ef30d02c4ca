/*
 * Keeps a scratch folder under the public DCIM directory, which holds a generated share logo.
 * createCacheDir builds the folder with an empty .nomedia marker. clearCache and clearAllCache
 * wipe the folder tree with deleteRecursive and then rebuild it through createCacheDir, so the
 * marker returns after every wipe. clearAllCache also removes the app's internal cache directory.
 * In both clear methods, allCache only decides whether a result toast is shown. appLogo writes
 * into the folder and needs it to exist, or the open fails and is handled as a write failure.
 */
package app.torteno.com.douhao.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import app.torteno.com.douhao.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class CacheUtil {

    /**
     * Built once at class load; the trailing slash lets file names be appended directly.
     */
    public final static String cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/douhaoTmp/";

    public static String lastPath = null;

    /**
     * The marker is written only when the folder itself was missing, so an existing folder without
     * the marker gets none. The result of mkdirs is not checked.
     */
    public static void createCacheDir(){
        File directory = new File(cachePath);
        if (!directory.exists()) {
            directory.mkdirs();
            // A .nomedia file is the Android convention that keeps the media scanner from indexing
            // this folder's images.
            File noMedia = new File(cachePath + ".nomedia");
            if (!noMedia.exists()){
                try {
                    FileWriter writer = new FileWriter(noMedia);
                    writer.write("");
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Wipes and rebuilds the folder only if it exists; an absent folder stays absent, yet the
     * success toast still shows when allCache is false.
     */
    public static void clearCache(final Context context, final boolean allCache) {
        try {
            File cacheDir = new File(cachePath);
            if (cacheDir.exists()){
                deleteRecursive(cacheDir);
                // Rebuilding right after the wipe means later writers such as appLogo find the
                // folder and its marker in place.
                createCacheDir();
            }
            if (!allCache) {
                Toast.makeText(context, context.getString(R.string.toast_cleanCache_success), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!allCache) {
                Toast.makeText(context, context.getString(R.string.toast_cleanCache_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public static void clearAllCache(final Context context, final boolean allCache) {
        try {
            File cacheDir = new File(cachePath);
            if (cacheDir.exists()){
                deleteRecursive(cacheDir);
                createCacheDir();
            }
            // The internal cache directory itself is deleted and, unlike the DCIM folder, not
            // recreated here.
            if(context.getCacheDir().exists()){
                deleteRecursive(context.getCacheDir());
            }


            if (!allCache) {
                Toast.makeText(context, context.getString(R.string.toast_cleanCache_success), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!allCache) {
                Toast.makeText(context, context.getString(R.string.toast_cleanCache_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks depth first, deleting children before their parent, because File.delete fails on a
     * non-empty directory. Delete results are ignored, so a child that cannot be removed silently
     * leaves its parents in place. A path that is neither file nor directory, such as a missing
     * one, is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()){
            fileOrDirectory.delete();
        }
        else
        if (fileOrDirectory.isDirectory()){
            File[] listFileOrDirectory = fileOrDirectory.listFiles();
            // listFiles returns null on an I/O error; that case is treated like an empty directory
            // and a direct delete is attempted.
            if (listFileOrDirectory == null || listFileOrDirectory.length==0){
                fileOrDirectory.delete();
            }else {
                for (File child : listFileOrDirectory)
                    deleteRecursive(child);

                fileOrDirectory.delete();
            }
        }
    }

    /**
     * The app logo for sharing: written as a JPEG at quality 80 into the cache only when the file is
     * missing, so later shares reuse it. A failed write is printed and the partial file removed;
     * the path is returned either way.
     */
    public static File appLogo(Context context) {
        // The fixed name makes the existence check act as the cache hit.
        File file = new File(cachePath + "appLogo.jpg");
        if (!file.exists()) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                // A false result from compress is turned into an exception so it shares the
                // cleanup below. A null from decodeResource raises a NullPointerException that the
                // same handler catches.
                if (!BitmapFactory.decodeResource(context.getResources(), R.raw.sharelogo).compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    throw new IOException("compress failed");
                }
                out.flush();
            } catch (Exception e) {
                file.delete();
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        // A failed close may leave the buffered tail unwritten, so the file is
                        // removed then as well.
                        out.close();
                    } catch (IOException e) {
                        file.delete();
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returned even after a failure, so the caller can receive a path to a file that does not
        // exist.
        return file;
    }
}
