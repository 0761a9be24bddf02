package com.brinevik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.gesturelock.LockSettingActivity;
import com.brinevik.service.KillNotificationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YTBaseActivityTest {

    @Test
    public void aScreenGetsItsLayoutThenItsViewsThenItsListenersAndItsTitleBar() {
        // The host hands bindService the binder of the notifications service, as Android does.
        KillNotificationsService service = Robolectric.buildService(KillNotificationsService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), service.onBind(null));

        LockSettingActivity activity = Robolectric.buildActivity(LockSettingActivity.class).setup().get();

        // The layout came from getLayoutResId, initView bound the tip view, and initListener
        // (run after it) started the first step on that view.
        TextView tip = (TextView) activity.findViewById(R.id.tvInputTip);
        assertNotNull(tip);
        assertEquals("绘制解锁图案", tip.getText().toString());

        // initView's title bar shows its title once laid out.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("手势密码设置", ((TextView) activity.findViewById(R.id.tvTopTextTitle)).getText().toString());
    }
}
