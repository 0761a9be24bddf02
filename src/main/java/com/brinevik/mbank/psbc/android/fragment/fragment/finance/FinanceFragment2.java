/*
 * Runs the finance tab: it skins the title bar from the current skin directory, shows a single
 * banner image and fills a read-only dynamic menu pager. The banner URL comes from a server
 * request, or is read back from encrypted preferences when the device is offline, the request
 * fails or the view is first built. Menu taps pass through login, network, device-binding and
 * access checks before opening a sub-menu fragment, a web view or the calendar. Scan results from
 * the capture screen are routed the same way. The menuList field is shared by every loader and by
 * the click handler, and mainHandler lets the host activity trigger re-skinning or a menu reload.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.finance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersList;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.callback.MainCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.SubMenuFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.AccessUtil;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.HttpClient;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.BgViewAware;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：金融
 */
public class FinanceFragment2 extends YTBaseFragment implements View.OnClickListener, FavorViewPager.FavorMenuListener {
    /**
     * Set in initViews by casting the host activity, so a host that does not implement
     * MainCallback fails there with a ClassCastException; it is used only to open the login
     * screen.
     */
    protected MainCallback activityCallback;
    //标题栏控件
    private ImageView userIcon, dimensionCodeIcon, logoIcon;
    private TextView  titleText, dimensCodeText, userText;

    //banner
    private RelativeLayout bannerLayout; //banner的控件
    //菜单
    private ArrayList<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>(); //主菜单

