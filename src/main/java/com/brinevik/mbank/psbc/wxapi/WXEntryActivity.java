/*
 * Receives the results of WeChat share requests: the SDK's handleIntent passes the launching
 * intent, or any later one, to onResp. onResp maps the response's error code to a Chinese status
 * message and shows it in a dialog that closes the activity on confirm. When the share succeeded,
 * it also calls the JavaScript function whose name WxShareSender last stored, in the WebView
 * stored with it. That static state is owned by WxShareSender and is only read here.
 */
package com.brinevik.mbank.psbc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    /**
     * Message for the latest response; set by onResp before the dialog and the callback check use
     * it.
     */
    String shareResult;

    private MessageDialog2 dialog = null;

    /**
     * Posts to the UI thread so the dialog can be built from any caller; confirming dismisses it
     * and finishes the activity unless it is already finishing.
     */
    private void showMessageDialog(final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new MessageDialog2(WXEntryActivity.this);
                dialog.setTitleText("温馨提示");
                dialog.setContentText(message);
                dialog.setConfirmText("确 定");
                dialog.show();
                dialog.setOnConfirmListener(new MessageDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // Any exception from reading the launching intent is printed and swallowed.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first, so getIntent returns the one now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        shareResult = "分享成功";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareResult = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                shareResult = "不支持错误";
                break;
            default:
                shareResult = "分享返回";
                break;
        }
        showMessageDialog(shareResult);
        final WebView webView= WxShareSender.webView;
        final String jsCallbackName = WxShareSender.jsCallbackName;
        // The callback depends on the exact success text set for ERR_OK, so changing that string
        // stops the callback from running.
        if(!StringUtils2.isEmpty(jsCallbackName)&&webView!=null&&"分享成功".equals(shareResult)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView calls must run on the UI thread; a stored name "onShared" loads
                    // "javascript:onShared()".
                    webView.loadUrl("javascript:"+jsCallbackName+"()");
                }
            });
        }
    }

}
