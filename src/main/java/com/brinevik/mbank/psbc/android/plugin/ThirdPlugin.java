/*
 * Connects JavaScript running in a WebView page to native features of the host Activity: location,
 * contacts, camera and gallery, phone dialing, clipboard, login and logout, device and user
 * details, and launching other apps. Most methods take a function name, or a JSON string holding
 * one. They gather data from SessionManager, SecurePrefs or DeviceInfo and answer by loading a
 * "javascript:fn(...)" URL on the UI thread. Methods that take a thirdCode first call requestSafe,
 * which posts an authorization request and reports "1" on success or "0" on failure; the native
 * action runs only on "1". The image-picking methods store the callback name in SessionManager's
 * account-number field before starting the camera or gallery for a result.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.js.JsBridge;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.ContactsActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.entity.UniqueCodeVo;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.util.security.Md5Hasher;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlugin extends JsBridge {

    /**
     * Host activity, used as the Context for intents and for runOnUiThread. The permission paths
     * cast it to YTBaseActivity and initPageTitle casts it to WebViewActivity, so it must be of
     * those types when those paths run.
     */
    private Activity activity;
    /**
     * WebView that receives every page callback through loadUrl with a javascript: URL.
     */
    private WebView webView;
    /**
     * Receives the empty messages 3 and 999 from gotoLogin; this class only sends them.
     */
    private Handler handler;
    /**
     * Kept across calls so showMessageDialog can tell whether a notice is already on screen.
     */
    private MessageDialog2 messageDialog;
    /**
     * Set through setTopBarSetListener. initPageTitle does nothing while it is null.
     */
    private PluginResultCallback topBarListener;

    /**
     * Stores the three collaborators. The activity and the webView are dereferenced by every
     * bridge method, so both must be non-null.
     */
    public ThirdPlugin(Activity activity, WebView webView, Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * Shows a single-button notice on the UI thread. The isShowing check runs on the calling
     * thread, and the dialog that is actually shown is built inside the Runnable.
     */
    private void showMessageDialog(final String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        } else if (messageDialog.isShowing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new MessageDialog2 replaces the field each time, so later isShowing checks
                // look at the dialog shown here.
                messageDialog = new MessageDialog2(activity);
                messageDialog.setTitle("温馨提示");
                messageDialog.setMessage(message);
                messageDialog.setConfirmText("确 定");
                messageDialog.show();

                // The confirm listener is attached after show(). It only has to be in place before
                // the user taps confirm, which dismisses the dialog.
                messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        messageDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 判断手机是否安装某个应用
     */
    public static boolean isAvilible(Context context, String appName) {
        // Returns true only when appName exactly equals the package name of an installed package,
        // so appName must be a package id such as the dotted name goToETCActivationApp passes. It
        // copies every name from getInstalledPackages(0) before searching, so the cost grows with
        // the number of installed packages. On newer Android releases, package visibility rules
        // limit what that list contains.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // A null package list leaves pName empty, so the method returns false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = ((PackageInfo) pinfo.get(i)).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(appName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 获取定位信息（经纬度和城市）
     *
     * @param callback：回调函数名
     * @param thirdCode：代办业务码
     */
    @JavascriptInterface
    public void getLocationInfo(final String callback, String thirdCode) {
        // Runs only after requestSafe authorizes the getLocationInfo function code for thirdCode.
        // When the result is "0", the page gets no callback. Coordinates come from the SecurePrefs
        // cache with defaults, so a device that never stored a location reports longitude "0",
        // latitude "0" and an empty cityName.
        requestSafe("getLocationInfo", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    try {
                        final String longitude = SecurePrefs.getPrefString("longitude", "0");
                        final String latitude = SecurePrefs.getPrefString("latitude", "0");
                        final String city = SecurePrefs.getPrefString("city", "");
                        JSONObject locationInfo = new JSONObject();
                        try {
                            locationInfo.put("longitude", longitude);
                            locationInfo.put("latitude", latitude);
                            locationInfo.put("cityName", city);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block sends whatever was put before any JSONException,
                            // so the page can still receive a partial object.
                            final JSONObject finalLocationInfo = locationInfo;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The JSON text is wrapped in single quotes, so the page gets
                                    // a string to parse. For a device with no cached data the call
                                    // is fn('{"longitude":"0","latitude":"0","cityName":""}').
                                    webView.loadUrl("javascript:" + callback + "('" + finalLocationInfo + "')");
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 打开通讯录
     *
     * @param callback：回调函数名
     * @param thirdCode：代办业务码
     */
    @JavascriptInterface
    public void expressDeliveryPhoneBook(final String callback, String thirdCode) {
        // After authorization, opens ContactsActivity with the WebView's hashCode and the callback
        // name as extras. This method sends no callback of its own; any answer to the page comes
        // from the started screen.
        requestSafe("expressDeliveryPhoneBook", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    Intent intent = new Intent(activity, ContactsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("hashcode", webView.hashCode());
                    bundle.putString("callback", callback);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 快递宝获取户主定位
     *
     * @param callback：JSON，fn（回调函数名）
     * @param thirdCode：代办业务码
     */
    @JavascriptInterface
    public void expressDeliveryGetLocation(final String callback, String thirdCode) {
        // Here the callback is a JSON string whose fn field names the page function, unlike
        // getLocationInfo. Only longitude and latitude are returned. A callback that is not valid
        // JSON ends in the empty catch, and nothing is sent.
        requestSafe("expressDeliveryGetLocation", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    try {
                        JSONObject json = new JSONObject(callback);
                        final String fn = json.optString("fn");

                        final JSONObject location = new JSONObject();
                        location.put("longitude", SecurePrefs.getPrefString("longitude", "0"));
                        location.put("latitude", SecurePrefs.getPrefString("latitude", "0"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + fn + "('" + location + "')");
                            }
                        });
                    } catch (JSONException e) {}
                }
            }
        });
    }

    /**
     * 选择图片（拍照或相册）
     *
     * @param data：JSON，fn（回调函数），third_code（代办业务码）
     */
    @JavascriptInterface
    public void expressDeliveryGetPhotos(String data) {
        // data must contain both fn and third_code. getString throws when either key is missing,
        // so the catch prints a stack trace and requestSafe is never called.
        try {
            final JSONObject json = new JSONObject(data);
            final String fn = json.getString("fn");
            requestSafe("expressDeliveryGetPhotos", json.getString("third_code"), new UlePlugin.ResponseCallback() {
                @Override
                public void onResponse(String code) {
                    if ("1".equals(code)) {
                        try {
                            // Stores the callback name in the account-number field and clears the
                            // real name. The camera and gallery intents carry no callback name;
                            // results come back under AppConfig.REQUEST_CODE_273 and
                            // REQUEST_CODE_274.
                            SessionManager.getInstance().setAccountNo(fn);
                            SessionManager.getInstance().setRealName("");
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            dialog.setTitle("选择图片");
                            // The index passed as which is 0 for the camera item and 1 for the
                            // gallery item.
                            dialog.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Before API 23 there are no runtime permissions, so
                                            // camera availability is probed directly. From API 23
                                            // a missing CAMERA permission is requested instead,
                                            // and that branch does not start the camera.
                                            if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                                                DialogHelper.showWarning(activity, "请您先开启相机权限");
                                            } else if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                                                ((YTBaseActivity)activity).requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                                            } else {
                                                DeviceInfo.takePhoto(activity, AppConfig.REQUEST_CODE_273);
                                            }
                                            break;
                                        case 1:
                                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            activity.startActivityForResult(intent, AppConfig.REQUEST_CODE_274);
                                            break;
                                    }
                                }
                            });
                            // Cancel resets the account number set above but leaves the real name
                            // cleared. Dismissing the dialog with back does not run this listener.
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SessionManager.getInstance().setAccountNo("");
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {}
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化设置顶栏（用于创建顶栏按钮）
     *
     * @param param
     */
    @JavascriptInterface
    public void initPageTitle(final String param) {
        // The whole parse runs on the UI thread because it drives the top bar. Expected shape:
        // {"title":..., "leftButton":{"text":..,"handler":..},
        // "rightButton":{"text":..,"handler":..}}. Invalid JSON ends in the empty catch with no
        // change to the top bar.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(param);
                    String title = json.optString("title", "");
                    final JSONObject back = json.optJSONObject("leftButton");
                    final JSONObject prompt = json.optJSONObject("rightButton");

                    // Without a listener nothing happens, not even showTopBar. onError receives
                    // the title, onResult describes the left button and onPrompt the right one.
                    // Each gets (text, true, handler) when its key exists, or ("", false, null)
                    // when it is absent.
                    if (topBarListener != null) {
                        ((WebViewActivity)activity).showTopBar();
                        topBarListener.onError(title);
                        // 左边按钮显示
                        if (json.has("leftButton")) {
                            String text = back.optString("text");
                            String callback = back.optString("handler");
                            // The listener receives the result of handleJsFunc, inherited from
                            // JsBridge, rather than the raw handler text.
                            callback = handleJsFunc(callback);
                            topBarListener.onResult(text, true, callback);
                        } else {
                            topBarListener.onResult("", false, null);
                        }

                        // 右边按钮显示
                        if (json.has("rightButton")) {
                            String text = prompt.optString("text");
                            String callback = prompt.optString("handler");
                            callback = handleJsFunc(callback);
                            topBarListener.onPrompt(text, true, callback);
                        } else {
                            topBarListener.onPrompt("", false, null);
                        }
                    }
                } catch (JSONException e) {}
            }
        });
    }

    /**
     * Must be called before the page calls initPageTitle; until then the title calls are ignored.
     */
    public void setTopBarSetListener(PluginResultCallback topBarListener) {
        this.topBarListener = topBarListener;
    }

    /**
     * 跳转网上客服
     *
     * @param url(String):页面地址，含psbc_title=true时显示标题栏
     */
    @JavascriptInterface
    public void gotoComplain(String url) {
        // Opens WebViewForOnlineServiceActivity with the given url. IS_TITLE_SHOW is true only
        // when the url contains the title flag set to true; the flag set to false and a missing
        // flag both give false. IS_RIGHT_SHOW is false on every path.
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        if (url.contains("psbc_title=true")) {
            bundle.putBoolean("IS_TITLE_SHOW", true);
        } else if (url.contains("psbc_title=false")) {
            bundle.putBoolean("IS_TITLE_SHOW", false);
        } else {
            bundle.putBoolean("IS_TITLE_SHOW", false);
        }
        bundle.putBoolean("IS_RIGHT_SHOW", false);
        Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Asks the thirdCertifyService/getUniqueCode service for a code and returns {"mac":value} to
     * the function named by fn, or '{}' on failure. Logged-in users add their session fields, with
     * CLIENT_VER, SESSION_ID and CLIENT_IP sent empty. The same freshly generated package_seq goes
     * to both the response handler and the request call. Input that is not JSON only prints a
     * stack trace.
     */
    @JavascriptInterface
    public void getUniqueCode(final String param) {
        try {
            final JSONObject json = new JSONObject(param);
            final String fn = json.optString("fn");
            // A missing shopid is sent as an empty string, because optString defaults to "".
            String shopid = json.optString("shopid");

            ServiceRequest request = new ServiceRequest("thirdCertifyService/getUniqueCode");
            String package_seq = CryptoUtil.generateKey();

            // 如果登录，需要填写CUST_ID等Session中相关的信息，未登录不需要以下操作。
            if (SessionManager.getInstance().getUserInfo() != null) {
                request.put("CUST_ID", SessionManager.getInstance().getUserInfo().getCUST_ID());
                request.put("CLIENT_INFO", SessionManager.getInstance().getUserInfo().getLAST_CLIENT_INFO());

                request.put("IDT_NO", SessionManager.getInstance().getUserInfo().getIDT_NO());
                request.put("CUST_NO", SessionManager.getInstance().getUserInfo().getCUST_NO());
                request.put("MOBILE", SessionManager.getInstance().getUserInfo().getMOBILENO());
                request.put("CUST_TYPE", SessionManager.getInstance().getUserInfo().getCUST_TYPE());
                request.put("CLIENT_VER", "");
                request.put("SESSION_ID", "");
                request.put("CLIENT_IP", "");
                request.put("CUST_NAME", SessionManager.getInstance().getUserInfo().getCUST_NAME());
            }

            request.put("shopid", shopid);

            // Sent to the internal channel/http.do path. JsonResponseHandler turns a successful
            // body into a UniqueCodeVo before onSuccess runs.
            HttpHelper.requestWithContext(activity, PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<UniqueCodeVo>(UniqueCodeVo.class, package_seq) {

                @Override
                public void onFailure(int responseCode, String body) {
                    // On failure the page still gets a call, with an empty object.
                    webView.loadUrl("javascript:" + fn + "('{}')");
                }

                @Override
                public void onSuccess(UniqueCodeVo response) {
                    // Builds the JSON by string concatenation. A mac of abc123 gives
                    // fn('{"mac":"abc123"}'), and a null mac is written as the text null inside
                    // the quotes.
                    String mac = "{\"mac\":\"" + response.getMac() + "\"}";
                    webView.loadUrl("javascript:" + fn + "('" + mac + "')");
                }
            }, package_seq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录成功后的个人信息
     *
     * @param callback(String):回调函数名
     */
    @JavascriptInterface
    public void getUserInfo1(final String callback) {
        // Returns name, custNo, phone and idCard when the session is valid; otherwise the four
        // keys carry empty strings. A null value read from the user info drops that key, because
        // org.json's put with a null value removes the mapping.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject userJson = new JSONObject();
                String name = "";
                String custNo = "";
                String phone = "";
                String idCard = "";
                if (SessionManager.getInstance().isSessionValid()) {
                    name = SessionManager.getInstance().getUserInfo().getCUST_NAME();
                    custNo = SessionManager.getInstance().getUserInfo().getCUST_NO();
                    phone = SessionManager.getInstance().getUserInfo().getMOBILENO();
                    idCard = SessionManager.getInstance().getUserInfo().getIDT_NO();
                }
                try {
                    userJson.put("name", name);
                    userJson.put("custNo", custNo);
                    userJson.put("phone", phone);
                    userJson.put("idCard", idCard);
                } catch (JSONException e) {}
                webView.loadUrl("javascript:" + callback + "('" + userJson + "')");
            }
        });
    }

    /**
     * 用户登录成功后的个人信息
     *
     * @param callback(String):{"callback": '', "back_callback": '', "keyboard_callback": ''}
     */
    @JavascriptInterface
    public void getUserInfo(String callback) {
        // The argument is JSON. Its callback field names the answering function, and the
        // back_callback and keyboard_callback values are stored in SessionManager as the bank code
        // and branch code before any user data is read. Input that is not JSON sends nothing and
        // stores nothing.
        try {
            JSONObject json = new JSONObject(callback);
            final String userInfoCallback = json.optString("callback");
            final String bankCode = json.optString("back_callback", "");
            final String branchCode = json.optString("keyboard_callback", "");

            SessionManager.getInstance().setBankCode(bankCode);
            SessionManager.getInstance().setBranchCode(branchCode);

            // The JSON parse and the two setters above run on the calling thread; the user data is
            // gathered on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject userJson = new JSONObject();
                    String model = DeviceInfo.getModel(activity);
                    String appver = DeviceInfo.getAppVersion(activity);
                    String os = "Android";
                    String page = SessionManager.getInstance().getWelcomeText();
                    String deviceId = DeviceInfo.getImei(activity);

                    // The reported value is the one read before the flag is written, so the first
                    // call on a fresh install reports "true" and stores "false" through the
                    // encrypted writer.
                    String isFirstTime = SecurePrefs.getPrefString("is_first_time", "true");
                    // 首次启动apk
                    if (isFirstTime.equals("true")) {
                        SecurePrefs.putEncryptedString("is_first_time", "false");
                    }

                    // The logged-in branch requires both a valid session and non-null user info.
                    // It sends identity fields together with model, appver, os, page, deviceId and
                    // isFirstTime. ch is the literal "13" in both branches.
                    if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
                        String ch = "13";
                        String userid = SessionManager.getInstance().getUserInfo().getCUST_NO();
                        String name = SessionManager.getInstance().getUserInfo().getCUST_NAME();
                        String idtype = SessionManager.getInstance().getUserInfo().getIDT_TYPE();
                        String idvalue = SessionManager.getInstance().getUserInfo().getIDT_NO();
                        String custType = SessionManager.getInstance().getUserInfo().getCUST_TYPE();
                        String usertype = "未知";
                        // Maps the customer type code to a label. Codes 01, 02, 03 and 05 have
                        // their own labels, and any other value, such as "04", falls to the
                        // unknown label.
                        switch (custType) {
                            case "01":
                                usertype = "自助注册客户（查询版客户）";
                                break;
                            case "02":
                                usertype = "普通客户";
                                break;
                            case "03":
                                usertype = "令牌客户";
                                break;
                            case "05":
                                usertype = "缴费版本";
                                break;
                            default:
                                usertype = "未知";
                                break;
                        }

                        String phone = SessionManager.getInstance().getUserInfo().getMOBILENO();

                        try {
                            userJson.put("userid", userid);
                            userJson.put("ch", ch);
                            userJson.put("name", name);
                            userJson.put("idtype", idtype);
                            userJson.put("idvalue", idvalue);
                            userJson.put("usertype", usertype);
                            userJson.put("model", model);
                            userJson.put("appver", appver);
                            userJson.put("os", os);
                            userJson.put("phone", phone);
                            userJson.put("page", page);
                            userJson.put("deviceId", deviceId);
                            userJson.put("isFirstTime", isFirstTime);
                        } catch (JSONException e) {}
                    } else { // 未登录状态
                        try {
                            String ch = "13";
                            String phone = SessionManager.getInstance().getMobileNo(activity);

                            userJson.put("ch", ch);
                            userJson.put("model", model);
                            userJson.put("appver", appver);
                            userJson.put("os", os);
                            userJson.put("phone", phone);
                            userJson.put("page", page);
                            userJson.put("deviceId", deviceId);
                            userJson.put("isFirstTime", isFirstTime);
                        } catch (JSONException e) {}
                    }

                    // Sends the object once as single-quoted JSON text, for either branch.
                    webView.loadUrl("javascript:" + userInfoCallback + "('" + userJson + "')");
                }
            });
        } catch (JSONException e) {}
    }

    /**
     * 获取设备标识（imei与系统版本拼接后的摘要）
     *
     * @param data：callback返回函数名（fn）
     */
    @JavascriptInterface
    public void getDeviceId(String data) {
        // Sends md5Hex(imei + "A" + osVersion) to fn. For example, an imei of 123 and an OS
        // version of 10 hash the string "123A10". Any exception, including one from reading the
        // IMEI, ends in the empty catch with no callback.
        try {
            JSONObject json = new JSONObject(data);
            final String fn = json.optString("fn");
            String imei = DeviceInfo.getImei(activity);
            String clientType = "A";
            String osVersion = DeviceInfo.getOsVersion();
            final String deviceId = Md5Hasher.md5Hex(imei + clientType + osVersion);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + fn + "('" + deviceId + "')");
                }
            });
        } catch (Exception e) {}
    }

    /**
     * 登录后获取开通机构
     *
     * @param data：回调函数名
     */
    @JavascriptInterface
    public void getOpenOrg(final String data) {
        // Without a valid session the method returns at once, and the page gets no callback.
        if (SessionManager.getInstance().isSessionValid() == false) {
            return;
        }

        // Builds and sends the current-session request from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 查询当前会话
                String package_seq = CryptoUtil.generateKey();
                ServiceRequest request = new ServiceRequest("loginService/getCurrentSession");
                // The page function name in data is stored in successFunc after construction.
                // onSuccess uses its third argument as the name of the function to call.
                ResponseCallback callback = new ResponseCallback(package_seq) {
                    @Override
                    public void onSuccess(int responseCode, String body, String callback) {
                        try {
                            JSONObject json = new JSONObject(body);
                            // result holds the session object as JSON text. A missing result or
                            // "{}" becomes "{}", so json2 is empty and openOrg is "".
                            String result = json.optString("result", null);
                            if (result == null || result.equals("{}")) {
                                result = "{}";
                            }

                            JSONObject json2 = new JSONObject(result);
                            String openOrg = json2.optString("OPEN_ORG", "");
                            String openOrgJson = "{}";

                            // Only a non-empty OPEN_ORG produces {"openOrg":...}; otherwise the
                            // page gets {}. The object is passed unquoted, as in
                            // fn({"openOrg":"12345"}), so the page receives an object rather than
                            // a string.
                            if (!StringUtils2.isEmpty(openOrg)) {
                                openOrgJson = "{\"openOrg\":\"" + openOrg + "\"}";
                            }

                            webView.loadUrl("javascript:" + callback + "(" + openOrgJson + ")");
                        } catch (JSONException e) {}
                    }

                    // On failure the page gets no call.
                    @Override
                    public void onFailure(int responseCode, String body) {}
                };
                callback.successFunc = data;

                // Uses the same channel/http.do path and the same package_seq that the callback
                // was built with.
                HttpHelper.requestWithContext(activity, PathConfig.internalPath("channel/http.do"), request, callback, package_seq);
            }
        });
    }

    /**
     * 获取设备唯一标识（imei,手机型号，操作系统）
     *
     * @param data：fn(String):callback回调函数名称
     */
    @JavascriptInterface
    public void getEquipmentInfo(final String data) {
        // Sends the raw identifier from getTelephonyDeviceId with the model and OS version, unlike
        // getDeviceId, which hashes them. Here data is the function name itself, not JSON, and no
        // authorization is requested.
        String imei = DeviceInfo.getTelephonyDeviceId(activity);
        String phoneModel = DeviceInfo.getModel(activity);
        String systemVersion = DeviceInfo.getOsVersion();

        JSONObject userJson = new JSONObject();
        try {
            userJson.put("imei", imei);
            userJson.put("osModel", phoneModel);
            userJson.put("osVersion", systemVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block sends the object even if a put failed, so a partial result can
            // reach the page.
            final JSONObject finalUserJson = userJson;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + data + "('" + finalUserJson + "')");
                }
            });
        }
    }

    /**
     * H5获取户主定位
     *
     * @param data(String):{"fn": "callback"}
     */
    @JavascriptInterface
    public void getLocation(final String data) {
        // Returns the same longitude and latitude as expressDeliveryGetLocation but without the
        // requestSafe step. data is {"fn": name}, and input that is not JSON sends nothing.
        try {
            JSONObject json = new JSONObject(data);
            final String fn = json.optString("fn");
            final JSONObject location = new JSONObject();
            location.put("longitude", SecurePrefs.getPrefString("longitude", "0"));
            location.put("latitude", SecurePrefs.getPrefString("latitude", "0"));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + fn + "('" + location + "')");
                }
            });
        } catch (JSONException e) {}
    }

    /**
     * 跳转对应三方app
     *
     * @param data: android_url 要跳转页面的地址  android_packagename 要跳转页面的地址包名
     */
    @JavascriptInterface
    public void gotoApp(final String data) {
        // Prefers launching the named package and falls back to opening android_url with
        // ACTION_VIEW. getLaunchIntentForPackage returns null for a package that is not installed
        // or has no launcher activity. Starting that null intent throws, which sends control into
        // the url fallback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String packageName = json.optString("android_packagename", "");
                    String url = json.optString("android_url", "");
                    // When both fields are empty, nothing is launched.
                    if (!StringUtils2.isEmpty(packageName)) {
                        PackageManager packageManager = activity.getPackageManager();
                        Intent packageIntent = packageManager.getLaunchIntentForPackage(packageName);
                        try {
                            activity.startActivity(packageIntent);
                        } catch (Exception e) {
                            if (!StringUtils2.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(intent);
                            }
                        }
                    } else if (!StringUtils2.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {}
            }
        });
    }

    /**
     * 判断用户是否登录
     *
     * @param param (String): 回调函数名(fn)
     */
    @JavascriptInterface
    public void loginStatus(String param) {
        // Sends the session state as the quoted text true or false, as in fn('true'), so the page
        // gets a string rather than a boolean.
        try {
            JSONObject json = new JSONObject(param);
            final String fn = json.optString("fn");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + fn + "('" + SessionManager.getInstance().isSessionValid() + "')");
                }
            });
        } catch (Exception e) {}
    }

    /**
     * 跳转客服电话
     *
     * @param phone（电话号码）
     */
    @JavascriptInterface
    public void gotoSystemPhone(String phone) {
        // From API 23, without CALL_PHONE, it starts a permission request with
        // AppConfig.REQUEST_CODE_2051 and the number instead of dialing. Older releases and
        // granted permission dial directly. Page script picks between this form and the
        // two-argument one by the number of arguments it passes.
        if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            ((YTBaseActivity)activity).startPermissionRequestWithReason(AppConfig.REQUEST_CODE_2051, phone, new String[]{Manifest.permission.CALL_PHONE});
        } else {
            DeviceInfo.dialPhone(activity, phone);
        }
    }

    /**
     * 跳转客服电话
     *
     * @param phone（电话号码）
     */
    @JavascriptInterface
    public void gotoSystemPhone(String phone, String thirdCode) {
        // Two-argument form with the same dialing logic, gated by requestSafe under the
        // gotoSystemPhone function code. p is a final copy of the parameter so the anonymous
        // callback can capture it.
        final String p = phone;
        requestSafe("gotoSystemPhone", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                try {
                    if ("1".equals(code)) {
                        if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
                            ((YTBaseActivity)activity).startPermissionRequestWithReason(AppConfig.REQUEST_CODE_2051, p, new String[]{Manifest.permission.CALL_PHONE});
                        } else {
                            DeviceInfo.dialPhone(activity, p);
                        }
                    }
                } catch (Exception e) {}
            }
        });
    }

    /**
     * 获取手机号（明文）
     *
     * @param param(String)：{"fn": "callback"}
     */
    @JavascriptInterface
    public void getPhoneNo(String param) {
        // Sends the logged-in mobile number in plain text. It sends '' when the session is
        // invalid, the user info is null or the number is null.
        try {
            JSONObject json = new JSONObject(param);
            final String fn = json.optString("fn");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String phone = "";
                    if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getMOBILENO() != null) {
                        phone = SessionManager.getInstance().getUserInfo().getMOBILENO();
                    }
                    webView.loadUrl("javascript:" + fn + "('" + phone + "')");
                }
            });
        } catch (Exception e) {}
    }

    /**
     * 复制到系统文本复制器
     *
     * @param data(String):复制内容
     */
    @JavascriptInterface
    public void pasteStringToSystem(String data) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集（包括一个或者多个ClipData.Item对象）
        ClipData clipData = ClipData.newPlainText("data", data);
        // 把剪贴数据设置为剪贴板的当前剪贴数据集
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 获取手机号的MD5摘要
     *
     * @param callback:JSON（fn）
     */
    @JavascriptInterface
    public void getPhoneMD5(String callback, String thirdCode) {
        // The first argument is a JSON string holding fn. After authorization the page gets md5Hex
        // of the mobile number. It gets '' when logged out, when no number exists or when hashing
        // throws.
        final String data = callback;
        requestSafe("getPhoneMD5", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        final String fn = json.optString("fn");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String phoneMD5 = "";
                                if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getMOBILENO() != null) {
                                    try {
                                        String phone = SessionManager.getInstance().getUserInfo().getMOBILENO();
                                        phoneMD5 = Md5Hasher.md5Hex(phone);
                                    } catch (Exception e) {}
                                }
                                webView.loadUrl("javascript:" + fn + "('" + phoneMD5 + "')");
                            }
                        });
                    } catch (Exception e) {}
                }
            }
        });
    }

    /**
     * 获取客户端版本号
     *
     * @param data:callback回调名称
     */
    @JavascriptInterface
    public void getSystemVersion(final String data) {
        // Sends {"CLIENT_VER": app version, "CLIENT_OS": "A"} as quoted text. data is the function
        // name itself, and no authorization is requested.
        String version = DeviceInfo.getAppVersion(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("CLIENT_VER", version);
            json.put("CLIENT_OS", "A");
        } catch (JSONException e) {}

        final String results = json.toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + data + "('" + results + "')");
            }
        });
    }

    /**
     * 获取手机号（明文）
     *
     * @param callback(String)：{"fn":"callback"}
     */
    @JavascriptInterface
    public void getPhoneNo(String callback, String thirdCode) {
        // Authorized form of getPhoneNo. It sends the same result, but only when requestSafe
        // reports "1".
        final String data = callback;
        requestSafe("getPhoneNo", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        final String fn = json.optString("fn");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String phone = "";
                                if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getMOBILENO() != null) {
                                    phone = SessionManager.getInstance().getUserInfo().getMOBILENO();
                                }
                                webView.loadUrl("javascript:" + fn + "('" + phone + "')");
                            }
                        });
                    } catch (Exception e) {}
                }
            }
        });
    }

    /**
     * 图片上传
     *
     * @param callback（回调函数名）
     */
    @JavascriptInterface
    public void imageUpload(final String callback) {
        // Image picker without authorization. The callback name is stored as the account number
        // before the dialog opens, so it remains set until Cancel is pressed or another picker
        // call overwrites it.
        SessionManager.getInstance().setAccountNo(callback);
        SessionManager.getInstance().setRealName("");
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // 设置对话框标题
        dialog.setTitle("选择图片");
        dialog.setItems(new String[] { "拍照", "图库" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Before API 23 an unusable camera shows a warning and returns. From API
                        // 23 a missing CAMERA permission is only requested, and no photo is taken
                        // on that tap.
                        if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                            DialogHelper.showWarning(activity, "请您先开启相机权限");
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                            ((YTBaseActivity)activity).requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                        } else {
                            DeviceInfo.takePhoto(activity, AppConfig.REQUEST_CODE_273);
                        }
                        break;
                    case 1:
                        /* 开启Pictures画面Type设定为image */
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, AppConfig.REQUEST_CODE_274);
                        break;
                }
            }
        });
        // Cancel resets the stored callback name; the real name stays cleared.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionManager.getInstance().setAccountNo("");
                return;
            }
        });
        dialog.show();
    }

    /**
     * 图片上传
     *
     * @param callback（回调函数名）
     */
    @JavascriptInterface
    public void imageUpload(String callback, String thirdCode) {
        // Authorized form of imageUpload. It shows the same camera and gallery dialog and uses the
        // same request codes, and it runs only when requestSafe reports "1".
        final String data = callback;
        requestSafe("imageUpload", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    try {
                        SessionManager.getInstance().setAccountNo(data);
                        SessionManager.getInstance().setRealName("");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle("选择图片");
                        dialog.setItems(new String[] { "拍照", "图库" }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                                            DialogHelper.showWarning(activity, "请您先开启相机权限");
                                            return;
                                        }
                                        if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                                            ((YTBaseActivity)activity).requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                                        } else {
                                            DeviceInfo.takePhoto(activity, AppConfig.REQUEST_CODE_273);
                                        }
                                        break;
                                    case 1:
                                        // 开启Pictures画面Type设定为image
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        activity.startActivityForResult(intent, AppConfig.REQUEST_CODE_274);
                                        break;
                                }
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SessionManager.getInstance().setAccountNo("");
                                return;
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {}
                }
            }
        });
    }

    /**
     * 退出登录状态并跳转登录
     *
     * @param callback: JSON，url（登录后跳转地址），reload（是否刷新），isRegist（是否注册）
     */
    @JavascriptInterface
    public void gotoLogin(final String callback) {
        // Logs out before reading the argument. It marks the login state false, clears all WebView
        // cookies including session cookies, and then calls SessionManager.logout, so every later
        // branch runs logged out.
        SessionManager.getInstance().updateLoginState(false);
        // CookieSyncManager.createInstance must come before CookieSyncManager.getInstance, which
        // throws when no instance exists.
        CookieSyncManager.createInstance(webView.getContext());

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        SessionManager.getInstance().logout(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(callback);
                    String url = json.optString("url", "");
                    boolean reload = json.optBoolean("reload", false);
                    boolean isRegist = json.optBoolean("isRegist", false);
                    // Stops without messaging the handler when the current page is
                    // equipment_pinless2.html under either the internal or the external path.
                    if (activity instanceof WebViewActivity) {
                        if (((WebViewActivity)activity).getCurrentUrl().equals(PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html")) || ((WebViewActivity)activity).getCurrentUrl().equals(PathConfig.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
                            return;
                        }
                    }

                    // isRegist takes priority over url and reload: message 3 is sent and message
                    // 999 is not.
                    if (isRegist) {
                        handler.sendEmptyMessage(3);
                        return;
                    }

                    // 如果跳转的某个地址
                    if (!StringUtils2.isEmpty(url)) {
                        // A non-empty url is stored in SessionManager as the menu url of a
                        // DynamicMenuVo. reload is only checked when url is empty, so
                        // {"url":"","reload":true} sets the new-version flag.
                        DynamicMenuVo dmv = new DynamicMenuVo();
                        dmv.setMenuUrl(url);
                        SessionManager.getInstance().setDynamicMenu(dmv);
                    } else if (reload) { // 需要刷新
                        SessionManager.getInstance().setNewVersionFound(true);
                    }
                } catch (JSONException e) {}
                // Message 999 follows the url and reload handling. It is also sent when the
                // argument is not JSON, because the empty catch falls through to it.
                handler.sendEmptyMessage(999);
            }
        });
    }

    /**
     * Authorized form of gotoLogin. The cookie clearing, the logout and the handler messages all
     * run inside the requestSafe response, and only when it reports "1".
     */
    @JavascriptInterface
    public void gotoLogin(String callback, String thirdCode) {
        final String data = callback;
        requestSafe("gotoLogin", thirdCode, new UlePlugin.ResponseCallback() {
            @Override
            public void onResponse(String code) {
                if ("1".equals(code)) {
                    SessionManager.getInstance().updateLoginState(false);
                    CookieSyncManager.createInstance(webView.getContext());

                    final CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();

                    SessionManager.getInstance().logout(activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(data);
                                String url = json.optString("url", "");
                                boolean reload = json.optBoolean("reload", false);
                                boolean isRegist = json.optBoolean("isRegist", false);
                                if (activity instanceof WebViewActivity) {
                                    if (((WebViewActivity)activity).getCurrentUrl().equals(PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html")) || ((WebViewActivity)activity).getCurrentUrl().equals(PathConfig.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
                                        return;
                                    }
                                }

                                if (isRegist) {
                                    handler.sendEmptyMessage(3);
                                    return;
                                }

                                // 如果跳转的某个地址
                                if (!StringUtils2.isEmpty(url)) {
                                    DynamicMenuVo dmv = new DynamicMenuVo();
                                    dmv.setMenuUrl(url);
                                    SessionManager.getInstance().setDynamicMenu(dmv);
                                } else if (reload) { // 需要刷新
                                    SessionManager.getInstance().setNewVersionFound(true);
                                }
                            } catch (JSONException e) {}
                            handler.sendEmptyMessage(999);
                        }
                    });
                }
            }
        });
    }

    /**
     * H5调用native来显示扫描二维码界面
     *
     * @param callback（扫码结果回调函数名）
     */
    @JavascriptInterface
    public void showScanQrCode(String callback) {
        // Before API 23 an unusable camera shows the notice dialog. From API 23 a missing CAMERA
        // permission starts a request with AppConfig.REQUEST_CODE_2057 and the callback. Otherwise
        // the scanner opens.
        if (android.os.Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
            // Uses showMessageDialog rather than DialogHelper.showWarning, so a notice already on
            // screen suppresses this one.
            showMessageDialog("请您先开启相机权限");
        } else if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            ((YTBaseActivity)activity).startPermissionRequestWithReason(AppConfig.REQUEST_CODE_2057, callback, new String[]{Manifest.permission.CAMERA});
        } else {
            // CaptureActivity gets the WebView hashCode, the callback name and thirdType=true.
            // This method sends no callback itself.
            Intent intent = new Intent(activity, CaptureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("hashcode", webView.hashCode());
            bundle.putString("callback", callback);
            bundle.putBoolean("thirdType", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 关闭当前页面，返回首页登录
     */
    @JavascriptInterface
    public void gotoIndexLogin() {
        // Both refresh flags are set in SessionManager before finish(), so they remain there after
        // this activity closes.
        SessionManager.getInstance().setNeedRefreshHome(true);
        SessionManager.getInstance().setRefreshTopInfo(true);
        activity.finish();
    }

    /**
     * Authorization check used by the thirdCode methods. It posts funCode and appCode (sent as
     * THIRD_CODE) together with fixed APP_TYPE, CLIENT_TYPE and FUN_TYPE values, the network type
     * and a root flag. Any failure reports "0" and any success reports "1"; the response body is
     * parsed as a plain Object and not otherwise used. Callers receive the result on whatever
     * thread HttpHelper delivers it.
     */
    public void requestSafe(String funCode, String appCode, final UlePlugin.ResponseCallback callback) {
        ServiceRequest request = new ServiceRequest("thirdCertifyService/getApplicationEmpower");
        final String package_seq = CryptoUtil.generateKey();

        // ROOT_FLAG is "1" on a device that DeviceInfo reports as rooted, and "0" otherwise.
        String rootFlag = DeviceInfo.isRooted() ? "1" : "0";
        String networkType = DeviceInfo.getNetworkType(activity);
        request.put("APP_TYPE", "001");
        request.put("CLIENT_TYPE", "AD");
        request.put("FUN_TYPE", "01");
        request.put("FUN_CODE", funCode);
        request.put("THIRD_CODE", appCode);
        request.put("NET_TYPE", networkType);
        request.put("ROOT_FLAG", rootFlag);

        // package_seq is passed both to the handler and as the last request argument, as in the
        // other requests here. requestTagged takes no Context, unlike requestWithContext.
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<Object>(Object.class, package_seq) {

            @Override
            public void onFailure(int responseCode, String body) {
                callback.onResponse("0");
            }

            @Override
            public void onSuccess(Object response) {
                callback.onResponse("1");
            }
        }, package_seq);
    }

    /**
     * Works like expressDeliveryGetPhotos and is authorized under the same
     * expressDeliveryGetPhotos function code. param needs fn and third_code, and a missing key
     * only prints a stack trace.
     */
    @JavascriptInterface
    public void takePhotos(String param) {
        try {
            final JSONObject json = new JSONObject(param);
            final String fn = json.getString("fn");
            requestSafe("expressDeliveryGetPhotos", json.getString("third_code"), new UlePlugin.ResponseCallback() {
                @Override
                public void onResponse(String code) {
                    if ("1".equals(code)) {
                        try {
                            SessionManager.getInstance().setAccountNo(fn);
                            SessionManager.getInstance().setRealName("");
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            // 设置对话框标题
                            dialog.setTitle("获取图片");
                            // The dialog offers only the camera item, so which is 0; the default
                            // case ignores any other index.
                            dialog.setItems(new String[] { "拍照" }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                                                DialogHelper.showWarning(activity, "请您先开启相机权限");
                                                return;
                                            }
                                            if (Build.VERSION.SDK_INT >= 23 && !((YTBaseActivity)activity).hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                                                ((YTBaseActivity)activity).requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                                            } else {
                                                DeviceInfo.takePhoto(activity, AppConfig.REQUEST_CODE_273);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SessionManager.getInstance().setAccountNo("");
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {}
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 签约
     *
     * @param data(String):callback回调函数名称
     */
    @JavascriptInterface
    public void signInfo(final String data) {
        // Sends mobileNo, custName, idtNo and openOrg as an unquoted object, as in
        // fn({"mobileNo":"...","custName":"..."}). With no user info the page gets fn({}). Only
        // getUserInfo() != null is checked, not whether the session is valid.
        JSONObject json = new JSONObject();
        
        try {
            if (SessionManager.getInstance().getUserInfo() != null) {
                json.put("mobileNo", SessionManager.getInstance().getUserInfo().getMOBILENO());
                json.put("custName", SessionManager.getInstance().getUserInfo().getCUST_NAME());
                json.put("idtNo", SessionManager.getInstance().getUserInfo().getIDT_NO());
                json.put("openOrg", SessionManager.getInstance().getUserInfo().getOPEN_ORG());
            }
            final String results = json.toString();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + data + "(" + results + ")");
                }
            });
        } catch (JSONException e) {
            
        }
    }
    
    /**
     * 跳转etc激活
     *
     */
    @JavascriptInterface
    public void goToETCActivationApp(String jsonParam) {
        // Acts only when jsonParam contains token; without it, nothing happens. Input that is not
        // JSON only prints a stack trace.
        try {
            JSONObject json = new JSONObject(jsonParam);
            if (json.has("token")) {
                String token = json.getString("token");
                String appName = "com.brinevik.mbank.psbc.etc";
                // The installed-package check uses an exact package id. If it passes, an implicit
                // intent with a custom action and the token extra is started; if not, a long toast
                // asks the user to install the app.
                if (isAvilible(this.activity, appName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    Intent intent = new Intent();
                    intent.setAction("com.brinevik.mbank.psbc.etc.action");
                    // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on this
                    // app's back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                } else {
                    ToastUtils.showLong(this.activity, "您尚未安装“ETC互联网激活”APP，请先安装APP");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } 
    }
}
