package com.brinevik.mbank.psbc.utils.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brinevik.mbank.psbc.android.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LivenessHelperTest {

    private static final String PARAMS = "<resultParam><param><timeOut>%s</timeOut><isAudio>1</isAudio>"
            + "<termialNum>1234567890</termialNum><tokenNum>123456789012</tokenNum>"
            + "<cryptType>0</cryptType></param></resultParam>";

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
