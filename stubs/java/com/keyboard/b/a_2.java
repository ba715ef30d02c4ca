// Stand-in for the emoticon keyboard library's EmoticonBean under its renamed name com.keyboard.b.a_2 (not served).
package com.keyboard.b;

public class a_2 {
    private final long eventType;

    public a_2(long eventType) {
        this.eventType = eventType;
    }

    /** getEventType(): 2 is the delete key. */
    public long a() {
        return eventType;
    }
}
