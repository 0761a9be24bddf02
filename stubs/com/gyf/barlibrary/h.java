/*
 * Stand-in for the immersion status bar library: the keyboard listener the app's callers hand to
 * ImmersionBar.a(h) (see ImmersionBar.java).
 */
package com.gyf.barlibrary;

public interface h {
    void a(boolean isPopup, int keyboardHeight);
}
