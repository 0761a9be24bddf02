/*
 * Runs the login screen, which offers password login with an optional image captcha, fingerprint
 * login and gesture-pattern login, and shows one of three layouts at a time. initView binds the
 * views, initData attaches the listeners, and initListener restores the stored account in masked
 * form and lets showLoginLayout(0) pick a layout from that account's state. Each mode's login
 * request goes through doLogin. On success doLogin stores the user info in SessionManager, then
 * opens a follow-up web page, runs checkPwdStatus or closes. The modes share loginType, the two
 * enabled flags, loginAccount, encryptedPwd, progressDialog with keepProgress, and the static
 * failCount.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.AccountValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录页面
 */
public class LoginActivity extends YTBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {
    /** 标题布局 */
    private LinearLayout titleLayout;
    /** 返回 */
    private RelativeLayout backLayout;
    /** 头像 */
    private CircleImageView headImage;
    /** 输入法光标空出位置 */
    private View codeSpaceView;
    /** 密码登录布局 */
    private LinearLayout pswLoginLayout;
    /** 登录账号 */
    private YTSafeEditText accountEdit;
    /** 登录密码 */
    private YTSafeEditText pwdEdit;
    /** 验证码 */
    private YTSafeEditText codeEdit;
    /** 清除账号 */
    public ImageView accountClearIcon;
    /** 清除密码 */
    public ImageView clearPwdIcon;
    /** 验证码图片 */
    private ImageView captchaImage;
    /** 验证码布局 */
    private RelativeLayout registCodeLayout;
    /** 保存账号 */
    private CheckBox saveAccountBox;
    /** 登录 */
    private Button loginButton;
    /** 注册 */
    private Button registerButton;
    /** 忘记密码 */
    private TextView forgetPwdText1;
    /** 更多方式 */
    private TextView moreText1;
    /** 指纹登录布局 */
    private LinearLayout fingerLoginLayout;
    /** 登录账号 */
    private TextView fingerAccountText;
    /** 指纹 */
    private ImageView fingerIcon;
    /** 忘记密码 */
    private TextView forgetPwdText2;
    /** 更多方式 */
    private TextView moreText2;
    /** 手势登录布局 */
    private LinearLayout gestureLoginLayout;
    /** 登录账号 */
    private TextView patternAccountText;
    /** 手势锁 */
    private LockPatternView patternView;
    /** 忘记密码 */
    private TextView patternForgetPwdText;
    /** 更多方式 */
    private TextView patternMoreText;
    /** 加载等待 */
    private LoadingDialog progressDialog;
    /** 登录指纹弹框 */
    private FingerprintDialog fingerprintDialog;
    /** 保持对话框 */
    private boolean keepProgress;
    /** 手机号 */
    private String loginAccount = "";
    /** 是否已经激活 0 未激活 1 激活 */
    private String isActivate = "0";
    /** 登录密码加密 */
    private String encryptedPwd = "";
    /** 失败次数 */
    private static AtomicInteger failCount = new AtomicInteger(0);
    /** 保存账号列表 */
    private ArrayList<String> savedAccounts;
    /** 密码键盘是否已弹出 */
    private boolean pwdKeyboardShown = false;
    /** 指纹登录 */
    private boolean fingerprintEnabled = false;
    /** 手势登录 */
    private boolean gestureEnabled = false;
    /** 登录方式 1 密码登录 2 指纹登录 3 手势登录 */
    private int loginType = 1;
    /** 是否回首页 **/
    private boolean backHome = false;
    /** 提示框 **/
    private MessageDialog2 tipDialog = null;
    /** 提示框 **/
    private ConfirmDialog unbindDialog = null;

	@Override
	protected void onMessageReceived(String message) {
		// Forwards the received message, together with the view that currently has focus, to the
		// ScreenShotManager singleton for recording.
		ScreenShotManager.getInstance().recordScreen(activity, getCurrentFocus(), message);
	}
	
    @Override
    protected int getLayoutResId() {
        return R.layout.login;
    }


    @Override
    protected void initView() {
    	// A channel value of "2" hands the user to VipLoginActivity. finish() only schedules this
    	// activity's closing, so the view lookups below still run and the fields are still bound.
    	if ("2".equals(SessionManager.getInstance().getChannelInfo(this))) {
			Intent intent = new Intent(this,VipLoginActivity.class);
			startActivity(intent);
			finish();
		}
    	
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);

        backLayout = (RelativeLayout) findViewById(R.id.rlBack);

        headImage = (CircleImageView) findViewById(R.id.ivHead);

        codeSpaceView = findViewById(R.id.vCodeSpace);

        pswLoginLayout = (LinearLayout) findViewById(R.id.llPswLogin);

        accountEdit = (YTSafeEditText) findViewById(R.id.etAccount);

        pwdEdit = (YTSafeEditText) findViewById(R.id.etPasswd);

        codeEdit = (YTSafeEditText) findViewById(R.id.etCode);

        accountClearIcon = (ImageView) findViewById(R.id.ivClearPhone);

        clearPwdIcon = (ImageView) findViewById(R.id.ivClearPwd);

        captchaImage = (ImageView) findViewById(R.id.ivGetCode);

        registCodeLayout = (RelativeLayout) findViewById(R.id.rlRegistCode);

        // AppConfig.IS_LOCKED is a static flag. A failed password login sets it and a successful
        // login clears it, so a new login screen keeps asking for a captcha until some login
        // succeeds. refreshCaptcha loads the first image right away.
        if(AppConfig.IS_LOCKED){
            registCodeLayout.setVisibility(View.VISIBLE);
            refreshCaptcha();
        }else{
            registCodeLayout.setVisibility(View.GONE);
        }

        saveAccountBox = (CheckBox) findViewById(R.id.cbSave);

        loginButton = (Button) findViewById(R.id.btnLogin);

        registerButton = (Button) findViewById(R.id.btnRegister);

        forgetPwdText1 = (TextView) findViewById(R.id.tvForgetPwd1);

        moreText1 = (TextView) findViewById(R.id.tvMore1);

        fingerLoginLayout = (LinearLayout) findViewById(R.id.llFingerLogin);

        fingerAccountText = (TextView) findViewById(R.id.tvFingerLoginAccount);

        fingerIcon = (ImageView) findViewById(R.id.ivFingerIcon);

        forgetPwdText2 = (TextView) findViewById(R.id.tvForgetPwd2);

        moreText2 = (TextView) findViewById(R.id.tvMore2);

        gestureLoginLayout = (LinearLayout) findViewById(R.id.llPatternLogin);

        patternAccountText = (TextView) findViewById(R.id.tvPatternLoginAccount);

        patternView = (LockPatternView) findViewById(R.id.lockPatternLogin);

