package com.brinevik.android.widget.keyboard.crypto;

import android.app.Application;
import android.content.Context;

import com.brinevik.mbank.util.security.RsaEncryptor;

/**
 * 安全键盘密码加密：用assets中证书的RSA公钥加密，结果为去掉空格的Base64串
 */
public class KeyboardCrypto {

    /* 加密证书，服务端持有对应私钥 */
    public static final String CERT_FILE = "UserCert.der";

    /**
     * Returns "" for empty input or when encryption fails, which the callers take as no password.
     */
    public static String encrypt(Context context, String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            Application application = (Application) context.getApplicationContext();
            return RsaEncryptor.getInstance(application, CERT_FILE).encrypt(text).replaceAll(" ", "");
        } catch (Exception e) {
            return "";
        }
    }
}
