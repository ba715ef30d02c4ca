package so.isu.douhao.ui.flatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat-styled Button; its look comes from the layout (background and text colour).
 */
public class FlatButton extends Button {

    public FlatButton(Context context) {
        super(context);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
