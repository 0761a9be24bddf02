package com.brinevik.mbank.psbc.android.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 指纹认证：开始、停止认证，并把系统回调转给Callback
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onAuthSucceeded();

        /** 指纹未能识别，可继续验证 */
        void onAuthFailed();

        /** 出错后本次认证结束，如取消或多次失败被锁定 */
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onFingerprintHelp(String helpString);
    }

    private final FingerprintManager fingerprintManager;
    private final Callback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintManager fingerprintManager, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    /**
     * cryptoObject may be null, when the result only has to say who touched the sensor.
     */
    public void startAuthentication(FingerprintManager.CryptoObject cryptoObject) {
        stopAuthentication();
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        cancellationSignal = null;
        callback.onAuthSucceeded();
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onAuthFailed();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        cancellationSignal = null;
        callback.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        callback.onFingerprintHelp(helpString == null ? "" : helpString.toString());
    }
}
