/*
 * Gson model for a reply whose only payload beyond code and message is a reload flag string, read
 * from reloadFlag and returned by getReloadFlag without interpretation.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

public class ReloadFlagResponse implements ResponseBean {
    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

    @SerializedName("reloadFlag")
    private String reloadFlag;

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

    public String getReloadFlag() {
        return reloadFlag;
    }

    @Override
    public String toString() {
        // Prints the class name and Object's hash code instead of field values, since hashCode is
        // not overridden here.
        return getClass().getName() + "@" + hashCode();
    }

}
