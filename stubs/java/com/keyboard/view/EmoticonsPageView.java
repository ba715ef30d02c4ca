// Stand-in for the emoticon keyboard library's EmoticonsPageView (not served): holds the IView listeners; this stand-in shows no emoticon pages.
package com.keyboard.view;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsPageView {
    private final List<com.keyboard.view.a.a_2> listeners = new ArrayList<com.keyboard.view.a.a_2>();

    /** addIViewListener(listener). */
    public void a(com.keyboard.view.a.a_2 listener) {
        listeners.add(listener);
    }
}
