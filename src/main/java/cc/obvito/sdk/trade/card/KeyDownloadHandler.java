/*
 * Turns a session response into a cached session record and then resumes the engine's pending
 * signed request. The stored conf and MAC keys are unwrapped with JmeCrypto and each is encrypted
 * under the response's random cipher, while the session token is a SHA-256 digest of the client
 * id, that cipher and the device hash. The record goes into the shared SessionCache before the
 * engine's callback gets the session id as its request key and postSigned runs, so the cache
 * already holds the session when signing starts.
 */
package cc.obvito.sdk.trade.card;

import android.content.Context;

import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.JmeCrypto;
import cc.obvito.sdk.db.dao2.SysParamDao;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.sync.SdkInfoSender;
import cc.obvito.sdk.sync.SessionCache;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.response.SessionResponse;
import cc.obvito.sdk.util.DbKeyProvider;

/**
 * Handles the session response: derives the session keys from the stored keys,
 * caches the session and hands it to the engine's session handler.
 */
public class KeyDownloadHandler extends ResponseCallback<SessionResponse> {

    /**
     * Must be set before a response or error arrives; resolveCode and processError both
     * dereference it.
     */
    private SdkInfoSender engine;
    /**
     * Input to the session token digest; set before the response is handled.
     */
    private String clientId;

    public KeyDownloadHandler(Context context) {
        // No trade client is passed, so this handler reports through the engine's callback rather
        // than sdkInitialize.
        super(context, null, false);
    }

    public void setEngine(SdkInfoSender engine) {
        this.engine = engine;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    protected RspCode resolveCode(SessionResponse data) {
        RspCode rspCode;
        String[] userKeys = new SysParamDao(context).getKeys();
        // Both key slots must be present: index 0 is the conf key and index 1 the MAC key.
        if (userKeys[0] == null || userKeys[1] == null) {
            rspCode = RspCode.HCE_SYSTEM_NOT_INITIALIZED;
        } else {
            String confKey = JmeCrypto.decryptBase64(userKeys[0]);
            String macKey = JmeCrypto.decryptBase64(userKeys[1]);
            if (isBlank(confKey) || isBlank(macKey)) {
                rspCode = RspCode.APP_ERROR_GENERIC;
            } else {
                String randomKey = data.getRandomCipher();
                String sessionConfKey = CryptoUtil2.encryptWithMasterKey(confKey, randomKey);
                String sessionMacKey = CryptoUtil2.encryptWithMasterKey(macKey, randomKey);
                String deviceHash = DbKeyProvider.getDeviceHash(context);
                String sessionToken = CryptoUtil2.sha256Digest(clientId, randomKey, deviceHash);

                String validityStr = data.getSessionValidity();
                // A blank validity counts as 0, so the expiry equals now; "300" gives an expiry
                // 300000 ms ahead. A non-numeric value throws NumberFormatException.
                int validity = Integer.parseInt(isBlank(validityStr) ? "0" : validityStr);
                long expiry = validity * 1000 + System.currentTimeMillis();

                String shortSessionId = data.getSessionId();
                SessionCache.SessionRecord record = new SessionCache.SessionRecord();
                record.setSessionId(shortSessionId);
                record.setExpiryTime(expiry);
                record.setEncryptKey(sessionConfKey);
                record.setSignKey(sessionMacKey);
                record.setSessionToken(sessionToken);
                SessionCache.getInstance().putSession(record);

                // The request key is set before postSigned, so the engine's callback is tied to
                // this session id.
                engine.getBuilder().getCallback().setRequestKey(shortSessionId);
                engine.postSigned(shortSessionId);
                rspCode = RspCode.ERROR_NONE;
            }
        }
        return rspCode;
    }

    // ── Override: deliver error to the engine's session handler ──

    /**
     * Errors are passed on to the engine's session handler.
     */
    @Override
    public void processError(ResponseBean responseData, RspCode rspCode, Exception e) {
        // Replaces the base error handling entirely, with no super call, so the base processError
        // does not run.
        engine.getBuilder().getCallback().processError(responseData, rspCode, e);
    }

    @Override
    protected Class<SessionResponse> getResponseType() {
        return SessionResponse.class;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + engine + ", '" + clientId + "', " + needDecrypt + ", '" + requestKey + "'}";
    }
}
