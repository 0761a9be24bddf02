/*
 * Handles the response to an SMS verification code request. Nothing is stored, so any response
 * that reaches resolveCode counts as success. Every result passed to finish is forwarded to the
 * client through activateCloudCardForGetMsgAuthCode.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.BasicTxnResponse;

/**
 * 获取短信验证码．
 */
public class GetMsgAuthCodeTask
        extends ResponseCallback<BasicTxnResponse> {

    //===================================> constructors <===================================

    public GetMsgAuthCodeTask(Context context,
                              MpaClientInterface mpaClient) {
        super(context, mpaClient, true);
    }

    //===================================> methods of extended <===================================

    @Override
    protected Class<BasicTxnResponse> getResponseType() {
        return BasicTxnResponse.class;
    }

    @Override
    protected RspCode resolveCode(BasicTxnResponse response) {
        // No field of the response is read; a response reaching this method is enough for
        // ERROR_NONE.
        finish(RspCode.ERROR_NONE, null, null);
        return RspCode.ERROR_NONE;
    }

    @Override
    protected void finish(RspCode code, Object param, Exception e) {
        super.finish(code, param, e);
        mpaClient.activateCloudCardForGetMsgAuthCode(code);
    }
}
