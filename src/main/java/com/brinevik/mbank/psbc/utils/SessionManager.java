/*
 * Keeps app-wide session state in one lazily created instance: in-memory flags for login, guides,
 * tips, permissions and web-page callbacks, plus helpers that persist per-user values through
 * SharedPreferences and SecurePrefs. Login status and user info live in UserSession, which
 * isSessionValid, getUserInfo and saveUserInfo read and write; the loggedIn field here is separate
 * from it. Per-user keys are built from getMobileNo, which gives the logged-in user's number or
 * else the remembered login name, so a helper may reach different entries before and after login.
 * updateLoginState and clear each reset a different subset of the flags.
 */
package com.brinevik.mbank.psbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.entity.user.UserMessageVo;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.UserSession;

import java.util.ArrayList;
import java.util.Map;

public class SessionManager {

    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static SessionManager sharePrefManager;
    /**
     * Held apart from UserSession: setLoggedIn and clear change this field, but isSessionValid
     * never reads it.
     */
    private boolean loggedIn = false;
    private boolean initialized = false;
    private boolean autoLogin = false; //自动登录标识
    private DynamicMenuVo dynamicMenu = null; //动态菜单
    private boolean newVerson = false; //版本更新
    private boolean isMenuVisib = false;
    private boolean isTransGuide = false;
    private String RedirectUrl = "";
    private boolean faceIdsatus = false; // 面部id识别标识
    private String homeTitle = ""; // 首页标题文本
    private boolean isOrdinaryLoginStatus = false; // 普通登录状态
    private boolean isFingerprintOpen = false; // 指纹识别开关状态
    private boolean isFingerprintOpenSuccess = false; //指纹登录开关成功状态
    private boolean isFingerprintOpenFailure = false; //指纹登录开关失败状态
    private boolean isOpenCancel = false; //取消指纹或手势登录标识
    private boolean isBlurPop = false; //背景图标识
    private boolean isUpdateStatus = false; //版本更新可选

    private SessionManager() {
    }

    /**
     * Synchronized on the class, so two threads making the first call still get the same object;
     * every later call also takes the lock.
     */
    public static synchronized SessionManager getInstance() {
        if (sharePrefManager == null) {
            sharePrefManager = new SessionManager();
        }
        return sharePrefManager;
    }

