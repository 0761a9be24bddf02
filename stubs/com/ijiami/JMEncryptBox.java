package com.ijiami;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ijiami hardening library's JMEncryptBox: a plain reversible encoding (Base64 of
 * the UTF-8 text), not the vendor's cipher. The hardening is always reported ready.
 */
public class JMEncryptBox {

    public static class JMEStatus {
        public int getStatus() {
            return 1;
        }
    }

    public static JMEStatus getJMEStatus() {
        return new JMEStatus();
    }

    public static String encryptToBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptFromBase64(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
