package com.brinevik.mbank.psbc.android.activity.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.service.KillNotificationsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureLockTest {

    @Before
    public void bindNotificationsService() {
        // The host hands bindService the binder of the notifications service, as Android does.
        KillNotificationsService service = Robolectric.buildService(KillNotificationsService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), service.onBind(null));
    }

    /** Draws through the cells given as digits row*3+column, by touch on the screen's pattern view. */
    private static void draw(Activity activity, String cells) {
        AppAtServer.draw(activity.findViewById(R.id.lpvPassword), cells);
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvInputTip)).getText().toString();
    }

    @Test
    public void settingAPatternTakesTwoMatchingDrawingsOfFourPoints() {
        Activity setting = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        draw(setting, "012");
        assertEquals("至少连接4个点，请重新输入", tip(setting));
        draw(setting, "0125");
        assertEquals("再次绘制解锁图案", tip(setting));
        draw(setting, "0148");
        assertEquals("与上一次绘制不一致，请重新绘制", tip(setting));
        assertFalse(setting.isFinishing());
        draw(setting, "0125");
        assertTrue(setting.isFinishing());
        assertEquals("0125", setting.getSharedPreferences("lock", Context.MODE_PRIVATE).getString("lock_key", null));
    }

    @Test
    public void theLockOpensOnlyForTheSavedPattern() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString("lock_key", "0125").commit();
        Activity show = Robolectric.buildActivity(LockShowActivity.class).setup().get();
        draw(show, "3458");
        assertEquals("密码错误，还可以再输入4次", tip(show));
        assertFalse(show.isFinishing());
        draw(show, "0125");
        assertTrue(show.isFinishing());
    }
}
