/*
 * Posts a request object as JSON with the settings gathered in its Builder, and delivers the reply
 * to a ResponseCallback. send first checks the network. A payload that needs no session is posted
 * directly. One that needs a session either starts a key download through postMpaInfo, when the
 * callback has no request key yet, or goes to postSigned. postSigned encrypts the payload with the
 * cached session key, wraps it in a PinSessionRequest and passes that back through send on a fresh
 * sender. State lives only in the Builder, which the sender keeps by reference.
 */
package cc.obvito.sdk.sync;

import android.content.Context;

import cc.obvito.sdk.util.NetworkUtil;
import cc.obvito.sdk.util.StringUtils2;
import cc.obvito.sdk.constants.AppConfig;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.net.response.RequestKeyHolder;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.net.response.SessionPayload;
import cc.obvito.sdk.trade.card.KeyDownloadHandler;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.request.PinSessionRequest;
import cc.obvito.sdk.trade.request.SimpleRequest;

import com.google.gson.Gson;

public class SdkInfoSender {

    private Builder builder;

    private SdkInfoSender(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a SimpleRequest from the active SDK record's MPA and user ids. It is posted by a
     * second sender to AppConfig's base URL with no retries and the default timeout. The
     * KeyDownloadHandler receives this sender and the MPA id as its client id.
     */
    private void postMpaInfo() {
        Context context = builder.getContext();
        SdkInfoDao sdkDao = new SdkInfoDao(context);
        TblSdkInfo sdkInfo = sdkDao.findActiveSdkInfo();
        String mpaId = sdkInfo.getMpaId();
        SimpleRequest payload = new SimpleRequest();
        payload.setMpaId(mpaId);
        payload.setUserId(sdkInfo.getUserId());
        String cipher = "";
        String plainText = CryptoUtil2.decryptFromBase64("", cipher);
        payload.setTxnType(plainText);

        KeyDownloadHandler callback = new KeyDownloadHandler(builder.getContext());
        callback.setEngine(this);
        callback.setClientId(mpaId);
        String baseUrl = AppConfig.getBaseUrl("");
        SdkInfoSender engine = newBuilder().setContext(context).setUrl(baseUrl).setRequest(payload).setCallback(callback).setRetryCount(0).build();
        engine.send();
    }

    /**
     * The callback must be set before send; with no network it gets NETWORK_UNAVAILABLE through
     * notifyError and nothing is posted.
     */
    public void send() {
        if (!NetworkUtil.isNetworkAvailable(builder.getContext())) {
            builder.getCallback().notifyError(null, RspCode.NETWORK_UNAVAILABLE);
            return;
        }

        SessionPayload payload = builder.getPayload();
        if (payload.isSessionRequired()) {
            ResponseCallback listener = builder.getCallback();
            String requestId = listener.getRequestKey();
            // 尚无会话时先获取会话，否则直接发送加密请求
            if (StringUtils2.isBlank(requestId)) {
                postMpaInfo();
            } else {
                postSigned(requestId);
            }
        } else {
            // The JSON text travels with the builder's URL, timeout as a long, retry count and
            // callback through the chained calls.
            Gson gson = new Gson();
            String content = gson.toJson(builder.getPayload());
            com.c.a.a.a_2.c().a(builder.getUrl()).b(content).a()
                    .a((long) builder.getTimeout()).a(builder.getRetryCount())
                    .b(builder.getCallback());
        }
    }

    /**
     * Looks up the session by requestId, then writes its token into the payload. It encrypts the
     * payload JSON with the session's encryptKey and sends the session id, the cipher and the
     * stripped request key as a PinSessionRequest.
     */
    public void postSigned(String requestId) {
        SessionCache cache = SessionCache.getInstance();
        SessionCache.SessionRecord sessionRecord = cache.getSession(requestId);
        SessionPayload payload = builder.getPayload();
        payload.setSessionKey(sessionRecord.getSessionToken());
        String requestKey = null;
        // 该字段不参与加密，单独随请求发送
        if (payload instanceof RequestKeyHolder) {
            RequestKeyHolder sessionValue = (RequestKeyHolder) payload;
            requestKey = sessionValue.getRequestKey();
            // This changes the caller's payload, so a second call finds a null key and sends null
            // pin data.
            sessionValue.setRequestKey(null);
        }

        Gson gson = new Gson();
        String content = gson.toJson(payload);
        String encryptKey = sessionRecord.getEncryptKey();
        String encrypted = CryptoUtil2.encryptToBase64(encryptKey, content);
        PinSessionRequest req = new PinSessionRequest();
        req.setSessionId(sessionRecord.getSessionId());
        req.setEncryptedData(encrypted);
        req.setPinData(requestKey);

        // The wrapper goes through send again and reaches the plain branch only if its
        // isSessionRequired returns false; callback, URL, timeout and retries carry over.
        SdkInfoSender sender = new Builder().setContext(builder.getContext())
                .setUrl(builder.getUrl())
                .setRequest(req)
                .setCallback(builder.getCallback())
                .setTimeout(builder.getTimeout())
                .setRetryCount(builder.getRetryCount())
                .build();
        sender.send();
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {

        private Context context;

        private ResponseCallback callback;

        private SessionPayload payload;

        private String url;

        /**
         * Defaults used unless set: no retries and a timeout of 1000, passed on as a long.
         */
        private int retryCount = 0;

        private int timeout = 1000;

        /**
         * Private, so builders come only from newBuilder or code inside SdkInfoSender.
         */
        private Builder() {
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SessionPayload getPayload() {
            return payload;
        }

        public Builder setRequest(SessionPayload payload) {
            this.payload = payload;
            return this;
        }

        public ResponseCallback getCallback() {
            return callback;
        }

        public Builder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public int getTimeout() {
            return timeout;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * The builder is kept, not copied, so later setter calls change what this sender sends.
         */
        public SdkInfoSender build() {
            return new SdkInfoSender(this);
        }

        @Override
        public String toString() {
            return "JosnPost.Builder{" +
                    "\n, Url{'" + url + '\'' +
                    "}\n, CountRetry{" + retryCount +
                    "}\n, timeout{" + timeout +
                    "}\n, " + payload +
                    "\n, " + callback +
                    "\n}";
        }
    }
}
