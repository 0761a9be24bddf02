package com.brinevik.mbank.psbc.utils.webview;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.gardanex.ocr.bankcard.BankCardCameraActivity;
import com.gardanex.ocr.idcard.IDCardCameraActivity;
import com.google.gson.Gson;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.gyf.barlibrary.h;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.ScanResultEvent;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.ContactRequest;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.event.LockAuthEvent;
import com.brinevik.mbank.psbc.android.plugin.CalendarPlugin;
import com.brinevik.mbank.psbc.android.plugin.HcePlugin;
import com.brinevik.mbank.psbc.android.plugin.KeyboardPlugin;
import com.brinevik.mbank.psbc.android.plugin.NativePlugin;
import com.brinevik.mbank.psbc.android.plugin.PluginResultCallback;
import com.brinevik.mbank.psbc.android.plugin.ThirdPlugin;
import com.brinevik.mbank.psbc.android.plugin.UlePlugin;
import com.brinevik.mbank.psbc.android.widget.HomePageView;
import com.brinevik.mbank.psbc.android.widget.SharePopup;
import com.brinevik.mbank.psbc.android.widget.SharePopupMenu;
import com.brinevik.mbank.psbc.android.widget.ShareQrPopup;
import com.brinevik.mbank.psbc.android.widget.ShareUlePopup;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.liveness.LivenessHelper;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.nfc3_0.NFCPlugin;
import com.brinevik.openmobile.OpenMobilePlugin;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 菜单的H5页面：按传入的URL加载页面，显示标题栏（IS_TITLE_SHOW、MENU_NAME），
 * 注册页面调用的插件，处理插件发来的消息（分享、图片上传、会话过期去登录、关闭页面）。
 */
public class WebViewActivity extends YTBaseActivity implements PluginResultCallback, WebJsBridge.JsBridgeListener {

    private WebView webView;
    private LinearLayout topBar;
    private View statusView;
    private HomePageView homePageView;
    private WebJsBridge jsBridge;
    private NativePlugin nativePlugin;
    private NFCPlugin nfcPlugin;
    private LoadingDialog loadingDialog;

