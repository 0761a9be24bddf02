/*
 * Supplies the compression step of a hash with a 32-byte state. hashPair turns the state and a
 * 64-byte block into 8 and 16 words, and compress expands the block and runs 64 rounds. The round
 * result is XORed with the incoming state. padMessage builds the final tail: a 0x80 marker, zeros,
 * and an 8-byte bit length. Rotations go through rotateLeftBytes, which moves whole bytes and then
 * carries bits across neighbouring bytes.
 */
package cc.obvito.sdk.crypto.core;

public class DigestCore {
    /**
     * DigestStream clones this array before updating, so instances never write into it.
     */
    public final static byte[] initState = new byte[]{0x73, (byte) 0x80, 0x16, 0x6F, 0x49, 0x14,
            (byte) 0xB2, (byte) 0xB9, 0x17, 0x24, 0x42,
            (byte) 0xD7, (byte) 0xDA, (byte) 0x8A, 0x06,
            0x00, (byte) 0xA9, 0x6F, 0x30, (byte) 0xBC,
            0x16, 0x31, 0x38, (byte) 0xAA, (byte) 0xE3,
            (byte) 0x8D, (byte) 0xEE, 0x4D, (byte) 0xB0,
            (byte) 0xFB, 0x0E, 0x4E};

    public static int[] roundConstants = new int[64];

    static {
        for (int i = 0; i < 16; i++) {
            roundConstants[i] = 0x79CC4519;
        }
        for (int i = 16; i < 64; i++) {
            roundConstants[i] = 0x7A879D8A;
        }
    }

    /**
     * 数据扩展
     */
    private static int[][] expandMessage(int[] message) {
        int[] w = new int[68];
        int[] wp = new int[64];

        for (int i = 0; i < message.length; i++) {
            w[i] = message[i];
        }

        // Each new word mixes five earlier ones, so the 52 extra words must be built in increasing
        // order.
        for (int i = 16; i < 68; i++) {
            w[i] = permuteP1(w[i - 16] ^ w[i - 9] ^ rotateLeftBytes(w[i - 3], 15)) ^
                    rotateLeftBytes(w[i - 13], 7) ^ w[i - 6];
        }

        // Pairing each word with the one four places later is why w needs 68 entries for 64
        // rounds.
        for (int i = 0; i < 64; i++) {
            wp[i] = w[i] ^ w[i + 4];
        }

        return new int[][]{w, wp};
    }

    /**
     * 向左循环移位
     */
    public static int rotateLeft(int x, int shift) {
        int n = shift;
        return (x << n) | (x >> (32 - n));
    }

    /**
     * P1变换
     */
    private static int permuteP1(int x) {
        int zleft15bytes = rotateLeftBytes(x, 15);
        int zleft23bytes = rotateLeftBytes(x, 23);
        return zleft15bytes ^ x ^ zleft23bytes;
    }

    /**
     * P0 变换
     */
    private static int permuteP0(int x) {
        int zleft9 = rotateLeft(x, 9);
        int zleft9bytes = rotateLeftBytes(x, 9);
        int zleft17 = rotateLeft(x, 17);
        int zleft17bytes = rotateLeftBytes(x, 17);
        // Returns x XORed with its 9- and 17-position rotations, while permuteP1 uses 15 and 23.
        return zleft9bytes ^ x ^ zleft17bytes;
    }

    /**
     * 左字节循环移位
     */
    private static int rotateLeftBytes(int value, int shift) {
        // The shift is split into whole bytes and leftover bits: 15 gives n = 1 and m = 7, and 12
        // gives n = 1 and m = 4. A multiple of 8 skips the bit step.
        shift = shift % 32;
        byte[] bytes = wordToBytes(value);
        int n = shift / 8;
        int m = shift % 8;

        // 循环移位
        if (n > 0) {
            bytes = cyclicShiftBytes(bytes, n);
        }

        if (m > 0) {
            bytes = rotateBitsInBytes(bytes, m);
        }

        return bytesToInt(bytes);
    }