    /**
     * Shows menuList as pages; click positions reported by this pager are used as indexes into
     * menuList, so the two must always be updated together.
     */
    private FavorViewPager menuPager; //动态菜单展示控件
    private CircleFlowIndicator flowIndicator;
    private String placeholder = "";
    /**
     * Holds the bitmap decoded from the image loader's disk cache in loadBannerFromDiskCache,
     * together with the drawable that wraps it as the banner background.
     */
    private Bitmap bannerBitmap = null;
    private BitmapDrawable bannerDrawable = null;
    /**
     * Registered with MainActivity in onAttach, so the host can post what 333 to re-apply the skin
     * images to the title bar, or 20003 to reload the menu.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 333:
                    // Posting through runOnUiThread runs the block at once when already on the UI
                    // thread, and otherwise queues it there, so the view updates never run off the
                    // main thread.
                    hostActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The skin directory is read again on every message, so a skin changed
                            // since initViews is picked up.
                            RelativeLayout titleLay = (RelativeLayout) findView(R.id.titleLay);
                            titleLay.setBackgroundDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));

                            userIcon = (ImageView) findView(R.id.title_main_img_user);
                            userIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
                            userIcon.setVisibility(View.VISIBLE);

                            dimensionCodeIcon = (ImageView) findView(R.id.title_main_iv_dimension_code);
                            dimensionCodeIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
                            dimensionCodeIcon.setVisibility(View.VISIBLE);

                        }
                    });
                    break;

                case 20003:
                    if (!StringUtils2.isEmpty("001") && "001".equals("003")) {
                        // Both branches assign the field as well as the pager, because
                        // onFavorItemClick resolves a click position against menuList.
                        menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getSaleMenuListByPid("08");
                    } else {
                        menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("01");
                    }
                    //更新金融主菜单
                    menuPager.setMenuList(menuList);
                    break;

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finance2;
    }

    @Override
    public void initViews() {
        super.initViews();
        activityCallback = (MainCallback) hostActivity;
        // Must be assigned before loadBannerFromDiskCache runs a few lines below, since that
        // method sets this layout's background.
        bannerLayout = (RelativeLayout) findView(R.id.lifeTopRlayFinance);

        RelativeLayout titleLay = (RelativeLayout) findView(R.id.titleLayFinance);
        titleLay.setBackgroundDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));

        userIcon = (ImageView) findView(R.id.title_main_img_user);
        userIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
        userIcon.setVisibility(View.VISIBLE);

        dimensionCodeIcon = (ImageView) findView(R.id.title_main_iv_dimension_code);
        dimensionCodeIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
        dimensionCodeIcon.setVisibility(View.VISIBLE);

        dimensCodeText = (TextView) findView(R.id.tvDimensCode);
        userText = (TextView) findView(R.id.tvUser);

        LinearLayout contentLayFinance = (LinearLayout) findView(R.id.contentLayFinance);
        contentLayFinance.setBackgroundDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_bg.png"));


        // Looked up directly on rootView rather than through findView; it is not read again
        // anywhere in this class.
        flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);
        menuPager = (FavorViewPager) findView(R.id.lgvMenuFinance); //获取菜单控件

        // With delete and add both disabled, the pager's edit state cannot change the menu, which
        // is loaded from the menu manager each time.
        menuPager.setDeleteEnable(false);
        menuPager.setAddEnable(false); //底部编辑按钮进入编辑状态显示菜单是否可以添加

        // Shows the last cached banner straight away, so the header is not blank while the network
        // request in loadData is still running.
        loadBannerFromDiskCache();

        titleText = (TextView) findView(R.id.title_main_txt_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("金融");
        logoIcon = (ImageView) findView(R.id.title_main_logo);
        logoIcon.setVisibility(View.GONE);

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The text labels and the icons share this listener, and onClick groups each label id with
        // its icon id so both give the same action.
        dimensCodeText.setOnClickListener(this);
        userText.setOnClickListener(this);

        dimensionCodeIcon.setOnClickListener(this); //点击右上角二维码扫描
        userIcon.setOnClickListener(this); //点击右上角用户登录
        menuPager.setFavorMenuListener(this); //设置动态菜单视图拖动中的监听
        LinearLayout contentCircle = (LinearLayout) findView(R.id.favor_buttom_circle_finance);  //底部圆点控件
        // Called a second time with the dot container and the host activity; this overload
        // receives the same listener plus the views it needs.
        menuPager.setFavorMenuListener(this, contentCircle, hostActivity);
    }

    @Override
    public void loadData() {
        super.loadData();
        // When online the banner comes from the server, and offline the last saved URL is shown
        // instead; the menu below loads either way.
        if (NetworkChecker.isNetworkAvailable(hostActivity, hostActivity, true)) {
            requestBanners();
        } else {
            showCachedBanner(); //显示缓存的banner
        }
        //加载默认的动态菜单数据
        menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("01");
        menuPager.setMenuList(menuList);
    }

    /**
     * 展示banner的方法
     *
     * @param banners
     */
    private void showBanner(final List<DynamicBannersVo> banners) {
        // A null or empty list returns early, leaving the current banner and its click listener
        // untouched.
        if (banners == null || banners.size() < 1) {
            return;
        }

        // Only the first banner is used. Its FILE_PATH is turned into a full URL and every
        // "default" substring is removed, so "img/defaultbanner.png" becomes "img/banner.png".
        String bannerUrl = ServerConfig.getFileUrl(banners.get(0).getFILE_PATH()).replace("default", "");
        // Saved under "BanFin", the key that showCachedBanner and loadBannerFromDiskCache read
        // back on later calls or launches.
        SecurePrefs.putEncryptedString("BanFin", bannerUrl); //缓存banner

        // BgViewAware makes the loader set the image as the layout's background. The options also
        // write the file to disk cache, which loadBannerFromDiskCache reads on the next start.
        ImageLoader.getInstance().displayImage(
                bannerUrl, new BgViewAware(bannerLayout),
                buildBannerOptions(), null);

        // Each call replaces the previous listener, and the list is captured by the closure, so a
        // tap always uses the most recently shown banner.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click URL that does not start with "http", such as a relative page path, takes
                // the first branch; any http or https URL takes the second, which adds a title
                // flag and logging.
                if (!((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL().startsWith("http") && !((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL().startsWith("https")) {
                    Intent intent = new Intent(FinanceFragment2.this.hostActivity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", ((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL());
                    FinanceFragment2.this.hostActivity.startActivity(intent); //不传递参数
                } else {
                    Intent intent = new Intent(FinanceFragment2.this.hostActivity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", ((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL());
                    // The title flag comes from markers in the click URL: "psbc_title=false" hides
                    // the title, while "psbc_title=true" or no marker at all shows it.
                    if (((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL().contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL().contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    }

                    intent.putExtras(bundle);
                    FinanceFragment2.this.hostActivity.startActivity(intent);
                    // Records event 100101 with the click URL, then asks UserLog to upload the
                    // pending logs right away.
                    UserLog.addLog(FinanceFragment2.this.hostActivity, 100101, "", 0, 0, ((DynamicBannersVo)banners.get(0)).getADV_CLICK_URL());
                    UserLog.uploadLogs(FinanceFragment2.this.hostActivity);
                }
            }
        });

    }

    /**
     * Created on first use and reused, so repeated errors replace the text in one dialog instead
     * of stacking new dialogs.
     */
    private MessageDialog messageDialog = null;
    /**
     * 显示全局异常提示
     *
     * @param message
     */
    private void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(hostActivity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessageText(message);
        messageDialog.setButtonText("确 定");
        messageDialog.show();
        // The confirm listener is set again on every call; each time it only dismisses the shared
        // dialog.
        messageDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * 请求广告图片
     */
    private void requestBanners() {
        // Calls systemService/queryBankAdv as the no-login user, so banners can load before the
        // customer signs in.
        RequestParams params = RequestBuilder.setMethod(new RequestParams(0), "systemService/queryBankAdv", RequestBuilder.getNoLoginUser());

        HashMap<String, String> param = new HashMap<String, String>();
        // putParam returns the updated params while also filling the local map, so each result is
        // fed into the next call to build up APP_TYPE, ADV_TYPE and ADAP_FBL.
        params = RequestBuilder.putParam(params, param, "APP_TYPE", "001");
        params = RequestBuilder.putParam(params, param, "ADV_TYPE", "2");
        RequestParams requestParams = RequestBuilder.putParam(params, param, "ADAP_FBL", "0");
        //附加加密串
        final String tag = CryptoUtil.generateKey();

        HttpClient.post(ServerConfig.getRequestUrl("channel/http.do"), requestParams, new ResponseCallback(DynamicBannersList.class, tag) {
            // A helper that onSuccess calls after casting; it hands the banner list to showBanner.
            public void onBannersLoaded(DynamicBannersList dynamicBannersList) {
                showBanner(dynamicBannersList.getDataList());
            }

            //请求失败
            @Override
            public void onFailure(final String errCode, final String errMsg) {
                // A failed request falls back to the saved URL, the same path loadData takes when
                // offline.
                showCachedBanner(); //显示缓存的banner
            }

            @Override
            public void onSuccess(Object response) {
                // The cast relies on the callback having been built with DynamicBannersList.class
                // as its response type.
                onBannersLoaded((DynamicBannersList) response);
            }

        }, tag);
    }

    /**
     * 显示缓存的banners
     */
    private void showCachedBanner() {
        // "no" is the default returned when nothing has been saved yet, and it is treated as a
        // missing URL below.
        String bannerUrl = SecurePrefs.getPrefString("BanFin", "no");


        // An empty value or the "no" default returns without touching the banner, which keeps the
        // layout's current background.
        if (StringUtils2.isEmpty(bannerUrl) || bannerUrl.equals("no")) {
            return;
        }

        ImageLoader.getInstance().displayImage(
                bannerUrl, new BgViewAware(bannerLayout),
                buildBannerOptions(), null);
    }

    /**
     * 从本地获取banner
     */
    private void loadBannerFromDiskCache() {

        // Reads the saved URL and decodes the image straight from the image loader's disk cache,
        // so initViews can set the background at once without an asynchronous load.
        String bannerUrl = SecurePrefs.getPrefString("BanFin", "no");

        if (StringUtils2.isEmpty(bannerUrl) || bannerUrl.equals("no")) {   //barner图片缓存路径

        } else {
            try {
                // The disk cache is keyed by the same URL that showBanner passed to displayImage,
                // which is why the saved preference string can locate the file.
                File file = ImageLoader.getInstance().getDiskCache().get(bannerUrl);

                if (file.exists()) {
                    bannerBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    bannerLayout.setBackgroundDrawable(bannerDrawable);

                    // If decodeFile cannot decode the file it returns null, and the isRecycled
                    // call then throws; the catch below prints the stack trace and leaves the
                    // background as it was.
                    if (!bannerBitmap.isRecycled()) {
                        bannerDrawable = new BitmapDrawable(hostActivity.getResources(), bannerBitmap);
                        bannerLayout.setBackgroundDrawable(bannerDrawable);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Each action lists two ids, a label and an icon, so both trigger it.
        switch (v.getId()) {
            case R.id.tvDimensCode:
            case R.id.title_main_iv_dimension_code:
                // The cast requires the host to be MainActivity. The camera must be enabled there
                // and the CAMERA permission already granted, otherwise only a dialog is shown; the
                // result comes back to onActivityResult with request code 1.
                if (((MainActivity) hostActivity).isCameraEnabled() && this.hasCameraPermission()) {
                    Intent intent = new Intent(hostActivity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    // APP_TYPE "001" is the same value the banner request sends.
                    bundle.putString("APP_TYPE", "001");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    showMessageDialog("请您先开启相机权限");
                }
                break;
            case R.id.tvUser:
            case R.id.title_main_img_user:
                // This only asks the host to open login; nothing is stored to resume afterwards.
                activityCallback.showLogin();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, reloading the menu and title skin images so that menu or skin
        // changes made in other screens appear when the tab returns.
        if (!StringUtils2.isEmpty("001") && "001".equals("003")) {
            menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getSaleMenuListByPid("08");
        } else {
            menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("01");
        }
        //更新金融主菜单
        menuPager.setMenuList(menuList);
        //主题切换相关
        RelativeLayout titleLay = (RelativeLayout) findView(R.id.titleLayFinance);
        titleLay.setBackgroundDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));

        userIcon = (ImageView) findView(R.id.title_main_img_user);
        userIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
        userIcon.setVisibility(View.VISIBLE);

        dimensionCodeIcon = (ImageView) findView(R.id.title_main_iv_dimension_code);
        dimensionCodeIcon.setImageDrawable(getThemeDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
        dimensionCodeIcon.setVisibility(View.VISIBLE);

    }

    /**
     * 处理二维码扫描结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-empty scan_result is handled; a cancelled or empty scan
        // returns silently, and only the branches below show the unsupported-code dialog.
        if (resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (!StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
                Bundle bundle = new Bundle();
                String scanUrl = data.getStringExtra("scan_url");//跳转链接
                String scanLogin = data.getStringExtra("scan_login");//是否登录
                String scanBack = data.getStringExtra("scan_back");
                String scanSuc = data.getStringExtra("scan_suc");

                if (!StringUtils2.isEmpty(scanUrl)) {

                    //拼接BACK_TYPE参数
                    if (!StringUtils2.isEmpty(scanBack)) {
                        // With scanBack "2", "a.html" becomes "a.html?BACK_TYPE=2", and "pay?x=1"
                        // becomes "pay?x=1&&BACK_TYPE=2".
                        if (scanUrl.endsWith(".html") || !scanUrl.contains("?")) {
                            scanUrl += "?BACK_TYPE=" + scanBack;
                        } else {
                            scanUrl += "&&BACK_TYPE=" + scanBack;
                        }
                    }

                    // Only http URLs outside the server and resource base URLs get a title flag.
                    // For scans it defaults to hidden when no psbc_title marker is present, unlike
                    // the banner path, which defaults to shown.
                    if (scanUrl.startsWith("http") && !scanUrl.startsWith(ServerConfig.getServerUrl()) && !scanUrl.startsWith(ServerConfig.getResourceUrl())) {
                        if (scanUrl.contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (scanUrl.contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }

                    // scan_login "N" opens the URL at once. "Y" defers to scan_suc, and any other
                    // value shows the unsupported-code dialog.
                    if (scanLogin.equals("N")) {  //不需要登录
                        bundle.putString("URL", scanUrl);  //传递URL地址
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (scanLogin.equals("Y")) { //需要登录
                        // With scan_suc "1", a visitor who is not logged in is only sent to login.
                        // With "0", the URL is also stored in the session for use after login. Any
                        // other value shows the dialog.
                        if (scanSuc.equals("1")) {

                            if (SessionManager.getInstance().isSessionValid()) {  //首先判断是否已登录
                                bundle.putString("URL", scanUrl);  //传递URL地址
                                Intent intent = new Intent(hostActivity, WebViewActivity
                                        .class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else { //未登录，进入登录
                                activityCallback.showLogin();
                            }

                        } else if (scanSuc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {//首先判断是否已登录
                                bundle.putString("URL", scanUrl);  //传递URL地址
                                Intent intent = new Intent(hostActivity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                activityCallback.showLogin();
                                //对UserSession中的菜单Url赋值，登录后可获取需要跳转的URL
                                DynamicMenuVo menuVo = new DynamicMenuVo();
                                menuVo.setMenuUrl(scanUrl);
                                SessionManager.getInstance().setDynamicMenu(menuVo);
                            }
                        } else {
                            showMessageDialog("不支持此类型二维码图片扫描！");
                        }

                    } else {
                        showMessageDialog("不支持此类型二维码图片扫描！");
                    }
                } else {
                    showMessageDialog("不支持此类型二维码图片扫描！");
                }
            }
        }
    }

    /**
     * 动态菜单拖动改变监听
     */
    @Override
    public void onFavorItemChanged(FavorViewPager lgv, int location) {
    }

    /**
     * 动态菜单点击监听，跳转到相应的模块
     */
    @Override
    public void onFavorItemClick(FavorViewPager lgv, int location) {
        //根据不同的菜单类型，处理不同跳转
        handleMenuClick(menuList.get(location));
    }

    /**
     * 动态菜单长按监听方法
     */
    @Override
    public void onFavorEditStart(FavorViewPager lgv) {
    }

    /**
     * 处理菜单点击事件
     */
    protected void handleMenuClick(DynamicMenuVo menuVo) {
        // A null funcDoWay is ignored. "N" means native: it opens a sub-menu fragment with the
        // parent under "keyParentMenu" when hasChild is "Y", and otherwise goes to
        // handleLoginMenu. "H" opens a web page. Any other value does nothing.
        if (menuVo.getFuncDoWay() == null) {
            return;
        }
        if (menuVo.getFuncDoWay().equals("N")) {
            if (menuVo.getHasChild().equals("Y")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyParentMenu", menuVo);
                startFragment(SubMenuFragment.class, bundle); //通过父菜单，进入子菜单fragment
            } else {
                handleLoginMenu(menuVo);
            }
        } else if (menuVo.getFuncDoWay().equals("H")) { //H5
            // A web menu with an empty URL is ignored before any login or network check.
            if (StringUtils2.isEmpty(menuVo.getMenuUrl())) {
                return;
            }
            Bundle bundle = new Bundle();
            // When login is needed and there is no valid session, the menu is stored in the
            // session while the login screen opens, so it can be handled after login.
            if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                activityCallback.showLogin();
                SessionManager.getInstance().setDynamicMenu(menuVo);
            } else {
                // The network check comes only after the login gate, so an offline visitor who is
                // not logged in sees the login screen rather than the network dialog.
                if (!NetworkChecker.isNetworkAvailable(hostActivity, hostActivity, true)) {
                    showMessageDialog("网络异常，请检查网络连接");
                } else {
                    // A login-required menu opens the device-binding page instead of its own URL
                    // when the session is not initialized or BIND_STATUS is "0". Only the normal
                    // branch adds the menu name, description and id.
                    if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else {
                        if (menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                            //跳转到免密设备绑定页面
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        } else {
                            bundle.putString("URL", menuVo.getMenuUrl().trim());  //传递URL地址
                            bundle.putString("MENU_NAME", menuVo.getMenuName());  //菜单名称
                            bundle.putString("MENU_DESC", menuVo.getMenuDesc());  //菜单描述
                            bundle.putString("MENU_ID", menuVo.getMenuId());  //菜单编号
                        }
                    }

                    // The access check always tests the menu's own URL, even when the bundle
                    // already points at the device-binding page.
                    if (!AccessUtil.isForbidden(menuVo.getMenuUrl().trim())) {
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        // External http URLs get a title flag that defaults to hidden; internal or
                        // relative URLs get no flag.
                        if (menuVo.getMenuUrl().startsWith("http")
                                && !menuVo.getMenuUrl().startsWith(ServerConfig.getServerUrl())
                                && !menuVo.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
                            if (menuVo.getMenuUrl().contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (menuVo.getMenuUrl().contains("psbc_title=false")) {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            }
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AccessUtil.showTip(hostActivity, "您没有访问权限！");
                    }
                }
            }
        }
    }

    /**
     * 程序内部的菜单跳转
     *
     * @param menuVo
     */
    protected void handleLoginMenu(DynamicMenuVo menuVo) {
        // Uses the same login, network and device-binding gates as the web branch of
        // handleMenuClick, but opens the binding page directly and returns before the access
        // check.
        Bundle bundle = new Bundle();
        if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            activityCallback.showLogin();
            SessionManager.getInstance().setDynamicMenu(menuVo);
        } else {
            if (!NetworkChecker.isNetworkAvailable(hostActivity, hostActivity, true)) {
                showMessageDialog("网络异常，请检查网络连接");
            } else {
                if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent activity = new Intent(hostActivity, WebViewActivity.class);
                    activity.putExtras(bundle);
                    startActivity(activity);
                    return;
                } else {
                    if (menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                            && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                        //跳转到免密设备绑定页面
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        Intent activity = new Intent(hostActivity, WebViewActivity.class);
                        activity.putExtras(bundle);
                        startActivity(activity);
                        return;
                    }
                }

                if (!AccessUtil.isForbidden(menuVo.getMenuUrl().trim())) {
                    // Menus are chosen by exact display-name match. Two names open their URL in
                    // the web view and one opens CalendarActivity; any other name passes the
                    // access check and does nothing.
                    if (menuVo.getMenuName().equals("邮乐商城")) { //跳转到邮乐商城
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        bundle.putString("URL", menuVo.getMenuUrl());  //传递URL地址
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menuVo.getMenuName().equals("个人日历")) {
                        //跳转到个人日历
                        Intent intent = new Intent(hostActivity, CalendarActivity.class);
                        startActivity(intent);
                    } else if (menuVo.getMenuName().equals("邮乐特卖")) {
                        //跳转到邮乐特卖
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        bundle.putString("URL", menuVo.getMenuUrl());  //传递URL地址
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    AccessUtil.showTip(hostActivity, "您没有访问权限！");
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host receives the handler, so under any other host the 333 and 20003
        // messages never arrive.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).registerHandler(mainHandler);
        }
    }

    /**
     * 图片显示配置
     *
     * @return
     */
    private DisplayImageOptions buildBannerOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A failed load or an empty URL shows the bundled life_top_bg drawable instead, and
        // existing content is kept while a new image loads.
        builder.showImageOnFail(R.drawable.life_top_bg);
        builder.showImageForEmptyUri(R.drawable.life_top_bg);
        builder.resetViewBeforeLoading(false);
        builder.cacheInMemory(true);
        // Disk caching is what lets loadBannerFromDiskCache find the banner file on a later start.
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // Images are downsampled by powers of two to fit the view and decoded as ARGB_8888, with
        // EXIF orientation applied.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        return builder.build();
    }

    /**
     * 判断相机是否开启权限
     */
    private boolean hasCameraPermission() {
        PackageManager pkgManager = hostActivity.getPackageManager();
        boolean cameraPermission =
                pkgManager.checkPermission("android.permission.CAMERA", "com.brinevik.mbank.psbc") == PackageManager.PERMISSION_GRANTED;
        return cameraPermission;
    }
}
