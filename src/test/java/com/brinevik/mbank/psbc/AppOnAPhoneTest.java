package com.brinevik.mbank.psbc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.PrivacyActivity;
import com.brinevik.mbank.psbc.android.activity.SplashActivity;
import com.brinevik.mbank.psbc.android.activity.WelcomeGuideActivity;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BankServer;

/**
 * The app on a phone of 360 by 740 dp, drawn as Android draws it, used by touch from its start.
 * A class of its own: its screen and drawing are another host than AppStartTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppOnAPhoneTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    /**
     * The user goes in from the launcher by touch alone: privacy, the guide's pages, Home under its guide, each tab, the search and
     * the login with its keyboard. On each screen every control and text shows at a size, on the
     * screen, and each touch reaches the control under the finger.
     */
    @Test
    public void onAPhoneEachScreenWithinThreeTouchesShowsItsControlsAndTakesTouches() throws Exception {
        Application app = AppStartTest.hostTheApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity main = null;
        long deadline = System.currentTimeMillis() + 60000;
        while (main == null && System.currentTimeMillis() < deadline) {
            AppStartTest.settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            String name = next == null ? "" : next.getComponent().getClassName();
            if (name.equals(PrivacyActivity.class.getName())) {
                splash.pause();
                Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
                Thread.sleep(1500);
                touch(usable(privacy.getWindow().getDecorView()).findViewById(R.id.text_yes));
                splash.resume();
            } else if (name.equals(WelcomeGuideActivity.class.getName())) {
                Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, next).setup().get();
                ViewPager pages = guide.findViewById(R.id.welcome_guide_viewpager);
                while (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
                    swipe(pages);
                }
                for (int i = 0; i < pages.getChildCount(); i++) {
                    ViewGroup page = (ViewGroup) pages.getChildAt(i);
                    if (page.getLeft() == pages.getScrollX()) {
                        // the last page's start button, the one control of the guide
                        touch(usable(page).getChildAt(page.getChildCount() - 1));
                    }
                }
            } else if (name.equals(MainActivity.class.getName())) {
                main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
        }
        assertTrue("the guide's start opens MainActivity", main != null);
        for (int i = 0; i < 50; i++) {
            AppStartTest.settle();
        }
        assertTrue("Home shows its guide", touchGuidesAway() > 0);
        View home = usable(main.getWindow().getDecorView());

        Thread.sleep(1100);
        touch(home.findViewById(R.id.llSearch));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertTrue("the search opens", search.getComponent().getClassName().equals(MenuSearchActivity.class.getName()));
        usable(Robolectric.buildActivity(MenuSearchActivity.class, search).setup().get().getWindow().getDecorView());

        int[] tabs = {R.id.rbTabManageMoney, R.id.rbTabCreditCard, R.id.rbTabLife, R.id.rbTabHome, R.id.rbTabMine};
        for (int tab : tabs) {
            Thread.sleep(1100);
            touch(main.findViewById(tab));
            for (int i = 0; i < 10; i++) {
                AppStartTest.settle();
            }
            touchGuidesAway();
            usable(main.getWindow().getDecorView());
            assertTrue("a touch picks the tab", tab == R.id.rbTabMine || ((RadioButton) main.findViewById(tab)).isChecked());
        }
        Intent login = shadowOf(app).getNextStartedActivity();
        assertTrue("Mine asks for the login", login.getComponent().getClassName().equals(LoginActivity.class.getName()));
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        usable(loginScreen.getWindow().getDecorView());
        TextView password = loginScreen.findViewById(R.id.etPasswd);
        // as on a phone, the first touch moves the focus to the field and the next one opens its keyboard
        touch(password);
        assertTrue("a touch focuses the password", password.isFocused());
        touch(password);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue("the password opens the safe keyboard", keyboard.isShowing());
        touch(AppAtServer.findButton(usable(keyboard.getWindow().getDecorView()), "a"));
        assertTrue("a key types into the password", password.getText().length() == 1);
    }

    /** Touches each function guide away, as the user does; answers how many there were. */
    private static int touchGuidesAway() throws InterruptedException {
        int guides = 0;
        for (boolean shown = true; shown; ) {
            shown = false;
            for (Dialog guide : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (guide.isShowing() && guide instanceof LayoutGuideDialog) {
                    touch(usable(guide.getWindow().getDecorView()));
                    assertTrue("a touch closes the guide", !guide.isShowing());
                    shown = true;
                    guides++;
                }
            }
        }
        return guides;
    }

    /** Fails on a control or text that is 0 px or lies off its window, outside what scrolls. */
    private static <T extends View> T usable(T root) {
        List<String> faults = new ArrayList<>();
        faults(root, root, faults);
        assertTrue("on " + root.getContext().getClass().getSimpleName() + ": " + faults, faults.isEmpty());
        return root;
    }

    private static void faults(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            boolean scrolls = false;
            for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
                scrolls |= parent instanceof ScrollView || parent instanceof AbsListView || parent instanceof ViewPager
                        || parent instanceof android.support.v7.widget.RecyclerView;
            }
            if (bounds.isEmpty() || !scrolls && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(bounds)) {
                faults.add(view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? "" : " "
                        + view.getResources().getResourceEntryName(view.getId())) + " at " + bounds);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            faults(root, ((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /** A finger on the middle of the view, on its window: the view must be there to take it. */
    private static void touch(View view) throws InterruptedException {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is on the screen", view.getWidth() > 0 && view.getHeight() > 0
                && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStartTest.settle();
    }

    /** A finger drawn from right to left across the pager, to its next page. */
    private static void swipe(ViewPager pages) throws InterruptedException {
        int page = pages.getCurrentItem();
        long now = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, pages.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, pages.getWidth() * 0.1f, y, 0));
        for (int i = 0; i < 20 && pages.getScrollX() != (page + 1) * pages.getWidth(); i++) {
            AppStartTest.settle();
            // the scroll each frame draws
            pages.computeScroll();
        }
        assertTrue("a swipe turns the guide's page", pages.getCurrentItem() == page + 1);
    }
}
