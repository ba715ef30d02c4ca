/*
 * Gives the width in pixels of the default display, read through the context's WindowManager.
 */
package app.torteno.com.douhao.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    
    public static int getScreenWidth(Context context){

        // 得到屏幕的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // widthPixels follows the current orientation, so the value changes when the device
        // rotates.
        return dm.widthPixels; // 获得屏幕的宽
    }

}
