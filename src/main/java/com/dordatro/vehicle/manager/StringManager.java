package com.dordatro.vehicle.manager;

import java.io.UnsupportedEncodingException;

/**
 * Converts between Java text and the native engine's C strings, which end at the first 0 byte
 * (two 0 bytes for UTF-16).
 */
public class StringManager {

    public static byte[] convertToUnicode(String text) {
        return encode(text + '\0', "UTF-16LE");
    }

    public static byte[] convertUnicodeToAscii(String text) {
        return encode(text + '\0', "US-ASCII");
    }

    public static String convertGbkToUnicode(byte[] text) {
        return decode(text, "gbk");
    }

    public static String convertBig5ToUnicode(byte[] text) {
        return decode(text, "Big5");
    }

    private static byte[] encode(String text, String charset) {
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(byte[] text, String charset) {
        int len = 0;
        while (len < text.length && text[len] != 0) {
            len++;
        }
        try {
            return new String(text, 0, len, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
