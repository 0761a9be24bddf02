package com.brinevik.nfc3_0.status.tlv;

import com.brinevik.nfc3_0.HexConverter;

/**
 * BER-TLV的标签(Tag)
 */
public class ApduCommand {

    private byte[] bytes;

    public ApduCommand(byte tag) {
        this.bytes = new byte[]{tag};
    }

    public ApduCommand(short tag) {
        this.bytes = HexConverter.shortToBytes(tag);
    }

    public ApduCommand(byte[] tag) {
        this.bytes = tag;
    }

    byte[] getBytes() {
        return bytes;
    }

    /**
     * 标签的无符号数值，如9F4D为0x9F4D
     */
    public int toInt() {
        return HexConverter.bytesToInt(bytes);
    }

    /**
     * 构造类标签(首字节b6为1)内含其他TLV
     */
    boolean isConstructed() {
        return (bytes[0] & 0x20) != 0;
    }

}
