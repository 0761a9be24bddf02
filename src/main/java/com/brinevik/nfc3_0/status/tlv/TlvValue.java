package com.brinevik.nfc3_0.status.tlv;

import com.brinevik.nfc3_0.HexConverter;

/**
 * BER-TLV的值(Value)
 */
public class TlvValue {

    private byte[] bytes;

    public TlvValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String toHexString() {
        return HexConverter.bytesToHexString(bytes);
    }

}
