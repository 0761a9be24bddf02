/*
 * Completes SDK registration from a key-exchange response. The conf and MAC keys are decrypted
 * with the access PIN, re-wrapped with JmeCrypto and stored as two sys-param rows, and only then
 * is one SDK info row with status "00" and the device hash inserted. On success the flow continues
 * with HceManager.querySdkStatus instead of finishing. Any error clears the database through
 * CardManager.clearDatabase, and each finish is forwarded to the client's sdkInitialize.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.JmeCrypto;
import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.dao2.SysParamDao;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.db.tblbean.TblSysParam;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.trade.hcesdk.HceManager;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.KeyExchangeResponse;
import cc.obvito.sdk.util.DbKeyProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the SDK registration response: stores the exchanged keys and the SDK info.
 */
public class SdkRegisterHandler extends ResponseCallback<KeyExchangeResponse> {

    /**
     * Set through setAccessPin before the response is handled; it decrypts both exchanged keys.
     */
    private String accessPin;
    /**
     * Set only when re-encryption fails, and checked by resolveCode before the save result, so
     * that case reports APP_ERROR instead of DB_INSERT_FAILED.
     */
    private boolean pinInvalid;

    public SdkRegisterHandler(Context context, MpaClientInterface tradeClient) {
        super(context, tradeClient, false);
    }

    // ── Private helpers ──────────────────────────────────────────────────

    /**
     * Decrypts both keys with the access PIN, re-encrypts them and stores them as
     * system params.
     */
    private boolean saveSysParams(KeyExchangeResponse response) {
        boolean saved = false;
        String plainConfKey = CryptoUtil2.decryptSafe(accessPin, response.getConfKey());
        String plainMacKey = CryptoUtil2.decryptSafe(accessPin, response.getMacKey());
        // A blank decryption result fails the save without setting pinInvalid, so it reports
        // DB_INSERT_FAILED.
        if (isBlank(plainConfKey) || isBlank(plainMacKey)) return saved;

        String reEncConfKey = JmeCrypto.encryptBase64(plainConfKey);
        String reEncMacKey = JmeCrypto.encryptBase64(plainMacKey);
        if (isBlank(reEncConfKey) || isBlank(reEncMacKey)) {
            pinInvalid = true;
            return saved;
        }

        List<TblSysParam> paramList = new ArrayList<>();
        TblSysParam param1 = new TblSysParam();
        param1.setDataKey(CryptoUtil2.decryptFromBase64("", ""));
        param1.setDataValue(reEncConfKey);
        paramList.add(param1);

        TblSysParam param2 = new TblSysParam();
        param2.setDataKey(CryptoUtil2.decryptFromBase64("", ""));
        param2.setDataValue(reEncMacKey);
        paramList.add(param2);
        // Both rows go in one insertAll call, the conf key row before the MAC key row.
        saved = new SysParamDao(context).insertAll(paramList);
        return saved;
    }

    private boolean saveSdkInfo(KeyExchangeResponse response) {
        TblSdkInfo sdkInfo = new TblSdkInfo();
        sdkInfo.setUserId(response.getUserId());
        sdkInfo.setMpaId(response.getMpaId());
        // The device hash comes from the same DbKeyProvider source that KeyDownloadHandler uses
        // for the session token.
        sdkInfo.setDeviceHash(DbKeyProvider.getDeviceHash(context));
        sdkInfo.setStatus("00");
        return new SdkInfoDao(context).insert(sdkInfo);
    }

    // ── ResponseCallback hooks ───────────────────────────────────────────

    /**
     * Saves the sys params and the SDK info, then queries the user info.
     */
    @Override
    protected RspCode resolveCode(KeyExchangeResponse data) {
        // Short-circuit: SDK info is inserted only after the sys params are saved.
        boolean stepOk = saveSysParams(data) && saveSdkInfo(data);

        RspCode rspCode;
        // pinInvalid is checked first because stepOk is also false in that case.
        if (pinInvalid) {
            rspCode = RspCode.APP_ERROR;
        } else if (!stepOk) {
            rspCode = RspCode.DB_INSERT_FAILED;
        } else {
            // Success does not call finish; the flow continues with the status query.
            HceManager.getInstance(context).querySdkStatus(mpaClient);
            rspCode = RspCode.ERROR_NONE;
        }
        return rspCode;
    }

    @Override
    protected Class<KeyExchangeResponse> getResponseType() {
        return KeyExchangeResponse.class;
    }

    @Override
    protected String getExtraMessage(boolean verbose) {
        if (verbose) return "\nAccessPin=[" + (accessPin == null ? null : "******") + "]";
        return null;
    }

    /**
     * Re-creates the database.
     */
    @Override
    protected void onAnyError(ResponseBean responseData, RspCode rspCode, Exception e) {
        super.onAnyError(responseData, rspCode, e);
        // Runs after the base error handling, for any error.
        CardManager.clearDatabase(context);
    }

    @Override
    public void finish(RspCode code, Object extra, Exception e) {
        super.finish(code, extra, e);
        mpaClient.sdkInitialize(code);
    }

    public void setAccessPin(String accessPin) {
        this.accessPin = accessPin;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + needDecrypt + ", '" + requestKey + "'}";
    }
}
