/*
 * Runs the home screen of a sales channel: it shows cached banner ads, two paged grids of dynamic
 * menus, and a right-side drawer with the signed-in user's details, and it sends taps to web
 * pages, native screens or the login screen. Login state is read from the SessionManager
 * singleton. The test that AppConfig.APP_TYPE equals SUB_SERVICE_TYPE decides whether the current
 * session belongs to this channel; that test gates the drawer, logout, menus and scan results. A
 * menu that needs login is parked in the session as the dynamic menu, and onResume reopens it
 * through handlePendingMenu after login. Almost every tap handler checks one shared timestamp to
 * drop repeated taps. initView must fill the view fields before initData and initListener use
 * them.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import com.brinevik.common.zxing.CaptureActivity;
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
import com.brinevik.service.ServerConfig;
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
 * 我要卖
 */
public class NewSaleActivity extends YTBaseActivity implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {

    /**
     * Tapping this title-bar text asks to log out when this channel's session is live; otherwise
     * it closes the screen.
     */
    private TextView rightText;                                                // 标题栏右侧文字
    private ImageView serviceImage;                                            // 客服
    private ScrollView scrollView;

    /**
     * Both pagers are set up the same way in initView. Their ids (lgvMenuOne and lgvMenuTwo) tell
     * onFavorMenuClick which menu list a tapped position belongs to.
     */
    private FavorViewPager menuPagerOne;
    private FavorViewPager menuPagerTwo;

    private ViewFlow bannerFlow;                                        // 广告滚动
    private CircleFlowIndicator flowIndicator;                            // 圆点指示图

    /**
     * Created only when loadBanners finds at least one valid banner, so it stays null on a page
     * with no ads.
     */
    private AdBannerAdapter bannerAdapter;

    /**
     * Positions in each list match the cells of the pager that got the same list in initListener,
     * so onFavorMenuClick can index into it directly. initListener replaces these empty lists.
     */
    private ArrayList<DynamicMenuVo> menuListOne = new ArrayList<>();
    private ArrayList<DynamicMenuVo> menuListTwo = new ArrayList<>();

    /**
     * Unlocked only by refreshUserInfo while this channel's session is live; at all other times it
     * is locked closed.
     */
    private DrawerLayout drawerLayout;                                        // 侧滑菜单布局

    /**
     * Its height is set in initStatusBar: either zero or the height of the status bar.
     */
    private View statusView;                                                // 状态栏占位
    private LinearLayout scanLayout;                                            // 扫一扫布局
    private LinearLayout titleLayout;                                            // 标题布局
    private LinearLayout userInfoLayout;                                        // 用户信息布局
    private TextView leaveMsgText;                                            // 用户留言
    private TextView lastLoginTimeText;                                        // 最近登录时间
    private TextView lastLoginDeviceText;                                        // 最近登录设备
    private LinearLayout exitLayout;                                            // 退出登录
    private CircleImageView headImage;                                        // 用户头像
    /**
     * Shown only when a saved avatar exists for the user's mobile number, so the ring behind the
     * avatar hides when the default image shows.
     */
    private RoundCornersImageView headBgImage;                                // 利用圆角边框图片做头像背景
    private TextView welcomeText;                                            // 欢迎文字
    private LinearLayout unbindLayout;                                        // 绑定解绑布局
    private LinearLayout logQueryLayout;                                        // 日志查询布局
    private LinearLayout shareToFriendLayout;                                    // 推荐分享布局
    /**
     * Shown for users who are not auto-login users; refreshUserInfo swaps it with userTypeLayout.
     */
    private LinearLayout custTypeLayout;                                        // 客户布局
    private LinearLayout userTypeLayout;                                        // 用户布局
    private LinearLayout addCardLayout;                                        // 添加卡布局

    /**
     * Holds the last avatar decoded from its Base64 string; it is replaced each time
     * refreshUserInfo finds a saved image.
     */
    private Bitmap headBitmap = null;

    /**
     * Created on the first logout request and reused for later ones; onFinish dismisses it whether
     * the request succeeded or failed.
     */
    private LoadingDialog loadingDialog;

    /**
     * One dialog instance serves every tip. A new message replaces the text of a dialog that is
     * already open instead of stacking a second one.
     */
    private MessageDialog2 tipDialog = null;

