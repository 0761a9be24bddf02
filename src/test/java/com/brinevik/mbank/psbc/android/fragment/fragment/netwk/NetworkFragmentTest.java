package com.brinevik.mbank.psbc.android.fragment.fragment.netwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class NetworkFragmentTest {

    /** A screen holding the branch search, as the app's fragment screens do. */
    public static class Host extends YTFragmentActivity {
        @Override
        protected void initView() {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragments_contain);
            setContentView(container);
            showFragment(new NetworkFragment(), false);
        }
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void noBranchNearbyShowsTheEmptyListThenACityIsSearchedPageByPage() throws Exception {
        AppAtServer.start();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) host.findViewById(R.id.netwk_list);
        final ListView rows = list.getRefreshableView();
        // no position known: nothing within 500 m of 0,0
        AppAtServer.waitFor(() -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(0, rows.getCount());
        View empty = host.findViewById(R.id.netwk_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无网点", ((TextView) empty).getText().toString());

        // the area tab: the first province and its whole city, twelve branches in two pages
        ((View) host.findViewById(R.id.netwk_th_tv2).getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AppAtServer.waitFor(() -> ((CityPicker) picker.findViewById(R.id.citypicker)).getSelectedCode()[0] != null);
        picker.findViewById(R.id.city_picker_btn_confirm).performClick();
        AppAtServer.waitFor(() -> rows.getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        assertEquals("北京市", ((TextView) host.findViewById(R.id.netwk_th_tv2)).getText().toString());

        // pulled up past the last row: the second page is added
        rows.setSelection(9);
        AppAtServer.waitFor(() -> rows.getLastVisiblePosition() == 9);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        AppAtServer.waitFor(() -> rows.getCount() == 12);
        assertEquals(12, rows.getCount());
        assertTrue(list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