    /**
     * 压缩函数
     *
     * @param stat    原始数据
     * @param message 分块数据块
     */
    public static int[] compress(int[] stat, int[] message) {
        int a = stat[0];
        int b = stat[1];
        int c = stat[2];
        int d = stat[3];
        int e = stat[4];
        int f = stat[5];
        int g = stat[6];
        int h = stat[7];

        int ss1, ss2, tt1, tt2;
        int[][] expandedMessages = expandMessage(message);
        int[] w = expandedMessages[0];
        int[] wp = expandedMessages[1];

        // All eight register assignments read values from the previous round, so their order
        // matters. For example, d takes c before c is replaced.
        for (int j = 0; j < 64; j++) {
            ss1 = rotateLeftBytes(rotateLeftBytes(a, 12) + e + rotateLeftBytes(roundConstants[j], j), 7);
            ss2 = ss1 ^ rotateLeftBytes(a, 12);
            tt1 = ffFunction(a, b, c, j) + d + ss2 + wp[j];
            tt2 = ggFunction(e, f, g, j) + h + ss1 + w[j];
            d = c;
            c = rotateLeftBytes(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeftBytes(f, 19);
            f = e;
            e = permuteP0(tt2);
        }

        return new int[]{a ^ stat[0],
                b ^ stat[1],
                c ^ stat[2],
                d ^ stat[3],
                e ^ stat[4],
                f ^ stat[5],
                g ^ stat[6],
                h ^ stat[7]};
    }

    /**
     * 将原消息进行padding及扩充
     */
    public static byte[] padMessage(byte[] block, int blockCount) {
        // n counts padding bits, including the 0x80 bit. For 3 bytes, 448 - 25 = 423, and adding 1
        // gives 53 bytes, for a total of 3 + 53 + 8 = 64. For 56 bytes n is -1, so the 960 branch
        // gives 512 bits and a 128-byte result.
        int n = (448 - (block.length * 8 + 1) % 512);
        if (n < 0) {
            n = (960 - (block.length * 8 + 1) % 512);
        }
        n += 1;
        byte[] bPadding = new byte[n / 8];
        bPadding[0] = (byte) 0x80;
        // The length counts the bytes here plus 512 bits for each block already compressed.
        long length = block.length * 8 + blockCount * 512;
        byte[] bLength = reverseBytes(BE.uint64ToByte(length));
        byte[] apending = new byte[block.length + bPadding.length + 8];
        int pos = 0;

        System.arraycopy(block, 0, apending, pos, block.length);
        pos += block.length;
        System.arraycopy(bPadding, 0, apending, pos, bPadding.length);
        pos += bPadding.length;
        System.arraycopy(bLength, 0, apending, pos, bLength.length);
        return apending;
    }

    /**
     * j的FF函数
     */
    private static int ffFunction(int x, int y, int z, int j) {
        // Rounds 0 to 15 use plain XOR. Later rounds use majority here and choose in ggFunction.
        if (j >= 0 && j <= 15) {
            return xorThree(x, y, z);
        } else {
            return majority(x, y, z);
        }
    }

    /**
     * j的GG函数
     */
    private static int ggFunction(int x, int y, int z, int j) {
        if (j >= 0 && j <= 15) {
            return xorThree(x, y, z);
        } else {
            return choose(x, y, z);
        }
    }

    /**
     * 将word转换为byte数组
     */
    private static byte[] wordToBytes(int word) {
        // Reverses what BE.uint32ToByte gives. bytesToInt reverses again before BE.readUINT32, so
        // the two conversions mirror each other.
        return reverseBytes(BE.uint32ToByte(word));
    }

    private static int xorThree(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * 翻转字节数组
     */
    private static byte[] reverseBytes(byte[] bytes) {
        byte[] ret = new byte[bytes.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = bytes[ret.length - i - 1];
        }
        return ret;
    }

    /**
     * 将字节数组转换为int
     */
    private static int bytesToInt(byte[] bytes) {
        return BE.readUINT32(reverseBytes(bytes));
    }

    /**
     * 循环向左进行原字节移位
     */
    private static byte[] cyclicShiftBytes(byte[] bytes, int n) {
        byte[] ret = new byte[bytes.length];
        // For example, [b0, b1, b2, b3] with n = 1 becomes [b1, b2, b3, b0].
        System.arraycopy(bytes, n, ret, 0, bytes.length - n);
        System.arraycopy(bytes, 0, ret, bytes.length - n, n);
        return ret;
    }

    /**
     * 循环向左移位
     */
    private static byte[] rotateBitsInBytes(byte[] bytes, int n) {
        byte[] tmp = new byte[bytes.length];
        for (int i = 0; i < tmp.length; i++) {
            // Each byte takes its own byte shifted left by n plus the top n bits of the next byte,
            // with the last byte borrowing from the first. n is 1 to 7 here because
            // rotateLeftBytes calls this only when m > 0.
            tmp[i] = (byte) (((bytes[i] & 0xFF) << n) | ((bytes[(i + 1) % tmp.length] & 0xFF) >> (8 - n)));
        }
        return tmp;
    }

    /**
     * majority函数
     */
    private static int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * choose函数
     */
    private static int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    /**
     * 用数据块对状态进行压缩计算
     *
     * @param stat  当前状态
     * @param block 数据块
     */
    public static byte[] hashPair(byte[] stat, byte[] block) {
        // stat must be 32 bytes and block 64 bytes, giving 8 state words and 16 message words.
        return intsToBytes(compress(bytesToInts(stat), bytesToInts(block)));
    }

    /**
     * 将整数数组转换为字节数组
     */
    private static byte[] intsToBytes(int[] ints) {
        byte[] ret = new byte[ints.length * 4];
        for (int i = 0; i < ints.length; i++) {
            System.arraycopy(wordToBytes(ints[i]), 0, ret, i * 4, 4);
        }
        return ret;
    }

    /**
     * 将字节数组转换为整数数组
     */
    private static int[] bytesToInts(byte[] bytes) {
        int[] ret = new int[bytes.length / 4];
        byte[] word = new byte[4];
        for (int i = 0; i < bytes.length; i += 4) {
            System.arraycopy(bytes, i, word, 0, word.length);
            ret[i / 4] = bytesToInt(word);
        }
        return ret;
    }
}
