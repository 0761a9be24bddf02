/*
 * Base handler for one HTTP exchange: it turns the reply into a ResponseBean subclass, judges its
 * result code and routes every failure through a single error path. Parsing runs in parseResponse,
 * entered via b. When needDecrypt is set, parseResponse decrypts the payload with the SessionCache
 * entry found under requestKey. The parsed object then reaches handleResponse via a(Object, int),
 * while transport failures enter a(e, Exception, int). All failure routes end in processError,
 * whose last step, finish, removes the session.
 */
package cc.obvito.sdk.net.response;

import a.a.e.o;
import a.aa;
import a.e;
import a.z;

import android.content.Context;

import cc.obvito.sdk.util.ExceptionLogger;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.helper.DatabaseHelper;
import cc.obvito.sdk.sync.SessionCache;
import cc.obvito.sdk.trade.card.GetMsgAuthCodeTask;
import cc.obvito.sdk.trade.card.KeyDownloadHandler;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.EncryptedDataResponse;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;

public abstract class ResponseCallback<T extends ResponseBean> extends com.c.a.a.b.a_2 {
    protected Context context;
    protected MpaClientInterface mpaClient;
    protected boolean needDecrypt;
    /**
     * Key into SessionCache, used to decrypt and later removed by finish; it must be set through
     * setRequestKey before an encrypted reply is parsed.
     */
    protected String requestKey;
    private String responseBody;

    public ResponseCallback(Context context, MpaClientInterface mpaClient, boolean dataEncrypted) {
        this.context = context;
        this.mpaClient = mpaClient;
        this.needDecrypt = dataEncrypted;
    }

    /**
     * Uses getContent() when the code's message is blank and passes the result to
     * RspCode.buildFailureMessage. Verbose mode appends the raw body, and any non-blank
     * getExtraMessage text goes last.
     */
    private Exception buildException(RspCode rspCode, boolean verbose) {
        String errorDetails = rspCode.getMessage();
        String exceptionMessage = RspCode.buildFailureMessage(this, rspCode.getCode(),
                isBlank(errorDetails) ? rspCode.getContent() : rspCode.getMessage());
        if (verbose) {
            exceptionMessage += "\n[响应报文]: " + responseBody;
        }
        String extra = getExtraMessage(verbose);
        if (!isBlank(extra)) {
            exceptionMessage += "\n" + extra;
        }
        return new Exception(exceptionMessage);
    }

    /**
     * A match here, or in isSystemInitInvalid, makes processError remove the SDK database instead
     * of calling an error hook.
     */
    private boolean isDeviceUnsupported(RspCode rspCode) {
        return RspCode.HCE_UNSUPPORTED.equals(rspCode) ||
                RspCode.ROOT_OR_DEBUG.equals(rspCode);
    }

    protected static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private boolean isSystemInitInvalid(RspCode rspCode) {
        return RspCode.HCE_SYSTEM_NOT_INITIALIZED.equals(rspCode) ||
                RspCode.HCE_SYSTEM_INIT_INVALID.equals(rspCode);
    }

    protected static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    private String getCallbackName() {
        return getClass().getSimpleName();
    }

    /**
     * Failed database writes; processError sends these to onReversalError rather than
     * onRetryError.
     */
    private boolean isReversalCode(RspCode rspCode) {
        return RspCode.DB_INSERT_FAILED.equals(rspCode) ||
                RspCode.DB_UPDATE_FAILED.equals(rspCode) ||
                RspCode.DB_DELETE_FAILED.equals(rspCode);
    }

    /**
     * With a null response or body, responseBody is null, so the plain path's Gson call returns
     * null, which handleResponse reports as RESPONSE_PARSE_ERROR.
     */
    public T parseResponse(z response, int statusCode) throws o, EOFException, InterruptedIOException, ProtocolException {
        Gson gson;
        aa body = response != null ? response.f() : null;
        boolean success;
        responseBody = body != null ? body.d() : null;
        if (!needDecrypt) {
            return new Gson().fromJson(responseBody, getResponseType());
        } else {
            gson = new Gson();
            EncryptedDataResponse encryptedDataResp = gson.fromJson(responseBody, EncryptedDataResponse.class);
            success = RspCode.ERROR_NONE.getCode().equals(encryptedDataResp.getResponseCode());
            // A failing envelope is not decrypted; the body is parsed straight into T, so the
            // failure is handled without reading the session.
            if (!success) {
                return gson.fromJson(responseBody, getResponseType());
            }

            String cipher = encryptedDataResp.getEncryptedData();
            // 用本次会话的加密密钥解出明文报文
            SessionCache.SessionRecord session = SessionCache.getInstance().getSession(requestKey);
            String plainContent = CryptoUtil2.decryptFromBase64(session.getEncryptKey(), cipher);
            T responseBean = new Gson().fromJson(plainContent, getResponseType());
            // Code and message are copied from the envelope, overriding the decrypted JSON, so
            // handleResponse judges the envelope's ERROR_NONE.
            responseBean.setCode(encryptedDataResp.getResponseCode());
            responseBean.setMessage(encryptedDataResp.getResponseMessage());
            return responseBean;
        }
    }

