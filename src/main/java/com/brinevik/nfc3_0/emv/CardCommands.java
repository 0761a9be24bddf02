/*
 * Builds fixed-layout APDUs for balance, record read, credit and debit, sends each on the given
 * channel and passes the outcome to the callback before returning. loadMode only changes the P2
 * byte of the balance and credit commands. Each method blocks on transceive and reports SUCCESS or
 * FAILURE from the response status, except debit, which throws on failure.
 */
package com.brinevik.nfc3_0.emv;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.ResultCode;
import com.brinevik.nfc3_0.emv.result.BalanceResult;
import com.brinevik.nfc3_0.emv.result.DataResult;
import com.brinevik.nfc3_0.emv.result.RecordResult;
import com.brinevik.nfc3_0.emv.result.TransResult;
import com.brinevik.nfc3_0.status.CardException;
import com.brinevik.nfc3_0.status.channel.CardResponse;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class CardCommands {

    private boolean loadMode = false;

    public CardCommands(boolean loadMode) {
        this.loadMode = loadMode;
    }

    /**
     * 读取余额
     *
     * @param channel  通道
     * @param callback 回调
     */
    public void readBalance(IsoDepChannel channel, ResultCallback<BalanceResult> callback) throws IOException {
        // CLA 80, INS 5C, P1 00, P2 01 (02 in loadMode), Le 04: a header-only command that expects
        // 4 bytes back.
        byte[] sendData = new byte[5];
        sendData[0] = (byte) 0x80;
        sendData[1] = 0x5C;
        sendData[2] = 0x00;
        sendData[3] = 0x01;
        if (loadMode) {
            sendData[3] = 0x02;
        }
        sendData[4] = 0x04;
        CardResponse response = channel.transceive(sendData);
        // The callback gets a BalanceResult even on failure; an IOException from transceive means
        // it is never called.
        callback.onResult(response.isSuccess() ? ResultCode.SUCCESS : ResultCode.FAILURE, new BalanceResult(response));
    }

    /**
     * 读取交易记录
     *
     * @param channel  通道
     * @param sfi      文件索引
     * @param index    记录索引
     * @param callback 回调
     * @throws IOException 发送指令异常
     */
    public void readRecord(IsoDepChannel channel,String sfi,String index,ResultCallback<RecordResult> callback) throws IOException {
        // The five fixed bytes leave room for at most 3 bytes of index and sfi together; longer
        // hex input overflows the buffer with BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put((byte) 0x80);
        buffer.put((byte) 0x5A);
        buffer.put((byte) 0x00);
        buffer.put(HexConverter.hexToBytes(index));
        buffer.put((byte) 0x02);
        buffer.put(HexConverter.hexToBytes(sfi));
        buffer.put((byte) 0x08);
        CardResponse response=channel.transceive(buffer.array());
        callback.onResult(response.isSuccess() ? ResultCode.SUCCESS : ResultCode.FAILURE,new RecordResult(response));
    }

    /**
     * 发送圈存锁卡请求
     *
     * @param channel  通道
     * @param loadSer  圈存流水
     * @param amount   金额
     * @param checkVal 校验码
     * @param callback 回调
     */
    public void credit(IsoDepChannel channel, String loadSer, String amount, String checkVal, ResultCallback<TransResult> callback) throws CardException, IOException {
        StringBuffer data = new StringBuffer();
        data.append(loadSer);
        // amount is decimal, so a non-number throws NumberFormatException. It is converted to hex
        // and left-padded to 8 hex chars (4 bytes) by reversing, appending and reversing back; if
        // intToHex gives 5DC for 1500, the field becomes 000005DC.
        StringBuffer sb = new StringBuffer(HexConverter.intToHex(Integer.parseInt(amount)));
        if (sb.length() > 8) {
            throw new CardException("交易金额不符合规范,最大金额不能超过10万位");
        }
        sb = sb.reverse();
        data.append(sb.append("00000000", sb.length(), "00000000".length()).reverse().toString());
        data.append(checkVal);
        // The 6 extra bytes are the 5 header bytes plus the trailing Le 0x10; data must have an
        // even number of hex chars.
        ByteBuffer buffer = ByteBuffer.allocate(6 + data.length() / 2);
        buffer.put((byte) 0x80);
        buffer.put((byte) 0x50);
        buffer.put((byte) 0x00);
        buffer.put(loadMode ? (byte) 0x02:(byte)0x01);
        // Lc is fixed at 0x0B, which matches 11 data bytes: after the 4 amount bytes, loadSer and
        // checkVal share the other 7.
        buffer.put((byte) 0x0B);
        buffer.put(HexConverter.hexToBytes(data.toString()));
        buffer.put((byte) 0x10);
        CardResponse response = channel.transceive(buffer.array());
        callback.onResult(response.isSuccess() ? ResultCode.SUCCESS : ResultCode.FAILURE, new TransResult(response));
    }

    /**
     * 发送扣款请求
     *
     * @param channel  通道
     * @param ranNum   随机数
     * @param amount   金额
     * @param termNum  终端机编号
     * @param callback 回调
     */
    public void debit(IsoDepChannel channel, String ranNum, String amount, String termNum, ResultCallback<DataResult> callback) throws CardException, IOException {
        StringBuffer data = new StringBuffer();
        data.append(ranNum);
        // The parts are appended as given, with no padding or length check, so callers pass them
        // already formatted as hex.
        data.append(amount);
        data.append(termNum);
        ByteBuffer buffer = ByteBuffer.allocate(6 + data.length() / 2);
        buffer.put((byte) 0x80);
        buffer.put((byte) 0x52);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x0B);
        buffer.put(HexConverter.hexToBytes(data.toString()));
        buffer.put((byte) 0x04);
        CardResponse response = channel.transceive(buffer.array());
        // A failed status throws before the callback, so the callback only ever receives SUCCESS.
        if (!response.isSuccess()) {
            throw new CardException((short) 0x6901);
        }
        callback.onResult(response.isSuccess() ? ResultCode.SUCCESS : ResultCode.FAILURE, new DataResult(response));
    }

}