        patternForgetPwdText = (TextView) findViewById(R.id.tvForgetPwd3);

        patternMoreText = (TextView) findViewById(R.id.tvMore3);

        // codeSpaceView starts hidden. The password and captcha keyboards show it while they are
        // open and hide it again when they close.
        codeSpaceView.setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        // Every click listener here routes to onClick, which dispatches on the view id and applies
        // a shared one-second click guard.
        backLayout.setOnClickListener(this);

        accountClearIcon.setOnClickListener(this);

        clearPwdIcon.setOnClickListener(this);

        captchaImage.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        registerButton.setOnClickListener(this);

        forgetPwdText1.setOnClickListener(this);

        moreText1.setOnClickListener(this);

        fingerIcon.setOnClickListener(this);

        forgetPwdText2.setOnClickListener(this);

        moreText2.setOnClickListener(this);

        // A completed pattern is delivered to this activity's onPatternDetected, which starts a
        // gesture login.
        patternView.setOnPatternListener(this);

        patternForgetPwdText.setOnClickListener(this);

        patternMoreText.setOnClickListener(this);

        // The real text is read rather than the displayed text. A value containing "*" is the
        // masked stored account set by initListener or onResume, and for it the clear icon stays
        // hidden.
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils2.isEmpty(accountEdit.getRealText().toString())) {
                    accountClearIcon.setVisibility(View.GONE);
                } else {
                    if (accountEdit.getRealText().toString().contains("*")) {
                        accountClearIcon.setVisibility(View.GONE);
                    } else {
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Eleven characters is the full account length used throughout this class. When an
                // unmasked 11-character value is typed, the head image saved for that account is
                // shown if there is one. The password layout is then requested with
                // showLoginLayout(1), which also recomputes the fingerprint and gesture flags. Any
                // other length falls back to the default head image, and a masked 11-character
                // value changes nothing here.
                if (accountEdit.getRealText().toString().length() == 11) {
                    if (accountEdit.getRealText().toString().contains("*")) {
                        
                    } else {
                        // The saved head image is a string that BitmapUtils.decodeBase64 turns
                        // into a bitmap; an empty string means none was saved for the account.
                        String uuid = SessionManager.getInstance().getHeadImage(activity, accountEdit.getRealText().toString());
                        if (!StringUtils2.isEmpty(uuid)) {
                            Bitmap bm = BitmapUtils.decodeBase64(uuid);
                            headImage.setImageBitmap(bm);
                        } else {
                            headImage.setImageResource(R.drawable.login_view_icon);
                        }
                        showLoginLayout(1);
                    }
                } else {
                    headImage.setImageResource(R.drawable.login_view_icon);
                }
            }
        });

        // Losing focus always hides the clear icon; gaining focus shows it only for a non-empty,
        // unmasked account.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    accountClearIcon.setVisibility(View.GONE);
                } else {
                    if (!StringUtils2.isEmpty(accountEdit.getRealText().toString())) {
                        if (accountEdit.getRealText().toString().contains("*")) {
                            
                        } else {
                            accountClearIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        accountEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View v) {
                // Opening the keyboard on a masked account wipes the field, so a full account has
                // to be typed. Both setText and setInputText are called so that the displayed text
                // and the input text are reset together.
                if (accountEdit.getText().toString().contains("*") || accountEdit.getRealText().toString().contains("*")) {
                    accountEdit.setText("");
                    accountEdit.setInputText("",0);
                } else {
                    if (!StringUtils2.isEmpty(accountEdit.getText().toString())) {
                        accountClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onHide(View v, SafeKeyboardDialog.CloseAction action) {
                // The clear icon is hidden 200 ms after the keyboard closes, through a Handler
                // bound to the looper of the thread that runs this listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accountClearIcon.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-password icon simply follows whether the real password text is empty.
                if (StringUtils2.isEmpty(pwdEdit.getRealText().toString())) {
                    clearPwdIcon.setVisibility(View.GONE);
                } else {
                    clearPwdIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPwdIcon.setVisibility(View.GONE);
                } else {
                    if (!StringUtils2.isEmpty(pwdEdit.getRealText().toString())) {
                        clearPwdIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        pwdEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View v) {
                // pwdKeyboardShown is false whenever the keyboard was last closed, so every fresh
                // opening of the password keyboard clears the password typed earlier. Repeated
                // onShow calls while the keyboard stays open do not clear it.
                if (!pwdKeyboardShown) {
                    clearPassword();
                }
                pwdKeyboardShown = true;
                // The spacer view is shown while the password keyboard is open and hidden again in
                // onHide.
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View v, SafeKeyboardDialog.CloseAction action) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearPwdIcon.setVisibility(View.GONE);
                    }
                }, 200);
                // Resetting the flag on close is what makes the next onShow clear the password
                // again.
                pwdKeyboardShown = false;
                codeSpaceView.setVisibility(View.GONE);
            }
        });

        // The captcha field only toggles the spacer view; it has no clear icon.
        codeEdit.setKeyboardStateListener(new YTSafeEditText.KeyboardStateListener() {
            @Override
            public void onShow(View v) {
                codeSpaceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide(View v, SafeKeyboardDialog.CloseAction action) {
                codeSpaceView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds the captcha servlet path only while refreshCaptcha hands it to CaptchaLoader; it is
     * emptied again immediately afterwards.
     */
    private String captchaUrl;

	@Override
    protected void initListener() {
		 // BACK_HOME from the launching intent decides whether leaving through back or the
		 // title-bar back button marks the home guide as shown.
		 backHome = getIntent().getBooleanExtra("BACK_HOME", false);
        String account = SessionManager.getInstance().loadLoginName(activity);
        String showAccount = "";
        if (!StringUtils2.isEmpty(account)) {
            // A stored 11-character account is masked as its first three and last four characters
            // around "****", so "13800001234" becomes "138****1234". The "*" in it is how the
            // listeners, attemptLogin and doLogin recognise the stored account. Accounts of other
            // lengths are shown unmasked.
            if (account.length() == 11) {
                showAccount = account.substring(0, 3) + "****" + account.substring(account.length() - 4);
                accountEdit.setInputText(showAccount, showAccount.length());
            } else {
                accountEdit.setInputText(account, account.length());
            }
            String uuid = SessionManager.getInstance().getHeadImage(activity, account);
            if (!StringUtils2.isEmpty(uuid)) {
                Bitmap bm = BitmapUtils.decodeBase64(uuid);
                headImage.setImageBitmap(bm);
            } else {
                headImage.setImageResource(R.drawable.login_view_icon);
            }

            // Showing the pattern track is a per-account preference that defaults to "true" when
            // unset.
            if (SecurePrefs.getPrefString(account + AppConfig.PATTERN_TRACK_KEY, "true").equals("true")) {
                patternView.showPatternTrack(true);
            } else {
                patternView.showPatternTrack(false);
            }
        }
        // showAccount stays empty unless the stored account has exactly 11 characters, so for
        // other lengths the fingerprint and gesture layouts show no account label.
        fingerAccountText.setText(showAccount);
        patternAccountText.setText(showAccount);

        // Type 0 never equals loginType, which holds only 1, 2 or 3, so this call always makes the
        // automatic choice: fingerprint first, then gesture, otherwise password.
        showLoginLayout(0);

        // fingerprintEnabled was just recomputed by showLoginLayout, so the fingerprint prompt
        // opens at once only when the restored account qualifies for it.
        if (fingerprintEnabled) {
            startFingerprintLogin();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // immersionBar comes from the base class; titleLayout is passed to it as the title bar
        // view before the settings are applied.
        immersionBar.titleBar(titleLayout).apply();
    }

    /**
     * Runs as the last step of a successful login that needed no other page first. It sends the
     * same encrypted password as MM, plus the per-account TRANSFER_LIMIT preference (default "0"),
     * to getCheckUserLoginPwd. A non-null response or a failure closes this screen, possibly after
     * opening a follow-up page. The parameter named activity shadows the field of the same name.
     */
    private void checkPwdStatus(final Context activity) {

        ServiceRequest request = new ServiceRequest("systemService/getCheckUserLoginPwd");
        request.put("MM", encryptedPwd);
        request.put("limitFlag", SecurePrefs.getPrefString(SessionManager.getInstance().loadLoginName(activity) + "TRANSFER_LIMIT", "0"));

        // Each request gets a fresh key from CryptoUtil.generateKey, which is passed both to the
        // response handler and to requestTagged as its tag.
        String requestTag = CryptoUtil.generateKey();
        final String path = PathConfig.internalPath("channel/http.do");
        HttpHelper.requestTagged(path, request, new JsonResponseHandler<PasswordCheckVo>(PasswordCheckVo.class, requestTag) {
            @Override
            public void onSuccess(PasswordCheckVo response) {
                if (response != null) {
                    // MMJYBZ "1" sends the user to the login-password change page with
                    // CLIENT_FLAG=1 and skips every later check.
                    if ("1".equals(response.getMMJYBZ())) {
                        String loginPageUrl = "page/person_set/login_pwd_upd.html";
                        String params = "?CLIENT_FLAG=1";
                        String url = loginPageUrl + params;
                        SessionManager.getInstance().setMenuVisible(true);
                        openWebPage(url);
                        finishDelayed();
                    } else {
                        // When MMJYBZ is "2" and MMXGBZ is "2", the credit-card flag is set and
                        // any pending user message is cleared. Otherwise the response's message is
                        // stored only when its text is non-empty.
                        if ("2".equals(response.getMMJYBZ())) {
                            if("2".equals(response.getMMXGBZ())){
                                SessionManager.getInstance().setCreditCardShown(true);
                                SessionManager.getInstance().setUserMessage((UserMessageVo) null);
                            } else {
                                UserMessageVo messageEntity = response.getMessage();
                                if (messageEntity != null && !StringUtils2.isEmpty(messageEntity.getMESSAGE())) {
                                    SessionManager.getInstance().setUserMessage(messageEntity);
                                }
                            }
                        }
                        // Reached for any MMJYBZ other than "1". A SERVICE_ROOT_VALIDATE of "1" on
                        // the stored user info opens the device-validation page before closing;
                        // otherwise the screen just closes.
                        if ("1".equals(SessionManager.getInstance().getUserInfo().getSERVICE_ROOT_VALIDATE())) {
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/more/equipment_pinless/equipment_validate.html");
                            finishDelayed();
                        } else {
                            finishDelayed();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failed check still closes the login screen, because this request is only made
                // after the login itself succeeded.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                finishDelayed();
            }

            @Override
            public void onFinish() {
                // This dismissal is the one that keepProgress held back in doLogin's onFinish.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, requestTag);
    }
    
    /**
     * Picks the action from the label text that showLoginWayMenu wrote into the tapped item, so
     * these strings must match those labels exactly. Choosing fingerprint opens the fingerprint
     * prompt at once. Choosing SMS service opens a web page and leaves loginType unchanged.
     */
    private void switchLoginWay(TextView tv, Dialog dialog) {
        if (tv.getText().equals("指纹登录")) {
            pswLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.VISIBLE);
            gestureLoginLayout.setVisibility(View.GONE);
            loginType = 2;
            startFingerprintLogin();
        } else if (tv.getText().equals("手势登录")) {
            pswLoginLayout.setVisibility(View.GONE);
            fingerLoginLayout.setVisibility(View.GONE);
            gestureLoginLayout.setVisibility(View.VISIBLE);
            loginType = 3;
        } else if (tv.getText().equals("密码登录")) {
            pswLoginLayout.setVisibility(View.VISIBLE);
            fingerLoginLayout.setVisibility(View.GONE);
            gestureLoginLayout.setVisibility(View.GONE);
            loginType = 1;
        } else if (tv.getText().equals("短信服务")) {
            openWebPage("page/sms/index.html");
        }
        // The menu dialog is dismissed after any choice, including a label that matched none of
        // the branches.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Recomputes fingerprintEnabled and gestureEnabled, then switches the layout. The flags come
     * from SessionManager only when the account field shows the masked stored account or exactly
     * equals the stored login name; any other typed account disables both. Type 0 chooses
     * automatically, and types 1 to 3 select password, fingerprint or gesture. A request for the
     * current loginType returns once the flags are refreshed, leaving the views as they are.
     */
    private void showLoginLayout(int type){
        String account = SessionManager.getInstance().loadLoginName(activity);
        if (accountEdit.getRealText().toString().contains("*")) {
    		if(SessionManager.getInstance().isAccountActive(LoginActivity.this)){
    			fingerprintEnabled = true;
    		} else{
    			fingerprintEnabled = false;
    		}
    		if(SessionManager.getInstance().isDeviceBound(LoginActivity.this)){
    			gestureEnabled = true;
    		} else{
    			gestureEnabled = false;
    		}
        } else if (!StringUtils2.isEmpty(account) && account.equals(accountEdit.getRealText().toString())) {
        	if(SessionManager.getInstance().isAccountActive(LoginActivity.this)){
    			fingerprintEnabled = true;
    		} else{
    			fingerprintEnabled = false;
    		}
    		if(SessionManager.getInstance().isDeviceBound(LoginActivity.this)){
    			gestureEnabled = true;
    		} else{
    			gestureEnabled = false;
    		}
        } else{
        	fingerprintEnabled = false;
    		gestureEnabled = false;
        }
        // For example, with loginType 1 and an 11-character typed account, the text watcher's
        // showLoginLayout(1) stops here: the layout is not reset, but the flags are updated.
        if(type == loginType){
        	return;
        }
        switch (type){
            case 0://自动
                // The automatic choice prefers fingerprint over gesture; with neither enabled, the
                // password layout is used.
                if(fingerprintEnabled){
                    pswLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.VISIBLE);
                    gestureLoginLayout.setVisibility(View.GONE);
                    loginType = 2;
                }else if(gestureEnabled){
                    pswLoginLayout.setVisibility(View.GONE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    gestureLoginLayout.setVisibility(View.VISIBLE);
                    loginType = 3;
                }else{
                    pswLoginLayout.setVisibility(View.VISIBLE);
                    fingerLoginLayout.setVisibility(View.GONE);
                    gestureLoginLayout.setVisibility(View.GONE);
                    loginType = 1;
                }
                break;
            case 1:
                pswLoginLayout.setVisibility(View.VISIBLE);
                fingerLoginLayout.setVisibility(View.GONE);
                gestureLoginLayout.setVisibility(View.GONE);
                loginType = 1;
                break;
            case 2:
                pswLoginLayout.setVisibility(View.GONE);
                fingerLoginLayout.setVisibility(View.VISIBLE);
                gestureLoginLayout.setVisibility(View.GONE);
                loginType = 2;
                break;
            case 3:
                pswLoginLayout.setVisibility(View.GONE);
                fingerLoginLayout.setVisibility(View.GONE);
                gestureLoginLayout.setVisibility(View.VISIBLE);
                loginType = 3;
                break;
        }
    }

    /**
     * Sends the login request for all three modes. type is "1" for password, "2" for fingerprint
     * and "3" for gesture. capcha is attached only when isCheckedVerify is true, and gesture
     * carries the hashed pattern used only for type "3". Password mode relies on encryptedPwd,
     * which attemptLogin sets before calling here. The success and failure handlers update session
     * state, the layout and the captcha requirement.
     */
    private void doLogin(String capcha, boolean isCheckedVerify, String type, String gesture) {
        ServiceRequest request = new ServiceRequest("loginService/executeLogin");
        String requestTag = CryptoUtil.generateKey();
        // An empty client number from the device falls back to DeviceInfo's default one.
        String clientNo = DeviceInfo.getClientNo(this.activity);
        if (StringUtils2.isEmpty(clientNo)) {
            clientNo = DeviceInfo.getDefaultClientNo(this.activity);
        }
        String mobile;
        // When an account is stored, a masked field value stands for it, so the stored login name
        // is sent instead of the "****" text. A fully typed account is sent as typed.
        String account = SessionManager.getInstance().loadLoginName(activity);
        if (!StringUtils2.isEmpty(account)) {
            mobile = accountEdit.getRealText().toString().trim();
            if (mobile.contains("*")) {
                mobile = account;
            }
        } else {
            mobile = accountEdit.getRealText().toString().trim();
        }
        loginAccount = mobile;
        // isActivate is recomputed on every attempt. A previous "1" first clears the session's
        // initialized flag. isActivate is then reset to "0" and set back to "1", with initialized
        // true, only if loginAccount equals an entry in the active-name list. For example, list
        // ["A","B"] with account "B" gives "1"; an empty list leaves "0".
        if ("1".equals(isActivate)) {
            SessionManager.getInstance().setInitialized(false);
        }
        isActivate = "0";
        savedAccounts = SessionManager.getInstance().getActiveNameList(activity);
        if (this.savedAccounts.size() > 0) {
            String[] accountsArray = new String[this.savedAccounts.size()];
            for (int j = 0; j < this.savedAccounts.size(); j++) {
                accountsArray[j] = (String) this.savedAccounts.get(j);
            }
            for (int i = 0; i < this.savedAccounts.size(); i++) {
                if (this.loginAccount.equals(accountsArray[i])) {
                    this.isActivate = "1";
                    SessionManager.getInstance().setInitialized(true);
                }
            }
        }
        String clientInfo = DeviceInfo.getClientInfo(this.activity);
        String ROOTFLAG = DeviceInfo.isRooted() ? "1" : "0";
        String WIFI_FLAG = DeviceInfo.getWifiFlag(this.activity);
        String VERSIION = DeviceInfo.getAppVersion(this.activity);
        // The longitude and latitude preferences default to "0" when they were never stored.
        String longitude = SecurePrefs.getPrefString("longitude", "0");
        String latitude = SecurePrefs.getPrefString("latitude", "0");
        request.put("CLIENT_ROOT_FLAG", ROOTFLAG);
        request.put("CLIENT_WIFI_FLAG", WIFI_FLAG);
        request.put("APP_VERSION", VERSIION);
        request.put("X_LINE", longitude);
        request.put("Y_LINE", latitude);
        request.put("MOBILE", mobile);
        request.put("CLIENT_NO", clientNo);
        request.put("CLIENT_VER", "5");
        request.put("IS_ACTIVATE", isActivate);
        request.put("CLIENT_OS", "A");
        request.put("CLIENT_TYPE", "A");
        request.put("CLIENT_INFO", clientInfo);
        request.put("APP_TYPE", AppConfig.SHARED_PREFS_NAME);
        request.put("LOGIN_TYPE", type);

        // The captcha is sent only on the path through checkCaptcha, which has already verified
        // it.
        if (isCheckedVerify) {
            request.put("CAPTCHA", capcha);
        }
        // Fingerprint logins send IS_CHECKPWD "0" and the fingerprint time stored for this
        // account. Gesture logins send the hashed pattern and the customer number saved under this
        // account by an earlier successful login. Password logins send encryptedPwd.
        if (type.equals("2")) {
            request.put("IS_CHECKPWD", "0");
            request.put("FINGER_TIME", SecurePrefs.getPrefString(mobile + AppConfig.FINGER_STATUS_KEY + "_TIME", ""));
        } else if (type.equals("3")) {
            request.put("GESTURE", gesture);
            request.put("CustomNO", SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY + mobile, ""));
        }else{
            request.put("PWD", encryptedPwd);
        }

        final String path = PathConfig.internalPath("channel/http.do");
        // tempAccount is a final copy of mobile so the anonymous handler can use it in the
        // per-account customer-number key.
        final String tempAccount = mobile;
        HttpHelper.requestTagged(path, request, new JsonResponseHandler<UserInfoVo>(UserInfoVo.class, requestTag) {
            @Override
            public void onSuccess(final UserInfoVo response) {
                // A successful login clears IS_LOCKED, so login screens created later start
                // without the captcha row.
                AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
                AppConfig.IS_LOCKED = false;
                SessionManager.getInstance().saveUserInfo(response);
                SessionManager.getInstance().saveRegistName(activity, "");
                // Fingerprint and gesture logins always keep the login name. Password logins keep
                // it only when the save box is ticked and record that choice as "1" or "0".
                // Callers pass "1", "2" or "3", so the outer else branch applies only to an empty
                // type.
                boolean savePass = true;
                if (!StringUtils2.isEmpty(type)) {
                    if (type.equals("2") || type.equals("3")) {
                        savePass = true;
                    } else {
                        savePass = saveAccountBox.isChecked();
                        if (savePass) {
                            SessionManager.getInstance().setSaveAccount("1");
                        } else {
                            SessionManager.getInstance().setSaveAccount("0");
                        }
                    }
                } else {
                    savePass = saveAccountBox.isChecked();
                    if (savePass) {
                        SessionManager.getInstance().setSaveAccount("1");
                    } else {
                        SessionManager.getInstance().setSaveAccount("0");
                    }
                }
                SessionManager.getInstance().saveLoginName(activity, loginAccount, savePass);

                // The response's menu-group id filters the dynamic menu. CUST_TYPE "99" turns on
                // auto-login. QZKHDJ "3" or "9" turns push on; otherwise push is off and the skin
                // is set to "1" when hasPermission allows.
                DynamicMenuManage.sharedDynamicMenuManage(activity).addMenuGroupFilter(response.getMENU_GRP_ID());
                SessionManager.getInstance().updateLoginState(true);
                SessionManager.getInstance().setAutoLogin(response.getCUST_TYPE().equals("99") ? true : false);
                if (response.getQZKHDJ().equals("3") || response.getQZKHDJ().equals("9")) {
                    SessionManager.getInstance().setPushEnabled(true);
                } else {
                    SessionManager.getInstance().setPushEnabled(false);
                    if (SessionManager.getInstance().hasPermission(activity)) {
                        SessionManager.getInstance().setSkinType(activity, "1");
                    }
                }

                // The customer number is written twice: once under the general key and once under
                // a key suffixed with this account, which gesture logins read back as CustomNO.
                SecurePrefs.putEncryptedString(AppConfig.ACCOUNT_REGIST_DATE_KEY, response.getLOGINDATE());
                SecurePrefs.putEncryptedString(SessionManager.getInstance().loadLoginName(LoginActivity.this) + "CURRENT_DATE", response.getSYSTEM_DATE());
                SecurePrefs.putEncryptedString(AppConfig.PSBC_CUST_NO_KEY, response.getCUST_NO());
                SecurePrefs.putEncryptedString(AppConfig.CUST_NO_KEY + tempAccount, response.getCUST_NO());
                // 风险交易验证弹窗
                if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getRiskState()) && SessionManager.getInstance().getUserInfo().getRiskState().equals("2")) {
                    // RiskState "2" outranks every other step. The risk-validation page receives
                    // the risk type, app type, activation state and binding state in its query
                    // string, and the screen then closes.
                    SessionManager.getInstance().setMenuVisible(true);
                    openWebPage("page/person/loginRiskValidation/loginRiskValidation.html?riskType=" + SessionManager.getInstance().getUserInfo().getRiskType() + "&APP_TYPE=" + AppConfig.APP_TYPE + "&isActive=" + SessionManager.getInstance().isInitialized() + "&isBind=" + SessionManager.getInstance().getUserInfo().getBIND_STATUS());
                    finishDelayed();
                } else {
                    // Auto-login sessions only set skin "1" and open no page here; onFinish closes
                    // the screen once the session is valid.
                    if (SessionManager.getInstance().isAutoLogin()) {
                        SessionManager.getInstance().setSkinType(activity, "1");
                    } else {
                        // For other sessions the checks run in this order: not initialized, then
                        // BIND_STATUS "0" (both open the pinless-device page), then LOGON_RESULT
                        // "0" (login-password change), then TRAN_PWD_FLAG "0"
                        // (transaction-password setup). Only a user who passes all four goes on to
                        // checkPwdStatus.
                        EventPoster.postLoginSuccess();
                        String custType = SessionManager.getInstance().getUserInfo().getCUST_TYPE();
                        if (!StringUtils2.isEmpty(custType) && custType.equals("01")) {
                            SessionManager.getInstance().setLoggedIn(true);
                        }
                        if (!SessionManager.getInstance().isInitialized()) {// 判断是否激活
                            SessionManager.getInstance().setMenuVisible(true);
                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                            finishDelayed();
                        } else {
                            // 判断 用户是否绑定设备
                            if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                                SessionManager.getInstance().setMenuVisible(true);
                                openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                                finishDelayed();
                            } else {
                                isActivate = "0";
                                if (SessionManager.getInstance().getUserInfo() != null && "0".equals(SessionManager.getInstance().getUserInfo().getLOGON_RESULT())) {
                                    String loginPageUrl = "page/person_set/login_pwd_upd.html";
                                    String params = "?CLIENT_FLAG=1";
                                    String url = loginPageUrl + params;
                                    SessionManager.getInstance().setMenuVisible(true);
                                    openWebPage(url);
                                    finishDelayed();
                                } else if (SessionManager.getInstance().getUserInfo() != null && "0".equals(SessionManager.getInstance().getUserInfo().getTRAN_PWD_FLAG())) {
                                    // 判断交易密码是否需要设置
                                    String entrustPageUrl = "page/person_set/trans_pwd_set.html";
                                    String params = "?CLIENT_FLAG=1";
                                    String url = entrustPageUrl + params;
                                    SessionManager.getInstance().setMenuVisible(true);
                                    openWebPage(url);
                                    finishDelayed();
                                } else {
                                	// keepProgress stops this handler's onFinish from dismissing
                                	// the loading dialog, so it stays up through the
                                	// password-status request.
                                	keepProgress = true;
                                	checkPwdStatus(activity);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every failure wipes the typed password and captcha, so the next attempt starts
                // with empty fields.
                pwdEdit.setInputText("", 0);
                codeEdit.setInputText("", 0);
                // Error codes 101001, 101003, 101004 and 101005 blank the stored fingerprint
                // status, the pattern status, or both, for loginAccount. 101004 then forces the
                // password layout, and the others let showLoginLayout(0) choose again.
                if(errCode == 101001){
                    SecurePrefs.putEncryptedString(loginAccount+ AppConfig.FINGER_STATUS_KEY, "");
                    showLoginLayout(0);
                }else if(errCode == 101003){
                    SecurePrefs.putEncryptedString(loginAccount+ AppConfig.PATTERN_STATUS_KEY, "");
                    showLoginLayout(0);
                }else if(errCode == 101004){
                    SecurePrefs.putEncryptedString(loginAccount+ AppConfig.PATTERN_STATUS_KEY, "");
                    showLoginLayout(1);
                }else if(errCode == 101005){
                    SecurePrefs.putEncryptedString(loginAccount+ AppConfig.FINGER_STATUS_KEY, "");
                    SecurePrefs.putEncryptedString(loginAccount+ AppConfig.PATTERN_STATUS_KEY, "");
                    showLoginLayout(0);
                }
                // 101006 with a message opens the unbind dialog. Any other non-empty message is
                // shown as is, and an empty one is replaced by a generic retry text.
                if(!StringUtils2.isEmpty(errMsg)){
                	if(errCode == 101006){
                		showUnbindDialog(errMsg);
                	}else{
                        showTip(errMsg);
                	}
                }else{
                    showTip("登录失败，请稍候重试");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                SessionManager.getInstance().updateLoginState(false);
                // Only password failures count. failCount is static, so it survives new instances
                // of this screen. incrementAndGet returns at least 1, so the first password
                // failure already shows the captcha row, loads an image and sets IS_LOCKED for
                // later screens.
                if (type.equals("1")) {
                    if (failCount.incrementAndGet() >= 1) {
                        registCodeLayout.setVisibility(View.VISIBLE);
                        refreshCaptcha();
                        AppConfig.IS_LOCKED = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the pattern view that onPatternDetected disabled before sending the
                // request.
                patternView.setEnabled(true);
                if (progressDialog != null && !keepProgress) {
                    progressDialog.dismiss();
                }
                // With a valid session, the user logs are uploaded. An auto-login session also
                // closes this screen here, because its success branch opened no page.
                if (SessionManager.getInstance().isSessionValid()) {
                    UserLog.uploadLogs(activity);
                    if (SessionManager.getInstance().isAutoLogin()) {
                        finish();
                    }
                }
            }
        }, requestTag);
    }

    //show dialog
    private void showTip(String content) {
        // One MessageDialog2 is created lazily and reused, so each new tip replaces the previous
        // text. It is not shown while the activity is finishing.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(content);
        tipDialog.setConfirmText("确 定");
        if (!activity.isFinishing()) {
            tipDialog.show();
        }
        // The confirm listener is attached after show and only dismisses the dialog.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    // 解绑dialog
    private void showUnbindDialog(String errMsg) {
        // Reuses a single ConfirmDialog. The first button dismisses it and opens the device-unbind
        // web page; the second only dismisses it.
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(activity);
        }
        unbindDialog.setTitle("温馨提示");
        unbindDialog.setMessage(errMsg);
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

    //check validate number
    private void checkCaptcha(final String capcha) {
        // Verifies the typed captcha on the server when the captcha row is visible. A true
        // validateResult continues straight into doLogin as a password login with the captcha
        // attached.
        ServiceRequest request = new ServiceRequest("loginService/getCaptchaStatus");
        request.put("CAPTCHA", capcha);
        final String requestTag = CryptoUtil.generateKey();
        final String path = PathConfig.internalPath("channel/http.do");
        HttpHelper.requestTagged(path, request, new JsonResponseHandler<Map>(Map.class, requestTag) {
            @Override
            public void onSuccess(Map response) {
                // validateResult is read from the response map and unboxed to a boolean.
                final boolean status = (Boolean) response.get("validateResult");
                if (status) {
                    doLogin(capcha, true, "1", "");
                } else {
                    // A rejected captcha shows the server's message or a default text, loads a new
                    // image, empties the captcha field and ends the loading dialog, since no login
                    // request follows.
                    String errMsg = getResult().getMessage();
                    if (!StringUtils2.isEmpty(errMsg)) {
                        showTip(errMsg);
                    } else {
                        showTip("验证码错误，请核对后重新输入");
                    }
                    refreshCaptcha();
                    if (registCodeLayout.getVisibility() == View.VISIBLE) {
                        codeEdit.setInputText("", 0);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failed request shows its message only when the message is non-empty; the
                // captcha image and field are left as they were.
                if (!StringUtils2.isEmpty(errMsg)) {
                    showTip(errMsg);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }
        }, requestTag);
    }

    /**
     * Called from onDestroy to wipe the account, password and captcha fields, both account labels,
     * loginAccount and encryptedPwd.
     */
    private void clearInputs() {
        accountEdit.setText("");
        accountEdit.setInputText("",0);
        pwdEdit.setText("");
        pwdEdit.setInputText("",0);
        codeEdit.setText("");
        codeEdit.setInputText("",0);
        fingerAccountText.setText("");
        patternAccountText.setText("");
        loginAccount = "";
        encryptedPwd = "";
    }

    // 延迟关闭页面
    private void finishDelayed() {
        // Closes the screen 50 ms later on the current thread's looper, dismissing the loading
        // dialog first. The page-opening branches of doLogin and checkPwdStatus all close through
        // here.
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
     * Pages are relative paths, sometimes with a query string, passed to WebViewActivity under the
     * "URL" extra.
     */
    private void openWebPage(String webUrl) {
        Bundle params = new Bundle();
        params.putString("URL", webUrl);
        Intent toWebActivity = new Intent(activity, WebViewActivity.class);
        toWebActivity.putExtras(params);
        activity.startActivity(toWebActivity);
    }

    private void openForgetPassword(){
        // The forgot-password page opened from both the password and the fingerprint layouts.
        openWebPage("page/forgetPassword/forget_main.html");
    }

    private void refreshCaptcha(){
        // Loads a fresh captcha image from the CaptchaServlet path. A failure shows the reload
        // drawable instead; tapping the image calls this method again through onClick.
        captchaUrl = PathConfig.internalPath("CaptchaServlet");

        CaptchaLoader.getInstance().load(captchaUrl, new CaptchaLoader.CaptchaCallback() {
            @Override
            public void onError(String imageUri, int errorCode, String message) {
                captchaImage.setImageResource(R.drawable.code_reload_press);
            }

            @Override
            public void onSuccess(String imageUri, Bitmap bitmap) {
                captchaImage.setImageBitmap(bitmap);
            }
        });

        captchaUrl = "";
    }

    /** 尝试登录 **/
    private void attemptLogin() {
        // Validates the input before a password login. The account is resolved as in doLogin, with
        // masked text becoming the stored login name. The checks run in this order: empty account,
        // field shorter than 11 characters, AccountValidator rejection, empty password, password
        // shorter than 6 or longer than 20 characters, and, when the captcha row is visible, an
        // empty captcha or one shorter than 4 characters. The first failing check shows its tip
        // and stops.
        String account = SessionManager.getInstance().loadLoginName(activity);
        // 验证登录账号
        if (!StringUtils2.isEmpty(account)) {
            loginAccount = accountEdit.getRealText().toString().trim();
            if (loginAccount.contains("*")) {
                loginAccount = account;
            }
        } else {
            loginAccount = accountEdit.getRealText().toString().trim();
        }
        // 验证登录密码
        String pwd = pwdEdit.getRealText().toString().trim();
        if (StringUtils2.isEmpty(loginAccount)) {
            showTip(getString(R.string.login_acc_cannot_empty));
        } else if (accountEdit.getRealText().toString().length()<11) {
            showTip(getString(R.string.login_acc_cannot_length));
        } else if (!AccountValidator.isValid(loginAccount)) {
            showTip(getString(R.string.login_acc_cannot_short));
        } else if (StringUtils2.isEmpty(pwd)) {
            showTip(getString(R.string.login_pwd_cannot_empty));
        } else if (pwd.length() < 6) {
            showTip(getString(R.string.login_pwd_cannot_short));
        } else if (pwd.length() > 20) {
            showTip(getString(R.string.login_pwd_cannot_long));
        } else {
            if (registCodeLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isEmpty(codeEdit.getRealText().toString().trim())) {
                    showTip(getString(R.string.login_ckc_cannot_empty));
                    return;
                } else if (codeEdit.getRealText().toString().trim().length() < 4) {
                    showTip(getString(R.string.login_ckc_cannot_short));
                    return;
                }
            }
            // keepProgress is reset for this attempt, so doLogin's onFinish dismisses the dialog
            // unless checkPwdStatus follows.
            progressDialog = LoadingDialog.showLoading(this);
            if (progressDialog != null) {
            	keepProgress = false;
                progressDialog.show();
            }

            // 密码加密
            encryptedPwd = CryptoUtil.encryptPassword(MyApplication.getAppContext(), pwd);
            // encryptedPwd, produced just above, is what doLogin and checkPwdStatus send; the
            // plain password stays only in the local pwd and in the field.
            SessionManager.getInstance().setLastAccount(loginAccount);
            String captcha = codeEdit.getRealText().toString().trim();

            // With the captcha row visible, checkCaptcha verifies the captcha and then starts the
            // login; otherwise the login is sent without a captcha.
            if (registCodeLayout.getVisibility() == View.VISIBLE) {
                checkCaptcha(captcha);
            } else {
                doLogin("", false, "1", "");
            }
        }
    }

    /** 开启指纹检测 **/
    private void startFingerprintLogin() {
        // 检测指纹支持
        if (FingerprintChecker.isSupported(this.activity)) {
            // 检测是否录入指纹
            if (FingerprintChecker.hasEnrolledFingerprints(this.activity)) {
                // 启动指纹登录弹框
            	fingerprintDialog = new FingerprintDialog(this.activity);
            	// Reached only when the device supports fingerprints and has at least one
            	// enrolled. A new FingerprintDialog is created on every call and shown unless the
            	// activity is finishing.
            	if (!this.activity.isFinishing()) {
            		fingerprintDialog.show();
                }
            	fingerprintDialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
					
					// Only a SUCCESS result starts a login: a loading dialog is shown and doLogin
					// runs as type "2" with no captcha and no gesture. Any other result leaves the
					// screen as it is.
					@Override
					public void onResult(ResultCode resultCode) {
						// 指纹验证成功后登录
						if (resultCode == ResultCode.SUCCESS) {
							progressDialog = LoadingDialog.showLoading(activity);
	                        if (progressDialog != null) {
	                        	keepProgress = false;
	                            progressDialog.show();
	                        }
	                        String captcha = "";
	                        String type = "2";
	                        String gesture = "";
	                        doLogin(captcha, false, type, gesture);
						}
					}
				});
            	
            } else {
                // With no enrolled fingerprint, the user can open the system settings screen or
                // cancel; either button dismisses the dialog first.
                ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                confirmDialog.setMessage("请添加指纹后重新登录，或切换其他登录方式");
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setButtons("确定", "取消");
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        Intent it = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        activity.startActivity(it);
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
            // On devices without fingerprint support, only an information dialog appears; the
            // layout is not switched.
            MessageDialog2 messageDialog = new MessageDialog2(activity);
            messageDialog.setMessage("当前设备不支持指纹登录功能或指纹功能未开启，请切换其他登录方式");
            messageDialog.setConfirmText("确定");
            messageDialog.setTitle("温馨提示");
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

    //显示更多登录方式
    private void showLoginWayMenu() {
        // Builds the "more ways" menu. An account that is neither the masked stored one nor equal
        // to the stored login name is offered only the SMS service, in the first slot. Otherwise
        // slots 2 to 4 list the other enabled modes, excluding the current loginType, with SMS
        // service always last. For example, loginType 2 with gesture enabled shows 手势登录, 密码登录 and
        // 短信服务.
        String account = SessionManager.getInstance().loadLoginName(activity);
        boolean isAuthed = true;
        if (accountEdit.getRealText().toString().contains("*")) {
            isAuthed = true;
        } else {
            if (!StringUtils2.isEmpty(account) && account.equals(accountEdit.getRealText().toString())) {
                isAuthed = true;
            } else {
                isAuthed = false;
            }
        }
        final LoginWayDialog2 loginWayDialog = new LoginWayDialog2(this);
        final TextView loginWay1 = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay1);
        final TextView loginWay2 = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay2);
        final TextView loginWay3 = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay3);
        final TextView loginWay4 = (TextView) loginWayDialog.findViewById(R.id.tvLoginWay4);
        TextView cancel = (TextView) loginWayDialog.findViewById(R.id.tvCancel);
        if (!isAuthed) {
            loginWay1.setText("短信服务");
            loginWay1.setVisibility(View.VISIBLE);
            loginWay2.setVisibility(View.GONE);
            loginWay3.setVisibility(View.GONE);
            loginWay4.setVisibility(View.GONE);
        } else {
            // fingerprintEnabled and gestureEnabled are the values from the last showLoginLayout
            // call; they are not recomputed here. With loginType 1 and neither flag set, only SMS
            // service is offered.
            switch (loginType) {
                case 1:
                    if (fingerprintEnabled && gestureEnabled) {
                        loginWay2.setText("指纹登录");
                        loginWay3.setText("手势登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }else if (fingerprintEnabled) {
                        loginWay2.setText("指纹登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }else if(gestureEnabled) {
                        loginWay2.setText("手势登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }else {
                        loginWay1.setText("短信服务");
                        loginWay1.setVisibility(View.VISIBLE);
                        loginWay2.setVisibility(View.GONE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if(gestureEnabled){
                        loginWay2.setText("手势登录");
                        loginWay3.setText("密码登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);
                    } else {
                        loginWay2.setText("密码登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (fingerprintEnabled) {
                        loginWay2.setText("指纹登录");
                        loginWay3.setText("密码登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.VISIBLE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }else {
                        loginWay2.setText("密码登录");
                        loginWay4.setText("短信服务");
                        loginWay1.setVisibility(View.GONE);
                        loginWay2.setVisibility(View.VISIBLE);
                        loginWay3.setVisibility(View.GONE);
                        loginWay4.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // The listeners are attached after show, and each item passes its own TextView so
        // switchLoginWay can read its label.
        if (!activity.isFinishing()) {
            loginWayDialog.show();
        }

        loginWay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay1, loginWayDialog);
            }
        });
        loginWay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay2, loginWayDialog);
            }
        });
        loginWay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay3, loginWayDialog);
            }
        });
        loginWay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginWay(loginWay4, loginWayDialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWayDialog.dismiss();
            }
        });
    }

    /** 清除账号 **/
    public void clearAccount() {
        // Resets both the displayed text and the input text of the account field.
        accountEdit.setText("");
        accountEdit.setInputText("",0);
    }

    /**清除密码**/
    public void clearPassword() {
        // Resets both the displayed text and the input text of the password field; the password
        // keyboard's onShow also calls this.
        pwdEdit.setText("");
        pwdEdit.setInputText("",0);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dynamic menu is cleared and, when the screen was
        // launched with BACK_HOME, the home guide is marked as shown.
        super.onBackPressed();
        SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
        if(backHome){
    		SessionManager.getInstance().setHomeGuideShown(true);
    	}
        finish();
    }
    
    /**
     * Shared by every button handled in onClick, so a tap on any of them within 1000 ms of the
     * previous tap on any of them is ignored, and an ignored tap still moves the timestamp. For
     * example, with taps at 0, 800 and 1700 ms, the second is ignored (800 < 1000) and so is the
     * third (900 < 1000).
     */
    private long lastClickTime7 = 0;
    /**
     * Time of the tap being handled, compared against lastClickTime7.
     */
    private long currentClickTime = 0;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back button repeats the closing steps of onBackPressed.
            case R.id.rlBack://左上角的返回
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                if(backHome){
            		SessionManager.getInstance().setHomeGuideShown(true);
            	}
                finish();
                break;
            case R.id.ivClearPhone: //删除电话号
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                clearAccount();
                break;
            case R.id.ivClearPwd: //删除密码
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                clearPassword();
                break;
            case R.id.ivGetCode://重置验证码
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                refreshCaptcha();
                break;
            case R.id.btnRegister://跳转注册页
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                // Registration and forgot-password open their pages only when there is a network
                // connection, and they clear the redirect URL first.
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    SessionManager.getInstance().setRedirectUrl("");
                    openWebPage("page/selfhelpregister/register.html");
                } else {
                    showTip("网络异常，请检查网络连接");
                }
                break;
            // Forgot password on the gesture layout clears the stored pattern status for the
            // stored account, but only if it is "ACTIVE", and then lets showLoginLayout(0) choose
            // the layout again.
            case R.id.tvForgetPwd3: {//手势页忘记密码：清除已激活的手势状态
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                String account = SessionManager.getInstance().loadLoginName(activity);
                if (!StringUtils2.isEmpty(account)) {
                    String patternKey = account + AppConfig.PATTERN_STATUS_KEY;
                    if (SecurePrefs.getPrefString(patternKey, "").equals("ACTIVE")) {
                        SecurePrefs.putEncryptedString(patternKey, "");
                    }
                }
                showLoginLayout(0);
                break;
            }
            case R.id.tvForgetPwd2://忘记密码
            case R.id.tvForgetPwd1://忘记密码
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    SessionManager.getInstance().setRedirectUrl("");
                    openForgetPassword();
                } else {
                    showTip("网络异常，请检查网络连接");
                }
                break;
            case R.id.tvMore3://更多方式
            case R.id.tvMore2://更多方式
            // The "more" links on all three layouts open the same menu.
            case R.id.tvMore1://更多方式
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                showLoginWayMenu();
                break;
            case R.id.ivFingerIcon://点击指纹图标
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                startFingerprintLogin();
                break;
            // The login button runs attemptLogin only with a network connection; fingerprint and
            // gesture logins do not go through this check.
            case R.id.btnLogin: //登录
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime7 < 1000) {
                    lastClickTime7 = currentClickTime;
                    break;
                }
                lastClickTime7 = currentClickTime;
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    //验证登陆
                    attemptLogin();
                } else {
                    showTip("网络异常，请检查网络连接");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set home-guide flag closes this screen when it resumes.
        if(SessionManager.getInstance().isHomeGuideShown()){
            finish();
        }else if(SessionManager.getInstance().isAccountChanged()){
			SessionManager.getInstance().setAccountChanged(false);
			String account = SessionManager.getInstance().loadLoginName(activity);
			if (!StringUtils2.isEmpty(account)) {
	            if (account.length() == 11) {
	                String showAccount = account.substring(0, 3) + "****" + account.substring(account.length() - 4);
	                accountEdit.setInputText(showAccount, showAccount.length());
	            } else {
	                accountEdit.setInputText(account, account.length());
	            }
	            String uuid = SessionManager.getInstance().getHeadImage(activity, account);
	            if (!StringUtils2.isEmpty(uuid)) {
	                Bitmap bm = BitmapUtils.decodeBase64(uuid);
	                headImage.setImageBitmap(bm);
	            } else {
	                headImage.setImageResource(R.drawable.login_view_icon);
	            }

	            if (SecurePrefs.getPrefString(account + AppConfig.PATTERN_TRACK_KEY, "true").equals("true")) {
	                patternView.showPatternTrack(true);
	            } else {
	                patternView.showPatternTrack(false);
	            }
	        }
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes the fields and the cached login values after the base teardown.
        clearInputs();
    }

	/**
	 * Of the four pattern callbacks, only onPatternDetected acts; this one and the start and
	 * cleared callbacks are empty.
	 */
	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	/**
	 * Turns a finished pattern into a gesture login. The drawing is cleared from the view at once,
	 * and a string form shorter than 4 characters is rejected with a tip. Otherwise the view is
	 * disabled until doLogin's onFinish re-enables it, and the MD5 hex of the pattern string is
	 * sent as type "3". An exception before the request is sent dismisses the loading dialog and
	 * re-enables the view.
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		final String gesture = LockPatternView.patternToString(pattern);
		patternView.clearPattern();
		if(gesture.length()<4){
			showTip("至少连接4个点，请重新绘制");
            return;
        }
		patternView.setEnabled(false);
		try {
            progressDialog = LoadingDialog.showLoading(activity);
            if (progressDialog != null) {
            	keepProgress = false;
                progressDialog.show();
            }
			final String gestureStr = Md5Hasher.md5Hex(gesture);
            doLogin("", false, "3", gestureStr);
        } catch (Exception e) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            patternView.setEnabled(true);
        }
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}
}
