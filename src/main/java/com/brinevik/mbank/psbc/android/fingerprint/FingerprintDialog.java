package com.brinevik.mbank.psbc.android.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

/**
 * 指纹验证弹框：显示时开始指纹认证，结果通过FingerprintCallback返回
 */
public class FingerprintDialog extends Dialog implements FingerprintHelper.Callback {

    public interface FingerprintCallback {
        void onResult(ResultCode resultCode);
    }

    private final FingerprintHelper fingerprintHelper;
    private final TextView tipText;
    private FingerprintCallback callback;
    /* 已返回结果；停止认证后系统的取消回调不再上报 */
    private boolean finished;

    public FingerprintDialog(Activity activity) {
        this(activity, "N");
    }

    /**
     * vipFlag "Y" shows the title in the VIP colour.
     */
    public FingerprintDialog(Activity activity, String vipFlag) {
        super(activity, R.style.TransparentNoFrameDialogStyle);
        setContentView(R.layout.dialog_fingerprint);
        setCancelable(false);
        tipText = (TextView) findViewById(R.id.tvFingerprintTip);
        if ("Y".equals(vipFlag)) {
            ((TextView) findViewById(R.id.tvFingerprintTitle)).setTextColor(activity.getResources().getColor(R.color.fingerprint_vip_title));
        }
        findViewById(R.id.btnFingerprintCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(ResultCode.CANCEL);
            }
        });
        fingerprintHelper = new FingerprintHelper((FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE), this);
    }

    public void setFingerprintCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        finished = false;
        fingerprintHelper.startAuthentication(null);
    }

    private void finish(ResultCode resultCode) {
        if (finished) {
            return;
        }
        finished = true;
        fingerprintHelper.stopAuthentication();
        if (isShowing()) {
            dismiss();
        }
        if (callback != null) {
            callback.onResult(resultCode);
        }
    }

    @Override
    public void onAuthSucceeded() {
        finish(ResultCode.SUCCESS);
    }

    @Override
    public void onAuthFailed() {
        finish(ResultCode.FAILED);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        finish(ResultCode.ERROR);
    }

    @Override
    public void onFingerprintHelp(String helpString) {
        tipText.setText(helpString);
    }
}
