/*
 * Stores the card list returned by the server: each card with status "01" gets an info row, its
 * personalization DGIs and its limit keys, whose UMD and MD values are decrypted with the access
 * PIN set beforehand. After the cards, one risk-control row and one risk-param row are written
 * from response-level fields and the SDK info status is updated. With at least one such card,
 * control passes to HceManager.syncCardList with the same request key; otherwise the flow finishes
 * at once. A reversal error wipes all card tables and resets the SDK status.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.db.dao2.CardDgiDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.CardKeyRiskCtrlDao;
import cc.obvito.sdk.db.dao2.RiskParamDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.tblbean.TblCardDgi;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblCardKeyRiskCtrl;
import cc.obvito.sdk.db.tblbean.TblRiskParam;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.hcesdk.HceManager;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.CardKeyInfo;
import cc.obvito.sdk.trade.response.CardListResponse;

import java.util.ArrayList;
import java.util.List;

public class CardDownloadHandler extends ResponseCallback<CardListResponse> {

    /**
     * Must be set through setAccessPin before the response is handled; it decrypts every card key,
     * and only its presence is shown in the verbose extra message.
     */
    private String accessPin;

    public CardDownloadHandler(Context context, MpaClientInterface tradeClient) {
        super(context, tradeClient, true);
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    // ── Private helpers ──────────────────────────────────────────────────

    private boolean saveDgiList(CardListResponse.CardItem card) {
        List<String> dgiValueList = card.getPersonalizedData();
        // A card without personalized data counts as a failed save.
        if (isListEmpty(dgiValueList)) return false;
        List<TblCardDgi> dgiList = new ArrayList<>();
        for (String dgiValue : dgiValueList) {
            TblCardDgi row = new TblCardDgi();
            row.setStatus("00");
            row.setToken(card.getToken());
            row.setTokenSn(card.getTokenSn());
            // Each DGI entry is a 4-character number, one separator character, then the value: for
            // an entry like "0101:ABCD" the number is "0101" and the value "ABCD". Entries shorter
            // than 5 characters throw.
            row.setDgiNo(dgiValue.substring(0, 4));
            row.setDgiValue(dgiValue.substring(5));
            dgiList.add(row);
        }
        return new CardDgiDao(context).insertAll(dgiList);
    }

    private boolean saveCardInfo(CardListResponse.CardItem card, boolean isDefault) {
        TblCardInfo row = new TblCardInfo();
        row.setToken(card.getToken());
        row.setTokenSn(card.getTokenSn());
        row.setPanLast4(card.getPanLast4());
        // New cards are stored with status "02" and priority "00"; default flag "01" marks the
        // default card, "00" the rest.
        row.setStatus("02");
        row.setEffectiveDate(card.getEffectDate());
        row.setExpiryDate(card.getExpireDate());
        row.setDefaultCard(isDefault ? "01" : "00");
        row.setPriority("00");
        row.setCardPrn(card.getCardPrn());
        row.setMainCardNum(card.getMainCardNum());
        row.setParamUpdNum(card.getParamUpdNum());
        row.setApplyDateTime(card.getApplyDateTime());
        return new CardInfoDao(context).insert(row);
    }

    private boolean saveCardKeys(CardListResponse.CardItem card) {
        List<CardKeyInfo> keyItems = card.getLimitKey();
        if (isListEmpty(keyItems)) return false;
        List<TblCardKey> keyList = new ArrayList<>();
        for (CardKeyInfo key : keyItems) {
            String cipherUmd = key.getEncryptedUmd();
            String cipherMd = key.getEncryptedMd();
            // Decryption results are checked for blank; one undecryptable key returns false before
            // insertAll, so none of that card's keys are stored.
            String clearUmd = CryptoUtil2.decryptSafe(accessPin, cipherUmd);
            String clearMd = CryptoUtil2.decryptSafe(accessPin, cipherMd);
            if (isBlank(clearUmd) || isBlank(clearMd)) return false;
            TblCardKey row = new TblCardKey();
            row.setStatus("00");
            row.setToken(card.getToken());
            row.setTokenSn(card.getTokenSn());
            row.setKeyIndex(key.getKeyIndex());
            row.setCredentialIndex(key.getCredentialIndex());
            row.setClUmd(clearUmd);
            row.setClMd(clearMd);
            row.setVersion(key.getVersion());
            row.setExpiryDate(key.getExpiryDate());
            row.setAtc(key.getAtc());
            keyList.add(row);
        }
        return new CardKeyDao(context).insertAll(keyList);
    }

    private boolean saveRiskControl(CardListResponse response) {
        TblCardKeyRiskCtrl row = new TblCardKeyRiskCtrl();
        row.setStatus("00");
        // The risk id is the current time in milliseconds as a decimal string.
        row.setRiskId("" + System.currentTimeMillis());
        row.setDayInAdvance(response.getDayInAdvance());
        row.setDownloadNum(response.getDownloadNum());
        row.setUpdateThreshold(response.getUpdateThreshold());
        return new CardKeyRiskCtrlDao(context).insert(row);
    }

    private boolean updateSdkStatus(boolean authenticated) {
        SdkInfoDao dao = new SdkInfoDao(context);
        TblSdkInfo existing = dao.findOne(null, null);
        // The caller passes false after storing cards (status "02") and true when no active card
        // arrived (status "03"); an SDK info row must already exist, since it is used without a
        // null check.
        existing.setStatus(authenticated ? "03" : "02");
        return dao.update(existing);
    }

    private boolean saveRiskParam(CardListResponse response) {
        TblRiskParam row = new TblRiskParam();
        row.setStatus("00");
        row.setRiskId("" + System.currentTimeMillis());
        row.setOneLmt(response.getOneLmt());
        return new RiskParamDao(context).insert(row);
    }

    /**
     * Stores every card with status "01"; the first one becomes the default card.
     * Without such cards only the SDK status is updated.
     */
    @Override
    protected RspCode resolveCode(CardListResponse response) {
        boolean processed = true;
        boolean hasActiveCard = false;
        boolean firstCard = true;

        List<CardListResponse.CardItem> cards = response.getCards();
        // A missing or empty list is replaced by an empty one, so the loop is skipped and the
        // no-card branch still runs.
        if (isListEmpty(cards)) cards = new ArrayList<>();
        for (CardListResponse.CardItem card : cards) {
            // Cards not in status "01" are skipped and do not take the default slot, so the
            // default is the first active card, not the first listed.
            if (!"01".equals(card.getStatus())) continue;
            hasActiveCard = true;

            // every card is stored; one that is not stored whole fails the download
            processed = saveCardInfo(card, firstCard) && saveDgiList(card) && saveCardKeys(card) && processed;

            // Cleared after the first active card whether its save succeeded or not, so later
            // cards are never marked default.
            firstCard = false;
        }

        boolean stepOk;
        if (hasActiveCard) {
            // Response-level rows and the status update are attempted only when every active card
            // was stored; the chain stops at the first false, so a failed risk-control insert
            // skips the risk param and the status update.
            stepOk = processed && saveRiskControl(response) && saveRiskParam(response) && updateSdkStatus(false);
        } else {
            stepOk = updateSdkStatus(true);
        }

        RspCode rspCode;
        if (!stepOk) {
            // Every failure here, including a failed status update, is reported as
            // DB_INSERT_FAILED.
            rspCode = RspCode.DB_INSERT_FAILED;
        } else {
            if (hasActiveCard) {
                // This path does not call finish; the flow continues with the card list sync under
                // the same request key.
                HceManager.getInstance(context).syncCardList(mpaClient, requestKey);
            } else {
                finish(RspCode.ERROR_NONE, null, null);
            }
            rspCode = RspCode.ERROR_NONE;
        }
        return rspCode;
    }

    @Override
    protected Class<CardListResponse> getResponseType() {
        return CardListResponse.class;
    }

    @Override
    protected String getExtraMessage(boolean verbose) {
        // Only whether the PIN is set is shown, as "******" or null.
        if (verbose) return "\nAccessPin=[" + (accessPin == null ? null : "******") + "]";
        return null;
    }

    @Override
    protected void finish(RspCode code, Object o, Exception e) {
        super.finish(code, o, e);
        mpaClient.sdkInitialize(code);
    }

    /**
     * Resets the SDK status to "01" and clears all card tables.
     */
    @Override
    protected void onReversalError(ResponseBean responseData, RspCode rspCode, Exception e) {
        super.onReversalError(responseData, rspCode, e);
        new SdkInfoDao(context).updateStatus("01");
        new CardInfoDao(context).deleteWhere(null, null);
        new CardDgiDao(context).deleteWhere(null, null);
        new CardKeyDao(context).deleteWhere(null, null);
        new CardKeyRiskCtrlDao(context).deleteWhere(null, null);
        new RiskParamDao(context).deleteWhere(null, null);
    }

    @Override
    public String toString() {
        // The access PIN is not included.
        return getClass().getSimpleName() + "{" + needDecrypt + ", '" + requestKey + "'}";
    }
}
