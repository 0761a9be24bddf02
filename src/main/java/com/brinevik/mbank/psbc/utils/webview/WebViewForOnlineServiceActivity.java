/*
 * Hosts a web page in a WebView and links it to native features. initView registers four
 * JavaScript plugins and initListener loads the URL from the launching intent; after that the page
 * drives the top bar through the onResult, onFullResult and onPrompt callbacks. Plugins and
 * background threads report back through the handler field, whose integer message codes trigger
 * sharing, login, closing the screen and passing base64 images to a JavaScript callback. Results
 * from other screens return through onActivityResult and onEvent, and each ends as a javascript:
 * call on the WebView. Callback names and flags are kept in SessionManager, which is read again in
 * onBackPressed, onResume and when the keyboard hides.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.google.zxing.Result;
import com.gyf.barlibrary.h;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.ScanResultEvent;
import com.brinevik.common.zxing.decode.BitmapDecoder;
import com.brinevik.common.zxing.utils.BitmapCompressor;
import com.brinevik.common.zxing.utils.QrCodeCheckVo;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.NewSaleLoginActivity;
import com.brinevik.mbank.psbc.android.activity.SaleLoginActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.ContactRequest;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.event.LockAuthEvent;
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
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.liveness.LivenessHelper;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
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
 * 在线服务
 */
public class WebViewForOnlineServiceActivity extends YTBaseActivity implements PluginResultCallback, WebViewController.WebPageListener {

    private String tag = "TAG";

    private HomePageView   homePageView;
    private WebViewController webViewController;
    private WebView webView;
    private LinearLayout topBarLayout;
    private LinearLayout rightLayout;
    private View statusBarView;
    private LinearLayout webviewLayout;
    /**
     * URL from the launching intent. initListener turns a relative value into a full path, and
     * onResult and onFullResult compare its ending against the reservation page.
     */
    private String url = "";
    private String menuName = "";
    private String menuDesc = "";
    private String menuId = "";
    /**
     * Holds the "URL" extra exactly as passed, before initListener adds any path prefix. A click
     * that resolves to native_func_back reloads it, or closes the screen when it is empty.
     */
    private String backUrl = "";
    /**
     * Read again on every page start in onPageStarted2, so the choice made at launch applies to
     * every page loaded later in this WebView.
     */
    private boolean titleShow = false;
    private boolean rightShow = false;

    public Map<String, Long> clickTimeMap = new HashMap<>();

    /** Web页面显示 监听和JavaScript交互 插件 */
    private NativePlugin nativePlugin;
    private KeyboardPlugin keyboardPlugin;
    private CalendarPlugin calendarPlugin;
    private ThirdPlugin thirdPlugin;

    private Context context;

