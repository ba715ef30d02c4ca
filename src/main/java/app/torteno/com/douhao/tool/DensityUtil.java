package app.torteno.com.douhao.tool;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels at the display's density, rounding to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
