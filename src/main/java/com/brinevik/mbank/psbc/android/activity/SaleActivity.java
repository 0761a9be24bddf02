/*
 * Runs a home screen with a banner carousel, two paged menu grids and a right-hand user drawer,
 * and sends menu taps, QR-scan results and avatar edits to web pages, the login screen or
 * sub-menus. Banners and menus load once in initListener. onResume rereads SessionManager flags on
 * each return to decide whether to refresh the drawer, run a menu parked before login, prompt for
 * a password change or fingerprint setup, or report a timeout. A pending menu stored in
 * SessionManager carries a tap across the login screen and is consumed by checkPendingMenu. Most
 * tap handlers share one 1000 ms debounce stamp, and comparing AppConfig.APP_TYPE with
 * SERVICE_TYPE tells a session of this screen's type from a session of another type.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.config.AppConstants;
import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.LoginOutVo;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.view.RoundCornersImageView;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title and drawer views and as the callback target for both
 * FavorViewPager grids, so taps on this screen land in one of its handlers.
 */
public class SaleActivity extends YTBaseActivity implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {

    /**
     * 标题栏相关
     */
    private LinearLayout titleLayout;
    /**
     * Title-bar text; a tap asks before logging out when a session of this type exists, otherwise
     * it finishes the activity.
     */
    private TextView rightTextView;
    /**
     * Opens the online-service web page after the debounce check.
     */
    private ImageView serviceImage;

    /**
     * 滚动主视图
     */
    private ScrollView scrollView;

    /**
     * Upper menu grid; onFavorMenuClick uses a tap's index from it directly on menuList1.
     */
    private FavorViewPager menuOnePager;

    /**
     * Lower menu grid; onFavorMenuClick uses a tap's index from it directly on menuList2.
     */
    private FavorViewPager menuTwoPager;

    /**
     * Must stay the same list that the upper pager was given, because get(index) trusts the
     * pager's index.
     */
    private ArrayList<DynamicMenuVo> menuList1 = new ArrayList<DynamicMenuVo>();

    /**
     * Must stay the same list that the lower pager was given, for the same index reason.
     */
    private ArrayList<DynamicMenuVo> menuList2 = new ArrayList<DynamicMenuVo>();

    /**
     * 广告轮播相关
     */
    private ViewFlow bannerFlow;

    /**
     * Set to INVISIBLE rather than GONE when only one banner exists, so the layout keeps its
     * space.
     */
    private CircleFlowIndicator bannerIndicator;

    /**
     * Rebuilt on each loadBanners call that finds valid banners; stays null when none are found.
     */
    private AdBannerAdapter bannerAdapter;

    /**
     * 侧滑栏相关
     */
    private DrawerLayout drawerLayout;
    /**
     * Spacer under the title; initStatusBar sets its height either to the value from barlibrary or
     * to zero.
     */
    private View statusBarView;

    /**
     * Shows the leave message; refreshUserInfo prefers a value stored under USERMSG over the one
     * in UserInfoVo.
     */
    private TextView leaveMsgView;

    private TextView lastLoginTimeView;

    private TextView lastLoginDeviceView;

    private LinearLayout exitLayout;

    /**
     * A tap opens the photo chooser; refreshUserInfo fills it from a Base64 image saved per mobile
     * number.
     */
    private CircleImageView headImage;

    /**
     * Visible only while a saved avatar was found and decoded.
     */
    private RoundCornersImageView headBgImage;

    private TextView welcomeView;

    private LinearLayout unbindLayout;

    private LinearLayout logQueryLayout;

    /**
     * Last avatar decoded in refreshUserInfo; replaced on each refresh that finds a saved image.
     */
    private Bitmap headBitmap = null;

    /**
     * Created on first use by showTipDialog and reused, so a later tip overwrites the message in
     * the same dialog.
     */
    private MessageDialog2 tipDialog = null;
    /**
     * Shared by nearly every debounced handler. A tap within 1000 ms of the previous debounced tap
     * anywhere on this screen is dropped, and the stamp still moves forward. Example: taps at 0,
     * 600, 1500 and 2700 ms run only the first and the last, because 600 and 1500 each fall under
     * 1000 ms after the stamp before them, while 2700 is 1200 ms after 1500.
     */
    private long lastClickTime15 = 0;   // 上次点击时间
    /**
     * Holds the time of the tap being checked; it only has meaning inside a single handler.
     */
    private long currentClickTime = 0;  // 当前点击时间
    /**
     * Created lazily by logout and shown again on later logout attempts.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale;
    }

    /**
     * Binds every view field and sets up the grids; initData and initListener dereference these
     * fields, so this has to run before them.
     */
    @Override
    protected void initView() {

        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        rightTextView = (TextView) findViewById(R.id.tvRight);
        serviceImage = (ImageView) findViewById(R.id.ivService);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        menuOnePager = (FavorViewPager) findViewById(R.id.lgvMenuOne);
        menuTwoPager = (FavorViewPager) findViewById(R.id.lgvMenuTwo);
        // Both grids show 12 menus per page and use menu type "106", the same type used to fetch
        // their lists in initListener and passed to SubMenuActivity.
        menuOnePager.setPageSize(12);
        menuTwoPager.setPageSize(12);
        menuOnePager.setMyEnable(true);
        menuOnePager.setMenuType("106");
        menuTwoPager.setMenuType("106");

        bannerFlow = (ViewFlow) findViewById(R.id.viewFlow);
        bannerIndicator = (CircleFlowIndicator) findViewById(R.id.viewFlowIndic);

        // 轮播区域触摸时禁止外层滚动视图拦截事件
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any action other than ACTION_UP, including down and move, stops the ScrollView
                // from intercepting, so horizontal swipes stay with the carousel; lifting the
                // finger gives vertical scrolling back.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so ViewFlow still handles the swipe
                // itself.
                return false;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        statusBarView = findViewById(R.id.vStatus);
        leaveMsgView = (TextView) findViewById(R.id.tvLeaveMsg);
        lastLoginTimeView = (TextView) findViewById(R.id.tvLastLoginTime);
        lastLoginDeviceView = (TextView) findViewById(R.id.tvLastLoginDevice);
        exitLayout = (LinearLayout) findViewById(R.id.llayoutExit);
        headImage = (CircleImageView) findViewById(R.id.ivHead);
        headBgImage = (RoundCornersImageView) findViewById(R.id.ivHeadBg);
        welcomeView = (TextView) findViewById(R.id.tvWelcome);
        unbindLayout = (LinearLayout) findViewById(R.id.llayoutUnbind);
        logQueryLayout = (LinearLayout) findViewById(R.id.llayoutLogQuery);

    }

