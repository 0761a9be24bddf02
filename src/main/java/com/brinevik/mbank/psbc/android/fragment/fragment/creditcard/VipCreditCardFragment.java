/*
 * Runs the credit card tab: a swipeable pager of the user's cards with position dots, a grid of
 * dynamic menus, a vertical list of banners, and buttons for scanning, online service and the card
 * application page. Each time the tab resumes, refreshCardList shows a placeholder card and then
 * calls loadCreditCards, which swaps in the server's card list plus a trailing add card and
 * rebuilds the dots. The dots are kept in step with the pager through dotViews and
 * currentCardIndex, which showDots sets up and selectDot updates. All click handlers share
 * lastClickTime, so a tap on one button also blocks taps on every other button for the next
 * second. QR scan results come back through onActivityResult and open a web view, trigger the
 * host's login action, or show a warning.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.BannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.CreditCardAddAdapter;
import com.brinevik.mbank.psbc.android.adapter.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.entity.CreditCardList;
import com.brinevik.mbank.psbc.android.entity.CreditCardVo;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.cardbanner.ScaleTransformer;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * 功能简述：我的信用卡
 * <p>
 */
public class VipCreditCardFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {

    /**
     * Host activity cast to ActionCallback in initView; onActivityResult calls its onAction when a
     * scanned link needs a login and no session is valid.
     */
    protected ActionCallback mainTabHost;
    private ScrollView scrollView;

    private LinearLayout titleLayout;
    private ImageView scanButton;
    private ImageView onlineServiceButton;
    private ViewPager creditCardPager;
    private CreditCardAddAdapter cardAdapter;
    private ImageView dotViews[];
    /**
     * One dot per pager entry, indexed like the pager's pages; it is rebuilt by showDots and stays
     * null until a list of two or more entries is shown.
     */
    private LinearLayout dotContainer;

    // 底部图标相关
    private FavorViewPager favorViewPager;
    private LinearLayout favorCircleLayout;
    private RelativeLayout titleRelativeLayout;
    private RecyclerView cardRecyclerView;
    private BannerAdapter bannerAdapter;
    private List<DynamicBannersVo> banners;
    /**
     * Pager position whose dot is enabled; showDots clamps it to the list and loadCreditCards uses
     * it to restore the page after the adapter is replaced.
     */
    private int currentCardIndex;
    public final int maxCardCount = 16;
    /**
     * Combined menu list behind the grid; onFavorMenuClick indexes it directly by the clicked id,
     * so its order must match what was handed to favorViewPager.
     */
    private ArrayList<DynamicMenuVo> vipMenus = new ArrayList<DynamicMenuVo>(); // 主菜单

    // 信用卡服务主菜单
    private List<DynamicMenuVo> creditCardMenus = new ArrayList<DynamicMenuVo>();

