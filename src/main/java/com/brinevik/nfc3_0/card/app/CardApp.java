/*
 * Holds the channel, AID and command list of a card application and forwards balance, credit and
 * debit requests to the first CardCommands in commands, storing what the callbacks return in
 * fields. Subclasses supply initialize, which must set channel before credit, debit or
 * getBalance(true) can send anything. commands starts empty, so something must add a CardCommands
 * before these methods run.
 */
package com.brinevik.nfc3_0.card.app;

import com.brinevik.nfc3_0.ResultCode;
import com.brinevik.nfc3_0.emv.CardCommands;
import com.brinevik.nfc3_0.emv.ResultCallback;
import com.brinevik.nfc3_0.emv.result.BalanceResult;
import com.brinevik.nfc3_0.emv.result.DataResult;
import com.brinevik.nfc3_0.emv.result.TransResult;
import com.brinevik.nfc3_0.reader.CardReader;
import com.brinevik.nfc3_0.status.CardException;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 金融电子交易标识基类
 */
public abstract class CardApp {

    /**
     * Filled by credit from the TransResult, whatever result code the callback receives.
     */
    protected JSONObject resultJson;
    protected IsoDepChannel channel;
    public ArrayList<CardCommands> commands;
    protected String aid;
    protected CardReader context;
    /**
     * Set by debit only when the card answers with success.
     */
    protected String sessionKey;
    private double balance;

    public CardApp(CardReader reader) {
        this.context = reader;
        commands = new ArrayList<>();
    }

    /**
     * With read false this returns the stored value, 0.0 before any read. With read true,
     * readBalance calls the callback before it returns, so balance is already updated at the
     * return; the result code is not checked. An IOException stores -1 instead.
     */
    public double getBalance(boolean read) {
        if (!read) return balance;
        try {
            commands.get(0).readBalance(channel, new ResultCallback<BalanceResult>() {
                @Override
                public void onResult(ResultCode code, BalanceResult result) {
                    balance = result.getBalance();
                }
            });
        } catch (IOException e) {
            balance = -1;
        }
        return balance;
    }

    /**
     * 应用初始化
     *
     * @param channel 卡通道
     * @throws CardException 卡数据异常
     * @throws IOException   通讯异常
     */
    public abstract void initialize(IsoDepChannel channel) throws CardException, IOException;

    /**
     * 发送圈存请求
     *
     * @param transSer 交易流水
     * @param amount   金额
     * @param checkVal 校验码
     * @throws CardException 卡数据异常
     * @throws IOException   通讯异常
     */
    public void credit(String transSer, String amount, String checkVal) throws CardException, IOException {
        commands.get(0).credit(channel, transSer, amount, checkVal, new ResultCallback<TransResult>() {
            @Override
            public void onResult(ResultCode code, TransResult result) {
                resultJson = result.toJson();
            }
        });
    }

    /**
     * 发送扣款请求
     *
     * @param ranNum  随机数
     * @param amount  金额
     * @param termNum 终端编号
     * @throws CardException 卡数据异常
     * @throws IOException   通讯异常
     */
    public void debit(String ranNum, String amount, String termNum) throws CardException, IOException {
        commands.get(0).debit(channel, ranNum, amount, termNum, new ResultCallback<DataResult>() {
            @Override
            public void onResult(ResultCode code, DataResult result) {
                if (code == ResultCode.SUCCESS) sessionKey = result.getData();
            }
        });
    }

    public String getAid() {
        return this.aid;
    }

}
