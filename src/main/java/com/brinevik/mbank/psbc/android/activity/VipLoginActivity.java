package com.brinevik.mbank.psbc.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.android.widget.gesturelock.LockPatternView;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog;
import com.brinevik.android.widget.keyboard.YTSafeEditText;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoginWayDialog2;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.CurrentTimeVo;
import com.brinevik.mbank.psbc.android.entity.user.PasswordCheckVo;
import com.brinevik.mbank.psbc.android.entity.user.UserMessageVo;
import com.brinevik.mbank.psbc.android.event.EventPoster;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintDialog;
import com.brinevik.mbank.psbc.android.fingerprint.ResultCode;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.util.security.Md5Hasher;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录界面.
 */
public class VipLoginActivity extends YTBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    /**
     * Static, so the count survives this activity being recreated and is shared by every instance;
     * only failed password logins (LOGIN_TYPE "1") increment it in executeLogin's onFailure.
     */
    private static AtomicInteger loginFailCount = new AtomicInteger(0); // 记录登录失败次数

    private String captchaUrl; // 验证码链接

    /**
     * Set false whenever a loading dialog is shown for a new attempt and true only on the success
     * branch that calls checkLoginPassword. While it is true, executeLogin's onFinish leaves the
     * dialog up, so checkLoginPassword's own callbacks must dismiss it.
     */
    private boolean loginDone; // 登录完成

    private RelativeLayout backLayout; // 返回键布局

    private CircleImageView headImage; // 头像布局

    private View codeSpaceView; // 键盘弹出时的占位视图

    private LinearLayout pswLoginLayout; // 密码登录布局

    private YTSafeEditText accountEdit; // 手机号输入框

    private YTSafeEditText passwdEdit; // 密码输入框

    private YTSafeEditText codeEdit; // 验证码输入框

    public ImageView clearPhoneIcon; // 清除手机号图标

    public ImageView clearPwdIcon; // 清除密码图标

    private ImageView codeImage; // 验证码图标

    private RelativeLayout registCodeLayout; // 验证码输入框布局

    private RelativeLayout accountLayout; // 手机号输入框布局

    private CheckBox saveCheckBox; // 是否保存手机号

    private Button loginButton; // 登录按钮

    private Button registerButton; // 注册按钮

    private TextView forgetPwd1Text; // 忘记密码1

    private TextView more1Text; // 更多登录方式1

    private LinearLayout fingerLoginLayout; // 指纹登录布局

    private TextView fingerLoginAccountText; // 指纹登录手机号文本

    private ImageView fingerIcon; // 指纹图标

    private TextView forgetPwd2Text; // 忘记密码2

    private TextView more2Text; // 更多登录方式2

    private LinearLayout patternLoginLayout; // 图案密码登录布局

    private TextView patternLoginAccountText; // 手势登录手机号文本

    private LockPatternView lockPatternView; // 图案密码

    private TextView forgetPwd3Text; // 忘记密码3

    private TextView more3Text; // 更多登录方式3

    private TextView loginHintText; // 登录问候语

    private TextView loginTimeHintText; // 登录时间信息

    /**
     * Resolved in attemptLogin and again in executeLogin from the input or the saved mobile
     * number. It is the key prefix when onFailure wipes fingerprint or gesture state, and the name
     * saved on success.
     */
    private String account = ""; // 手机号

    /**
     * Recomputed on every executeLogin from the locally stored active-name list and sent as
     * IS_ACTIVATE. A leftover "1" from the previous attempt first resets SessionManager's
     * initialized flag to false.
     */
    private String activateFlag = "0"; //是否是激活操作 "0":否 "1":是

    /**
     * Written only in attemptLogin, from the typed password. Sent as PWD for password logins and
     * reused as MM by checkLoginPassword; resetForm blanks it again.
     */
    private String encryptedPassword = ""; // 密文密码

    /**
     * Lets the password keyboard's onShow clear the field only once per keyboard session; onHide
     * resets it to false, so the next opening wipes the field again.
     */
    private boolean passwdKeyboardShown = false; // 密码键盘是否已显示

    private FingerprintDialog fingerprintDialog; // 指纹识别对话框

    private LoadingDialog progressDialog; // 进度对话框

    /**
     * Recomputed by each showLoginWay call; true only when the input is the saved account and
     * SessionManager reports it active. Read by initListener to start fingerprint recognition at
     * once and by the login-way menu.
     */
    private boolean fingerprintAvailable = false; // 是否可以使用指纹登录

    /**
     * Recomputed together with fingerprintAvailable in showLoginWay, from SessionManager's
     * device-bound check; it decides whether the menu offers gesture login.
     */
    private boolean gestureAvailable = false; // 是否可以使用手势登录

    /**
     * Tracks which of the three layouts is visible. showLoginWay skips work when asked for the
     * current type, and showLoginWayMenu lists the other methods based on it.
     */
    private int loginType = 1; // 1-登录密码，2-指纹登录，3-图案密码

    /**
     * Read from the BACK_HOME intent extra in initListener. When true, leaving through the back
     * key or back button sets the home-guide flag in SessionManager, and onResume finishes the
     * screen whenever that flag is set.
     */
    private boolean backHome = false; //是否返回到主页

    /**
     * Refilled from SessionManager on every executeLogin; it is only used to decide activateFlag.
     */
    private ArrayList<String> savedAccounts;

    /**
     * Created lazily and reused by every showTip call, so a new message replaces the text of the
     * same dialog instead of stacking dialogs.
     */
    private MessageDialog2 tipDialog = null;

    private ConfirmDialog unbindDialog = null;

    private LinearLayout titleLayout;

    /**
     * 防重复点击时间记录
     **/
    private long lastClickTime17 = 0L;
    /**
     * Shared by all guarded buttons in onClick, so a tap on any of them within 1000 ms of the
     * previous guarded tap is dropped.
     */
    private long currentClickTime = 0L;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_login;
    }

    /**
     * Only looks up views. The captcha row's visibility is chosen here from the global IS_LOCKED
     * flag, so a lock set by an earlier failed login carries over to a new screen, and a captcha
     * image is requested immediately.
     */
    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitleVip);

        backLayout = (RelativeLayout) findViewById(R.id.rlBackVip);

        headImage = (CircleImageView) findViewById(R.id.ivHeadVip);

        codeSpaceView = findViewById(R.id.vCodeSpaceVip);
        codeSpaceView.setVisibility(View.GONE);

        pswLoginLayout = (LinearLayout) findViewById(R.id.llPswLoginVip);
        accountEdit = (YTSafeEditText) findViewById(R.id.etAccountVip);
        passwdEdit = (YTSafeEditText) findViewById(R.id.etPasswdVip);
        codeEdit = (YTSafeEditText) findViewById(R.id.etCodeVip);
        clearPhoneIcon = (ImageView) findViewById(R.id.ivClearPhoneVip);
        clearPwdIcon = (ImageView) findViewById(R.id.ivClearPwdVip);
        codeImage = (ImageView) findViewById(R.id.ivGetCodeVip);
        registCodeLayout = (RelativeLayout) findViewById(R.id.rlRegistCodeVip);
        accountLayout = (RelativeLayout) findViewById(R.id.rlAccountVip);
        // IS_LOCKED is set true by a failed password login and false by any successful login in
        // executeLogin; the shown row is what later makes attemptLogin demand a captcha.
        if (AppConfig.IS_LOCKED) {
            registCodeLayout.setVisibility(View.VISIBLE);
            refreshCaptcha();
        } else {
            registCodeLayout.setVisibility(View.GONE);
        }
        saveCheckBox = (CheckBox) findViewById(R.id.cbSaveVip);
        loginButton = (Button) findViewById(R.id.btnLoginVip);
        registerButton = (Button) findViewById(R.id.btnRegisterVip);
        forgetPwd1Text = (TextView) findViewById(R.id.tvForgetPwd1Vip);
        more1Text = (TextView) findViewById(R.id.tvMore1Vip);

        fingerLoginLayout = (LinearLayout) findViewById(R.id.llFingerLoginVip);
        fingerLoginAccountText = (TextView) findViewById(R.id.tvFingerLoginAccountVip);
        fingerIcon = (ImageView) findViewById(R.id.ivFingerIconVip);
        forgetPwd2Text = (TextView) findViewById(R.id.tvForgetPwd2Vip);
        more2Text = (TextView) findViewById(R.id.tvMore2Vip);

        patternLoginLayout = (LinearLayout) findViewById(R.id.llPatternLoginVip);
        patternLoginAccountText = (TextView) findViewById(R.id.tvPatternLoginAccountVip);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternLoginVip);
        forgetPwd3Text = (TextView) findViewById(R.id.tvForgetPwd3Vip);
        more3Text = (TextView) findViewById(R.id.tvMore3Vip);

        loginHintText = (TextView) findViewById(R.id.tvLoginHintVip);
        loginTimeHintText = (TextView) findViewById(R.id.tvLoginTimeHintVip);
    }

    /**
     * Installs one click listener (this) for most controls, so onClick dispatches on view id. It
     * also adds per-field watchers, focus and keyboard listeners, and a touch handler for the
     * register button.
     */
    @Override
    protected void initData() {
        backLayout.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwd1Text.setOnClickListener(this);
        more1Text.setOnClickListener(this);
        fingerIcon.setOnClickListener(this);
        forgetPwd2Text.setOnClickListener(this);
        more2Text.setOnClickListener(this);
        lockPatternView.setOnPatternListener(this);
        forgetPwd3Text.setOnClickListener(this);
        more3Text.setOnClickListener(this);

        // 手机号编辑框
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // A "*" in the real text means the field holds the masked saved number, which the
                // user is not meant to edit piece by piece, so the clear icon stays hidden for it
                // just as for an empty field.
                if (StringUtils2.isEmpty(accountEdit.getRealText().toString())
                        || accountEdit.getRealText().toString().contains("*")) {
                    clearPhoneIcon.setVisibility(View.GONE);
                } else {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                }
                // Only a full 11-character unmasked entry triggers a head-image lookup by that
                // number. Anything shorter falls back to the logo, so the avatar follows the typed
                // number character by character.
                if (accountEdit.getRealText().toString().length() == 11) {
                    if (!accountEdit.getRealText().toString().contains("*")) {
                        String headPictureString = SessionManager.getInstance().getHeadImage(activity, accountEdit.getRealText().toString());
                        //如果取到了
                        if (!StringUtils2.isEmpty(headPictureString)) {
                            Bitmap headPicture = BitmapUtils.decodeBase64(headPictureString);
                            headImage.setImageBitmap(headPicture);
                        } else {
                            //取到为空，显示logo图标
                            headImage.setImageResource(R.drawable.vip_login_logo_icon);
                        }
                        // Typing a complete new number forces the password layout; showLoginWay
                        // also recomputes the fingerprint and gesture flags, which end up false
                        // unless the number equals the saved one.
                        showLoginWay(1);
                    }
                } else {
                    //手机号输入框不足11位加载默认头像
                    headImage.setImageResource(R.drawable.vip_login_logo_icon);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // 手机号编辑框焦点事件
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon; gaining it shows the icon only for
                // non-empty, unmasked text, matching the rule in the text watcher.
                if (!hasFocus) {
                    clearPhoneIcon.setVisibility(View.GONE);
                } else {
                    if (!StringUtils2.isEmpty(accountEdit.getRealText().toString()) && !accountEdit.getRealText().toString().contains("*")) {
                        clearPhoneIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 手机号编辑框键盘事件
        accountEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View view) {
                // Opening the keyboard on a masked number empties the field entirely, because the
                // hidden middle digits cannot be edited; the user must type the whole number
                // again.
                if (accountEdit.getText().toString().contains("*")
                        || accountEdit.getRealText().toString().contains("*")) {
                    accountEdit.setText("");
                    accountEdit.setInputText("", 0);
                } else {
                    if (!StringUtils2.isEmpty(accountEdit.getText().toString())) {
                        clearPhoneIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onHide(View view, SafeKeyboardDialog.CloseAction closeAction) {
                // The icon is hidden 200 ms after the keyboard closes rather than at once; the
                // same delay is used for the password field below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearPhoneIcon.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
        // 密码编辑框
        passwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Unlike the account field, the password has no masked form, so any non-empty real
                // text shows the clear icon.
                if (StringUtils2.isEmpty(passwdEdit.getRealText().toString())) {
                    clearPwdIcon.setVisibility(View.GONE);
                } else {
                    clearPwdIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // 密码编辑框焦点事件
        passwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPwdIcon.setVisibility(View.GONE);
                } else {
                    if (!StringUtils2.isEmpty(passwdEdit.getRealText().toString())) {
                        clearPwdIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 密码编辑框键盘事件
        passwdEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View view) {
                // 密码键盘弹出时清空密码输入框内容
                if (!passwdKeyboardShown) {
                    clearPasswordInput();
                }
                // codeSpaceView is a spacer that is shown while any of the secure keyboards is
                // open and hidden again in onHide.
                passwdKeyboardShown = true;
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View view, SafeKeyboardDialog.CloseAction closeAction) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearPwdIcon.setVisibility(View.GONE);
                    }
                }, 200);
                // Resetting the flag here means the password is wiped on every fresh keyboard
                // opening, not just the first one.
                passwdKeyboardShown = false;
                codeSpaceView.setVisibility(View.GONE);
            }
        });
        // 验证码编辑框键盘事件
        codeEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View view) {
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View view, SafeKeyboardDialog.CloseAction closeAction) {
                codeSpaceView.setVisibility(View.GONE);
            }
        });

        // 注册按钮点击监听
        registerButton.setOnTouchListener(new View.OnTouchListener() {
            // Returns true for every event, so the button's normal click handling never runs and
            // all behaviour lives here. The text colour darkens on press and is restored on
            // release.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN: {
                        registerButton.setTextColor(Color.parseColor("#999999"));
                        break;
                    }
                    //松开
                    case MotionEvent.ACTION_UP: {
                        // ACTION_UP has no break and falls into default, which only breaks. The
                        // network check aborts before any field is touched.
                        registerButton.setTextColor(getResources().getColor(R.color.vip_login_base_color));
                        //判断网络
                        if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                            showTip("网络异常，请检查网络连接");
                            break;
                        }
                        // Shows the account row and empties both credentials, so a new number can
                        // be typed. It also hides the greeting lines and the captcha row, even if
                        // IS_LOCKED is still set.
                        accountLayout.setVisibility(View.VISIBLE);
                        accountEdit.setText("");
                        accountEdit.setInputText("", 0);
                        passwdEdit.setText("");
                        passwdEdit.setInputText("", 0);
                        loginHintText.setVisibility(View.GONE);
                        loginTimeHintText.setVisibility(View.GONE);
                        registCodeLayout.setVisibility(View.GONE);
                    }
                    default:
                        break;
                }
                // Consuming the event here is also why the register button is absent from the
                // onClick switch.
                return true;
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        if(!e.d()){
            immersionBar.a(R.color.vip_title_bg);
        }
        immersionBar.a(titleLayout).b();
    }

    /**
     * Reads the saved number and fills the account field, masked when it has 11 characters. It
     * loads the matching head image and pattern-track setting, starts the greeting request, and
     * lets showLoginWay(0) choose the layout; fingerprint recognition starts at once when that
     * choice allows it.
     */
    @Override
    protected void initListener() {
        // 是否返回主页
        backHome = getIntent().getBooleanExtra("BACK_HOME", false);
        // 获取初始存储的账号
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        String mobileNoHide = "";
        if (!StringUtils2.isEmpty(mobileNo)) {
            // Keeps the first 3 and the last 4 characters and puts four asterisks between them.
            // For example, 12345678901 becomes 123****8901, still 11 characters, so the length
            // checks elsewhere pass. The "*" is how other methods recognise the saved account.
            if (mobileNo.length() == 11) {
                mobileNoHide = mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4);
                //设置隐藏文本，传入的是隐藏的字符串
                accountEdit.setInputText(mobileNoHide, mobileNoHide.length());
            } else {
                accountEdit.setInputText(mobileNo, mobileNo.length());
            }

            String headPictureString = SessionManager.getInstance().getHeadImage(activity, mobileNo);
            //如果取到了
            if (!StringUtils2.isEmpty(headPictureString)) {
                Bitmap headPicture = BitmapUtils.decodeBase64(headPictureString);
                headImage.setImageBitmap(headPicture);
            } else {
                //取到为空，显示logo图标
                headImage.setImageResource(R.drawable.vip_login_logo_icon);
            }

            // The per-number pattern-track setting defaults to "true" when nothing is stored, so
            // the drawn trace is visible unless it was turned off for this number.
            if (SecurePrefs.getPrefString(mobileNo + AppConfig.PATTERN_TRACK_KEY, "true").equals("true")) {
                lockPatternView.showPatternTrack(true);
            } else
                lockPatternView.showPatternTrack(false);
        }

        // 显示登录问候语
        loadGreeting(mobileNoHide);
        // Position 0 never equals loginType, which is always 1, 2 or 3, so the automatic choice
        // always runs. It must come after the account field is filled, because it compares that
        // text with the saved number.
        showLoginWay(0);

        // 有指纹，立即启动指纹识别
        if (fingerprintAvailable) {
            showFingerprintLogin();
        }
    }

    public void clearAccountInput() {
        accountEdit.setText("");
        accountEdit.setInputText("", 0);
    }

    public void clearPasswordInput() {
        passwdEdit.setText("");
        passwdEdit.setInputText("", 0);
    }

    /**
     * Clears the dynamic menu in SessionManager on the way out and, when opened with BACK_HOME,
     * marks the home guide as shown; the back button in onClick does the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
        if (backHome) {
            SessionManager.getInstance().setHomeGuideShown(true);
        }

        finish();
    }

    /**
     * Each guarded case compares the current time with lastClickTime17 and always stores the new
     * time, even when it rejects the tap. For example, with taps at 0, 800 and 1500 ms, only the
     * first is handled: 800 is within 1000 of 0, and 1500 is within 1000 of 800.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回按钮
            case R.id.rlBackVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                if (backHome) {
                    SessionManager.getInstance().setHomeGuideShown(true);
                }
                finish();
                break;
            // 忘记密码3按钮点击监听
            case R.id.tvForgetPwd3Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                // Forgetting the gesture blanks the stored pattern status for the saved number
                // only when it was "ACTIVE", then lets showLoginWay(0) choose again. The gesture
                // flag itself comes from the device-bound check, not from this status.
                String mobileNo = SessionManager.getInstance().getMobileNo(activity);
                if (!StringUtils2.isEmpty(mobileNo)) {
                    String key = mobileNo + AppConfig.PATTERN_STATUS_KEY;
                    if (SecurePrefs.getPrefString(key, "").equals("ACTIVE")) {
                        //将手势信息置空
                        SecurePrefs.putEncryptedString(key, "");
                    }
                }
                showLoginWay(0);
                break;
            // 更多3按钮点击监听
            case R.id.tvMore3Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                showLoginWayMenu();
                break;
            // 指纹图标点击监听
            case R.id.ivFingerIconVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                showFingerprintLogin();
                break;
            // 忘记密码2按钮点击监听
            case R.id.tvForgetPwd2Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                //判断网络
                if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    showTip("网络异常，请检查网络连接");
                    break;
                }
                // Both forget-password entries blank the home title before opening the same web
                // page, and both require a network connection first.
                SessionManager.getInstance().setHomeTitle("");
                openForgetPassword();
                break;
            // 更多2按钮点击监听
            case R.id.tvMore2Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                showLoginWayMenu();
                break;
            // 清除手机号图标点击监听
            case R.id.ivClearPhoneVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                clearAccountInput();
                break;
            // 清除密码图标点击监听
            case R.id.ivClearPwdVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                clearPasswordInput();
                break;
            // 获取验证码图标点击监听
            case R.id.ivGetCodeVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                refreshCaptcha();
                break;
            // 登录按钮点击监听
            case R.id.btnLoginVip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                //判断网络
                if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    showTip("网络异常，请检查网络连接");
                    break;
                }
                attemptLogin();
                break;
            // 忘记密码1按钮点击监听
            case R.id.tvForgetPwd1Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                //判断网络
                if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    showTip("网络异常，请检查网络连接");
                    break;
                }
                SessionManager.getInstance().setHomeTitle("");
                openForgetPassword();
                break;
            // 更多1按钮点击监听
            case R.id.tvMore1Vip:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime17) < 1000) {
                    lastClickTime17 = currentClickTime;
                    break;
                }
                lastClickTime17 = currentClickTime;
                showLoginWayMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetForm();
    }

    /**
     * Coming back after the home guide was marked shown closes this screen. Otherwise, if another
     * screen changed the saved account, the masked number, head image and pattern-track setting
     * are reloaded the same way initListener does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
        } else if (SessionManager.getInstance().isAccountChanged()) {
            // 重新加载保存的账号
            String mobileNo = SessionManager.getInstance().getMobileNo(activity);
            // The change flag is cleared before the reload, so the reload happens only once per
            // change.
            SessionManager.getInstance().setAccountChanged(false);
            if (!StringUtils2.isEmpty(mobileNo)) {
                if (mobileNo.length() == 11) {
                    String mobileNoHide = mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4);
                    accountEdit.setInputText(mobileNoHide, mobileNoHide.length());
                } else {
                    accountEdit.setInputText(mobileNo, mobileNo.length());
                }

                String headPictureString = SessionManager.getInstance().getHeadImage(activity, mobileNo);
                if (!StringUtils2.isEmpty(headPictureString)) {
                    Bitmap headPicture = BitmapUtils.decodeBase64(headPictureString);
                    headImage.setImageBitmap(headPicture);
                } else {
                    headImage.setImageResource(R.drawable.vip_login_logo_icon);
                }

                if (SecurePrefs.getPrefString(mobileNo + AppConfig.PATTERN_TRACK_KEY, "true").equals("true")) {
                    lockPatternView.showPatternTrack(true);
                } else
                    lockPatternView.showPatternTrack(false);
            }
        }
    }

    /**
     * Passes the received message, together with the focused view, to ScreenShotManager to capture
     * the screen.
     */
    @Override
    protected void onMessageReceived(String message) {
        ScreenShotManager.getInstance().captureScreen(activity, getCurrentFocus(), message);
    }

    private void openForgetPassword() {
        openWebPage("page/forgetPassword/forget_main.html");
    }

    /**
     * Validates the form, shows the loading dialog, encrypts the password and records the last
     * account, then continues either through checkCaptcha or straight to executeLogin with
     * LOGIN_TYPE "1".
     */
    private void attemptLogin() {
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        if (!StringUtils2.isEmpty(mobileNo)) {
            account = accountEdit.getRealText().toString().trim();
            // A masked input stands for the saved number, so the saved number replaces it;
            // unmasked input is used as typed.
            if (account.contains("*")) {
                account = mobileNo;
            }
        } else {
            account = accountEdit.getRealText().toString().trim();
        }
        // When the account row is visible, the raw input wins over the substitution above.
        if (accountLayout.getVisibility() == View.VISIBLE) {
            account = accountEdit.getRealText().toString().trim();
        }
        // Checks run in order and stop at the first failure: account empty, fewer than 11
        // characters in the raw input, rejected by AccountValidator, password empty, shorter than
        // 6, longer than 20. The masked 11-character form passes the length check.
        String password = passwdEdit.getRealText().toString().trim();

        // 检测用户名/手机号和密码是否正确填写
        if (StringUtils2.isEmpty(account)) {
            showTip(getString(R.string.login_acc_cannot_empty));
        } else if (accountEdit.getRealText().toString().length() < 11) {
            showTip(getString(R.string.login_acc_cannot_length));
        } else if (!AccountValidator.isValidAccount(account)) {
            showTip(getString(R.string.login_acc_cannot_short));
        } else if (StringUtils2.isEmpty(password)) {
            showTip(getString(R.string.login_pwd_cannot_empty));
        } else if (password.length() < 6) {
            showTip(getString(R.string.login_pwd_cannot_short));
        } else if (password.length() > 20) {
            showTip(getString(R.string.login_pwd_cannot_long));
        } else {
            // The captcha is checked only while its row is visible; an empty entry or one shorter
            // than 4 characters returns before any dialog is shown.
            if (registCodeLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isEmpty(codeEdit.getRealText().toString().trim())) {
                    showTip(getString(R.string.login_ckc_cannot_empty));
                    return;
                } else if (codeEdit.getRealText().toString().trim().length() < 4) {
                    showTip(getString(R.string.login_ckc_cannot_short));
                    return;
                }
            }

            // 显示进度条
            progressDialog = LoadingDialog.showLoading(this);
            // loginDone is reset only when a dialog was obtained, since it only controls whether
            // that dialog is dismissed later.
            if (progressDialog != null) {
                loginDone = false;
                progressDialog.show();
            }

            // 密码加密
            encryptedPassword = CryptoUtil.encryptPassword(MyApplication.getInstance(), password);
            // The password is encrypted before any request, and encryptedPassword must be set here
            // because executeLogin and checkLoginPassword read the field, not a parameter.
            SessionManager.getInstance().setLastAccount(account);

            String captcha = codeEdit.getRealText().toString().trim();
            // 验证码校验
            if (registCodeLayout.getVisibility() == View.VISIBLE) {
                // With the captcha row shown, login waits for the server's captcha check;
                // otherwise executeLogin gets an empty first argument and isValidateCode false, so
                // no CAPTCHA field is sent.
                checkCaptcha(captcha);
            } else {
                // 无验证码则直接登录
                executeLogin("", false, "1", "");
            }
        }
    }

    /**
     * 检测验证码是否输入正确
     */
    private void checkCaptcha(final String captcha) {
        // Asks the server whether the typed captcha is valid. A true validateResult continues into
        // executeLogin with the same captcha, and a false one shows a message, loads a new image
        // and clears the field.
        ServiceRequest serviceRequest = new ServiceRequest("loginService/getCaptchaStatus");

        serviceRequest.put("CAPTCHA", captcha);

        String requestId = CryptoUtil.generateKey();
        HttpHelper.requestWithContext(this, PathConfig.internalPath("channel/http.do"),
                serviceRequest, new JsonResponseHandler<Map>(Map.class, requestId) {

                    @Override
                    public void onFailure(int error, String message) {
                        if (!StringUtils2.isEmpty(message)) {
                            showTip(message);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    // Left empty, so on a valid captcha the loading dialog stays up for
                    // executeLogin, whose callbacks dismiss it.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Map response) {
                        // The value is cast straight to Boolean, so the response map must contain
                        // validateResult.
                        if ((Boolean) response.get("validateResult")) {
                            executeLogin(captcha, true, "1", "");
                        } else {
                            String message = getResult().getMessage();
                            if (!StringUtils2.isEmpty(message)) {
                                showTip(message);
                            } else {
                                showTip("验证码错误，请核对后重新输入");
                            }
                            // A rejected captcha cannot be retried, so a fresh image is fetched
                            // and the input is emptied before the dialog closes.
                            refreshCaptcha();
                            if (registCodeLayout.getVisibility() == View.VISIBLE) {
                                codeEdit.setInputText("", 0);
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, requestId);
    }

    /**
     * Loads the captcha image asynchronously through CaptchaLoader. On failure the reload picture
     * is shown, and tapping codeImage calls this method again.
     */
    private void refreshCaptcha() {
        captchaUrl = PathConfig.internalPath("CaptchaServlet");

        CaptchaLoader.getInstance().load(captchaUrl, new CaptchaLoader.CaptchaCallback() {
            @Override
            public void onError(String url, int error, String message) {
                // 加载失败时显示刷新图标
                codeImage.setImageResource(R.drawable.code_reload_press);
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                codeImage.setImageBitmap(bitmap);
            }
        });

        captchaUrl = "";
    }

    /**
     * 执行登录请求
     */
    private void executeLogin(String pwd, final boolean isValidateCode, final String loginWay, final String code) {
        // Builds and posts the login request for all three methods. loginWay "2" sends the
        // fingerprint time, "3" sends the gesture hash and stored customer number, and anything
        // else sends PWD. The first argument is sent as CAPTCHA only when isValidateCode is true.
        ServiceRequest serviceRequest = new ServiceRequest("loginService/executeLogin");

        String requestId = CryptoUtil.generateKey();
        // Falls back to DeviceInfo's unique id when no IMEI is returned, so CLIENT_NO is not empty
        // for that reason.
        String deviceId = DeviceInfo.getImei(activity);
        if (StringUtils2.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getUniqueId(activity);
        }

        // Repeats the account choice of attemptLogin: unmasked input replaces the saved number,
        // and with no saved number the input is used. This lets fingerprint and gesture logins,
        // which skip attemptLogin, still set account.
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        if (!StringUtils2.isEmpty(mobileNo)) {
            String inputAccount = accountEdit.getRealText().toString().trim();
            if (!inputAccount.contains("*")) {
                mobileNo = inputAccount;
            }
        } else {
            mobileNo = accountEdit.getRealText().toString().trim();
        }
        account = mobileNo;
        // Clearing the initialized flag only when the last attempt was marked as activation, then
        // resetting activateFlag, keeps a previous attempt from leaking into this one.
        if ("1".equals(activateFlag)) {
            SessionManager.getInstance().setInitialized(false);
        }
        activateFlag = "0";

        // 根据本地账号列表判断该账号是否为激活状态
        savedAccounts = SessionManager.getInstance().getActiveNameList(activity);
        // A match anywhere in the saved list sets activateFlag to "1" and initialized to true;
        // with no match both keep the values just set above.
        if (savedAccounts.size() > 0) {
            String[] accountArray = new String[savedAccounts.size()];
            for (int i = 0; i < savedAccounts.size(); i++) {
                accountArray[i] = savedAccounts.get(i);
            }
            for (int i = 0; i < savedAccounts.size(); i++) {
                if (account.equals(accountArray[i])) {
                    activateFlag = "1";
                    SessionManager.getInstance().setInitialized(true);
                }
            }
        }

        String deviceType = DeviceInfo.getModel(activity);
        // Rooted devices are reported as "1" and others as "0".
        String rootFlag = "0";
        if (DeviceInfo.isRooted()) {
            rootFlag = "1";
        }

        String wifiFlag = DeviceInfo.getNetworkType(activity);
        String version = DeviceInfo.getAppVersion(activity);
        // Coordinates default to "0" when none are stored.
        String x_line = SecurePrefs.getPrefString("longitude", "0");
        String y_line = SecurePrefs.getPrefString("latitude", "0");

        serviceRequest.put("CLIENT_ROOT_FLAG", rootFlag);//手机是否root
        serviceRequest.put("CLIENT_WIFI_FLAG", wifiFlag);//网络类型
        serviceRequest.put("APP_VERSION", version);//当前客户应用版本
        serviceRequest.put("X_LINE", x_line);//客户端X坐标
        serviceRequest.put("Y_LINE", y_line);//客户端Y坐标
        serviceRequest.put("MOBILE", mobileNo);
        serviceRequest.put("CLIENT_NO", deviceId);
        serviceRequest.put("CLIENT_VER", "5");
        serviceRequest.put("IS_ACTIVATE", activateFlag);
        serviceRequest.put("CLIENT_OS", "A");//客户端系统
        serviceRequest.put("CLIENT_TYPE", "A");
        serviceRequest.put("CLIENT_INFO", deviceType);
        serviceRequest.put("APP_TYPE", AppConfig.SHARED_PREFS_NAME);
        serviceRequest.put("LOGIN_TYPE", loginWay);
        // Only the captcha path passes true, so password logins without the captcha row and all
        // fingerprint and gesture logins omit CAPTCHA.
        if (isValidateCode) {
            serviceRequest.put("CAPTCHA", pwd);
        }

        // Gesture login sends the customer number stored under CUST_NO_KEY plus this number, which
        // the success branch below writes, so it is empty until a first successful login for that
        // number.
        if (loginWay.equals("2")) {
            serviceRequest.put("IS_CHECKPWD", "0");
            serviceRequest.put("FINGER_TIME", SecurePrefs.getPrefString(mobileNo + AppConfig.FINGER_STATUS_KEY + "_TIME", ""));
        } else if (loginWay.equals("3")) {
            serviceRequest.put("GESTURE", code);
            serviceRequest.put("CustomNO", SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY + mobileNo, ""));
        } else {
            serviceRequest.put("PWD", encryptedPassword);
        }

        // Captured as final so the success callback stores the customer number under the number
        // actually sent, even if the account field changes afterwards.
        final String loginAccount = mobileNo;
        HttpHelper.requestWithContext(this, PathConfig.internalPath("channel/http.do"),
                serviceRequest, new JsonResponseHandler<UserInfoVo>(UserInfoVo.class, requestId) {

                    @Override
                    public void onFailure(int error, String message) {

                        // 清空密码和验证码输入框
                        passwdEdit.setInputText("", 0);
                        codeEdit.setInputText("", 0);

                        // Each listed error code clears a different stored state for the account:
                        // 101001 the fingerprint status, 101003 and 101004 the pattern status,
                        // 101005 both. 101004 then forces the password layout, and the others let
                        // showLoginWay re-choose. Other codes change no stored state.
                        if (error == 101001) {
                            // 清除指纹登录状态
                            SecurePrefs.putEncryptedString(account + AppConfig.FINGER_STATUS_KEY, "");
                            showLoginWay(0);
                        } else if (error == 101003) {
                            // 清除手势登录状态
                            SecurePrefs.putEncryptedString(account + AppConfig.PATTERN_STATUS_KEY, "");
                            showLoginWay(0);
                        } else if (error == 101004) {
                            // 清除手势登录状态并切换到密码登录
                            SecurePrefs.putEncryptedString(account + AppConfig.PATTERN_STATUS_KEY, "");
                            showLoginWay(1);
                        } else if (error == 101005) {
                            // 清除指纹和手势登录状态
                            SecurePrefs.putEncryptedString(account + AppConfig.FINGER_STATUS_KEY, "");
                            SecurePrefs.putEncryptedString(account + AppConfig.PATTERN_STATUS_KEY, "");
                            showLoginWay(0);
                        }

                        if (!StringUtils2.isEmpty(message)) {
                            // With a message, error 101006 opens the unbind dialog instead of the
                            // tip; without one, a generic tip is shown.
                            if (error == 101006) {
                                showUnbindDialog(message);
                            } else {
                                showTip(message);
                            }
                        } else {
                            showTip("登录失败，请稍候重试");
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Every failure marks the session as logged out, whichever method was
                        // used.
                        SessionManager.getInstance().updateLoginState(false);

                        // incrementAndGet returns at least 1, so the captcha row appears after the
                        // first failed password login. IS_LOCKED keeps it required on later
                        // screens until a successful login clears it.
                        if (loginWay.equals("1") && loginFailCount.incrementAndGet() >= 1) {
                            registCodeLayout.setVisibility(View.VISIBLE);
                            refreshCaptcha();
                            //密码登录失败后需要输入验证码
                            AppConfig.IS_LOCKED = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Always re-enables the pattern view that onPatternDetected disabled. The
                        // dialog is closed here unless loginDone is true, meaning
                        // checkLoginPassword is still running. With a valid session, logs are
                        // uploaded, and auto-login sessions close the screen.
                        lockPatternView.setEnabled(true);
                        if (progressDialog != null) {
                            if (!loginDone) {
                                progressDialog.dismiss();
                            }
                        }
                        if (SessionManager.getInstance().isSessionValid()) {
                            UserLog.uploadLogs(activity);

                            if (SessionManager.getInstance().isAutoLogin()) {
                                finish();
                            }
                        }
                    }

                    // Stores the user info and device settings, then picks exactly one follow-up:
                    // a risk page, an early close for auto-login, a binding page, a forced
                    // password change page, a transaction password page, or checkLoginPassword.
                    // Each web page branch closes this screen through finishWithDelay.
                    @Override
                    public void onSuccess(UserInfoVo response) {
                        // 登录成功
                        AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
                        // 登录成功后不再需要验证码
                        AppConfig.IS_LOCKED = false;
                        //保存全局变量
                        SessionManager.getInstance().saveUserInfo(response);
                        //清空注册用户名
                        SessionManager.getInstance().saveRegistName(activity, "");
                        // 保存登录用户名
                        boolean isSave = false;
                        // Fingerprint and gesture logins always save the account name; password
                        // logins save it only when the checkbox is ticked.
                        if (!StringUtils2.isEmpty(loginWay) && (loginWay.equals("2") || loginWay.equals("3"))) {
                            isSave = true;
                        } else {
                            isSave = saveCheckBox.isChecked();
                        }
                        SessionManager.getInstance().saveLoginName(activity, account, isSave);

                        // The menu group id from the response filters the dynamic menu before any
                        // follow-up page opens.
                        DynamicMenuManage.sharedDynamicMenuManage(activity).addMenuGroupFilter(response.getMENU_GRP_ID());

                        SessionManager.getInstance().updateLoginState(true);
                        // Auto-login is true only when CUST_TYPE equals "99"; that flag drives the
                        // early close in this method and the finish in onFinish.
                        SessionManager.getInstance().setAutoLogin(response.getCUST_TYPE().equals("99"));
                        // QZKHDJ "3" or "9" turns push on. Any other value turns it off and also
                        // sets skin type "1" when SessionManager reports the permission.
                        if (response.getQZKHDJ().equals("3") || response.getQZKHDJ().equals("9")) {
                            SessionManager.getInstance().setPushEnabled(true);
                        } else {
                            SessionManager.getInstance().setPushEnabled(false);
                            if (SessionManager.getInstance().hasPermission(activity)) {
                                SessionManager.getInstance().setSkinType(activity, "1");
                            }
                        }
                        // 客户开户时间
                        SecurePrefs.putEncryptedString(AppConfig.ACCOUNT_REGIST_DATE_KEY, response.getLOGINDATE());
                        // 系统日期
                        SecurePrefs.putEncryptedString(SessionManager.getInstance().loadLoginName(VipLoginActivity.this) + "CURRENT_DATE",
                                response.getSYSTEM_DATE());
                        // The customer number is kept both globally and per mobile number; gesture
                        // logins read the per-number copy as CustomNO.
                        SecurePrefs.putEncryptedString(AppConfig.PSBC_CUST_NO_KEY, response.getCUST_NO());
                        SecurePrefs.putEncryptedString(AppConfig.CUST_NO_KEY + loginAccount, response.getCUST_NO());
                        // A risk state of "2" takes priority over every other branch. The risk
                        // page URL carries the risk type, app type, initialized flag and bind
                        // status as query parameters.
                        if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getRiskState())
                                && SessionManager.getInstance().getUserInfo().getRiskState().equals("2")) {
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/person/loginRiskValidation/loginRiskValidation.html?riskType=" +
                                    SessionManager.getInstance().getUserInfo().getRiskType() + "&APP_TYPE=" +
                                    AppConfig.APP_TYPE + "&isActive=" + SessionManager.getInstance().isInitialized()
                                    + "&isBind=" + SessionManager.getInstance().getUserInfo().getBIND_STATUS());
                            finishWithDelay();
                        } else if (SessionManager.getInstance().isAutoLogin()) {
                            SessionManager.getInstance().setSkinType(activity, "1");
                            finishWithDelay();
                        } else {
                            // 发送登录成功通知
                            EventPoster.postLoginSuccess();

                            // Only this non-risk, non-auto-login path posts the login-success
                            // event. CUST_TYPE "01" additionally marks the session as logged in.
                            String custType = SessionManager.getInstance().getUserInfo().getCUST_TYPE();
                            if (!StringUtils2.isEmpty(custType) && custType.equals("01")) {
                                SessionManager.getInstance().setLoggedIn(true);
                            }

                            // 判断是否需要展示设备绑定页面
                            if (!SessionManager.getInstance().isInitialized()) {
                                SessionManager.getInstance().setMenuVisible(true);
                                openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                                finishWithDelay();
                            } else {
                                // The device-binding page opens either when the account was not
                                // found in the local active list or when BIND_STATUS is "0".
                                if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                                    SessionManager.getInstance().setMenuVisible(true);
                                    openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                                    finishWithDelay();
                                } else {
                                    // From here the user info is checked for null before
                                    // LOGON_RESULT and TRAN_PWD_FLAG are read; a "0" in either
                                    // opens the matching password page with CLIENT_FLAG=1.
                                    activateFlag = "0";
                                    // 判断是否需要展示强制修改密码页面
                                    if ((SessionManager.getInstance().getUserInfo()) != null
                                            && "0".equals(SessionManager.getInstance().getUserInfo().getLOGON_RESULT())) {
                                        String targetUrl = "page/person_set/login_pwd_upd.html" + "?CLIENT_FLAG=1";
                                        SessionManager.getInstance().setMenuVisible(true);
                                        openWebPage(targetUrl);
                                        finishWithDelay();
                                    } else {
                                        // 判断是否需要展示修改交易密码页面
                                        if ((SessionManager.getInstance().getUserInfo()) != null
                                                && "0".equals(SessionManager.getInstance().getUserInfo().getTRAN_PWD_FLAG())) {
                                            String targetUrl = "page/person_set/trans_pwd_set.html" + "?CLIENT_FLAG=1";
                                            SessionManager.getInstance().setMenuVisible(true);
                                            openWebPage(targetUrl);
                                            finishWithDelay();
                                        } else {
                                            // 登录成功（完成）
                                            loginDone = true;

                                            // loginDone is set just before, so the dismiss below
                                            // is skipped and the loading dialog stays up until
                                            // checkLoginPassword's callbacks close it.
                                            checkLoginPassword(activity);

                                            lockPatternView.setEnabled(true);
                                            if (progressDialog != null) {
                                                if (!loginDone) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            // The same session check as onFinish; an auto-login
                                            // session cannot reach this branch, so in practice
                                            // only the log upload applies here.
                                            if (SessionManager.getInstance().isSessionValid()) {
                                                UserLog.uploadLogs(activity);

                                                if (SessionManager.getInstance().isAutoLogin()) {
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, requestId);
    }

    /**
     * 校验当前登录密码
     */
    private void checkLoginPassword(final Context context) {
        // Sends encryptedPassword and the stored transfer-limit flag, and may redirect to a
        // password change or device validation page. Every outcome that reaches a decision closes
        // this screen with finishWithDelay; a null response only dismisses the dialog in onFinish.
        ServiceRequest serviceRequest = new ServiceRequest("systemService/getCheckUserLoginPwd");

        serviceRequest.put("MM", encryptedPassword);

        // The limit flag is read under the saved mobile number plus "TRANSFER_LIMIT" and defaults
        // to "0".
        serviceRequest.put("limitFlag", SecurePrefs.getSecure(SessionManager.getInstance().getMobileNo(activity) + "TRANSFER_LIMIT", "0"));


        String requestId = CryptoUtil.generateKey();
        HttpHelper.requestWithContext(this, PathConfig.internalPath("channel/http.do"),
                serviceRequest, new JsonResponseHandler<PasswordCheckVo>(PasswordCheckVo.class, requestId) {

                    // A failed check closes the screen without any extra page, as the other
                    // non-redirect outcomes do.
                    @Override
                    public void onFailure(int error, String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finishWithDelay();
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(PasswordCheckVo response) {
                        // MMJYBZ "1" forces the login password change page with CLIENT_FLAG=1 and
                        // stops there. Any other value goes on to the message and device
                        // validation checks.
                        if (response != null) {
                            //需要修改登录密码
                            if ("1".equals(response.getMMJYBZ())) {
                                String targetUrl = "page/person_set/login_pwd_upd.html" + "?CLIENT_FLAG=1";
                                SessionManager.getInstance().setMenuVisible(true);
                                openWebPage(targetUrl);
                                finishWithDelay();
                            } else {
                                // Only MMJYBZ "2" touches messages. MMXGBZ "2" sets the
                                // credit-card flag and clears any user message; otherwise a
                                // non-empty message from the response is stored.
                                if ("2".equals(response.getMMJYBZ())) {
                                    if ("2".equals(response.getMMXGBZ())) {
                                        SessionManager.getInstance().setCreditCardShown(true);
                                        SessionManager.getInstance().setUserMessage(null);
                                    } else {
                                        UserMessageVo messageVo = response.getMessage();
                                        if (null != messageVo && !StringUtils2.isEmpty(messageVo.getMESSAGE())) {
                                            SessionManager.getInstance().setUserMessage(messageVo);
                                        }
                                    }
                                }
                                // SERVICE_ROOT_VALIDATE "1" opens the device validation page
                                // before closing; either way the screen finishes.
                                if ("1".equals(SessionManager.getInstance().getUserInfo().getSERVICE_ROOT_VALIDATE())) {
                                    SessionManager.getInstance().setMenuVisible(true);
                                    openWebPage("page/more/equipment_pinless/equipment_validate.html");
                                    finishWithDelay();
                                } else {
                                    finishWithDelay();
                                }
                            }
                        }
                    }
                }, requestId);
    }

    /**
     * Posts the dismiss and finish 50 ms later on the handler's looper, so the caller's code, such
     * as the startActivity for a web page, runs before this activity closes.
     */
    private void finishWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                finish();
            }
        }, 50);
    }

    /**
     * Every web page opened here goes to WebViewActivity with the relative path in the "URL"
     * extra.
     */
    private void openWebPage(String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", targetUrl);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The dialog is shown only while the activity is not finishing. The confirm listener is set on
     * every call, so the shared dialog always closes itself on confirm.
     */
    private void showTip(String message) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setConfirmText("确 定");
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
     * Reuses one confirm dialog. "去解绑" dismisses it and opens the unbind page; the other button
     * only dismisses.
     */
    private void showUnbindDialog(String message) {
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(activity);
        }
        unbindDialog.setTitle("温馨提示");
        unbindDialog.setMessage(message);
        unbindDialog.setButtons("去解绑", "取消");
        if (!activity.isFinishing()) {
            unbindDialog.show();
        }
        unbindDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                unbindDialog.dismiss();
                openWebPage("page/equipment_unBind/equipment_unBind.html");
            }

            @Override
            public void onCancel() {
                unbindDialog.dismiss();
            }
        });
    }

    /**
     * 重置登录界面
     */
    private void resetForm() {
        // Called from onDestroy. It empties all three secure fields through both setters, the two
        // account labels, and the account and encrypted password held in memory.
        accountEdit.setText("");
        accountEdit.setInputText("", 0);
        passwdEdit.setText("");
        passwdEdit.setInputText("", 0);
        codeEdit.setText("");
        codeEdit.setInputText("", 0);
        fingerLoginAccountText.setText("");
        patternLoginAccountText.setText("");
        account = "";
        encryptedPassword = "";
    }

    /**
     * loginName is the masked saved number, or empty when no 11-digit number is saved. On success
     * the greeting depends on the server hour and the day count; on failure a fixed welcome is
     * shown and the day line is hidden.
     */
    private void loadGreeting(final String loginName) {
        // 获取当前系统时间
        ServiceRequest serviceRequest = new ServiceRequest("sysDateService/getSysDateResult");
        String requestId = CryptoUtil.generateKey();
        HttpHelper.requestWithContext(this, PathConfig.internalPath("channel/http.do"), serviceRequest,
                new JsonResponseHandler<CurrentTimeVo>(CurrentTimeVo.class, requestId) {

                    @Override
                    public void onFailure(int error, String message) {
                        // The fingerprint label gets the bare name here, while on success it gets
                        // the full greeting.
                        String nameHint = loginName + "，欢迎回来！";
                        loginHintText.setText(nameHint);
                        loginTimeHintText.setVisibility(View.GONE);
                        fingerLoginAccountText.setText(loginName);
                        patternLoginAccountText.setText(nameHint);
                    }

                    @Override
                    public void onSuccess(CurrentTimeVo response) {
                        // 获取当前系统时间
                        String currentDate = response.getCUR_DATE().replace("-", "");
                        // CUR_DATE has its dashes removed so it matches the yyyyMMdd pattern used
                        // by daysBetween.
                        String currentTime = response.getCUR_TIME();
                        // 设置问候语
                        String nameHint = buildGreeting(loginName, currentTime);
                        loginHintText.setText(nameHint);
                        // 设置问候语下显示与银行相识天数
                        String loginDate = SecurePrefs.getSecure(AppConfig.ACCOUNT_REGIST_DATE_KEY);
                        // The registration date is the one executeLogin's success branch stores
                        // from LOGINDATE; before any successful login it is empty and the count
                        // shows 0.
                        loginTimeHintText.setText("您与邮储已相识" + daysBetween(loginDate, currentDate) + "天啦！");
                        fingerLoginAccountText.setText(nameHint);
                        patternLoginAccountText.setText(nameHint);
                    }
                }, requestId);
    }

    /**
     * 计算开户时间距当前时间天数，精确到天
     *
     * @param loginDate    开户时间,格式为yyyyMMdd
     * @param currentDate  当前时间，格式为yyyyMMdd
     * @return 相差天数（含当天），开户时间为空或解析失败时为0
     */
    public long daysBetween(String loginDate, String currentDate) {
        // Returns 0 when loginDate is empty or either date fails to parse; otherwise both strings
        // are parsed as yyyyMMdd in the default time zone.
        long day = 0;
        if (!StringUtils2.isEmpty(loginDate)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                Date loginDateFormat = format.parse(loginDate);
                // Whole-day difference plus one, so the start day counts. For example, a loginDate
                // two days before currentDate gives 2 days of milliseconds / 86400000 = 2, plus 1
                // = 3; the same date on both sides gives 1.
                day = (format.parse(currentDate).getTime() - loginDateFormat.getTime()) / (24 * 60 * 60 * 1000L) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return day;
    }

    /**
     * 根据当前时间组合问候语
     */
    private String buildGreeting(String loginName, String currentTime) {
        // The hour comes from the first two characters, which must be digits; a string of one
        // character or less leaves it at 0.
        int hour = 0;

        if (currentTime.length() > 1) {
            hour = Integer.parseInt(currentTime.substring(0, 2));
        }

        // Hours 6 to 11 give the morning greeting and 12 to 17 the afternoon one; everything else,
        // including 0 to 5 and the fallback 0, gets the evening greeting. For example, "14" yields
        // the afternoon text.
        if (hour < 12 && hour >= 6) {
            return loginName + "，上午好！";
        } else if (hour < 18 && hour >= 12) {
            return loginName + "，下午好！";
        } else {
            return loginName + "，晚上好！";
        }
    }

    /**
     * Has three outcomes: the fingerprint dialog when the device supports it and has fingerprints
     * enrolled, a dialog that can open system settings when none are enrolled, or a notice when
     * unsupported.
     */
    private void showFingerprintLogin() {
        if (FingerprintChecker.isSupported(activity)) {
            // 已录入指纹时启动指纹识别
            if (FingerprintChecker.hasEnrolledFingerprints(activity)) {
                // A new dialog is created on each call and stored in fingerprintDialog.
                fingerprintDialog = new FingerprintDialog(activity, "Y");
                if (!activity.isFinishing()) {
                    fingerprintDialog.show();
                }
                fingerprintDialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
                    @Override
                    public void onResult(ResultCode resultCode) {
                        // Only SUCCESS starts a login; any other result leaves the dialog to the
                        // fingerprint code and sends nothing.
                        if (resultCode == ResultCode.SUCCESS) {
                            progressDialog = LoadingDialog.showLoading(activity);
                            if (progressDialog != null) {
                                loginDone = false;
                                progressDialog.show();
                            }
                            executeLogin("", false, "2", "");
                        }
                    }
                });
            } else {
                // 未录入指纹，提示并可跳转系统设置
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setMessage("请添加指纹后重新登录，或切换其他登录方式");
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setButtons("确定", "取消");
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // Opens the general system settings screen through the standard settings
                        // action string.
                        Intent i = new Intent("android.settings.SETTINGS");
                        activity.startActivity(i);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                if (!activity.isFinishing()) {
                    confirmDialog.show();
                }
            }
        } else {
            // 不支持指纹时提示
            final MessageDialog2 messageDialog = new MessageDialog2(activity);
            messageDialog.setMessage("当前设备不支持指纹登录功能或指纹功能未开启，请切换其他登录方式");
            messageDialog.setConfirmText("确定");
            messageDialog.setTitle("温馨提示");
            messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    messageDialog.dismiss();
                }
            });
            if (!activity.isFinishing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * 选择登录方式对话框
     */
    private void showLoginWayMenu() {
        // Decides whether the input is the saved account (masked, or equal to the saved number)
        // and then fills up to four entries with the other sign-in methods allowed for it and the
        // current loginType.
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        boolean isCurrentUser = false;
        // A masked field always counts as the saved user; otherwise the raw input must equal the
        // stored number.
        if (accountEdit.getRealText().toString().contains("*")) {
            isCurrentUser = true;
        } else {
            if (StringUtils2.isEmpty(mobileNo) || !mobileNo.equals(accountEdit.getRealText().toString())) {
                isCurrentUser = false;
            } else {
                isCurrentUser = true;
            }
        }

        // Entry views are looked up in the dialog layout, and their label text later decides the
        // action in switchLoginWay.
        final LoginWayDialog2 dialog = new LoginWayDialog2(this);
        final TextView loginWay1 = (TextView) dialog.findViewById(R.id.tvLoginWay1);
        final TextView loginWay2 = (TextView) dialog.findViewById(R.id.tvLoginWay2);
        final TextView loginWay3 = (TextView) dialog.findViewById(R.id.tvLoginWay3);
        final TextView loginWay4 = (TextView) dialog.findViewById(R.id.tvLoginWay4);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tvCancel);

        // 非保存的账号时只展示短信服务
        if (!isCurrentUser) {
            // For any other account only the SMS entry is shown, in the first slot, since
            // fingerprint and gesture need a saved, active account.
            loginWay1.setText("短信服务");
            loginWay1.setVisibility(View.VISIBLE);
            loginWay2.setVisibility(View.GONE);
            loginWay3.setVisibility(View.GONE);
            loginWay4.setVisibility(View.GONE);
        } else {
            // 根据当前登录方式展示其他可选的登录方式
            switch (loginType) {
                // From password login, fingerprint is offered before gesture, and SMS is always
                // last. With neither available only the first slot is used, for SMS.
                case 1:
                    // 有指纹登录和手势登录权限，第一个为指纹登录，第二个为手势登录，第三个为短信服务
                    if (fingerprintAvailable && gestureAvailable) {
                        loginWay2.setText("指纹登录");
                        loginWay3.setText("手势登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);

                    } else if (fingerprintAvailable) {
                        // 有指纹权限，展示指纹登录和短信服务
                        loginWay2.setText("指纹登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    } else if (gestureAvailable) {
                        // 有手势权限，展示手势登录和短信服务
                        loginWay2.setText("手势登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    } else {
                        // 无指纹和手势权限，展示短信服务
                        loginWay1.setText("短信服务");
                        loginWay1.setVisibility(View.VISIBLE);
                        loginWay2.setVisibility(View.GONE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.GONE);
                    }
                    break;
                // From fingerprint login, password login is always offered, with gesture first
                // when available.
                case 2:
                    // 有手势登录权限
                    if (gestureAvailable) {
                        loginWay2.setText("手势登录");
                        loginWay3.setText("密码登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);
                    } else {
                        // 无手势权限
                        loginWay2.setText("密码登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }
                    break;
                // Mirrors case 2 for gesture login: password is always offered, with fingerprint
                // first when available.
                case 3:
                    // 有指纹登录权限
                    if (fingerprintAvailable) {
                        loginWay2.setText("指纹登录");
                        loginWay3.setText("密码登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);
                    } else {
                        // 无指纹权限
                        loginWay2.setText("密码登录");
                        loginWay4.setText("短信服务");

                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Listeners are attached after show but before any user tap can reach them.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        // 登录方式1点击监听
        loginWay1.setOnClickListener(new View.OnClickListener() {
            // All four entries call switchLoginWay with their own view, so the action follows the
            // label text and not the slot position.
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay1, dialog);
            }
        });

        // 登录方式2点击监听
        loginWay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay2, dialog);
            }
        });

        // 登录方式3点击监听
        loginWay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay3, dialog);
            }
        });

        // 登录方式4点击监听
        loginWay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay4, dialog);
            }
        });

        // 取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 根据选中的登录方式切换界面
     */
    private void switchLoginWay(TextView view, Dialog dialog) {
        // Dispatches on the exact label strings set in showLoginWayMenu, so renaming a label there
        // without changing it here disables that entry. Choosing fingerprint also starts
        // recognition immediately.
        if (view.getText().equals("指纹登录")) {
            pswLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.VISIBLE);
            patternLoginLayout.setVisibility(View.GONE);
            loginType = 2;
            showFingerprintLogin();
        } else if (view.getText().equals("手势登录")) {
            pswLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.GONE);
            patternLoginLayout.setVisibility(View.VISIBLE);
            loginType = 3;
        } else if (view.getText().equals("密码登录")) {
            pswLoginLayout.setVisibility(View.VISIBLE);
            fingerLoginLayout.setVisibility(View.GONE);
            patternLoginLayout.setVisibility(View.GONE);
            loginType = 1;
        } else if (view.getText().equals("短信服务")) {
            // SMS only opens a web page; the layout and loginType are left unchanged.
            openWebPage("page/sms/index.html");
        }
        // The menu is closed after any choice, including an unmatched label.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 修改当前显示的登录方式
     *
     * @param position 指定登录方式
     *                 0：自动判断
     *                 1：密码登录 2：指纹登录 3：手势登录
     */
    private void showLoginWay(int position) {
        // 根据保存的账号判断指纹和手势登录是否可用
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);
        // The flags are recomputed before the layout is chosen, so case 0 sees fresh values. A
        // masked input or an exact match with the saved number counts as the saved account.
        if (accountEdit.getRealText().toString().contains("*")
                || (!StringUtils2.isEmpty(mobileNo) && mobileNo.equals(accountEdit.getRealText().toString()))) {
            if (SessionManager.getInstance().isAccountActive(this)) {
                fingerprintAvailable = true;
            } else {
                fingerprintAvailable = false;
            }
            if (SessionManager.getInstance().isDeviceBound(this)) {
                gestureAvailable = true;
            } else {
                gestureAvailable = false;
            }
        } else {
            // 非保存的账号不可使用指纹和手势登录
            fingerprintAvailable = false;
            gestureAvailable = false;
        }

        // A request for the type already shown does nothing beyond the flag update; 0 never
        // matches, so the automatic choice always runs.
        if (position != loginType) {
            switch (position) {
                case 1:
                    pswLoginLayout.setVisibility(View.VISIBLE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    patternLoginLayout.setVisibility(View.GONE);
                    loginType = 1;
                    break;
                case 2:
                    pswLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.VISIBLE);
                    patternLoginLayout.setVisibility(View.GONE);
                    loginType = 2;
                    break;
                case 3:
                    pswLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    patternLoginLayout.setVisibility(View.VISIBLE);
                    loginType = 3;
                    break;
                // Automatic choice prefers fingerprint, then gesture, then password.
                case 0:
                    if (fingerprintAvailable) {
                        // 有指纹登录权限，优先展示指纹登录
                        pswLoginLayout.setVisibility(View.GONE);
                        fingerLoginLayout.setVisibility(View.VISIBLE);
                        patternLoginLayout.setVisibility(View.GONE);
                        loginType = 2;
                    } else if (gestureAvailable) {
                        // 有手势登录权限
                        pswLoginLayout.setVisibility(View.GONE);
                        fingerLoginLayout.setVisibility(View.GONE);
                        patternLoginLayout.setVisibility(View.VISIBLE);
                        loginType = 3;
                    } else {
                        // 否则默认展示密码登录
                        pswLoginLayout.setVisibility(View.VISIBLE);
                        fingerLoginLayout.setVisibility(View.GONE);
                        patternLoginLayout.setVisibility(View.GONE);
                        loginType = 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    /**
     * 使用设定的手势登录
     *
     * @param pattern 手势
     */
    @Override
    public void onPatternDetected(final List<LockPatternView.Cell> pattern) {
        // Handles a finished pattern: patterns whose string is shorter than 4 characters are
        // rejected, and others are hashed with MD5 and sent as the gesture code in a LOGIN_TYPE
        // "3" login.
        String emailCharPattern = LockPatternView.patternToString(pattern);
        // The drawn pattern is cleared right away, whether it is accepted or not, so a retry
        // starts from a blank grid.
        lockPatternView.clearPattern();
        if (emailCharPattern.length() < 4) {
            showTip("至少连接4个点，请重新绘制");
        } else {
            // The view stays disabled while the request runs; executeLogin's onFinish turns it
            // back on.
            lockPatternView.setEnabled(false);
            try {
                progressDialog = LoadingDialog.showLoading(activity);
                if (progressDialog != null) {
                    loginDone = false;
                    progressDialog.show();
                }

                // 获得处理后的图案密码
                String patternCode = Md5Hasher.md5Hex(emailCharPattern);

                // The hex MD5 of the pattern string travels as GESTURE; the raw pattern is not
                // sent.
                executeLogin("", false, "3", patternCode);
            } catch (Exception e) {
                // If anything in the block throws, the loading dialog is closed and the pattern
                // view re-enabled so the user can draw again.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                lockPatternView.setEnabled(true);
            }
        }
    }

}