    /**
     * Attaches listeners to views bound in initView; each pager gets this activity as its menu
     * listener, together with its own bottom dot layout.
     */
    @Override
    protected void initData() {
        rightTextView.setOnClickListener(this);
        serviceImage.setOnClickListener(this);
        LinearLayout buttomLayout1 = (LinearLayout) findViewById(R.id.favor_buttom_circle_one);
        LinearLayout buttomLayout2 = (LinearLayout) findViewById(R.id.favor_buttom_circle_two);

        menuOnePager.setFavorMenuListener(this, buttomLayout1, this);
        menuTwoPager.setFavorMenuListener(this, buttomLayout2, this);

        exitLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        logQueryLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

        // PREF_PREFIX is assigned first because the four keys below are built by prefixing it;
        // moving it down would build them from the previous prefix.
        AppConfig.PREF_PREFIX = AppConfig.SERVICE_TYPE;
        AppConstants.DEFAULT_CODE = AppConfig.SERVICE_TYPE;
        AppConfig.FINGER_STATUS_KEY = AppConfig.PREF_PREFIX + "FINGER_STATUS";
        AppConfig.FINGER_TIPS_SHOWN_KEY = AppConfig.PREF_PREFIX + "HAS_SHOW_FINGER_TIPS";

        AppConfig.PATTERN_STATUS_KEY = AppConfig.PREF_PREFIX + "PATTERN_STATUS";
        AppConfig.PATTERN_TRACK_KEY = AppConfig.PREF_PREFIX + "PATTERN_TRACK";

        // Fills the carousel for position "19" from the banner cache or from stored JSON.
        loadBanners("19"); // 广告位
        // Both lists are fetched before setMenuList, so each pager gets the exact list object that
        // onFavorMenuClick later indexes.
        menuList1 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("25", "106");
        menuList2 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("29", "106");

        menuOnePager.setMenuList(menuList1);
        menuTwoPager.setMenuList(menuList2);
    }

    // 有待处理的菜单则执行，否则检查是否提示开启指纹
    private void checkPendingMenu() {
        // The pending menu is cleared before it is handled, so a later onResume cannot run it
        // twice; the fingerprint prompt is considered only when nothing is pending.
        DynamicMenuVo menuVo = SessionManager.getInstance().getDynamicMenu();
        if (menuVo != null) {
            SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            handleMenuClick(menuVo);
        } else {
            showFingerprintTip();
        }
    }

    /**
     * Drops login state locally with no server call: session flags, SessionManager logout, HTTP
     * cookies, and APP_TYPE reset to SHARED_PREFS_NAME, which later APP_TYPE-versus-SERVICE_TYPE
     * checks then compare against.
     */
    private void clearLoginState() {
        SessionManager.getInstance().setInitialized(false);
        SessionManager.getInstance().logout(SaleActivity.this);
        // clear the cookies
        HttpHelper.clearCookies();

        AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
    }

    /**
     * Asks the server to end the session; with no network it only shows a tip and changes nothing
     * locally.
     */
    private void logout() {
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {

            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.showLoading(activity);
            }
            loadingDialog.show();      // 显示等待对话框

            ServiceRequest request = new ServiceRequest("loginService/executeLogout");
            // The same generated key goes to the response handler and to requestTagged, which
            // pairs this request with its handler.
            String random = CryptoUtil.generateKey();

            JsonResponseHandler<LoginOutVo> responseHandler = new JsonResponseHandler<LoginOutVo>(LoginOutVo.class, random) {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // A failure with an empty message shows nothing.
                    if (!StringUtils2.isEmpty(errorMsg)) {
                        showTipDialog(errorMsg);
                    }
                }

                @Override
                public void onSuccess(LoginOutVo loginOutVo) {
                    // Local state changes only after the server succeeds; refreshUserInfo then
                    // rereads the session and locks the drawer closed if isSessionValid no longer
                    // holds.
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);
                    refreshUserInfo();//更新界面
                }

