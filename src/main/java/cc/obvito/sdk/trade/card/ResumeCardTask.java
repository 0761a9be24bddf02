/*
 * Handles the response to a card resume request, with null passed as the client. If the card's
 * parameters and keys are confirmed ready, it reports a successful key download to TaskManager;
 * otherwise it returns DB_UPDATE_FAILED. On any error it reports a failed key download and deletes
 * the card's unused parameters and keys. The card must be set through setCardParam before the
 * response or any error arrives.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.task.model.TaskManager;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.response.TxnTypeResponse;

/**
 * 恢复虚拟卡．
 */
public class ResumeCardTask
        extends ResponseCallback<TxnTypeResponse> {

    //===================================> fields of instance <===================================

    private CardParam cardParam;            // 虚拟卡参数

    //===================================> constructors <===================================

    public ResumeCardTask(Context context) {
        super(context, null, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<TxnTypeResponse> getResponseType() {
        return TxnTypeResponse.class;
    }

    @Override
    protected RspCode resolveCode(TxnTypeResponse response) {
        // 检查虚拟卡就绪
        if (!CardManager.confirmParamsAndKeys(context, cardParam)) {
            return RspCode.DB_UPDATE_FAILED;
        }
        // 标志密钥下载成功
        TaskManager.getInstance(context).onKeyDownloadResult(cardParam, true);
        finish(RspCode.ERROR_NONE, null, null);
        return RspCode.ERROR_NONE;
    }

    /**
     * 设置应恢复的虚拟卡信息．
     */
    public void setCardParam(CardParam cardParam) {
        this.cardParam = cardParam;
    }

    @Override
    protected void onAnyError(ResponseBean request, RspCode code, Exception e) {
        super.onAnyError(request, code, e);
        // 标志密钥下载失败
        TaskManager.getInstance(context).onKeyDownloadResult(cardParam, false);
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
}