    /**
     * Created in initView and handed to NativePlugin. The plugin, not this class, is the only code
     * that uses it afterwards.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Single-Uri callback used by the openFileChooser overloads. It is answered in
     * onActivityResult only when filePathCallback is null, and is cleared after use.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Array callback from onShowFileChooser. handleFileChooserResult answers it and then sets it
     * to null, so a result can reach the page only once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ArrayAdapter<String> dialogAdapter;
    private BaseWindowDialog windowDialog;
    /**
     * Set by decodeQrFromBitmap when the long-pressed image contains a QR code. handleScanResult
     * reads it when the user picks the second dialog item.
     */
    private Result scanResult;
    /**
     * Points to the last bitmap written by saveBitmap. saveQrImageToGallery reads it when the user
     * picks the first dialog item.
     */
    private File qrImageFile;
    private MessageDialog messageDialog;
    private MessageDialog2 messageDialog2 = null;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. Worker threads can therefore post to it and have the UI calls below run safely
     * on the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes 1, 3 to 8 and 99x come from the plugins that were given this handler. Codes
            // 10000 and 10001 come from this class's image threads: the first shows a wait panel,
            // the second hides it and delivers the image.
            switch (msg.what) {
                case 1: { //分享
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String url = bundle.getString("URL");
                        String title = bundle.getString("TITLE");
                        String content = bundle.getString("MSG");
                        String shareType = bundle.getString("SHARE_TYPE");
                        String imgUrl = bundle.getString("IMG_URL");
                        String data = bundle.getString("DATA");
                        String callBack = bundle.getString("callback");

                        // Any value that StringUtils2.isEmpty reports as empty becomes "", so the
                        // share menu always receives non-null strings.
                        url = StringUtils2.isEmpty(url) ? "" : url;
                        title = StringUtils2.isEmpty(title) ? "" : title;
                        content = StringUtils2.isEmpty(content) ? "" : content;
                        shareType = StringUtils2.isEmpty(shareType) ? "" : shareType;
                        imgUrl = StringUtils2.isEmpty(imgUrl) ? "" : imgUrl;
                        data = StringUtils2.isEmpty(data) ? "" : data;
                        callBack = StringUtils2.isEmpty(callBack) ? "" : callBack;

                        // showShareMenu ignores its first two arguments and passes only title,
                        // message, image URL, URL, type, data and callback to the popup.
                        showShareMenu(true, "", url, title, content, imgUrl, shareType, data, callBack);
                    }
                    break;
                }
                case 3:
                    finish();
                    break;
                case 4 :
                    // Sets the flag that onResume checks. Because it is now set, this screen and
                    // any other of this class close when they resume.
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                case 5 :
                    DialogHelper.showWarning(activity, "服务请求异常，请稍候重试！");
                    break;
                case 7: { //分享
                    Bundle firstBundle = msg.getData();
                    if (firstBundle != null) {
                        // Bundle.getDouble returns 0.0 for a missing key, so a popup with no
                        // coordinates gets 0.0 for both start and end.
                        Double x1 = firstBundle.getDouble("start");
                        Double x2 = firstBundle.getDouble("end");
                        String data = firstBundle.getString("content");
                        String shareType = firstBundle.getString("SHARE_TYPE");
                        String callBack = firstBundle.getString("callback");

                        data = StringUtils2.isEmpty(data) ? "" : data;
                        shareType = StringUtils2.isEmpty(shareType) ? "" : shareType;
                        callBack = StringUtils2.isEmpty(callBack) ? "" : callBack;

                        showSharePopup(x1, x2, data, shareType, callBack);
                    }
                    break;
                }
                case 8: { //二维码
                    Bundle secondBundle = msg.getData();
                    if (secondBundle != null) {
                        Double x1 = secondBundle.getDouble("start");
                        Double x2 = secondBundle.getDouble("end");
                        String data = secondBundle.getString("content");
                        String shareType = secondBundle.getString("SHARE_TYPE");
                        String callBack = secondBundle.getString("callback");

                        data = StringUtils2.isEmpty(data) ? "" : data;
                        shareType = StringUtils2.isEmpty(shareType) ? "" : shareType;
                        callBack = StringUtils2.isEmpty(callBack) ? "" : callBack;

                        showShareQr(x1, x2, data, shareType, callBack);
                    }
                    break;
                }
                case 999:
                    goToLogin(false);
                    break;
                case 998 :
                    goToLogin(true);
                    break;
                case 997 :
                    // Sets the flag that hides the card and also the home-guide flag, so onResume
                    // closes later instances as well.
                    SessionManager.getInstance().setCardHidden(true);
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                    break;
                case 10000:
                    nativePlugin.showWaitPanel();
                    break;
                case 10001: {
                    nativePlugin.hideWaitPanel();
                    // A 10001 message with no obj comes from a failed load. It becomes "", and
                    // notifyImageResult then skips the JavaScript callback but the wait panel is
                    // still hidden.
                    String imgData = msg.obj == null ? "" : msg.obj.toString();
                    notifyImageResult(imgData);
                    break;
                }
                default:
                    break;
            }
        }
    };

    
    @Override
    protected int getLayoutResId() {
        // Runs before the layout is inflated. Resize mode makes the WebView shrink when the
        // keyboard opens, and the keyboard stays hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.webview_online_service;
    }
    
    @Override
    protected void initData() { }
    
    @Override
    protected void initView() {
        webviewLayout = (LinearLayout) findViewById(R.id.rlayoutWebview);
        topBarLayout = (LinearLayout) findViewById(R.id.topBar);
        if (topBarLayout != null) {
            homePageView = new HomePageView(activity, topBarLayout);
        }
        rightLayout = (LinearLayout) findViewById(R.id.llRight);
        statusBarView = findViewById(R.id.vStatus);
        // The spacer view takes the status bar's place. It gets a nonzero height from the bar
        // library only on KitKat and later with the status bar enabled; in every other case its
        // height is 0.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            if(isStatusBarEnabled()) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = com.gyf.barlibrary.e.b(this);
                statusBarView.setLayoutParams(params);
            }else{
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = 0;
                statusBarView.setLayoutParams(params);
            }
        }else{
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = 0;
            statusBarView.setLayoutParams(params);
        }
        
        // When the intent has extras, every field is overwritten from them. A missing string key
        // therefore makes the field null, even though it was first set to "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("URL");
            menuName = bundle.getString("MENU_NAME");
            menuDesc = bundle.getString("MENU_DESC");
            menuId = bundle.getString("MENU_ID");
            titleShow = bundle.getBoolean("IS_TITLE_SHOW");
            rightShow = bundle.getBoolean("IS_RIGHT_SHOW");

            // Pages under the app's external or internal page directories always show the native
            // top bar and hide the spacer, whatever IS_TITLE_SHOW says.
            if (url.startsWith(PathConfig.getExternalDir()) || url.startsWith(PathConfig.getInternalDir())) {
                topBarLayout.setVisibility(View.VISIBLE);
                statusBarView.setVisibility(View.GONE);
            } else {
                if (titleShow) {
                    if (!StringUtils2.isEmpty(menuName)) {
                        // onError(String) only sets the top bar title; here it carries the menu
                        // name.
                        onError(menuName);
                    }

                    if (rightShow) {
                        rightLayout.setVisibility(View.VISIBLE);
                    } else {
                        rightLayout.setVisibility(View.GONE);
                    }

                    // Type native_func makes the left button close the screen, the same as
                    // pressing back on this page.
                    onResult("", true, "native_func");
                    topBarLayout.setVisibility(View.VISIBLE);
                    statusBarView.setVisibility(View.GONE);
                } else {
                    topBarLayout.setVisibility(View.GONE);
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When launched without extras, the top bar is shown by default.
            topBarLayout.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.GONE);
        }

        // The plugins and controller below need this WebView and the loading dialog, so both must
        // exist before the plugins are built.
        webView = (WebView) findViewById(R.id.webview);
        loadingDialog = LoadingDialog.showLoading(activity);
        nativePlugin = new NativePlugin(activity, webView, handler, loadingDialog);
        nativePlugin.setTopBarSetListener(this);

        // The controller gets the shared web cache, the current HTTP cookies and this activity as
        // its page listener. That is how onPageStarted2, onUrlRequested and onError(int, String)
        // get called.
        webViewController = new WebViewController(activity, webView, nativePlugin);
        webViewController.setWebCache(WebCacheInterceptor.getInstance());
        webViewController.setCookies(HttpHelper.getCookies());
        webViewController.setPageListener(this);

        // JS插件
        keyboardPlugin = new KeyboardPlugin(activity, webView);
        calendarPlugin = new CalendarPlugin(activity, webView);
        thirdPlugin = new ThirdPlugin(activity, webView, handler);
        thirdPlugin.setTopBarSetListener(this);

        // These are the global object names the page's JavaScript uses to reach each plugin.
        // Renaming any of them breaks the pages that call it.
        webViewController.addJsInterface(nativePlugin, "SysClientJs");
        webViewController.addJsInterface(keyboardPlugin, "KeyboardJs");
        webViewController.addJsInterface(calendarPlugin, "CalendarJs");
        webViewController.addJsInterface(thirdPlugin, "ThirdJs");
        // onShowFileChooser is the Lollipop and later entry point. The three openFileChooser
        // overloads are not overrides; older WebView versions find and call them by signature, so
        // they must keep these exact parameter lists.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewForOnlineServiceActivity.this.filePathCallback = filePathCallback;
                WebViewForOnlineServiceActivity.this.openFileChooser();
                // Returning true tells the WebView that this activity will answer
                // filePathCallback, which it does in handleFileChooserResult.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                uploadCallback = uploadMsgs;
                WebViewForOnlineServiceActivity.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback uploadMsg, String AcceptType) {
                uploadCallback = uploadMsg;
                WebViewForOnlineServiceActivity.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                uploadCallback = uploadMsg;
                WebViewForOnlineServiceActivity.this.openFileChooser();
            }
        });

        // Only a long press on an image reacts. The dialog opens at once with one item, and the
        // background task adds the scan item later if it finds a QR code.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if(result.getType() == WebView.HitTestResult.IMAGE_TYPE){
                    new QrDecodeTask().execute(result.getExtra());
                    showQrDialog();
                }
                // Returns false, so the WebView's own long-press handling still runs after this
                // one.
                return false;
            }
        });
    }

    /**
     * A canceled or empty result sends null, which the WebView reads as no file chosen. When both
     * a clip list and a data string exist, the single-element array from the data string is the
     * one sent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppConfig.REQUEST_FILE_CHOOSER) {
            if (null == filePathCallback) {
                return;
            }
            Uri[] result = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * The popup is anchored to the currently focused view at the start and end coordinates from
     * message 7. It gets the WebView so it can pass the callback back to the page.
     */
    private void showSharePopup(Double x1, Double x2, String data, String shareType, String callBack) {
        SharePopup.getInstance().show(activity, getCurrentFocus(), data, x1, x2, shareType, webView, callBack);
    }

    /**
     * The login screen is chosen by comparing AppConfig.PREF_PREFIX with three constants, in
     * order. If none of them match, nothing starts. isBinging adds BACK_HOME=true to whichever
     * login intent is built.
     */
    private void goToLogin(boolean isBinging) {
        if(AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (isBinging) {
                intent.putExtra("BACK_HOME", true);
            }

            startActivity(intent);
        } else if(AppConfig.PREF_PREFIX.equals(AppConfig.SERVICE_TYPE)) {
            Intent intent = new Intent(this, SaleLoginActivity.class);
            if (isBinging) {
                intent.putExtra("BACK_HOME", true);
            }

            startActivity(intent);
        } else if(AppConfig.PREF_PREFIX.equals(AppConfig.SUB_SERVICE_TYPE)) {
            Intent intent = new Intent(this, NewSaleLoginActivity.class);
            if (isBinging) {
                intent.putExtra("BACK_HOME", true);
            }

            startActivity(intent);
        }
    }

    private void showShareMenu(boolean isRequestedUrl, String base64Image, String url, String title, String msg, String imgUrl, String shareType, String data, String callBack) {
        SharePopupMenu.getInstance().show(activity, getCurrentFocus(), title, msg, imgUrl, url, shareType, data, webView, callBack);
    }

    private void showShareQr(Double x1, Double x2, String data, String shareType, String callBack) {
        ShareQrPopup.getInstance().show(activity, getCurrentFocus(), data, x1, x2, shareType, webView, callBack);
    }

    /**
     * One dialog is created once and reused for every tip, so a second tip replaces the text of
     * the first. The confirm listener is set again on each call, after show() and before any tap.
     */
    private void showTipDialog(String message) {
        if(messageDialog2 == null) {
            messageDialog2 = new MessageDialog2(activity);
        }

        messageDialog2.setTitle("温馨提示");
        messageDialog2.setMessage(message);
        messageDialog2.setButtonText("确 定");
        messageDialog2.show();

        messageDialog2.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog2.dismiss();
            }
        });
    }

    /**
     * menuDesc must be JSON with keys message, flag, beginIndex and endIndex. flag names a
     * preference, and a stored value of "001" suppresses the notice. Any parse or number error is
     * caught below, and then no dialog is shown.
     */
    private void showJsonMessage() {
        final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.RED);
        try {
            if(messageDialog == null) {
                messageDialog = new MessageDialog(activity);
            }
            messageDialog.setTitle("温馨提示");

            JSONObject jsonObject = new JSONObject(menuDesc);
            String msg = jsonObject.optString("message", "");
            final String flag = jsonObject.optString("flag", "");
            String value = SecurePrefs.getPrefString(flag, "");

            if(StringUtils2.isEmpty(value) || !value.equals("001")) {
                // endIndex is used as a length, not an end position. For message "abcdefghij" with
                // beginIndex 2 and endIndex 3, characters 2 to 4 ("cde") turn red.
                int start = Integer.parseInt(jsonObject.optString("beginIndex", "0"));
                int length = Integer.parseInt(jsonObject.optString("endIndex", "0"));

                if(!StringUtils2.isEmpty(msg)) {
                    SpannableStringBuilder msgBuilder = new SpannableStringBuilder(msg.replaceAll("\n", "\n"));
                    // A zero begin, a zero length, or a span past the message end falls back to
                    // plain text. For example, begin 8 and length 5 on a 10-character message
                    // shows no colour.
                    if(start == 0 || length == 0 || (start+length) > msg.length()) {
                        messageDialog.setMessage(msg.replaceAll("\n", "\n"));
                    } else {
                        msgBuilder.setSpan(highlightSpan, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageDialog.setMessage(msgBuilder);
                    }

                    messageDialog.setButtonText("确 定");
                    messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            messageDialog.dismiss();

                            if (messageDialog.isChecked()) {
                                // Ticking the dialog's check box stores "001" under the flag key,
                                // so the test above skips this notice on later launches.
                                SecurePrefs.putEncryptedString(flag, "001");
                            }
                        }
                    });

                    // Showing a dialog for a finishing activity would fail with a bad window
                    // token, so the dialog is shown only while the activity is live.
                    if (!activity.isFinishing()) {
                        messageDialog.show();
                    }
                }
            }
        } catch(Exception e) { }
    }

    /**
     * Runs on a new thread so that compression and base64 encoding stay off the main thread. The
     * result reaches the page through handler codes 10000 and 10001, and on to notifyImageResult.
     */
    private void loadImageAsBase64(final String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler.sendEmptyMessage(10000);

                // Uri.decode removes percent-encoding, so paths taken from content or file URIs
                // that contain spaces or non-ASCII names still resolve.
                File chooseFile = new File(Uri.decode(imagePath));
                if(chooseFile.exists()) {
                    Bitmap bitmap = BitmapUtils.compressToSize(chooseFile.getAbsolutePath(), WebViewForOnlineServiceActivity.this);
                    String base64Image = BitmapUtils.encodeToBase64(bitmap);

                    Message message = handler.obtainMessage(10001, base64Image);
                    handler.sendMessage(message);
                } else {
                    // A missing file still sends 10001, so the wait panel started with 10000 is
                    // always hidden.
                    handler.sendEmptyMessage(10001);
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Accepts any MIME type, limited to openable content. The answer returns to onActivityResult
     * under REQUEST_FILE_CHOOSER and goes to whichever WebView callback is waiting.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), AppConfig.REQUEST_FILE_CHOOSER);
    }

    private void showQrDialog() {
        initFileAdapter();

        windowDialog = new BaseWindowDialog(this) {
            @Override
            public void initContent() {
                ListView listView = (ListView) findViewById(R.id.lv_dialog);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The positions match the adapter order: 0 is the save item added by
                        // initFileAdapter, and 1 exists only after decodeQrFromBitmap has found a
                        // code.
                        switch (position) {
                            case 0:
                                saveQrImageToGallery(WebViewForOnlineServiceActivity.this);
                                closeDialog();
                                break;
                            case 1:
                                handleScanResult();
                                closeDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        windowDialog.show();
    }

    /** 长按图片 Dialog ListAdapter */
    private void initFileAdapter() {
        // The adapter is rebuilt on every long press, so a scan item from an earlier image never
        // stays attached to a new one.
        dialogAdapter = new ArrayAdapter<>(this, R.layout.item_dialog);
        dialogAdapter.add("保存到手机");
    }

    /**
     * The decoded text is sent to the server. The reply chooses the target URL, whether login is
     * needed, the return type and a success type, and these decide below whether a new screen
     * opens, login is shown or a tip appears.
     */
    private void handleScanResult() {
        final Intent intent = getIntent();
        // 解析二维码图片成功后的处理流程。
        if (scanResult != null) {
            // The launching intent works as a scratch store: the result and the server fields are
            // put on it and read back below, so they overwrite any earlier values on it.
            intent.putExtra("scan_result", scanResult.getText());
            final String s = intent.getStringExtra("scan_result");
            String request_id = CryptoUtil.generateKey();
            ServiceRequest request = new ServiceRequest("systemService/getQcCode4Client");
            request.put("clientType", "AD");
            request.put("qcCodeTxt", s);
            request.put("APP_TYPE", AppConfig.APP_TYPE);

            HttpHelper.requestTagged(
                    PathConfig.internalPath("channel/http.do"),
                    request,
                    new JsonResponseHandler<QrCodeCheckVo>(QrCodeCheckVo.class, request_id) {

                        @SuppressLint("NewApi")
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // A failure message is shown only while this screen is live; otherwise
                            // the builder would have no window to attach to.
                            if (!WebViewForOnlineServiceActivity.this.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewForOnlineServiceActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(R.string.button_ok, null);
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialogInterface) { }
                                });
                                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {}
                                });
                                builder.show();
                            }
                        }

                        @Override
                        public void onSuccess(QrCodeCheckVo resultObj) {
                            if (resultObj != null) {
                                intent.putExtra("scan_url", resultObj.getGO_URL());
                                intent.putExtra("scan_login", resultObj.getIS_NEED_LGN());
                                intent.putExtra("scan_back", resultObj.getRET_TYP());
                                intent.putExtra("scan_suc", resultObj.getSUC_LGN_FlAG());
                                if (!StringUtils2.isBlank(intent.getStringExtra("scan_result"))) {
                                    Bundle bundle = new Bundle();

                                    String url = intent.getStringExtra("scan_url");
                                    String isLogin = intent.getStringExtra("scan_login");
                                    String backType = intent.getStringExtra("scan_back");
                                    String sucType = intent.getStringExtra("scan_suc");

                                    if (!StringUtils2.isEmpty(url)) {
                                        if (!StringUtils2.isEmpty(backType)) {
                                            // Adds the return type as a query parameter. "a.html"
                                            // becomes "a.html?BACK_TYPE=1". "b.do?x=2" becomes
                                            // "b.do?x=2&&BACK_TYPE=1". A URL ending in .html
                                            // always takes the "?" form.
                                            if (url.endsWith(".html") || !url.contains("?")) {
                                                url += "?BACK_TYPE=" + backType;
                                            } else {
                                                url += "&&BACK_TYPE=" + backType;
                                            }
                                        }

                                        // Only for outside http addresses: the title bar is shown
                                        // if the URL contains psbc_title=true and hidden in every
                                        // other case. Local pages get no flag and fall back to
                                        // their own top bar rule.
                                        if(url.startsWith("http") && !url.startsWith(PathConfig.getExternalDir()) && !url.startsWith(PathConfig.getInternalDir())) {
                                            if(url.contains("psbc_title=true")) {
                                                bundle.putBoolean("IS_TITLE_SHOW", true);
                                            } else {
                                                if(url.contains("psbc_title=false")) {
                                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                                } else {
                                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                                }
                                            }
                                        }

                                        // "N" opens the page at once. "Y" needs a valid session.
                                        // With success type "1" a missing session goes straight to
                                        // login. With "0" the URL is first stored as a dynamic
                                        // menu, so refreshMenu can load it once login finishes.
                                        if (isLogin.equals("N")) {
                                            bundle.putString("URL", url);
                                            Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (isLogin.equals("Y")) {
                                            if (sucType.equals("1")) {
                                                if (SessionManager.getInstance().isSessionValid()) {
                                                    bundle.putString("URL", url);
                                                    Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                } else {
                                                    goToLogin(false);
                                                }
                                            } else if (sucType.equals("0")) {
                                                if (SessionManager.getInstance().isSessionValid()) {
                                                    bundle.putString("URL", url);
                                                    Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                } else {
                                                    DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                                                    dynamicMenuVo.setMenuUrl(url);
                                                    SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                                                    goToLogin(false);
                                                }
                                            } else {
                                                showTipDialog("不支持此类型二维码图片扫描！");
                                            }
                                        } else {
                                            showTipDialog("不支持此类型二维码图片扫描！");
                                        }
                                    } else {
                                        showTipDialog("不支持此类型二维码图片扫描！");
                                    }

                                    // Once a reply with a non-blank scan result arrives, this
                                    // screen closes whichever branch ran, including the tip
                                    // branches.
                                    finish();
                                }
                            }
                        }
                    }, request_id);
        }
    }

    /**
     * Any load error that the controller reports through this listener closes the screen.
     */
    @Override
    public void onError(int errorCode, String description){
        finish();
    }

    /**
     * Works only after loadBitmap has saved a copy through saveBitmap. The broadcast asks the
     * media scanner to index the file so it appears in the gallery.
     */
    public void saveQrImageToGallery(Context context) {
        try {
            if(qrImageFile != null) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), qrImageFile.getAbsolutePath(), "code" , null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + qrImageFile)));
            }
        } catch (FileNotFoundException e) { }
    }

    /**
     * The decoder hands back a bitmap, which is recycled here if it is still live. A found code is
     * stored and adds the second dialog item. The adapter is refreshed either way.
     */
    public void decodeQrFromBitmap(Bitmap bitmap){
        new BitmapDecoder(this).decode(bitmap, new BitmapDecoder.DecodeCallback() {
            @Override
            public void onDecoded(Bitmap bm, Result rawResult) {
                if (bm != null) {
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                }

                if(rawResult != null) {
                    scanResult = rawResult;
                    dialogAdapter.add("识别图中二维码");
                }
                dialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes the image as a full-quality JPEG into a folder under external storage. mkdir creates
     * only that last folder, which is enough because the storage root already exists.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BANK_IMAGES");

        if(!dir.exists()){
            dir.mkdir();
        }

        // The name comes from loadBitmap as "bank" plus the current millisecond time, so each long
        // press writes a new file rather than replacing the last one.
        qrImageFile = new File(dir + "/" + picName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(qrImageFile);
        } catch (FileNotFoundException e) { return; }
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {}
        try {
            out.close();
        } catch (IOException e) {}
    }

    /**
     * loadBitmap does network and decoding work off the main thread. onPostExecute then runs on
     * the main thread, where decodeQrFromBitmap can touch the adapter. A null bitmap leaves the
     * dialog with the save item only.
     */
    public class QrDecodeTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params[0]);
        }

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(bitmap != null) {
                decodeQrFromBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onMessageReceived(String message) {
        // The received message is passed to the screenshot manager's share flow, anchored at the
        // focused view.
        ScreenShotManager.getInstance().share(activity, getCurrentFocus(), message);
    }

    /**
     * Called by the plugins to set the left button. The type is stored through setPageUrl, so
     * onBackPressed applies the same rule as a tap on the button.
     */
    @Override
    public void onResult(String title, boolean isShowTitle, String type) {
        homePageView.setPageUrl(type);

        // On the reservation setup page, while its pending flag is set, the button is hidden once
        // and the flag is cleared, so the next call shows it normally.
        if(SessionManager.getInstance().isReservationPending() && url.endsWith("page/person_set/reservation_info_set_frist.html")) {
            isShowTitle = false;
            SessionManager.getInstance().setReservationPending(false);
        }

        homePageView.setLeftButton(title, isShowTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // native_func closes the screen. native_func_back reloads backUrl, or closes when
                // it is empty. Any other non-empty type is run as JavaScript in the page.
                if(!StringUtils2.isEmpty(type) && type.equals("native_func")) {
                    finish();
                } else if (!StringUtils2.isEmpty(type) && type.equals("native_func_back")) {
                    if(!StringUtils2.isEmpty(backUrl)) {
                        webView.loadUrl(backUrl);
                    } else {
                        finish();
                    }
                } else {
                    String viewResultUrl = homePageView.getPageUrl();
                    webView.loadUrl("javascript:" + viewResultUrl);
                }
            }
        });
    }

    /**
     * Sets the left and right buttons in one call. The left button follows the rules in onResult;
     * the right button's type is stored through setPageTitle and read back when it is tapped.
     */
    @Override
    public void onFullResult(String title, boolean isShowTitle, String rightTitle, String resultType, boolean isShowPrompt, String promptTitle, String promtType) {
        homePageView.setPageUrl(resultType);
        homePageView.setPageTitle(promtType);

        boolean isReservation = false;
        if(SessionManager.getInstance().isReservationPending() && url.endsWith("page/person_set/reservation_info_set_frist.html")) {
            isReservation = false;
            SessionManager.getInstance().setReservationPending(false);
        } else {
            isReservation = isShowTitle;
        }

        homePageView.setButtons(title, isReservation, rightTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils2.isEmpty(resultType) && resultType.equals("native_func")) {
                    finish();
                } else if (!StringUtils2.isEmpty(resultType) && resultType.equals("native_func_back")) {
                    if(!StringUtils2.isEmpty(backUrl)) {
                        webView.loadUrl(backUrl);
                    } else {
                        finish();
                    }
                } else {
                    String resultUrl = homePageView.getPageUrl();
                    webView.loadUrl("javascript:" + resultUrl);
                }
            }
        }, isShowPrompt, promptTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resultTitle = homePageView.getPageTitle();
                // For the right button only native_func is special. Every other value, including
                // native_func_back, is run as JavaScript.
                if(!StringUtils2.isEmpty(promtType) && promtType.equals("native_func")) {
                    finish();
                } else {
                    webView.loadUrl("javascript:" + resultTitle);
                }
            }
        });
    }

    /**
     * Changes only the right button. Its type is kept through setPageTitle and read back at click
     * time, not captured at call time.
     */
    @Override
    public void onPrompt(String promptTitle, boolean isShowPrompt, String type) {
        homePageView.setPageTitle(type);
        homePageView.setRightButton(promptTitle, isShowPrompt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promptUrl = homePageView.getPageTitle();
                if(!StringUtils2.isEmpty(type) && type.equals("native_func")) {
                    finish();
                } else {
                    webView.loadUrl("javascript:" + promptUrl);
                }
            }
        });
    }

    @Override
    public void onError(String title) {
        homePageView.setTitle(title);
    }

    /**
     * Needs initView to have run first, because it loads into the webView created there. The
     * notice from showJsonMessage appears only when MENU_DESC was passed.
     */
    @Override
    protected void initListener() {
        context = this;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            url = bundle.getString("URL");

            if(url != null) {
                backUrl = url;
                // Only http, https and file: URLs load unchanged. Anything else, such as
                // "page/a.html", is turned into a full path by PathConfig.externalPath.
                if( !(url.startsWith("http") || url.startsWith("https") || url.startsWith("file:")) )
                    url = PathConfig.externalPath(url);
                webView.loadUrl(url);
            }
        }

        if(!StringUtils2.isEmpty(menuDesc)) {
            showJsonMessage();
        }
    }

    @Override
    public void onUrlRequested(String url) {
        // Each of these exit addresses clears the back and return callbacks, so no later screen
        // runs this page's handlers, and then closes the screen.
        if (url.equals("http://mall.example/") || url.contains("http://web2native/bank/back_to_bank.do")
                || url.contains("http://bank-other.example") || url.contains("https://bank-other.example")) {
            SessionManager.getInstance().setBackCallback("");
            SessionManager.getInstance().setReturnCallback("");
            finish();
        }
    }

    @Override
    public void onPageFinished2(String url) { }
    
    @Override
    public void onPageStarted2(String url) {
        // FLAG_SECURE is cleared on every page start, so screenshots and screen recording are
        // allowed for each page loaded here.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The top bar rule from initView runs again for each page. If titleShow is off, the mobile
        // banking address still gets a top bar whose left button runs native_func_back.
        if (url.startsWith(PathConfig.getExternalDir()) || url.startsWith(PathConfig.getInternalDir())) {
            topBarLayout.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.GONE);
        } else {
            if(titleShow) {
                onResult("", true, "native_func");
                topBarLayout.setVisibility(View.VISIBLE);
                statusBarView.setVisibility(View.GONE);
            } else {
                if(url.contains("https://wap.bank.example/mobilebank")) {
                    onResult("", true, "native_func_back");
                    topBarLayout.setVisibility(View.VISIBLE);
                    statusBarView.setVisibility(View.GONE);
                } else {
                    topBarLayout.setVisibility(View.GONE);
                    statusBarView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs only when the image data and a registered callback name are both non-empty. With no
     * extra data the page gets callback('<base64>'). With extra data it gets one JSON string with
     * keys imageData and backData.
     */
    protected void notifyImageResult(String data) {
        if(!StringUtils2.isEmpty(data) && !StringUtils2.isEmpty(SessionManager.getInstance().getResultCallback())) {
            if(StringUtils2.isEmpty(SessionManager.getInstance().getResultCallbackData())) {
                webView.loadUrl("javascript:" + SessionManager.getInstance().getResultCallback() + "('" + data + "')");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imageData", data);
                    jsonObject.put("backData", SessionManager.getInstance().getResultCallbackData());
                    webView.loadUrl("javascript:" + SessionManager.getInstance().getResultCallback() + "('" + jsonObject + "')");
                } catch (JSONException e) { }
            }

            // Both values are cleared after the call, so each registered callback receives at most
            // one image.
            SessionManager.getInstance().setResultCallback("");
            SessionManager.getInstance().setResultCallbackData("");
        }

    }

    /**
     * Values that do not start with http are read as base64. For "data:image/png;base64,<payload>"
     * only the part after the first comma is decoded. Any exception, including a bad payload or a
     * network failure, gives null.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap result = null;

        try {
            if (!url.startsWith("http")) {
                byte[] bitmapArray;
                if(url.contains(",")) {
                    String base64ImageData = url.split(",")[1];
                    bitmapArray = Base64.decode(base64ImageData, Base64.DEFAULT);
                } else {
                    bitmapArray = Base64.decode(url, Base64.DEFAULT);
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                saveBitmap(bitmap, "bank" + System.currentTimeMillis());
                result = bitmap;
            } else {
                URL imageUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) imageUrl
                        .openConnection();
                try {
                    // The connect timeout is 5000 ms. Only status 200 is read, and any other
                    // status returns null.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestMethod("GET");

                    if (urlConnection.getResponseCode() == 200) {
                        InputStream in = urlConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                        byte[] buff = new byte[512];
                        int len = -1;
                        try {
                            while ((len = in.read(buff)) != -1) {
                                byteArrayOut.write(buff, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                        // BitmapCompressor builds the bitmap from the downloaded bytes with 300 as
                        // its limit. A null result returns early and nothing is saved to disk.
                        Bitmap bitmap = BitmapCompressor.compress(this, byteArrayOut.toByteArray(), 300);
                        byteArrayOut.close();
                        result = null;
                        if (bitmap == null)
                            return result;
                        // Both branches save a copy, so qrImageFile always points to the image
                        // last shown in the dialog and the save item has a file to use.
                        saveBitmap(bitmap, "bank" + System.currentTimeMillis());
                        result = bitmap;
                    }
                } finally {
                    urlConnection.disconnect();
                }
            }
        } catch (Exception e) { }

        return result;
    }

    /**
     * 动态菜单页面返回刷新处理
     */
    public void refreshMenu() {
        DynamicMenuVo dynamicMenuVo = SessionManager.getInstance().getDynamicMenu();
        if (dynamicMenuVo != null && !StringUtils2.isEmpty(dynamicMenuVo.getMenuUrl())) {
            SessionManager.getInstance().setDynamicMenu((DynamicMenuVo)null);
            SessionManager.getInstance().setNewVersionFound(false);
            if (SessionManager.getInstance().isSessionValid()) {
                webView.loadUrl(dynamicMenuVo.getMenuUrl());
            }
        } else {
            // With no pending menu, a new-version flag reloads the current page once a session is
            // valid. The flag is cleared either way.
            if (SessionManager.getInstance().isNewVersionFound()) {
                SessionManager.getInstance().setNewVersionFound(false);
                if (SessionManager.getInstance().isSessionValid()) {
                    webView.reload();
                }
            }
        }
    }
    
    /**
     * Sends each request code to its handler; request codes this method does not list are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConfig.REQUEST_CAMERA_PERMISSION) {
            // For the permission request, RESULT_CANCELED is the case that goes on to take the
            // photo. Any other result code shows the prompt to enable the camera.
            if(resultCode == RESULT_CANCELED) {
                DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
            } else {
                showTipDialog("请您先开启相机权限");
            }
        } else if (requestCode == AppConfig.REQUEST_CODE_CALL_PHONE) {
            // Dials only when the returned intent has a non-empty EXTRA_DATA number. As above, any
            // result other than RESULT_CANCELED shows the permission prompt.
            if(resultCode == RESULT_CANCELED) {
                if(data != null) {
                    if (data.getStringExtra("EXTRA_DATA") != null && data.getStringExtra("EXTRA_DATA").length() != 0) {
                        String value = data.getStringExtra("EXTRA_DATA");
                        DeviceInfo.dialPhone(activity, value);
                    }
                }
            } else {
                showTipDialog("请您先开启电话权限");
            }
        } else if(requestCode == 1000) {
            // 不处理
        } else if (requestCode == 333) {
            // Passes code 333 back to the caller and restores the title views on the UI thread.
            setResult(333);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homePageView != null) {
                        homePageView.setTitleViews(topBarLayout);
                    }
                }
            });
        } else if (requestCode == AppConfig.REQUEST_TAKE_PHOTO) { //相机拍照返回
            // The camera saves to a fixed image.png in the root of external storage, and that same
            // path is read here. A later capture overwrites the earlier one.
            File file = new File(Environment.getExternalStorageDirectory(), "image.png");
            Uri path = Uri.fromFile(file);
            if(path != null) {
                if(resultCode == RESULT_CANCELED) {
                    //用户取消了拍摄
                } else {
                    //获取拍摄的图片
                    String realPath = file.getAbsolutePath();
                    loadImageAsBase64(realPath);
                }
            }
        } else if (requestCode == AppConfig.REQUEST_PICK_PHOTO) {//相册返回
            if(data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    String uriStr = selectedImageUri + "";
                    if (uriStr.startsWith("file://")) {
                        uriStr = uriStr.replace("file://", "");
                    } else {
                        uriStr = BitmapUtils.getPathFromUri(this, selectedImageUri);
                    }

                    if (uriStr != null) {
                        handler.sendEmptyMessage(10000);
                        loadImageAsBase64(uriStr);
                    }
                }
            }
        } else if (requestCode == 0 && data != null && data.getExtras() != null) {
            switch (resultCode) {
                // -1 is RESULT_OK. Only the first captured frame is encoded, without line breaks,
                // and delivered through codes 10000 and 10001 like a gallery image.
                case -1:
                    final List<byte[]> imageByteArray = MotionLivenessApi.getInstance().getLastDetectImages();
                    if (imageByteArray == null || imageByteArray.size() < 1) { // 未获取图片
                        return;
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            handler.sendEmptyMessage(10000);

                            try {
                                byte[] byteArray = imageByteArray.get(0);
                                String base64Image = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                                Message message = handler.obtainMessage(10001, base64Image);
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(10001);
                            }
                            Looper.myLooper().quit();
                            Looper.loop();
                        }
                    }).start();

                    break;
                default:
                    // Other result codes turn the check's extra_message into readable text. An
                    // empty text shows nothing.
                    String errorMessage = LivenessHelper.getErrorMessage(context, data.getExtras().getString("extra_message"));
                    if(!StringUtils2.isEmpty(errorMessage)) {
                        showTipDialog(errorMessage);
                    }
                    break;
            }
        } else if (requestCode == AppConfig.REQUEST_FILE_CHOOSER) {
            if (uploadCallback != null || filePathCallback != null) {
                // The single-Uri callback gets null for a cancel or for missing data. The array
                // callback, when present, is served instead by handleFileChooserResult.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

                if (filePathCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
        }
    }
    
    /**
     * Back is handled in this order: a JavaScript back callback if one is registered, then the
     * stored left-button type, then a rule based on the URL. On the pinless device page, or when
     * nothing has loaded, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!StringUtils2.isEmpty(SessionManager.getInstance().getBackCallback())) {
            String url = SessionManager.getInstance().getBackCallback();
            webView.loadUrl("javascript:" + url + "('')");
        } else if (webView != null && null != webView.getUrl() && !webView.getUrl().contains("page/more/equipment_pinless/equipment_pinless2.html")) {
            String viewResultUrl = homePageView.getPageUrl();
            if(!StringUtils2.isEmpty(viewResultUrl)) {
                if(viewResultUrl.equals("native_func")) {
                    finish();
                } else if(viewResultUrl.equals("native_func_back")) {
                    if(!StringUtils2.isEmpty(backUrl)) {
                        webView.loadUrl(backUrl);
                    } else {
                        finish();
                    }
                } else {
                    webView.loadUrl("javascript:" + viewResultUrl);
                }
            } else {
                // On local pages with no stored type, back closes the screen only for certain URL
                // fragments or menu names; any other local page stays open. A non-local page
                // always closes.
                if (webView.getUrl().startsWith(PathConfig.getExternalDir()) || webView.getUrl().startsWith(PathConfig.getInternalDir())) {
                    if(webView.getUrl().contains("chinaebi")) {
                        finish();
                    }  else if(webView.getUrl().contains("guahao.zjol")) {
                        finish();
                    }  else if(!StringUtils2.isEmpty(menuName) && menuName.equals("自助填单")) {
                        finish();
                    }  else if(!StringUtils2.isEmpty(menuName) && menuName.equals("机票")) {//机票
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Removing queued handler messages first stops a late 10001 or share message from touching
     * views that are being torn down.
     */
    @Override
    protected void onDestroy() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            System.gc();
        }
        
        // Clears both callbacks so the next screen does not run JavaScript names that belong to
        // this page.
        SessionManager.getInstance().setBackCallback("");
        SessionManager.getInstance().setReturnCallback("");
        
        super.onDestroy();
    }
    
    /**
     * Each result event is matched to its page by the WebView's hashCode, so with several of these
     * screens open only the one that asked gets the result. The helper activity that produced the
     * result is then closed.
     */
    @Override
    public void onEvent(Object event) {
        super.onEvent(event);

        if (event == null)
            return;

        if(event instanceof ContactRequest) {//通讯录
            ContactRequest contactRequest = (ContactRequest) event;
            if (contactRequest.position == webView.hashCode()) {
                String phoneNumber = contactRequest.contact.number;
                // Spaces, dashes, asterisks and hash signs are removed, so "12 34-56" reaches the
                // page as "123456".
                if(phoneNumber.contains(" ")) {
                    phoneNumber = phoneNumber.replace(" ", "");
                }
                if(phoneNumber.contains("-")) {
                    phoneNumber = phoneNumber.replace("-", "");
                }
                if(phoneNumber.contains("*")) {
                    phoneNumber = phoneNumber.replace("*", "");
                }
                if(phoneNumber.contains("#")) {
                    phoneNumber = phoneNumber.replace("#", "");
                }
                String jsMethod = "javascript:" + contactRequest.keyword + "(" + toJsString(contactRequest.contact.name) + "," + toJsString(phoneNumber) + ")";
                webView.loadUrl(jsMethod);
                contactRequest.activity.finish();
            }
        } else if (event instanceof ScanResultEvent) {//扫描
            ScanResultEvent scanResult = (ScanResultEvent) event;
            if (scanResult.webViewHash == webView.hashCode()) {
                String jsMethod = "javascript:" + scanResult.callback + "(" + toJsString(scanResult.result) + ")";
                webView.loadUrl(jsMethod);
                scanResult.activity.finish();
            }
        } else if (event instanceof LockAuthEvent) {
            LockAuthEvent lockAuthEvent = (LockAuthEvent) event;
            // This event is not matched by WebView hash, so every instance that receives it calls
            // the named function. Clearing accountValue afterwards affects later handling of the
            // same event object.
            String jsMethod = "javascript:" + lockAuthEvent.accountValue + "(" + toJsString(lockAuthEvent.accountKey) + ")";
            webView.loadUrl(jsMethod);
            lockAuthEvent.accountValue = null;
            lockAuthEvent.lockAuthActivity.finish();
        }
    }

    private static String toJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch(keyCode){
            // The back key always goes to onBackPressed and is consumed, so the WebView's own
            // history is never used here.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The home-guide flag is set by handler codes 4 and 997. While it is set, the screen
        // closes on resume instead of refreshing.
        if(SessionManager.getInstance().isHomeGuideShown()) {
            finish();
        } else {
            refreshMenu();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // immersionBar receives the top bar and a listener. The listener's callback gets keyboard
        // visibility and height. When it reports the keyboard hidden and a return callback is
        // registered, that callback is called with '' on the UI thread.
        immersionBar
                .a(topBarLayout)
                .c(true)
                .a(new h() {
                    @Override
                    public void a(boolean isKeyboardShowing, int keyboardHeight) {
                        if(!isKeyboardShowing) {
                            if(!StringUtils2.isEmpty(SessionManager.getInstance().getReturnCallback())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String url = SessionManager.getInstance().getReturnCallback();
                                        webView.loadUrl("javascript:" + url + "('')");
                                    }
                                });
                            }
                        }
                    }
                })
                .b();
    }
}
