package com.brinevik.nfc3_0.status.channel;

import android.nfc.tech.IsoDep;

import com.brinevik.nfc3_0.HexConverter;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * IsoDep卡通道：组装APDU指令并发送给卡片
 */
public class IsoDepChannel {

    private IsoDep isoDep;

    public IsoDepChannel(IsoDep tag) {
        this.isoDep = tag;
    }

    public IsoDep getIsoDep() {
        return isoDep;
    }

    public boolean isConnected() {
        return isoDep.isConnected();
    }

    public void connect() throws IOException {
        isoDep.connect();
    }

    public void close() throws IOException {
        isoDep.close();
    }

    public CardResponse transceive(byte[] command) throws IOException {
        return new CardResponse(isoDep.transceive(command));
    }

    /**
     * 按文件标识符选择文件
     */
    public CardResponse selectFile(byte[] fileId) throws IOException {
        return transceive(command(0x00, 0xA4, 0x00, 0x00, fileId, true));
    }

    /**
     * 按名称(DF名)选择
     */
    public CardResponse selectByName(byte[] name) throws IOException {
        return transceive(command(0x00, 0xA4, 0x04, 0x00, name, true));
    }

    /**
     * 按AID选择应用
     */
    public CardResponse selectApplication(byte[] aid) throws IOException {
        return selectByName(aid);
    }

    public CardResponse readRecord(int sfi, int record) throws IOException {
        return transceive(new byte[]{0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 0x04), 0x00});
    }

    public CardResponse getData(short tag) throws IOException {
        return transceive(new byte[]{(byte) 0x80, (byte) 0xCA, (byte) (tag >> 8), (byte) tag, 0x00});
    }

    public CardResponse sendGpo(byte[] pdolData) throws IOException {
        return transceive(command(0x80, 0xA8, 0x00, 0x00, pdolData, true));
    }

    /**
     * 第一次GENERATE AC，请求ARQC
     */
    public CardResponse generateAc(String cdolData) throws IOException {
        return transceive(command(0x80, 0xAE, 0x80, 0x00, HexConverter.hexToBytes(cdolData), true));
    }

    /**
     * 第二次GENERATE AC，请求TC
     */
    public CardResponse generateSecondAc(String cdolData) throws IOException {
        return transceive(command(0x80, 0xAE, 0x40, 0x00, HexConverter.hexToBytes(cdolData), true));
    }

    public CardResponse externalAuthenticate(String authData) throws IOException {
        return transceive(command(0x00, 0x82, 0x00, 0x00, HexConverter.hexToBytes(authData), false));
    }

    private static byte[] command(int cla, int ins, int p1, int p2, byte[] data, boolean le) {
        ByteBuffer buffer = ByteBuffer.allocate(data.length + (le ? 6 : 5));
        buffer.put((byte) cla).put((byte) ins).put((byte) p1).put((byte) p2).put((byte) data.length).put(data);
        if (le) {
            buffer.put((byte) 0x00);
        }
        return buffer.array();
    }

}
