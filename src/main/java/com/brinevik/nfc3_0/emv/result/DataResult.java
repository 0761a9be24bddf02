package com.brinevik.nfc3_0.emv.result;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.channel.CardResponse;

/**
 * 卡片返回的数据域，16进制字符串
 */
public class DataResult {

    private String data;

    public DataResult(CardResponse response) {
        data = HexConverter.bytesToHexString(response.getData());
    }

    public String getData() {
        return data;
    }

}