    /**
     * 判断是否登录状态
     */
    public boolean isSessionValid() { //判断登录状态
        // Asks UserSession, not the loggedIn field of this class, so clear() does not change this
        // result.
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * 获取手机号：已登录时取用户信息中的手机号，否则取上次登录名
     */
    public String getMobileNo(Context context) {
        String mMobileNo = null;
        // Uses the user's own number only when a session is active and both the user info and its
        // number are present; any missing piece falls back to the remembered login name.
        if (isSessionValid() && getUserInfo() != null && getUserInfo().getMOBILENO() != null) {
            mMobileNo = getUserInfo().getMOBILENO();
        } else {
            // The fallback is whatever loadLoginName returns, which is the empty default when
            // nothing was saved; the per-user helpers below treat an empty number as "no user" and
            // skip their reads or writes.
            mMobileNo = loadLoginName(context).trim();
        }
        return mMobileNo;
    }

    /**
     * 保存登录名称
     */
    public void saveLoginName(Context context, String loginName, boolean isSave) {
        // Picks the preference file name: the bare "userlist" when PREF_PREFIX equals
        // SHARED_PREFS_NAME, otherwise the prefix joined to "userlist"; loadLoginName applies the
        // same rule so both use one file.
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? "userlist" : AppConfig.PREF_PREFIX + "userlist";
        SharedPreferences shared = context.getSharedPreferences(sharePref, Context.MODE_PRIVATE);
        //上次用户
        String oldName = shared.getString("loginname", "");
        SharedPreferences.Editor editor = shared.edit();
        // Stored encrypted and decrypted again by loadLoginName; with isSave false an empty string
        // is written instead, which forgets the name so getMobileNo returns empty while logged
        // out.
        loginName = SecurePrefs.encrypt(loginName);
        editor.putString("loginname", isSave ? loginName : "");
        // commit writes synchronously, so a loadLoginName right after this sees the new value.
        editor.commit();
    }

    /**
     * 移除活跃用户
     */
    public void removeActiveName(Context context, String name) {
        // The active-name list is one comma-separated string of encrypted names under the key
        // "active", newest first because addActiveName prepends.
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? "activenamelist" : AppConfig.PREF_PREFIX + "activenamelist";
        SharedPreferences shared = context.getSharedPreferences(sharePref, Context.MODE_PRIVATE);
        String names = shared.getString("active", "");
        // Matching is done on the encrypted text, so an entry is found only when encrypt gives the
        // same output for the same name as when it was added.
        name = SecurePrefs.encrypt(name);
        SharedPreferences.Editor editor = shared.edit();
        // Removes every occurrence of the encrypted name but leaves its commas; for example
        // "a,b,c" minus b becomes "a,,c", and getActiveNameList skips the resulting empty piece.
        if (names.contains(name))
            names = names.replace(name, "");
        editor.putString("active", names);
        editor.commit();
    }

    /**
     * 获取上次活跃用户
     */
    public ArrayList<String> getActiveNameList(Context context) {
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? "activenamelist" : AppConfig.PREF_PREFIX + "activenamelist";
        SharedPreferences shared = context.getSharedPreferences(sharePref, Context.MODE_PRIVATE);
        String names = shared.getString("active", "");
        // An empty stored string splits into one empty element, which the loop skips, so the
        // result is an empty list.
        String nameStr[] = names.split(",");
        ArrayList<String> activeList = new ArrayList<String>();
        for (int i = 0; i < nameStr.length; i++) {
            if (!StringUtils2.isEmpty(nameStr[i])) {
                // Each non-empty piece is decrypted in place and kept in stored order, so index 0
                // is the most recently added name.
                nameStr[i] = SecurePrefs.decrypt(nameStr[i]);
                activeList.add(nameStr[i]);
            }
        }
        return activeList;
    }

    /**
     * 不在活跃用户列表中时加入列表
     */
    public void addActiveName(Context context, String name) {
        // The duplicate check compares plain names from the decrypted list, so adding the same
        // name twice stores it once.
        ArrayList<String> activeList = getActiveNameList(context);
        if (!activeList.contains(name)) {
            String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? "activenamelist" : AppConfig.PREF_PREFIX + "activenamelist";
            SharedPreferences shared = context.getSharedPreferences(sharePref, Context.MODE_PRIVATE);
            String names = shared.getString("active", "");
            String newName = SecurePrefs.encrypt(name);
            SharedPreferences.Editor editor = shared.edit();
            // The first name is stored without a separator; later ones go in front, e.g. adding x
            // then y stores "enc(y),enc(x)".
            if (StringUtils2.isEmpty(names))
                names = newName;
            else
                names = newName + "," + names;
            editor.putString("active", names);
            editor.commit();
        }
    }

    /**
     * 当前手机号对应的标识是否为"true"
     */
    public boolean isUserFlagSet(Context context) {
        boolean isFlag = false;
        String key;
        String pref;
        // With no current number the flag reads as false without touching preferences; the key is
        // the number followed by FINGER_TIPS_SHOWN_KEY.
        if (!StringUtils2.isEmpty(getMobileNo(context))) {
            key = getMobileNo(context) + AppConfig.FINGER_TIPS_SHOWN_KEY;
            pref = SecurePrefs.getPrefString(key, "");
            // Only the exact text "true" counts, which is what saveUserFlag writes for true ("" +
            // true).
            isFlag = !StringUtils2.isEmpty(pref) && pref.equals("true");
        }
        return isFlag;
    }

    /**
     * 保存当前手机号对应的标识
     */
    public void saveUserFlag(Context context, boolean isop) {
        // Writes "true" or "false" with no empty-number check; with an empty number the key is the
        // suffix alone, which isUserFlagSet never reads because it returns false first.
        SecurePrefs.putEncryptedString(getMobileNo(context) + AppConfig.FINGER_TIPS_SHOWN_KEY, "" + isop);
    }

    /**
     * 是否绑定手势密码
     */
    public boolean isDeviceBound(Context context) {
        boolean isBinded = false;
        String key, pref;
        if (!StringUtils2.isEmpty(getMobileNo(context))) {
            // Same per-number key scheme, using PATTERN_STATUS_KEY; only the exact value "ACTIVE"
            // counts as bound.
            key = getMobileNo(context) + AppConfig.PATTERN_STATUS_KEY;
            pref = SecurePrefs.getPrefString(key, "");
            isBinded = !StringUtils2.isEmpty(pref) && pref.equals("ACTIVE");
        }
        return isBinded;

    }

    /**
     * 判断当前手机号对应的状态是否为ACTIVE
     */
    public boolean isAccountActive(Context context) {
        boolean isA = false;
        String key;
        key = getMobileNo(context) + AppConfig.FINGER_STATUS_KEY;
        // Uses FINGER_STATUS_KEY rather than PATTERN_STATUS_KEY; the && chain stops at an empty
        // number before any preference is read, and the stored value must equal "ACTIVE" exactly.
        isA = !StringUtils2.isEmpty(getMobileNo(context)) && !StringUtils2.isEmpty(SecurePrefs.getPrefString(key, "")) && SecurePrefs.getPrefString(key, "").equals("ACTIVE");
        return isA;
    }

    /**
     * 保存手机号是否显示VIP弹屏
     */
    public void saveVipTipHidden(Context context, boolean isNotTip) {
        // Unlike the keys above, the number comes after a fixed prefix; nothing is stored when
        // there is no current number.
        if (!StringUtils2.isEmpty(getMobileNo(context)))
            SecurePrefs.putBoolean("VIP_TIP_NOT_SHOW" + getMobileNo(context), isNotTip);
    }

    /**
     * 获取手机号是否显示VIP弹屏
     */
    public boolean isVipTipHidden(Context context) {
        if (!StringUtils2.isEmpty(getMobileNo(context))) {
            // Defaults to false when no value was stored for this number.
            Boolean mVipTipNotShow = SecurePrefs.getBoolean("VIP_TIP_NOT_SHOW" + getMobileNo(context), false);
            return mVipTipNotShow;
        } else {
            return false;
        }
    }

    /**
     * 返回皮肤类型
     */
    public String getChannelInfo(Context context) {
        // Skin type is held by UserSession; this class only forwards the call.
        return UserSession.getInstance().getSkinType(context);
    }

    /**
     * 判断皮肤类型
     */
    public boolean hasPermission(Context context) {
        return UserSession.getInstance().isSkinTypeTwo(context);
    }

    /**
     * 保存皮肤类型，并重置各引导页标识
     */
    public void setSkinType(Context context, String skinType) {
        // Does nothing at all when there is no current number, so neither the skin nor the guide
        // flags change.
        if (!StringUtils2.isEmpty(getMobileNo(context))) {
            SecurePrefs.putSecure("SKIN_TYPE" + getMobileNo(context), skinType);
            // Choosing a skin also hides the VIP pop-up for this number.
            saveVipTipHidden(context, true);

            // These guide keys carry no phone number, so resetting them affects every user on the
            // device, not only the current one.
            SecurePrefs.putBoolean("GUIDE_HOME_ONE_400", false);
            SecurePrefs.putBoolean("GUIDE_HOME_TWO_400", false);
            SecurePrefs.putBoolean("GUIDE_HOME_THREE_400", false);
            SecurePrefs.putBoolean("GUIDE_MANAGE_MONEY_ONE_400", false);
            SecurePrefs.putBoolean("GUIDE_CREDIT_CARD_ONE_400", false);
            SecurePrefs.putBoolean("GUIDE_LIFE_ONE_400", false);
            SecurePrefs.putBoolean("GUIDE_LIFE_TWO_400", false);
            SecurePrefs.putBoolean("GUIDE_MINE_ONE_400", false);
        }
    }

    /**
     * 获取token
     */
    public String getDeviceToken() {
        // Kept in memory only, so it is empty again after the process restarts.
        return deviceToken;
    }

    /**
     * 设置token
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    private String deviceToken = ""; // token

    /**
     * 获取用户登录信息
     */
    public UserInfoVo getUserInfo() {
        // May be null when logged out or after saveUserInfo(null).
        return UserSession.getInstance().getUserInfo();
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfoVo userInfo) {
        // Null means logout: the login flag and user info in UserSession are always set together
        // so isSessionValid and getUserInfo stay consistent; the loggedIn field of this class is
        // not touched.
        if (userInfo == null) {
            //注销时调用此处
            UserSession.getInstance().setLoggedIn(false);
            UserSession.getInstance().setUserInfo(null);
        } else {
            UserSession.getInstance().setLoggedIn(true);
            UserSession.getInstance().setUserInfo(userInfo);
        }
    }

    /**
     * 查询不提示密码状态
     */
    public void queryIgnorePasswordChange() {
        // The handler callbacks are empty, so the server's reply has no effect on local state.
        ServiceRequest request = new ServiceRequest("ignorePasswordChange/queryIgnorePasswordChange");
        request.put("APP_TYPE", AppConfig.APP_TYPE);
        // A fresh key serves as the request tag and is given to both the handler and requestTagged
        // so the reply is matched to this request.
        final String tag = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<Map>(Map.class, tag) {
                    @Override
                    public void onSuccess(Map map) {
                    }

                    @Override
                    public void onFailure(int retCode, String errMsg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }, tag);
    }

    /**
     * 保存用户的头像信息
     *
     * @param context  context
     * @param mobileNo 用户手机号
     * @param imgStr   用户头像字符串
     */
    public void saveHeadImage(Context context, String mobileNo, String imgStr) {
        // Here the prefix rule applies to the key, not the file: the file is always "headImg", and
        // the key is "Img" plus the optionally prefixed number, e.g. "ImgP123" for prefix "P" and
        // number "123".
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? mobileNo : AppConfig.PREF_PREFIX + mobileNo;
        SharedPreferences shared = context.getSharedPreferences("headImg", Context.MODE_PRIVATE);
        String img = shared.getString("Img" + sharePref, "");
        SharedPreferences.Editor editor = shared.edit();
        // The old entry is removed and the new one put in the same editor, so the stored value
        // afterwards is always imgStr.
        if (!"".equals(img)) editor.remove("Img" + sharePref);
        editor.putString("Img" + sharePref, imgStr);
        editor.commit();
    }

    /**
     * 根据用户电话获取用户个人头像信息
     *
     * @param context  context
     * @param mobileNo mobileNo
     * @return 头像字符串
     */
    public String getHeadImage(Context context, String mobileNo) {
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? mobileNo : AppConfig.PREF_PREFIX + mobileNo;
        SharedPreferences shared = context.getSharedPreferences("headImg", Context.MODE_PRIVATE);
        // Returns the empty default when no image was saved for this number.
        String img = shared.getString("Img" + sharePref, "");
        return img;
    }

    /**
     * 注册用户名
     */
    public void saveRegistName(Context context, String name) {
        String sharePref = AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME) ? "registlist" : AppConfig.PREF_PREFIX + "registlist";
        SharedPreferences shared = context.getSharedPreferences(sharePref, Context.MODE_PRIVATE);
        String registName = shared.getString("registname", "");
        SharedPreferences.Editor editor = shared.edit();
        // Only one registered name is kept: each call replaces the previous encrypted value.
        registName = SecurePrefs.encrypt(name);
        editor.putString("registname", registName);
        editor.commit();
    }

