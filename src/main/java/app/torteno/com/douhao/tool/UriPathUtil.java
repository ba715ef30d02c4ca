/*
 * Turns a Uri into a filesystem path. A file Uri returns its own path. Any other Uri is queried
 * through the ContentResolver for the MediaStore DATA column of the first row. A null cursor or no
 * row yields null, and the cursor is closed in finally on every path.
 */
package app.torteno.com.douhao.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtil {
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // A Uri without a scheme makes getScheme return null, and this comparison throws.
            if (uri.getScheme().equals("file")){
                return uri.getPath();
            }else {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                // Throws IllegalArgumentException if the provider has no DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The stored value may itself be null, which is returned as is.
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
