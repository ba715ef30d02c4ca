// Stand-in for the emoticon keyboard library's IView listener under its renamed name com.keyboard.view.a.a_2 (not served).
package com.keyboard.view.a;

public interface a_2 {
    /** onPageChangeTo(height). */
    void a(int height);

    /** onItemClick(bean). */
    void a(com.keyboard.b.a_2 bean);

    /** onItemDisplay(bean). */
    void b(com.keyboard.b.a_2 bean);
}
