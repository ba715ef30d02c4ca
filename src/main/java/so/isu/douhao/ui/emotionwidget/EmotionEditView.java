/*
 * Keeps the editor's text as raw HTML and covers each img tag with an ImageSpan showing its
 * picture. addEmotion and addPic replace the selection with a tag, and applyImageSpans then
 * rebuilds every span from a regex scan of the text; restorePicAndEmotion does the same for text
 * set from elsewhere. After each edit, a text watcher checks that every span still covers a whole
 * tag and deletes what is left of any that does not.
 */
package so.isu.douhao.ui.emotionwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText whose text is the HTML to send: an emotion or a picture is inserted as an &lt;img&gt;
 * tag, drawn over by its image. Deleting into a tag removes the whole tag.
 */
public class EmotionEditView extends EditText {

    /**
     * Group 1 is the src value: '<img src="a.png" width="32px" />' matches with group 1 'a.png'.
     * The tag needs whitespace after img and a double-quoted src.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\s[^>]*?src=\"([^\"]*)\"[^>]*>");

    public EmotionEditView(Context context) {
        super(context);
        init();
    }

    public EmotionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A deletion inside a tag shrinks its span, so the span's text no longer matches
                // the whole pattern and the rest of the tag is deleted. It returns after one
                // removal because delete runs this watcher again with fresh span positions.
                for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    if (!IMG_TAG.matcher(s.subSequence(start, end)).matches()) {
                        s.removeSpan(span);
                        s.delete(start, end);
                        return;
                    }
                }
            }
        });
    }

    public void addEmotion(String url) {
        insertTag("<img src=\"" + url + "\" width=\"32px\" height=\"32px\" />");
    }

    public void addPic(String path) {
        insertTag("<img src=\"" + path + "\" />");
    }

    private void insertTag(String tag) {
        Editable text = getText();
        // A missing selection reports -1, which is clamped to 0 so the tag goes at the start. min
        // and max handle a backward selection: start 5 and end 2 replace characters 2 to 5.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), tag);
        applyImageSpans();
    }

    /**
     * Spans are rebuilt now and again when the posted runnable comes off the view's message queue,
     * so text changed before then is covered too.
     */
    public void restorePicAndEmotion() {
        applyImageSpans();
        post(new Runnable() {
            @Override
            public void run() {
                applyImageSpans();
            }
        });
    }

    private void applyImageSpans() {
        Editable text = getText();
        // All existing spans are dropped first, so a rescan never stacks two spans on one tag.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        Matcher m = IMG_TAG.matcher(text);
        while (m.find()) {
            Drawable drawable = EmotionTextView.getImage(this, m.group(1));
            // A tag whose image can't be loaded gets no span, so its raw HTML stays visible.
            if (drawable != null) {
                text.setSpan(new ImageSpan(drawable, m.group(1)), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
