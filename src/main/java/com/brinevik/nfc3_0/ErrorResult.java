/*
 * Carries an error code and a message and renders them as the JSON error reply that the page
 * receives.
 */
package com.brinevik.nfc3_0;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {

    private int errorCode;

    private String errorMessage;

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            // The code becomes eight uppercase hex digits, so 2455 is "00000997"; state is always
            // "1".
            result.put("errorCode", HexConverter.intToHex(errorCode));
            result.put("errorMsg", errorMessage);
            result.put("state", "1");
        } catch (JSONException e) {
        }
        return result.toString();
    }

}