    protected abstract RspCode resolveCode(T paramT);

    public String getRequestKey() {
        return requestKey;
    }

    protected String getExtraMessage(boolean verbose) {
        return null;
    }

    /**
     * Mapping: 0 is a timeout, -1 a cancel and -2 a parse error; 404 gives SERVER_REJECTED and 503
     * SERVER_ERROR. Any other status, such as 302 or -5, gives NETWORK_UNKNOWN_ERROR. The
     * exception is forwarded unchanged, with no bean.
     */
    @Override
    public void a(e client, Exception exception, int status) {
        RspCode code;
        if (status == 0) {
            code = RspCode.NETWORK_TIMEOUT;
        } else if (status == -1) {
            code = RspCode.NETWORK_REQUEST_CANCELLED;
        } else if (status == -2) {
            code = RspCode.RESPONSE_PARSE_ERROR;
        } else if (status >= 400 && status < 500) {
            code = RspCode.SERVER_REJECTED;
        } else if (status >= 500) {
            code = RspCode.SERVER_ERROR;
        } else {
            code = RspCode.NETWORK_UNKNOWN_ERROR;
        }
        processError(null, code, exception);
    }

    /**
     * A null bean gives a verbose RESPONSE_PARSE_ERROR, and a server code other than ERROR_NONE
     * goes to notifyError. Otherwise resolveCode runs with the database open, and any result other
     * than ERROR_NONE goes to processError. Full success ends here without finish, so the session
     * stays cached.
     */
    public void handleResponse(T responseBean, int status) {
        if (responseBean == null) {
            RspCode code = RspCode.RESPONSE_PARSE_ERROR;
            processError(null, code, buildException(code, true));
            return;
        }

        boolean success = RspCode.ERROR_NONE.getCode().equals(responseBean.getCode());
        if (!success) {
            notifyError(responseBean, RspCode.fromResult(this, responseBean.getCode(), responseBean.getMessage()));
            return;
        }

        BaseDao.openDatabase(context);
        RspCode code = resolveCode(responseBean);
        BaseDao.closeDatabase(context);
        success = RspCode.ERROR_NONE.equals(code);
        if (!success) {
            processError(responseBean, code, buildException(code, true));
        }
    }

    /**
     * Non-verbose, so the message omits the raw body.
     */
    public void notifyError(ResponseBean responseBean, RspCode rspCode) {
        processError(responseBean, rspCode, buildException(rspCode, false));
    }

    /**
     * Order: a change-point log (skipped for KeyDownloadHandler and GetMsgAuthCodeTask), then
     * database open, then onAnyError. Exactly one branch follows: removal of the database,
     * onReversalError, or onRetryError. After that come finish and database close.
     */
    public void processError(ResponseBean responseBean, RspCode rspCode, Exception exception) {
        if (!(this instanceof KeyDownloadHandler) && !(this instanceof GetMsgAuthCodeTask)) {
            BaseDao.logChangePoint(context, getCallbackName() + "][交易失败处理(前)");
        }
        BaseDao.openDatabase(context);
        onAnyError(responseBean, rspCode, exception);
        if (isDeviceUnsupported(rspCode) || isSystemInitInvalid(rspCode)) {
            DatabaseHelper.getInstance(context).removeDatabase();
        } else if (isReversalCode(rspCode)) {
            onReversalError(responseBean, rspCode, exception);
        } else {
            onRetryError(responseBean, rspCode, exception);
        }
        finish(rspCode, null, exception);
        BaseDao.closeDatabase(context);
    }

    /**
     * An override that skips super leaves the session in SessionCache.
     */
    protected void finish(RspCode rspCode, Object obj, Exception exception) {
        ExceptionLogger.logException(exception);
        SessionCache.getInstance().removeSession(requestKey);
    }

    @Override
    public void a(Object object, int status) {
        handleResponse((T) object, status);
    }

    public void setRequestKey(String str) {
        requestKey = str;
    }

    protected abstract Class<T> getResponseType();

    @Override
    public Object b(z response, int status) throws o, EOFException, InterruptedIOException, ProtocolException {
        return parseResponse(response, status);
    }

    /**
     * Hooks do nothing by default; onAnyError precedes the branch hook on each failure.
     */
    protected void onAnyError(ResponseBean responseBean, RspCode rspCode, Exception exception) {
    }

    protected void onReversalError(ResponseBean responseBean, RspCode rspCode, Exception exception) {
    }

    protected void onRetryError(ResponseBean responseBean, RspCode rspCode, Exception exception) {
    }

    @Override
    public String toString() {
        return "" + getClass().getSimpleName() + "{" + needDecrypt + ", '" + requestKey + "'}";
    }
}
