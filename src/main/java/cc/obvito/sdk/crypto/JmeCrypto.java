/*
 * Passes text straight to the static JMEncryptBox and JMEncryptBoxByRandom calls and catches every
 * exception, so callers never see a failure cause.
 */
package cc.obvito.sdk.crypto;

import com.ijiami.JMEncryptBox;
import com.ijiami.JMEncryptBoxByRandom;

public class JmeCrypto {
    /**
     * 使用随机密钥加密内容，出错时返回null
     */
    public static String encryptRandomBase64(String text) {
        try {
            return JMEncryptBoxByRandom.encryptToBase64(text);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 检测加固是否已经准备完毕
     */
    public static boolean isJmeReady() {
        try {
            // Ready only when the reported status equals 1; an exception while reading the status
            // counts as not ready.
            return JMEncryptBox.getJMEStatus().getStatus() == 1;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 加密文本，出错时返回null
     */
    public static String encryptBase64(String text) {
        try {
            return JMEncryptBox.encryptToBase64(text);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解密文本，出错时返回null
     */
    public static String decryptBase64(String text) {
        try {
            return JMEncryptBox.decryptFromBase64(text);
        } catch (Exception e) {
        }
        return null;
    }
}
