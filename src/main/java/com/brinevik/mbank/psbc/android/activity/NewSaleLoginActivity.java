/*
 * Runs the login screen of a mobile banking client, offering password login and, when the session
 * store reports the saved account as active, fingerprint login. initView and initData find the
 * views and wire the listeners; initListener prefills the saved number in masked form and picks
 * the starting mode through updateLoginWayView. A password attempt goes onClick → attemptLogin
 * (local checks) → checkCaptchaStatus when the captcha row is shown → doLogin, while a fingerprint
 * match calls doLogin directly. doLogin posts to the channel endpoint, and its handler stores the
 * session and routes to the next page. The fields loginType, isFg, encryptPsw and currentMobileNo
 * carry state between these steps, and the static captcha switch in AppConfig and the static
 * counter outlive one instance of the screen.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoginWayDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintDialog;
import com.brinevik.mbank.psbc.android.fingerprint.ResultCode;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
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
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.AccountValidator;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the single click listener for every tappable view, so onClick dispatches on the view
 * id.
 */
public class NewSaleLoginActivity extends YTBaseActivity implements View.OnClickListener{

    /** 登录失败次数 */
    private static AtomicInteger loginSuccessCount = new AtomicInteger(0);
    /**
     * Refilled from the session store on each doLogin call. A current number found in this list
     * marks the request as an activation login.
     */
    private ArrayList<String> activNameList;// 本地已经登录到用户账号
    /**
     * Set first by attemptLogin (the stored number when the field still shows the masked form),
     * then again by doLogin. The success handler saves it as the login name, and the failure
     * handler uses it to build the fingerprint-status pref key.
     */
    private String currentMobileNo = "";// 当前登录账号
    /**
     * Sent as IS_ACTIVATE. It is reset to "0" at the start of each doLogin and becomes "1" only
     * when the number is in activNameList.
     */
    private String activateFlag = "0";// 激活登录标识 0登录时1激活登陆时
    /**
     * Filled by attemptLogin just before doLogin runs, because doLogin reads the field rather than
     * taking the password as a parameter. A fingerprint login sends no password, and clearInputs
     * blanks the field on destroy.
     */
    private String encryptPsw = "";// 登录密码

    /**
     * Rebuilt by loadCaptcha on every refresh.
     */
    private String captchaUrl;

    // 是否主动取消等待
    private boolean loadingCanceled;
    // 提示框
    private MessageDialog2 messageDialog = null;
    /**等待提示*/
    private LoadingDialog loadingDialog;
    //指纹登录显示弹框
    private FingerprintDialog fingerprintDialog;

    /**
     * Shown only while the account field holds non-empty text without '*'. It is hidden on focus
     * loss and shortly after the keyboard closes.
     */
    public ImageView accountClearIcon;
    public ImageView passwordClearIcon;
    //导航栏
    LinearLayout titleBar;
    TextView titleText;
    RelativeLayout backButtonLayout;
    TextView versionText;
    CircleImageView avatarImage;
    LinearLayout passwordLoginLayout;
    TextView accountTipsText;
    TextView passwordTipsText;
    TextView captchaTipsText;
    YTSafeEditText accountInput;
    YTSafeEditText passwordInput;
    YTSafeEditText captchaInput;
    ImageView captchaImage;
    RelativeLayout captchaLayout;
    CheckBox rememberCheckBox;
    Button loginButton;
    TextView otherLoginWays1Text;
    View captchaSpaceView;
    LinearLayout fingerLoginLayout;
    TextView fingerLoginAccountText;
    ImageView fingerIcon;
    TextView otherLoginWays2Text;
    TextView registerText;
    TextView forgetPwText;

