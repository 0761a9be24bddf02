/*
 * Describes one request of five string fields plus a list of card entries. Gson writes the request
 * as a JSON object and the list as an array under card, with each CardItem becoming an object with
 * token, tokenSn and credentialIndex keys. The session key passed to setSessionKey travels as
 * devAuthCode, and isSessionRequired is fixed at true.
 */
package cc.obvito.sdk.trade.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import cc.obvito.sdk.net.response.SessionPayload;

public class CardListRequest implements SessionPayload {

    @SerializedName("txnType")
    private String txnType;

    @SerializedName("mpaId")
    private String mpaId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("notifyRlt")
    private String notifyRlt;

    @SerializedName("devAuthCode")
    private String devAuthCode;

    @SerializedName("card")
    private List<CardItem> card;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setCard(List<CardItem> card) {
        // Stores the caller's list object itself, not a copy, so entries the caller adds later
        // still show up when the request is serialized or printed; a null argument leaves card
        // null.
        this.card = card;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.devAuthCode = sessionKey;
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }

    public void setMpaId(String mpaId) {
        this.mpaId = mpaId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNotifyRlt(String notifyRlt) {
        this.notifyRlt = notifyRlt;
    }

    @Override
    public String toString() {
        // The card list prints through List.toString, which calls CardItem.toString for each
        // entry, e.g. [CardItem{'t', 's', 'c'}]; a null list prints as null.
        return getClass().getSimpleName() + '{' +
                "'" + txnType + '\'' +
                ", '" + mpaId + '\'' +
                ", '" + userId + '\'' +
                ", '" + notifyRlt + '\'' +
                ", '" + devAuthCode + '\'' +
                ", " + card +
                ", " + isSessionRequired() +
                '}';
    }

    /**
     * This is a static nested class, so entries can be created without a CardListRequest instance,
     * and it has no session handling of its own.
     */
    public static class CardItem {
        @SerializedName("token")
        private String token;

        @SerializedName("tokenSn")
        private String tokenSn;

        @SerializedName("credentialIndex")
        private String credentialIndex;

        public void setCredentialIndex(String credentialIndex) {
            this.credentialIndex = credentialIndex;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTokenSn(String tokenSn) {
            this.tokenSn = tokenSn;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "'" + token + '\'' +
                    ", '" + tokenSn + '\'' +
                    ", '" + credentialIndex + '\'' +
                    '}';

        }
    }

}
