package com.brinevik.nfc3_0.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brinevik.nfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcWaitingDialogTest {

    @Test
    public void showsTheMovingCardAndClosesOnTheCloseImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcWaitingDialog dialog = new NfcWaitingDialog(activity);
        dialog.show();

        View card = dialog.findViewById(R.id.nfc_waiting_iv_card);
        assertNotNull(card.getAnimation());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.nfc_waiting_iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
