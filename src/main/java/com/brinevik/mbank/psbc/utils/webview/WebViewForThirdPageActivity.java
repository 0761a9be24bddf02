/*
 * Hosts a WebView for outside H5 pages and third-party app pages, wires four JavaScript bridge
 * plugins into it, and reacts to the page through a Handler on the main thread. Plugins and worker
 * threads post numbered messages to that handler, which opens share and QR popups, shows or hides
 * a wait panel, routes to a login screen, finishes the activity, or runs a JavaScript callback
 * whose function name and extra data come from SessionManager and are then cleared. The top bar
 * (HomePageView) stores the script strings that its buttons and the back key run later.
 * Long-pressing an image loads it, saves a JPEG copy and, if a QR code is found, offers to resolve
 * that code through a server request. onActivityResult routes file chooser, camera, photo picking,
 * scan permission and face liveness results back into the page.
 */
package com.brinevik.mbank.psbc.utils.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.gyf.barlibrary.h;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.common.zxing.decode.BitmapDecoder;
import com.brinevik.common.zxing.utils.BitmapCompressor;
import com.brinevik.common.zxing.utils.QrCodeCheckVo;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.NewSaleLoginActivity;
import com.brinevik.mbank.psbc.android.activity.SaleLoginActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.ContactRequest;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.psbc.android.plugin.CalendarPlugin;
import com.brinevik.mbank.psbc.android.plugin.KeyboardPlugin;
import com.brinevik.mbank.psbc.android.plugin.NativePlugin;
import com.brinevik.mbank.psbc.android.plugin.PluginResultCallback;
import com.brinevik.mbank.psbc.android.plugin.ThirdPlugin;
import com.brinevik.mbank.psbc.android.widget.HomePageView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.android.widget.SharePopup;
import com.brinevik.mbank.psbc.android.widget.SharePopupMenu;
import com.brinevik.mbank.psbc.android.widget.ShareQrPopup;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.liveness.LivenessHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 行外H5或第三方APPWEBVIEW跳转中转页面
 */
public class WebViewForThirdPageActivity extends YTBaseActivity implements PluginResultCallback, WebViewController.WebPageListener {

    private WebView webView;
    /**
     * Set from the launching intent's "URL" extra in initListener and loaded once there.
     */
    private String pageUrl = "";
    public Map<String, Long> timestamps = new HashMap<>();

    private LoadingDialog loadingDialog = null;
    /**
     * Created lazily by showTipDialog and reused for every tip, so this activity holds at most one
     * tip dialog instance.
     */
    private MessageDialog2 messageDialog = null;
    private HomePageView homePageView;
    private LinearLayout topBar;
    private View statusView;
    /**
     * Floating online service button, hidden whenever the current URL contains
     * psbc_online_service=false.
     */
    private RelativeLayout serviceLayout;

    private WebViewController webViewController;
    private NativePlugin nativePlugin;
    private KeyboardPlugin keyboardPlugin;
    private CalendarPlugin calendarPlugin;
    private ThirdPlugin thirdPlugin;

