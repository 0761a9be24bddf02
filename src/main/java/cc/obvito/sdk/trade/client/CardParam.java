/*
 * Identifies a card by its token and token serial and can be used as a CardRequest or serialized.
 * Equality covers exactly those two fields, and hashCode hashes the same pair, so instances can
 * serve as keys in hash-based collections as long as neither field changes while stored.
 */
package cc.obvito.sdk.trade.client;

import cc.obvito.sdk.trade.interfaces.CardRequest;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * 卡请求参数，包含token和tokenSn
 *
 */
public class CardParam implements CardRequest, Serializable {
    private String token;
    private String tokenSn;

    /**
     * No-argument constructor leaves both fields null until the setters are called.
     */
    public CardParam() {
    }

    public CardParam(String token, String tokenSn) {
        this.token = token;
        this.tokenSn = tokenSn;
    }

    @Override
    public boolean equals(Object obj) {
        // Each branch below assigns result, so this initial value is never what is returned.
        boolean result = true;
        // 判断是否为同一个对象
        if (this == obj) {
            result = true;
        }
        // 判断对象是否不为NULL
        else if (obj == null) {
            result = false;
        }
        // 判断是否类型相同
        else if (obj instanceof CardParam) {
            CardParam param = (CardParam) obj;
            // token and tokenSn are compared null-safely, so two null values are equal.
            if (Objects.equals(token, param.getToken())
                    && (tokenSn == null ? param.getTokenSn() == null : tokenSn.equals(param.getTokenSn()))) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal objects get equal hash
        // codes, including when both fields are null.
        return Objects.hash(token, tokenSn);
    }

    /**
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return tokenSn
     */
    public String getTokenSn() {
        return tokenSn;
    }

    /**
     * @param token 要设置的 token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param tokenSn 要设置的 tokenSn
     */
    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + token + "', '" + tokenSn + "'}";
    }
}