    private String url = "";
    private String menuName = "";
    private boolean titleShow = false;
    private boolean keyboardShown;
    private TransferVo transferInfo;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    SharePopupMenu.getInstance().show(activity, getCurrentFocus(), data.getString("TITLE"), data.getString("MSG"),
                            data.getString("IMG_URL"), data.getString("URL"), data.getString("SHARE_TYPE"), data.getString("DATA"),
                            webView, data.getString("callback"));
                    break;
                case 9:
                    ShareUlePopup.getInstance().show(activity, getCurrentFocus(), data.getString("TITLE"), data.getString("MSG"),
                            data.getString("IMG_URL"), data.getString("URL"), data.getString("SHARE_TYPE"), data.getString("DATA"),
                            webView, data.getString("callback"));
                    break;
                case 7:
                    SharePopup.getInstance().show(activity, getCurrentFocus(), data.getString("content"), data.getDouble("start"),
                            data.getDouble("end"), data.getString("SHARE_TYPE"), webView, data.getString("callback"));
                    break;
                case 8:
                    ShareQrPopup.getInstance().show(activity, getCurrentFocus(), data.getString("content"), data.getDouble("start"),
                            data.getDouble("end"), data.getString("SHARE_TYPE"), webView, data.getString("callback"));
                    break;
                case 3:
                    finish();
                    break;
                case 4:
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                case 5:
                    DialogHelper.showWarning(activity, "服务请求异常，请稍候重试！");
                    break;
                case 997:
                    SessionManager.getInstance().setCardHidden(true);
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                case 998:
                    goToLogin(true);
                    break;
                case 999:
                    goToLogin(false);
                    break;
                case 10003:
                    uploadImage(data);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.webview;
    }

    @Override
    protected void initView() {
        topBar = (LinearLayout) findViewById(R.id.topBar);
        homePageView = new HomePageView(activity, topBar);
        statusView = findViewById(R.id.vStatus);
        findViewById(R.id.rlayoutService).setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webview);

        loadingDialog = LoadingDialog.showLoading(activity);
        nativePlugin = new NativePlugin(activity, webView, handler, loadingDialog);
        nativePlugin.setTopBarSetListener(this);
        jsBridge = new WebJsBridge(activity, webView, nativePlugin);
        jsBridge.setWebCache(WebCacheInterceptor.getInstance());
        jsBridge.setCookies(HttpHelper.getCookies());
        jsBridge.setListener(this);

        ThirdPlugin thirdPlugin = new ThirdPlugin(activity, webView, handler);
        thirdPlugin.setTopBarSetListener(this);
        nfcPlugin = new NFCPlugin(activity, webView);
        jsBridge.addJavascriptInterface(new KeyboardPlugin(activity, webView), "KeyboardJs");
        jsBridge.addJavascriptInterface(new CalendarPlugin(activity, webView), "CalendarJs");
        jsBridge.addJavascriptInterface(thirdPlugin, "ThirdJs");
        jsBridge.addJavascriptInterface(new HcePlugin(activity, webView), "HceJs");
        jsBridge.addJavascriptInterface(nfcPlugin, "NFCJs");
        jsBridge.addJavascriptInterface(new OpenMobilePlugin(activity, webView), "OpenMobileJs");
        jsBridge.addJavascriptInterface(new UlePlugin(activity, webView, handler), "UleJs");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("URL", "");
            menuName = bundle.getString("MENU_NAME");
            titleShow = bundle.getBoolean("IS_TITLE_SHOW");
            transferInfo = (TransferVo) bundle.getSerializable("TRANSFER_INFO");
        }
        if (!(url.startsWith("http") || url.startsWith("file:"))) {
            url = PathConfig.internalPath(url);
        }
        // 行内页面总显示标题栏，行外页面按IS_TITLE_SHOW
        if (titleShow || url.startsWith(PathConfig.getInternalDir()) || url.startsWith(PathConfig.getExternalDir())) {
            showTopBar();
        } else {
            topBar.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }
        onResult("", true, "native_func");
        if (!StringUtils2.isEmpty(menuName)) {
            homePageView.setTitle(menuName);
        }
    }

    @Override
    protected void initListener() {
        webView.loadUrl(url);
        readCard(getIntent());
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(topBar).a(new h() {
            @Override
            public void a(boolean isShowing, int keyboardHeight) {
                keyboardShown = isShowing;
            }
        }).b();
    }

    /**
     * 贴卡：把NFC标签交给NFC插件并读卡
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readCard(intent);
    }

    private void readCard(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            nfcPlugin.setTag(tag);
            nfcPlugin.queryCardInfo();
        }
    }

    public void showTopBar() {
        topBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    public String getCurrentUrl() {
        return webView.getUrl() == null ? url : webView.getUrl();
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public TransferVo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(TransferVo transferInfo) {
        this.transferInfo = transferInfo;
    }

    /**
     * 扫码登录：页面取得的手机号交给登录页（登录页显示的登录名）
     */
    public void executeLogin(String phone) {
        SessionManager.getInstance().saveLoginName(activity, phone, true);
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToLogin(boolean backHome) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (backHome) {
            intent.putExtra("BACK_HOME", true);
        }
        startActivity(intent);
    }

    /**
     * 页面的图片上传（imagePost）：参数原样发往上传地址，结果交给页面的成功或失败函数
     */
    private void uploadImage(Bundle data) {
        ResponseCallback callback = new ResponseCallback(data.getString("KEY")) {
            @Override
            public void onSuccess(int statusCode, String body, String callbackFunc) {
                nativePlugin.hideWaitPanel();
                webView.loadUrl("javascript:" + callbackFunc + "(" + body + "," + statusCode + ")");
            }

            @Override
            public void onFailure(int statusCode, String callbackFunc) {
                nativePlugin.hideWaitPanel();
                webView.loadUrl("javascript:" + callbackFunc + "(" + statusCode + ")");
            }
        };
        callback.successFunc = data.getString("SUCCESS");
        callback.failureFunc = data.getString("FAILURE");
        HttpHelper.postParams(data.getString("URL"), data.getString("MSG"), callback, data.getString("KEY"));
    }

    /**
     * 插件打开的页面返回：拍照、图库的图片以Base64交给页面的图片回调；扫银行卡、身份证的结果以JSON交给扫描回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.REQUEST_CAMERA && resultCode == RESULT_OK) {
            loadImage(new File(Environment.getExternalStorageDirectory(), "image.png").getAbsolutePath());
        } else if (requestCode == AppConfig.REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            loadImage("file".equals(uri.getScheme()) ? uri.getPath() : BitmapUtils.getPathFromUri(this, uri));
        } else if (requestCode == 369 || requestCode == 370) {
            String callback = SessionManager.getInstance().getScanCallback();
            SessionManager.getInstance().setScanCallback("");
            if (resultCode != BankCardCameraActivity.RESULT_CODE_SUCCESS || data == null) {
                return;
            }
            Object card = data.getSerializableExtra(requestCode == 369 ? BankCardCameraActivity.BANK_CARD_INFO : IDCardCameraActivity.ID_CARD_INFO);
            if (requestCode == 370) {
                // 扫身份证的参数是JSON：shouldFront与回调函数callback
                try {
                    callback = new JSONObject(callback).optString("callback");
                } catch (JSONException e) {
                    return;
                }
            }
            if (card != null && !StringUtils2.isEmpty(callback)) {
                webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(new Gson().toJson(card)) + ")");
            }
        } else if (requestCode == 0 && data != null && data.getExtras() != null) {
            // 活体检测：成功时第一张检测图片以Base64交给页面，否则提示检测结果
            if (resultCode == RESULT_OK) {
                List<byte[]> images = MotionLivenessApi.getInstance().getLastDetectImages();
                if (images != null && images.size() >= 1) {
                    sendImage(Base64.encodeToString(images.get(0), Base64.NO_WRAP));
                }
            } else {
                String msg = LivenessHelper.getErrorMessage(this, data.getExtras().getString("extra_message"));
                if (!StringUtils2.isEmpty(msg)) {
                    DialogHelper.showWarning(activity, msg);
                }
            }
        }
    }

    /**
     * 图片的Base64交给页面的图片回调；页面带了回调数据时一并以JSON返回
     */
    private void sendImage(String image) {
        String callback = SessionManager.getInstance().getResultCallback();
        String callbackData = SessionManager.getInstance().getResultCallbackData();
        if (StringUtils2.isEmpty(image) || StringUtils2.isEmpty(callback)) {
            return;
        }
        String result = image;
        if (!StringUtils2.isEmpty(callbackData)) {
            result = "{\"imageData\":" + JSONObject.quote(image) + ",\"backData\":" + JSONObject.quote(callbackData) + "}";
        }
        webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(result) + ")");
        SessionManager.getInstance().setResultCallback("");
        SessionManager.getInstance().setResultCallbackData("");
    }

    /**
     * 图片压缩后转Base64交给页面
     */
    private void loadImage(final String path) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        nativePlugin.showWaitPanel();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.compressToSize(path, activity);
                final String image = BitmapUtils.encodeToBase64(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativePlugin.hideWaitPanel();
                        sendImage(image);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof ContactRequest) {
            ContactRequest request = (ContactRequest) event;
            if (request.position == webView.hashCode()) {
                String phone = request.contact.number.replaceAll("[\\s\\-*#]", "");
                webView.loadUrl("javascript:" + request.keyword + "(" + JSONObject.quote(request.contact.name) + "," + JSONObject.quote(phone) + ")");
                request.activity.finish();
            }
        } else if (event instanceof ScanResultEvent) {
            ScanResultEvent scan = (ScanResultEvent) event;
            if (scan.webViewHash == webView.hashCode()) {
                webView.loadUrl("javascript:" + scan.callback + "(" + JSONObject.quote(scan.result) + ")");
                scan.activity.finish();
            }
        } else if (event instanceof LockAuthEvent) {
            LockAuthEvent lock = (LockAuthEvent) event;
            webView.loadUrl("javascript:" + lock.accountValue + "(" + JSONObject.quote(lock.accountKey) + ")");
            lock.accountValue = null;
            lock.lockAuthActivity.finish();
        }
    }

    // ==================== 顶部条 ====================

    @Override
    public void onError(String title) {
        homePageView.setTitle(title);
    }

    @Override
    public void onResult(String text, boolean show, final String func) {
        homePageView.setPageUrl(func);
        homePageView.setLeftButton(text, show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onPrompt(String text, boolean show, final String func) {
        homePageView.setPageTitle(func);
        homePageView.setRightButton(text, show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:" + homePageView.getPageTitle());
            }
        });
    }

    @Override
    public void onFullResult(String title, boolean hasLeft, String leftText, String leftFunc,
                             boolean hasRight, String rightText, String rightFunc) {
        showTopBar();
        homePageView.setTitle(title);
        onResult(leftText, hasLeft, leftFunc);
        onPrompt(rightText, hasRight, rightFunc);
    }

    /**
     * 返回：页面设置的返回函数优先，其次网页历史，最后关闭页面
     */
    private void goBack() {
        String backCallback = SessionManager.getInstance().getBackCallback();
        String func = homePageView.getPageUrl();
        if (!StringUtils2.isEmpty(backCallback)) {
            webView.loadUrl("javascript:" + backCallback + "('')");
        } else if (!StringUtils2.isEmpty(func) && !func.startsWith("native_func")) {
            webView.loadUrl("javascript:" + func);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==================== 页面加载 ====================

    @Override
    public void onPageError(int errorCode, String description) {
        nativePlugin.hideWaitPanel();
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在前台时贴卡：系统把IsoDep标签交给本页的onNewIntent
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc != null) {
            nfc.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE),
                    new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)}, new String[][]{{IsoDep.class.getName()}});
        }
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
            return;
        }
        // 登录回来：打开页面要求登录后去的地址（无菜单号；菜单留给打开它的界面），或重新加载本页
        DynamicMenuVo menu = SessionManager.getInstance().getDynamicMenu();
        if (menu != null && StringUtils2.isEmpty(menu.getMenuId()) && !StringUtils2.isEmpty(menu.getMenuUrl())) {
            SessionManager.getInstance().setDynamicMenu(null);
            if (SessionManager.getInstance().isSessionValid()) {
                webView.loadUrl(menu.getMenuUrl().startsWith("http") ? menu.getMenuUrl() : PathConfig.internalPath(menu.getMenuUrl()));
            }
        } else if (SessionManager.getInstance().isNewVersionFound()) {
            SessionManager.getInstance().setNewVersionFound(false);
            if (SessionManager.getInstance().isSessionValid()) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onPause() {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc != null) {
            nfc.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        SessionManager.getInstance().setBackCallback("");
        super.onDestroy();
    }
}
