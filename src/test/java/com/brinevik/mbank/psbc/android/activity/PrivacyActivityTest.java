package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.utils.SecurePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Before
    public void hostBindsTheNotificationsService() {
        Application app = RuntimeEnvironment.getApplication();
        KillNotificationsService service = Robolectric.buildService(KillNotificationsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), service.onBind(null));
        // SplashActivity sets the app up before it shows the privacy screen
        ((MyApplication) app).initApp();
    }

    @Test
    public void decliningExplainsThenLeavesWithoutAgreeing() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.text_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the screen's guard drops a second tap within a second of the first, by the wall clock
        Thread.sleep(1100);
        dialog.findViewById(R.id.dialog_confirm_tv_right).performClick();
        assertTrue(privacy.isFinishing());
        assertEquals("1", SessionManager.getInstance().getPendingOrderNo());
        assertEquals("", SecurePrefs.getPrefString("privacyVer", ""));
    }

    @Test
    public void agreeingRecordsThePrivacyVersion() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertFalse(privacy.isFinishing());
        privacy.findViewById(R.id.text_yes).performClick();
        assertTrue(privacy.isFinishing());
        assertEquals("0", SessionManager.getInstance().getPendingOrderNo());
        assertEquals("1.0.0", SecurePrefs.getPrefString("privacyVer", ""));
    }
}
