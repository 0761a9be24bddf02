package com.dordatro.android.other;

import java.io.UnsupportedEncodingException;

public class StringUtil {

    /**
     * GBK bytes of the text, closed by a 0 byte for the native side. Null gives null.
     */
    public static byte[] convertUnicodeToGbk(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] gbk = text.getBytes("gbk");
            byte[] result = new byte[gbk.length + 1];
            System.arraycopy(gbk, 0, result, 0, gbk.length);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
