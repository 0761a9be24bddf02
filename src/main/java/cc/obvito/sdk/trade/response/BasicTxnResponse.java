/*
 * Gson target for a minimal reply of code, message and transaction type, where the SerializedName
 * keys map rspCode and rspMsg onto the fields behind the ResponseBean code and message accessors.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 基本响应对象，仅含RspCode，RspMsg，TxnType三个字段
 *
 */
public class BasicTxnResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    /**
     * Filled by Gson from txnType but exposed only in the toString output, since no getter exists.
     */
    @SerializedName("txnType")
    private String txnType;

    @Override
    public String getCode() {
        return responseCode;
    }

    @Override
    public void setCode(String code) {
        responseCode = code;
    }

    @Override
    public String getMessage() {
        return responseMessage;
    }

    @Override
    public void setMessage(String message) {
        responseMessage = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + responseCode + "', '" + responseMessage + "', '" + txnType + "'}";
    }

}
