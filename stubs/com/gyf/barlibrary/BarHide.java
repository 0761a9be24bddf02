/*
 * Stand-in for the immersion status bar library: which bar to hide (see ImmersionBar.java).
 */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR
}
