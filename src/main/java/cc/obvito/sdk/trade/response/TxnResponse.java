/*
 * Gson model mapping rspCode, rspMsg and txnType onto three fields; code and message are reachable
 * through ResponseBean, and the transaction type only through toString.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

public class TxnResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    /**
     * Written by Gson through reflection and read only in toString below.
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
