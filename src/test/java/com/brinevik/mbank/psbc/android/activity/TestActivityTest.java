package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.brinevik.mbank.psbc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The fingerprint test screen: its button authenticates with the sensor and shows the result. */
public class TestActivityTest extends ScreenTests {

    @Test
    public void aFingerEnrolledAfterTheKeyFailedIsStillTested() {
        // opened with no finger enrolled: the key can't be made
        TestActivity page = Robolectric.setupActivity(TestActivity.class);
        ShadowFingerprintManager sensor = Shadow.extract((FingerprintManager) page.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        page.findViewById(R.id.btnTest1).performClick();
        sensor.authenticationSucceeds();
        assertEquals("指纹认证成功", ShadowToast.getTextOfLatestToast());
    }
}
