/*
 * Gson-mapped reply holding the response code, message and transaction type; the JSON keys rspCode
 * and rspMsg land in responseCode and responseMessage, which the ResponseBean getters and setters
 * expose.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 响应对象，仅含RspCode，RspMsg，txnType三个字段
 *
 */
public class BasicTxnAckResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    /**
     * txnType has no accessor and is read back only through toString.
     */
    @SerializedName("txnType")
    private String txnType;


    @Override
    public String getCode() {
        return responseCode;
    }

    @Override
    public void setCode(String code) {
        this.responseCode = code;
    }

    @Override
    public String getMessage() {
        return responseMessage;
    }

    @Override
    public void setMessage(String message) {
        this.responseMessage = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + responseCode + "', '" + responseMessage + "', '" + txnType + "'}";
    }
}
