package com.brinevik.android.widget.viewflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewFlowTest {

    /** Loops as the app's banner adapters do: a huge count over few items. */
    static class LoopingAdapter extends ItemListAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position % items.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText((String) getItem(position));
            return view;
        }
    }

    private String shown(ViewFlow flow) {
        return ((TextView) flow.getChildAt(0)).getText().toString();
    }

    private void fling(ViewFlow flow, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void movesBetweenBannersByFlingAndAutoFlowAndTheIndicatorFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ViewFlow flow = new ViewFlow(activity);
        CircleFlowIndicator indicator = new CircleFlowIndicator(activity);
        root.addView(flow, new LinearLayout.LayoutParams(300, 100));
        root.addView(indicator);
        activity.setContentView(root);

        LoopingAdapter adapter = new LoopingAdapter();
        adapter.setItems(Arrays.asList("A", "B", "C"));
        flow.setAdapter(adapter);
        flow.setFlowIndicator(indicator);
        assertEquals("A", shown(flow));
        assertEquals(3, indicator.getCount());

        fling(flow, 250, 50);
        assertEquals("B", shown(flow));
        assertEquals(1, indicator.getCurrent());

        fling(flow, 50, 250);
        fling(flow, 50, 250);
        assertEquals("C", shown(flow));
        assertEquals(2, indicator.getCurrent());

        flow.setAutoFlow(true);
        ShadowLooper.idleMainLooper(ViewFlow.FLOW_INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("A", shown(flow));
        assertEquals(0, indicator.getCurrent());
        flow.setAutoFlow(false);
        ShadowLooper.idleMainLooper(ViewFlow.FLOW_INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("A", shown(flow));
    }

    @Test
    public void bannersThatArriveAfterAutoFlowIsOnMoveOnByThemselves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFlow flow = new ViewFlow(activity);
        activity.setContentView(flow);
        LoopingAdapter adapter = new LoopingAdapter();
        adapter.setItems(new java.util.ArrayList<String>());
        flow.setAdapter(adapter);
        flow.setAutoFlow(true);

        adapter.changeItems(Arrays.asList("A", "B"));
        assertEquals("A", shown(flow));
        ShadowLooper.idleMainLooper(ViewFlow.FLOW_INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("B", shown(flow));
    }
}
