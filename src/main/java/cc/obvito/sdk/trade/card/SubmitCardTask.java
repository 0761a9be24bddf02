/*
 * Handles the response to an activation submit. It stores, in order, risk control data, a risk
 * parameter, the card's decrypted keys and its personalization (DGI) records. It then sets the
 * card record to status "01" with the returned parameter update number. Any failed step returns
 * DB_INSERT_FAILED. On success, the card, client and request key are passed on to
 * HceManager.updateCardKey. On a reversal error, the record is reset to "00" and the card's keys
 * and DGI records are removed.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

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
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.HceManager;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.ParamUpdateResponse;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.trade.response.CardKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交激活请求．
 */
public class SubmitCardTask
        extends ResponseCallback<ParamUpdateResponse> {

    //===================================> fields of instance <===================================

    private CardParam cardParam;            // 虚拟卡参数
    /**
     * This PIN is the key for decryptSafe in saveCardKeys. It must be set before the response
     * arrives, or saving the keys fails.
     */
    private String accessPin;               // 终端接入密码PIN

    //===================================> constructors <===================================

    public SubmitCardTask(Context context,
                          MpaClientInterface mpaClient) {
        super(context, mpaClient, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<ParamUpdateResponse> getResponseType() {
        return ParamUpdateResponse.class;
    }

    @Override
    protected RspCode resolveCode(ParamUpdateResponse response) {
        // The first save has rtnFlag on the right, so it always runs. Each later step is skipped
        // once any step fails. Rows stored by earlier steps are not removed in this method.
        boolean rtnFlag = true;
        // 1.风控数据入库
        rtnFlag = saveRiskControl(response) && rtnFlag;
        // 2.风控参数入库
        rtnFlag = rtnFlag && saveRiskParam(response);
        // 3.卡密钥入库
        rtnFlag = rtnFlag && saveCardKeys(response);
        // 4.个人化入库
        rtnFlag = rtnFlag && saveCardDgi(response);
        // 5.虚拟卡信息更新
        rtnFlag = rtnFlag && updateCardInfo(response);

        // On failure, updateCardKey is never reached, and this method does not call finish
        // itself.
        if (!rtnFlag) {
            return RspCode.DB_INSERT_FAILED;
        }
        // On success this method does not call finish itself. The client and requestKey are passed
        // on to updateCardKey.
        HceManager.getInstance(context).updateCardKey(cardParam, mpaClient, requestKey);
        return RspCode.ERROR_NONE;
    }

    /**
     * 控制响应参数过程输出．
     */
    @Override
    protected String getExtraMessage(boolean verbose) {
        // In verbose output a set PIN shows as "******" and an unset one as null, so the PIN text
        // is never printed.
        return verbose ? "\nAccessPin=[" + (accessPin == null ? null : "******") + "]" : null;
    }

    /**
     * 设置已发卡成功的虚拟卡信息．
     */
    public void setCardParam(CardParam cardParam) {
        this.cardParam = cardParam;
    }

    /**
     * 提交结果回调．
     */
    @Override
    protected void finish(RspCode code, Object param, Exception e) {
        super.finish(code, param, e);
        mpaClient.activateCloudCardForSubmit(code);
    }

    @Override
    protected void onReversalError(ResponseBean request, RspCode code, Exception e) {
        super.onReversalError(request, code, e);
        CardInfoDao cardDao = new CardInfoDao(context);
        TblCardInfo tblCard = cardDao.findCard(cardParam);
        // The reset is skipped when no record is found or it already holds "00". Key and DGI
        // removal below runs either way.
        if ((null != tblCard) && !"00".equals(tblCard.getStatus())) {
            // 将虚拟卡状态复位为已卡签发未完成
            tblCard.setStatus("00");
            cardDao.update(tblCard);
        }
        // 清除数据库中虚拟卡相关密钥及个人化数据．
        new CardKeyDao(context).removeKeys(cardParam);
        // Only keys and DGI records are removed here; risk control and risk parameter rows stay.
        new CardDgiDao(context).deleteByToken(cardParam);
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
    private boolean saveRiskControl(ParamUpdateResponse response) {
        TblCardKeyRiskCtrl riskCtrl = new TblCardKeyRiskCtrl();
        riskCtrl.setStatus("00");
        // The risk id is the current time in milliseconds as text. saveRiskParam reads the clock
        // separately, so the two ids can differ.
        riskCtrl.setRiskId(System.currentTimeMillis() + "");
        riskCtrl.setDayInAdvance(response.getDayInAdvance());
        riskCtrl.setDownloadNum(response.getDownloadNum());
        riskCtrl.setUpdateThreshold(response.getUpdateThreshold());
        return new CardKeyRiskCtrlDao(context).insert(riskCtrl);
    }

    /**
     * 保存风控参数．
     */
    private boolean saveRiskParam(ParamUpdateResponse response) {
        TblRiskParam riskParam = new TblRiskParam();
        riskParam.setStatus("00");
        riskParam.setRiskId(System.currentTimeMillis() + "");
        riskParam.setOneLmt(response.getOneLmt());
        return new RiskParamDao(context).insert(riskParam);
    }

    /**
     * 保存密钥信息．
     */
    private boolean saveCardKeys(ParamUpdateResponse response) {
        List<CardKeyInfo> keyList = response.getLimitKey();
        // An empty key list counts as failure, so a response without keys cannot complete the
        // submit.
        if (isListEmpty(keyList)) {
            return false;
        }
        // 解密并组装卡密钥
        List<TblCardKey> cardKeys = new ArrayList<>();
        for (CardKeyInfo keyInfo : keyList) {
            // CL_UMD解密
            String cipherUmd = keyInfo.getEncryptedUmd();
            String cipherMd = keyInfo.getEncryptedMd();
            String clearUmd = CryptoUtil2.decryptSafe(accessPin, cipherUmd);
            String clearMd = CryptoUtil2.decryptSafe(accessPin, cipherMd);
            // A key whose either half decrypts to blank fails the step.
            if (isBlank(clearUmd) || isBlank(clearMd)) {
                return false;
            }
            // Token and serial come from cardParam, not from the key info, so every key row is
            // tied to the card being submitted.
            TblCardKey cardKey = new TblCardKey();
            cardKey.setStatus("00");
            cardKey.setToken(cardParam.getToken());
            cardKey.setTokenSn(cardParam.getTokenSn());
            cardKey.setKeyIndex(keyInfo.getKeyIndex());
            cardKey.setCredentialIndex(keyInfo.getCredentialIndex());
            cardKey.setClUmd(clearUmd);
            cardKey.setClMd(clearMd);
            cardKey.setVersion(keyInfo.getVersion());
            cardKey.setExpiryDate(keyInfo.getExpiryDate());
            cardKey.setAtc(keyInfo.getAtc());
            cardKeys.add(cardKey);
        }
        // Rows are inserted only after every key in the list has decrypted. A blank result ends
        // the method before any key is stored.
        return new CardKeyDao(context).insertAll(cardKeys);
    }

    /**
     * 保存个人化数据．
     */
    private boolean saveCardDgi(ParamUpdateResponse response) {
        List<String> dgiList = response.getPersonalizedData();
        if (isListEmpty(dgiList)) {
            return false;
        }
        // 解析并组装虚拟卡个人化
        List<TblCardDgi> cardDgis = new ArrayList<>();
        for (String dgiInfo : dgiList) {
            TblCardDgi cardDgi = new TblCardDgi();
            cardDgi.setStatus("00");
            cardDgi.setToken(cardParam.getToken());
            cardDgi.setTokenSn(cardParam.getTokenSn());
            // Each entry is split by position: characters 0 to 3 are the DGI number, character 4
            // is skipped, and the rest is the value. For example, "0101:ABCD" gives number "0101"
            // and value "ABCD". An entry shorter than five characters throws
            // StringIndexOutOfBoundsException.
            cardDgi.setDgiNo(dgiInfo.substring(0, 4));
            cardDgi.setDgiValue(dgiInfo.substring(5));
            cardDgis.add(cardDgi);
        }
        return new CardDgiDao(context).insertAll(cardDgis);
    }

    /**
     * 更新虚拟卡状态，记录卡参数更新号．
     */
    private boolean updateCardInfo(ParamUpdateResponse response) {
        CardInfoDao cardDao = new CardInfoDao(context);
        // findCard's result is used without a null check, so the card record must already exist.
        TblCardInfo tblCard = cardDao.findCard(cardParam);
        // "01" lies between "00", set when the card is applied for, and "02", set by
        // ActivateCardTask.
        tblCard.setStatus("01");
        tblCard.setParamUpdNum(response.getParamUpdNum());
        return cardDao.update(tblCard);
    }

}
