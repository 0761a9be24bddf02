/*
 * Builds a new CipherContext and CipherCore for every call, so no key schedule or mode carries
 * over between calls.
 */
package cc.obvito.sdk.crypto.core;

/**
 * 分组密码加解密入口
 */
public class BlockCipher {
    public static byte[] encrypt(byte[] key, byte[] data) {
        return encryptWithMode(key, data, true);
    }

    public static byte[] encryptWithMode(byte[] key, byte[] data, boolean encryptMode) {
        CipherContext ctx = new CipherContext();
        // The flag is stored before key setup so that both initEncryptKey and process see it.
        // encrypt and decrypt always pass true.
        ctx.encryptMode = encryptMode;
        CipherCore core = new CipherCore();
        core.initEncryptKey(ctx, key);
        return core.process(ctx, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return decryptWithMode(key, data, true);
    }

    public static byte[] decryptWithMode(byte[] key, byte[] data, boolean encryptMode) {
        CipherContext ctx = new CipherContext();
        ctx.encryptMode = encryptMode;
        CipherCore core = new CipherCore();
        // Decryption differs from encryption only in using initDecryptKey for the key schedule.
        core.initDecryptKey(ctx, key);
        return core.process(ctx, data);
    }
}
