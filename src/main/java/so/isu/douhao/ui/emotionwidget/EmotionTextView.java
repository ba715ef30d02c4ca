/*
 * Renders an HTML string with Html.fromHtml and resolves each img source through getImage, which
 * EmotionEditView also uses. A source that is an absolute path to an existing file is loaded as a
 * picture at its own size within a 200 dp limit. Any other source is looked up by file name in the
 * emotion directory and drawn as a square sized from the text size.
 */
package so.isu.douhao.ui.emotionwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

import so.isu.douhao.util.file.FileManager;
import so.isu.douhao.util.imageutil.ImageUtility;

/**
 * TextView showing HTML text whose &lt;img&gt; tags are drawn as the downloaded emotion (or the
 * local picture) they name.
 */
public class EmotionTextView extends TextView {

    public EmotionTextView(Context context) {
        super(context);
    }

    public EmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHtmlString(String html) {
        setText(Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return getImage(EmotionTextView.this, source);
            }
        }, null));
    }

    static Drawable getImage(TextView view, String src) {
        if (src == null) {
            return null;
        }
        Bitmap bitmap;
        int width;
        int height;
        File local = new File(src);
        if (src.startsWith("/") && local.isFile()) {
            // Example: at density 2 the limit passed for both sides is 400 px.
            int max = (int) (200 * view.getResources().getDisplayMetrics().density);
            bitmap = ImageUtility.readBitmapFromFile(src, max, max);
            if (bitmap == null) {
                return null;
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            File emotion = new File(FileManager.getEmotionDir(), emotionFileName(src));
            bitmap = emotion.isFile() ? BitmapFactory.decodeFile(emotion.getAbsolutePath()) : null;
            // Null when the emotion file is not in the emotion directory or can't be decoded.
            if (bitmap == null) {
                return null;
            }
            // Emotions are square at 1.3 times the text size, e.g. 26×26 px for 20 px text.
            width = height = (int) (view.getTextSize() * 1.3f);
        }
        Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    static String emotionFileName(String src) {
        // Strips any query or fragment, then keeps what follows the last slash: 'e/smile.gif?v=2'
        // becomes 'smile.gif'. A source with no slash is kept whole.
        String path = src.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
