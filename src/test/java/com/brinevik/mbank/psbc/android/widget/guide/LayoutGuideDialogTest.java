package com.brinevik.mbank.psbc.android.widget.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brinevik.mbank.psbc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutGuideDialogTest {

    @Test
    public void theManageMoneyGuideShowsAndATouchClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutGuideDialog guide = LayoutGuideDialog.create(activity, 21);
        guide.show();
        assertTrue(guide.isShowing());

        View root = guide.findViewById(R.id.rlayoutRoot);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(guide.isShowing());
    }
}
