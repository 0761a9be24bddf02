/*
 * Loads, for one tap, the default card, its first valid key, its DGI records, the active key risk
 * control and the active risk parameters through DAOs, and exposes them to the APDU handlers. init
 * must run before the getters are useful: it calls the loaders in sequence and stops at the first
 * one that finds nothing, leaving later fields null and ready false. After a successful GPO,
 * deleteCardKey removes the loaded key through its DAO.
 */
package cc.obvito.sdk.hce.service;

import android.content.Context;

import cc.obvito.sdk.common.broadcast.RiskBroadcaster;
import cc.obvito.sdk.db.dao2.CardDgiDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.CardKeyRiskCtrlDao;
import cc.obvito.sdk.db.dao2.RiskParamDao;
import cc.obvito.sdk.db.tblbean.TblCardDgi;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblCardKeyRiskCtrl;
import cc.obvito.sdk.db.tblbean.TblRiskParam;
import cc.obvito.sdk.trade.client.CardParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardSession {

    private Context context;

    /**
     * True only when all five loaders succeeded in the last init call.
     */
    private boolean ready;

    private TblCardInfo cardInfo;

    private CardParam cardParam;

    private TblCardKey cardKey;

    private Map<String, String> dgiMap;

    private TblCardKeyRiskCtrl cardKeyRiskCtrl;

    private TblRiskParam riskParam;

    /**
     * Constructor.
     *
     * @param context The {@link Context} to use.
     */
    public CardSession(Context context) {
        this.context = context;
        this.ready = false;
    }

    private boolean loadCardInfo() {
        cardInfo = new CardInfoDao(context).findDefaultCard();
        // cardParam, made from the card's token and token serial number, selects the key and DGIs;
        // it is null only when no card is found, and then no later loader runs.
        cardParam = (cardInfo != null) ? new CardParam(cardInfo.getToken(), cardInfo.getTokenSn()) : null;
        return (cardInfo != null);
    }

    private boolean loadCardKey() {
        CardKeyDao cardKeyDao = new CardKeyDao(context);
        cardKey = cardKeyDao.findFirstValidKey(cardParam);
        // The risk broadcast is sent whenever this loader runs, whether or not a key was found.
        RiskBroadcaster.sendRiskBroadcast(context);
        return (cardKey != null);
    }

    private boolean loadDgis() {
        CardDgiDao cardDgiDao = new CardDgiDao(context);
        List<TblCardDgi> list = cardDgiDao.findByToken(cardParam);
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Maps DGI number to value; if two rows share a number, the later row's value wins.
        dgiMap = new HashMap<>();
        for (TblCardDgi dgi : list) {
            dgiMap.put(dgi.getDgiNo(), dgi.getDgiValue());
        }
        return true;
    }

    private boolean loadRiskCtrl() {
        CardKeyRiskCtrlDao dao = new CardKeyRiskCtrlDao(context);
        cardKeyRiskCtrl = dao.findActiveRiskCtrl();
        return (cardKeyRiskCtrl != null);
    }

    private boolean loadRiskParam() {
        RiskParamDao dao = new RiskParamDao(context);
        riskParam = dao.findActiveParam();
        return (riskParam != null);
    }

    public boolean isReady() {
        return ready;
    }

    public TblCardKey getCardKey() {
        return cardKey;
    }

    public TblRiskParam getRiskParam() {
        return riskParam;
    }

    public Map<String, String> getDgiMap() {
        return dgiMap;
    }

    /**
     * Initializes the card read session.
     */
    public void init() {
        // && short-circuits, so for example finding no DGIs means loadRiskCtrl and loadRiskParam
        // never run.
        ready = loadCardInfo() && loadCardKey() && loadDgis() && loadRiskCtrl() && loadRiskParam();
    }

    public boolean deleteCardKey() {
        CardKeyDao cardKeyDao = new CardKeyDao(context);
        // Deletes the key record loaded by init; the cardKey field itself is left unchanged.
        return cardKeyDao.deleteKey(cardKey);
    }

    @Override
    public String toString() {
        String str = "";
        if (dgiMap != null) {
            for (String key : dgiMap.keySet()) {
                str += "\n, DGI[" + key + "]=" + dgiMap.get(key);
            }
        }
        return getClass().getSimpleName() +
                "{" +
                "\n" + ready +
                "\n, " + cardParam +
                "\n, " + cardInfo +
                str +
                "\n, " + cardKey +
                "\n, " + cardKeyRiskCtrl +
                "\n, " + riskParam +
                '}';
    }
}
