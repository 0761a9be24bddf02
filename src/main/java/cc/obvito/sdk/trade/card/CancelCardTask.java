package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.TxnResponse;

/**
 * 虚拟卡删除．
 */
public class CancelCardTask
        extends ResponseCallback<TxnResponse> {

    //===================================> fields of instance <===================================

    private CardParam cardParam;            // 虚拟卡参数

    //===================================> constructors <===================================

    public CancelCardTask(Context context,
                          MpaClientInterface mpaClient) {
        super(context, mpaClient, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<TxnResponse> getResponseType() {
        return TxnResponse.class;
    }

    /**
     * The card must be set through setCardParam first. A false result from deleteCardData is
     * reported as DB_DELETE_FAILED, and finish is then not called from this method.
     */
    @Override
    protected RspCode resolveCode(TxnResponse response) {
        // 删除虚拟卡全部数据
        if (!CardManager.deleteCardData(context, cardParam)) {
            return RspCode.DB_DELETE_FAILED;
        }
        finish(RspCode.ERROR_NONE, null, null);
        return RspCode.ERROR_NONE;
    }

    /**
     * 设置应删除的虚拟卡信息．
     */
    public void setCardParam(CardParam cardParam) {
        this.cardParam = cardParam;
    }

    /**
     * 虚拟卡删除结果回调．
     */
    @Override
    protected void finish(RspCode code, Object param, Exception e) {
        // The client is told the code on both success and error finishes.
        super.finish(code, param, e);
        mpaClient.cancelCloudCard(code);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + cardParam + ", "
                + needDecrypt + ", '"
                + requestKey + "'}";
    }
}
