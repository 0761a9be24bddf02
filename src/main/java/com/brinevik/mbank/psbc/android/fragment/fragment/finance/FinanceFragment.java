/*
 * Builds a finance home screen with a banner carousel, three paged favourite-menu strips and a
 * four-column menu grid, filled from dynamic menu lists fetched by parent ids "15", "16", "17" and
 * "24" under "105". initView finds the views, initListener wires the taps, and initData fills
 * everything once, so initData depends on the views initView stored. Later refreshes arrive
 * through menuHandler, which onAttach gives to MainActivity; a message with what 20001 reloads the
 * same four lists. Menu taps go to MainActivity.openMenu, and scan results come back through
 * onActivityResult, which opens WebViewActivity or asks for login first.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.adapter.BannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.listener.LoginRequestListener;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.ServiceUrls;
import com.brinevik.utils.StringUtils2;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.utils.SecurePrefs;

import java.util.ArrayList;
import java.util.List;

public class FinanceFragment extends YTBaseFragment implements View.OnClickListener,
        FavorViewPager.FavorMenuListener {

    /**
     * Set in initView by casting the host activity, so a host that does not implement
     * LoginRequestListener makes initView throw ClassCastException.
     */
    protected LoginRequestListener loginListener;//登录接口实现类对象

    private RelativeLayout searchLayout; // 搜索布局
    private ImageView menuIcon; // 菜单图标
    private RelativeLayout menuLayout; // 功能菜单布局
    private LinearLayout scanLayout; // 首页扫一扫布局
    private RelativeLayout userLayout; // 首页用户中心布局
    private RelativeLayout serviceLayout; // 首页客服布局
    private ScrollView scrollView; // 滚动视图

    /**
     * Each pager shows one list, menuListOne, menuListTwo or menuListFour, and onItemClick indexes
     * the list that matches the pager's view id, so a list and its pager must always be replaced
     * together.
     */
    private FavorViewPager menuPagerOne; // 底部菜单列表控件一
    private FavorViewPager menuPagerTwo; // 底部菜单列表控件二
    private FavorViewPager menuPagerFour; // 底部菜单列表控件四

    private ViewFlow bannerFlow; // 广告栏
    private CircleFlowIndicator bannerIndicator; // 广告栏指示器
    private RecyclerView menuRecycler;
    private MenuGridAdapter menuAdapter;
    /**
     * These lists are replaced whole by initData and menuHandler rather than edited in place, and
     * each new reference is then pushed to its pager or to the grid adapter.
     */
    private ArrayList<DynamicMenuVo> menuListOne = new ArrayList<>();
    private ArrayList<DynamicMenuVo> menuListTwo = new ArrayList<>();
    private ArrayList<DynamicMenuVo> menuListFour = new ArrayList<>();
    /**
     * Starts as an empty list that initData hands to the MenuGridAdapter constructor; the loaded
     * list only reaches the adapter through setData.
     */
    private List<DynamicMenuVo> gridMenuList = new ArrayList<>();
    /**
     * Created on the first showMessage call and reused after that, with its texts reset on every
     * call.
     */
    private MessageDialog messageDialog = null; // 弹出框对话框
    /**
     * Kept so that showGuide and onStop can dismiss a guide that is still on screen.
     */
    private LayoutGuideDialog guideView = null; // 引导页

    /**
     * 处理底部主题的菜单列表
     */
    Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refetches all four lists with the same ids as initData and pushes them to the
                // pagers and the grid adapter; any other what value is ignored.
                case 20001:

                    menuListOne = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                            "15",
                            "105");

                    menuListTwo = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                            "16",
                            "105");

                    gridMenuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("17",
                            "105");

                    menuListFour = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                            "24",
                            "105");

                    menuPagerOne.setMenuList(menuListOne);
                    menuPagerTwo.setMenuList(menuListTwo);
                    menuPagerFour.setMenuList(menuListFour);
                    menuAdapter.setData(gridMenuList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finance2;
    }

    @Override
    public void initView() {
        super.initView();
        // The listener is used by the user tap and by the scan result when no session is valid.
        loginListener = (LoginRequestListener) activity;
        searchLayout = findView(R.id.rlayoutSearch);
        menuIcon = findView(R.id.ivMenu);
        menuLayout = findView(R.id.rlayoutMenu);
        scanLayout = findView(R.id.llayoutMainScan);
        userLayout = findView(R.id.rlayoutUser);
        serviceLayout = findView(R.id.rlayoutService);
        scrollView = findView(R.id.scrollView);
        menuPagerOne = findView(R.id.lgvMenuFinanceOne);
        menuPagerTwo = findView(R.id.lgvMenuFinanceTwo);

        menuPagerFour = findView(R.id.lgvMenuFinanceFour);
        // Only the fourth pager gets an explicit page size of 4; the other two keep the pager's
        // default.
        menuPagerFour.setPageSize(4);

        bannerFlow = findView(R.id.viewFlow);
        bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);

        // While a finger is down or moving on the banner, the scroll view is told not to intercept
        // touches, so horizontal swipes reach the banner; on ACTION_UP interception is allowed
        // again. Returning false leaves the event to the ViewFlow's own handling.
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//当手指松开
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        menuRecycler = findView(R.id.rvMenu);

        // Four columns, so the grid list fills rows of four items.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);
        menuRecycler.setLayoutManager(manager);

    }

    @Override
    public void initListener() {
        super.initListener();
        searchLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        LinearLayout favorButtomCircleFinanceOne = findView(R.id.favor_buttom_circle_finance_one);
        LinearLayout favorButtomCircleFinanceTwo = findView(R.id.favor_buttom_circle_finance_two);
        LinearLayout favorButtomCircleFinanceFour = findView(R.id.favor_buttom_circle_finance_four);
        // Each pager gets its own dot container for page indicators, with this fragment as the
        // listener for its callbacks.
        menuPagerOne.setFavorMenuListener(this, favorButtomCircleFinanceOne, activity);
        menuPagerTwo.setFavorMenuListener(this, favorButtomCircleFinanceTwo, activity);
        menuPagerFour.setFavorMenuListener(this, favorButtomCircleFinanceFour, activity);
    }

    @Override
    public void initData() {
        super.initData();

        // menuItemListener is a field initializer, so it already exists when the adapter is built
        // here.
        menuAdapter = new MenuGridAdapter(getActivity(),gridMenuList,menuItemListener);
        menuRecycler.setAdapter(menuAdapter);

        // Banners are looked up for position "6".
        loadBanners("6");

        menuListOne = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                "15",
                "105");

        menuListTwo = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                "16",
                "105");

        gridMenuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("17",
                "105");

        menuListFour = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(
                "24",
                "105");
        menuPagerOne.setMenuList(menuListOne);
        menuPagerTwo.setMenuList(menuListTwo);
        menuPagerFour.setMenuList(menuListFour);
        menuAdapter.setData(gridMenuList);

        // The guide shows only while the flag is missing or true and the first strip has at least
        // one item; showGuide then stores false, so it appears once.
        if (SecurePrefs.getBoolean("GUIDE_FINANCE_ONE", true) && menuListOne.size() > 0) {
            showGuide(21);
        }
    }

    /**
     * 加载广告
     */
    private void loadBanners(String position) {
        // When the cache is null or empty, it is filled from JSON saved under "AD_INFO"; the
        // default "[]" parses to an empty list, so the cache gets an empty list and the lookup
        // below finds nothing.
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // 读取缓存的广告信息
            Gson gson = new Gson();
            List<DynamicBannersVo> list = gson.fromJson(
                    SecurePrefs.getPrefString("AD_INFO", "[]"),
                    new TypeToken<List<DynamicBannersVo>>() {
                    }.getType());
            // 将从缓存中读取的广告信息存入BannerCache中
            BannerCache.getInstance().setBanners(list);
        }
        // 获取指定广告数据
        List<DynamicBannersVo> imgGroupList = BannerCache.getInstance().getBannersByPosition(position);
        // With no banners for the position, the method returns early and the flow keeps no
        // adapter.
        if (imgGroupList == null || imgGroupList.size() < 1) {
            return;
        }

        // A single banner neither auto-scrolls nor shows dots, and INVISIBLE keeps the indicator's
        // space in the layout. For example, three banners turn auto-flow on and show the
        // indicator.
        if (imgGroupList.size() == 1) {
            bannerFlow.setAutoFlow(false);
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {
            bannerFlow.setAutoFlow(true);
            bannerIndicator.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is built on every call, so the flow shows exactly the list just looked
        // up.
        BannerAdapter adapter = new BannerAdapter(activity);
        adapter.setItems(imgGroupList);
        bannerFlow.setAdapter(adapter);
        bannerFlow.setFlowIndicator(bannerIndicator);
    }

    /**
     * Only onItemClick acts among the pager callbacks; the edit, long-click and menu-change
     * callbacks do nothing.
     */
    @Override
    public void onEditStart(FavorViewPager favorViewPager) {

    }

    @Override
    public void onItemLongClick(FavorViewPager favorViewPager, int position) {

    }

    /**
     * The position indexes the list that belongs to the tapped pager. For example, position 2 on
     * lgvMenuFinanceTwo opens menuListTwo.get(2), and a pager with any other id is ignored.
     */
    @Override
    public void onItemClick(FavorViewPager favorViewPager, int position) {
        DynamicMenuVo menuVo;
        switch (favorViewPager.getId()) {
            case R.id.lgvMenuFinanceOne:
                menuVo = menuListOne.get(position);
                ((MainActivity) activity).openMenu(menuVo, this);
                break;
            case R.id.lgvMenuFinanceTwo:
                menuVo = menuListTwo.get(position);
                ((MainActivity) activity).openMenu(menuVo, this);
                break;

            case R.id.lgvMenuFinanceFour:
                menuVo = menuListFour.get(position);
                ((MainActivity) activity).openMenu(menuVo, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuChanged(FavorViewPager favorViewPager) {

    }



    @Override
    public void onEditEnd(FavorViewPager favorViewPager) {

    }

    /**
     * 显示引导的实现方法
     *
     * @param position
     */
    private void showGuide(int position) {
        // The dismiss listener is cleared before an older guide is closed, so closing it here does
        // not trigger that listener.
        if (guideView != null && guideView.isShowing()) {
            guideView.setOnDismissListener(null);
            guideView.dismiss();
        }
        guideView = LayoutGuideDialog.create(getActivity(), position);
        guideView.show();
        // The flag is written right after the guide is shown, so the guide stays off on later
        // loads even if it is closed at once.
        SecurePrefs.putBoolean("GUIDE_FINANCE_ONE", false);
    }


    /**
     * 弹出框
     */
    private void showMessage(String msg) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(activity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessageText(msg);
        messageDialog.setConfirmText("确 定");
        messageDialog.show();
        // The listener is set on every call and replaces the previous one; confirming only closes
        // the dialog.
        messageDialog.setConfirmListener(new MessageDialog.DialogConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a non-empty scan_result is handled; anything else does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("scan_result");
            if (!StringUtils2.isEmpty(result)) {
                Bundle tmpBundle = new Bundle();
                Intent webIntent = null;
                String finalUrl = data.getStringExtra("scan_url");
                String isLogin = data.getStringExtra("scan_login");// 是否登录
                String back = data.getStringExtra("scan_back");// 返回类型
                String scanSuc = data.getStringExtra("scan_suc");

                if (!StringUtils2.isEmpty(finalUrl)) {
                    // BACK_TYPE is added with "?" when the address ends in ".html" or has no "?",
                    // and with "&&" otherwise. For example, with back "2", page.html becomes
                    // page.html?BACK_TYPE=2, and page?x=1 becomes page?x=1&&BACK_TYPE=2.
                    if (!StringUtils2.isEmpty(back)) {
                        if (finalUrl.endsWith(".html") || !finalUrl.contains("?")) {
                            finalUrl = finalUrl + "?BACK_TYPE=" + back;
                        } else {
                            finalUrl = finalUrl + "&&BACK_TYPE=" + back;
                        }
                    }

                    // 发布的h5非本地
                    if (finalUrl.startsWith("http") && !finalUrl.startsWith(ServiceUrls.getResourceUrl())
                            && !finalUrl.startsWith(ServiceUrls.getServerUrl())) {
                        // 如果是true 则有标题栏 否则无标题栏
                        if (finalUrl.contains("psbc_title=true")) {
                            tmpBundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (finalUrl.contains("psbc_title=false")) {
                            tmpBundle.putBoolean("IS_TITLE_SHOW", false);
                        }else {
                            tmpBundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }

                    // When scan_login is "N", the page opens with no session check; "Y" depends on
                    // scan_suc and the session, and any other value shows the unsupported message.
                    if (isLogin.equals("N")) {
                        tmpBundle.putString("URL", finalUrl);
                        webIntent = new Intent(activity, WebViewActivity.class);
                        webIntent.putExtras(tmpBundle);
                        startActivity(webIntent);
                    } else if (isLogin.equals("Y")) {

                        // With a valid session, scan_suc values "1" and "0" both open the page.
                        // Without a session both request login, but only "0" also saves the
                        // address in SessionManager as a DynamicMenuVo. Any other scan_suc value
                        // shows the unsupported message.
                        if (scanSuc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                tmpBundle.putString("URL", finalUrl);
                                webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtras(tmpBundle);
                                startActivity(webIntent);
                            } else {
                                loginListener.requestLogin();
                            }

                        } else if (scanSuc.equals("0")) {

                            if (SessionManager.getInstance().isSessionValid()) {
                                tmpBundle.putString("URL", finalUrl);
                                webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtras(tmpBundle);
                                startActivity(webIntent);
                            } else {
                                loginListener.requestLogin();
                                // 登录后再打开该地址
                                DynamicMenuVo menu = new DynamicMenuVo();
                                menu.setMenuUrl(finalUrl);
                                SessionManager.getInstance().setDynamicMenu(menu);
                            }

                        } else {
                            showMessage("不支持此类型二维码图片扫描！");
                        }

                    } else {
                        showMessage("不支持此类型二维码图片扫描！");
                    }
                } else {
                    showMessage("不支持此类型二维码图片扫描！");
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The handler is handed over only when the host is MainActivity; otherwise menu lists
        // change only through initData.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setMenuHandler(menuHandler);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // A guide still on screen is closed, with its dismiss listener cleared first, so it does
        // not outlive the stopped screen.
        if (guideView != null && guideView.isShowing()) {
            guideView.setOnDismissListener(null);
            guideView.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // The menu and service layouts are registered in initListener but have no case here, so
        // their taps fall to default.
        switch (v.getId()) {
            case R.id.rlayoutUser:// 我的
                loginListener.requestLogin();
                break;
            case R.id.llayoutMainScan:// 首页扫一扫
                // Network is checked before camera permission, so an offline device sees the
                // network message even without the permission. The scanner is started for a
                // result, and the result is handled in onActivityResult.
                if (!NetworkChecker.isNetworkConnected(activity, activity, false)) {
                    showMessage("网络异常，请检查网络连接");
                } else if (hasCameraPermission()) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appType", AppConfig.APP_TYPE);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                } else {
                    showMessage("请您先开启相机权限");
                }
                break;
            case R.id.rlayoutSearch:
                Intent intent = new Intent(activity, MenuSearchActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private boolean hasCameraPermission() {
        // checkPermission returns PackageManager.PERMISSION_GRANTED, whose value is 0, when the
        // permission is held.
        return activity.getPackageManager().checkPermission("android.permission.CAMERA", "com.brinevik.mbank.psbc") == 0;
    }

    /**
     * Grid taps open their menu through MainActivity.openMenu, the same way pager taps do in
     * onItemClick.
     */
    private MenuGridAdapter.MenuItemListener menuItemListener = new MenuGridAdapter.MenuItemListener() {
        @Override
        public void onClick(DynamicMenuVo menu) {
            ((MainActivity)activity).openMenu(menu,FinanceFragment.this);
        }
    };
}
