package com.brinevik.nfc3_0.status.channel;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.StatusWord;

import java.util.Arrays;

/**
 * 卡片响应：数据域加两字节状态字
 */
public class CardResponse {

    private byte[] data;
    private short status;

    public CardResponse(byte[] response) {
        // A reply shorter than the two status bytes gets 0x1000, the status for a bad response.
        if (response == null || response.length < 2) {
            data = new byte[0];
            status = 0x1000;
        } else {
            data = Arrays.copyOf(response, response.length - 2);
            status = (short) HexConverter.bytesToInt(response[response.length - 2], response[response.length - 1]);
        }
    }

    public byte[] getData() {
        return data;
    }

    public short getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return StatusWord.isSuccess(status);
    }

}
