package com.brinevik.mbank.psbc.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The splash's progress circle, which animates the progress up in steps of 5 every 100 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleProgressViewTest {

    @Test
    public void anAnimationLandsOnItsTargetThoughItsTicksComeTooLate() {
        CircleProgressView view = new CircleProgressView(RuntimeEnvironment.getApplication());
        view.setProgress(40, false);
        // the main thread is busy until the animation's time is over
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, view.getProgress());
    }
}
