/*
 * Turns one raw transaction record into display strings and an amount, and exposes them as JSON.
 */
package com.brinevik.nfc3_0.emv;

import com.brinevik.nfc3_0.HexConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfo {

    private String date;
    private String time;
    private double amount;
    private String type;

    public BalanceInfo(byte[] bytes) {
        String data = HexConverter.bytesToHexString(bytes);
        // With the record as hex, chars 0 to 6 become three 2-digit groups joined by / and chars 6
        // to 12 three groups joined by :. Chars 12 to 24 are read as decimal hundredths, so
        // 000000001500 gives 15.0, and chars 84 to 86 (byte 42) give type. A record shorter than
        // 43 bytes throws.
        date = new StringBuffer(20).append(data.substring(0, 2)).append("/").append(data.substring(2, 4)).append("/").append(data.substring(4, 6)).toString();
        time = new StringBuffer().append(data.substring(6, 8)).append(":").append(data.substring(8, 10)).append(":").append(data.substring(10, 12)).toString();
        amount = Double.parseDouble(data.substring(12, 24)) / 100;
        type = data.substring(84, 86);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("date", date);
            json.put("time", time);
            json.put("authMoney", amount);
            json.put("type", type);
        } catch (JSONException e) {

        }
        return json;
    }

}