    /**
     * Last keyboard state reported by the status bar callback in initStatusBar. It is read only
     * through getThirdPageFlag.
     */
    private boolean keyboardShown;
    /**
     * Long-press image menu, replaced on each long press.
     */
    private BaseWindowDialog windowDialog;
    /**
     * Last QR decode result from recognizeQrCode. parseScanResult does nothing while it is null.
     */
    private Result scanResult;
    /**
     * Items of the image menu. initDialogAdapter rebuilds it with one item, and recognizeQrCode
     * grows it to two when it finds a code, so list positions 0 and 1 map to save and to QR
     * lookup.
     */
    private ArrayAdapter<String> dialogAdapter;
    /**
     * JPEG copy written by saveBitmap during the latest image decode. saveQrImage inserts this
     * file into the gallery.
     */
    private File tempImageFile;
    /**
     * Pending file chooser callbacks. The single-Uri form comes from the openFileChooser overloads
     * and the array form from onShowFileChooser. Each is cleared after one value is delivered from
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbacks;

    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on that thread's looper, where views and the WebView may be touched. NativePlugin
     * and ThirdPlugin receive this handler, and the worker threads below post 10000, 10001 and
     * 10002 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Marks the card hidden and the home guide shown before finishing. onResume of
                // this activity also finishes while that flag is set, so stacked pages of this
                // activity close as they come back to the front.
                case 997:
                    SessionManager.getInstance().setCardHidden(true);
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                // 998 and 999 differ only in whether the login screen gets the BACK_HOME extra.
                case 998:
                    startLoginPage(true);
                    break;
                case 999:
                    startLoginPage(false);
                    break;
                case 0:
                    startLoginActivity();
                    break;
                // Missing or empty bundle values become empty strings before the share menu sees
                // them. The isH5 and token arguments are fixed here, and showSharePanel does not
                // forward them.
                case 1:
                    // 分享面板
                    Bundle bundle0 = msg.getData();
                    if (bundle0 != null) {
                        String url = bundle0.getString("URL");
                        String title = bundle0.getString("TITLE");
                        String text = bundle0.getString("MSG");
                        String type = bundle0.getString("SHARE_TYPE");
                        String img = bundle0.getString("IMG_URL");
                        String data = bundle0.getString("DATA");
                        String callback = bundle0.getString("callback");

                        url = StringUtils2.isEmpty(url) ? "" : url;
                        title = StringUtils2.isEmpty(title) ? "" : title;
                        text = StringUtils2.isEmpty(text) ? "" : text;
                        type = StringUtils2.isEmpty(type) ? "" : type;
                        img = StringUtils2.isEmpty(img) ? "" : img;
                        data = StringUtils2.isEmpty(data) ? "" : data;
                        callback = StringUtils2.isEmpty(callback) ? "" : callback;
                        showSharePanel(true, "", url, title, text, img, type, data, callback);
                    }
                    break;
                case 7:
                    // 浮窗
                    Bundle bundle2 = msg.getData();
                    if (bundle2 != null) {
                        // Bundle.getDouble yields 0.0 for a missing key, so start and end are
                        // never null here. They fill the first two Double parameters of
                        // showSpanPanel.
                        Double start = bundle2.getDouble("start");
                        Double end = bundle2.getDouble("end");
                        String content = bundle2.getString("content");
                        String type = bundle2.getString("SHARE_TYPE");
                        String callback = bundle2.getString("callback");

                        content = StringUtils2.isEmpty(content) ? "" : content;
                        type = StringUtils2.isEmpty(type) ? "" : type;
                        callback = StringUtils2.isEmpty(callback) ? "" : callback;
                        showSpanPanel(start, end, content, type, callback);
                    }
                    break;
                case 8:
                    // 二维码浮窗
                    Bundle bundle3 = msg.getData();
                    if (bundle3 != null) {
                        // Same unpacking as case 7, but the content is handed to the QR popup as
                        // its url argument.
                        Double start = bundle3.getDouble("start");
                        Double end = bundle3.getDouble("end");
                        String content = bundle3.getString("content");
                        String type = bundle3.getString("SHARE_TYPE");
                        String callback = bundle3.getString("callback");

                        content = StringUtils2.isEmpty(content) ? "" : content;
                        type = StringUtils2.isEmpty(type) ? "" : type;
                        callback = StringUtils2.isEmpty(callback) ? "" : callback;
                        showRangePanel(start, end, content, type, callback);
                    }
                    break;
                case 5:
                    DialogHelper.showWarning(activity, "服务请求异常，请稍候重试！");
                    break;
                case 3:
                    finish();
                    break;
                // Unlike case 3, also sets the home guide flag, so pages of this activity lower in
                // the stack finish on resume as well.
                case 4:
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                // 10000 and 10001 or 10002 bracket a background job. The wait panel is shown when
                // decoding starts and hidden when a result arrives, or when an empty message
                // reports a failure.
                case 10000:
                    nativePlugin.showWaitPanel();
                    break;
                case 10001:
                    nativePlugin.hideWaitPanel();
                    // 返回结果方法将js回调方法执行
                    String resultData = msg.obj != null ? msg.obj.toString() : null;
                    runJsCallback(resultData);
                    break;
                case 10002:
                    nativePlugin.hideWaitPanel();
                    // 返回结果方法将js回调方法执行
                    String base64Data = msg.obj != null ? msg.obj.toString() : null;
                    // 10002 carries JSON text that is injected without quotes, so the page
                    // function receives an object rather than a string.
                    runJsCallbackRaw(base64Data);
                    break;
            }
        }
    };

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The anonymous h callback receives a popup flag and a height. Only the flag is kept, in
        // keyboardShown.
        immersionBar.a(topBar).a(new h() {
            @Override
            public void a(boolean isPopup, int keyboardHeight) {
                keyboardShown = isPopup;
            }
        }).b();
    }

    @Override
    protected int getLayoutResId() {
        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.webview;
    }

    @Override
    protected void initView() {
        topBar = (LinearLayout) findViewById(R.id.topBar);
        // homePageView is built only when the layout has a top bar. The onResult and onPrompt
        // calls below rely on it.
        if (topBar != null) {
            homePageView = new HomePageView(activity, topBar);
        }
        statusView = findViewById(R.id.vStatus);

        // On KitKat and later with status bar handling enabled, the spacer view is sized from
        // e.b(this). Otherwise it is collapsed to height zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isStatusBarEnabled()) {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = com.gyf.barlibrary.e.b(this);
            statusView.setLayoutParams(params);
        }else {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = 0;
            statusView.setLayoutParams(params);
        }
        serviceLayout = (RelativeLayout)findViewById(R.id.rlayoutService);
        webView = (WebView) findViewById(R.id.webview);
        // Installs the default bar buttons. The left one finishes. The right one stores
        // native_func as the page title, so its click sets the home guide flag and finishes
        // instead of running script. The plugins get this activity as their top bar listener and
        // can replace both buttons later through the same callbacks.
        onResult("", true, null);
        onPrompt("主页", true, "native_func");

        // NativePlugin and ThirdPlugin receive the handler, and each plugin is exposed to page
        // script under the name given to addJsInterface, such as SysClientJs. All of them share
        // the one WebView.
        nativePlugin = new NativePlugin(activity, webView, handler, loadingDialog);
        nativePlugin.setTopBarSetListener(this);
        webViewController = new WebViewController(activity, webView, nativePlugin);
        // The web cache and the HTTP layer's cookies reach the controller before initListener
        // loads the first URL.
        webViewController.setWebCache(WebCacheInterceptor.getInstance());
        webViewController.setCookies(HttpHelper.getCookies());
        webViewController.setPageListener(this);
        keyboardPlugin = new KeyboardPlugin(activity, webView);
        calendarPlugin = new CalendarPlugin(activity, webView);
        thirdPlugin = new ThirdPlugin(activity, webView, handler);
        thirdPlugin.setTopBarSetListener(this);
        webViewController.addJsInterface(nativePlugin, "SysClientJs");
        webViewController.addJsInterface(keyboardPlugin, "KeyboardJs");
        webViewController.addJsInterface(calendarPlugin, "CalendarJs");
        webViewController.addJsInterface(thirdPlugin, "ThirdJs");

        // Every file chooser entry point keeps its callback and opens the same any-type chooser.
        // The openFileChooser overloads cover the older single-Uri callback form.
        // onShowFileChooser returns true, which takes ownership of the callback, so
        // onActivityResult must later complete it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadCallbacks = filePathCallback;
                openImageChooser();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                openImageChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                openImageChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                openImageChooser();
            }
        });

        // A long press on an image starts loading it in the background and shows the menu at once
        // with only the save item. The QR item appears later if decoding succeeds. Returning false
        // leaves the event to other handlers.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    new BitmapLoadTask().execute(hitTestResult.getExtra());
                    showImageMenu();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The floating service button opens a fixed online service page in its own activity.
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOnlineService("https://service.bank.example:8080/onlineService/pages/phone/index.html");
            }
        });
    }

    @Override
    protected void initListener() {
        // Reads the start URL and options from the launching intent. flag "1" hides the top bar,
        // and any other value, or none, shows it. A psbc_online_service=false marker anywhere in
        // the URL hides the service button, the same rule onPageStarted2 applies to later pages.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageUrl = bundle.getString("URL");
            String flag = bundle.getString("flag");
            if(!StringUtils2.isEmpty(flag) && flag.equals("1")){
                topBar.setVisibility(View.GONE);
            }else{
                topBar.setVisibility(View.VISIBLE);
            }

            if (pageUrl.contains("psbc_online_service=false")) {
                serviceLayout.setVisibility(View.GONE);
            }else{
                serviceLayout.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    protected void onMessageReceived(String content) {
        // Shows the screenshot popup anchored to the focused view, with the received content.
        ScreenShotManager.getInstance().show(activity, getCurrentFocus(), content);
    }

    @Override
    public void onResult(String content, boolean shine, String callback) {
        // The left button always finishes this activity, whatever text or highlight is passed.
        homePageView.setLeftButton(content, shine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homePageView.getPageUrl();
                finish();
            }
        });
    }

    @Override
    public void onPrompt(String content, boolean shine, String callback) {
        // The callback string is kept in the bar as its page title and read back on click. The
        // value native_func sets the home guide flag and finishes. Anything else runs as script,
        // so "reload()" becomes javascript:reload() in the page.
        homePageView.setPageTitle(callback);
        homePageView.setRightButton(content, shine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String js = homePageView.getPageTitle();
                if(!StringUtils2.isEmpty(js) && js.equals("native_func")){
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }else{
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    @Override
    public void onFullResult(String content1, boolean shine, String content2, String content3, boolean shine2, String content4,String callback) {
        // Stores "homeTitle-content1" as the welcome text, then installs both buttons in one call.
        // The left button finishes, and the right follows the same native_func-or-script rule as
        // onPrompt.
        SessionManager.getInstance().setWelcomeText(SessionManager.getInstance().getHomeTitle()+"-"+content1);
        homePageView.setPageTitle(callback);
        homePageView.setButtons(content1, shine, content2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homePageView.getPageUrl();
                finish();
            }
        },shine2, content4, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String js = homePageView.getPageTitle();
                if(!StringUtils2.isEmpty(js) && js.equals("native_func")){
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }else{
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    @Override
    public void onUrlRequested(String url) {
        // Finishes on a fixed set of exit URLs. The back-home URLs also set the home guide flag,
        // so lower pages of this activity close on resume. Other URLs cause no action here.
        if (url.equals("http://mall.example/") || url.contains("http://web2native/psb/back_to_bank.do") || url.contains("http://bank.other.example") || url.contains("https://bank.other.example")) {
            finish();
        } else if (url.contains("http://bank.third.backhome.example") || url.contains("https://bank.third.backhome.example")) {
            SessionManager.getInstance().setHomeGuideShown(true);
            finish();
        }
    }

    @Override
    public void onPageStarted2(String url) {
        if (url.contains("psbc_online_service=false")) {
            serviceLayout.setVisibility(View.GONE);
        }else{
            serviceLayout.setVisibility(View.VISIBLE);
        }
        // Pages served from the external or internal local directories show the wait panel when
        // they start loading.
        if (url.startsWith(PathConfig.getExternalDir()) || url.startsWith(PathConfig.getInternalDir())) {
            nativePlugin.showWaitPanel();
        }
    }

    @Override
    public void onPageFinished2(String url) {
    }

    private void showSharePanel(boolean isH5, String token, String url, String title, String text, String img, String type, String data, String callback) {
        SharePopupMenu.getInstance().show(activity, getCurrentFocus(), title, text, img, url, type, data, webView, callback);
    }

    private void showSpanPanel(Double width, Double height, String top, String type ,final String callback) {
        SharePopup.getInstance().show(activity, getCurrentFocus(), top, width, height, type, webView, callback);
    }

    private void showRangePanel(Double width, Double height, String url, String percentM ,final String callback) {
        ShareQrPopup.getInstance().show(activity, getCurrentFocus(), url, width, height, percentM, webView, callback);
    }

    private void openOnlineService(String goUrl) {
        //普通的跳转逻辑
        Bundle params = new Bundle();
        params.putString("URL", goUrl);
        // Starts WebViewForOnlineServiceActivity with the address in the "URL" extra, the same key
        // this activity reads.
        Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    /**
     * 处理文件选择回调
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Handles only the array-form callback. If a result carries both ClipData and a data
        // string, the single data string wins, so the page gets one Uri. A cancelled or empty
        // result delivers null, which ends the WebView's pending choice. The callback is cleared
        // so it completes only once.
        if (requestCode != AppConfig.REQUEST_FILE_CHOOSER || uploadCallbacks == null) {
            return;
        } else {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    /**
     * 跳转登录页
     */
    private void startLoginPage(boolean isBackHome) {
        // Chooses the login screen by the configured app type and adds BACK_HOME only when asked.
        // If the app type matches none of the three, no screen starts.
        if ((AppConfig.APP_TYPE).equals(AppConfig.SHARED_PREFS_NAME)) {
            Intent i = new Intent(activity, LoginActivity.class);
            if(isBackHome)
                i.putExtra("BACK_HOME", true);
            startActivity(i);
        } else if ((AppConfig.APP_TYPE).equals(AppConfig.SERVICE_TYPE)) {
            Intent i = new Intent(this, SaleLoginActivity.class);
            if(isBackHome)
                i.putExtra("BACK_HOME", true);
            startActivity(i);
        } else if ((AppConfig.APP_TYPE).equals(AppConfig.SUB_SERVICE_TYPE)) {
            Intent i = new Intent(this, NewSaleLoginActivity.class);
            if(isBackHome)
                i.putExtra("BACK_HOME", true);
            startActivity(i);
        }
    }

