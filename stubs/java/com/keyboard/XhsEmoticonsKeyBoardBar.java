// Stand-in for the emoticon keyboard library's XhsEmoticonsKeyBoardBar (not served): an edit box with a send button, built in code.
package com.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.keyboard.d.c;
import com.keyboard.view.EmoticonsPageView;

/**
 * The edit box and the send button carry the ids EDIT_ID and SEND_ID. The send button hands the
 * edit box's text to the listener's a(String); the edit box gaining focus (the soft keyboard
 * opening) calls the listener's a(1, 0).
 */
public class XhsEmoticonsKeyBoardBar extends LinearLayout {
    public static final int EDIT_ID = View.generateViewId();
    public static final int SEND_ID = View.generateViewId();

    private final EditText editText;
    private final EmoticonsPageView emoticonsPageView = new EmoticonsPageView();
    private c builder;
    private a_2 listener;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setId(EDIT_ID);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.a(1, 0);
                }
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setId(SEND_ID);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(editText.getText().toString());
                }
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBuilder(c builder) {
        this.builder = builder;
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return emoticonsPageView;
    }

    public void setOnKeyBoardBarViewListener(a_2 listener) {
        this.listener = listener;
    }

    /** Clears the edit box after a send. */
    public void a() {
        editText.setText("");
    }

    /** Hides the soft keyboard. */
    public void b() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** KeyBoardBarViewListener. */
    public interface a_2 {
        /** OnKeyBoardStateChange(state, height). */
        void a(int state, int height);

        /** OnSendBtnClick(text). */
        void a(String text);
    }
}
