package com.brinevik.nfc3_0.emv.result;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.channel.CardResponse;

/**
 * 读余额结果：4字节余额，单位分
 */
public class BalanceResult {

    private double balance;

    public BalanceResult(CardResponse response) {
        // 失败时数据域为空，余额为0
        balance = HexConverter.bytesToInt(response.getData()) / 100.0;
    }

    public double getBalance() {
        return balance;
    }

}
