package com.brinevik.nfc3_0.emv;

import com.brinevik.nfc3_0.ResultCode;

/**
 * Receives the result of one card command. CardCommands calls it once, synchronously, with the
 * code and the parsed reply.
 */
public interface ResultCallback<T> {

    /**
     * 交易回调方法
     *
     * @param code   结果码
     * @param result 结果数据
     */
    void onResult(ResultCode code, T result);

}
