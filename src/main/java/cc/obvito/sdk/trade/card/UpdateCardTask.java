/*
 * Handles the response to a card key update, with null passed as the client. Oper type "03"
 * deletes all of the card's data. Any other type stores new risk control data, a risk parameter
 * and decrypted keys, then updates the card record. After that, TaskRunner sends a further card
 * request with the same request key and the response's update flag. Failures return
 * DB_DELETE_FAILED or DB_INSERT_FAILED. On any error, TaskManager is told the key download failed.
 * The card and access PIN must be set before the response arrives.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.CardKeyRiskCtrlDao;
import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.db.dao2.RiskParamDao;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblCardKeyRiskCtrl;
import cc.obvito.sdk.db.tblbean.TblRiskParam;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.task.TaskRunner;
import cc.obvito.sdk.task.model.TaskManager;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.response.CardUpdateResponse;
import cc.obvito.sdk.trade.response.CardKeyInfo;
import cc.obvito.sdk.crypto.CryptoUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟卡密钥更新．
 */
public class UpdateCardTask
        extends ResponseCallback<CardUpdateResponse> {

    //===================================> fields of instance <===================================

    private CardParam cardParam;            // 虚拟卡参数
    /**
     * Key for decryptSafe on both halves of every card key in the response; verbose output masks
     * it.
     */
    private String accessPin;               // 终端接入密码PIN

    //===================================> constructors <===================================

    public UpdateCardTask(Context context) {
        super(context, null, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<CardUpdateResponse> getResponseType() {
        return CardUpdateResponse.class;
    }

    @Override
    protected RspCode resolveCode(CardUpdateResponse response) {
        // The delete path stores nothing and sends no further request. finish is not called from
        // this method on either path.
        if ("03".equals(response.getOperType())) {  // 虚拟卡删除
            if (!CardManager.deleteCardData(context, cardParam)) {
                return RspCode.DB_DELETE_FAILED;
            }
        } else {  // 非虚拟卡删除
            // Same short-circuit chain as the submit: the first save always runs, and later ones
            // run only while all earlier steps succeeded. No DGI records are saved here, and the
            // card status is left unchanged.
            boolean rtnFlag = true;
            // 1.风控数据入库
            rtnFlag = saveRiskControl(response) && rtnFlag;
            // 2.风控参数入库
            rtnFlag = rtnFlag && saveRiskParam(response);
            // 3.卡密钥入库
            rtnFlag = rtnFlag && saveCardKeys(response);
            // 4.更新虚拟卡信息
            rtnFlag = rtnFlag && updateCardInfo(response);

            if (!rtnFlag) {
                return RspCode.DB_INSERT_FAILED;
            }
            // Reached only when all four steps succeed. The response's update flag is passed along
            // unchanged.
            TaskRunner.getInstance(context)
                    .sendCardRequest(cardParam, requestKey, response.getUpdateFlag());
        }
        return RspCode.ERROR_NONE;
    }

    /**
     * 控制响应参数过程输出．
     */
    @Override
    protected String getExtraMessage(boolean verbose) {
        // A set PIN is shown as "******" and an unset one as null, so the PIN text never appears
        // in output.
        return verbose ? "\nAccessPin=[" + (accessPin == null ? null : "******") + "]" : null;
    }

    /**
     * 设置更新虚拟卡信息．
     */
    public void setCardParam(CardParam cardParam) {
        this.cardParam = cardParam;
    }

    @Override
    protected void onAnyError(ResponseBean request, RspCode code, Exception e) {
        // The failure is reported after the base handling. Unlike ResumeCardTask, no parameters or
        // keys are deleted.
        super.onAnyError(request, code, e);
        // 标志密钥下载失败
        TaskManager.getInstance(context).onKeyDownloadResult(cardParam, false);
    }

    /**
     * 设置终端接入密码．
     */
    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + cardParam + ", "
                + needDecrypt + ", '"
                + requestKey + "'}";
    }

    //===================================> methods of inner <===================================

    /**
     * 保存风控数据．
     */
    private boolean saveRiskControl(CardUpdateResponse response) {
        TblCardKeyRiskCtrl riskCtrl = new TblCardKeyRiskCtrl();
        riskCtrl.setStatus("00");
        // The risk id is the current time in milliseconds as text. saveRiskParam reads the clock
        // separately, so the ids can differ.
        riskCtrl.setRiskId(System.currentTimeMillis() + "");
        riskCtrl.setDayInAdvance(response.getDayInAdvance());
        riskCtrl.setDownloadNum(response.getDownloadNum());
        riskCtrl.setUpdateThreshold(response.getUpdateThreshold());
        return new CardKeyRiskCtrlDao(context).insert(riskCtrl);
    }

    /**
     * 保存风控参数．
     */
    private boolean saveRiskParam(CardUpdateResponse response) {
        TblRiskParam riskParam = new TblRiskParam();
        riskParam.setStatus("00");
        riskParam.setRiskId(System.currentTimeMillis() + "");
        riskParam.setOneLmt(response.getOneLmt());
        return new RiskParamDao(context).insert(riskParam);
    }

    /**
     * 密钥信息保存．
     */
    private boolean saveCardKeys(CardUpdateResponse response) {
        List<CardKeyInfo> keyList = response.getLimitKey();
        // An empty key list fails the update before anything is decrypted.
        if (isListEmpty(keyList)) {
            return false;
        }
        // 解密并组装卡密钥
        List<TblCardKey> cardKeys = new ArrayList<>();
        for (CardKeyInfo keyInfo : keyList) {
            // CL_UMD解密
            String cipherUmd = keyInfo.getEncryptedUmd();
            String cipherMd = keyInfo.getEncryptedMd();
            // Both halves are decrypted with the access PIN. If either one comes back blank, the
            // step fails.
            String clearUmd = CryptoUtil2.decryptSafe(accessPin, cipherUmd);
            String clearMd = CryptoUtil2.decryptSafe(accessPin, cipherMd);
            if (isBlank(clearUmd) || isBlank(clearMd)) {
                return false;
            }
            // Token and serial come from cardParam, so each new key row belongs to the card being
            // updated.
            TblCardKey cardKey = new TblCardKey();
            cardKey.setStatus("00");
            cardKey.setToken(cardParam.getToken());
            cardKey.setTokenSn(cardParam.getTokenSn());
            cardKey.setCredentialIndex(keyInfo.getCredentialIndex());
            cardKey.setKeyIndex(keyInfo.getKeyIndex());
            cardKey.setClUmd(clearUmd);
            cardKey.setClMd(clearMd);
            cardKey.setVersion(keyInfo.getVersion());
            cardKey.setExpiryDate(keyInfo.getExpiryDate());
            cardKey.setAtc(keyInfo.getAtc());
            cardKeys.add(cardKey);
        }
        // The insert happens only after every key has decrypted to non-blank text.
        return new CardKeyDao(context).insertAll(cardKeys);
    }

    /**
     * 更新虚拟卡信息．
     */
    private boolean updateCardInfo(CardUpdateResponse response) {
        CardInfoDao cardDao = new CardInfoDao(context);
        TblCardInfo tblCard = cardDao.findCard(cardParam);
        // Status is not touched; only the update number and, possibly, the main card number
        // change.
        tblCard.setParamUpdNum(response.getParamUpdNum());
        // The main card number changes only when the flag is exactly "1" and the response carries
        // a non-blank number. For example, flag "1" with a blank number keeps the stored value.
        if ("1".equals(response.getUpdateFlag())) {
            // 更新主卡统计号
            String mainCardNo = response.getMainCardNum();
            if (!isBlank(mainCardNo)) {
                tblCard.setMainCardNum(mainCardNo);
            }
        }
        return cardDao.update(tblCard);
    }

}
