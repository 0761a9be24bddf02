package com.brinevik.nfc3_0.emv.result;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.channel.CardResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条电子钱包/存折交易明细(23字节)：交易序号(2) 透支限额(3) 交易金额(4) 交易类型(1) 终端机编号(6) 日期(4) 时间(3)
 */
public class RecordResult {

    private String data;
    private short status;

    public RecordResult(CardResponse response) {
        data = HexConverter.bytesToHexString(response.getData());
        status = response.getStatus();
    }

    public short getStatus() {
        return status;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("transNo", data.substring(0, 4));
        json.put("authMoney", Integer.parseInt(data.substring(10, 18), 16) / 100.0);
        json.put("type", data.substring(18, 20));
        json.put("terminal", data.substring(20, 32));
        json.put("date", data.substring(32, 40));
        json.put("time", data.substring(40, 46));
        return json;
    }

}
