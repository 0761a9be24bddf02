/*
 * Handles the response to a card activation request. When a response arrives it checks that the
 * card's parameters, keys and personalization data are ready, then sets the card record to status
 * "02". The card also becomes the default if no active default card exists. Results go to the
 * client through activateCloudCardForSubmit. The card must be set through setCardParam before any
 * response or error is handled. On any error the record is reset to "00" and the card's unused
 * personalization data, parameters and keys are deleted.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardDgiDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.BasicTxnAckResponse;

/**
 * 用户触发激活请求．
 */
public class ActivateCardTask
        extends ResponseCallback<BasicTxnAckResponse> {

    //===================================> fields of instance <===================================

    private CardParam cardParam;            // 虚拟卡参数

    //===================================> constructors <===================================

    public ActivateCardTask(Context context,
                            MpaClientInterface mpaClient) {
        super(context, mpaClient, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<BasicTxnAckResponse> getResponseType() {
        return BasicTxnAckResponse.class;
    }

    @Override
    protected RspCode resolveCode(BasicTxnAckResponse response) {
        // Each step after the first runs only if every earlier one succeeded, because &&
        // short-circuits. The first check has rtnFlag on the right, so it always runs.
        boolean rtnFlag = true;
        // 1.检查虚拟卡就绪
        rtnFlag = CardManager.confirmParamsAndKeys(context, cardParam) && rtnFlag;
        // 2.确认卡个人化
        rtnFlag = rtnFlag && new CardDgiDao(context).confirmDgis(cardParam);
        // 3.更新虚拟卡状态为已激活
        rtnFlag = rtnFlag && updateCardStatus();

        // finish is not called from this method when a step fails.
        if (!rtnFlag) {
            return RspCode.DB_UPDATE_FAILED;
        }
        // 4.更新虚拟卡激活结果
        finish(RspCode.ERROR_NONE, null, null);
        return RspCode.ERROR_NONE;
    }

    /**
     * 设置已发卡成功的虚拟卡信息．
     */
    public void setCardParam(CardParam cardParam) {
        this.cardParam = cardParam;
    }

    /**
     * 激活结果回调．
     */
    @Override
    protected void finish(RspCode code, Object param, Exception e) {
        super.finish(code, param, e);
        // The client is told only after the base class has handled the result. Every code passed
        // to finish, success or error, reaches activateCloudCardForSubmit.
        mpaClient.activateCloudCardForSubmit(code);
    }

    @Override
    protected void onAnyError(ResponseBean request, RspCode code, Exception e) {
        super.onAnyError(request, code, e);
        CardInfoDao cardDao = new CardInfoDao(context);
        TblCardInfo tblCard = cardDao.findCard(cardParam);
        // The reset is skipped when no record is found or it already holds "00". The deletes below
        // run either way.
        if ((null != tblCard) && !"00".equals(tblCard.getStatus())) {
            // 将虚拟卡状态复位为已卡签发未完成
            tblCard.setStatus("00");
            cardDao.update(tblCard);
        }
        new CardDgiDao(context).deleteUnusedDgis(cardParam);
        // 清除数据库中虚拟卡相关信息．
        CardManager.deleteUnusedParamsAndKeys(context, cardParam);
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
     * 更新虚拟卡状态．
     */
    private boolean updateCardStatus() {
        // 将虚拟卡状态更新为已激活
        CardInfoDao cardDao = new CardInfoDao(context);
        // The first card to be activated gets "01": findActiveDefaultCard returns null, so
        // noDefault is true. Any later card gets "00".
        boolean noDefault = cardDao.findActiveDefaultCard() == null;
        // The record is used without a null check, so it must already exist.
        TblCardInfo tblCard = cardDao.findCard(cardParam);
        tblCard.setStatus("02");
        tblCard.setDefaultCard(noDefault
                ? "01" : "00");
        return cardDao.update(tblCard);
    }

}
