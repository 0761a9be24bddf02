package cc.obvito.sdk.util;

/**
 * 十六进制工具类
 */
public class HexUtils {

    /**
     * 字节转大写十六进制串
     */
    public static String toHexString(byte[] data) {
        return BytesUtils.bytesToHex(data, 0, data.length);
    }

    /**
     * 十六进制串转字节
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * 按位异或，长度取较短者
     */
    public static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }
}
