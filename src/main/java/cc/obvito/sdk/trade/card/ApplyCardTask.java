/*
 * Handles the response to a card application. It builds a new card record from the returned token,
 * token serial, last four PAN digits, validity dates and card PRN, adds the main card number from
 * the ApplyCardParam, and inserts the record. If the insert succeeds, the record is converted to a
 * CardInfoParam and passed to the client through applyCloudCardForSubmit. If the insert fails, the
 * method returns DB_INSERT_FAILED.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.hcesdk.ParamValidator;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.ApplyCardResponse;
import cc.obvito.sdk.util.LocationUtils;

/**
 * 申请发卡．
 */
public class ApplyCardTask
        extends ResponseCallback<ApplyCardResponse> {

    //===================================> fields of instance <===================================

    private ApplyCardParam applyParam;      // 申请发卡参数

    //===================================> constructors <===================================

    public ApplyCardTask(Context context,
                         MpaClientInterface mpaClient) {
        super(context, mpaClient, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<ApplyCardResponse> getResponseType() {
        return ApplyCardResponse.class;
    }

    @Override
    protected RspCode resolveCode(ApplyCardResponse response) {
        // 保存虚拟卡信息 -> DB
        TblCardInfo tblCard = new TblCardInfo();
        tblCard.setToken(response.getToken());
        tblCard.setTokenSn(response.getTokenSn());
        tblCard.setPanLast4(response.getPanLast4());
        // A new card starts at status "00", not default and with priority "00". SubmitCardTask
        // later moves it to "01", and ActivateCardTask moves it to "02".
        tblCard.setStatus("00");
        tblCard.setEffectiveDate(response.getEffectiveDate());
        tblCard.setExpiryDate(response.getExpiryDate());
        tblCard.setDefaultCard("00");
        tblCard.setPriority("00");
        tblCard.setCardPrn(response.getCardPrn());
        // applyParam is read without a null check, so setApplyParam must be called before the
        // response arrives.
        tblCard.setMainCardNum(applyParam.getMainCardNum());
        // The parameter update number stays empty until the submit step stores the one from its
        // response.
        tblCard.setParamUpdNum(null);
        tblCard.setApplyDateTime(LocationUtils.getCurrentTimestamp());
        if (!new CardInfoDao(context).insert(tblCard)) {
            return RspCode.DB_INSERT_FAILED;
        }
        //回调应用创建成功的虚拟卡信息
        CardInfoParam cardInfo = ParamValidator.toCardInfoParam(tblCard);
        finish(RspCode.ERROR_NONE, cardInfo, null);
        return RspCode.ERROR_NONE;
    }

    /**
     * 设置申请发卡参数．
     */
    public void setApplyParam(ApplyCardParam applyParam) {
        this.applyParam = applyParam;
    }

    /**
     * 发卡申请结果回调．
     */
    @Override
    protected void finish(RspCode code, Object param, Exception e) {
        super.finish(code, param, e);
        CardInfoParam cardInfo =
                (param instanceof CardInfoParam) ? (CardInfoParam) param : null;
        mpaClient.applyCloudCardForSubmit(code, cardInfo);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + applyParam + ", "
                + needDecrypt + ", '"
                + requestKey + "'}";
    }
}