    /**
     * Shared by every debounced handler, including dialog buttons, so a tap on one control also
     * blocks a different control for the same window. A dropped tap still moves the timestamp
     * forward. For example, with taps at 0, 600 and 1400 ms, the second is dropped (600 < 1000)
     * and the third is also dropped (1400 − 600 = 800 < 1000).
     */
    private long lastClickTime12; // 防重复点击
    /**
     * Scratch value for the debounce checks; it is only compared with lastClickTime12 and copied
     * into it.
     */
    private long currentClickTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_sale;
    }

    /**
     * Rewrites global preference key names before any other code on this screen reads them. Each
     * key is SUB_SERVICE_TYPE followed by a fixed suffix, so fingerprint and pattern settings are
     * stored separately for each sub-service.
     */
    @Override
    protected void initListener() {
        // 初始化偏好设置键名
        AppConfig.PREF_PREFIX = AppConfig.SUB_SERVICE_TYPE;

        // The same sub-service value also becomes the global default code that other parts of the
        // app read.
        AppConstants.DEFAULT_CODE = AppConfig.SUB_SERVICE_TYPE;
        AppConfig.FINGER_STATUS_KEY = AppConfig.PREF_PREFIX + "FINGER_STATUS";
        AppConfig.FINGER_TIPS_SHOWN_KEY = AppConfig.PREF_PREFIX + "HAS_SHOW_FINGER_TIPS";
        AppConfig.PATTERN_STATUS_KEY = AppConfig.PREF_PREFIX + "PATTERN_STATUS";
        AppConfig.PATTERN_TRACK_KEY = AppConfig.PREF_PREFIX + "PATTERN_TRACK";

        // 轮播图
        loadBanners("20");

        // 首页菜单; 根据菜单id查询子菜单
        menuListOne = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("30", "108");
        // Both grids come from the menu tree of type "108"; parent ids "30" and "31" select the
        // children shown in the first and second grid.
        menuListTwo = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("31", "108");

        // 显示首页动态菜单
        menuPagerOne.setMenuList(menuListOne);
        // The pager draws these same list objects, which onFavorMenuClick later indexes by
        // position.
        menuPagerTwo.setMenuList(menuListTwo);
    }


    /**
     * Only attaches listeners, so it depends on initView having found every view. Otherwise each
     * setOnClickListener here would throw on a null field.
     */
    @Override
    protected void initData() {
        scanLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        serviceImage.setOnClickListener(this);

        // 动态菜单中圆点，被选中的效果
        LinearLayout lgvCircleLayout = (LinearLayout) findViewById(R.id.favor_buttom_circle_one);
        LinearLayout lgvCircleLayout2 = (LinearLayout) findViewById(R.id.favor_buttom_circle_two);
        // The activity is passed in two roles, as the context and as the listener for menu events;
        // the circle layout is where the pager shows its page dots.
        menuPagerOne.setFavorMenuListener(this, lgvCircleLayout, this);
        menuPagerTwo.setFavorMenuListener(this, lgvCircleLayout2, this);

        exitLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        logQueryLayout.setOnClickListener(this);
        shareToFriendLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
    }

    /**
     * Finds the views and sets up the pagers and the banner; listeners are attached later in
     * initData.
     */
    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        scanLayout = (LinearLayout) findViewById(R.id.llayoutScan);
        rightText = (TextView) findViewById(R.id.tvRight);
        serviceImage = (ImageView) findViewById(R.id.ivService);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        menuPagerOne = (FavorViewPager) findViewById(R.id.lgvMenuOne);
        menuPagerTwo = (FavorViewPager) findViewById(R.id.lgvMenuTwo);

        // 每页显示的菜单个数
        menuPagerOne.setPageSize(12);
        // Both grids hold up to 12 items per page and use the "108" menu style set below.
        menuPagerTwo.setPageSize(12);
        // Only the first pager gets this flag; the second keeps the pager's default.
        menuPagerOne.setMyEnable(true);

        // 动态菜单样式
        menuPagerOne.setMenuType("108");
        menuPagerTwo.setMenuType("108");

        bannerFlow = (ViewFlow) findViewById(R.id.viewFlow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewFlowIndic);
        // While a finger is down or moving on the banner, the outer ScrollView is told not to take
        // the gesture, so horizontal swipes reach the ViewFlow. On ACTION_UP interception is
        // allowed again. Returning false leaves the event to the ViewFlow's own handling.
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        statusView = findViewById(R.id.vStatus);
        userInfoLayout = (LinearLayout) findViewById(R.id.llayoutUserInfo);
        leaveMsgText = (TextView) findViewById(R.id.tvLeaveMsg);
        lastLoginTimeText = (TextView) findViewById(R.id.tvLastLoginTime);
        lastLoginDeviceText = (TextView) findViewById(R.id.tvLastLoginDevice);
        exitLayout = (LinearLayout) findViewById(R.id.llayoutExit);
        headImage = (CircleImageView) findViewById(R.id.ivHead);
        headBgImage = (RoundCornersImageView) findViewById(R.id.ivHeadBg);
        welcomeText = (TextView) findViewById(R.id.tvWelcome);
        unbindLayout = (LinearLayout) findViewById(R.id.llayoutUnbind);
        logQueryLayout = (LinearLayout) findViewById(R.id.llayoutLogQuery);
        shareToFriendLayout = (LinearLayout) findViewById(R.id.llayoutSaleShareToFriend);
        custTypeLayout = (LinearLayout) findViewById(R.id.llayoutCustType);
        userTypeLayout = (LinearLayout) findViewById(R.id.llayoutUserType);
        addCardLayout = (LinearLayout) findViewById(R.id.llayoutAddCard);
    }

    /**
     * Each case first applies the shared one-second debounce (three seconds for the share entry)
     * and then does its action. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayoutScan: // 扫一扫
                // Debounce: a tap less than 1000 ms after the previous one is dropped, and the
                // timestamp still moves to the dropped tap.
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // 动态权限申请
                if (Build.VERSION.SDK_INT >= 23) {
                    // On Android 6.0 and later the camera permission is requested at run time, and
                    // this tap ends without opening the scanner.
                    if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                        requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                        return;
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install, so the device is
                    // probed through DeviceInfo instead; a failed probe shows a tip.
                    if (!DeviceInfo.hasCameraPermission()) {
                        showTipDialog("请您先开启相机权限");
                        return;
                    }
                }
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SERVICE_TYPE);
                intent.putExtras(bundle);
                // onActivityResult has no branch for REQUEST_CODE_SCAN itself. The scanner's
                // answer is handled by the branches that check resultCode 45, or RESULT_OK with a
                // non-empty "scan_result" extra.
                startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                break;
            case R.id.tvRight: // 返回
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // A live session of this channel must be confirmed through the logout dialog. In
                // any other case the screen closes at once and leaves the home-guide flag set;
                // this class's onResume clears that flag together with any pending menu.
                if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                    showLogoutDialog();
                } else {
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }
                break;
            case R.id.ivService: // 在线客服
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // Opens the fixed online-service page in its own web view activity rather than the
                // general WebViewActivity.
                openOnlineService("https://online-service.example:8080/onlineService/pages/phone/index.html");
                break;
            case R.id.ivHead: // 用户头像
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // The chosen image comes back through onActivityResult as a take-photo or
                // pick-photo result, and then goes through cropping.
                showPhotoPicker(); // 显示头像选择对话框
                break;
            case R.id.llayoutExit: // 退出登录
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // Only opens a confirmation dialog; the server logout happens in doLogout after
                // the user confirms.
                confirmLogout();
                break;
            case R.id.llayoutSaleShareToFriend: // 推荐二维码
                currentClickTime = System.currentTimeMillis();
                // This entry uses a 3000 ms window instead of 1000 ms, but it still writes the
                // same shared timestamp.
                if ((currentClickTime - lastClickTime12) < 3000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }

                // 跳转前先判断好网络状况
                if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
                    if (SessionManager.getInstance().isInitialized()) {
                        // A BIND_STATUS that is empty or anything except "0" leads to the
                        // recommendation QR page. "0", or a session that is not initialized, leads
                        // to the device-binding page equipment_pinless2 instead.
                        if (StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                || !"0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {

                            // A blacklisted page path gets a no-permission warning and nothing
                            // opens.
                            if (DialogHelper.isBlacklisted("page/new_direct_selling_bank/recomandQRCode/index.html")) {
                                DialogHelper.showWarning(activity, "您没有访问权限！");
                            } else {
                                // The home title is cleared before each web page opens from here;
                                // onResume sets it back to this channel's name.
                                SessionManager.getInstance().setHomeTitle("");
                                openWebPage("page/new_direct_selling_bank/recomandQRCode/index.html");
                            }
                        } else {
                            SessionManager.getInstance().setHomeTitle("");
                            openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                        }
                    } else {
                        SessionManager.getInstance().setHomeTitle("");
                        openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    }

                } else {
                    showTipDialog("网络异常，请检查网络连接");
                }
                break;
            case R.id.llayoutUnbind: // 绑定与解绑

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }

                // Same pattern as the entries below it: check the path against the blacklist,
                // clear the home title, then open the relative page.
                if (DialogHelper.isBlacklisted("page/more/equipment_pinless/equipment_pinless0.html")) {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                } else {
                    SessionManager.getInstance().setHomeTitle("");
                    openWebPage("page/more/equipment_pinless/equipment_pinless0.html");
                }

                break;
            case R.id.llayoutLogQuery: // 我的登录日志

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }

                if (DialogHelper.isBlacklisted("page/queryLog/log_Q.html")) {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                } else {
                    SessionManager.getInstance().setHomeTitle("");
                    openWebPage("page/queryLog/log_Q.html");
                }

                break;
            case R.id.llayoutAddCard: // 便捷开卡

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }

                if (DialogHelper.isBlacklisted("page/new_direct_selling_bank/open_account/open_main.html")) {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                } else {
                    SessionManager.getInstance().setHomeTitle("");
                    openWebPage("page/new_direct_selling_bank/open_account/open_main.html");
                }

                break;
            default:
                break;
        }
    }

    /**
     * No-op: menu editing is not supported on this screen, and neither is onMenuEditEnd.
     */
    @Override
    public void onMenuEditStart(FavorViewPager lgvMenu) {

    }

    /**
     * Long presses on menu items do nothing here.
     */
    @Override
    public void onMenuItemLongClick(FavorViewPager lgvMenu, int position) {

    }

    /**
     * The "my menu" cell opens the drawer, or leads to login, after the same debounce as the other
     * taps.
     */
    @Override
    public void onMyMenuClick(FavorViewPager lgvMenu) {
        currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime12) < 1000) {
            lastClickTime12 = currentClickTime;
            return;
        } else {
            lastClickTime12 = currentClickTime;
        }
        openDrawerMenu();
    }


    /**
     * The pager's view id selects the list, and the position indexes into it. The position must
     * lie inside the list that was given to that pager in initListener.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager lgvMenu, int position) {
        currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime12) < 1000) {
            lastClickTime12 = currentClickTime;
            return;
        } else {
            lastClickTime12 = currentClickTime;
        }
        // 首页动态菜单的点击事件
        switch (lgvMenu.getId()) {
            case R.id.lgvMenuOne:
                // Goes through the channel check first rather than opening the menu directly.
                checkLoginAndOpenMenu(menuListOne.get(position));
                break;
            case R.id.lgvMenuTwo:
                checkLoginAndOpenMenu(menuListTwo.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuEditEnd(FavorViewPager lgvMenu) {

    }

    /**
     * 需要登录的菜单在已登录其他类型账户时提示重新登录，否则直接打开菜单
     */
    private void checkLoginAndOpenMenu(DynamicMenuVo menu) {

        // 判断当前的service类型是否与有权限是一致
        if (menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y")
                && SessionManager.getInstance().isSessionValid()
                && !AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
            // The menu needs login and a session exists, but it belongs to another channel, so the
            // user is asked to log in again. Menus that need no login, and cases with no session
            // at all, go on to openMenu, which handles the login redirect.
            showLoginDialog();
        } else {
            openMenu(menu);
        }
    }

    /**
     * 打开菜单
     */
    public void openMenu(DynamicMenuVo menu) {
        // 打开指定子菜单
        if (menu.getFuncDoWay() == null) {

            // With no funcDoWay the menu is treated as a plain link. An empty menu URL leaves this
            // tap with no effect.
            if (!StringUtils2.isEmpty(menu.getMenuUrl())) {

                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // When the user is not an auto-login user, the menu needs login and the session is
                // not initialized, the device-binding page opens instead of the menu.
                if ((!SessionManager.getInstance().isAutoLogin()
                        && menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y")
                        && !SessionManager.getInstance().isInitialized())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else if (!SessionManager.getInstance().isAutoLogin()
                        && menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y")
                        && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    // The same redirect applies when the user's BIND_STATUS is exactly "0".
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else {
                    // In the normal case the web view gets the menu's name, description, id and
                    // trimmed URL.
                    bundle.putString("MENU_NAME", menu.getMenuName());
                    bundle.putString("MENU_DESC", menu.getMenuDesc());
                    bundle.putString("MENU_ID", menu.getMenuId());

                    // This one menu name gets "?isFirstTime=true" appended. For example, the
                    // trimmed URL "pay/index.html" becomes "pay/index.html?isFirstTime=true".
                    if (menu.getMenuName() != null && menu.getMenuName().equals("云闪付")) {
                        bundle.putString("URL", menu.getMenuUrl().trim() + "?isFirstTime=true");
                    } else {
                        bundle.putString("URL", menu.getMenuUrl().trim());
                    }
                }

                // An absolute http(s) URL that starts with neither the server URL nor the resource
                // URL is external. Opening it is logged as event 100701 and the logs are uploaded
                // at once. The title bar shows only when the URL contains "psbc_title=true"; any
                // other URL gets false.
                if (menu.getMenuUrl().startsWith("http")
                        && (!menu.getMenuUrl().startsWith(ServerConfig.getServerUrl()))
                        && !menu.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
                    UserLog.addLog(activity, 100701, "", 0, 0, menu.getMenuUrl());
                    UserLog.uploadLogs(activity);
                    if (menu.getMenuUrl().contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (menu.getMenuUrl().contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }
                // The blacklist check uses the trimmed URL. A blocked URL shows a warning and the
                // built intent is dropped.
                if (DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                } else {
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } else {
            // 是否触发子菜单
            if (menu.getFuncDoWay().equals("N")) {
                // For way "N" a menu with children opens SubMenuActivity, which gets the parent
                // menu and menu type "108"; a leaf goes through checkLoginAndOpenMenuItem.
                // getHasChild is read without a null check, so such a menu must carry that value.
                if (menu.getHasChild().equals("Y")) {

                    // The parent menu is passed as a Serializable extra under "keyParentMenu".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("keyParentMenu", menu);
                    bundle.putString("MENU_TYPE", "108");

                    Intent intent = new Intent(this, SubMenuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    checkLoginAndOpenMenuItem(menu);
                }
            } else if (menu.getFuncDoWay().equals("H")) {
                // Way "H" opens the URL in a web view. Any funcDoWay other than null, "N" or "H"
                // does nothing. getIsNeedLogin is compared directly here, so "H" menus must carry
                // that value.
                if (!StringUtils2.isEmpty(menu.getMenuUrl())) {

                    Bundle bundle = new Bundle();

                    // 判断当前的service类型是否与有权限是一致
                    if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                        // With no valid session the menu is parked in the session and the login
                        // screen opens. After login, onResume calls handlePendingMenu, which takes
                        // the parked menu and opens it again.
                        SessionManager.getInstance().setDynamicMenu(menu);
                        Intent intent = new Intent(this, NewSaleLoginActivity.class);
                        startActivity(intent);
                    } else {

                        // 编织web地址连接
                        if (menu.getMenuName().equals("短信服务") || menu.getMenuName().equals("联系我们") || NetworkChecker.isNetworkConnected(this, this, true)) {
                            // Reached either because the menu is one of the two names that skip
                            // the network check, or because the network is up. The binding-page
                            // redirects below follow the same rules as in the plain-link branch.
                            if ((!SessionManager.getInstance().isAutoLogin()
                                    && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized())) {
                                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                            } else if (!SessionManager.getInstance().isAutoLogin()
                                    && menu.getIsNeedLogin().equals("Y")
                                    && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                            } else {
                                bundle.putString("MENU_NAME", menu.getMenuName());
                                bundle.putString("MENU_DESC", menu.getMenuDesc());
                                bundle.putString("MENU_ID", menu.getMenuId());
                                if (menu.getMenuName().equals("云闪付")) {
                                    bundle.putString("URL", menu.getMenuUrl().trim()
                                            + "?isFirstTime=true");
                                } else {
                                    bundle.putString("URL", menu.getMenuUrl().trim());
                                }
                            }

                            // Unlike the plain-link branch, the blacklist is checked before the
                            // intent is built. A blocked URL shows a warning instead of opening.
                            if (!DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                                Intent intent = new Intent(this, WebViewActivity.class);

                                // External URLs are logged and get the title flag in the same way
                                // as in the plain-link branch.
                                if (menu.getMenuUrl().startsWith("http")
                                        && (!menu.getMenuUrl().startsWith(ServerConfig.getServerUrl()))
                                        && !menu.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
                                    UserLog.addLog(activity, 100701, "", 0, 0, menu.getMenuUrl());
                                    UserLog.uploadLogs(activity);
                                    if (menu.getMenuUrl().contains("psbc_title=true")) {
                                        bundle.putBoolean("IS_TITLE_SHOW", true);
                                    } else if (menu.getMenuUrl().contains("psbc_title=false")) {
                                        bundle.putBoolean("IS_TITLE_SHOW", false);
                                    } else {
                                        bundle.putBoolean("IS_TITLE_SHOW", false);
                                    }
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                DialogHelper.showWarning(this, "您没有访问权限！");
                            }

                        } else {
                            showTipDialog("网络异常，请检查网络连接");
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断用户有没有登录，调用openMenuByName方法
     */
    protected void checkLoginAndOpenMenuItem(DynamicMenuVo menu) {
        // Runs for a way-"N" menu that has no children. A valid session in the common case ends in
        // openMenuByName, which picks the target by the menu's name.
        Bundle bundle = new Bundle();

        // 判断当前的service类型是否与有权限是一致
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            // Without a valid session the menu is parked in the session for handlePendingMenu, and
            // login opens.
            SessionManager.getInstance().setDynamicMenu(menu);
            Intent intent = new Intent(this, NewSaleLoginActivity.class);
            startActivity(intent);
        } else {
            // 编织web地址连接
            if ((!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized())) {
                // Same binding-page rules as in openMenu: not an auto-login user, the menu needs
                // login, and either the session is not initialized or BIND_STATUS is "0".
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            } else if (!SessionManager.getInstance().isAutoLogin()
                    && menu.getIsNeedLogin().equals("Y")
                    && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            } else {
                // openMenuByName repeats the session check and adds a network check before it
                // dispatches.
                openMenuByName(menu);
            }
        }
    }

    /**
     * 根据名称查找菜单，从而打开菜单
     */
    private void openMenuByName(DynamicMenuVo menu) {
        // Checks login and network, then picks the target from the menu's display name rather than
        // its URL.
        Bundle bundle = new Bundle();
        // 判断当前的service类型是否与有权限是一致
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(menu);
            Intent intent = new Intent(this, NewSaleLoginActivity.class);
            startActivity(intent);
        } else {
            // 编织web地址连接
            if (!NetworkChecker.isNetworkConnected(this, this, true)) {
                // With no network, only the tip is shown.
                showTipDialog("网络异常，请检查网络连接");
            } else {
                // A user who is not an auto-login user, when the menu needs login and the session
                // is not initialized, is sent to the device-binding page.
                if ((!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!SessionManager.getInstance().isAutoLogin()
                        && menu.getIsNeedLogin().equals("Y")
                        && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                // The blacklist is checked on the trimmed URL, but the pages below are opened with
                // the URL as stored.
                if (!DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                    // Only three names are recognised. Two open their URL in the web view and the
                    // calendar name opens the native CalendarActivity. Any other name does
                    // nothing.
                    if (menu.getMenuName().equals("邮乐商城")) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        bundle.putString("URL", menu.getMenuUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menu.getMenuName().equals("个人日历")) {
                        Intent intent = new Intent(this, CalendarActivity.class);
                        startActivity(intent);
                    } else if (menu.getMenuName().equals("邮乐特卖")) {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        bundle.putString("URL", menu.getMenuUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {
                    DialogHelper.showWarning(this, "您没有访问权限！");
                }
            }
        }
    }

    /**
     * 打开我的菜单
     */
    public void openDrawerMenu() {
        // A live session of this channel opens the drawer from the right. A live session of
        // another channel asks the user to log in again. No session sends the user to this
        // channel's login screen, with a slide-in animation.
        if (SessionManager.getInstance().isSessionValid()) {
            if (AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } else {
                showLoginDialog();
            }
        } else {
            Intent intent = new Intent(this, NewSaleLoginActivity.class);
            startActivity(intent);
            overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
        }
    }

    /**
     * 显示登录提示Dialog
     */
    private void showLoginDialog() {
        // Both buttons are debounced with the shared timestamp. The left "确定" button drops the
        // current login and opens this channel's login screen. The right button cancels and clears
        // any pending menu, so it is not opened later.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(getResources().getString(R.string.new_sale_login));
        dialog.setButtons("确定", "取消");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick() {
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                dialog.dismiss();
                // The old session, its cookies and APP_TYPE are reset before login opens, so the
                // new login starts from a clean state.
                clearLoginState();
                // 确认登录，跳转到登录界面
                Intent intent = new Intent(NewSaleActivity.this, NewSaleLoginActivity.class);
                startActivity(intent);
                overrideTransition(R.anim.in_from_right, R.anim.out_from_right);

            }

            @Override
            public void onRightClick() {
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // 打开菜单未登录，点击了取消后，清除Session中保存的menu
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     */
    private void showLogoutDialog() {
        // Shown on the title-bar button or on back press while this channel's session is live.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(getResources().getString(R.string.new_sale_logout));
        dialog.setButtons("确定", "取消");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick() {
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime12) < 1000) {
                    lastClickTime12 = currentClickTime;
                    return;
                } else {
                    lastClickTime12 = currentClickTime;
                }
                // Confirming clears the login state, sets the home-guide flag that the next screen
                // reads, and closes this activity.
                dialog.dismiss();
                clearLoginState();
                // 确定退出登录，返回到首页
                SessionManager.getInstance().setHomeGuideShown(true);
                finish();
            }

            @Override
            public void onRightClick() {
                // Cancel is not debounced here, and it clears any parked menu, as the login dialog
                // does.
                dialog.dismiss();
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            }
        });
        dialog.show();
    }

    /**
     * 显示指纹登录提示
     */
    private void showFingerPrintDialog() {

        // 判断是否允许使用指纹登录
        if (SessionManager.getInstance().isAutoLogin() || DeviceInfo.isFingerprintRestricted()
                || !FingerprintChecker.isFingerprintAvailable(this)
                || !SessionManager.getInstance().isSessionValid()) {
        } else if (SessionManager.getInstance().isAccountActive(this)) {
        } else if (SessionManager.getInstance().isUserFlagSet(this.activity)) {
        } else if (AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
            // The flag is saved before the dialog shows, so the isUserFlagSet guard above
            // suppresses the prompt on later calls whichever button is pressed.
            SessionManager.getInstance().saveUserFlag(this.activity, true);
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(getResources().getString(R.string.new_sale_finger_check_password));
            // Here the buttons are reversed: left is cancel, and right opens the fingerprint setup
            // web page.
            dialog.setButtons("取消", "去开启");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick() {

                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
                    Intent intent = new Intent(NewSaleActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * 清除登录状态
     */
    private void clearLoginState() {
        // Marks the session uninitialized, logs out through SessionManager, drops HTTP cookies and
        // sets APP_TYPE to SHARED_PREFS_NAME. The APP_TYPE equals SUB_SERVICE_TYPE checks on this
        // screen read that last field.
        SessionManager.getInstance().setInitialized(false);
        SessionManager.getInstance().logout(this);
        HttpHelper.clearCookies();
        AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
    }

    /**
     * 确认退出登录
     */
    protected void confirmLogout() {
        // Buttons: left "确定" runs doLogout and right only dismisses. Neither button is debounced.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您确定要退出登录吗？");
        dialog.setButtons("确定", "取消");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                doLogout();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
    }

    // 退出登录
    private void doLogout() {

        // Without a network no request is sent and a tip is shown instead.
        if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
            showTipDialog("网络异常，请检查网络连接");
        } else {
            // The loading dialog is created once and reused for later logouts.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(activity);
            }
            loadingDialog.show();

            ServiceRequest request = new ServiceRequest("loginService/executeLogout");
            // A key is made for each request and given both to the response handler and to
            // requestTagged, so each request and its response handler use the same key.
            final String key = CryptoUtil.generateKey();

            HttpHelper.requestTagged(ServerConfig.getUrl("channel/http.do"), request, new JsonResponseHandler<LoginOutVo>(
                    LoginOutVo.class, key) {

                @Override
                public void onFailure(int statusCode, String msg) {
                    // Failures with an empty message are silent; the loading dialog still closes
                    // in onFinish.
                    if (!StringUtils2.isEmpty(msg)) {
                        showTipDialog(msg);
                    }
                }

                @Override
                public void onSuccess(LoginOutVo entity) {
                    // On success the login state and the initialized flag are cleared, and
                    // refreshUserInfo runs. Because the session no longer counts as live, that
                    // call locks the drawer closed.
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);
                    refreshUserInfo();
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the loading dialog never stays on screen
                    // after the request ends.
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, key);
        }
    }


    /**
     * 从本地缓存中加载配置的轮播图片
     *
     * @param pageId 页面编号
     */
    private void loadBanners(String pageId) {

        // The shared banner cache is filled only when it is empty. The list is parsed from the
        // "AD_INFO" preference, and the default "[]" gives an empty list.
        if (BannerCache.getInstance().getBanners() == null
                || BannerCache.getInstance().getBanners().size() == 0) {
            Gson gson = new Gson();
            List<DynamicBannersVo> bannerList = gson.fromJson(
                    SecurePrefs.getPrefString("AD_INFO",
                            "[]"), new TypeToken<List<DynamicBannersVo>>() {
                    }.getType());
            BannerCache.getInstance().setBanners(bannerList);
        }

        // The cache filters banners for the given page id; initListener passes "20".
        List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(pageId);

        // With no valid banners the flow gets no adapter and the method returns early.
        if (banners == null || banners.size() < 1) {
            return;
        }

        // A single banner is not auto-scrolled, and its indicator is hidden with INVISIBLE, which
        // keeps its layout space. Two or more banners scroll automatically with visible dots.
        if (banners.size() == 1) {
            bannerFlow.setAutoFlow(false);
            flowIndicator.setVisibility(View.INVISIBLE);
        } else {
            bannerFlow.setAutoFlow(true);
            flowIndicator.setVisibility(View.VISIBLE);
        }

        // 创建图片列表的adapter
        bannerAdapter = new AdBannerAdapter(activity);
        // The adapter is told this channel's page name and the list, then attached together with
        // the dot indicator.
        bannerAdapter.setPageName(getString(R.string.new_sale_name));
        bannerAdapter.setItems(banners);
        bannerFlow.setAdapter(bannerAdapter);
        bannerFlow.setFlowIndicator(flowIndicator);
    }

    /**
     * 处理最近登录时间的格式
     */
    private String formatLoginTime(String dateStr) {
        // Expects a compact timestamp of at least 14 digits, and characters after the fourteenth
        // are dropped. For example, "12345678901234" becomes "1234/56/78 90:12:34". An empty input
        // gives "".
        if (StringUtils2.isEmpty(dateStr) || dateStr == null) {
            return "";
        }
        return dateStr.substring(0, 4)
                + "/" + dateStr.substring(4, 6)
                + "/" + dateStr.substring(6, 8)
                + " " + dateStr.substring(8, 10)
                + ":" + dateStr.substring(10, 12)
                + ":" + dateStr.substring(12, 14);
    }

    /**
     * 刷新用户信息展示
     */
    private void refreshUserInfo() {

        // The drawer contents are filled only for a live session of this channel. Otherwise the
        // drawer is locked closed and its views keep whatever they last showed.
        if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
            // 解锁侧滑菜单
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // 显示用户信息布局
            if (SessionManager.getInstance().isAutoLogin()) { // 账户类用户
                // Auto-login users see only the user-type block; other users see the info and
                // customer-type blocks.
                userInfoLayout.setVisibility(View.GONE);
                custTypeLayout.setVisibility(View.GONE);
                userTypeLayout.setVisibility(View.VISIBLE);
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                custTypeLayout.setVisibility(View.VISIBLE);
                userTypeLayout.setVisibility(View.GONE);
            }

            // 加载用户头像
            String temp = SessionManager.getInstance().getHeadImage(activity, SessionManager.getInstance().getUserInfo().getMOBILENO());
            if (!StringUtils2.isEmpty(temp)) {
                headBitmap = BitmapUtils.decodeBase64(temp);
                headImage.setImageBitmap(headBitmap);
                headBgImage.setVisibility(View.VISIBLE);
            } else {
                headBgImage.setVisibility(View.GONE);
            }

            // 客户留言
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // A message saved in "USERMSG" is shown once and then cleared. Otherwise the customer
            // message from the session is shown, or "－－" when it is empty.
            String info = SecurePrefs.getPrefString("USERMSG", "");
            if (!info.equals("")) {
                leaveMsgText.setText(info);
                SecurePrefs.putEncryptedString("USERMSG", "");
            } else {
                if (StringUtils2.isEmpty(userInfoVo.getCUST_MESSAGE())) {
                    leaveMsgText.setText("－－"); // 留言为空时显示占位符
                    SecurePrefs.putEncryptedString("USERMSG", userInfoVo.getCUST_MESSAGE());
                } else {
                    leaveMsgText.setText(userInfoVo.getCUST_MESSAGE());
                }
            }

            // 最近登录时间
            if (StringUtils2.isEmpty(userInfoVo.getLAST_LOGIN_TIME())) {
                lastLoginTimeText.setText("－－");
            } else {
                // The stored timestamp is shown in the slash-and-colon form built by
                // formatLoginTime.
                lastLoginTimeText.setText(formatLoginTime(userInfoVo.getLAST_LOGIN_TIME()));
            }

            // 最近登录设备
            if (StringUtils2.isEmpty(userInfoVo.getLAST_CLIENT_INFO())) {
                lastLoginDeviceText.setText("－－");
            } else {
                lastLoginDeviceText.setText(userInfoVo.getLAST_CLIENT_INFO());
            }

            // 欢迎标题
            if (!StringUtils2.isEmpty(userInfoVo.getCUST_NAME())) {
                // The greeting includes the customer name only when one is present.
                welcomeText.setText("欢迎您，" + userInfoVo.getCUST_NAME());
            } else {
                welcomeText.setText("欢迎您");
            }
        } else {
            // 侧滑无法打开
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * 初始化状态栏
     */
    @Override
    protected void initStatusBar() {
        // The base class sets up the status bar first; the placeholder view is sized after that.
        super.initStatusBar();
        immersionBar.a(titleLayout).b();
        // On devices below KitKat, when the status bar is not enabled, or when the library check
        // returns true, the placeholder collapses to zero height. Otherwise it takes the height
        // returned by the library, so the title sits below the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || !isStatusBarEnabled() || com.gyf.barlibrary.e.d()) {
            // 状态栏占位高度 = 0
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = 0;
            statusView.setLayoutParams(layoutParams);
        } else {
            // 状态栏占位高度 = 状态栏高度
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = com.gyf.barlibrary.e.b(this);
            statusView.setLayoutParams(layoutParams);
        }
    }


    // AlertDialog弹框 选择头像
    public void showPhotoPicker() {
        // Item index 0 is the camera and index 1 is the gallery. Both results come back to
        // onActivityResult, and both lead to a 300×300 crop.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        String[] items = {"拍照", "图库"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 拍照
                        // Below Android 6.0 the camera is probed through DeviceInfo. From 6.0 on a
                        // missing permission starts a request with REQUEST_CAMERA_PERMISSION,
                        // whose result branch takes the photo.
                        if (Build.VERSION.SDK_INT < 23) {
                            if (!DeviceInfo.hasCameraPermission()) {
                                showTipDialog("请您先开启相机权限");
                                return;
                            }
                        } else {
                            if (!hasPermissions((new String[]{Manifest.permission.CAMERA }))) {
                                startPermissionRequest(AppConfig.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA});
                                return;
                            }
                        }
                        // The photo is written to "image.png" at the root of external storage,
                        // where the REQUEST_TAKE_PHOTO branch reads it.
                        DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
                        break;
                    case 1: // 图库
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // Opens the system picker for external images; its URI is turned into a
                        // file path in onActivityResult.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, AppConfig.REQUEST_PICK_PHOTO);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onMessageReceived(String action) {
        // Broadcast actions are passed to the screenshot handler together with the view that has
        // focus, which may be null.
        ScreenShotManager.getInstance().handle(activity, getCurrentFocus(), action);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores this channel's name as the welcome text and home title, which web pages opened
        // from here cleared.
        SessionManager.getInstance().setWelcomeText(getString(R.string.new_sale_name));
        SessionManager.getInstance().setHomeTitle(getString(R.string.new_sale_name));

        // Runs on every resume, so the drawer shows the current login state after the user returns
        // from login or logout.
        refreshUserInfo();

        // onActivityResult sets this flag, so the first resume after any result only clears it and
        // skips the guide, login and pending-menu steps below.
        if (SessionManager.getInstance().isBalanceHidden()) {
            SessionManager.getInstance().setBalanceHidden(false);
        } else {

            if (SessionManager.getInstance().isMenuVisible()) {
                SessionManager.getInstance().setMenuVisible(false);
            }

            // A set home-guide flag is consumed here and drops any parked menu; that flag is set
            // when logging out or leaving this screen.
            if (SessionManager.getInstance().isHomeGuideShown()) {
                SessionManager.getInstance().setHomeGuideShown(false);
                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            }

            // A set card-hidden flag is consumed and sends the user to this channel's login
            // screen.
            if (SessionManager.getInstance().isCardHidden()) {
                SessionManager.getInstance().setCardHidden(false);
                Intent intent = new Intent(this, NewSaleLoginActivity.class);
                startActivity(intent);
            } else {

                // With a live session of this channel, at most one follow-up runs, in this order:
                // the sign guide page, the password prompt, or the parked menu or fingerprint
                // prompt.
                if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        SessionManager.getInstance().setLoggedIn(false);
                        openWebPage("page/custSign/custSignGuide.html");
                    } else if (SessionManager.getInstance().isCreditCardShown()) {
                        SessionManager.getInstance().setCreditCardShown(false);
                        final ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage(getResources().getString(R.string.login_check_password));
                        // Left "立即修改" drops the parked menu and opens the password-change page.
                        // Right "下次再说" goes on to the parked menu.
                        dialog.setButtons("立即修改", "下次再说");
                        dialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                currentClickTime = System.currentTimeMillis();
                                if ((currentClickTime - lastClickTime12) < 1000) {
                                    lastClickTime12 = currentClickTime;
                                    return;
                                } else {
                                    lastClickTime12 = currentClickTime;
                                }
                                SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
                                dialog.dismiss();
                                openWebPage("page/person_set/login_pwd_upd_app.html");
                            }

                            @Override
                            public void onRightClick() {
                                dialog.dismiss();
                                handlePendingMenu();
                            }
                        });
                        dialog.show();
                    } else {
                        handlePendingMenu();
                    }
                } else {
                    // With no live session of this channel, the session data is cleared. Then the
                    // timeout flag and the other-device flag are each consumed with a tip.
                    SessionManager.getInstance().clear();

                    if (SessionManager.getInstance().isLifeShown()) {
                        SessionManager.getInstance().setLifeShown(false);
                        SessionManager.getInstance().updateLoginState(false);
                        showTipDialog("您的登录信息已经超时，请重新登录");
                    }

                    // showTipDialog reuses one dialog, so when both flags are set this message
                    // replaces the timeout message.
                    if (SessionManager.getInstance().isMineShown()) {
                        SessionManager.getInstance().setMineShown(false);
                        SessionManager.getInstance().updateLoginState(false);
                        showTipDialog("您的账号已在其他设备登录，请重新登录");
                    }
                }

            }
        }
    }

    /**
     * 有登录前保存的菜单时打开该菜单，否则提示开启指纹登录
     */
    private void handlePendingMenu() {
        // The parked menu is cleared before it opens, so a later resume does not open it again.
        // checkLoginAndOpenMenu may park it again if login is still needed.
        DynamicMenuVo menu = SessionManager.getInstance().getDynamicMenu();

        if (menu != null) {
            // 打开前先清空session中保存的菜单
            SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            checkLoginAndOpenMenu(menu);
        } else {
            // The fingerprint prompt is offered only when no parked menu is waiting.
            showFingerPrintDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Set for every result, so the onResume that follows skips its login follow-ups once.
        SessionManager.getInstance().setBalanceHidden(true);

        // In these permission result branches, resultCode 0 counts as granted: the scanner opens,
        // or the photo is taken. Any other code shows the camera tip.
        if (requestCode == AppConfig.REQUEST_SCAN_PERMISSION) {

            if (resultCode == 0) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SERVICE_TYPE);
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
            } else {
                showTipDialog("请您先开启相机权限");
            }

        } else if (requestCode == AppConfig.REQUEST_CAMERA_PERMISSION) {
            if (resultCode == 0) {
                DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
            } else {
                showTipDialog("请您先开启相机权限");
            }
        } else if (requestCode == AppConfig.REQUEST_TAKE_PHOTO) { // 拍照
            // The captured photo is read from the fixed "image.png" file and sent to a 300×300
            // crop, whose result arrives as REQUEST_CROP_PHOTO.
            if (resultCode == Activity.RESULT_OK) {
                File path = Environment.getExternalStorageDirectory();
                File file = new File(path, "image.png");
                Uri uri = Uri.fromFile(file);
                if (uri != null && resultCode != Activity.RESULT_CANCELED) {
                    BitmapUtils.startCropActivity(this, uri, 300, 300, AppConfig.REQUEST_CROP_PHOTO);
                }
            }
        } else if (requestCode == AppConfig.REQUEST_PICK_PHOTO) { // 相册
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String path;
                    String uriStr = "" + selectedImage;
                    if (uriStr.startsWith("file://")) {
                        path = uriStr.replace("file://", "");
                    } else {
                        path = BitmapUtils.getPathFromUri(this, selectedImage);
                    }
                    if (path != null) {
                        Uri uri = Uri.fromFile(new File(path));
                        BitmapUtils.startCropActivity(this, uri, 300, 300, AppConfig.REQUEST_CROP_PHOTO);
                    }
                }
            }
        } else if (requestCode == AppConfig.REQUEST_CROP_PHOTO) { // 裁剪
            // Reads the cropped "psbc.jpg", makes it round, encodes it to Base64 and saves it
            // under the user's mobile number; refreshUserInfo shows it on the next resume. Any
            // exception on the way only shows a retry tip.
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = null;
                Bitmap bm = null;
                try {
                    ContentResolver resolver = getContentResolver();
                    Uri uri = BitmapUtils.createExternalUri("psbc.jpg");
                    InputStream in = resolver.openInputStream(uri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    bm = BitmapUtils.toRoundBitmap(bitmap, 1.0f);
                    String temp = BitmapUtils.encodeToBase64(bm);
                    if (!StringUtils2.isEmpty(temp) && SessionManager.getInstance().getUserInfo().getMOBILENO() != null) {
                        SessionManager.getInstance().saveHeadImage(NewSaleActivity.this,
                                SessionManager.getInstance().getUserInfo().getMOBILENO(), temp);
                        bitmap.recycle();
                        bm.recycle();
                    } else {
                        bitmap.recycle();
                        bm.recycle();
                    }
                } catch (Exception e) {
                    showTipDialog("头像保存失败，请重试");
                }

                // Both temporary images are removed from the media store and from disk. Failures
                // are ignored so that cleanup never blocks the screen.
                try {
                    File file = new File(new File(Environment.getExternalStorageDirectory(),
                            "psbc.jpg").getAbsolutePath());
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{new File(Environment.getExternalStorageDirectory(),
                                    "psbc.jpg").getAbsolutePath()});
                    file.delete();
                } catch (Exception e) {

                }

                try {
                    File file = new File(new File(Environment.getExternalStorageDirectory(),
                            "image.png").getAbsolutePath());
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{new File(Environment.getExternalStorageDirectory(),
                                    "image.png").getAbsolutePath()});
                    file.delete();
                } catch (Exception e) {

                }

            }
        } else if (resultCode == 45) {
            // For result code 45 the same fixed QR-payment page is used in every case. A live
            // session of this channel opens it at once. A live session of another channel only
            // parks it as a menu. No session parks it and opens login.
            if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                Intent intent3 = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                DynamicMenuVo userMenu = new DynamicMenuVo();
                userMenu.setMenuName("二维码收款");
                userMenu.setFuncDoWay("H");
                userMenu.setIsNeedLogin("Y");
                userMenu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                bundle.putString("URL", userMenu.getMenuUrl().trim());
                intent3.putExtras(bundle);
                startActivity(intent3);
            } else if (SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                DynamicMenuVo userMenu = new DynamicMenuVo();
                userMenu.setMenuName("二维码收款");
                userMenu.setFuncDoWay("H");
                userMenu.setIsNeedLogin("Y");
                userMenu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                SessionManager.getInstance().setDynamicMenu(userMenu);
            } else {
                DynamicMenuVo userMenu = new DynamicMenuVo();
                userMenu.setMenuName("二维码收款");
                userMenu.setFuncDoWay("H");
                userMenu.setIsNeedLogin("Y");
                userMenu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                SessionManager.getInstance().setDynamicMenu(userMenu);
                Intent intent1 = new Intent(this, NewSaleLoginActivity.class);
                startActivity(intent1);
            }
        } else if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            // 扫码结果
            Bundle bundle = new Bundle();
            // A scan result carries the target URL, whether login is needed ("scan_login"), a back
            // type ("scan_back") and a login kind ("scan_suc").
            String url = data.getStringExtra("scan_url");
            String openType = data.getStringExtra("scan_login");
            String returnType = data.getStringExtra("scan_back");
            String loginType = data.getStringExtra("scan_suc");
            if (!StringUtils2.isEmpty(url)) {
                if (!StringUtils2.isEmpty(returnType)) {
                    // The back type is added as a query parameter. For example, "a/b.html" with
                    // back type "X" becomes "a/b.html?BACK_TYPE=X", and "a/b.do?k=1" becomes
                    // "a/b.do?k=1&&BACK_TYPE=X".
                    if (url.endsWith(".html") || !url.contains("?")) {
                        url = url + "?BACK_TYPE=" + returnType;
                    } else {
                        url = url + "&&BACK_TYPE=" + returnType;
                    }
                }
                // External URLs get the same title-bar rule as menus: shown only with
                // "psbc_title=true". They are not logged here.
                if (url.startsWith("http") && (!url.startsWith(ServerConfig.getServerUrl()))
                        && !url.startsWith(ServerConfig.getResourceUrl())) {
                    if (url.contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (url.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }
                // "N" opens the URL with no login check and "Y" depends on the login kind. Any
                // other value, a missing URL, or an unknown login kind shows the unsupported-code
                // tip. The "scan_login" and "scan_suc" extras are compared without null checks, so
                // a scan result with a URL must carry them.
                if (openType.equals("N")) {
                    // 无需登录直接打开
                    bundle.putString("URL", url);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (openType.equals("Y")) { // 需要登录
                    // Kind "1" opens the page for a live session of this channel. For another
                    // channel's session it asks for relogin, and with no session it goes to login,
                    // parking nothing.
                    if (loginType.equals("1")) {
                        if (SessionManager.getInstance().isSessionValid()
                                && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                            bundle.putString("URL", url);
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (SessionManager.getInstance().isSessionValid()
                                && !AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                            showLoginDialog();
                        } else {
                            Intent intent = new Intent(this, NewSaleLoginActivity.class);
                            startActivity(intent);
                        }
                    } else if (loginType.equals("0")) {
                        if (SessionManager.getInstance().isSessionValid()
                                && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                            bundle.putString("URL", url);
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (SessionManager.getInstance().isSessionValid()
                                && !AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                            // Kind "0" parks the URL as a login-required menu before asking for
                            // relogin or opening login, so handlePendingMenu opens it after a
                            // successful login.
                            DynamicMenuVo userMenu = new DynamicMenuVo();
                            userMenu.setMenuUrl(url);
                            userMenu.setIsNeedLogin("Y");
                            SessionManager.getInstance().setDynamicMenu(userMenu);
                            showLoginDialog();
                        } else {
                            // 直接去登录
                            DynamicMenuVo userMenu = new DynamicMenuVo();
                            userMenu.setMenuUrl(url);
                            userMenu.setIsNeedLogin("Y");
                            SessionManager.getInstance().setDynamicMenu(userMenu);
                            Intent intent = new Intent(this, NewSaleLoginActivity.class);
                            startActivity(intent);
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

    /**
     * Opens the given absolute URL in the dedicated online-service web view.
     */
    public void openOnlineService(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL",
                url);
        Intent intent = new Intent(this, WebViewForOnlineServiceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Passes the relative page path unchanged as the "URL" extra for WebViewActivity.
     */
    public void openWebPage(String relUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", relUrl);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the title-bar button: a live session of this channel must be confirmed
        // through the logout dialog. Unlike that button, it does not set the home-guide flag
        // before closing.
        if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
            showLogoutDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示提示信息对话框
     */
    private void showTipDialog(String msg) {
        // The dialog is created once, and its title, message, button text and listener are set
        // again on each call.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(this);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        tipDialog.setListener(new MessageDialog2.ButtonListener() {
            @Override
            public void onButtonClick() {
                tipDialog.dismiss();
            }
        });
    }
}
