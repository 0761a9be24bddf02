package com.brinevik.android.widget.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brinevik.android.widget.keyboard.crypto.KeyboardCrypto;
import com.brinevik.mbank.util.security.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardCryptoTest {

    /** Decrypts as the server stand-in does, with the private key of the app's UserCert.der. */
    static String decrypt(String cipherText) throws Exception {
        byte[] key = Files.readAllBytes(Paths.get("stubs/server/UserCert.pk8"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        return new String(cipher.doFinal(Base64Codec.decode(cipherText)), "UTF-8");
    }

    @Test
    public void thePasswordComesOutEncryptedWithTheAppsCertificate() throws Exception {
        String encrypted = KeyboardCrypto.encrypt(RuntimeEnvironment.getApplication(), "abc12345");
        assertEquals("abc12345", decrypt(encrypted));
        assertEquals("", KeyboardCrypto.encrypt(RuntimeEnvironment.getApplication(), ""));
    }
}
