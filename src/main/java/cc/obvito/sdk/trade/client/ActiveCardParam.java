/*
 * Mutable request holder for activating a card: a caller fills the token, token serial and
 * activation code through the setters and passes the object wherever a CardRequest is expected.
 */
package cc.obvito.sdk.trade.client;

import cc.obvito.sdk.trade.interfaces.CardRequest;

/**
 * <p>
 * 开卡参数
 *
 */
public class ActiveCardParam implements CardRequest {
    private String token;
    private String tokenSn;
    private String activateCode;

    public String getActivateCode() {
        return activateCode;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public void setActivateCode(String activateCode) {
        this.activateCode = activateCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    @Override
    public String toString() {
        // Renders the three fields in declaration order, each in single quotes; an unset field
        // prints as null rather than being skipped.
        return getClass().getSimpleName() + "{'" + token + "', '" + tokenSn + "', '" + activateCode + "'}";
    }
}
