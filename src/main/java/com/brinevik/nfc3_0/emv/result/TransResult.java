package com.brinevik.nfc3_0.emv.result;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.channel.CardResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈存初始化结果：余额(4) 联机交易序号(2) 密钥版本(1) 算法标识(1) 伪随机数(4) MAC1(4)
 */
public class TransResult {

    private String data;

    public TransResult(CardResponse response) {
        data = response.isSuccess() ? HexConverter.bytesToHexString(response.getData()) : null;
    }

    /**
     * 成功时tacStr为整个响应数据(交给后台计算MAC2)，transNo为联机交易序号；失败时为空对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (data != null && data.length() == 32) {
                json.put("tacStr", data);
                json.put("transNo", data.substring(8, 12));
            }
        } catch (JSONException e) {
        }
        return json;
    }

}
