package com.ijiami;

/**
 * Stand-in for the ijiami hardening library's JMEncryptBoxByRandom: the same plain reversible
 * encoding as the JMEncryptBox stand-in, which the card server stand-in reverses.
 */
public class JMEncryptBoxByRandom {

    public static String encryptToBase64(String text) {
        return JMEncryptBox.encryptToBase64(text);
    }
}
