/*
 * Feeds input through a 64-byte buffer into DigestCore. update compresses each full block, and
 * doFinal pads the bytes still held and compresses them. hashBuffer holds the running state and is
 * returned as the digest. nx counts the compressed blocks, which padMessage needs for the length
 * field.
 */
package cc.obvito.sdk.crypto.core;

/**
 * 摘要计算器按照以下的顺序阶段性的工作：
 * 1、调用一次或多次update，每次更新进行摘要计算
 * 2、调用doFinal，最后的摘要产生
 */
public class DigestStream {
    /**
     * Bytes waiting in buffer, from 0 to 64. A full buffer may wait until more input arrives or
     * doFinal runs.
     */
    private int bufferLength;
    private byte[] buffer = new byte[64];
    private byte[] hashBuffer = DigestCore.initState.clone();
    private int nx = 0;

    /**
     * 处理当前缓存中的数据块
     */
    private void processBufferedBlock() {
        byte[] tmp = new byte[64];

        // The loop runs once, compressing the single 64-byte buffer.
        for (int offSet = 0; offSet < 64; offSet += 64) {
            System.arraycopy(buffer, offSet, tmp, 0, tmp.length);
            compressBlock(tmp);
        }
        bufferLength = 0;
    }

    /**
     * hashBuffer变量非常重要，计算出的中间值和最终的计算结果
     * 都保存到该变量中。
     * compressBlock函数的作用是：用给定的数据块对hashBuffer中的
     * 状态进行压缩计算，并累加已处理的块数。
     */
    private void compressBlock(byte[] block) {
        // 计算摘要
        byte[] message = DigestCore.hashPair(hashBuffer, block);

        // 把摘要拷贝到hashBuffer的缓存部分
        System.arraycopy(message, 0, hashBuffer, 0, hashBuffer.length);
        nx = nx + 1;
    }

    /**
     * 进行最终的摘要计算，首先填充消息
     * 扩展，计算接着分块摘要，最后把摘
     * 要计算的结果放回到hashBuffer中。
     */
    private byte[] finalizeDigest() {
        byte[] tmp = new byte[64];
        byte[] buffer2 = new byte[bufferLength];

        System.arraycopy(buffer, 0, buffer2, 0, buffer2.length);
        //填充消息扩展
        buffer2 = DigestCore.padMessage(buffer2, nx);

        // 分块计算并拷贝最终的摘要
        for (int i = 0; i < buffer2.length; i += tmp.length) {
            System.arraycopy(buffer2, i, tmp, 0, tmp.length);
            compressBlock(tmp);
        }
        // The state array itself is returned and nothing is reset, so each instance serves only
        // one message.
        return hashBuffer;
    }

    public int doFinal(byte[] out, int outOff) {
        byte[] digest = finalizeDigest();
        // out needs room for 32 bytes from its start.
        System.arraycopy(digest, 0, out, 0, digest.length);
        return 32;
    }

    /**
     * 当一个摘要计算器创建好之后，可以调用多次该函数进行数据更新。
     * 该函数的作用是：把需要计算的数据保存到一个512位缓存块中,
     * 当512位数据准备好之后调用processBufferedBlock把当前缓存中
     * 的数据进行摘要计算并替换变量hashBuffer中的内容，然后继续
     * 把剩余数据拷贝到缓存区。
     */
    public void update(byte[] in, int inOff, int len) {
        int n = 64 - bufferLength;
        // The buffer is topped up and compressed, then 64-byte chunks are compressed while more
        // than 64 bytes remain, leaving 1 to 64 bytes in the buffer. With 10 bytes buffered and
        // len 150, 54 bytes fill the block, 64 more are compressed, and 32 stay.
        if (n < len) {
            System.arraycopy(in, inOff, buffer, bufferLength, n);
            len -= n;
            inOff += n;
            processBufferedBlock();
            while (len > 64) {
                System.arraycopy(in, inOff, buffer, 0, 64);
                len -= 64;
                inOff += 64;
                processBufferedBlock();
            }
        }
        System.arraycopy(in, inOff, buffer, bufferLength, len);
        bufferLength += len;
    }
}