    private void showTipDialog(String string) {
        // Reuses one dialog. Title, message and button text are set again each time, so a later
        // tip replaces the earlier message.
        if (messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        }
        messageDialog.setTitle("温馨提示");
        messageDialog.setMessage(string);
        messageDialog.setConfirmText("确 定");
        messageDialog.show();
        messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * 启动登录界面
     */
    private void startLoginActivity() {
        // Same app-type routing as startLoginPage, but it never adds BACK_HOME.
        if ((AppConfig.APP_TYPE).equals(AppConfig.SHARED_PREFS_NAME)) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        } else if ((AppConfig.APP_TYPE).equals(AppConfig.SERVICE_TYPE)) {
            Intent i = new Intent(this, SaleLoginActivity.class);
            startActivity(i);
        } else if ((AppConfig.APP_TYPE).equals(AppConfig.SUB_SERVICE_TYPE)) {
            Intent i = new Intent(this, NewSaleLoginActivity.class);
            startActivity(i);
        }
    }

    private void openImageChooser() {
        // Any MIME type is allowed. CATEGORY_OPENABLE limits the chooser to content that can be
        // opened as a stream, and the result returns to onActivityResult with
        // REQUEST_FILE_CHOOSER.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), AppConfig.REQUEST_FILE_CHOOSER);
    }