                @Override
                public void onFinish() {
                    // Dismissal sits here rather than in each result callback.
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();//不管成功和失败都需要关闭dialog显示
                    }
                }
            };

            // The logout request is posted to the internal channel endpoint built by PathConfig.
            String channelUrl = PathConfig.internalPath("channel/http.do");
            HttpHelper.requestTagged(channelUrl, request, responseHandler, random);

        } else {
            showTipDialog("网络异常，请检查网络连接");
        }
    }

    /**
     * Fills the carousel for one advertising position; when no valid banner exists it returns
     * before touching the flow, so any earlier adapter stays in place.
     */
    private void loadBanners(String advSeq) {
        // 如果缓存为空，则先取SharedPreferences中的数据
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            Gson gson = new Gson();
            String prefJson = SecurePrefs.getPrefString("AD_INFO", "[]");
            List<DynamicBannersVo> bannersList = gson.fromJson(prefJson, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(bannersList);
        }

        // 设置广告
        List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(advSeq); // 位置

        // Null and empty results both leave the carousel without a new adapter.
        if (banners == null || banners.size() < 1) {
            return;
        }

        // One banner gets no auto flow and a hidden indicator; two or more get auto flow and a
        // visible indicator.
        if (banners.size() == 1) {
            bannerFlow.setAutoFlow(false);
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {
            bannerFlow.setAutoFlow(true);
            bannerIndicator.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each call, and its page name comes from the sale_name string
        // resource.
        bannerAdapter = new AdBannerAdapter(activity);
        bannerAdapter.setPageName(getString(R.string.sale_name));
        bannerAdapter.setItems(banners);

        bannerFlow.setAdapter(bannerAdapter);
        bannerFlow.setFlowIndicator(bannerIndicator);
    }

    // yyyyMMddHHmmss 转为 yyyy/MM/dd HH:mm:ss
    private String formatLoginTime(String oldDateTime) {
        String newDateTime;
        // The input needs at least 14 characters, because the substrings reach index 14; empty
        // input gives an empty string. Example: 12345678901234 becomes 1234/56/78 90:12:34.
        if (!StringUtils2.isEmpty(oldDateTime) && oldDateTime != null) {
            newDateTime = oldDateTime.substring(0, 4) + "/"
                    + oldDateTime.substring(4, 6) + "/"
                    + oldDateTime.substring(6, 8) + " "
                    + oldDateTime.substring(8, 10) + ":"
                    + oldDateTime.substring(10, 12) + ":"
                    + oldDateTime.substring(12, 14);
        } else {
            newDateTime = "";
        }

        return newDateTime;
    }

    /**
     * Fills the drawer and unlocks it only when the session is valid and of this screen's type;
     * otherwise it locks the drawer closed so it cannot be swiped open.
     */
    private void refreshUserInfo() {
        if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
            // 解锁侧滑栏
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // The avatar is looked up by the user's mobile number, the same key onActivityResult
            // saves the cropped image under.
            String base64Image = SessionManager.getInstance().getHeadImage(activity, SessionManager.getInstance().getUserInfo().getMOBILENO());
            if (!StringUtils2.isEmpty(base64Image)) {
                headBitmap = BitmapUtils.decodeBase64(base64Image);
                headImage.setImageBitmap(headBitmap);
                // The background image is shown only together with a decoded avatar.
                headBgImage.setVisibility(View.VISIBLE);
            } else {
                headBgImage.setVisibility(View.GONE);
            }

            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // A message stored under USERMSG is shown first and then cleared, so it appears once.
            // Otherwise an empty CUST_MESSAGE shows a dash and writes that empty value back to
            // USERMSG, and a present message is shown as it is.
            String userMsg = SecurePrefs.getPrefString("USERMSG", "");
            if (!userMsg.equals("")) {
                leaveMsgView.setText(userMsg);// 留言
                SecurePrefs.putEncryptedString("USERMSG", "");
            } else if (StringUtils2.isEmpty(userInfoVo.getCUST_MESSAGE())) {
                leaveMsgView.setText("－－");// 留言
                SecurePrefs.putEncryptedString("USERMSG", userInfoVo.getCUST_MESSAGE());
            } else {
                leaveMsgView.setText(userInfoVo.getCUST_MESSAGE());// 留言
            }
            // A missing login time or device shows a dash; a present time goes through
            // formatLoginTime.
            if (StringUtils2.isEmpty(userInfoVo.getLAST_LOGIN_TIME())) {
                lastLoginTimeView.setText("－－");// 登录时间
            } else {
                lastLoginTimeView.setText(formatLoginTime(userInfoVo.getLAST_LOGIN_TIME()));// 登录时间
            }

            if (StringUtils2.isEmpty(userInfoVo.getLAST_CLIENT_INFO())) {
                lastLoginDeviceView.setText("－－");// 登录设备
            } else {
                lastLoginDeviceView.setText(userInfoVo.getLAST_CLIENT_INFO());// 登录设备
            }

            // The greeting adds the customer name after a full-width comma only when a name is
            // present.
            if (StringUtils2.isEmpty(userInfoVo.getCUST_NAME())) {
                welcomeView.setText("欢迎您");

            } else {
                welcomeView.setText("欢迎您" + "，" + userInfoVo.getCUST_NAME());
            }
        } else {
            // 关闭侧滑栏
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(titleLayout).b();
        // On KitKat or newer, with the status bar enabled and the barlibrary condition false, the
        // spacer takes the height that barlibrary returns; in every other case its height is set
        // to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isStatusBarEnabled() && !com.gyf.barlibrary.e.d()) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = com.gyf.barlibrary.e.b(this);
            statusBarView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMessageReceived(String message) {
        // Saves a screenshot of the focused view, tagged with the received message.
        ScreenShotManager.getInstance().saveScreenShot(activity, getCurrentFocus(), message);
    }

    @Override
    public void onMyMenuClick(FavorViewPager pager) {
        // Delegates to openDrawerOrLogin whichever pager raised the event.
        openDrawerOrLogin();
    }

    /**
     * 判断是否打开Drawer或者跳到登录页
     */
    public void openDrawerOrLogin() {
        // Three outcomes: a session of this type opens the right drawer, a session of another type
        // asks to switch, and no session opens the login screen with a slide-in animation.
        if (SessionManager.getInstance().isSessionValid()) {  // 已登录
            if (AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                drawerLayout.openDrawer(Gravity.RIGHT);// 打开Drawer
            } else {
                showSwitchLoginDialog();
            }
        } else {
            Intent intent = new Intent(this, SaleLoginActivity.class);
            startActivity(intent);
            overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
        }
    }

    /**
     * Long presses, the all-menu entry and deletions are accepted and ignored.
     */
    @Override
    public void onMenuLongClick(FavorViewPager pager) {

    }

    @Override
    public void onFavorMenuClick(final FavorViewPager pager, int index) {
        currentClickTime = System.currentTimeMillis();
        // Debounced through lastClickTime15; the pager id picks the list the index belongs to, and
        // taps from any other pager are ignored.
        if (currentClickTime - lastClickTime15 < 1000) {
            lastClickTime15 = currentClickTime;
        } else {
            lastClickTime15 = currentClickTime;
            switch (pager.getId()) {
                case R.id.lgvMenuOne:
                    handleMenuClick(menuList1.get(index));
                    break;

                case R.id.lgvMenuTwo:
                    handleMenuClick(menuList2.get(index));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onAllMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onMenuDelete(FavorViewPager pager, int menuId) {

    }

    private void handleMenuClick(DynamicMenuVo dynamicMenuVo) {
        // Only a login-required menu tapped while a session of another type is active prompts a
        // switch. A null login flag counts as not required, and every other case goes to openMenu.
        if (dynamicMenuVo.getIsNeedLogin() != null && dynamicMenuVo.getIsNeedLogin().equals("Y") && SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
            showSwitchLoginDialog();    // 已在其他版本登录，提示切换
        } else {
            openMenu(dynamicMenuVo);
        }
    }

    /**
     * Confirm drops the other session locally and opens this screen's login. Cancel clears the
     * pending menu, so onResume will not run it once the dialog closes.
     */
    private void showSwitchLoginDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(getResources().getString(R.string.sale_login));

        dialog.setButtons("确定", "取消");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                currentClickTime = System.currentTimeMillis();
                // Both buttons are debounced; a tap that comes too quickly leaves the dialog open.
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    dialog.dismiss();
                    clearLoginState();
                    Intent intent = new Intent(SaleActivity.this, SaleLoginActivity.class);
                    startActivity(intent);
                    overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
                }
            }

            @Override
            public void onCancel() {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    // 点击取消则取消当前操作
                    SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                    dialog.dismiss();

                }
            }
        });
        dialog.show();
    }

    /**
     * Confirm clears local login state, raises the home-guide flag and finishes this activity;
     * onResume in this class handles that flag by clearing it together with any pending menu.
     * Cancel also clears the pending menu.
     */
    private void showLogoutDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(getResources().getString(R.string.sale_logout));
        dialog.setButtons("确定", "取消");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    dialog.dismiss();
                    clearLoginState();
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }
            }

            @Override
            public void onCancel() {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    dialog.dismiss();
                    SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                }
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order and any failed check returns silently: rooted device, no fingerprint
     * support, no session, fingerprint already active, user already prompted, or a session of
     * another type.
     */
    private void showFingerprintTip() {
        // root设备不提示
        if (DeviceInfo.isRooted()) {
            return;
        }

        if (!FingerprintChecker.isSupported(this)) {
            return;
        }

        if (!SessionManager.getInstance().isSessionValid()) { // 未登录
            return;
        }

        if (SessionManager.getInstance().isAccountActive(this)) { // 已开启指纹
            return;
        }

        // 已经提示过
        if (SessionManager.getInstance().isUserFlagSet(activity)) {
            return;
        }

        if (!AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
            return;
        }

        // 记录已提示
        SessionManager.getInstance().saveUserFlag(activity, true);

        // The prompted flag is saved before the dialog appears, so the tip shows only once even if
        // the user leaves without answering.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(getResources().getString(R.string.sale_finger_check_password));
        // The labels are passed in the reverse order of the other dialogs, so onConfirm only
        // dismisses, while onCancel, tied to the enable label, opens the fingerprint page.
        dialog.setButtons("取消", "去开启");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
                Intent intent = new Intent(SaleActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveMsgView.setText("");
        lastLoginTimeView.setText("");
        lastLoginDeviceView.setText("");
        welcomeView.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Titles are pushed into SessionManager on every resume, before the drawer refresh and the
        // flag checks below.
        SessionManager.getInstance().setWelcomeText(getString(R.string.sale_name));
        SessionManager.getInstance().setHomeTitle(getString(R.string.sale_name));

        refreshUserInfo();    // 更新侧滑栏用户信息

        // onActivityResult sets this flag, and Android delivers results before onResume. So a
        // return from any activity started for a result refreshes the drawer and stops here.
        // Clearing the flag lets the next ordinary resume run the full checks.
        if (SessionManager.getInstance().isBalanceHidden()) {
            SessionManager.getInstance().setBalanceHidden(false);
            return;
        } else {
            if (SessionManager.getInstance().isMenuVisible()) {
                SessionManager.getInstance().setMenuVisible(false);
            }

            // The home-guide flag, raised by the logout dialog or by the title button's finish
            // path, discards any pending menu.
            if (SessionManager.getInstance().isHomeGuideShown()) {
                SessionManager.getInstance().setHomeGuideShown(false);
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            }
        }

        // The branches exclude each other and are checked in order: the card flag opens login, a
        // valid session of this type may open the sign guide or the password prompt, and anything
        // else clears the session and reports why.
        if (SessionManager.getInstance().isCardHidden()) {
            SessionManager.getInstance().setCardHidden(false);
            Intent intent = new Intent(SaleActivity.this, SaleLoginActivity.class);
            startActivity(intent);
        } else if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {  //表明已登录
            // isLoggedIn is used up once, to open the sign guide in place of checking the pending
            // menu on this resume.
            if (SessionManager.getInstance().isLoggedIn()) {
                SessionManager.getInstance().setLoggedIn(false);
                openWebPage("page/custSign/custSignGuide.html");
            } else {
                if (SessionManager.getInstance().isCreditCardShown()) { // 需要提示修改密码
                    SessionManager.getInstance().setCreditCardShown(false);

                    final ConfirmDialog dialog = new ConfirmDialog(SaleActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage(getResources().getString(R.string.login_check_password));
                    dialog.setButtons("立即修改", "下次再说");
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        // Choosing to change the password drops the pending menu; postponing still
                        // runs it through checkPendingMenu.
                        @Override
                        public void onConfirm() {
                            currentClickTime = System.currentTimeMillis();
                            if (currentClickTime - lastClickTime15 < 1000) {
                                lastClickTime15 = currentClickTime;
                            } else {
                                lastClickTime15 = currentClickTime;
                                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                                dialog.dismiss();
                                openWebPage("page/person_set/login_pwd_upd_app.html");
                            }
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            checkPendingMenu();
                        }
                    });

                    dialog.show();
                } else {
                    checkPendingMenu();
                }
            }
        } else {
            // With no session of this type the SessionManager is cleared. The timeout and
            // other-device flags each raise their own tip; if both are set, the second message
            // replaces the first in the shared tip dialog.
            SessionManager.getInstance().clear();
            if (SessionManager.getInstance().isLifeShown()) {//登录超时
                SessionManager.getInstance().setLifeShown(false);
                SessionManager.getInstance().updateLoginState(false);
                showTipDialog("您的登录信息已经超时，请重新登录");
            }

            if (SessionManager.getInstance().isMineShown()) {//在其他设备登录 强制下线
                SessionManager.getInstance().setMineShown(false);
                SessionManager.getInstance().updateLoginState(false);
                showTipDialog("您的账号已在其他设备登录，请重新登录");
            }
        }
    }

    /**
     * The same dialog instance serves every tip, and its listener is attached after show().
     */
    private void showTipDialog(String msg) {

        if (tipDialog == null) {
            tipDialog = new MessageDialog2(this);
        }

        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setConfirmText("确 定");
        tipDialog.show();
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Expects a non-null getIsNeedLogin(). A login-required leaf with no session is parked in
     * SessionManager and the login screen opens. With a session it goes to the device binding page
     * when the session is not initialized or BIND_STATUS is "0", and to openSpecialMenu otherwise.
     */
    protected void openLeafMenu(DynamicMenuVo menuVo) {
        Bundle bundle = new Bundle();
        if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(menuVo);
            Intent intent = new Intent(SaleActivity.this, SaleLoginActivity.class);
            startActivity(intent);

        } else {
            if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
            } else if (menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
            } else {
                openSpecialMenu(menuVo);
            }
        }
    }

    /**
     * Repeats the login and binding checks from openLeafMenu and adds a network check before
     * dispatching by menu name.
     */
    private void openSpecialMenu(DynamicMenuVo dynamicMenuVo) {
        Bundle bundle = new Bundle();
        if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
            Intent intent = new Intent(SaleActivity.this, SaleLoginActivity.class);
            startActivity(intent);

        } else {
            if (!NetworkChecker.isNetworkConnected(this, this, true)) {
                showTipDialog("网络异常，请检查网络连接");
                return;
            }

            if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                webViewIntent.putExtras(bundle);
                startActivity(webViewIntent);
                return;
            } else if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                webViewIntent.putExtras(bundle);
                startActivity(webViewIntent);
                return;
            }

            // 内部黑名单验证
            if (!DialogHelper.isBlacklisted(dynamicMenuVo.getMenuUrl().trim())) {
                if (dynamicMenuVo.getMenuName().equals("邮乐商城")) {
                    Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                    bundle.putString("URL", dynamicMenuVo.getMenuUrl());
                    webViewIntent.putExtras(bundle);
                    startActivity(webViewIntent);
                } else if (dynamicMenuVo.getMenuName().equals("个人日历")) {
                    Intent calendarintent = new Intent(SaleActivity.this, CalendarActivity.class);
                    startActivity(calendarintent);
                } else if (dynamicMenuVo.getMenuName().equals("邮乐特卖")) {
                    Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                    bundle.putString("URL", dynamicMenuVo.getMenuUrl());
                    webViewIntent.putExtras(bundle);
                    startActivity(webViewIntent);
                }
            } else {
                DialogHelper.showWarning(SaleActivity.this, "您没有访问权限！");
            }
        }
    }

    /**
     * Dispatches on getFuncDoWay(): null opens the menu URL in a web view, "N" opens a sub-menu or
     * a leaf, "H" runs the login, network and binding checks before opening the URL, and any other
     * value is ignored.
     */
    public void openMenu(DynamicMenuVo dynamicMenuVo) {
        if (dynamicMenuVo.getFuncDoWay() == null) {
            // With no funcDoWay and an empty URL nothing happens; this branch accepts a null login
            // flag, unlike the "H" branch.
            if (!StringUtils2.isEmpty(dynamicMenuVo.getMenuUrl())) {
                Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Login-required menus go to the device binding page when the session is not
                // initialized or BIND_STATUS is "0". Otherwise the menu details and the trimmed
                // URL go into the bundle, and one named entry gets ?isFirstTime=true appended.
                if (dynamicMenuVo.getIsNeedLogin() != null && dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else if (dynamicMenuVo.getIsNeedLogin() != null && dynamicMenuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else {

                    bundle.putString("MENU_NAME", dynamicMenuVo.getMenuName());
                    bundle.putString("MENU_DESC", dynamicMenuVo.getMenuDesc());
                    bundle.putString("MENU_ID", dynamicMenuVo.getMenuId());
                    if (dynamicMenuVo.getMenuName() != null && dynamicMenuVo.getMenuName().equals("云闪付")) {
                        // 增加一个是否首次请求的参数
                        bundle.putString("URL", dynamicMenuVo.getMenuUrl().trim() + "?isFirstTime=true");
                    } else {
                        bundle.putString("URL", dynamicMenuVo.getMenuUrl().trim());
                    }
                }
                // Only http URLs outside both PathConfig directories are logged and uploaded with
                // code 100701 and get IS_TITLE_SHOW, which is true only when the URL contains
                // psbc_title=true. The flag is decided from the menu URL even when the bundle URL
                // was swapped for the binding page.
                if (dynamicMenuVo.getMenuUrl().startsWith("http")) {
                    if (!dynamicMenuVo.getMenuUrl().startsWith(PathConfig.getExternalDir()) && !dynamicMenuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                        UserLog.addLog(activity, 100701, "", 0, 0, dynamicMenuVo.getMenuUrl());
                        UserLog.uploadLogs(activity);
                        if (dynamicMenuVo.getMenuUrl().contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (dynamicMenuVo.getMenuUrl().contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                }
                // The blacklist is checked on the original menu URL, not on the one placed in the
                // bundle.
                if (DialogHelper.isBlacklisted(dynamicMenuVo.getMenuUrl().trim())) {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                } else {
                    webViewIntent.putExtras(bundle);
                    startActivity(webViewIntent);
                }
            }

        } else if (dynamicMenuVo.getFuncDoWay().equals("N")) {
            // A parent menu is passed whole to SubMenuActivity, with the same menu type that the
            // grids use.
            if (dynamicMenuVo.getHasChild().equals("Y")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyParentMenu", dynamicMenuVo);
                bundle.putString("MENU_TYPE", "106");
                Intent subMenuIntent = new Intent(this, SubMenuActivity.class);
                subMenuIntent.putExtras(bundle);
                startActivity(subMenuIntent);
            } else {
                openLeafMenu(dynamicMenuVo);
            }
        } else if (dynamicMenuVo.getFuncDoWay().equals("H")) {

            // "H" menus need a URL and expect a non-null login flag.
            if (StringUtils2.isEmpty(dynamicMenuVo.getMenuUrl())) {
                return;
            } else {
                Bundle bundle = new Bundle();
                if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                    SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                    Intent intent = new Intent(SaleActivity.this, SaleLoginActivity.class);
                    startActivity(intent);

                } else {

                    // 短信服务、联系我们不检查网络
                    if (!dynamicMenuVo.getMenuName().equals("短信服务") && !dynamicMenuVo.getMenuName().equals("联系我们")) {
                        if (!NetworkChecker.isNetworkConnected(this, this, true)) {
                            showTipDialog("网络异常，请检查网络连接");
                            return;
                        }
                    }

                    // URL selection matches the null branch; the blacklist test below then decides
                    // whether anything opens.
                    if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else {

                        bundle.putString("MENU_NAME", dynamicMenuVo.getMenuName());
                        bundle.putString("MENU_DESC", dynamicMenuVo.getMenuDesc());
                        bundle.putString("MENU_ID", dynamicMenuVo.getMenuId());
                        if (dynamicMenuVo.getMenuName().equals("云闪付")) {
                            // 增加一个是否首次请求的参数
                            bundle.putString("URL", dynamicMenuVo.getMenuUrl().trim() + "?isFirstTime=true");
                        } else {
                            bundle.putString("URL", dynamicMenuVo.getMenuUrl().trim());
                        }
                    }
                    // 内部黑名单验证
                    if (!DialogHelper.isBlacklisted(dynamicMenuVo.getMenuUrl().trim())) {
                        Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                        // Logging and the title flag follow the same http and directory rule as
                        // the null branch, but here they run only for URLs that passed the
                        // blacklist.
                        if (dynamicMenuVo.getMenuUrl().startsWith("http")) {
                            if (!dynamicMenuVo.getMenuUrl().startsWith(PathConfig.getExternalDir()) && !dynamicMenuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                                UserLog.addLog(activity, 100701, "", 0, 0, dynamicMenuVo.getMenuUrl());
                                UserLog.uploadLogs(activity);
                                if (dynamicMenuVo.getMenuUrl().contains("psbc_title=true")) {
                                    bundle.putBoolean("IS_TITLE_SHOW", true);
                                } else if (dynamicMenuVo.getMenuUrl().contains("psbc_title=false")) {
                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                } else {
                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                }
                            }
                        }
                        webViewIntent.putExtras(bundle);
                        startActivity(webViewIntent);
                    } else {
                        DialogHelper.showWarning(SaleActivity.this, "您没有访问权限！");
                    }
                }
            }
        }
    }

    /**
     * Opens a relative or absolute page in WebViewActivity with no menu details.
     */
    public void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent indexIntent = new Intent(this, WebViewActivity.class);
        indexIntent.putExtras(bundle);
        startActivity(indexIntent);
    }

    /**
     * Same as openWebPage, but opens WebViewForOnlineServiceActivity.
     */
    public void openOnlineService(final String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        final Intent indexIntent = new Intent(this, WebViewForOnlineServiceActivity.class);

        indexIntent.putExtras(bundle);
        startActivity(indexIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Set for every result, so the following onResume stops right after refreshing the drawer.
        SessionManager.getInstance().setBalanceHidden(true);
        // Request codes are matched first; any code not listed here falls to the last branch,
        // which looks only at resultCode and the scan extras.
        if (requestCode == AppConfig.REQUEST_CAMERA_PERMISSION) {
            // A result code of 0 goes straight on to the camera; any other code shows the
            // permission tip.
            if (resultCode == 0) {
                DeviceInfo.takePhoto(activity, (AppConfig.REQUEST_TAKE_PHOTO));
            } else {
                showTipDialog("请您先开启相机权限");

            }

        } else if (requestCode == AppConfig.REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera photo is read from image.png in the external storage root and cropped
                // to 300 by 300 under REQUEST_CROP_PHOTO.
                File file = new File(Environment.getExternalStorageDirectory(), "image.png");

                Uri uri = Uri.fromFile(file);
                if (uri != null && resultCode != 0) {
                    BitmapUtils.startCropActivity(SaleActivity.this, uri, 300, 300, AppConfig.REQUEST_CROP_PHOTO);
                }
            }

        } else if (requestCode == AppConfig.REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    //获取图片的 URI
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String start = uri + "";
                        String path;
                        if (start.startsWith("file://")) {
                            path = start.replace("file://", "");
                        } else {
                            path = BitmapUtils.getPathFromUri(SaleActivity.this, uri);
                        }
                        if (path != null) {
                            File file = new File(path);
                            BitmapUtils.startCropActivity(SaleActivity.this, Uri.fromFile(file), 300, 300, AppConfig.REQUEST_CROP_PHOTO);
                        }
                    }
                }

            }

        } else if (requestCode == AppConfig.REQUEST_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                try {
                    // The crop output is read from psbc.jpg, and the stream is closed in finally
                    // even if decoding throws.
                    InputStream in = getContentResolver().openInputStream(BitmapUtils.createExternalUri("psbc.jpg"));
                    Bitmap bitmapAll;
                    try {
                        bitmapAll = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    //加工处理
                    Bitmap roundBitmap = BitmapUtils.toRoundBitmap(bitmapAll, 1f);
                    String base64Image = BitmapUtils.encodeToBase64(roundBitmap);
                    if (!StringUtils2.isEmpty(base64Image) && SessionManager.getInstance().getUserInfo().getMOBILENO() != null) {
                        SessionManager.getInstance().saveHeadImage(SaleActivity.this, SessionManager.getInstance().getUserInfo().getMOBILENO(), base64Image);
                        bitmapAll.recycle();
                        roundBitmap.recycle();
                    } else {
                        bitmapAll.recycle();
                        roundBitmap.recycle();
                    }
                } catch (Exception e) {
                    showTipDialog("头像设置失败，请重试");
                }
                // 删除临时图片
                try {
                    // Both temporary images are removed from MediaStore and from disk after each
                    // successful crop result, and each removal swallows its own errors so that one
                    // cannot block the other.
                    File file = new File(new File(Environment.getExternalStorageDirectory(), "psbc.jpg").getAbsolutePath());
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{(new File(Environment.getExternalStorageDirectory(), "psbc.jpg")).getAbsolutePath()});
                    file.delete();
                } catch (Exception ignored) {
                }
                try {
                    File file = new File(new File(Environment.getExternalStorageDirectory(), "image.png").getAbsolutePath());
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{(new File(Environment.getExternalStorageDirectory(), "image.png")).getAbsolutePath()});
                    file.delete();
                } catch (Exception ignored) {
                }
            }
        } else {
            // Result code 45 builds the same QR-collection menu in every case. With a session of
            // this type it opens at once; with a session of another type it is only parked as the
            // pending menu; with no session it is parked and the login screen opens.
            if (resultCode == 45) { // 二维码收款
                if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {    // 已登录，直接跳转
                    Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                    Bundle bundle = new Bundle();

                    DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                    dynamicMenuVo.setMenuName("二维码收款");
                    dynamicMenuVo.setFuncDoWay("H");
                    dynamicMenuVo.setIsNeedLogin("Y");
                    dynamicMenuVo.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");

                    bundle.putString("URL", dynamicMenuVo.getMenuUrl().trim());
                    webViewIntent.putExtras(bundle);
                    startActivity(webViewIntent);
                } else if (SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {  // 已在其他版本登录，记录待处理菜单
                    DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                    dynamicMenuVo.setMenuName("二维码收款");
                    dynamicMenuVo.setFuncDoWay("H");
                    dynamicMenuVo.setIsNeedLogin("Y");
                    dynamicMenuVo.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                    SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                } else {    // 未登录
                    DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                    dynamicMenuVo.setMenuName("二维码收款");
                    dynamicMenuVo.setFuncDoWay("H");
                    dynamicMenuVo.setIsNeedLogin("Y");
                    dynamicMenuVo.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                    SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                    Intent intent1 = new Intent(this, SaleLoginActivity.class);
                    startActivity(intent1);
                }
            }
            else if (resultCode == RESULT_OK && !StringUtils2.isEmpty(intent.getStringExtra("scan_result"))) {
                // A scan needs RESULT_OK and a non-empty scan_result. scan_url gives the target,
                // scan_login says whether login is needed, scan_back gives a BACK_TYPE value, and
                // scan_suc chooses how a missing login is handled.
                final Bundle bundle = new Bundle();

                String isUrlID = intent.getStringExtra("scan_url");
                String loginOutID = intent.getStringExtra("scan_login");
                String loginAlertTime = intent.getStringExtra("scan_back");
                String loginDialogTitleName = intent.getStringExtra("scan_suc");

                if (!StringUtils2.isEmpty(isUrlID)) {
                    // BACK_TYPE is joined with ? when the URL ends in .html or has no ?, and with
                    // && otherwise. Example: a/b.html with back value 2 gives
                    // a/b.html?BACK_TYPE=2, and a/b?x=1 gives a/b?x=1&&BACK_TYPE=2.
                    if(!StringUtils2.isEmpty(loginAlertTime)){
                        if(isUrlID.endsWith(".html") || !isUrlID.contains("?")){
                            isUrlID=isUrlID+"?BACK_TYPE="+loginAlertTime;
                        }else{
                            isUrlID=isUrlID+"&&BACK_TYPE="+loginAlertTime;
                        }

                    }
                    // External http targets get IS_TITLE_SHOW the same way menu URLs do, but no
                    // log entry.
                    if(isUrlID.startsWith("http")) {
                        if(!isUrlID.startsWith(PathConfig.getExternalDir()) && !isUrlID.startsWith(PathConfig.getInternalDir())){
                            if (isUrlID.contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW",true);
                            }else if(isUrlID.contains("psbc_title=false")){
                                bundle.putBoolean("IS_TITLE_SHOW",false);
                            }else{
                                bundle.putBoolean("IS_TITLE_SHOW",false);
                            }
                        }
                    }
                    // scan_login must be present here: N opens the page directly, Y checks the
                    // session, and any other value reports an unsupported code.
                    if (loginOutID.equals("N")) {   // 不需要登录
                        bundle.putString("URL", isUrlID);
                        Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                        webViewIntent.putExtras(bundle);
                        startActivity(webViewIntent);
                    } else if (loginOutID.equals("Y")) {   // 需要登录
                        // With scan_suc 1, a session of another type gets the switch dialog and no
                        // session gets the login screen, and neither parks the URL. With 0 the URL
                        // is first parked as a login-required pending menu, so checkPendingMenu
                        // can open it on a later resume.
                        if (loginDialogTitleName.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                                bundle.putString("URL", isUrlID);
                                Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                                webViewIntent.putExtras(bundle);
                                startActivity(webViewIntent);
                            } else if (SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                                showSwitchLoginDialog();
                            } else {
                                Intent intent1 = new Intent(this, SaleLoginActivity.class);
                                startActivity(intent1);
                            }

                        } else if (loginDialogTitleName.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                                bundle.putString("URL", isUrlID);
                                Intent webViewIntent = new Intent(SaleActivity.this, WebViewActivity.class);
                                webViewIntent.putExtras(bundle);
                                startActivity(webViewIntent);
                            } else if (SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                                DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                                dynamicMenuVo.setMenuUrl(isUrlID);
                                dynamicMenuVo.setIsNeedLogin("Y");
                                SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                                showSwitchLoginDialog();
                            } else {
                                DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                                dynamicMenuVo.setMenuUrl(isUrlID);
                                dynamicMenuVo.setIsNeedLogin("Y");
                                SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                                Intent intent1 = new Intent(this, SaleLoginActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            showTipDialog("不支持此类型二维码图片扫描");
                        }
                    } else {
                        showTipDialog("不支持此类型二维码图片扫描");
                    }
                } else {
                    showTipDialog("不支持此类型二维码图片扫描");
                }
            }


        }
    }

    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed() {
        // Back with a session of this type asks before logging out; otherwise the default back
        // behaviour runs.
        if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
            showLogoutDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 弹框选择照片或相机
     */
    public void choosePhoto() {
        // The direct camera path and the gallery path both return through onActivityResult, under
        // REQUEST_TAKE_PHOTO and REQUEST_PICK_PHOTO, and both lead on to the crop step.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setItems(new String[]{"拍照", "图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Below API 23 camera access is probed directly. From 23 the runtime
                        // permission is requested if missing, and this tap then stops without
                        // opening the camera.
                        if (android.os.Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                            showTipDialog("请您先开启相机权限");
                            return;
                        } else if (android.os.Build.VERSION.SDK_INT >= 23 && !hasPermissions(new String[]{"android.permission.CAMERA"})) {
                            requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
                        } else {
                            DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
                        }
                        break;
                    case 1:
                        // The gallery opens with a PICK intent limited to image types from
                        // external media.
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, AppConfig.REQUEST_PICK_PHOTO);
                        break;
                }
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Every case checks the shared debounce stamp before acting.
        switch (v.getId()) {
            case R.id.tvRight:      // 标题栏退出按钮
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    // Without a session of this type the title button raises the home-guide flag
                    // and simply finishes.
                    if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                        showLogoutDialog();
                    } else {
                        SessionManager.getInstance().setHomeGuideShown(true);
                        finish();
                    }
                }
                break;

            case R.id.ivService:    // 标题栏-在线客服
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    openOnlineService("https://service.example:8080/onlineService/pages/phone/index.html");
                }
                break;

            case R.id.ivHead:        // 侧滑栏-选择头像
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    choosePhoto();
                }
                break;

            case R.id.llayoutExit:   // 侧滑栏-退出登录
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    showExitDialog();
                }
                break;

            case R.id.llayoutUnbind:  // 侧滑栏-设备解绑
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    // Unbind and log query check their fixed page path against the blacklist, and
                    // clear the home title before opening the page.
                    if (!DialogHelper.isBlacklisted("page/more/equipment_pinless/equipment_pinless0.html")) {
                        SessionManager.getInstance().setHomeTitle("");
                        openWebPage("page/more/equipment_pinless/equipment_pinless0.html");
                    } else {
                        DialogHelper.showWarning(activity, "您没有访问权限！");
                    }
                }
                break;

            case R.id.llayoutLogQuery: // 侧滑栏-日志查询
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime15 < 1000) {
                    lastClickTime15 = currentClickTime;
                } else {
                    lastClickTime15 = currentClickTime;
                    if (!DialogHelper.isBlacklisted("page/queryLog/log_Q.html")) {
                        SessionManager.getInstance().setHomeTitle("");
                        openWebPage("page/queryLog/log_Q.html");
                    } else {
                        DialogHelper.showWarning(activity, "您没有访问权限！");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Unlike showLogoutDialog, confirming here calls the server through logout() and keeps the
     * activity open; these buttons are not debounced.
     */
    protected void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您确定要退出登录吗？");
        dialog.setButtons("确定", "取消");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                logout();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }
}
