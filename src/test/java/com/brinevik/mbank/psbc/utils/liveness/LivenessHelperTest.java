package com.brinevik.mbank.psbc.utils.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.ralvovan.TESOlivenesslibrary.LivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LivenessHelperTest {

    private static final String PARAMS = "<resultParam><param><timeOut>%s</timeOut><isAudio>1</isAudio>"
            + "<termialNum>1234567890</termialNum><tokenNum>123456789012</tokenNum>"
            + "<cryptType>0</cryptType></param></resultParam>";

    @Test
    public void livenessCheckHandsTheEnginesAnswerBackToTheCaller() {
        // the app is set up as SplashActivity does it before any screen runs
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LivenessHelper.startLiveness(page, String.format(PARAMS, "10"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(10, started.intent.getIntExtra("timeOut", 0));
        assertTrue(started.intent.getBooleanExtra("soundNotice", false));

        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        assertTrue(liveness.isFinishing());
        assertEquals("1234567890", LivenessActivity.termialNum);
        Intent result = shadowOf(liveness).getResultIntent();
        shadowOf(page).receiveResult(started.intent, shadowOf(liveness).getResultCode(), result);
        assertEquals(page.getString(R.string.txt_error_license_not_found),
                LivenessHelper.getErrorMessage(page, result.getStringExtra("extra_message")));
    }

    @Test
    public void anOutOfRangeParameterStartsNoCheck() {
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LivenessHelper.startLiveness(page, String.format(PARAMS, "91"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertEquals("参数解析异常", ShadowToast.getTextOfLatestToast());
    }
}
