/*
 * Applies the server's reload flag to the stored SDK info row and either continues the flow with
 * an access PIN update or ends it; each finish reports its code to the client's sdkInitialize.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.hcesdk.HceManager;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.ReloadFlagResponse;

public class SdkStatusHandler extends ResponseCallback<ReloadFlagResponse> {

    public SdkStatusHandler(Context context, MpaClientInterface tradeClient) {
        super(context, tradeClient, false);
    }

    /**
     * Requires stored SDK info. Reload flag "01" sets status "01" and queries the SDK
     * status again; otherwise status "03" is set and the flow finishes.
     */
    @Override
    protected RspCode resolveCode(ReloadFlagResponse data) {
        SdkInfoDao dao = new SdkInfoDao(context);
        TblSdkInfo sdkInfo = dao.findOne(null, null);
        // A missing SDK info row is checked for here and reported as HCE_SYSTEM_NOT_INITIALIZED.
        if (sdkInfo == null) return RspCode.HCE_SYSTEM_NOT_INITIALIZED;

        boolean stepOk;
        if ("01".equals(data.getReloadFlag())) {
            sdkInfo.setStatus("01");
            stepOk = dao.update(sdkInfo);
            // The access PIN update runs only after status "01" is saved, and this branch does not
            // call finish.
            if (stepOk) HceManager.getInstance(context).updateAccessPin(mpaClient);
        } else {
            sdkInfo.setStatus("03");
            stepOk = dao.update(sdkInfo);
            if (stepOk) finish(RspCode.ERROR_NONE, null, null);
        }
        // A failed update in either branch gives DB_UPDATE_FAILED and skips both the PIN update
        // and finish.
        return !stepOk ? RspCode.DB_UPDATE_FAILED : RspCode.ERROR_NONE;
    }

    @Override
    protected Class<ReloadFlagResponse> getResponseType() {
        return ReloadFlagResponse.class;
    }

    @Override
    protected void finish(RspCode code, Object extra, Exception e) {
        super.finish(code, extra, e);
        mpaClient.sdkInitialize(code);
    }

    /**
     * Resets the SDK status to "00".
     */
    @Override
    protected void onReversalError(ResponseBean responseData, RspCode rspCode, Exception e) {
        super.onReversalError(responseData, rspCode, e);
        // Status goes back to "00", the value SdkRegisterHandler inserts.
        new SdkInfoDao(context).updateStatus("00");
    }
}
