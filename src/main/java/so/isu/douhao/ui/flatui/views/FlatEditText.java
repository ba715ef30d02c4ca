package so.isu.douhao.ui.flatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Flat-styled EditText; its look comes from the layout (background and text colour).
 */
public class FlatEditText extends EditText {

    public FlatEditText(Context context) {
        super(context);
    }

    public FlatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
