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

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardCryptoTest {

    /** Decrypts as the server stand-in does, with the private key of the app's UserCert.der. */
    static String decrypt(String cipherText) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            store.load(in, "standin".toCharArray());
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("server", "standin".toCharArray()));
        return new String(cipher.doFinal(Base64Codec.decode(cipherText)), "UTF-8");
    }

    @Test
    public void thePasswordComesOutEncryptedWithTheAppsCertificate() throws Exception {
        String encrypted = KeyboardCrypto.encrypt(RuntimeEnvironment.getApplication(), "abc12345");
        assertEquals("abc12345", decrypt(encrypted));
        assertEquals("", KeyboardCrypto.encrypt(RuntimeEnvironment.getApplication(), ""));
    }
}
