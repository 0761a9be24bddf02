/*
 * Runs the login screen for phone number, password and optional captcha, sends the login request
 * and, from the reply, routes the user to a follow-up web page or closes the screen. A password
 * login goes doLogin, then checkCaptcha when the captcha row is visible, then executeLogin, then
 * checkUserLoginPwd; a fingerprint login goes startFingerprintLogin straight to executeLogin with
 * way "2". The steps and their asynchronous callbacks share the fields account, encryptedPassword,
 * activateFlag, loginWay and loadingDialog, so doLogin must set encryptedPassword before a request
 * reads it. The views looked up in initView are used by initData, initListener and every handler.
 * A static failure counter and AppConfig.IS_FINGER_ENABLED carry captcha visibility over to later
 * instances of the screen.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog;
import com.brinevik.android.widget.keyboard.YTSafeEditText;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoginWayDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.user.PasswordCheckVo;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintDialog;
import com.brinevik.mbank.psbc.android.fingerprint.ResultCode;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.CaptchaLoader;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.AccountValidator;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录页面
 */
public class SaleLoginActivity extends YTBaseActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView versionView;
    private CircleImageView headImage;
    private LinearLayout passwordLoginLayout;
    private TextView accountTipsView;
    private TextView passwordTipsView;
    private TextView codeTipsView;
    private YTSafeEditText accountInput;
    private YTSafeEditText passwordInput;
    private YTSafeEditText captchaInput;
    private ImageView captchaImage;
    private RelativeLayout captchaLayout;
    private CheckBox rememberCheckBox;
    private Button loginButton;
    private TextView otherLoginWay1View;
    private View codeSpaceView;
    private LinearLayout fingerLoginLayout;
    private TextView fingerAccountView;
    private ImageView fingerIcon;
    private TextView otherLoginWay2View;
    private TextView forgetPasswordView;
    /**
     * Public, unlike the other views; the account watcher and the focus and keyboard listeners
     * show and hide it.
     */
    public ImageView accountClearIcon;
    public ImageView passwordClearIcon;
    /**
     * Account actually sent: the typed text, or the stored mobile when the field shows a masked
     * number containing "*".
     */
    private String account = "";
    private ArrayList<String> savedAccounts;// 保存的账号
    /**
     * "1" when the resolved account matched a saved account during the last executeLogin,
     * otherwise "0"; it is sent as IS_ACTIVATE.
     */
    private String activateFlag = "0";
    /**
     * Set by doLogin from the trimmed password; executeLogin sends it as PWD and checkUserLoginPwd
     * sends it as MM.
     */
    private String encryptedPassword = "";
    private LoadingDialog loadingDialog;
    /**
     * Set to false each time a loading dialog is shown; executeLogin's onFinish dismisses the
     * dialog only while it is false.
     */
    private boolean keepLoadingDialog;
    /**
     * True while the password keyboard is open; the keyboard listener clears the password when it
     * opens while this is false.
     */
    private boolean passwordFocused = false;
    private boolean loginInProgress = false;
    private String captchaUrl;
    private FingerprintDialog fingerprintDialog;
    /**
     * Static, so it is shared by every instance of this screen and lasts as long as the process;
     * this class only ever increments it.
     */
    private static AtomicInteger failedLoginCount = new AtomicInteger(0);
    /**
     * Read from the "BACK_HOME" intent extra; when true, leaving the screen sets the home-guide
     * flag.
     */
    private boolean backToHome = false;//是否返回首页

    private boolean fingerprintEnabled = false; // 指纹登录
    /**
     * Sent as LOGIN_TYPE and used to choose the entries in showLoginWayDialog; updateLoginWayView,
     * showPasswordLogin and onLoginWaySelected keep it in step with the visible layout.
     */
    private String loginWay = "1"; // 1:密码登录，2:指纹登录

    /**
     * One timestamp shared by every button in onClick, so the 1000 ms debounce covers all of them
     * together.
     */
    private long lastClickTime = 0; // 上次点击时间
    private long currentClickTime = 0; // 当前点击时间

    private MessageDialog2 tipDialog = null;

    /**
     * 校验登录密码状态
     */
    private void checkUserLoginPwd(Context mContext) {
        // Called from executeLogin's success path only after the binding and password-flag checks
        // pass; it sends the encryptedPassword field set by doLogin rather than reading the input
        // again.
        ServiceRequest request = new ServiceRequest("systemService/getCheckUserLoginPwd");
        request.put("MM", encryptedPassword);
        // The same generated id goes to the handler and to requestTagged as the tag.
        String requestId = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<PasswordCheckVo>(PasswordCheckVo.class, requestId) {

            @Override
            public void onFailure(int rtnCode, String rtnMsg) {
                // The user is already marked logged in by this point, so a failed check still
                // dismisses the loading dialog and closes the screen.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onSuccess(PasswordCheckVo passwordCheckVo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null reply leaves the screen open with the loading dialog already dismissed.
                if (passwordCheckVo != null) {

                    // MMJYBZ "1" opens the login-password update page with CLIENT_FLAG=1; this
                    // check comes before all the others.
                    if ("1".equals(passwordCheckVo.getMMJYBZ())) {
                        String sb = "page/person_set/login_pwd_upd.html" +
                                "?CLIENT_FLAG=1";
                        SessionManager.getInstance().setMenuVisible(true);
                        openWebPage(sb);
                        finish();
                    } else {
                        // Only MMJYBZ and MMXGBZ both equal to "2" set the credit-card flag; the
                        // code then goes on to the device check below.
                        if ("2".equals(passwordCheckVo.getMMJYBZ()) && "2".equals(passwordCheckVo.getMMXGBZ())) {
                            SessionManager.getInstance().setCreditCardShown(true);
                        }
                        // getUserInfo returns what executeLogin stored through saveUserInfo;
                        // SERVICE_ROOT_VALIDATE "1" opens the device validation page, and both
                        // branches close this screen.
                        if ("1".equals(SessionManager.getInstance().getUserInfo().getSERVICE_ROOT_VALIDATE())) {
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/more/equipment_pinless/equipment_validate.html");//设备识别
                            finish();
                        } else {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Also runs after onSuccess and onFailure, so the dismiss may repeat; each call is
                // guarded by the null check.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, requestId);
    }

    /**
     * 选择登录方式
     */
    private void onLoginWaySelected(TextView loginWay1Text, Dialog loginWayDialog) {
        // Compares with the exact label that showLoginWayDialog wrote; any other label changes no
        // layout, but the dialog is still dismissed below.
        if (loginWay1Text.getText().equals("指纹登录")) {
            passwordLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.VISIBLE);
            loginWay = "2";
            // Switching to fingerprint starts the fingerprint prompt at once, without waiting for
            // a tap on the icon.
            startFingerprintLogin();
        } else if (loginWay1Text.getText().equals("密码登录")) {
            passwordLoginLayout.setVisibility(View.VISIBLE);
            fingerLoginLayout.setVisibility(View.GONE);
            loginWay = "1";
        }
        if (loginWayDialog != null) {
            if (loginWayDialog.isShowing()) {
                loginWayDialog.dismiss();
            }
        }
    }

    /**
     * 执行登录
     */
    private void executeLogin(String captcha, boolean checkCaptcha, String loginWay) {

        // The captcha is added only when checkCaptcha is true; way "2" sends fingerprint fields
        // instead of PWD, and any other value sends PWD.
        ServiceRequest request = new ServiceRequest("loginService/executeLogin");
        String requestId = CryptoUtil.generateKey();
        // Falls back to the device id when no client number is stored.
        String clientNo = DeviceInfo.getClientNo(activity);

        if (StringUtils2.isEmpty(clientNo)) {
            clientNo = DeviceInfo.getDeviceId(activity);
        }

        // With a stored mobile, the typed account is used unless it contains "*"; for example, a
        // field showing 138****5678 sends the stored mobile, while a fully typed number replaces
        // it. Without a stored mobile, the typed text is always used.
        String mobile = SessionManager.getInstance().getMobileNo(activity);
        if (!StringUtils2.isEmpty(mobile)) {
            String account = accountInput.getRealText().toString().trim();
            if (!account.contains("*")) {
                mobile = account;
            }
        } else {
            mobile = accountInput.getRealText().toString().trim();
        }
        // The field is updated so that the failure handler and saveLoginName use the same account
        // that was sent.
        account = mobile;
        // A match against the saved accounts sends IS_ACTIVATE 1 and marks the session
        // initialized. activateFlag is reset on every attempt, and an earlier match is undone
        // when the current account is not among the saved ones.
        boolean wasActivated = "1".equals(activateFlag);
        activateFlag = "0";
        // The list is copied to an array and scanned to the end; duplicate entries only set the
        // same flag again, and an empty list leaves activateFlag at "0".
        savedAccounts = SessionManager.getInstance().getActiveNameList(activity);
        if (savedAccounts.size() > 0) {
            String[] loginNameArray = new String[savedAccounts.size()];
            for (int i = 0; i < savedAccounts.size(); i++) {
                loginNameArray[i] = savedAccounts.get(i);
            }
            for (int i = 0; i < savedAccounts.size(); i++) {
                if (account.equals(loginNameArray[i])) {
                    activateFlag = "1";
                    SessionManager.getInstance().setInitialized(true);
                }
            }
        }
        if (wasActivated && "0".equals(activateFlag)) {
            SessionManager.getInstance().setInitialized(false);
        }
        String clientInfo = DeviceInfo.getClientInfo(activity);
        String root = DeviceInfo.isRooted() ? "1" : "0";
        String flag = DeviceInfo.getWifiFlag(activity);
        String appVersion = DeviceInfo.getVersionName(activity);
        // Saved coordinates default to "0" when no location has been stored.
        String x = SecurePrefs.getPrefString("longitude", "0");
        String y = SecurePrefs.getPrefString("latitude", "0");
        request.put("CLIENT_ROOT_FLAG", root);
        request.put("CLIENT_WIFI_FLAG", flag);
        request.put("APP_VERSION", appVersion);
        request.put("X_LINE", x);
        request.put("Y_LINE", y);
        request.put("MOBILE", mobile);
        request.put("CLIENT_NO", clientNo);
        // CLIENT_VER, CLIENT_OS and CLIENT_TYPE are fixed values sent with every login.
        request.put("CLIENT_VER", "5");
        request.put("IS_ACTIVATE", activateFlag);
        request.put("CLIENT_OS", "A");
        request.put("CLIENT_TYPE", "A");
        request.put("CLIENT_INFO", clientInfo);
        request.put("APP_TYPE", AppConfig.SERVICE_TYPE);
        request.put("LOGIN_TYPE", loginWay);


        // The captcha was already checked by checkCaptcha and is sent again with the login.
        if (checkCaptcha) {
            request.put("CAPTCHA", captcha);
        }
        if (loginWay.equals("2")) {
            request.put("IS_CHECKPWD", "0");
            // The key is the mobile followed by FINGER_STATUS_KEY and "_TIME"; an empty string is
            // sent when nothing was stored.
            String time = SecurePrefs.getPrefString(mobile + AppConfig.FINGER_STATUS_KEY + "_TIME", "");
            request.put("FINGER_TIME", time);
        } else {
            request.put("PWD", encryptedPassword);
        }
        // A final copy for the anonymous handler; the success path uses it for the per-account
        // customer-number key, while saveLoginName reads the field.
        final String loginAccount = mobile;
        HttpHelper.requestTagged(
                PathConfig.internalPath("channel/http.do"),
                request,
                new JsonResponseHandler<UserInfoVo>(UserInfoVo.class, requestId) {

                    @Override
                    public void onFailure(int rtnCode, String rtnMsg) {
                        // Every failure wipes the password and captcha, so the user must type both
                        // again.
                        passwordInput.setInputText("", 0);
                        captchaInput.setInputText("", 0);
                        // 错误码101001时清除该账号的指纹登录状态
                        if (rtnCode == 101001) {
                            // Empties the fingerprint status stored under the account field for
                            // this code; updateLoginWayView(0) then checks isAccountActive again
                            // and may switch the screen back to password login.
                            SecurePrefs.putEncryptedString(account + AppConfig.FINGER_STATUS_KEY, "");
                            updateLoginWayView(0);
                        }
                        if (!StringUtils2.isEmpty(rtnMsg)) {
                            showTip(rtnMsg);
                        } else {
                            showTip("登录失败，请稍候重试");
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        SessionManager.getInstance().updateLoginState(false);//更新登录状态
                        // The counter starts at 0 and is only incremented, so the first failure
                        // already reaches 1. Every failure therefore shows the captcha row, loads
                        // a new image and sets IS_FINGER_ENABLED, which initView reads to show the
                        // captcha on the next creation of this screen.
                        if (failedLoginCount.incrementAndGet() >= 1) {
                            captchaLayout.setVisibility(View.VISIBLE);
                            reloadCaptcha();
                            AppConfig.IS_FINGER_ENABLED = true;
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoVo userInfoVo) {
                        // Success clears IS_FINGER_ENABLED, so the next creation of this screen
                        // hides the captcha row; the counter itself stays as it is.
                        AppConfig.APP_TYPE = AppConfig.SERVICE_TYPE;
                        AppConfig.IS_FINGER_ENABLED = false;
                        SessionManager.getInstance().saveUserInfo(userInfoVo);
                        // A fingerprint login always remembers the account; a password login
                        // follows the checkbox.
                        boolean rememberAccount = "2".equals(loginWay) ? true : rememberCheckBox.isChecked();
                        SessionManager.getInstance().saveRegistName(SaleLoginActivity.this.activity, "");
                        SessionManager.getInstance().saveLoginName(SaleLoginActivity.this.activity,
                                account, rememberAccount);

                        // Restricts the dynamic menu to the menu group returned for this user.
                        DynamicMenuManage.sharedDynamicMenuManage(activity).addMenuGroupFilter(userInfoVo.getMENU_GRP_ID());
                        SessionManager.getInstance().updateLoginState(true);
                        // The customer number is stored twice: under a global key, and under
                        // SERVICE_TYPE + CUST_NO_KEY + the account sent.
                        SecurePrefs.putEncryptedString(AppConfig.PSBC_CUST_NO_KEY, userInfoVo.getCUST_NO());
                        AppConfig.IS_FINGER_ENABLED = false;
                        SecurePrefs.putEncryptedString(AppConfig.SERVICE_TYPE + AppConfig.CUST_NO_KEY + loginAccount, userInfoVo.getCUST_NO());
                        // 判断设备绑定
                        if (!SessionManager.getInstance().isInitialized()) {
                            // isInitialized may have been set true by the saved-account scan
                            // above; otherwise it keeps the value SessionManager already held, and
                            // false sends the user to the binding page.
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");//设备绑定
                            finish();
                        } else if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");//设备绑定
                            finish();
                        } else {
                            // activateFlag is also reset at the next attempt; the two binding
                            // branches above leave it unchanged.
                            activateFlag = "0";
                            // The order matters: an unfinished login password (LOGON_RESULT "0")
                            // is handled first, then an unset transaction password (TRAN_PWD_FLAG
                            // "0"); each returns, so checkUserLoginPwd runs only when neither
                            // applies.
                            if (SessionManager.getInstance().getUserInfo() != null && "0".equals(SessionManager.getInstance().getUserInfo().getLOGON_RESULT())) {
                                String sb = "page/person_set/login_pwd_upd.html" +
                                        "?CLIENT_FLAG=1";
                                SessionManager.getInstance().setMenuVisible(true);
                                openWebPage(sb);
                                finish();
                                return;
                            }
                            if (SessionManager.getInstance().getUserInfo() != null && "0".equals(SessionManager.getInstance().getUserInfo().getTRAN_PWD_FLAG())) {
                                String sb = "page/person_set/trans_pwd_set.html" +
                                        "?CLIENT_FLAG=1";
                                SessionManager.getInstance().setMenuVisible(true);
                                openWebPage(sb);
                                finish();
                                return;
                            } else {
                                checkUserLoginPwd(activity);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome; logs are uploaded only when the session is
                        // valid, which in practice means after a successful login.
                        if (loadingDialog != null && !keepLoadingDialog) {
                            loadingDialog.dismiss();
                        }
                        if (SessionManager.getInstance().isSessionValid()) {
                            UserLog.uploadLogs(activity);//记录用户日志
                        }
                    }
                },
                requestId
        );
    }

    /**
     * fingerprintEnabled is recomputed on every call, even for a type outside 0 to 2, which
     * changes no views. Type 0 picks the layout from that flag, type 1 forces password login but
     * still offers the alternatives when fingerprint is on, and type 2 forces fingerprint.
     */
    private void updateLoginWayView(int type) {
        // 获取是否开启指纹登录开关
        if (SessionManager.getInstance().isAccountActive(this)) {
            fingerprintEnabled = true;
        } else {
            fingerprintEnabled = false;
        }
        switch (type) {
            case 0:
                // Example: an active account with type 0 shows the fingerprint layout, sets
                // loginWay "2" and shows both "other way" links; an inactive account shows the
                // password layout and hides the links.
                if (fingerprintEnabled) {
                    passwordLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.VISIBLE);
                    loginWay = "2";
                    otherLoginWay1View.setVisibility(View.VISIBLE);
                    otherLoginWay2View.setVisibility(View.VISIBLE);
                } else {
                    passwordLoginLayout.setVisibility(View.VISIBLE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    loginWay = "1";
                    otherLoginWay1View.setVisibility(View.GONE);
                    otherLoginWay2View.setVisibility(View.GONE);
                }
                break;
            case 1:
                passwordLoginLayout.setVisibility(View.VISIBLE);
                fingerLoginLayout.setVisibility(View.GONE);
                loginWay = "1";
                if (fingerprintEnabled) {
                    otherLoginWay1View.setVisibility(View.VISIBLE);
                    otherLoginWay2View.setVisibility(View.VISIBLE);
                } else {
                    otherLoginWay1View.setVisibility(View.GONE);
                    otherLoginWay2View.setVisibility(View.GONE);
                }
                break;
            case 2:
                passwordLoginLayout.setVisibility(View.GONE);
                fingerLoginLayout.setVisibility(View.VISIBLE);
                loginWay = "2";
                otherLoginWay1View.setVisibility(View.VISIBLE);
                otherLoginWay2View.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void checkCaptcha(final String captcha) {
        // The captcha is verified on its own before the login is sent; only a positive result goes
        // on to executeLogin.
        ServiceRequest request = new ServiceRequest("loginService/getCaptchaStatus");
        request.put("CAPTCHA", captcha);
        String requestId = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<Map>(Map.class, requestId) {

            @Override
            public void onFailure(int rtnCode, String rtnMsg) {
                if (!StringUtils2.isEmpty(rtnMsg))
                    showTip(rtnMsg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // Empty on purpose in effect: on success the loading dialog stays open for
            // executeLogin, whose handlers dismiss it.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Map map) {
                // Read as a Boolean from the reply map under "validateResult".
                boolean validateResult = (Boolean) map.get("validateResult");
                if (validateResult) {
                    executeLogin(captcha, true, "1");
                } else {
                    // Uses the server message when there is one, otherwise the fixed mismatch
                    // text.
                    String rtnMsg = this.getResult().getMessage();
                    if (!StringUtils2.isEmpty(rtnMsg)) {
                        showTip(rtnMsg);
                    } else {
                        showTip("验证码错误，请核对后重新输入");
                    }
                    // A rejected code gets a fresh image and an emptied input, so the old code
                    // cannot be sent again.
                    reloadCaptcha();
                    if (captchaLayout.getVisibility() == View.VISIBLE) {
                        captchaInput.setInputText("", 0);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, requestId);
    }

    /**
     * 跳转H5
     */
    private void openWebPage(String url) {
        // Passes a relative page path in the "URL" extra; most callers here call finish() right
        // after it.
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 提示框
     */
    private void showTip(String message) {
        // One dialog is reused, so a new tip replaces the message instead of stacking a second
        // dialog.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitleText("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setButtonText("确 定");
        // Showing is skipped while the activity is finishing; the text and listener are still set.
        if (!activity.isFinishing()) {
            tipDialog.show();
        }
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 刷新验证码
     */
    private void reloadCaptcha() {
        // Every captcha refresh in this class goes through here to refreshCaptcha.
        refreshCaptcha();
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // The image is always fetched from the CaptchaServlet path; on error a reload drawable is
        // shown, and tapping the image calls reloadCaptcha again.
        captchaUrl = PathConfig.internalPath("CaptchaServlet");
        CaptchaLoader.getInstance().load(captchaUrl, new CaptchaLoader.CaptchaCallback() {

            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                captchaImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String s, int i, String s1) {
                captchaImage.setImageResource(R.drawable.code_reload_press);
            }
        });
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Resolves the account the same way executeLogin does: masked input falls back to the
        // stored mobile.
        String mobile = SessionManager.getInstance().getMobileNo(activity);
        if (!StringUtils2.isEmpty(mobile)) {
            account = accountInput.getRealText().toString().trim();
            if (account.contains("*")) {
                account = mobile;
            }
        } else {
            account = accountInput.getRealText().toString().trim();
        }
        String password = passwordInput.getRealText().toString().trim();

        if (StringUtils2.isEmpty(account)) {
            showTip(getString(R.string.login_acc_cannot_empty));
        } else if (accountInput.getRealText().toString().length() < 11) {
            showTip(getString(R.string.login_acc_cannot_length));
        } else if (!AccountValidator.isValid(account)) {
            showTip(getString(R.string.login_acc_cannot_short));
        } else if (StringUtils2.isEmpty(password)) {
            // The trimmed password must be 6 to 20 characters; for example, 5 characters shows the
            // too-short tip and 21 shows the too-long tip.
            showTip(getString(R.string.login_pwd_cannot_empty));
        } else if (password.length() < 6) {
            showTip(getString(R.string.login_pwd_cannot_short));
        } else if (password.length() > 20) {
            showTip(getString(R.string.login_pwd_cannot_long));
        } else {
            // The captcha is required only while its row is visible, and it must have at least 4
            // trimmed characters.
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isEmpty(captchaInput.getRealText().toString().trim())) {
                    showTip(getString(R.string.login_ckc_cannot_empty));
                    return;
                } else if (captchaInput.getRealText().toString().trim().length() < 4) {
                    showTip(getString(R.string.login_ckc_cannot_short));
                    return;
                }
            }
            // The dialog is opened here and dismissed by the request handlers.
            loadingDialog = LoadingDialog.showLoading(this);
            if (loadingDialog != null) {
                keepLoadingDialog = false;
                loadingDialog.show();
            }
            // Encrypted before either request path, since both send the encryptedPassword field.
            encryptedPassword = CryptoUtil.encryptPassword(MyApplication.getInstance(), password);
            // The account is handed to setLastAccount here, before any request is sent.
            SessionManager.getInstance().setLastAccount(account);
            final String captcha = captchaInput.getRealText().toString().trim();
            // A visible captcha row routes through the server-side captcha check, which calls
            // executeLogin itself on success.
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                checkCaptcha(captcha);
            } else {
                executeLogin("", false, "1");
            }
        }
    }

    /**
     * 显示登录信息提示
     */
    private void showAccountTips() {
        // No tip view is ever hidden again in this class, so each tip animates in only the first
        // time its keyboard opens.
        if (accountTipsView.getVisibility() != View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            accountTipsView.startAnimation(showAnimation);
            accountTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示密码提示
     */
    private void showPasswordTips() {
        if (passwordTipsView.getVisibility() != View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            passwordTipsView.startAnimation(showAnimation);
            passwordTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示验证码提示
     */
    private void showCodeTips() {
        if (codeTipsView.getVisibility() != View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            codeTipsView.startAnimation(showAnimation);
            codeTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 指纹登录
     */
    private void startFingerprintLogin() {

        // There are three outcomes: no fingerprint support shows a message; support with no
        // enrolled fingerprint offers the system settings; otherwise the fingerprint dialog is
        // shown.
        if (FingerprintChecker.isSupported(this.activity)) {
            boolean result = FingerprintChecker.hasEnrolledFingerprints(this.activity);
            if (result) {
                fingerprintDialog = new FingerprintDialog(this.activity);
                if (!this.activity.isFinishing()) {
                    fingerprintDialog.show();
                }
                // The callback is attached after show; only SUCCESS starts a login, and other
                // result codes are ignored here.
                fingerprintDialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
                    @Override
                    public void onResult(ResultCode resultCode) {
                        if (resultCode == ResultCode.SUCCESS) {
                            // Same loading setup as doLogin, but no password is encrypted, because
                            // way "2" sends no PWD.
                            loadingDialog = LoadingDialog.showLoading(activity);
                            if (loadingDialog != null) {
                                keepLoadingDialog = false;
                                loadingDialog.show();
                            }
                            executeLogin("", false, "2");
                        }
                    }
                });
            } else {
                final ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                confirmDialog.setMessage("请添加指纹后重新登录，或切换其他登录方式");
                confirmDialog.setTitleText("温馨提示");
                confirmDialog.setButtonTexts("确定", "取消");
                confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // Opens the system settings screen through the "android.settings.SETTINGS"
                        // intent action.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                if (!this.activity.isFinishing()) {
                    confirmDialog.show();
                }
            }
        } else {
            final MessageDialog2 messageDialog = new MessageDialog2(SaleLoginActivity.this.activity);
            messageDialog.setMessage("当前设备不支持指纹登录功能或指纹功能未开启，请切换其他登录方式");
            messageDialog.setButtonText("确定");
            messageDialog.setTitleText("温馨提示");
            messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {

                @Override
                public void onConfirm() {
                    messageDialog.dismiss();
                }
            });
            if (!this.activity.isFinishing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * Same views as updateLoginWayView(1) with fingerprint off, but it neither checks
     * isAccountActive nor changes fingerprintEnabled.
     */
    private void showPasswordLogin() {
        passwordLoginLayout.setVisibility(View.VISIBLE);
        fingerLoginLayout.setVisibility(View.GONE);
        loginWay = "1";
        otherLoginWay1View.setVisibility(View.GONE);
        otherLoginWay2View.setVisibility(View.GONE);
    }

    /**
     * 弹出切换登录方式
     */
    private void showLoginWayDialog() {
        final LoginWayDialog loginWayDialog = new LoginWayDialog(this);
        final TextView loginWay1Text = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay1);
        final TextView loginWay2Text = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay2);
        final TextView loginWay3Text = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay3);
        final TextView cancelText = (TextView) loginWayDialog.findViewById(R.id.tvCancel);
        // In password mode the fingerprint entry is offered only when fingerprintEnabled is true;
        // otherwise the dialog keeps the entries its layout defines. In fingerprint mode the
        // password entry is always offered.
        switch (loginWay) {
            case "1":
                // 显示指纹登录
                if (fingerprintEnabled) {
                    loginWay1Text.setVisibility(View.VISIBLE);
                    loginWay1Text.setText("指纹登录");
                    loginWay2Text.setVisibility(View.GONE);
                    loginWay3Text.setVisibility(View.GONE);
                }
                break;
            case "2":
                // 显示密码登录
                loginWay1Text.setVisibility(View.VISIBLE);
                loginWay1Text.setText("密码登录");
                loginWay2Text.setVisibility(View.GONE);
                loginWay3Text.setVisibility(View.GONE);
                break;
        }
        if (!this.activity.isFinishing()) {
            loginWayDialog.show();
        }
        // Only the first entry and the cancel entry get listeners.
        loginWay1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginWaySelected(loginWay1Text, loginWayDialog);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWayDialog.dismiss();
            }
        });
    }

    /**
     * Wipes both the shown and the real text of every input, along with the cached account and
     * encrypted password, when the screen is destroyed.
     */
    private void clearInputs() {
        titleView.setText("");
        versionView.setText("");
        accountInput.setText("");
        accountInput.setInputText("", 0);
        passwordInput.setText("");
        passwordInput.setInputText("", 0);
        captchaInput.setText("");
        captchaInput.setInputText("", 0);
        fingerAccountView.setText("");
        account = "";
        encryptedPassword = "";
        captchaUrl = "";
    }

    @Override
    protected void onMessageReceived(String s) {
        // Hands the incoming message and the currently focused view to ScreenShotManager.
        ScreenShotManager.getInstance().handle(activity, getCurrentFocus(), s);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Applies the status-bar handling to the title bar once the base setup has run.
        statusBarHelper.setTitleBar(titleLayout).apply();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sale_login;
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.sale_login_title));
        backLayout = (RelativeLayout) findViewById(R.id.rlayoutBack);
        versionView = (TextView) findViewById(R.id.tvVersion);
        headImage = (CircleImageView) findViewById(R.id.ivHead);
        passwordLoginLayout = (LinearLayout) findViewById(R.id.llPswLogin);
        accountTipsView = (TextView) findViewById(R.id.tvAccountTips);
        passwordTipsView = (TextView) findViewById(R.id.tvPassWdTips);
        codeTipsView = (TextView) findViewById(R.id.tvConfirmCodeTips);
        accountInput = (YTSafeEditText) findViewById(R.id.login_et_account);
        passwordInput = (YTSafeEditText) findViewById(R.id.login_et_passwd);
        captchaInput = (YTSafeEditText) findViewById(R.id.login_view_input_code);
        accountClearIcon = (ImageView) findViewById(R.id.login_view_number_right_icon);
        passwordClearIcon = (ImageView) findViewById(R.id.login_view_password_right_icon);
        captchaImage = (ImageView) findViewById(R.id.login_view_code_right_icon);
        captchaLayout = (RelativeLayout) findViewById(R.id.rlayoutLoginRegistCode);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_view_remember_left);
        loginButton = (Button) findViewById(R.id.login_bt_login);
        otherLoginWay1View = (TextView) findViewById(R.id.tvOtherLoginWays1);
        codeSpaceView = findViewById(R.id.vCodeSpace);
        codeSpaceView.setVisibility(View.GONE);
        fingerLoginLayout = (LinearLayout) findViewById(R.id.llFingerLogin);
        fingerAccountView = (TextView) findViewById(R.id.tvFingerLoginAccount);
        fingerIcon = (ImageView) findViewById(R.id.ivFingerIcon);
        otherLoginWay2View = (TextView) findViewById(R.id.tvOtherLoginWays2);
        forgetPasswordView = (TextView) findViewById(R.id.tvForgetPw);
        // IS_FINGER_ENABLED is set by a failed login and cleared by a successful one, so a screen
        // opened after a failure starts with the captcha row showing.
        if (AppConfig.IS_FINGER_ENABLED) {
            captchaLayout.setVisibility(View.VISIBLE);
            reloadCaptcha();
        } else {
            captchaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(this);
        accountClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        otherLoginWay1View.setOnClickListener(this);
        fingerIcon.setOnClickListener(this);
        otherLoginWay2View.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon is shown only for non-empty text without "*", so it never appears
                // over a masked number.
                if (StringUtils2.isEmpty(accountInput.getRealText().toString())) {
                    accountClearIcon.setVisibility(View.GONE);
                } else if (!StringUtils2.isEmpty(accountInput.getRealText().toString()) && !accountInput.getRealText().toString().contains("*")) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                } else {
                    accountClearIcon.setVisibility(View.GONE);
                }

                // At exactly 11 characters, the head image stored for that number is loaded.
                // Retyping the stored mobile calls updateLoginWayView(1), which keeps password
                // login but offers the alternatives when fingerprint is on; any other number, or
                // any other length, falls back to plain password login.
                if (accountInput.getRealText().toString().length() == 11) {
                    String loginName = SessionManager.getInstance().getMobileNo(activity);
                    String resultName = SessionManager.getInstance().getHeadImage(activity, accountInput.getRealText().toString());
                    if (!StringUtils2.isEmpty(resultName)) {
                        final Bitmap bm = BitmapUtils.decodeBase64(resultName);
                        headImage.setImageBitmap(bm);
                    } else {
                        headImage.setImageResource(R.drawable.login_view_icon);
                    }
                    if (!StringUtils2.isEmpty(loginName) && loginName.equals(accountInput.getRealText().toString())) {
                        updateLoginWayView(1);
                    } else {
                        showPasswordLogin();
                    }
                } else {
                    headImage.setImageResource(R.drawable.login_view_icon);
                    showPasswordLogin();
                }
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    accountClearIcon.setVisibility(View.GONE);
                } else if (!StringUtils2.isEmpty(accountInput.getRealText().toString())
                        && !accountInput.getRealText().toString().contains("*")) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        accountInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {

            @Override
            public void onShow(View view) {
                showAccountTips();
                // Opening the keyboard on a masked number wipes it completely, so the user must
                // type the full number.
                if (accountInput.getText().toString().contains("*") || accountInput.getRealText().toString().contains("*")) {
                    accountInput.setText("");
                    accountInput.setInputText("", 0);
                } else if (!StringUtils2.isEmpty(accountInput.getText().toString())) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHide(View view, SafeKeyboardDialog.CloseAction closeAction) {
                // new Handler() posts on the calling thread's looper and hides the icon 200 ms
                // after the keyboard closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accountClearIcon.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = passwordInput.getRealText().toString();
                if (StringUtils2.isEmpty(pwd)) {
                    passwordClearIcon.setVisibility(View.GONE);
                } else {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    passwordClearIcon.setVisibility(View.GONE);
                } else if (!StringUtils2.isEmpty(passwordInput.getRealText().toString())) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {

            @Override
            public void onShow(View v) {
                showPasswordTips();
                // onHide resets the flag, so the password is cleared every time its keyboard
                // opens; for example, typing "abc123", closing the keyboard and opening it again
                // starts from empty.
                if (!passwordFocused) {
                    clearPasswordInput();
                }
                passwordFocused = true;
                // The spacer view is visible only while the password or captcha keyboard is open.
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View v, SafeKeyboardDialog.CloseAction action) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordClearIcon.setVisibility(View.GONE);
                    }
                }, 200);
                passwordFocused = false;
                codeSpaceView.setVisibility(View.GONE);
            }
        });
        captchaInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {

            @Override
            public void onShow(View v) {
                showCodeTips();
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View v, SafeKeyboardDialog.CloseAction action) {
                codeSpaceView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListener() {
        // "BACK_HOME" defaults to false when the extra is missing.
        backToHome = getIntent().getBooleanExtra("BACK_HOME", false);

        final String versionName = DeviceInfo.getVersionName(this);
        versionView.setText(versionName);
        String mobile = SessionManager.getInstance().getMobileNo(activity);
        String result = "";
        if (!StringUtils2.isEmpty(mobile)) {
            if (mobile.length() == 11) {
                // An 11-character stored mobile is shown masked, for example 13812345678 becomes
                // 138****5678; other lengths are shown in full.
                result = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
                accountInput.setInputText(result, result.length());
            } else {
                accountInput.setInputText(mobile, mobile.length());
            }
            String imagePath = SessionManager.getInstance().getHeadImage(activity, mobile);
            if (!StringUtils2.isEmpty(imagePath)) {
                final Bitmap bm = BitmapUtils.decodeBase64(imagePath);
                headImage.setImageBitmap(bm);
            } else {
                headImage.setImageResource(R.drawable.login_view_icon);
            }
        }
        // The fingerprint layout shows the masked number, or an empty string when there is no
        // stored mobile or it is not 11 characters long.
        fingerAccountView.setText(result);
        // Picks the initial layout, which also sets fingerprintEnabled for the check below.
        updateLoginWayView(0);

        // 已开启指纹登录时直接发起指纹登录
        if (fingerprintEnabled) {
            startFingerprintLogin();
        }
    }

    /**
     * 清空手机号输入
     */
    public void clearAccountInput() {
        accountInput.setText("");
        accountInput.setInputText("", 0);
    }

    /**
     * 清空密码输入
     */
    public void clearPasswordInput() {
        passwordInput.setText("");
        passwordInput.setInputText("", 0);
    }

    @Override
    public void onBackPressed() {
        // Clears the dynamic menu and, when opened with BACK_HOME, sets the home-guide flag, the
        // same as the back button in onClick.
        super.onBackPressed();
        SessionManager.getInstance().setDynamicMenu(null);
        if (backToHome) {
            SessionManager.getInstance().setHomeGuideShown(true);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every case uses the shared debounce: a click within 1000 ms of the previous one is
        // dropped and still restarts the window. For example, taps at 0, 800 and 1500 ms: only the
        // first runs, because 1500 is 700 ms after 800.
        switch (v.getId()) {
            case R.id.rlayoutBack: // 点击返回键
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setDynamicMenu(null);
                if (backToHome) {
                    SessionManager.getInstance().setHomeGuideShown(true);
                }
                finish();
                break;
            case R.id.tvForgetPw: // 忘记密码
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Both the forgot-password and login actions require a connection and show the
                // network tip otherwise.
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    SessionManager.getInstance().setHomeTitle("");
                    openWebPage("page/direct_selling_bank/directBankForgetPasswd/forgetPasswd.html");//忘记密码
                } else {
                    showTip("网络异常，请检查网络连接");
                }
                break;
            case R.id.login_view_number_right_icon: // 点击手机号右侧按钮
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                clearAccountInput();
                break;
            case R.id.login_view_password_right_icon: // 点击登录密码右侧按钮
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                clearPasswordInput();
                break;
            case R.id.login_view_code_right_icon: // 点击验证码右侧图片
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                reloadCaptcha();
                break;
            case R.id.login_bt_login: // 登录按钮
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    doLogin();
                } else {
                    showTip("网络异常，请检查网络连接");
                }
                break;
            case R.id.tvOtherLoginWays1: // 其他登录方式1
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                showLoginWayDialog();
                break;
            case R.id.tvOtherLoginWays2: // 其他登录方式2
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                showLoginWayDialog();
                break;
            case R.id.ivFingerIcon: // 指纹图标
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                startFingerprintLogin();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and empties the inputs and cached credentials.
        clearInputs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A home-guide flag set elsewhere closes this screen on return; otherwise, an account
        // change refills the masked number and the head image the same way initListener does, and
        // the flag is reset first so this runs once.
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
        } else if (SessionManager.getInstance().isAccountChanged()) {
            SessionManager.getInstance().setAccountChanged(false);
            String mobile = SessionManager.getInstance().getMobileNo(activity);
            String result = "";
            if (!StringUtils2.isEmpty(mobile)) {
                if (mobile.length() == 11) {
                    result = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
                    accountInput.setInputText(result, result.length());
                } else {
                    accountInput.setInputText(mobile, mobile.length());
                }
                String imagePath = SessionManager.getInstance().getHeadImage(activity, mobile);
                if (!StringUtils2.isEmpty(imagePath)) {
                    final Bitmap bm = BitmapUtils.decodeBase64(imagePath);
                    headImage.setImageBitmap(bm);
                } else {
                    headImage.setImageResource(R.drawable.login_view_icon);
                }
            }
        }
    }
}