    /**
     * 清除用户登录状态
     */
    public void clear() {
        // Resets the loggedIn field of this class only; UserSession still reports the session as
        // valid until updateLoginState or saveUserInfo changes it.
        setLoggedIn(false);
        setCreditCardShown(false);
        setDynamicMenu(null);

        //重置相关标识
        setVerified(false);
        setTransfer(null);
        setUserMessage(null);
        setUserInfoLoaded(false);
    }

    /**
     * 获取上次登陆名称
     */
    public String loadLoginName(Context context) {
        String pref;
        // Must match the file naming in saveLoginName, otherwise the saved name would not be
        // found.
        if (AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME))
            pref = "userlist";
        else
            pref = AppConfig.PREF_PREFIX + "userlist";
        SharedPreferences shared = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        String name = (shared.getString("loginname", ""));
        // Only a non-empty value is decrypted; an absent name stays the empty default.
        if (!StringUtils2.isEmpty(name)) {
            name = SecurePrefs.decrypt(name);
        }
        return name;
    }

    /**
     * 用户登出
     */
    public void logout(final Activity activity) {

        // The reply is ignored; both handler methods are empty.
        ServiceRequest request = new ServiceRequest("loginService/executeLogout");
        final String tag = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler(tag) {
            @Override
            public void onSuccess(Object code) {
            }

            @Override
            public void onFailure(int retCode, String errMsg) {
            }
        }, tag);

        // Local logout happens right after the request is sent, without waiting for the server, so
        // it takes effect even when the network call fails.
        updateLoginState(false);
    }

    /**
     * 更新登录状态
     */
    public void updateLoginState(boolean isLoggedIn) {
        // On every call, login or logout, the bank-linked flag and the transfer and investment
        // tips are set to true; the login flag and the "notificate_status" value written at the
        // end follow isLoggedIn.
        UserSession.getInstance().setLoggedIn(isLoggedIn);
        setBankLinked(true);
        setTransferTipShown(true);
        setInvestTipShown(true);

        // Logging out also drops the user info and turns off auto login, push, fingerprint and
        // card activation, while the mine and wealth tips are re-armed to true.
        if (!isLoggedIn) {//未登录
            UserSession.getInstance().setUserInfo(null);
            setAutoLogin(false);
            setPushEnabled(false);
            setFingerprintEnabled(false);
            setCardActivated(false);
            setMineTipShown(true);
            setWealthTipShown(true);
        }
        //更新状态
        SecurePrefs.putEncryptedString("notificate_status", "" + isLoggedIn);
    }

    /**
     * In memory only; updateLoginState(false) turns it off.
     */
    private boolean pushEnabled = false; // 推送标识

    /**
     * 是否允许推送
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * 设置推送标识
     */
    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * 获取手势密码是否启用状态
     */
    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    /**
     * 设置手势密码是否启用状态
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    /**
     * In memory only; neither clear nor updateLoginState resets it, so it survives a logout.
     */
    private boolean gestureEnabled = false; //手势密码是否启用，默认不启用

    /**
     * 获取指纹识别是否启用
     */
    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    /**
     * 设置指纹识别是否启用
     */
    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    /**
     * Turned off by updateLoginState(false).
     */
    private boolean fingerprintEnabled = false; //指纹识别是否启用，默认不启用

    public boolean isTransGuide() {
        return isTransGuide;
    }

    public void setIsTransGuide(boolean isTransGuide) {
        this.isTransGuide = isTransGuide;
    }

    /**
     * 是否自动登录
     */
    public boolean isAutoLogin() {
        // Turned off by updateLoginState(false).
        return autoLogin;
    }

    /**
     * 设置自动登录
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * 获取检测新版本
     */
    public boolean isNewVersionFound() {
        return newVerson;
    }

    /**
     * 设置检测新版本
     */
    public void setNewVersionFound(boolean newVerson) {
        this.newVerson = newVerson;
    }

    public boolean isMenuVisible() {
        return isMenuVisib;
    }

    public void setMenuVisible(boolean menuVisib) {
        isMenuVisib = menuVisib;
    }

    /**
     * 设置重定向
     */
    public void setRedirectUrl(String redirectUrl) {
        this.RedirectUrl = redirectUrl;
    }

    /**
     * 获取重定向
     */
    public String getRedirectUrl() {
        return RedirectUrl;
    }

    /**
     * 获取动态菜单
     */
    public DynamicMenuVo getDynamicMenu() {
        return dynamicMenu;
    }

    /**
     * 设置动态菜单
     */
    public void setDynamicMenu(DynamicMenuVo dynamicMenu) {
        // clear sets this back to null.
        this.dynamicMenu = dynamicMenu;
    }

    // 网页插件：图片、人脸、扫卡结果回调的页面函数及其数据
    private String resultCallback = "";
    private String resultCallbackData = "";
    private String scanCallback = "";

    public String getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(String resultCallback) {
        this.resultCallback = resultCallback;
    }

    public String getResultCallbackData() {
        return resultCallbackData;
    }

    public void setResultCallbackData(String resultCallbackData) {
        this.resultCallbackData = resultCallbackData;
    }

    public String getScanCallback() {
        return scanCallback;
    }

    public void setScanCallback(String scanCallback) {
        this.scanCallback = scanCallback;
    }

    // 网页设置的返回键函数
    private String backCallback = "";

    public String getBackCallback() {
        return backCallback;
    }

    public void setBackCallback(String backCallback) {
        this.backCallback = backCallback;
    }

    // 网页插件要求原生页面刷新的标识
    private boolean needRefreshHome, refreshTopInfo, needReload, acctNoShow, refreshAccountList, fundShown;
    private String homeIndex = "";

    /** The followed list changed: the manage-money tab reloads it (the flag its onResume reads). */
    public void setFocusChanged(boolean focusChanged) {
        // Writes creditTipShown, so isCreditTipShown returns the value passed here; there is no
        // separate field for this change.
        setCreditTipShown(focusChanged);
    }

    /** Only the followed count changed: the manage-money tab reloads the count. */
    public void setFocusCountChanged(boolean focusCountChanged) {
        // Writes lifeTipShown, so isLifeTipShown returns the value passed here.
        setLifeTipShown(focusCountChanged);
    }

    public void setNeedRefreshHome(boolean needRefreshHome) {
        this.needRefreshHome = needRefreshHome;
    }

    public void setRefreshTopInfo(boolean refreshTopInfo) {
        this.refreshTopInfo = refreshTopInfo;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void setAcctNoShow(boolean acctNoShow) {
        this.acctNoShow = acctNoShow;
    }

    public void setRefreshAccountList(boolean refreshAccountList) {
        this.refreshAccountList = refreshAccountList;
    }

    /** The binding page's switch: the device check (isInitialized) follows it in this session. */
    public void setBound(boolean bound) {
        // Shares the initialized field with setInitialized; whichever is called last decides what
        // isInitialized returns.
        this.initialized = bound;
    }

    public void setFundShown(boolean fundShown) {
        this.fundShown = fundShown;
    }

    public void setHomeIndex(String homeIndex) {
        this.homeIndex = homeIndex;
    }

    private String welcomeText = ""; //欢迎页文本

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    private boolean isHomeGuide = false; //首页引导浮层是否弹出

    /**
     * 首页引导浮层是否弹出
     */
    public boolean isHomeGuideShown() {
        return isHomeGuide;
    }

    /**
     * 设置首页引导浮层是否弹出
     */
    public void setHomeGuideShown(boolean isHomeGuide) {
        this.isHomeGuide = isHomeGuide;
    }

    private boolean isMineGuide = false; //我的页面引导浮层是否弹出

    /**
     * 我的页面引导浮层是否弹出
     */
    public boolean isMineGuide() {
        return isMineGuide;
    }

    /**
     * 设置我的页面引导浮层是否弹出
     */
    public void setMineGuide(boolean isMineGuide) {
        this.isMineGuide = isMineGuide;
    }

    private boolean isTxnGuide = false;

    public boolean isTxnGuide() {
        return isTxnGuide;
    }

    public void setTxnGuide(boolean isTxnGuide2) {

        this.isTxnGuide = isTxnGuide2;

    }

    /**
     * 是否为正常登录进来的引导页状态标识符
     */
    public boolean getOrdinaryLoginStatus() {

        return isOrdinaryLoginStatus;

    }

    /**
     * 设置是否为正常登录进来的引导页状态标识符
     */
    public void setOrdinaryLoginStatus(boolean mOrdinaryLoginStatus) {

        this.isOrdinaryLoginStatus = mOrdinaryLoginStatus;

    }

    /**
     * 是否打开指纹登录
     */
    public boolean isFingerprintOpen() {
        return isFingerprintOpen;
    }

    /**
     * 设置是否打开指纹登录
     */
    public void setFingerprintOpen(boolean isOpen) {
        this.isFingerprintOpen = isOpen;
    }

    /**
     * 是否打开指纹登录成功
     */
    public boolean isFingerprintOpenSuccess() {
        return isFingerprintOpenSuccess;
    }

    /**
     * 设置是否打开指纹登录成功
     */
    public void setFingerprintOpenSuccess(boolean isOpenSuccess) {
        this.isFingerprintOpenSuccess = isOpenSuccess;
    }

    /**
     * 设置是否打开指纹登录失败
     */
    public void setFingerprintOpenFailure(boolean isOpenFailure) {
        this.isFingerprintOpenFailure = isOpenFailure;
    }

    /**
     * 设置是否取消登录
     */
    public void setOpenCancel(boolean isOpenCancel) {
        this.isOpenCancel = isOpenCancel;
    }

    /**
     * 设置本次是否显示背景图
     */
    public void setBlurPop(boolean isBlurPop) {
        this.isBlurPop = isBlurPop;
    }

    /**
     * 是否更新(可选更新)
     */
    public boolean isUpdateStatus() {
        return isUpdateStatus;
    }

    /**
     * 设置是否更新(可选更新)
     */
    public void setUpdateStatus(boolean isUpdateStatus) {
        this.isUpdateStatus = isUpdateStatus;
    }

    /**
     * 获取面部ID识别是否启用
     */
    public boolean isFaceIdStatus() {
        return faceIdsatus;
    }

    /**
     * 设置面部ID识别是否启用
     */
    public void setFaceIdStatus(boolean faceIdstatus) {
        this.faceIdsatus = faceIdstatus;
    }

    private boolean balanceHidden = false; //从其他页面返回结果，跳过本次页面刷新
    private boolean cardHidden = false; //回到页面时需重新登录
    private boolean lifeShown = false; //登录超时
    private boolean mineShown = false; //账号已在其他设备登录

    public boolean isBalanceHidden() {
        return balanceHidden;
    }

    public void setBalanceHidden(boolean balanceHidden) {
        this.balanceHidden = balanceHidden;
    }

    public boolean isCardHidden() {
        return cardHidden;
    }

    public void setCardHidden(boolean cardHidden) {
        this.cardHidden = cardHidden;
    }

    public boolean isLifeShown() {
        return lifeShown;
    }

    public void setLifeShown(boolean lifeShown) {
        this.lifeShown = lifeShown;
    }

    public boolean isMineShown() {
        return mineShown;
    }

    public void setMineShown(boolean mineShown) {
        this.mineShown = mineShown;
    }

    //键盘收起时回调的js方法
    private String returnCallback = "";

    public String getReturnCallback() {
        return returnCallback;
    }

    public void setReturnCallback(String returnCallback) {
        this.returnCallback = returnCallback;
    }


    //留言中心
    private UserMessageVo userMessage = null;
    public void setUserMessage(UserMessageVo json) {
        this.userMessage = json;
    }
    public UserMessageVo getUserMessage() {
        return this.userMessage;
    }

    //我的转账卡标识
    private TransferVo transfer = null;
    public void setTransfer(TransferVo json) {
        this.transfer = json;
    }
    public TransferVo getTransfer() {
        return this.transfer;
    }

    /**
     * updateLoginState sets this to true on every call.
     */
    public void setBankLinked(boolean bankLinked) {
        this.bankLinked = bankLinked;
    }

    public boolean isBankLinked() {
        return bankLinked;
    }

    private boolean bankLinked = false;

    //卡标识
    private boolean cardActivated = false;
    public boolean isCardActivated() {
        return cardActivated;
    }
    /**
     * Reset to false by updateLoginState(false).
     */
    public void setCardActivated(boolean cardActivated) {
        this.cardActivated = cardActivated;
    }

    //信用卡Tab新手引导浮层状态
    private boolean creditCardShown = false;

    public boolean isCreditCardShown() {
        return creditCardShown;
    }

    /**
     * Reset to false by clear.
     */
    public void setCreditCardShown(boolean b) {
        this.creditCardShown = b;
    }

    private String signature = "";

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    //账号
    private String accountNo = "";

    public void setAccountNo(String paramString) {
        this.accountNo = paramString;
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    private String pendingOrderNo = "";

    public String getPendingOrderNo() {
        return pendingOrderNo;
    }

    public void setPendingOrderNo(String pendingOrderNo) {
        this.pendingOrderNo = pendingOrderNo;
    }

    private String bankCode = "";
    private String branchCode = "";

    public void setBankCode(String paramString) {
        this.bankCode = paramString;
    }

    public void setBranchCode(String paramString) {
        this.branchCode = paramString;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    private String userNo = "";

    public void setUserNo(String paramString) {
        this.userNo = paramString;
    }

    public String getUserNo() {
        return this.userNo;
    }

    private String userPhone = "";

    public void setUserPhone(String mobileNo) {
        this.userPhone = mobileNo;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    //邮箱
    private String userEmail = "";

    public void setUserEmail(String email) {
        this.userEmail = email;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    private String realName = "";

    public void setRealName(String mRealName) {
        this.realName = mRealName;
    }

    public String getRealName() {
        return this.realName;
    }

    private boolean userInfoLoaded = false;

    /**
     * Reset to false by clear.
     */
    public void setUserInfoLoaded(boolean success) {
        this.userInfoLoaded = success;
    }

    public boolean isUserInfoLoaded() {
        return userInfoLoaded;
    }

    private boolean verified = false;

    /**
     * Reset to false by clear.
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    //登录状态
    public void setLoggedIn(boolean loggedIn) {
        // Independent of UserSession; isSessionValid does not read this value.
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Also written by setBound.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean mInitialized) {
        this.initialized = mInitialized;
    }

    private String lastAccount = "";
    public void setLastAccount(String account) {
        this.lastAccount = account;
    }
    public String getLastAccount() {
        return this.lastAccount;
    }

    private boolean riskChecked = false;
    //转账浮层弹出开关
    private boolean transferTipShown = true;
    private boolean investTipShown = true;
    /**
     * Also written by setFocusChanged; neither clear nor updateLoginState resets it.
     */
    private boolean creditTipShown = true;
    public boolean isRiskChecked() {
        return riskChecked;
    }
    public void setRiskChecked(boolean checked) {
        this.riskChecked = checked;
    }
    public boolean isTransferTipShown() {
        return transferTipShown;
    }
    public void setTransferTipShown(boolean tipShown) {
        transferTipShown = tipShown;
    }
    public boolean isInvestTipShown() {
        return investTipShown;
    }
    public void setInvestTipShown(boolean tipShown) {
        this.investTipShown = tipShown;
    }
    public boolean isCreditTipShown() {
        return creditTipShown;
    }
    public void setCreditTipShown(boolean creditTipShown) {
        this.creditTipShown = creditTipShown;
    }

    //生活板块引导开关
    private boolean lifeTipShown = true;
    public boolean isLifeTipShown() {
        return lifeTipShown;
    }
    public void setLifeTipShown(boolean creditTipShown) {
        this.lifeTipShown = creditTipShown;
    }

    //理财弹出开关
    private boolean wealthTipShown = true;
    public boolean isWealthTipShown() {
        return wealthTipShown;
    }
    public void setWealthTipShown(boolean creditTipShown) {
        this.wealthTipShown = creditTipShown;
    }

    //我的引导开关
    private boolean mineTipShown = true;
    public boolean isMineTipShown() {
        return mineTipShown;
    }
    public void setMineTipShown(boolean creditTipShown) {
        this.mineTipShown = creditTipShown;
    }

    //使用权限标识
    private boolean locationEnabled = false; //地理位置
    private boolean cameraEnabled = false; //相机
    /**
     * Notification and contacts start as enabled, while location and camera start as disabled.
     */
    private boolean notifyEnabled = true; //通知
    private boolean contactsEnabled = true; //通讯录
    public boolean isLocationEnabled() {
        return locationEnabled;
    }
    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }
    public boolean isCameraEnabled() {
        return cameraEnabled;
    }
    public void setCameraEnabled(boolean enabled) {
        this.cameraEnabled = enabled;
    }
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
    }
    public boolean isContactsEnabled() {
        return contactsEnabled;
    }
    public void setContactsEnabled(boolean enabled) {
        this.contactsEnabled = enabled;
    }

    private boolean accountChanged = false; // 保存的账号已变更，登录页需重新加载
    private boolean reservationPending = false; // 待设置预留信息
    private String saveAccount = "0"; // 是否记住账号

    public boolean isAccountChanged() {
        return accountChanged;
    }

    public void setAccountChanged(boolean accountChanged) {
        this.accountChanged = accountChanged;
    }

    public boolean isReservationPending() {
        return reservationPending;
    }

    public void setReservationPending(boolean reservationPending) {
        this.reservationPending = reservationPending;
    }

    public void setSaveAccount(String saveAccount) {
        this.saveAccount = saveAccount;
    }
}