    /**
     * Assigned here only; this class does not read it.
     */
    private boolean bindingPending = false;
    /**
     * Comes from the BACK_HOME intent extra. When it is true, leaving by back sets the home-guide
     * flag, and onResume finishes the screen when it sees that flag.
     */
    private boolean backHomeFlag = false; //返回首页标志
    //是否支持指纹登录
    private boolean isFg = false;
    //记录登录方式
    private String loginType = "1";
    /**
     * Makes the password field clear itself only on the first onShow of a keyboard session. onHide
     * resets it, so the next opening clears the field again.
     */
    private boolean onPasswordKeyBoardShown = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.new_sale_login;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(titleBar).b();
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.llTitle);
        titleText = findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.new_sale_login_title));
        backButtonLayout = findViewById(R.id.rlayoutBack);
        versionText = findViewById(R.id.tvVersion);
        avatarImage = findViewById(R.id.ivHead);
        passwordLoginLayout = findViewById(R.id.llPswLogin);
        // 账号区
        accountTipsText = findViewById(R.id.tvAccountTips);
        accountClearIcon = findViewById(R.id.login_view_number_right_icon);
        accountInput = findViewById(R.id.login_et_account);
        // 密码区
        passwordTipsText = findViewById(R.id.tvPassWdTips);
        passwordInput = findViewById(R.id.login_et_passwd);
        passwordClearIcon = findViewById(R.id.login_view_password_right_icon);
        // 验证码区
        captchaTipsText = findViewById(R.id.tvConfirmCodeTips);
        captchaInput = findViewById(R.id.login_view_input_code);
        captchaImage = (ImageView)findViewById(R.id.login_view_code_right_icon);
        captchaLayout = findViewById(R.id.rlayoutLoginRegistCode);
        // 记住账号和登录方式切换display文字按钮
        rememberCheckBox = findViewById(R.id.login_view_remember_left);
        otherLoginWays1Text = findViewById(R.id.tvOtherLoginWays1);

        captchaSpaceView = findViewById(R.id.vCodeSpace);
        captchaSpaceView.setVisibility(View.GONE);

        fingerLoginLayout = findViewById(R.id.llFingerLogin);
        fingerLoginAccountText = findViewById(R.id.tvFingerLoginAccount);
        fingerIcon = findViewById(R.id.ivFingerIcon);

        otherLoginWays2Text = findViewById(R.id.tvOtherLoginWays2);
        registerText = findViewById(R.id.tvRegister);
        forgetPwText = findViewById(R.id.tvForgetPw);
        loginButton = findViewById(R.id.login_bt_login);

        // AppConfig.IS_PATTERN_ENABLED is static: a failed login sets it true and a successful one
        // sets it false. A new instance of this screen therefore opens with the captcha row
        // already shown if the last attempt in the process failed.
        if(AppConfig.IS_PATTERN_ENABLED){
            captchaLayout.setVisibility(View.VISIBLE);
            refreshCaptcha();
        }else {
            captchaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        backButtonLayout.setOnClickListener(this);
        accountClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        otherLoginWays1Text.setOnClickListener(this);
        fingerIcon.setOnClickListener(this);
        otherLoginWays2Text.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);

        // 用户账号输入监听
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 显示清除按钮
                if(!StringUtils2.isEmpty(accountInput.getRealText().toString()) &&(StringUtils2.isEmpty(accountInput.getRealText().toString()) || !accountInput.getRealText().toString().contains("*"))){
                    // Reached only when the real text is non-empty and has no '*'. With a
                    // non-empty string the inner isEmpty test is false, so the whole test reduces
                    // to "no '*'". A masked prefill such as "123****8901" therefore keeps the
                    // clear icon hidden.
                    accountClearIcon.setVisibility(View.VISIBLE);
                }else {
                    accountClearIcon.setVisibility(View.GONE);
                }

                // Eleven characters is treated as a complete number. Both a typed number and the
                // masked form (3 + 4 + 4 = 11 characters) reach this branch, but only real digits
                // can match a stored avatar or the stored number.
                if(accountInput.getRealText().toString().length() == 11){// 匹配头像
                    String base64 = SessionManager.getInstance().getHeadImage(activity,accountInput.getRealText().toString());
                    if(!StringUtils2.isEmpty(base64)){
                        Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                        avatarImage.setImageBitmap(bitmap);
                    } else {
                        avatarImage.setImageResource(R.drawable.login_view_icon);
                    }
                    // 指纹登录显示账号密码登录
                    String mobile = SessionManager.getInstance().getMobileNo(activity);
                    // The fingerprint option is offered only when the full typed number equals the
                    // stored number. Any other number falls back to plain password login with the
                    // switch links hidden.
                    if(!StringUtils2.isEmpty(mobile) && mobile.equals(accountInput.getRealText().toString())){
                        updateLoginWayView(1);
                    }else {
                        showPasswordLoginView();
                    }
                }else {// 通用头像
                    avatarImage.setImageResource(R.drawable.login_view_icon);
                    // 账号不匹配
                    showPasswordLoginView();
                }

            }
        });

        // 用户账号失焦事件
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    accountClearIcon.setVisibility(View.GONE);
                }else {
                    // Uses the same non-empty, no-'*' rule as the text watcher, so focusing a
                    // masked prefill shows no clear icon.
                    if(!StringUtils2.isEmpty(accountInput.getRealText().toString()) &&(StringUtils2.isEmpty(accountInput.getRealText().toString()) || !accountInput.getRealText().toString().contains("*"))){
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 设置账号密码键盘隐藏显示文字展示
        accountInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View keyboardView) {
                showAccountTips();
                // A '*' in either the shown or the real text means the field still holds the
                // masked saved number. Opening the keyboard then wipes it so the user types a full
                // number instead of editing the mask.
                if (!accountInput.getText().toString().contains("*") && !accountInput.getRealText().toString().contains("*")) {
                    if (!StringUtils2.isEmpty(accountInput.getText().toString())){
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                }else {
                    accountInput.setText("");
                    accountInput.setInputText("", 0);
                }
            }

            @Override
            public void onHide(View keyboardView, SafeKeyboardDialog.CloseAction closeType) {
                // Hides the clear icon 200 ms after the keyboard closes rather than at once. The
                // focus listener also hides it on focus loss.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accountClearIcon.setVisibility(View.GONE);
                    }
                },200);
            }
        });

        // 密码输入监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 显示清除按钮
                if(StringUtils2.isEmpty(passwordInput.getRealText().toString())){
                    passwordClearIcon.setVisibility(View.GONE);
                }else {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // 用户密码失焦事件
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    passwordClearIcon.setVisibility(View.GONE);
                }else {
                    if(!StringUtils2.isEmpty(passwordInput.getRealText().toString())){
                        passwordClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 设置账号密码键盘隐藏显示文字展示
        passwordInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View keyboardView) {
                showPasswordTips();
                // Clears the password only on the first onShow since the last onHide. A repeated
                // onShow while the keyboard is already up keeps what has been typed.
                if (!onPasswordKeyBoardShown) {
                    clearPasswordInput();
                }
                onPasswordKeyBoardShown = true;
                // captchaSpaceView is shown while the password or captcha keyboard is up and
                // hidden when it closes. initView starts it hidden.
                captchaSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View keyboardView, SafeKeyboardDialog.CloseAction closeType){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordClearIcon.setVisibility(View.GONE);
                    }
                },200);
                onPasswordKeyBoardShown = false;
                captchaSpaceView.setVisibility(View.GONE);
            }
        });

        // 验证码区
        captchaInput.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {

            @Override
            public void onShow(View keyboardView) {
                showCaptchaTips();
                captchaSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View keyboardView, SafeKeyboardDialog.CloseAction closeType) {
                captchaSpaceView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initListener() {
        // Read once here. The flag later decides whether leaving the screen sets the home-guide
        // flag.
        backHomeFlag = getIntent().getBooleanExtra("BACK_HOME", false);

        String version = DeviceInfo.getAppVersion(this);
        versionText.setText(version);
        // 初始化用户名，密码，账号显示方式指纹
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        String userName = "";
        if(!StringUtils2.isEmpty(mobileNo)){
            // Masks an 11-character stored number as first three + "****" + last four, e.g.
            // "12345678901" → "123****8901". Other lengths are shown in full, and the stored
            // value, not this text, is what attemptLogin sends while the field still contains '*'.
            if(mobileNo.length() == 11){
                userName = mobileNo.substring(0,3)+"****"+mobileNo.substring(mobileNo.length()-4);
                accountInput.setInputText(userName, userName.length());
            } else {
                accountInput.setInputText(mobileNo,mobileNo.length());
            }
            // 显示头像
            String base64 = SessionManager.getInstance().getHeadImage(activity,mobileNo);
            if(!StringUtils2.isEmpty(base64)) {
                Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                avatarImage.setImageBitmap(bitmap);
            } else {
                avatarImage.setImageResource(R.drawable.login_view_icon);
            }
        }
        // userName stays "" when no number is stored or when it is not 11 characters long, so the
        // fingerprint panel's account label is then blank.
        fingerLoginAccountText.setText(userName);
        // 设置登录方式
        updateLoginWayView(0);
        // 默认调用一次指纹登录
        if(isFg){
            // isFg was just set by updateLoginWayView(0), so when the stored account is active the
            // fingerprint prompt opens as soon as the screen is set up.
            startFingerprintLogin();
        }


    }

    /**
     * 清空账号
     */
    public void clearAccountInput(){
        // Resets both the visible text and the value set through setInputText, because the
        // listeners and attemptLogin read getRealText separately from getText.
        accountInput.setText("");
        accountInput.setInputText("", 0);
    }

    /**
     * 清空密码
     */
    public void clearPasswordInput(){
        passwordInput.setText("");
        passwordInput.setInputText("", 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dropping the dynamic menu and optionally marking the home guide happens on this back
        // path exactly as in the title-bar back button in onClick.
        SessionManager.getInstance().setDynamicMenu(null);
        // 返回首页
        if(backHomeFlag){
            SessionManager.getInstance().setHomeGuideShown(true);
        }
        finish();
    }

    //快速点击标志标识
    private  long currentClickTime = 0;
    /**
     * One pair of timestamps is shared by every button in onClick. A click within 1000 ms of the
     * previous click on any of them is dropped, even across different buttons.
     */
    private  long firstClickTime = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayoutBack://返回
                currentClickTime = System.currentTimeMillis();//记录点击时间
                // A dropped click still moves firstClickTime forward. Taps at 0, 600 and 1500 ms
                // run only the first, because 600−0 and 1500−600 are both under 1000.
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                SessionManager.getInstance().setDynamicMenu(null);
                if(backHomeFlag){
                    SessionManager.getInstance().setHomeGuideShown(true);
                }
                finish();
                break;
            case R.id.login_view_number_right_icon: // 清空账号
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime< 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                clearAccountInput();
                break;
            case R.id.login_view_password_right_icon:
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;// 清空密码
                clearPasswordInput();
                break;
            case R.id.login_view_code_right_icon: // 刷新验证码
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;// 刷新验证码
                refreshCaptcha();
                break;
            case R.id.login_bt_login:
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                // attemptLogin runs only when NetworkChecker reports a connection; otherwise a
                // fixed network-error message is shown.
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    attemptLogin();
                } else {
                    showMessage("网络异常，请检查网络连接");
                }
                break;
            case R.id.tvOtherLoginWays1:// 登录方式切换弹框
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                showLoginWayDialog();
                break;
            case R.id.tvOtherLoginWays2:
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                showLoginWayDialog();
                break;
            case R.id.tvRegister:// 注册
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    // The home title is blanked before the register page opens; the
                    // forgot-password branch below does the same.
                    SessionManager.getInstance().setHomeTitle("");
                    goRegister();
                } else {
                    showMessage("网络异常，请检查网络连接");
                }
                break;
            case R.id.tvForgetPw:// 忘记密码
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    SessionManager.getInstance().setHomeTitle("");
                    // Opens an H5 page inside WebViewActivity through openWebPage, using a path
                    // relative to the app's web root.
                    openWebPage("page/new_direct_selling_bank/directBankForgetPwd/forgetPasswd.html");
                } else {
                    showMessage("网络异常，请检查网络连接");
                }
                break;
            case R.id.ivFingerIcon:// 指纹切换
                currentClickTime = System.currentTimeMillis();//记录点击时间
                if (currentClickTime - firstClickTime < 1000) {
                    firstClickTime = currentClickTime;//记录
                    return;
                }
                firstClickTime = currentClickTime;
                // Re-runs the fingerprint prompt, including the device-support and
                // enrolled-fingerprint checks in startFingerprintLogin.
                startFingerprintLogin();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes the inputs and the held number, encrypted password and captcha URL when the screen
        // is destroyed.
        clearInputs();
    }

    private void clearInputs() {
        titleText.setText("");
        versionText.setText("");
        accountInput.setText("");
        accountInput.setInputText("", 0);
        passwordInput.setText("");
        passwordInput.setInputText("", 0);
        captchaInput.setText("");
        captchaInput.setInputText("", 0);
        fingerLoginAccountText.setText("");
        currentMobileNo = "";
        encryptPsw = "";
        captchaUrl = "";

    }

    @Override
    protected void onMessageReceived(String path) {
        // Forwards a screenshot path to ScreenShotManager together with the currently focused
        // view.
        ScreenShotManager.getInstance().onScreenShot(activity, getCurrentFocus(), path);
    }

    //登录方式切换弹窗
    private void showLoginWayDialog() {
        // 如果有 判断当前是什么 文案提示状态是就直接点击变更成账密码登录，否则点击变更成指纹登录
        LoginWayDialog dialog = new LoginWayDialog(this);
        // The dialog's layout provides three option rows and a cancel row. Only the first option
        // gets a click listener, and its label text is what switchLoginWay compares.
        TextView loginWay1 = dialog.findViewById(R.id.tvLoginWay1);
        TextView loginWay2 = dialog.findViewById(R.id.tvLoginWay2);
        TextView loginWay3 = dialog.findViewById(R.id.tvLoginWay3);
        TextView cancel = dialog.findViewById(R.id.tvCancel);
        // 有指纹则一直展示
        switch (loginType) {
            // In password mode the dialog offers "指纹登录" only when isFg is true. With isFg false
            // nothing is changed, and the dialog shows its layout's own state.
            case "1":
                if (isFg) {
                    loginWay1.setVisibility(View.VISIBLE);
                    loginWay1.setText("指纹登录");
                    loginWay2.setVisibility(View.GONE);
                    loginWay3.setVisibility(View.GONE);
                }
                break;
            // In fingerprint mode the one option is always "密码登录", letting the user go back to
            // password login.
            case "2":
                loginWay1.setVisibility(View.VISIBLE);
                loginWay1.setText("密码登录");
                loginWay2.setVisibility(View.GONE);
                loginWay3.setVisibility(View.GONE);
                break;

        }
        // Skips showing when the activity is finishing, so that no dialog is attached to a closing
        // window. The same guard appears before every dialog shown in this class.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        // The listener is attached after show(). It takes effect because the user can tap only
        // after the dialog is on screen.
        loginWay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchLoginWay(loginWay1, dialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
    //指纹登录展示
    private void startFingerprintLogin() {
        // There are three outcomes: no fingerprint support gives an info dialog, support without
        // an enrolled fingerprint gives a confirm dialog that can open system settings, and
        // support with enrolled fingerprints gives the scan dialog.
        if (FingerprintChecker.isSupported(activity)) {
            if (FingerprintChecker.hasEnrolledFingerprints(activity)) {
                fingerprintDialog = new FingerprintDialog(activity);
                if(!activity.isFinishing()){
                    fingerprintDialog.show();
                }
                fingerprintDialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {

                    @Override
                    public void onResult(ResultCode resultCode) {
                        // Only a SUCCESS result starts a login; every other ResultCode is ignored
                        // here, leaving the dialog's own handling in place.
                        if (resultCode == ResultCode.SUCCESS) {
                            // 等待提示框
                            loadingDialog = LoadingDialog.showLoading(activity);
                            if(loadingDialog != null){
                                loadingCanceled = false;
                                loadingDialog.show();
                            }
                            // A fingerprint login sends no captcha and no password. doLogin puts
                            // IS_CHECKPWD and the stored finger time into the request instead.
                            doLogin("", false, "2");
                        }
                    }
                });

            } else {
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setMessage("请添加指纹后重新登录，或切换其他登录方式");
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setButtons("确定", "取消");
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // Confirming opens the system settings screen so a fingerprint can be
                        // added; this screen stays open underneath.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                if(!activity.isFinishing()){
                    confirmDialog.show();
                }
            }

        } else {
            final MessageDialog2 messageDialog2 = new MessageDialog2(activity);
            messageDialog2.setMessage("当前设备不支持指纹登录功能或指纹功能未开启，请切换其他登录方式");
            messageDialog2.setButtonText("确定");
            messageDialog2.setTitle("温馨提示");
            messageDialog2.setConfirmListener(new MessageDialog2.ConfirmListener(){
                @Override
                public void onConfirm() {
                    messageDialog2.dismiss();
                }
            });
            if(!activity.isFinishing()){
                messageDialog2.show();
            }
        }
    }
    //切换到密码登录展示
    private void showPasswordLoginView() {
        // Unlike updateLoginWayView(1), this always hides both switch links, whatever the value of
        // isFg.
        passwordLoginLayout.setVisibility(View.VISIBLE);
        fingerLoginLayout.setVisibility(View.GONE);
        loginType = "1";
        otherLoginWays1Text.setVisibility(View.GONE);
        otherLoginWays2Text.setVisibility(View.GONE);
    }
    //刷新验证码
    private void refreshCaptcha() {
        loadCaptcha();
    }
    //加载验证码
    private void loadCaptcha() {
        // The captcha URL is rebuilt on every load. On a load error the image falls back to a
        // reload drawable, which the user can tap to retry through onClick.
        captchaUrl = PathConfig.internalPath("CaptchaServlet");
        CaptchaLoader.getInstance().load(captchaUrl, new CaptchaLoader.CaptchaCallback() {

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                captchaImage.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String url, int code, String message) {
                captchaImage.setImageResource(R.drawable.code_reload_press);
            }
        });
    }
    //指纹登录切换账号密码登录展示处理
    private void switchLoginWay(final TextView textView, final Dialog dialog) {
        // Matches the exact labels that showLoginWayDialog sets, so changing either string alone
        // breaks the switch. Choosing fingerprint also starts the scan at once.
        if (textView.getText().equals("指纹登录")) {
            passwordLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.VISIBLE);
            loginType = "2";
            startFingerprintLogin();
        } else if (textView.getText().equals("密码登录")) {
            passwordLoginLayout.setVisibility(View.VISIBLE);
            fingerLoginLayout.setVisibility(View.GONE);
            loginType = "1";
        }
        // Dismisses only a dialog that is still showing, so calling this after the dialog has
        // closed does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    //登录请求
    private void doLogin(String captcha, boolean fromCAPTCHA, final String loginType) {
        // Called from three places: with loginType "1" straight from attemptLogin, with "1" and a
        // captcha from checkCaptchaStatus, and with "2" after a fingerprint match. Inside this
        // method and its callbacks, loginType is this parameter, which shadows the field of the
        // same name.
        ServiceRequest request = new ServiceRequest("directBankLoginService/executeLogin");
        // 产生密钥
        final String key = CryptoUtil.generateKey();
        // Falls back to a second device identifier when the primary one is empty, so CLIENT_NO is
        // sent from whichever source is available.
        String imei = DeviceInfo.getDeviceId(activity);
        if (StringUtils2.isEmpty(imei)) {
            imei = DeviceInfo.getBackupDeviceId(activity);
        }
        String cardNo = "";
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        // With a stored number, typed text replaces it only if it contains no '*'. A field still
        // showing "123****8901" sends the stored full number. Without a stored number, the field
        // text is sent as typed.
        if (!StringUtils2.isEmpty(mobileNo)) {
            cardNo = accountInput.getRealText().toString().trim();
            if (!cardNo.contains("*")) {
                mobileNo = cardNo;
            }
        } else {
            mobileNo = accountInput.getRealText().toString().trim();
        }
        currentMobileNo = mobileNo;
        if ("1".equals(activateFlag)) {
            SessionManager.getInstance().setInitialized(false);
        }
        activateFlag = "0";
        // The locally activated names are copied into an array before the loop below compares each
        // one with currentMobileNo.
        this.activNameList = SessionManager.getInstance().getActiveNameList(activity);// 已登录过的
        if (activNameList.size() > 0) {
            String[] activName = new String[activNameList.size()];
            for (int i = 0; i < activNameList.size(); i++) {
                activName[i] = activNameList.get(i);
            }
            // A number that is in the locally activated list marks this request as an activation
            // login ("1") and sets the session's initialized flag. Each attempt starts from "0",
            // and an earlier attempt's flag is undone first.
            for (int i = 0; i < activNameList.size(); i++) {
                if (currentMobileNo.equals(activName[i])) {
                    activateFlag = "1";
                    SessionManager.getInstance().setInitialized(true);
                }
            }
        }

        String clientInfo = DeviceInfo.getModel(activity);
        String isRoot = DeviceInfo.isRooted() ? "1" : "0";
        String isProxy = DeviceInfo.getNetworkType(activity);
        String version = DeviceInfo.getAppVersion(activity);
        // Location comes from stored prefs and defaults to "0" for each coordinate when nothing
        // has been saved.
        String longitude = SecurePrefs.getPrefString("longitude","0");
        String latitude = SecurePrefs.getPrefString("latitude","0");

        request.put("CLIENT_ROOT_FLAG", isRoot);
        request.put("CLIENT_WIFI_FLAG", isProxy);
        request.put("APP_VERSION", version);
        request.put("X_LINE", longitude);
        request.put("Y_LINE", latitude);
        request.put("mobileNo", mobileNo);
        request.put("CLIENT_NO", imei);
        request.put("CLIENT_VER", "5");
        request.put("IS_ACTIVATE", activateFlag);
        request.put("CLIENT_OS", "A");
        request.put("CLIENT_TYPE", "A");
        request.put("CLIENT_INFO", clientInfo);
        request.put("APP_TYPE", AppConfig.SERVICE_TYPE);
        request.put("LOGIN_TYPE", loginType);
        if (fromCAPTCHA) {
            request.put("CAPTCHA", captcha);
        }
        // A fingerprint request replaces the password with IS_CHECKPWD "0" and FINGER_TIME.
        // FINGER_TIME is read from the pref keyed by number + FINGER_STATUS_KEY + "_TIME" and is
        // "" if that pref is missing.
        if (loginType.equals("2")) {
            request.put("IS_CHECKPWD", "0");
            request.put("FINGER_TIME", SecurePrefs.getPrefString(mobileNo+AppConfig.FINGER_STATUS_KEY+"_TIME",""));
        } else {
            request.put("password", encryptPsw);
        }
        // A final copy lets the anonymous handler use the number that was actually sent, since the
        // local variable was reassigned above.
        final String finalMobileNo = mobileNo;
        // The same generated key goes both to the response handler and to the request call, tying
        // the response handling to this one request.
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<UserInfoVo>(UserInfoVo.class, key) {
                    @Override
                    public void onFailure(int statusCode, final String message) {
                        // Every failure clears the password and captcha inputs, so the next
                        // attempt needs fresh entry.
                        passwordInput.setInputText("", 0);
                        captchaInput.setInputText("", 0);
                        // On status 101001 the stored fingerprint status for this number is
                        // blanked. The layout is then recomputed from the session store's activity
                        // check through updateLoginWayView(0).
                        if (statusCode == 101001) {
                            // 更改状态，刷新UI
                            SecurePrefs.putEncryptedString(currentMobileNo + AppConfig.FINGER_STATUS_KEY, "");
                            updateLoginWayView(0);
                        }
                        // 对话框显示message
                        if (!StringUtils2.isEmpty(message)) {
                            // Uses the server message when there is one, otherwise a generic retry
                            // message.
                            showMessage(message);
                        } else {
                            showMessage("登录失败，请稍候重试");
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // 更新登录状态
                        SessionManager.getInstance().updateLoginState(false);
                        // 登录失败后显示验证码
                        if(loginSuccessCount.incrementAndGet() >= 1) {
                            // The counter starts at 0, so the first failure already yields 1 and
                            // meets the ≥ 1 test. Every failure therefore shows and reloads the
                            // captcha and sets the static switch, so later attempts go through
                            // checkCaptchaStatus.
                            captchaLayout.setVisibility(View.VISIBLE);
                            refreshCaptcha();
                            AppConfig.IS_PATTERN_ENABLED = true;
                        }
                    }

                    @Override
                    public void onSuccess(final UserInfoVo response) {
                        // Successful logins switch the static APP_TYPE to the sub service type and
                        // turn off the captcha switch for future screens.
                        AppConfig.APP_TYPE = AppConfig.SUB_SERVICE_TYPE; // 更改常量服务类型
                        // 重置开关
                        AppConfig.IS_PATTERN_ENABLED = false;
                        // 保存用户信息
                        SessionManager.getInstance().saveUserInfo(response);
                        SessionManager.getInstance().saveRegistName(activity, "");
                        // 保存账号
                        boolean status = false;
                        // Fingerprint logins always keep the login name. Password logins keep it
                        // only when the remember box is ticked.
                        if (!StringUtils2.isEmpty(loginType) && loginType.equals("2")) {
                            status = true;
                        } else {
                            status = rememberCheckBox.isChecked();
                        }
                        SessionManager.getInstance().saveLoginName(activity, currentMobileNo, status);

                        // Adds the menu group from the response as a filter on the dynamic menu
                        // manager.
                        DynamicMenuManage.sharedDynamicMenuManage(activity)
                                .addMenuGroupFilter(response.getMENU_GRP_ID());
                        // 更新登录状态
                        SessionManager.getInstance().updateLoginState(true);
                        // Auto-login is on only when CUST_TYPE equals "92". This call assumes
                        // getCUST_TYPE() returns a value.
                        SessionManager.getInstance().setAutoLogin(response.getCUST_TYPE().equals("92"));
                        SecurePrefs.putEncryptedString(AppConfig.PSBC_CUST_NO_KEY,response.getCUST_NO());
                        AppConfig.IS_PATTERN_ENABLED = false;
                        // For auto-login the screen is closed later by onFinish. Otherwise the
                        // customer number is stored under a key built from the sub service type
                        // and the number, and the next page is chosen here.
                        if (!SessionManager.getInstance().isAutoLogin()) {
                            SecurePrefs.putEncryptedString(AppConfig.SUB_SERVICE_TYPE + AppConfig.CUST_NO_KEY+finalMobileNo, response.getCUST_NO());
                            // 进入绑定页面
                            if (!SessionManager.getInstance().isInitialized()) {
                            	// A session not marked initialized (no activation match in
                            	// doLogin) is sent to the device-binding page with the menu made
                            	// visible, and this screen closes.
                            	SessionManager.getInstance().setMenuVisible(true);
	                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
	                            finish();
                            } else if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                            	SessionManager.getInstance().setMenuVisible(true);
	                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
	                            finish();
                            }
                            else {
                                // A bound, initialized user goes to the device-validation page
                                // when SERVICE_ROOT_VALIDATE is "1"; otherwise the screen simply
                                // closes.
                                activateFlag = "0";
                                // 是否需要从机身验证
                                if ("1".equals(SessionManager.getInstance().getUserInfo().getSERVICE_ROOT_VALIDATE())) {
                                	SessionManager.getInstance().setMenuVisible(true);
                                	openWebPage("page/more/equipment_pinless/equipment_validate.html");
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 解析结束后，关闭载入提示
                        if (loadingDialog != null) {
                            // The loading dialog is dismissed only when loadingCanceled is false;
                            // the shown code resets that flag to false whenever it opens the
                            // dialog.
                            if (!loadingCanceled) {// 是否手动停止请求
                                loadingDialog.dismiss();
                            }
                        }
                        // Runs after both success and failure: logs are uploaded only for a valid
                        // session, and only auto-login sessions are closed here.
                        if (SessionManager.getInstance().isSessionValid()) {
                            // 上传日志
                            UserLog.uploadLogs(activity);
                            if (SessionManager.getInstance().isAutoLogin()) {
                                // 自动登录的,关闭登录页面
                                finish();
                            }
                        }
                    }
                }, key);
    }
    //登录输入校验
    private void attemptLogin() {
        // The stored number stands in for the field whenever the field text contains '*', matching
        // the choice doLogin makes later.
        String uuid = SessionManager.getInstance().getMobileNo(activity);
        if (!StringUtils2.isEmpty(uuid)) {
            currentMobileNo = accountInput.getRealText().toString().trim();
            if (currentMobileNo.contains("*")) {
                currentMobileNo = uuid;
            }
        } else {
            currentMobileNo = accountInput.getRealText().toString().trim();
        }
        String password = passwordInput.getRealText().toString().trim();
        // 账号密码必须输入合法
        if (StringUtils2.isEmpty(currentMobileNo)) {
            // The checks run in order and stop at the first failure, each showing its own string
            // resource: empty account, short account, invalid account, empty password, password
            // under 6, password over 20.
            showMessage(getString(R.string.login_acc_cannot_empty));
        } else if(accountInput.getRealText().toString().length() < 11) {
            // The length test reads the raw field text, not currentMobileNo. A masked
            // "123****8901" is 11 characters and passes, and the validator then checks the stored
            // number that replaced it.
            showMessage(getString(R.string.login_acc_cannot_length));
        } else if (!AccountValidator.isValid(currentMobileNo)) {
            showMessage(getString(R.string.login_acc_cannot_short));
        } else if (StringUtils2.isEmpty(password)) {
            showMessage(getString(R.string.login_pwd_cannot_empty));
        } else if (password.length() < 6) {
            // After trimming, the password must be 6 to 20 characters long, both ends included.
            showMessage(getString(R.string.login_pwd_cannot_short));
        } else if (password.length() > 20) {
            showMessage(getString(R.string.login_pwd_cannot_long));
        } else {
            // 验证码区域是否显示，显示的情况下不能小于4位数
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                // 验证码不能为空且不能少于4位
                if (StringUtils2.isEmpty(captchaInput.getRealText().toString().trim())) {
                    // When the captcha row is visible, the captcha must be non-empty and at least
                    // 4 characters after trimming; each failure returns before the loading dialog
                    // appears.
                    showMessage(getString(R.string.login_ckc_cannot_empty));
                    return;
                } else if (captchaInput.getRealText().toString().trim().length() < 4) {
                    showMessage(getString(R.string.login_ckc_cannot_short));
                    return;
                }
            }
            // 弹出等待旋转框
            loadingDialog = LoadingDialog.showLoading(this);
            // showLoading may return null, in which case no dialog is shown and every later
            // dismiss is skipped by its null check.
            if (loadingDialog != null) {
                loadingCanceled = false;
                loadingDialog.show();
            }

            // Encrypts the password before the request is built and stores it in encryptPsw, the
            // field doLogin reads. This must happen before either branch below runs.
            encryptPsw = CryptoUtil.encryptPassword(MyApplication.getContext(), password);
            // setLastAccount receives the account number.
            SessionManager.getInstance().setLastAccount(currentMobileNo);
            String captcha = captchaInput.getRealText().toString().trim();
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                // A visible captcha row makes the captcha go to the server check first. Only a
                // positive result there continues to doLogin.
                checkCaptchaStatus(captcha);
            } else {
                doLogin("", false, "1");
            }

        }
    }
    //验证码状态审核
    private void checkCaptchaStatus(final String captcha) {
        // Asks the server whether the captcha is right before any login is attempted, using its
        // own freshly generated key.
        ServiceRequest request = new ServiceRequest("loginService/getCaptchaStatus");
        request.put("CAPTCHA", captcha);
        // 产生密钥
        final String key = CryptoUtil.generateKey();

        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<Map>(Map.class, key) {
                    @Override
                    public void onFailure(int statusCode, final String message) {
                        // 对话框显示message
                        if (!StringUtils2.isEmpty(message)) {
                            showMessage(message);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(final Map response) {
                        // Expects a Boolean under validateResult; the unboxing in the next test
                        // assumes it is present.
                        final Boolean validateResult = (Boolean) response.get("validateResult");
                        if (validateResult) {
                            // Passes the captcha on with fromCAPTCHA true, so doLogin adds it to
                            // the login request as CAPTCHA.
                            doLogin(captcha, true, "1");
                        } else {// 验证失败处理
                            // On a rejected captcha, the message comes from the handler's result
                            // object, with a fixed wrong-captcha text when it is empty.
                            String message = getResult().getMessage();
                            if (!StringUtils2.isEmpty(message)) {
                                showMessage(message);
                            } else {
                                showMessage("验证码错误，请核对后重新输入");
                            }

                            // A rejected captcha loads a new image and blanks the captcha field,
                            // because the old answer cannot match the new image.
                            refreshCaptcha();
                            if (captchaLayout.getVisibility() == View.VISIBLE) {
                                captchaInput.setInputText("", 0);
                            }
                            // 隐藏等待旋转框
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    // Left empty because each path already settles the loading dialog: both
                    // failure paths dismiss it, and the success path hands it to doLogin's
                    // handler.
                    @Override
                    public void onFinish() {

                    }
                }, key);
    }

    /**
     * Recomputes isFg from the session store on every call. Type 0 picks fingerprint when allowed,
     * else password. Type 1 forces password but keeps the switch links when fingerprint is
     * allowed. Type 2 forces fingerprint.
     */
    private void updateLoginWayView(int type) {
        if (SessionManager.getInstance().isAccountActive(this)) {
            isFg = true;
        } else {
            isFg = false;
        }
        switch (type) {
            // Used at start-up and after the 101001 failure: an active account opens on the
            // fingerprint panel with loginType "2", and any other account opens on the password
            // panel with the links hidden.
            case 0: // 初始化
                if(isFg){
                    passwordLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.VISIBLE);
                    loginType = "2";
                    otherLoginWays1Text.setVisibility(View.VISIBLE);
                    otherLoginWays2Text.setVisibility(View.VISIBLE);
                } else {
                    passwordLoginLayout.setVisibility(View.VISIBLE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    loginType = "1";
                    otherLoginWays1Text.setVisibility(View.GONE);
                    otherLoginWays2Text.setVisibility(View.GONE);
                }
                break;
            case 1: // 账号密码登录
                passwordLoginLayout.setVisibility(View.VISIBLE);
                fingerLoginLayout.setVisibility(View.GONE);
                loginType = "1";
                if(isFg){
                    otherLoginWays1Text.setVisibility(View.VISIBLE);
                    otherLoginWays2Text.setVisibility(View.VISIBLE);
                } else {
                    otherLoginWays1Text.setVisibility(View.GONE);
                    otherLoginWays2Text.setVisibility(View.GONE);
                }
                break;
            // Shows the fingerprint panel and the switch links without checking isFg.
            case 2: // 指纹登录
                passwordLoginLayout.setVisibility(View.GONE);
                fingerLoginLayout.setVisibility(View.VISIBLE);
                loginType = "2";
                otherLoginWays1Text.setVisibility(View.VISIBLE);
                otherLoginWays2Text.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reuses one lazily created dialog for every message, so a second call before dismissal
     * replaces the text of the dialog already showing.
     */
    private void showMessage(String msg) {
        if(messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        }
        messageDialog.setTitle("温馨提示");
        messageDialog.setMessage(msg);
        messageDialog.setButtonText("确 定");
        if(!activity.isFinishing()){
            messageDialog.show();
        }
        // Sets the confirm listener again on each call, after show(); it always just dismisses the
        // shared dialog.
        messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener(){
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    // 显示账号提示文字
    private void showAccountTips() {
        // Plays the tips animation only on the change from hidden to visible, so repeated keyboard
        // openings do not restart it. The two methods below follow the same rule.
        if (accountTipsText.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            accountTipsText.startAnimation(animation);
            accountTipsText.setVisibility(View.VISIBLE);
        }
    }

    // 显示密码提示文字
    private void showPasswordTips() {
        if (passwordTipsText.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            passwordTipsText.startAnimation(animation);
            passwordTipsText.setVisibility(View.VISIBLE);
        }
    }

    // 显示验证码提示文字
    private void showCaptchaTips() {
        if (captchaTipsText.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_tips);
            captchaTipsText.startAnimation(animation);
            captchaTipsText.setVisibility(View.VISIBLE);
        }
    }

    private void goRegister() {
        // Opens the registration H5 page through the same web-view route as the other pages.
        openWebPage("page/new_direct_selling_bank/user_register/user_register.html");
    }

    // 打开新的H5界面
    private void openWebPage(String url) {
        // Passes the page path under the "URL" key, which WebViewActivity receives in the intent
        // extras.
        Bundle params = new Bundle();
        params.putString("URL", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the home-guide flag has been set, this screen closes as soon as it returns to the
        // foreground.
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
        } else {
            // After an account change elsewhere, the flag is cleared first and the masked number
            // and avatar are refilled, using the same masking rule as initListener. The login mode
            // is not recomputed here.
            boolean isManageMoneyFlag = SessionManager.getInstance().isAccountChanged();
            if (isManageMoneyFlag) {
                SessionManager.getInstance().setAccountChanged(false); // 重置标识
                String mobileNo = SessionManager.getInstance().getMobileNo(activity);
                if(!StringUtils2.isEmpty(mobileNo)){
                    if(mobileNo.length() == 11){
                        String userName = mobileNo.substring(0,3)+"****"+mobileNo.substring(mobileNo.length()-4);
                        accountInput.setInputText(userName, userName.length());
                    } else {
                        accountInput.setInputText(mobileNo,mobileNo.length());
                    }
                    // 显示头像
                    String base64 = SessionManager.getInstance().getHeadImage(activity,mobileNo);
                    if(!StringUtils2.isEmpty(base64)){
                        Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                        avatarImage.setImageBitmap(bitmap);
                    } else {
                        avatarImage.setImageResource(R.drawable.login_view_icon);
                    }
                }

            }
        }


    }

}
