// Stand-in for the emoticon keyboard library's EmoticonsKeyboardBuilder (renamed; reached only through com.keyboard.d.d.b(Context)); this stand-in carries no emoticon sets.
package com.keyboard.d;

public class c {
    c() {
    }
}
