package com.brinevik.mbank.psbc.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshPluginTest {

    private PullToRefreshWebView view;
    private PullToRefreshPlugin plugin;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshWebView(activity);
        activity.setContentView(view);
        plugin = new PullToRefreshPlugin(activity, view);
    }

    private void pull(float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void aPullDownRunsThePagesRefreshFunction() {
        plugin.setPullRefresh("{\"mode\":\"UP\",\"refreshFunc\":\"reloadList()\"}");
        assertEquals(Mode.PULL_FROM_START, view.getMode());

        pull(200);
        assertEquals("javascript:reloadList()", shadowOf(plugin.getmRefreshableView()).getLastLoadedUrl());
    }

    @Test
    public void anUnknownModeOrBadJsonLeavesNoPull() {
        plugin.setPullRefresh("{\"mode\":\"sideways\",\"refreshFunc\":\"reloadList()\"}");
        assertEquals(Mode.DISABLED, view.getMode());
        plugin.setPullRefresh("not json");
        assertEquals(Mode.DISABLED, view.getMode());

        pull(200);
        assertNull(shadowOf(plugin.getmRefreshableView()).getLastLoadedUrl());
    }
}
