package cc.obvito.sdk.util;

/**
 * 十六进制编解码(小写)
 */
public class HexCodec {

    public static byte[] decode(char[] hex) {
        if ((hex.length & 0x01) != 0) {
            throw new IllegalArgumentException("odd number of hex characters");
        }
        byte[] result = new byte[hex.length / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex[2 * i], 16);
            int low = Character.digit(hex[2 * i + 1], 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("illegal hex character");
            }
            result[i] = (byte) (high << 4 | low);
        }
        return result;
    }

    public static String encode(byte[] data) {
        return BytesUtils.bytesToHex(data, 0, data.length).toLowerCase();
    }
}
