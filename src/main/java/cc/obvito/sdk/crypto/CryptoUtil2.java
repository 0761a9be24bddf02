/*
 * Static crypto helpers built on hex-string keys. They cover BlockCipher encryption and decryption
 * wrapped in Base64, a SHA-256 digest of concatenated hex strings, a block-chained MAC, and calls
 * to an HsmService from HsmFactory. The MAC path runs concatWithPrefix, then splitBlocks, then one
 * BlockCipher call per 16-byte block, so both private helpers must keep producing whole 16-byte
 * blocks. No state is kept between calls.
 */
package cc.obvito.sdk.crypto;

import android.util.Base64;

import cc.obvito.sdk.util.HexCodec;
import cc.obvito.sdk.util.HexUtils;
import cc.obvito.sdk.crypto.core.BlockCipher;
import cc.obvito.sdk.crypto.core.Digest;
import cc.obvito.sdk.hsm.HsmFactory;
import cc.obvito.sdk.hsm.HsmKeyRef;
import cc.obvito.sdk.hsm.HsmService;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class CryptoUtil2 {
    /**
     * 生成随机密钥(密钥长度16位)
     */
    public static String generateRandomKey() {
        // Asks a fresh device for a key with length argument 16 and returns the result's value as
        // a string.
        return getDevice().generateKey(16, false, null).getValue();
    }

    /**
     * 加密方法
     *
     * @param key  密钥
     * @param text 加密的明文
     */
    public static String encryptToBase64(String key, String text) {
        // The key is hex text that HexCodec turns into raw key bytes, and the text is encoded in
        // the platform default charset. Base64.DEFAULT adds line breaks to the output, which
        // Base64.decode in decryptFromBase64 accepts.
        return Base64.encodeToString(BlockCipher.encrypt(HexCodec.decode(key.toCharArray()), text.getBytes()), Base64.DEFAULT);
    }

    /**
     * SHA256摘要
     * 三个字符串拼接后(长度为奇数时去掉最后一个字符)先解码为字节，再计算摘要，出错时返回null
     */
    public static String sha256Digest(String mpaId, String randomKey, String deviceHash) {
        try {
            String key = mpaId + randomKey + deviceHash;
            // For example, "abc" becomes "ab", which decodes to a single byte.
            if ((key.length() & 0x01) != 0) {
                key = key.substring(0, key.length() - 1);
            }

            byte[] message = HexCodec.decode(key.toCharArray());
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(message);
            byte[] hash = md.digest();

            return HexCodec.encode(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成mac
     */
    public static byte[] computeMac(byte[] key, byte[] first, byte[] second, boolean hashMac) {
        byte[] message = concatWithPrefix(first, second, hashMac);
        byte[][] blocks = splitBlocks(message);
        byte[] u = null;
        // Each block is encrypted with mode flag false. Every output except the last is XORed into
        // the next block before that block is encrypted, so the final output depends on all
        // earlier blocks. splitBlocks always yields at least one block, so u is set after the
        // loop.
        for (int i = 0; i < blocks.length; i++) {
            u = BlockCipher.encryptWithMode(key, blocks[i], false);
            if (i != blocks.length - 1) {
                blocks[i + 1] = HexUtils.xor(u, blocks[i + 1]);
            }
        }

        // Only the first 8 bytes of the last block's output form the MAC.
        byte[] tmp = new byte[8];
        System.arraycopy(u, 0, tmp, 0, tmp.length);
        return tmp;
    }

    /**
     * 拼接两个字节数组，hashMac为true时以first摘要的前20字节作为前缀
     *
     * @param first  第一个字节数组
     * @param second 第二个字节数组
     */
    private static byte[] concatWithPrefix(byte[] first, byte[] second, boolean hashMac) {
        // Digest.digest yields 32 bytes, of which only the first 20 are copied. Without hashMac,
        // len is 0 and the empty array copies nothing.
        int len = hashMac ? 20 : 0;
        byte[] digest = hashMac ? Digest.digest(first) : new byte[0];

        byte[] result = new byte[first.length + len + second.length];
        System.arraycopy(digest, 0, result, 0, len);
        System.arraycopy(first, 0, result, len, first.length);
        System.arraycopy(second, 0, result, first.length + len, second.length);
        return result;
    }

    /**
     * 分块并在最后一块填充0x80及0x00
     */
    private static byte[][] splitBlocks(byte[] out) {
        // For a 20-byte message n = 1 and r = 4, so the second block holds 4 data bytes, then 0x80
        // and 11 zeros. A length that is a multiple of 16 still gets a final block of 0x80 and 15
        // zeros.
        int n = out.length / 16;
        int r = out.length % 16;
        byte[][] blocks = new byte[n + 1][16];
        for (int i = 0; i < blocks.length; i++) {
            System.arraycopy(out, i * 16, blocks[i], 0, i == n ? r : 16);
        }
        byte[] padding = new byte[]{(byte) 0x80, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00};
        System.arraycopy(padding, 0, blocks[n], r, 16 - r);
        return blocks;
    }

    /**
     * 获取加解密设备
     */
    private static HsmService getDevice() {
        // A new service is created on every call, so no device object is shared between helpers.
        return HsmFactory.create("HCEHSM_TYPE_EMU_100");
    }

    /**
     * 解密方法
     *
     * @param key  密钥字符串
     * @param text 待解密的密文(base64编码)
     */
    public static String decryptFromBase64(String key, String text) {
        // Any exception, such as invalid Base64, reaches the caller. The result string uses the
        // platform default charset.
        byte[] result = BlockCipher.decrypt(HexCodec.decode(key.toCharArray()), Base64.decode(text, Base64.DEFAULT));
        return new String(result);
    }

    /**
     * 使用主密钥加密
     */
    public static String encryptWithMasterKey(String masterKey, String text) {
        // Wraps masterKey in an HsmKeyRef and returns the value of the device's computeMac over
        // text. Both index strings are passed as given.
        HsmKeyRef keyRef = new HsmKeyRef(masterKey, "HCEHSM_IDX_MK_EMU");
        return getDevice().computeMac(keyRef, text, "HCEHSM_IDX_TMP_EMU").getValue();
    }

    /**
     * 安全解密方法，如果异常返回null
     *
     * @param key  密钥字符串
     * @param text 待解密的密文(base64编码)
     */
    public static String decryptSafe(String key, String text) {
        try {
            byte[] result = BlockCipher.decrypt(HexCodec.decode(key.toCharArray()), Base64.decode(text, Base64.DEFAULT));
            return new String(result);
        } catch (Exception e) {

        }
        return null;
    }
}
