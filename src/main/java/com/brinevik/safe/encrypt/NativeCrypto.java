/*
 * Encrypts and decrypts byte arrays through native methods in the yt_safe library, which is loaded
 * when the class initializes; encrypt and decrypt simply forward to those methods.
 */
package com.brinevik.safe.encrypt;

/**
 * 加解密工具类
 */
public class NativeCrypto {
    public static NativeCrypto crypto;

    static {
        System.loadLibrary("yt_safe");
    }

    /**
     * Lazily creates one shared instance on first call.
     */
    public static NativeCrypto getInstance() {
        if (crypto == null) {
            crypto = new NativeCrypto();
        }
        return crypto;
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] data) {
        return cipher(data);
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] data) {
        return invCipher(data);
    }

    public native byte[] cipher(byte[] data);

    public native byte[] invCipher(byte[] data);
}
