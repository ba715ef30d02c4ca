/*
 * Stores style settings in fields and, on each show(), builds a new TextView from them that
 * replaces the standard view of a platform Toast, so one instance can be shown again.
 */
package so.isu.douhao.ui.supertoasts;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import so.isu.douhao.R;

/**
 * A styled toast: background, text colour and size, and a fade-in, shown through a Toast with a
 * custom view.
 */
public class SuperToast {

    public enum Animations {
        FADE
    }

    public static class Background {
        /**
         * Alternative background resource to pass to setBackground; the default is the gray
         * drawable.
         */
        public static final int WHITE = R.drawable.supertoast_white;
    }

    private final Context mContext;
    private Animations mAnimations = Animations.FADE;
    /**
     * Requested duration in milliseconds; show() maps it onto the two lengths Toast supports.
     */
    private int mDuration = 2000;
    private int mBackground = R.drawable.supertoast_gray;
    private int mTextColor = Color.WHITE;
    private int mTextSize = 14;
    private CharSequence mText = "";

    public SuperToast(Context context) {
        mContext = context;
    }

    /**
     * Shortcut for the constructor plus setText and setDuration, with the other settings at their
     * defaults.
     */
    public static SuperToast create(Context context, CharSequence text, int durationMillis) {
        SuperToast superToast = new SuperToast(context);
        superToast.setText(text);
        superToast.setDuration(durationMillis);
        return superToast;
    }

    public void setAnimations(Animations animations) {
        mAnimations = animations;
    }

    public void setDuration(int durationMillis) {
        mDuration = durationMillis;
    }

    public void setBackground(int background) {
        mBackground = background;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public void show() {
        // Anything above 2000ms becomes LENGTH_LONG: 2000 stays short and 3500 becomes long; no
        // other length can be given.
        int toastDuration = mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(mContext, mText, toastDuration);
        TextView view = new TextView(mContext);
        // 12dp horizontally and 6dp vertically, converted to pixels.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(mBackground);
        view.setTextColor(mTextColor);
        // Size is in scaled pixels, so it follows the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setText(mText);
        if (mAnimations == Animations.FADE) {
            // Starts fully transparent and fades to opaque over 250ms once the view is shown.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(250).start();
        }
        toast.setView(view);
        toast.show();
    }
}