    private void decodeLocalImage(final String path) {
        // Compresses and Base64-encodes off the main thread, then posts the text back as 10001.
        // The wait panel is shown first and hidden by 10001, which is also sent empty when the
        // file does not exist. The path is URI-decoded first, so %20 in a picked path becomes a
        // space.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler.sendEmptyMessage(10000);
                File file = new File(Uri.decode(path));
                if (file.exists()) {
                    String imgPath = file.getAbsolutePath();
                    Bitmap bitmap = BitmapUtils.compressToSize(imgPath, WebViewForThirdPageActivity.this);
                    String resultData = BitmapUtils.encodeToBase64(bitmap);
                    Message msg = handler.obtainMessage(10001, resultData);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(10001);
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 长按图片弹出菜单
     */
    private void showImageMenu() {
        initDialogAdapter();
        // The dialog's list is bound to the shared adapter, so an item that recognizeQrCode adds
        // later shows up in an open menu. Position 0 saves the copied image. Position 1, present
        // only after a QR code was found, resolves the code. Each choice closes the dialog.
        windowDialog = new BaseWindowDialog(this) {
            @Override
            public void initContent() {
                ListView listView = (ListView) findViewById(R.id.lv_dialog);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                saveQrImage(WebViewForThirdPageActivity.this);
                                closeDialog();
                                break;
                            case 1:
                                parseScanResult();
                                closeDialog();
                                break;
                        }
                    }
                });
            }
        };
        windowDialog.show();
    }

    private void initDialogAdapter() {
        // A fresh adapter on each long press drops the QR item left from an earlier image.
        dialogAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog);
        dialogAdapter.add("保存到手机");
    }

    private void parseScanResult() {
        // The activity's own intent serves as a scratch store for the scan text and the server's
        // answer.
        final Intent intent = getIntent();
        if (scanResult != null) {
            intent.putExtra("scan_result", scanResult.getText());
            String result2 = intent.getStringExtra("scan_result");
            // The value from CryptoUtil.generateKey goes both to the response handler and in as
            // the request tag.
            String reqType2 = CryptoUtil.generateKey();
            String serverId = "systemService/getQcCode4Client";
            ServiceRequest stringReq2 = new ServiceRequest(serverId);
            // The server receives client type AD and the raw QR text. It answers with the fields
            // that onSuccess copies into the intent.
            stringReq2.put("clientType", "AD");
            stringReq2.put("qcCodeTxt", result2);
            if (AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                String serviceType = AppConfig.SERVICE_TYPE;
            }

            HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), stringReq2, new JsonResponseHandler<QrCodeCheckVo>(QrCodeCheckVo.class, reqType2) {
                @Override
                @SuppressLint("NewApi")
                public void onFailure(int statusCode, final String message) {
                    // Skips the alert once the activity is finishing, since a dialog needs a live
                    // window.
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewForThirdPageActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage(message);
                        builder.setPositiveButton(R.string.button_ok, null);
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        builder.show();
                    }
                }

                @Override
                public void onSuccess(QrCodeCheckVo result) {
                    if (result != null) {
                        intent.putExtra("scan_url", result.getGO_URL());
                        intent.putExtra("scan_login", result.getIS_NEED_LGN());
                        intent.putExtra("scan_back", result.getRET_TYP());
                        intent.putExtra("scan_suc", result.getSUC_LGN_FlAG());
                        if (!StringUtils2.isEmpty(intent.getStringExtra("scan_result"))) {
                            Bundle params = new Bundle();
                            String goUrl = intent.getStringExtra("scan_url");
                            String neeLogin = intent.getStringExtra("scan_login");
                            String loginBack = intent.getStringExtra("scan_back");
                            String loginSucc = intent.getStringExtra("scan_suc");
                            // No URL, an unknown login value or an unknown success flag shows the
                            // unsupported tip and keeps this page open. Every other path starts
                            // either the web page or the login screen, then finishes this page.
                            if (!StringUtils2.isEmpty(goUrl)) {
                                // A return type is appended as BACK_TYPE. It uses ? when the URL
                                // ends in .html or has no ? yet, and && otherwise. For example,
                                // a.html with return type 2 gives a.html?BACK_TYPE=2.
                                if (!StringUtils2.isEmpty(loginBack)) {
                                    if (goUrl.endsWith(".html") || !goUrl.contains("?")) {
                                        goUrl = goUrl + "?BACK_TYPE=" + loginBack;
                                    } else {
                                        goUrl = goUrl + "&&BACK_TYPE=" + loginBack;
                                    }
                                }

                                // 本地URL不设置标题显示
                                if (goUrl.startsWith("http")
                                        && !goUrl.startsWith(PathConfig.getExternalDir())
                                        && !goUrl.startsWith(PathConfig.getInternalDir())) {
                                    // Remote pages show a title only when the URL carries
                                    // psbc_title=true. Local directory pages get no IS_TITLE_SHOW
                                    // extra at all.
                                    if (goUrl.contains("psbc_title=true")) {
                                        params.putBoolean("IS_TITLE_SHOW", true);
                                    } else if (goUrl.contains("psbc_title=false")) {
                                        params.putBoolean("IS_TITLE_SHOW", false);
                                    } else {
                                        params.putBoolean("IS_TITLE_SHOW", false);
                                    }
                                }
                                if (neeLogin.equals("N")) {
                                    params.putString("URL", goUrl);
                                    Intent intent = new Intent(WebViewForThirdPageActivity.this.activity, WebViewActivity.class);
                                    intent.putExtras(params);
                                    startActivity(intent);
                                } else if (neeLogin.equals("Y")) {
                                    if (loginSucc.equals("1")) {
                                        if (SessionManager.getInstance().isSessionValid()) {
                                            params.putString("URL", goUrl);
                                            Intent intent = new Intent(WebViewForThirdPageActivity.this.activity, WebViewActivity.class);
                                            intent.putExtras(params);
                                            startActivity(intent);
                                        } else {
                                            startLoginActivity();
                                        }
                                    } else if (loginSucc.equals("0")) {
                                        if (SessionManager.getInstance().isSessionValid()) {
                                            params.putString("URL", goUrl);
                                            Intent intent = new Intent(WebViewForThirdPageActivity.this.activity, WebViewActivity.class);
                                            intent.putExtras(params);
                                            startActivity(intent);
                                        } else {
                                            // With flag 0 and no session, the target is stored in
                                            // SessionManager as the dynamic menu, the slot
                                            // refreshOnResume reads, before login opens. With flag
                                            // 1 and no session, only login opens.
                                            DynamicMenuVo dynamicMenu = new DynamicMenuVo();
                                            dynamicMenu.setMenuUrl(goUrl);
                                            SessionManager.getInstance().setDynamicMenu(dynamicMenu);
                                            startLoginActivity();
                                        }
                                    } else {
                                        showTipDialog("不支持此类型二维码图片扫描！");
                                        return;
                                    }
                                } else {
                                    showTipDialog("不支持此类型二维码图片扫描！");
                                    return;
                                }
                            } else {
                                showTipDialog("不支持此类型二维码图片扫描！");
                                return;
                            }

                            WebViewForThirdPageActivity.this.finish();
                        }
                    }
                }
            }, reqType2);
        }
    }

    public void saveQrImage(Context context) {
        try {
            // Copies the JPEG written by saveBitmap into the media store under the title "code"
            // and asks the media scanner to index the file. Nothing happens before a long-pressed
            // image has been saved.
            if (tempImageFile != null) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), tempImageFile.getAbsolutePath(), "code", null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + tempImageFile)));
            }
        } catch (FileNotFoundException e) {
        }
    }

    /**
     * Loads the pressed image's source on a background thread and starts QR recognition on the
     * main thread in onPostExecute. A null bitmap from a failed load skips recognition.
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            handleBitmap(bitmap);
        }

        protected Bitmap loadBitmap(String... params) {
            return decodeImageData(params[0]);
        }

        protected void handleBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                recognizeQrCode(bitmap);
            }
        }
    }

    /**
     * Recycles the decoded source once the decoder hands it back. A found code is kept in
     * scanResult and adds the second menu item, and notifyDataSetChanged runs either way.
     */
    public void recognizeQrCode(Bitmap bitmap) {
        BitmapDecoder bitmapDecoder = new BitmapDecoder(this);
        bitmapDecoder.decode(bitmap, new BitmapDecoder.DecodeCallback() {
            @Override
            public void onDecoded(Bitmap source, Result result) {
                if (source != null && !source.isRecycled()) {
                    source.recycle();
                }
                if (result != null) {
                    scanResult = result;
                    dialogAdapter.add("识别图中二维码");
                }
                dialogAdapter.notifyDataSetChanged();
            }
        });
    }

    public void saveBitmap(Bitmap bitmap, String tempName) {
        // Writes into a BANK_IMAGES folder on external storage at JPEG quality 100, under names
        // like bank1700000000000.jpg. tempImageFile takes the new name as soon as it is chosen.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BANK_IMAGES");
        if (!file.exists()) {
            file.mkdir();
        }
        tempImageFile = new File(file + "/" + tempName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempImageFile);
        } catch (FileNotFoundException e) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
        }
        try {
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * base64图片和网络图片都保存并返回用于识别二维码
     */
    public Bitmap decodeImageData(String path) {
        try {
            // Anything not starting with http is treated as Base64 image text. For a data URI, the
            // text after the first comma is decoded, so "data:image/png;base64,AAAA" decodes just
            // "AAAA".
            if (!path.startsWith("http")) {
                String base64Data = path;
                if (base64Data.contains(",")) {
                    base64Data = base64Data.split(",")[1];
                }
                byte[] imageByte = Base64.decode(base64Data, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                saveBitmap(bitmap, "bank" + System.currentTimeMillis());
                return bitmap;
            } else {
                // Remote images are fetched with GET and a five-second connect timeout. Only
                // status 200 is read, in 512-byte chunks. BitmapCompressor then shrinks the bytes,
                // and the result is saved before it is returned. Any exception, including invalid
                // Base64 text, ends in null.
                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[512];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            Bitmap bitmap = BitmapCompressor.compress(this, bos.toByteArray(), 300);
                            bos.close();
                            if (bitmap == null) {
                                return null;
                            }
                            saveBitmap(bitmap, "bank" + System.currentTimeMillis());
                            return bitmap;
                        } finally {
                            is.close();
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public boolean getThirdPageFlag() {
        // Reports the last keyboard state from the status bar callback.
        return keyboardShown;
    }

    /**
     * The function to call is the value SessionManager holds as the account number, and the value
     * held as the real name is the extra data. Without extra data the script is name('data'). With
     * it, the script is name('{"imageData":...,"backData":...}'). Both values are cleared
     * afterwards, so a stored callback fires once.
     */
    protected void runJsCallback(String resultData) {
        if (!StringUtils2.isEmpty(resultData) && !StringUtils2.isEmpty(SessionManager.getInstance().getAccountNo())) {
            if (StringUtils2.isEmpty(SessionManager.getInstance().getRealName())) {
                webView.loadUrl("javascript:" + SessionManager.getInstance().getAccountNo() + "('" + resultData + "')");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imageData", resultData);
                    jsonObject.put("backData", SessionManager.getInstance().getRealName());
                    webView.loadUrl("javascript:" + SessionManager.getInstance().getAccountNo() + "('" + jsonObject + "')");
                } catch (JSONException e) {
                }
            }
            SessionManager.getInstance().setAccountNo("");
            SessionManager.getInstance().setRealName("");
        }
    }

    /**
     * Same as runJsCallback but without quotes, so JSON text such as {"facePhoto":"..."} reaches
     * the function as an object.
     */
    protected void runJsCallbackRaw(String resultData) {
        if (!StringUtils2.isEmpty(resultData) && !StringUtils2.isEmpty(SessionManager.getInstance().getAccountNo())) {
            if (StringUtils2.isEmpty(SessionManager.getInstance().getRealName())) {
                webView.loadUrl("javascript:" + SessionManager.getInstance().getAccountNo() + "(" + resultData + ")");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imageData", resultData);
                    jsonObject.put("backData", SessionManager.getInstance().getRealName());
                    webView.loadUrl("javascript:" + SessionManager.getInstance().getAccountNo() + "(" + jsonObject + ")");
                } catch (JSONException e) {
                }
            }
            SessionManager.getInstance().setAccountNo("");
            SessionManager.getInstance().setRealName("");
        }
    }

    /**
     * 回到页面时按会话状态刷新或加载待打开的菜单
     */
    public void refreshOnResume() {
        // Only one branch runs, checked in order. A visible-menu flag reloads the page and clears
        // the pending menu and version flags. Otherwise a pending menu URL opens if the session is
        // valid. Otherwise a new-version flag reloads for a valid session. Each branch clears its
        // flags even when nothing loads.
        DynamicMenuVo dynamicMenuVo = SessionManager.getInstance().getDynamicMenu();

        if (SessionManager.getInstance().isMenuVisible()) {
            SessionManager.getInstance().setMenuVisible(false);
            SessionManager.getInstance().setDynamicMenu(null);
            SessionManager.getInstance().setNewVersionFound(false);

            webView.reload();
        } else if(dynamicMenuVo != null && !StringUtils2.isEmpty(dynamicMenuVo.getMenuUrl())){
            SessionManager.getInstance().setDynamicMenu(null);
            SessionManager.getInstance().setNewVersionFound(false);
            if (SessionManager.getInstance().isSessionValid()) {
                String menuUrl = dynamicMenuVo.getMenuUrl();
                // A relative path such as pages/a.html is resolved with PathConfig.externalPath
                // before loading.
                if (!menuUrl.startsWith("http") && !menuUrl.startsWith("https")) {
                    menuUrl = PathConfig.externalPath(menuUrl);
                }
                webView.loadUrl(menuUrl);
            }
        } else if(SessionManager.getInstance().isNewVersionFound()){
            SessionManager.getInstance().setNewVersionFound(false);
            if (SessionManager.getInstance().isSessionValid()) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the home guide flag is set, this page closes whenever it returns to the front.
        // That is how the back-home paths unwind several pages of this activity.
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
        } else {
            refreshOnResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handed to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(String content) {
        // A string error is shown as the page title and stored as "homeTitle-content" welcome
        // text. The numeric overload below just closes the page.
        SessionManager.getInstance().setWelcomeText(SessionManager.getInstance().getHomeTitle()+"-"+content);
        homePageView.setTitle(content);
    }

    @Override
    public void onError(int statusCode, String message) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These permission screens report 0 as the go-ahead. A 0 opens the camera, dials the
        // number from EXTRA_DATA, or starts the scanner. Any other code shows a tip.
        if (requestCode == AppConfig.REQUEST_CAMERA_PERMISSION) {
            if (resultCode == 0) {
                DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
            } else {
                showTipDialog("请您先开启相机权限");
            }
        } else if (requestCode == AppConfig.REQUEST_CODE_CALL_PHONE) {
            if (resultCode == 0) {
                if (data != null && data.getStringExtra("EXTRA_DATA") != null && data.getStringExtra("EXTRA_DATA").length() != 0) {
                    String callback = data.getStringExtra("EXTRA_DATA");
                    DeviceInfo.dialPhone(activity, callback);
                }
            } else {
                showTipDialog("请您先开启电话权限");
            }
        } else if (requestCode == 1000) {
            // 该请求码无需处理
        } else if (requestCode == AppConfig.REQUEST_FILE_CHOOSER) {
            // Returns early when no chooser callback is pending. The array form goes through
            // handleFileChooserResult. The single form receives data.getData(), or null when the
            // choice was cancelled.
            if (uploadCallback == null && uploadCallbacks == null) {
                return;
            }
            final Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == AppConfig.REQUEST_TAKE_PHOTO) {
            // The camera writes to image.png on external storage. Any non-zero result decodes that
            // file and sends it to the page callback through 10001.
            File file = new File(Environment.getExternalStorageDirectory(), "image.png");
            Uri uri = Uri.fromFile(file);
            if (uri != null && resultCode != 0) {
                decodeLocalImage(file.getAbsolutePath());
            }
        } else if (requestCode == AppConfig.REQUEST_PICK_PHOTO) {
            if (null != data) {
                Uri uri = data.getData();
                if (uri != null) {
                    String uriString = "" + uri;
                    String path = "";
                    if (uriString.startsWith("file://")) {
                        path = uriString.replace("file://", "");
                    } else {
                        path = BitmapUtils.getPathFromUri(this, uri);
                    }
                    if (path != null) {
                        handler.sendEmptyMessage(10000);
                        decodeLocalImage(path);
                    }
                }
            }
        } else if (requestCode == AppConfig.REQUEST_SCAN_PERMISSION) {
            if (data != null && data.getStringExtra("EXTRA_DATA") != null && data.getStringExtra("EXTRA_DATA").length() != 0) {
                if (resultCode == 0) {
                    Intent intent1 = new Intent(activity, CaptureActivity.class);
                    Bundle bundle1 = new Bundle();
                    // The WebView's hash code travels with the scan request so the result can be
                    // matched to this page, as onEvent does for contacts. The EXTRA_DATA callback
                    // name and thirdType go along too.
                    bundle1.putInt("hashcode", webView.hashCode());
                    bundle1.putString("callback", data.getStringExtra("EXTRA_DATA"));
                    bundle1.putBoolean("thirdType", true);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, AppConfig.REQUEST_CODE_SCAN);
                } else {
                    showTipDialog("请您先开启相机权限");
                }
            }
        } else if (requestCode == 0 && data != null && data.getExtras() != null) {
            // 活体检测结果
            switch (resultCode) {
                // Request code 0 with extras is the liveness result. Success sends the first
                // captured image, Base64-encoded without line breaks, inside {"facePhoto":...}
                // through 10002, and no images means no message is posted. Any other result shows
                // the text LivenessHelper maps from extra_message, if it is non-empty.
                case RESULT_OK:
                    final List<byte[]> detectImages = MotionLivenessApi.getInstance().getLastDetectImages();
                    if (detectImages != null && detectImages.size() >= 1) {
                        final byte[] imageBytes = detectImages.get(0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                handler.sendEmptyMessage(10000);
                                try {
                                    String resultData = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("facePhoto", resultData);
                                    String data = jsonObject.toString();
                                    Message msg = handler.obtainMessage(10002, data);
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(10002);
                                }
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }).start();
                    }
                    break;
                default:
                    String failReason = data.getExtras().getString("extra_message");
                    String msg = LivenessHelper.getErrorMessage(this, failReason);
                    if (!StringUtils2.isEmpty(msg)) {
                        showTipDialog(msg);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any page load before the base class tears the activity down.
        webView.stopLoading();
        super.onDestroy();
    }

    @Override
    public void onEvent(final Object event) {
        super.onEvent(event);
        // Only ContactRequest events whose position equals this WebView's hash code are handled,
        // so a contact picked for another page is ignored here.
        if (event == null || !(event instanceof ContactRequest)) return;

        ContactRequest data = (ContactRequest) event;
        if (data.position == webView.hashCode()) {
            // Spaces, dashes, * and # are removed, so "12-34 56#" becomes "123456". Name and
            // number are passed as quoted JSON strings to the function named by keyword, and the
            // picker activity is then finished.
            String phone = data.contact.number;
            if(phone.contains(" ")){
                phone = phone.replace(" ", "");
            }
            if(phone.contains("-")){
                phone = phone.replace("-", "");
            }
            if(phone.contains("*")){
                phone = phone.replace("*", "");
            }
            if(phone.contains("#")){
                phone = phone.replace("#", "");
            }
            // 联系人信息作为转义后的JS字符串传入
            webView.loadUrl("javascript:" + data.keyword + "(" + JSONObject.quote(String.valueOf(data.contact.name)) + "," + JSONObject.quote(phone) + ")");
            data.activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
            // The top bar's stored script is read before finishing and still runs afterwards. For
            // gotoHomePage(), the home fragment is shown instead when the activity field is a
            // MainActivity. Any other script is sent to the WebView.
            String js = homePageView.getPageUrl();
            finish();
            if (!StringUtils2.isEmpty(js)) {
                if("gotoHomePage()".equals(js)){
                    if(activity instanceof MainActivity) {
                        ((MainActivity) activity).showFragmentInContainer(new HomeFragment(),false,false);
                    }
                }else{
                    webView.loadUrl("javascript:" + js);
                }
            }
    }
}
