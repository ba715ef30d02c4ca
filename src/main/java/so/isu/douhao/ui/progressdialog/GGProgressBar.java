/*
 * Progress bar whose indeterminate drawable is replaced with a LineRotationDrawable. The shorter
 * constructors fall through to the three-argument one with the default progress bar style.
 */
package so.isu.douhao.ui.progressdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class GGProgressBar extends ProgressBar {

    public GGProgressBar(Context context) {
        this(context, null);
    }

    public GGProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public GGProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout editor preview keeps the stock drawable.
        if (isInEditMode())
            return;

        Drawable drawable = new LineRotationDrawable.Builder(context).build();
        if (drawable != null) {
            setIndeterminateDrawable( drawable );
        }
    }
}
