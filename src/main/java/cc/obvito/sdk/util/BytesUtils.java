package cc.obvito.sdk.util;

/**
 * 字节工具类
 */
public class BytesUtils {

    /**
     * 整数转两位(或更多位)大写十六进制
     */
    public static String intToHex(int value) {
        return String.format("%02X", value);
    }

    /**
     * 字节转八位二进制串，第1位为最高位
     */
    public static String byteToBits(byte value) {
        String bits = Integer.toBinaryString((value & 0xFF) | 0x100);
        return bits.substring(1);
    }

    /**
     * 在数据后追加状态字
     */
    public static byte[] appendTrailer(byte[] data, byte[] trailer) {
        byte[] result = new byte[data.length + trailer.length];
        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(trailer, 0, result, data.length, trailer.length);
        return result;
    }

    /**
     * 十六进制串转字节
     */
    public static byte[] toBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    /**
     * 字节转大写十六进制串
     */
    public static String bytesToHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
