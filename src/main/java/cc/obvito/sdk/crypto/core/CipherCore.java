package cc.obvito.sdk.crypto.core;

import java.util.Arrays;

/**
 * 分组密码核心：SM4(GB/T 32907)，ECB方式，16字节分组。
 * 上下文的encryptMode为true时加密做PKCS#7填充、解密去除填充；为false时数据须为整数个分组。
 */
public class CipherCore {
    private static final int[] SBOX = {
            0xd6, 0x90, 0xe9, 0xfe, 0xcc, 0xe1, 0x3d, 0xb7, 0x16, 0xb6, 0x14, 0xc2, 0x28, 0xfb, 0x2c, 0x05,
            0x2b, 0x67, 0x9a, 0x76, 0x2a, 0xbe, 0x04, 0xc3, 0xaa, 0x44, 0x13, 0x26, 0x49, 0x86, 0x06, 0x99,
            0x9c, 0x42, 0x50, 0xf4, 0x91, 0xef, 0x98, 0x7a, 0x33, 0x54, 0x0b, 0x43, 0xed, 0xcf, 0xac, 0x62,
            0xe4, 0xb3, 0x1c, 0xa9, 0xc9, 0x08, 0xe8, 0x95, 0x80, 0xdf, 0x94, 0xfa, 0x75, 0x8f, 0x3f, 0xa6,
            0x47, 0x07, 0xa7, 0xfc, 0xf3, 0x73, 0x17, 0xba, 0x83, 0x59, 0x3c, 0x19, 0xe6, 0x85, 0x4f, 0xa8,
            0x68, 0x6b, 0x81, 0xb2, 0x71, 0x64, 0xda, 0x8b, 0xf8, 0xeb, 0x0f, 0x4b, 0x70, 0x56, 0x9d, 0x35,
            0x1e, 0x24, 0x0e, 0x5e, 0x63, 0x58, 0xd1, 0xa2, 0x25, 0x22, 0x7c, 0x3b, 0x01, 0x21, 0x78, 0x87,
            0xd4, 0x00, 0x46, 0x57, 0x9f, 0xd3, 0x27, 0x52, 0x4c, 0x36, 0x02, 0xe7, 0xa0, 0xc4, 0xc8, 0x9e,
            0xea, 0xbf, 0x8a, 0xd2, 0x40, 0xc7, 0x38, 0xb5, 0xa3, 0xf7, 0xf2, 0xce, 0xf9, 0x61, 0x15, 0xa1,
            0xe0, 0xae, 0x5d, 0xa4, 0x9b, 0x34, 0x1a, 0x55, 0xad, 0x93, 0x32, 0x30, 0xf5, 0x8c, 0xb1, 0xe3,
            0x1d, 0xf6, 0xe2, 0x2e, 0x82, 0x66, 0xca, 0x60, 0xc0, 0x29, 0x23, 0xab, 0x0d, 0x53, 0x4e, 0x6f,
            0xd5, 0xdb, 0x37, 0x45, 0xde, 0xfd, 0x8e, 0x2f, 0x03, 0xff, 0x6a, 0x72, 0x6d, 0x6c, 0x5b, 0x51,
            0x8d, 0x1b, 0xaf, 0x92, 0xbb, 0xdd, 0xbc, 0x7f, 0x11, 0xd9, 0x5c, 0x41, 0x1f, 0x10, 0x5a, 0xd8,
            0x0a, 0xc1, 0x31, 0x88, 0xa5, 0xcd, 0x7b, 0xbd, 0x2d, 0x74, 0xd0, 0x12, 0xb8, 0xe5, 0xb4, 0xb0,
            0x89, 0x69, 0x97, 0x4a, 0x0c, 0x96, 0x77, 0x7e, 0x65, 0xb9, 0xf1, 0x09, 0xc5, 0x6e, 0xc6, 0x84,
            0x18, 0xf0, 0x7d, 0xec, 0x3a, 0xdc, 0x4d, 0x20, 0x79, 0xee, 0x5f, 0x3e, 0xd7, 0xcb, 0x39, 0x48};
    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};
    private static final int[] CK = new int[32];

    static {
        // CK的第j字节为(4i+j)×7 mod 256
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 4; j++) {
                CK[i] = CK[i] << 8 | (((4 * i + j) * 7) & 0xFF);
            }
        }
    }

    /**
     * 加密轮密钥
     */
    public void initEncryptKey(CipherContext ctx, byte[] key) {
        ctx.round = 1;
        expandKey(ctx.keyWords, key);
    }

    /**
     * 解密轮密钥(加密轮密钥逆序)
     */
    public void initDecryptKey(CipherContext ctx, byte[] key) {
        ctx.round = 0;
        expandKey(ctx.keyWords, key);
        for (int i = 0; i < 16; i++) {
            long tmp = ctx.keyWords[i];
            ctx.keyWords[i] = ctx.keyWords[31 - i];
            ctx.keyWords[31 - i] = tmp;
        }
    }

    /**
     * 按上下文加密或解密数据
     */
    public byte[] process(CipherContext ctx, byte[] data) {
        boolean encrypt = ctx.round == 1;
        byte[] input = ctx.encryptMode && encrypt ? pad(data) : data;
        if (input.length % 16 != 0) {
            throw new IllegalArgumentException("data is not a whole number of blocks");
        }
        byte[] output = new byte[input.length];
        for (int offset = 0; offset < input.length; offset += 16) {
            cryptBlock(ctx.keyWords, input, offset, output);
        }
        return ctx.encryptMode && !encrypt ? unpad(output) : output;
    }

    /**
     * 密钥扩展；不足16字节的密钥(如空串)以0补足
     */
    private static void expandKey(long[] keyWords, byte[] key) {
        byte[] k = Arrays.copyOf(key, 16);
        int[] w = new int[4];
        for (int i = 0; i < 4; i++) {
            w[i] = readInt(k, 4 * i) ^ FK[i];
        }
        for (int i = 0; i < 32; i++) {
            int t = tau(w[(i + 1) % 4] ^ w[(i + 2) % 4] ^ w[(i + 3) % 4] ^ CK[i]);
            w[i % 4] ^= t ^ Integer.rotateLeft(t, 13) ^ Integer.rotateLeft(t, 23);
            keyWords[i] = w[i % 4] & 0xFFFFFFFFL;
        }
    }

    private static void cryptBlock(long[] keyWords, byte[] in, int offset, byte[] out) {
        int[] x = new int[4];
        for (int i = 0; i < 4; i++) {
            x[i] = readInt(in, offset + 4 * i);
        }
        for (int i = 0; i < 32; i++) {
            int t = tau(x[(i + 1) % 4] ^ x[(i + 2) % 4] ^ x[(i + 3) % 4] ^ (int) keyWords[i]);
            x[i % 4] ^= t ^ Integer.rotateLeft(t, 2) ^ Integer.rotateLeft(t, 10)
                    ^ Integer.rotateLeft(t, 18) ^ Integer.rotateLeft(t, 24);
        }
        // 反序输出X35..X32
        for (int i = 0; i < 4; i++) {
            int v = x[3 - i];
            for (int j = 0; j < 4; j++) {
                out[offset + 4 * i + j] = (byte) (v >>> (24 - 8 * j));
            }
        }
    }

    private static int tau(int a) {
        return SBOX[a >>> 24] << 24 | SBOX[(a >>> 16) & 0xFF] << 16 | SBOX[(a >>> 8) & 0xFF] << 8 | SBOX[a & 0xFF];
    }

    private static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xFF) << 24 | (b[offset + 1] & 0xFF) << 16 | (b[offset + 2] & 0xFF) << 8 | (b[offset + 3] & 0xFF);
    }

    private static byte[] pad(byte[] data) {
        int p = 16 - data.length % 16;
        byte[] out = Arrays.copyOf(data, data.length + p);
        Arrays.fill(out, data.length, out.length, (byte) p);
        return out;
    }

    private static byte[] unpad(byte[] data) {
        if (data.length == 0) {
            return data;
        }
        int p = data[data.length - 1] & 0xFF;
        if (p < 1 || p > 16) {
            throw new IllegalArgumentException("bad padding");
        }
        return Arrays.copyOf(data, data.length - p);
    }
}
