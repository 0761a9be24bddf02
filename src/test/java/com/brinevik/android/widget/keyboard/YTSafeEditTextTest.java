package com.brinevik.android.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.util.AttributeSet;
import android.widget.Button;

import com.brinevik.basic.R;
import com.brinevik.mbank.util.security.Base64Codec;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.util.security.CryptoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YTSafeEditTextTest {

    private Activity activity;

    /** Decrypts as the server stand-in does, with the private key of the app's UserCert.der. */
    private static String decrypt(String cipherText) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/server.p12")) {
            store.load(in, "standin".toCharArray());
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("server", "standin".toCharArray()));
        return new String(cipher.doFinal(Base64Codec.decode(cipherText)), "UTF-8");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private YTSafeEditText field(String keyboardType, boolean encrypt, int maxLen) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.keyboardType, keyboardType)
                .addAttribute(R.attr.isEncrypt, String.valueOf(encrypt))
                .addAttribute(R.attr.maxInputLen, String.valueOf(maxLen))
                .build();
        YTSafeEditText edit = new YTSafeEditText(activity, attrs);
        activity.setContentView(edit);
        edit.performClick();
        return edit;
    }

    /** Taps the key with this label on the keyboard that is showing. */
    private static void tap(String label) {
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
        Button key = AppAtServer.findButton(keyboard.getWindow().getDecorView(), label);
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
    }

    @Test
    public void aTypedPasswordIsMaskedAndComesOutEncryptedByTheAppsCipher() throws Exception {
        YTSafeEditText password = field("abc_number", true, 8);
        for (String key : new String[] { "p", "w", "大小写", "D", "123", "4", "2" }) {
            tap(key);
        }
        tap("删除");
        tap("1");

        assertEquals("\u2022\u2022\u2022\u2022\u2022", password.getText().toString());
        assertEquals("pwD41", password.getRealText());
        assertEquals("pwD41", decrypt(CryptoUtil.encryptPassword(activity, password.getRealText())));

        tap("ABC"); // back on the letters, the typed text stays
        tap("完成");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("pwD41", password.getRealText());
    }

    @Test
    public void theMoneyKeyboardShowsTheAmountWithoutLeadingZeros() {
        YTSafeEditText amount = field("money", false, 10);
        for (String key : new String[] { "0", "0", "7", ".", "5", ".", "2", "9" }) {
            tap(key);
        }
        assertEquals("7.52", amount.getText().toString());
        assertEquals("7.52", amount.getRealText());

        tap("删除");
        tap("删除");
        tap("删除");
        tap("删除");
        tap(".");
        assertEquals("0.", amount.getText().toString());
    }
}
