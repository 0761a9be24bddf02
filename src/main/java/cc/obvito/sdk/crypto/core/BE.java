package cc.obvito.sdk.crypto.core;

/**
 * 整数与字节数组互转，低字节在前(摘要核心再翻转为高字节在前)
 */
public class BE {

    public static byte[] uint32ToByte(int value) {
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    public static byte[] uint64ToByte(long value) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    public static int readUINT32(byte[] bytes) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }
}
