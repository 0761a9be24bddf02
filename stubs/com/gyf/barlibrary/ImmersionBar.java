/*
 * Stand-in for the immersion status bar library (com.gyf.barlibrary), which no registry serves.
 * Not the library's code: a plain replacement written from the app's callers, with only the
 * members they call. It colours or clears the status bar, darkens its icons, hides it, and pads a
 * title bar by the status bar's height, through the activity's Window. The short names (a, b, c,
 * d) are the ones the app's callers use beside the long ones.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    protected final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean hideStatusBar;
    private boolean fitsSystemWindows;
    private View titleView;

    protected ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    /** Whether the status bar can show dark icons. */
    public static boolean d() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The status bar's height in pixels. */
    public static int b(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar a() {
        return transparentStatusBar();
    }

    public ImmersionBar transparent() {
        return transparentStatusBar();
    }

    public ImmersionBar applyDefaults() {
        return transparentStatusBar();
    }

    /** Colours the status bar with a colour resource. */
    public ImmersionBar a(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar a(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar darkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar setDarkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar b(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Keyboard handling is left to the window's soft input mode. */
    public ImmersionBar d(boolean keyboardEnable) {
        return this;
    }

    /** Keyboard handling for a page that watches the keyboard: left to the soft input mode, as d. */
    public ImmersionBar c(boolean keyboardEnable) {
        return d(keyboardEnable);
    }

    public ImmersionBar hideBar(BarHide barHide) {
        hideStatusBar = barHide == BarHide.FLAG_HIDE_STATUS_BAR;
        return this;
    }

    /** A title bar drawn under the status bar gets its height as top padding. */
    public ImmersionBar titleBar(View view) {
        titleView = view;
        return this;
    }

    public ImmersionBar a(View view) {
        return titleBar(view);
    }

    public ImmersionBar setTitleView(View view) {
        return titleBar(view);
    }

    public ImmersionBar setTitleBar(View view) {
        return titleBar(view);
    }

    /** The keyboard is never reported: there is no keyboard to watch here. */
    public ImmersionBar a(h listener) {
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (statusBarColor == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont && d()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setSystemUiVisibility(flags);
        View content = window.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (titleView != null) {
            // Padded once for each titleBar call, however often init runs after it.
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + b(activity),
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
            titleView = null;
        }
    }

    public void b() {
        init();
    }

    public void apply() {
        init();
    }

    /** Drops the title bar the bar holds. */
    public void c() {
        titleView = null;
    }
}
