package com.brinevik.mbank.psbc.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.brinevik.mbank.psbc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintDialogTest {

    private Activity activity;
    private ShadowFingerprintManager sensor;
    private final List<ResultCode> results = new ArrayList<ResultCode>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensor = Shadow.extract((FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private FingerprintDialog showDialog() {
        FingerprintDialog dialog = new FingerprintDialog(activity);
        dialog.show();
        dialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
            @Override
            public void onResult(ResultCode resultCode) {
                results.add(resultCode);
            }
        });
        return dialog;
    }

    @Test
    public void theCheckerNeedsHardwareAndAnEnrolledFinger() {
        sensor.setIsHardwareDetected(false);
        sensor.setDefaultFingerprints(1);
        assertFalse(FingerprintChecker.isSupported(activity));
        assertFalse(FingerprintChecker.isFingerprintAvailable(activity));

        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(0);
        assertTrue(FingerprintChecker.isSupported(activity));
        assertFalse(FingerprintChecker.isFingerprintAvailable(activity));

        sensor.setDefaultFingerprints(1);
        assertTrue(FingerprintChecker.isFingerprintAvailable(activity));
    }

    @Test
    public void aMatchingFingerReportsSuccessAndClosesTheDialog() {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FingerprintDialog dialog = showDialog();

        sensor.authenticationSucceeds();

        assertEquals(1, results.size());
        assertEquals(ResultCode.SUCCESS, results.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownFingerReportsFailureAndCancelStopsTheSensor() {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        showDialog();
        sensor.authenticationFails();

        FingerprintDialog second = showDialog();
        second.findViewById(R.id.btnFingerprintCancel).performClick();

        assertEquals("[FAILED, CANCEL]", results.toString());
        assertFalse(second.isShowing());
        try {
            sensor.authenticationSucceeds();
            fail("the sensor still listens after cancel");
        } catch (IllegalStateException expected) {
        }
    }
}