    /**
     * 检测dialog
     */
    private MessageDialog2 messageDialog = null;
    private LayoutGuideDialog loadingIndicator = null;
    // 记录上一次提示点击时间
    private long lastClickTime = 0;
    // 当前点击时间
    private long currentClickTime = 0;

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment_credit_card;
    }

    @Override
    protected void initStatusBar() {
        ((MainActivity) activity).updateStatusBar();
        super.initStatusBar();
        // Uses titleLayout, which initView assigns, as the title bar, over a transparent status
        // bar with light text.
        statusBar.titleBar(titleLayout).transparentStatusBar().statusBarDarkFont(false).init();
    }

    public void initView() {
        super.initView();
        // The host activity must implement ActionCallback, otherwise this cast throws
        // ClassCastException.
        mainTabHost = (ActionCallback) this.activity;
        titleLayout = (LinearLayout) findView(R.id.llTitle);
        scanButton = (ImageView) findView(R.id.ivScan);
        onlineServiceButton = (ImageView) findView(R.id.ivOnlineService);
        scrollView = (ScrollView) findView(R.id.scrollView);
        creditCardPager = (ViewPager) findView(R.id.vpMyCreditCardList);
        dotContainer = (LinearLayout) findView(R.id.llMyCreditCardDots);
        favorViewPager = (FavorViewPager) findView(R.id.lgvCreditCard);
        cardRecyclerView = (RecyclerView) findView(R.id.rvCard);
        titleRelativeLayout = (RelativeLayout) findView(R.id.rlCreditCardTitle);
    }

    public void initListener() {
        super.initListener();
        scanButton.setOnClickListener(this);
        onlineServiceButton.setOnClickListener(this);
        creditCardPager.setOnPageChangeListener(pageChangeListener);
        favorCircleLayout = (LinearLayout) findView(R.id.favor_buttom_circle_credit_card);
        // Registers this fragment for grid clicks; the circle layout is passed along with the
        // grid, which shows twelve menus per page.
        favorViewPager.setFavorMenuListener(this, favorCircleLayout, activity);
        favorViewPager.setPageSize(12);

        // 信用卡申请图片跳转
        titleRelativeLayout.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        // 如果来过该fragment，设置为true
        SessionManager.getInstance().setMineTipShown(true);
        // Cards are spaced 20 pixels apart, up to three pages on each side stay loaded, and
        // ScaleTransformer animates pages as they slide; the adapter starts without cards until
        // refreshCardList fills it.
        creditCardPager.setPageMargin(20);
        creditCardPager.setOffscreenPageLimit(3);
        creditCardPager.setPageTransformer(false, new ScaleTransformer());
        cardAdapter = new CreditCardAddAdapter(this.activity);
        creditCardPager.setAdapter(cardAdapter);

        // Both menu groups are looked up under the same parent id "109"; the second group is then
        // appended to the first, so its items come after the first group's items in the grid and
        // in id lookups.
        vipMenus = DynamicMenuManage.sharedDynamicMenuManage(this.activity).getMenuListByPid("39",
                "109");
        creditCardMenus = DynamicMenuManage.sharedDynamicMenuManage(this.activity).getMenuListByPid("40",
                "109");
        vipMenus.addAll(creditCardMenus);
        favorViewPager.setMenuList(vipMenus);
        // Banners for space "14", sorted by their SORT value; they go to the adapter's constructor
        // and are then passed again with the limit 2.
        banners = loadBanners("14");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardRecyclerView.setLayoutManager(linearLayoutManager);
        bannerAdapter = new BannerAdapter(getActivity(), banners, bannerClickListener);
        cardRecyclerView.setAdapter(bannerAdapter);
        bannerAdapter.setBannersWithLimit(banners, 2);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only page selection matters here; the dots follow the page the pager settles on.
            selectDot(position);
        }
    };

    private MenuGridAdapter.MenuClickListener menuClickListener = new MenuGridAdapter.MenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menu) {
            // 防重复点击
            currentClickTime = System.currentTimeMillis();
            // A click less than a second after the previous one is ignored but still moves
            // lastClickTime forward, so steady tapping keeps blocking: clicks at 0, 600 and 1300
            // ms open the menu only at 0, because 600-0 and 1300-600 are both under 1000.
            if (currentClickTime - lastClickTime < 1000L) {
                lastClickTime = currentClickTime;
            } else {
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenu(menu, VipCreditCardFragment.this);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public void refreshCardList() {
        // A valid session loads the real cards; otherwise a single "-2" placeholder card is shown
        // and no request is made.
        if (SessionManager.getInstance().isSessionValid()) {
            // The flag is set in initData, so only the first refresh after initData shows the "-1"
            // add card before the request; it is cleared here so later resumes keep the current
            // cards while reloading.
            if (SessionManager.getInstance().isMineTipShown()) {
                // 初始化，添加卡片
                SessionManager.getInstance().setMineTipShown(false);
                List<CreditCardVo> list = new ArrayList<CreditCardVo>();
                list.add(new CreditCardVo("-1", "", "", "", "", "", ""));
                cardAdapter.updateCards(list);
                // 显示加号之前，一定移除掉原来所有的圆点图片
                if (dotContainer != null) {
                    dotContainer.removeAllViews();
                    // With only one placeholder card there is nothing to page through, so the old
                    // dots are cleared and hidden.
                    dotContainer.setVisibility(View.GONE);
                }
            }
            // 再拉取信用卡列表
            loadCreditCards();
        } else {
            List<CreditCardVo> list = new ArrayList<CreditCardVo>();
            list.add(new CreditCardVo("-2", "", "", "", "", "", ""));
            cardAdapter.updateCards(list);
            // Resetting to the first page means the next real card list opens on its first card.
            currentCardIndex = 0;
            // 显示加号之前，一定移除掉原来所有的圆点图片
            if (dotContainer != null) {
                dotContainer.removeAllViews();
                dotContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示信用卡各轮播小圆点
     *
     * @param CreditCardList
     */
    private void showDots(List<CreditCardVo> CreditCardList) {
        // Dots are shown only for two or more entries; a single card gets no indicator.
        if (CreditCardList.size() > 1) {
            dotContainer.removeAllViews();
            dotContainer.setVisibility(View.VISIBLE);
            dotViews = new ImageView[CreditCardList.size()];
            for (int i = 0; i < CreditCardList.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundResource(R.drawable.vip_creditcard_dot);
                dotViews[i] = imageView;
                dotViews[i].setEnabled(false);
                dotViews[i].setOnClickListener(this);
                // The tag holds the dot's position; clicks on dots go to onClick, which has no
                // case for them, so they do nothing.
                dotViews[i].setTag(i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 8;
                params.rightMargin = 8;
                dotContainer.addView(imageView, params);
            }
            // 会有删除导致没有currentCardIndex项的可能
            if (currentCardIndex >= CreditCardList.size()) {
                // The list can shrink between loads, for example after a card is removed: with
                // currentCardIndex 5 and a new list of 4 entries, the index becomes 3, the last
                // entry.
                currentCardIndex = CreditCardList.size() - 1;
            }
            // Exactly one dot is enabled, the one at currentCardIndex; selectDot relies on this
            // when it swaps the enabled dot.
            dotViews[currentCardIndex].setEnabled(true);
        } else {
            dotContainer.removeAllViews();
            dotContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前信用卡的小圆点
     *
     * @param index
     */
    private void selectDot(int index) {
        // dotViews must have been built by showDots before any page is selected; out-of-range
        // positions are ignored.
        if (index >= 0 && index < dotViews.length) {
            if (currentCardIndex != index) {
                dotViews[index].setEnabled(true);
                // Turns off the previously enabled dot so only the new page's dot stays on.
                dotViews[currentCardIndex].setEnabled(false);
                currentCardIndex = index;
            }
        }
    }

    @Override
    public void onFavorMenuClick(FavorViewPager favorView, int id) {
        currentClickTime = System.currentTimeMillis();
        // Uses the same shared one-second window as the other click handlers, so a grid tap right
        // after a banner or button tap is dropped.
        if (currentClickTime - lastClickTime < 1000L) {// 防重复点击事件
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // The grid id is a position in vipMenus: ids below the size of the first menu group pick
        // from it, and the rest pick from the second group.
        DynamicMenuVo menu = vipMenus.get(id);
        ((MainActivity) activity).openMenu(menu, this);
    }

    @Override
    public void onMyMenuClick(FavorViewPager favorView) {
        // 信用卡不需要

    }

    @Override
    public void onAllMenuClick(FavorViewPager favorView) {
        // 信用卡不需要
    }

    @Override
    public void onMenuLongClick(FavorViewPager favorView) {
        // 信用卡不需要
    }

    @Override
    public void onMenuDelete(FavorViewPager favorView, int id) {
        // 信用卡不需要
    }

    /**
     * 检测弹出框方法.
     */
    private void showWarning(String warning) {
        // One dialog instance is reused; each call replaces its title, message and button text
        // before showing it.
        if (messageDialog == null)
            messageDialog = new MessageDialog2(activity);
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessageText(warning);
        messageDialog.setButtonText("确 定");
        messageDialog.show();
        // The confirm listener is set after show; confirming only dismisses the dialog.
        messageDialog.setOnConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans that carry a non-empty scan_result go further; the URL, login
        // requirement, back type and post-login flag come from separate extras.
        if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            Bundle bundle = new Bundle();

            String urlString = data.getStringExtra("scan_url");
            String toLogin = data.getStringExtra("scan_login");// 是否需要登录
            String backType = data.getStringExtra("scan_back");
            String toLoginPage = data.getStringExtra("scan_suc");// 登录后是否跳转
            if (!StringUtils2.isEmpty(urlString)) {
                if (!StringUtils2.isEmpty(backType)) {
                    // BACK_TYPE starts the query when the URL ends in ".html" or has no "?", and
                    // is joined with "&&" otherwise: "page.html" becomes "page.html?BACK_TYPE=x",
                    // while "page.do?a=1" becomes "page.do?a=1&&BACK_TYPE=x".
                    if (urlString.endsWith(".html") || !urlString.contains("?")) {
                        urlString += ("?BACK_TYPE=" + backType);
                    } else {
                        urlString += ("&&BACK_TYPE=" + backType);
                    }
                }
                // 标题是否显示
                if (urlString.startsWith("http") && !urlString.startsWith(PathConfig.getExternalDir())
                        && !urlString.startsWith(PathConfig.getInternalDir())) {
                    // IS_TITLE_SHOW is set only for http URLs outside the external and internal
                    // directories, and is true only when the URL carries the title flag set to
                    // true; internal URLs get no title flag at all.
                    if (urlString.contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (urlString.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }

                // "N" opens the web view without any login; "Y" depends on the post-login flag;
                // any other value shows the unsupported-code warning.
                if (toLogin.equals("N")) {
                    bundle.putString("URL", urlString);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (toLogin.equals("Y")) {

                    // 停留当前页面不动
                    if (toLoginPage.equals("1")) {
                        // For post-login flag "1", a valid session opens the page at once; without
                        // one only the host's login action runs, and the scanned URL is not kept.
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", urlString);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            this.mainTabHost.onAction();

                        }

                    } else if (toLoginPage.equals("0")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", urlString);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // For flag "0" without a session, the URL is also stored in a menu
                            // object on the session manager after the host's login action runs.
                            this.mainTabHost.onAction();
                            DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                            dynamicMenuVo.setMenuUrl(urlString);
                            SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                        }

                    } else {
                        // Reached when the post-login flag is neither "1" nor "0".
                        showWarning("不支持此类型二维码图片扫描");
                    }
                } else {
                    showWarning("不支持此类型二维码图片扫描");
                }
            } else {
                showWarning("不支持此类型二维码图片扫描");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case repeats the shared one-second click guard before acting.
        switch (v.getId()) {
            case R.id.ivOnlineService: // 在线客服
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {// 防重复点击事件
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) this.activity).openOnlineService("https://onlineservice.example:8080/onlineService/pages/phone/index.html");
                break;
            case R.id.ivScan: // 二维码扫描
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {// 防重复点击事件
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;

                // Below API 23 there are no runtime permissions, so DeviceInfo checks whether the
                // camera can be used, and the user is warned if it cannot.
                if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                    showWarning("请您先开启相机权限");
                    return;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.hasPermissions(new String[]{"android.permission.CAMERA"})) {
                    // On API 23 and up without the camera permission, it is only requested; the
                    // scanner does not open on this tap, so the user must tap again once it is
                    // granted.
                    activity.requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
                } else {
                    Intent intent = new Intent(this.activity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                    intent.putExtras(bundle);
                    // The scanner's result comes back through onActivityResult.
                    startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
                }
                break;
            case R.id.rlCreditCardTitle: // 信用卡申请图片
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L) {// 防重复点击事件
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;

                ((MainActivity) this.activity).openWebPage("page/credit/credit_online_card/online_apply.html");

                break;

            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        ((MainActivity) activity).updateStatusBar();
        // A set gesture flag is consumed here and this resume skips the refresh; a completed risk
        // check also skips it, but that flag is left as it is.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else // 如果是风险验证完，return，不跳转
        if (SessionManager.getInstance().isRiskChecked()) {
        } else {
            // The tab's name goes into both the welcome text and the home title before the
            // clipboard check and card refresh.
            SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_credit_card_text));
            SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
            ((MainActivity) activity).checkClipboardTransfer();
            refreshCardList();
        }
    }

    /**
     * 加载广告图
     */
    private List<DynamicBannersVo> loadBanners(String spaceId) {
        // 更新缓存
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // Runs only when the cache is null or empty: the saved "AD_INFO" JSON, with "[]" as
            // the default, is parsed into banners and stored in the shared cache.
            String bannerString = SecurePrefs.getPrefString("AD_INFO", "[]");
            Gson gson = new Gson();
            List<DynamicBannersVo> banners = gson.fromJson(bannerString, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(banners);
        }
        // 根据位置获取相关图片
        List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(spaceId);
        // A null or empty result becomes a new empty list, so callers always get a non-null,
        // sortable list.
        if (banners != null && banners.size() >= 1) {

        } else {
            banners = new ArrayList<>();
        }
        // 对图片进行排序
        Collections.sort(banners, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareBySort((DynamicBannersVo) object1, (DynamicBannersVo) object2);
            }

            private int compareBySort(DynamicBannersVo object1, DynamicBannersVo object2) {
                String sort1 = object1.getSORT();
                String sort2 = object2.getSORT();
                // SORT strings are parsed and compared as integers, so "10" comes after "9",
                // unlike string order; banners with equal values compare as 0.
                int sort1IntValue = Integer.parseInt(sort1);
                int sort2IntValue = Integer.parseInt(sort2);
                // 比较规则
                if (sort1IntValue < sort2IntValue) {
                    return -1;
                } else if (sort1IntValue == sort2IntValue) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });
        // Sorted ascending by SORT, so the lowest value shows first.
        return banners;
    }

    private BannerAdapter.OnBannerClickListener bannerClickListener = new BannerAdapter.OnBannerClickListener() {
        @Override
        public void onBannerClick(DynamicBannersVo banner) {
            // 防重复点击
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000L) {
                lastClickTime = currentClickTime;
                return;
            }
            // Banners with an empty click URL open the online card application page.
            lastClickTime = currentClickTime;
            // 链接地址为空时打开信用卡线上申请页面
            if (!StringUtils2.isEmpty(banner.getADV_CLICK_URL())) {
                ((MainActivity) activity).openWebPage(banner.getADV_CLICK_URL());
            } else {
                ((MainActivity) activity).openWebPage("page/credit/credit_online_card/online_apply.html");
            }
        }
    };

    /**
     * 加载信用卡卡信息
     */
    private void loadCreditCards() {
        // The request is posted to a Handler on the calling thread's looper, so it starts after
        // the current message finishes rather than inside refreshCardList.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The same generated key tags both the response handler and the request.
                String msgId = CryptoUtil.generateKey();
                ServiceRequest apiRequest = new ServiceRequest("myCreditService/getAllCreditInfo");
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), apiRequest,
                        new JsonResponseHandler<CreditCardList>(CreditCardList.class, msgId) {
                            @Override
                            public void onSuccess(CreditCardList creditCardList) {
                                // A null or empty response changes nothing, so whatever
                                // placeholder refreshCardList showed stays visible; failures are
                                // also ignored.
                                if (creditCardList == null || creditCardList.getLIST() == null
                                        || creditCardList.getLIST().size() <= 0) {
                                    return;
                                }
                                // The response list is used directly and the add card "-1" is
                                // appended to it, so the pager always ends with an add card after
                                // the real cards.
                                List<CreditCardVo> cardList = creditCardList.getLIST();
                                // 添加加号信息
                                cardList.add(new CreditCardVo("-1", "", "", "", "", "", ""));
                                // A new adapter is built around the full list and set on the pager
                                // instead of updating the old one.
                                cardAdapter = null;
                                cardAdapter = new CreditCardAddAdapter(activity, cardList);
                                creditCardPager.setAdapter(cardAdapter);
                                // The list here always has at least two entries, one real card
                                // plus the add card, so dots are always rebuilt and
                                // currentCardIndex is clamped before the pager uses it.
                                showDots(cardList);
                                // Returns to the previously selected card, or to the last entry if
                                // the list became shorter.
                                creditCardPager.setCurrentItem(currentCardIndex);
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }
                        }, msgId);
            }
        });
    }
}
