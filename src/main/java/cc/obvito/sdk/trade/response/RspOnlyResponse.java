/*
 * Smallest ResponseBean here: Gson fills just rspCode and rspMsg, and the overridden accessors
 * read and write those two fields.
 */
package cc.obvito.sdk.trade.response;

import cc.obvito.sdk.net.response.ResponseBean;

import com.google.gson.annotations.SerializedName;

public class RspOnlyResponse implements ResponseBean {

    @SerializedName("rspCode")
    private String responseCode;

    @SerializedName("rspMsg")
    private String responseMessage;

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
        // Returns the class name and Object's hash code, so field values never appear in the text.
        return getClass().getName() + "@" + hashCode();
    }
}
