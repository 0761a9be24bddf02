package com.brinevik.nfc3_0.card.session;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.ResultCode;
import com.brinevik.nfc3_0.card.app.CardApp;
import com.brinevik.nfc3_0.emv.CardCommands;
import com.brinevik.nfc3_0.emv.ResultCallback;
import com.brinevik.nfc3_0.emv.result.RecordResult;
import com.brinevik.nfc3_0.reader.CardReader;
import com.brinevik.nfc3_0.status.CardException;
import com.brinevik.nfc3_0.status.channel.CardResponse;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPU、ED卡(电子存折)会话：读卡号、余额、交易明细，圈存
 */
public class CardSession extends CardApp {

    /**
     * 电子存折应用目录(ADF)
     */
    private static final byte[] ADF_ID = {0x10, 0x01};
    /**
     * 交易明细文件短标识
     */
    private static final String RECORD_SFI = "18";

    private String cardNo;
    private String cardInnerNo;
    private int recordNumber = 10;
    private List<RecordResult> records = new ArrayList<>();

    public CardSession(CardReader reader) {
        super(reader);
        commands.add(new CardCommands(false));
    }

    @Override
    public void initialize(IsoDepChannel channel) throws CardException, IOException {
        this.channel = channel;
        CardResponse response = channel.selectFile(ADF_ID);
        if (!response.isSuccess()) {
            throw new CardException(response.getStatus());
        }
        // 公共应用基本数据文件(SFI 0x15)：发卡方标识(8) 应用类型(1) 版本(1) 应用序列号(10) ...
        response = channel.transceive(new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00});
        if (!response.isSuccess()) {
            throw new CardException(response.getStatus());
        }
        String data = HexConverter.bytesToHexString(response.getData());
        cardInnerNo = data.substring(20, 40);
        // 卡面号为应用序列号的后16位
        cardNo = cardInnerNo.substring(4);
    }

    /**
     * 圈存初始化
     *
     * @param transSer 密钥索引
     * @param amount   金额(分)
     * @param checkVal 终端机编号
     */
    public void initializeForLoad(String transSer, String amount, String checkVal) throws CardException, IOException {
        credit(transSer, amount, checkVal);
    }

    /**
     * 圈存
     *
     * @param date 交易日期
     * @param time 交易时间
     * @param mac2 后台算出的MAC2
     */
    public void creditForLoad(String date, String time, String mac2) throws CardException, IOException {
        debit(date, time, mac2);
    }

    public String getTacStr() {
        return resultJson == null ? null : resultJson.optString("tacStr", null);
    }

    public String getTransNo() {
        return resultJson == null ? null : resultJson.optString("transNo", null);
    }

    public String getTransTac() {
        return sessionKey;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardInnerNo() {
        return cardInnerNo;
    }

    public void setRecordNumber(String number) {
        recordNumber = Integer.parseInt(number);
    }

    /**
     * 读交易明细，到"记录没找到"为止，最多recordNumber条
     */
    public void readTransRecords() throws CardException, IOException {
        records.clear();
        final short[] status = {0};
        for (int index = 1; index <= recordNumber && status[0] == 0; index++) {
            commands.get(0).readRecord(channel, RECORD_SFI, HexConverter.byteToHex((byte) index), new ResultCallback<RecordResult>() {
                @Override
                public void onResult(ResultCode code, RecordResult result) {
                    if (code == ResultCode.SUCCESS) {
                        records.add(result);
                    } else {
                        status[0] = result.getStatus();
                    }
                }
            });
        }
        if (status[0] != 0 && status[0] != 0x6A83) {
            throw new CardException(status[0]);
        }
    }

    public JSONObject getTransInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cpuCardNo", cardNo);
        JSONArray array = new JSONArray();
        for (RecordResult record : records) {
            array.put(record.toJson());
        }
        json.put("trans", array);
        json.put("state", "0");
        return json;
    }

    public String getCardInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("cpuCardNo", cardNo);
            json.put("cardInnerNo", cardInnerNo);
            json.put("balance", getBalance(true));
            json.put("state", "0");
        } catch (JSONException e) {
        }
        return json.toString();
    }

}
