/*
 * Handles the server's reply to a card-delete request by confirming the locally stored card data
 * and reporting the result through the client's sdkInitialize callback. resolveCode walks every
 * stored card and confirms its keys and DGIs, then confirms the shared risk-control and risk-param
 * rows and updates the single SDK info row. The error hook instead resets the SDK status and
 * empties every card table, so a failed round leaves no partial card data behind.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardDgiDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.CardKeyRiskCtrlDao;
import cc.obvito.sdk.db.dao2.RiskParamDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.RspOnlyResponse;

import java.util.List;

public class CardDeleteHandler extends ResponseCallback<RspOnlyResponse> {

    public CardDeleteHandler(Context context, MpaClientInterface tradeClient) {
        // The third argument is true here, unlike the register and status handlers, which pass
        // false.
        super(context, tradeClient, true);
    }

    // ── Private helpers ──────────────────────────────────────────────────

    private boolean markSdkInvalid() {
        // Precondition: an SDK info row must already exist, since the found row is used without a
        // null check.
        SdkInfoDao dao = new SdkInfoDao(context);
        TblSdkInfo existing = dao.findOne(null, null);
        existing.setStatus("03");
        return dao.update(existing);
    }

    // ── ResponseCallback hooks ───────────────────────────────────────────

    /**
     * Requires stored cards. Confirms (status "00" to "01") the keys and DGIs of every card, then
     * the risk controls and risk param, and sets the SDK status to "03".
     */
    @Override
    protected RspCode resolveCode(RspOnlyResponse data) {
        boolean confirmed = true;

        List<TblCardInfo> cards = new CardInfoDao(context).queryAll();
        // An empty card list ends the step with HCE_SYSTEM_INIT_INVALID before any table is
        // touched.
        if (isListEmpty(cards)) return RspCode.HCE_SYSTEM_INIT_INVALID;

        for (TblCardInfo card : cards) {
            // Keys and DGIs are addressed per card by its token and token serial number pair.
            CardParam cardParam = new CardParam(card.getToken(), card.getTokenSn());
            // every card is confirmed; one that fails fails the whole step
            confirmed = new CardKeyDao(context).confirmKeys(cardParam)
                    && new CardDgiDao(context).confirmDgis(cardParam) && confirmed;
        }

        // Short-circuit: the risk-control, risk-param and SDK status updates run only if every
        // card was confirmed, so one card failure leaves them untouched and yields
        // DB_UPDATE_FAILED.
        confirmed = confirmed && new CardKeyRiskCtrlDao(context).confirmRiskCtrl()
                && new RiskParamDao(context).confirmParam() && markSdkInvalid();

        RspCode rspCode;
        if (!confirmed) {
            rspCode = RspCode.DB_UPDATE_FAILED;
        } else {
            // Only the success path calls finish, which also triggers sdkInitialize with
            // ERROR_NONE; the failure path just returns its code.
            finish(RspCode.ERROR_NONE, null, null);
            rspCode = RspCode.ERROR_NONE;
        }
        return rspCode;
    }

    @Override
    protected Class<RspOnlyResponse> getResponseType() {
        return RspOnlyResponse.class;
    }

    @Override
    protected void finish(RspCode code, Object extra, Exception e) {
        super.finish(code, extra, e);
        // Each finish, whatever its code, is forwarded to the client's sdkInitialize with the same
        // code.
        mpaClient.sdkInitialize(code);
    }

    /**
     * Resets the SDK status to "01" and clears all card tables.
     */
    @Override
    protected void onAnyError(ResponseBean responseData, RspCode rspCode, Exception e) {
        super.onAnyError(responseData, rspCode, e);
        // Runs after the base error handling, whatever the error code.
        new SdkInfoDao(context).updateStatus("01");
        new CardInfoDao(context).deleteWhere(null, null);
        new CardDgiDao(context).deleteWhere(null, null);
        new CardKeyDao(context).deleteWhere(null, null);
        new CardKeyRiskCtrlDao(context).deleteWhere(null, null);
        new RiskParamDao(context).deleteWhere(null, null);
    }
}
