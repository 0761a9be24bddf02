/*
 * Builds and drives the home screen of a banking app: a title bar that fades from transparent to
 * white as the page scrolls, a favourites pager, a scrolling notice line, ad carousels, and
 * fast-transfer, wealth-product, fund, credit-card and featured-menu sections. initViews binds
 * every widget, so it must run before initListeners and initData, which wire clicks and the scroll
 * fade and fill each section. Most section data comes from SecurePrefs JSON and BannerCache; only
 * the notices are fetched over HTTP. onResume syncs the login button, runs a three-step guide or
 * routes pending work left in SessionManager, then posts message 10001 so refreshData reloads
 * transfers, wealth products and funds. Every click handler shares one 1000 ms debounce through
 * lastClickTime.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.e;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.keyboard.YTSafeEditText;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AddMenuActivity;
import com.brinevik.mbank.psbc.android.activity.AddModuleActivity;
import com.brinevik.mbank.psbc.android.activity.AllMenuActivity;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.MessageActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.FeaturedAreaAdapter;
import com.brinevik.mbank.psbc.android.adapter.FundAdapter;
import com.brinevik.mbank.psbc.android.adapter.ManageMoneyAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.FundVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyVo;
import com.brinevik.mbank.psbc.android.entity.NoticeList;
import com.brinevik.mbank.psbc.android.entity.NotiveVo;
import com.brinevik.mbank.psbc.android.entity.RechargeVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.entity.user.UserMessageVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.android.widget.scolltextview.BaseScollTextView;
import com.brinevik.mbank.psbc.android.widget.scolltextview.ScrollTextView;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：首页
 *
 */
public class HomeFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {

    /**
     * Cast from the host activity in initViews; its onAction() starts the login flow when a
     * fast-transfer item, the transfer title or a login-only QR code is used without a valid
     * session.
     */
    protected ActionCallback actionCallback;
    /*标题栏*/
    //标题栏
    private LinearLayout titleLayout;
    //登录按钮
    private LinearLayout loginLayout;
    //通知中心按钮
    private LinearLayout messageLayout;
    //在线服务按钮
    private LinearLayout onlineServiceLayout;
    //登录按钮图标
    private ImageView loginIcon;
    //通知中心按钮文字
    private TextView messageText;
    //在线服务按钮文字
    private TextView onlineServiceText;
    //登录按钮文字
    private TextView loginText;
    //通知中心按钮图标
    private ImageView messageIcon;
    //在线服务按钮图标
    private ImageView onlineServiceIcon;
    //新通知提示
    private ImageView redDot;
    //搜索按钮
    private LinearLayout searchLayout;
    //搜索按钮图标
    private ImageView searchIcon;
    //搜索按钮文字
    private TextView searchText;
    //标题栏分割条
    private View titleDivider;
    //标题栏是否为顶部（白色）样式
    private boolean isTopStyle = true;
    //滑动容器
    private ScrollView scrollView;
    //标题栏渐变对应的滑动距离
    private int fadeDistance;
    //滑动容器的滑动值
    private int lastScrollY;
    /*收藏区域*/
    //收藏区域容器
    private LinearLayout topLayout;
    //第一个收藏虚拟按键（扫一扫）
    private LinearLayout scanLayout;
    //第二个收藏虚拟按键（转账汇款）
    private LinearLayout smartTransferLayout;
    //第三个收藏虚拟按键（查询）
    private LinearLayout accountInquiryLayout;
    //第四个收藏虚拟按键（贷款）
    private LinearLayout loanLayout;
    //收藏夹视图
    private FavorViewPager favorViewPager;
    /*滚动枢纽*/
    //公告图标
    private ImageView noticeIcon;
    //滚动公告
    private ScrollTextView noticeTextView;
    //轮播图容器
    private ViewFlow bannerFlow;
    /**
     * Dot indicator for the main carousel; setupBannerFlow hides it when there is only one banner.
     */
    private CircleFlowIndicator bannerIndicator;
    /**
     * Rebuilt on every setupBannerFlow call that finds at least one valid banner for the slot.
     */
    private AdBannerAdapter bannerAdapter;
    /**
     * Whole fast-transfer card; loadTransferList hides it when auto-login is on or the cached list
     * is empty.
     */
    private LinearLayout fastTransferLayout;
    private RelativeLayout fastTransferTitle;
    /**
     * Its text doubles as state: onClick compares it with the try-it-now label to decide between
     * activating the guide and opening the transfer page.
     */
    private TextView moreTransferText;
    /**
     * Holds the three transfer slots; hidden while the transfer guide carousel is shown instead.
     */
    private LinearLayout fastTransferDataLayout;
    /**
     * Slot i shows transfer i; there are exactly three slots, so loops over the transfer list stop
     * at three entries.
     */
    private View[] fastTransferItems;
    private View fastTransferItem1;
    private View fastTransferItem2;
    private View fastTransferItem3;
    //转账汇款功能引导卡
    private CardView transferGuideCard;
    /**
     * Carousel shown inside the transfer guide card, filled from ad slot "13" by
     * setupTransferFlow.
     */
    private ViewFlow transferFlow;
    private CircleFlowIndicator transferIndicator;
    /**
     * Rebuilt on each setupTransferFlow call that finds valid banners.
     */
    private AdBannerAdapter transferBannerAdapter;
    private LinearLayout manageMoneyLayout;    //理财模块
    private RelativeLayout manageMoneyTitle;
    private RecyclerView manageMoneyRecycler;
    /**
     * Divider under the wealth list; visible only when at least one product was parsed.
     */
    private View manageMoneyView;
    /**
     * Created in initData with the then-current manageMoneyData list; later loads hand it a new
     * list through setProducts or empty it with clear.
     */
    private ManageMoneyAdapter manageMoneyAdapter;
    //基金模块
    private LinearLayout fundLayout;
    private RelativeLayout fundTitle;
    private RecyclerView fundRecycler;
    /**
     * Divider under the fund list; visible only when at least one fund was parsed.
     */
    private View fundView;
    /**
     * Created in initData; loadFund later calls updateFunds or clearFunds on it.
     */
    private FundAdapter fundAdapter;
    /**
     * Read by message 10000 for the keyboard height and by adjustForKeyboard for its screen
     * position.
     */
    private YTSafeEditText safeEditText;
    //信用卡模块
    private LinearLayout creditCardLayout;
    private RelativeLayout creditCardTitle;
    private LinearLayout creditCard1;
    private LinearLayout creditCard2;
    private LinearLayout creditCard3;
    /**
     * Slot i shows credit-card banner i; loadCreditCards fills at most these three.
     */
    private View[] creditCardItems;
    //精选区域（推广位）
    private RecyclerView featuredRecycler;
    /**
     * Built once in initData over the four lists from getFeaturedMenus.
     */
    private FeaturedAreaAdapter featuredAdapter;
    //添加模块
    private RelativeLayout addModuleLayout;
    /**
     * Bottom spacer whose height adjustForKeyboard grows so the page can scroll the input above
     * the keyboard.
     */
    private View spaceView;
    /**
     * Pixels the input sits below the keyboard top; stored in a field because the runnable posted
     * by adjustForKeyboard reads it later.
     */
    private int spaceHeight;
    /**
     * Last positive height reported by safeEditText; zero means the keyboard has not reported yet.
     */
    private int keyboardHeight;
    //图片加载
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Created lazily and reused, so only one tip dialog instance exists; each showTipDialog call
     * just replaces title, message and listener.
     */
    private MessageDialog2 tipDialog = null;
    /**
     * The guide step currently shown; set to null after the last step ends, and checked in
     * onResume so routing and refresh are skipped while a guide is open.
     */
    private LayoutGuideDialog guideDialog = null;
    /**
     * Main-thread handler with two codes: 10000 polls the keyboard height, 10001 triggers
     * refreshData after onResume.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polls every 50 ms until safeEditText reports a height above zero, then adjusts
                // once; e.g. readings of 0, 0, 780 mean two re-posts and then adjustForKeyboard
                // with keyboardHeight 780.
                case 10000:
                    keyboardHeight = safeEditText.getKeyboardHeight();
                    if (keyboardHeight > 0) {
                        adjustForKeyboard();
                    } else {
                        handler.sendEmptyMessageDelayed(10000, 50);
                    }
                    break;
                // Sent from onResume so the section reload runs after the resume logic has
                // finished.
                case 10001:
                    refreshData();
                    break;
            }
        }
    };

    /**
     * Opens the detail web page for the tapped product, passing its id and issue status from the
     * adapter at that position as query parameters.
     */
    private ManageMoneyAdapter.OnItemClickListener manageMoneyItemListener = new ManageMoneyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // Shared debounce: a tap within 1000 ms of the last recorded tap is dropped, but still
            // moves lastClickTime forward. Example: taps at 0, 800 and 1500 ms open only the first
            // page, because 1500 - 800 = 700 is still under the limit.
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            } else {
                lastClickTime = clickTime;
                // Sets the title the next page shows before the page is opened.
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_invest_text));
                ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html?uigzlc=" + manageMoneyAdapter.getProductId(pos) + "&ISSUE_STATUS=" + manageMoneyAdapter.getIssueStatus(pos));
            }
        }
    };

    /**
     * Opens the fund market page for the tapped fund, passing its code, status and type from the
     * adapter as query parameters.
     */
    private FundAdapter.FundItemClickListener fundItemListener = new FundAdapter.FundItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            } else {
                lastClickTime = clickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_invest_text));
                ((MainActivity) activity).openWebPage("page/fund/fund_market/fundMarket.html?JJDM=" + fundAdapter.getFundCode(pos) + "&JJZT=" + fundAdapter.getFundStatus(pos) + "&FUNC_TYPE=" + fundAdapter.getFundType(pos));
            }
        }
    };

    /**
     * Same 1000 ms debounce as the other listeners; an accepted tap lets MainActivity open the
     * menu with this fragment passed along.
     */
    private FeaturedAreaAdapter.OnMenuClickListener featuredMenuListener = new FeaturedAreaAdapter.OnMenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menuVo) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
            } else {
                lastClickTime = clickTime;
                ((MainActivity) activity).openMenu(menuVo, HomeFragment.this);
            }

        }
    };
    /**
     * Click target on the title bar that sends users to login or to the security settings.
     */
    private LinearLayout versionSwitchLayout;

    private ImageView versionSwitchIcon;

    private TextView versionSwitchText;

    /**
     * Replaced with the manager's favourite list in initData and in refreshData; onFavorMenuClick
     * indexes it by pager position, and onResume shows guides only when it holds more than four
     * menus.
     */
    private ArrayList<DynamicMenuVo> favorMenus = new ArrayList<DynamicMenuVo>();
    /**
     * Replaced wholesale by each successful notice request, so it can become null; the notice
     * click handler guards for that.
     */
    private List<NotiveVo> notices = new ArrayList<>(); //滚动枢纽数据
    /**
     * Re-parsed from prefs on every loadTransferList call; captured items are bound to click
     * listeners.
     */
    private List<TransferVo> transferList = new ArrayList<>();  //快速转账数据
    private List<ManageMoneyVo> manageMoneyData = new ArrayList<>(); //理财产品数据
    private List<FundVo> fundData = new ArrayList<>();  //基金产品数据
    /**
     * Set true at the start of loadFund so updateFundVisibility loads only once; reset when the
     * section is hidden so showing it again reloads.
     */
    private boolean fundLoaded = false;  //基金模块是否已加载
    /**
     * Same role as fundLoaded for the wealth section.
     */
    private boolean manageMoneyLoaded = false;  //理财模块是否已加载
    /**
     * Shared by all click paths in this fragment, so a tap on one section also debounces a tap on
     * another within 1000 ms.
     */
    private long lastClickTime = 0;
    private long clickTime = 0;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(titleLayout).b();
    }
    private String extraText = "";
    private List<RechargeVo> rechargeList = new ArrayList<>();  //缴费功能
    private List<List<DynamicMenuVo>> featuredMenus = new ArrayList<>(); //精选领域
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Binds every widget by id, sizes the top area and stops the outer ScrollView from stealing
     * horizontal gestures on the carousels and featured list.
     */
    @Override
    public void initViews() {
        super.initViews();
        // 导航条
        actionCallback = (ActionCallback) activity;
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        loginLayout = (LinearLayout) findViewById(R.id.llLogin);
        messageLayout = (LinearLayout) findViewById(R.id.llMessage);
        onlineServiceLayout = (LinearLayout) findViewById(R.id.llOnlineService);
        loginIcon = (ImageView) findViewById(R.id.ivLogin);
        messageText = (TextView) findViewById(R.id.tvMessage);
        onlineServiceText = (TextView) findViewById(R.id.tvOnlineService);
        loginText = (TextView) findViewById(R.id.tvLogin);
        messageIcon = (ImageView) findViewById(R.id.ivMessage);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
        redDot = (ImageView) findViewById(R.id.ivRedDot);
        searchLayout = (LinearLayout) findViewById(R.id.llSearch);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchText = (TextView) findViewById(R.id.tvSearch);
        titleDivider = findViewById(R.id.vTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        topLayout = (LinearLayout) findViewById(R.id.llTop);
        //顶部区域高度加上状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the top area height is the dimension plus the value from
            // e.b(activity); below 19 it is the dimension alone.
            ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
            layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.home_top_height) + e.b(activity);
            topLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
            layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.home_top_height);
            topLayout.setLayoutParams(layoutParams);
        }
        // 收藏区域标题
        scanLayout = (LinearLayout) findViewById(R.id.llScan);
        smartTransferLayout = (LinearLayout) findViewById(R.id.llSmartTransfer);
        accountInquiryLayout = (LinearLayout) findViewById(R.id.llAccountInquiry);
        loanLayout = (LinearLayout) findViewById(R.id.llLoan);

        // Favourites pager; setAllEnable(true) is called on it right after binding.
        favorViewPager = (FavorViewPager) findViewById(R.id.lgvMenu);
        favorViewPager.setAllEnable(true);

        // 滚动枢纽
        noticeIcon = (ImageView) findViewById(R.id.ivNotice);
        noticeTextView = (ScrollTextView) findViewById(R.id.stvNotice);

        // 轮播图
        bannerFlow = (ViewFlow) findViewById(R.id.viewFlow);
        bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);
        // 快速转账
        fastTransferLayout = (LinearLayout) findViewById(R.id.llFastTransfer);
        fastTransferTitle = (RelativeLayout) findViewById(R.id.rlFastTransferTitle);
        moreTransferText = (TextView) findViewById(R.id.tvMoreTransfer);
        fastTransferDataLayout = (LinearLayout) findViewById(R.id.llFastTransferData);
        fastTransferItem1 = findViewById(R.id.llFastTransfer1);
        fastTransferItem2 = findViewById(R.id.llFastTransfer2);
        fastTransferItem3 = findViewById(R.id.llFastTransfer3);
        // Order matters: index 0 to 2 must match the order of items in the transfer list.
        fastTransferItems = new View[]{fastTransferItem1, fastTransferItem2, fastTransferItem3};

        // 转账汇款功能引导
        transferGuideCard = (CardView) findViewById(R.id.cvTransfer);
        transferFlow = (ViewFlow) findViewById(R.id.viewFlowTransfer);
        transferIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndicTransfer);

        // 理财
        manageMoneyLayout = (LinearLayout) findViewById(R.id.llManageMoney);
        manageMoneyTitle = (RelativeLayout) findViewById(R.id.rlManageMoneyTitle);
        manageMoneyRecycler = (RecyclerView) findViewById(R.id.rvManageMoney);
        // With no item animator, updates replace rows without change animations.
        manageMoneyRecycler.setItemAnimator(null);
        manageMoneyView = findViewById(R.id.vManageMoney);
        // 基金
        fundLayout = (LinearLayout) findViewById(R.id.llFund);
        fundTitle = (RelativeLayout) findViewById(R.id.rlFundTitle);
        fundRecycler = (RecyclerView) findViewById(R.id.rvFund);
        fundRecycler.setItemAnimator(null);
        fundView = findViewById(R.id.vFund);
        // 信用卡
        creditCardLayout = (LinearLayout) findViewById(R.id.llCreditCard);
        creditCardTitle = (RelativeLayout) findViewById(R.id.rlCreditCardTitle);
        creditCard1 = (LinearLayout) findViewById(R.id.llCard1);
        creditCard2 = (LinearLayout) findViewById(R.id.llCard2);
        creditCard3 = (LinearLayout) findViewById(R.id.llCard3);
        // Order matches the sorted banner list used in loadCreditCards.
        creditCardItems = new View[]{creditCard1, creditCard2, creditCard3};
        // 精选区域（推广位）
        featuredRecycler = (RecyclerView) findViewById(R.id.rvFeaturedArea);
        featuredRecycler.setItemAnimator(null);
        // 添加模块
        addModuleLayout = (RelativeLayout) findViewById(R.id.rlAddModule);
        spaceView = findViewById(R.id.vSpace);
        // 切换版本
        versionSwitchLayout = (LinearLayout) findViewById(R.id.llVersionSwitch);
        versionSwitchIcon = (ImageView) findViewById(R.id.ivVersionSwitchIcon);
        versionSwitchText = (TextView) findViewById(R.id.tvVersionSwitchText);
        //设置手指滑动轮播图禁止父类中的滚动事件
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving, the ScrollView is told not to intercept so
                // the carousel gets horizontal swipes; ACTION_UP hands interception back.
                // Returning false lets the carousel still handle the event itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        //设置转账广告位禁止父类中的滚动事件
        transferFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch rule as the main carousel, applied to the transfer guide carousel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        //设置精选区域禁止父类中的滚动事件
        featuredRecycler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch rule for the horizontal featured list, so horizontal drags do not
                // scroll the page vertically.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Wires click targets to onClick, computes the fade distance, attaches the scroll fade,
     * connects the favourites pager and the notice ticker.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        loginLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        scanLayout.setOnClickListener(this);
        smartTransferLayout.setOnClickListener(this);
        accountInquiryLayout.setOnClickListener(this);
        loanLayout.setOnClickListener(this);
        // Scroll distance over which the title bar goes from clear to opaque: on API 19 and above
        // 125 dp minus the value from e.b(activity), otherwise 100 dp.
        if (Build.VERSION.SDK_INT >= 19) {
            //设置首页顶部渐变
            fadeDistance = DeviceInfo.dp2px(activity, 125.0F) - e.b(activity);
        } else {
            fadeDistance = DeviceInfo.dp2px(activity, 100.0F);
        }
        // Runs on every scroll change of the page and recomputes title and search bar colours from
        // the clamped offset.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Clamps the offset into 0..fadeDistance, so overscroll below 0 and scrolling past
                // the fade both hit fixed ends.
                int yRat = scrollView.getScrollY();
                yRat = yRat > fadeDistance ? fadeDistance : (yRat < 0 ? 0 : yRat);
                // Skips work when the clamped value did not change, for example while scrolling
                // far below fadeDistance.
                if (yRat == lastScrollY) {
                    return;
                }
                lastScrollY = yRat;
                //标题栏背景色透明度
                int topAlpha = yRat * 255 / fadeDistance;
                //搜索栏背景色透明度
                int searchAlpha = (yRat * 191 / fadeDistance + 64);

                // Alpha grows linearly with scroll. Example with fadeDistance 300 and offset 150:
                // title alpha 150*255/300 = 127, search alpha 150*191/300 + 64 = 95 + 64 = 159, so
                // the search bar starts at alpha 64 and reaches 255 at full fade.
                titleLayout.setBackgroundColor(Color.argb(topAlpha, 255, 255, 255));
                // Changes the colour of the search bar's existing GradientDrawable background, so
                // its shape is kept and only the fill changes.
                GradientDrawable drawable = (GradientDrawable) searchLayout.getBackground();
                drawable.setColor(Color.argb(searchAlpha, 244, 245, 247));
                searchLayout.setBackground(drawable);

                // White icons only at the very top (offset 0); any scroll switches to the gray
                // style, and updateTitleStyle ignores repeats.
                if (yRat <= 0) {
                    updateTitleStyle(true);
                } else {
                    updateTitleStyle(false);
                }
                // The divider appears only once the offset reaches the clamped maximum, i.e. the
                // title bar is fully opaque.
                if (yRat < fadeDistance) {
                    titleDivider.setVisibility(View.GONE);
                } else {
                    titleDivider.setVisibility(View.VISIBLE);
                }
            }
        });

        // The dot row for the favourites pager is passed in together with this fragment as
        // listener.
        LinearLayout mLgvMenuCircle = (LinearLayout) findViewById(R.id.favor_buttom_circle);
        favorViewPager.setFavorMenuListener(this, mLgvMenuCircle, activity);
        favorViewPager.setLongClickEnable(true);
        noticeIcon.setOnClickListener(this);
        // Tapping a notice opens it in WebViewActivity, after the shared debounce.
        noticeTextView.setOnItemClickListener(new BaseScollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                } else {
                    lastClickTime = clickTime;
                    // notices may be null or empty if the last response had no list, so taps are
                    // ignored then.
                    if (notices == null || notices.size() == 0) {
                        return;
                    }
                    if (notices.get(position) == null) {
                        return;
                    }
                    NotiveVo vo = notices.get(position);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    Bundle bundle = new Bundle();

                    if (StringUtils2.isEmpty(notices.get(position).getUrl())) {
                        //URL为空的情况，跳转至邮储公告详情
                        //固定url：page/more/postalSavingsNotice/ycNoticeDetail.html
                        String params = "?pnID=" + Uri.encode(String.valueOf(vo.getId()))
                                + "&pnTitle=" + Uri.encode(String.valueOf(vo.getTitle())) + "&pnContent=" + Uri.encode(String.valueOf(vo.getContent()))
                                + "&pnURL=" + Uri.encode(String.valueOf(vo.getUrl())) + "&pnExt1=" + Uri.encode(String.valueOf(vo.getExt1())) + "&pnExt2=" + Uri.encode(String.valueOf(vo.getExt2()));
                        // Without a URL the fixed notice-detail page gets every field URI-encoded
                        // as query parameters; String.valueOf turns a null field into the text
                        // "null".
                        bundle.putString("URL", "page/more/postalSavingsNotice/ycNoticeDetail.html" + params);
                    } else {
                        // With a URL it is opened as-is; only http URLs get IS_TITLE_SHOW, false
                        // when the URL carries the title flag set to false and true otherwise.
                        bundle.putString("URL", notices.get(position).getUrl());
                        if (notices.get(position).getUrl().startsWith("http")) {
                            if (notices.get(position).getUrl().contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (notices.get(position).getUrl().contains("psbc_title=false")) {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            }
                        }
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        fastTransferTitle.setOnClickListener(this);
        manageMoneyTitle.setOnClickListener(this);
        fundTitle.setOnClickListener(this);
        creditCardTitle.setOnClickListener(this);
        addModuleLayout.setOnClickListener(this);
        versionSwitchLayout.setOnClickListener(this);
        // The settings icon is hidden and its listener does nothing.
        ImageView setting = (ImageView) findViewById(R.id.title_main_img_setting);

        setting.setVisibility(View.GONE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Loads favourites, starts the notice request, fills the main carousel, binds the wealth and
     * fund lists, fills credit cards and the horizontal featured list.
     */
    @Override
    public void initData() {
        super.initData();

        // Favourites come from the local menu manager, not the network.
        favorMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
        favorViewPager.setMenuList(favorMenus);
        // Asynchronous; the ticker is filled when the response arrives.
        loadNotices();
        // Ad slot "15" feeds the main carousel.
        setupBannerFlow("15"); //添加轮播图


        //理财
        LinearLayoutManager manageMoneyLayoutManager = new LinearLayoutManager(activity);
        manageMoneyRecycler.setLayoutManager(manageMoneyLayoutManager);
        // The adapter starts with the empty field list; loadManageMoney fills it later through
        // setProducts.
        manageMoneyAdapter = new ManageMoneyAdapter(activity, manageMoneyData, manageMoneyItemListener);
        manageMoneyRecycler.setAdapter(manageMoneyAdapter);

        //基金
        LinearLayoutManager fundLayoutManager = new LinearLayoutManager(activity);
        fundRecycler.setLayoutManager(fundLayoutManager);
        fundAdapter = new FundAdapter(activity, fundData, fundItemListener);
        fundRecycler.setAdapter(fundAdapter);


        // 初始化信用卡区域
        loadCreditCards();
        // 初始化精选区域（推广位）
        LinearLayoutManager featuredAreaLayoutManager = new LinearLayoutManager(activity);
        //设置为横向
        featuredAreaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        featuredRecycler.setLayoutManager(featuredAreaLayoutManager);
        // Four groups, one page per group in the horizontal list.
        featuredMenus = getFeaturedMenus();
        featuredAdapter = new FeaturedAreaAdapter(activity, featuredMenus, featuredMenuListener);
        featuredRecycler.setAdapter(featuredAdapter);

    }

    /**
     * 加载本地广告图片和API返回数据，对图片进行验证，返回有序的图片列表
     */
    private List<DynamicBannersVo> loadBanners(String adNo) {
        // 加载广告图片和广告数据
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // If the shared cache is empty it is filled from the AD_INFO JSON in prefs, defaulting
            // to an empty array, so later calls reuse the cache.
            String adInfo = SecurePrefs.getPrefString("AD_INFO", "[]");
            List<DynamicBannersVo> bannersVos = new Gson().fromJson(adInfo, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(bannersVos);
        }
        // Only banners the cache accepts as valid for this slot are kept; a null or empty result
        // becomes a new empty list so the sort below always has a list.
        List<DynamicBannersVo> bannersVos = BannerCache.getInstance().getValidBanners(adNo);
        if (bannersVos == null || bannersVos.size() < 1) {
            bannersVos = new ArrayList<>();
        }
        // Sorts ascending by the numeric SORT field, e.g. SORT values "3", "1", "10" give order 1,
        // 3, 10 rather than the string order 1, 10, 3.
        Collections.sort(bannersVos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                DynamicBannersVo b1 = (DynamicBannersVo) o1;
                DynamicBannersVo b2 = (DynamicBannersVo) o2;
                String s1 = b1.getSORT();
                String s2 = b2.getSORT();
                // Integer.parseInt throws NumberFormatException for a null or non-numeric SORT,
                // which would abort the sort.
                int i1 = Integer.parseInt(s1);
                int i2 = Integer.parseInt(s2);
                return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
            }
        });
        return bannersVos;
    }

    /**
     * 更新标题风格
     *
     * @param isTop 是否是顶部
     */
    private void updateTitleStyle(boolean isTop) {
        // Changes icons and colours only when the style actually flips, tracked by isTopStyle, so
        // repeated scroll events do no work.
        if (isTop) {
            if (!isTopStyle) {
                loginText.setTextColor(activity.getResources().getColor(R.color.white));
                messageIcon.setImageResource(R.drawable.main_icon_white_message);
                onlineServiceIcon.setImageResource(R.drawable.main_icon_white_online_service);
                searchIcon.setImageResource(R.drawable.main_icon_white_search);
                searchText.setTextColor(activity.getResources().getColor(R.color.white));
                // The login icon shows the logout version when a session is valid, matching the
                // label set in onResume.
                if (SessionManager.getInstance().isSessionValid()) {
                    loginIcon.setImageResource(R.drawable.main_icon_white_out);
                } else {
                    loginIcon.setImageResource(R.drawable.main_icon_while_login);
                }
                messageText.setTextColor(activity.getResources().getColor(R.color.white));
                onlineServiceText.setTextColor(activity.getResources().getColor(R.color.white));
                versionSwitchIcon.setImageResource(R.drawable.main_icon_white_version_switch);
                versionSwitchText.setTextColor(activity.getResources().getColor(R.color.white));
                isTopStyle = true;
            }

        } else {
            if (isTopStyle) {
                // Gray style mirrors the white style for every title-bar item.
                loginText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                messageIcon.setImageResource(R.drawable.main_icon_gray_message);
                onlineServiceIcon.setImageResource(R.drawable.main_icon_gray_online_service);
                searchIcon.setImageResource(R.drawable.main_icon_gray_search);
                searchText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                if (SessionManager.getInstance().isSessionValid()) {
                    loginIcon.setImageResource(R.drawable.main_icon_gray_out);
                } else {
                    loginIcon.setImageResource(R.drawable.main_icon_gray_login);
                }
                messageText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                onlineServiceText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                versionSwitchIcon.setImageResource(R.drawable.main_icon_grey_version_switch);
                versionSwitchText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                isTopStyle = false;
            }
        }
    }

    /**
     * 展示功能引导
     *
     * @param guideType 功能编码 11第一步， 12第二步， 13第三步
     */
    private void showGuideDialog(final int guideType) {
        // A guide still on screen is closed with its dismiss listener removed first, so closing it
        // does not start the next step.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
        }
        // Step codes: 11, 12 and 13, run in that order.
        guideDialog = LayoutGuideDialog.create(getActivity(), guideType);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener chains the steps: 11 opens 12 and scrolls to the bottom, 12
                // opens 13, anything else ends the tour.
                switch (guideType) {
                    case 11:
                        showGuideDialog(12);
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        break;
                    case 12:
                        showGuideDialog(13);
                        break;
                    // After the last step: scroll back to the top, clear the dialog reference,
                    // enable tabs, then handle one pending action, the same order onResume uses
                    // when no guide is due.
                    default:
                        scrollView.fullScroll(View.FOCUS_UP);
                        guideDialog = null;
                        ((MainActivity) activity).setTabsEnabled(true);
                        // Pending work is checked in order: location flag, then the bank-linked
                        // flag from the message button, then a transfer stored before login, else
                        // any pending message.
                        if (SessionManager.getInstance().isLocationEnabled()) {
                            ((MainActivity) activity).handleAppState();
                        } else if (SessionManager.getInstance().isBankLinked()) {
                            // The bank-linked flag is cleared before acting, so it is handled only
                            // once.
                            SessionManager.getInstance().setBankLinked(false);
                            SessionManager.getInstance().setTransfer((TransferVo) null);
                            if (SessionManager.getInstance().isSessionValid()) {
                                SessionManager.getInstance().setTransfer((TransferVo) null);
                                Intent intent = new Intent(activity, MessageActivity.class);
                                startActivity(intent);
                            } else {
                                SessionManager.getInstance().setUserMessage((UserMessageVo) null);
                                ((MainActivity) activity).showPendingMessage();
                            }
                        } else if (SessionManager.getInstance().getTransfer() != null) {
                            // A stored transfer opens the transfer page when logged in; either way
                            // it is cleared afterwards.
                            if (SessionManager.getInstance().isSessionValid()) {
                                TransferVo transferVo = SessionManager.getInstance().getTransfer();
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", "page/transfer/smart_phone_transfer/trans.html");
                                bundle.putSerializable("TRANSFER_INFO", transferVo);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                SessionManager.getInstance().setUserMessage((UserMessageVo) null);
                                ((MainActivity) activity).showPendingMessage();
                            }
                            SessionManager.getInstance().setTransfer((TransferVo) null);
                        } else {
                            ((MainActivity) activity).showPendingMessage();
                        }

                        break;
                }

            }
        });
        //保存引导
        switch (guideType) {
            // Each step marks its pref false when shown, not when finished, so a step closed early
            // is not shown again on the next resume.
            case 11:
                SecurePrefs.putBoolean("GUIDE_HOME_ONE_400", false);
                break;
            case 12:
                SecurePrefs.putBoolean("GUIDE_HOME_TWO_400", false);
                break;
            case 13:
                SecurePrefs.putBoolean("GUIDE_HOME_THREE_400", false);
                break;
        }
        // Show comes after the listener and pref updates, so the dismiss chain is ready.
        guideDialog.show();
    }

    /**
     * 设置轮播图
     */
    private void setupBannerFlow(String adNo) {
        // 加载广告图片和广告数据
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // Same cache-fill rule as loadBanners, but this list is not sorted here.
            String adInfo = SecurePrefs.getPrefString("AD_INFO", "[]");
            List<DynamicBannersVo> bannersVos = new Gson().fromJson(adInfo, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(bannersVos);
        }
        // Nothing changes when the slot has no valid banners; the carousel keeps its earlier
        // state.
        List<DynamicBannersVo> bannersVos = BannerCache.getInstance().getValidBanners(adNo);
        if (bannersVos != null && bannersVos.size() >= 1) {
            // A single banner does not auto-scroll and hides the indicator; two or more
            // auto-scroll with dots.
            if (bannersVos.size() == 1) {
                bannerFlow.setAutoFlow(false);
                bannerIndicator.setVisibility(View.INVISIBLE);
            } else {
                bannerFlow.setAutoFlow(true);
                bannerIndicator.setVisibility(View.VISIBLE);
            }
            // A fresh adapter per call, labelled with the home tab name.
            bannerAdapter = new AdBannerAdapter(activity);
            bannerAdapter.setPageName(activity.getString(R.string.main_tab_home_text));
            bannerAdapter.setItems(bannersVos);
            bannerFlow.setAdapter(bannerAdapter);
            bannerFlow.setFlowIndicator(bannerIndicator);
        }
    }

    /**
     * 设置转账汇款广告
     */
    private void setupTransferFlow(String adNo) {
        // 加载广告图片和广告数据
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // Same cache-fill rule as the main carousel.
            String bannerJson = SecurePrefs.getPrefString("AD_INFO", "[]");
            List<DynamicBannersVo> dynamicBannerVos = new Gson().fromJson(bannerJson, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(dynamicBannerVos);
        }
        List<DynamicBannersVo> bannersVos = BannerCache.getInstance().getValidBanners(adNo);
        if (bannersVos != null && bannersVos.size() >= 1) {
            // Unlike the main carousel, no page name is set on this adapter, and auto-flow is set
            // after the adapter.
            transferBannerAdapter = new AdBannerAdapter(activity);
            transferBannerAdapter.setItems(bannersVos);
            transferFlow.setAdapter(transferBannerAdapter);
            transferFlow.setFlowIndicator(transferIndicator);
            if (bannersVos.size() == 1) {
                transferFlow.setAutoFlow(false);
                transferIndicator.setVisibility(View.INVISIBLE);
            } else {
                transferFlow.setAutoFlow(true);
                transferIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示温馨提示弹出框
     */
    private void showTipDialog(String message) {
        // Created on first use and reused afterwards.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        // The listener is replaced on each call; confirming only closes the dialog.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /*
     * 刷新收藏菜单、快速转账、理财和基金模块
     */
    private void refreshData() {
        // Posting defers the reload to a later turn of the current thread's message queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // The debug flag acts as a one-shot switch: it is cleared and the favourites pager
                // reloaded from the menu manager.
                if (AppConfig.IS_DEBUG_MODE) {
                    AppConfig.IS_DEBUG_MODE = false;
                    favorMenus = DynamicMenuManage.sharedDynamicMenuManage(activity)
                            .getFavorMenuList();
                    favorViewPager.setMenuList(favorMenus);
                }
                // Transfers reload every time; wealth and fund reload only if shown and not yet
                // loaded.
                loadTransferList(); //添加快速转账模块
                //判断是否需要添加理财模块
                updateManageMoneyVisibility();
                //判断是否需要添加基金模块
                updateFundVisibility();
            }
        });
    }

    /**
     * Called from onKeyDown so Back leaves favourite delete mode first.
     */
    private void exitDeleteMode() {
        favorViewPager.setDeleteMode(false);
    }

    /**
     * 加载消息通知
     */
    private void loadNotices() {
        // The request is started from a posted runnable, so it begins after the current work on
        // this thread finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // One generated key is passed both to the response handler and to the request
                // call.
                String sKey = CryptoUtil.generateKey();
                ServiceRequest serviceRequest = new ServiceRequest("smallPostalNoticeService/queryPostalNotice");
                // Requests the notice list through the internal channel endpoint.
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), serviceRequest, new JsonResponseHandler<NoticeList>(NoticeList.class, sKey) {
                    @Override
                    public void onSuccess(NoticeList response) {
                        // The list is replaced even when empty or null; the ticker is updated only
                        // when there is at least one notice.
                        notices = response.getDataList();
                        if (notices != null && notices.size() > 0) {
                            noticeTextView.setData(notices);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msgCode) {

                    }
                }, sKey);
            }
        });

    }


    /**
     * 展示理财模块
     */
    private void updateManageMoneyVisibility() {
        // Shown by default unless the add-module setting was turned off.
        if (SecurePrefs.getBoolean("HOME_ADD_MODULE_MANAGE_MONEY", true)) {
            manageMoneyLayout.setVisibility(View.VISIBLE);
            // Loads only once while shown; use refreshManageMoney to force a reload.
            if (!manageMoneyLoaded) {
                loadManageMoney();
            }
        } else {
            manageMoneyLayout.setVisibility(View.GONE);
            // Hiding clears the loaded flag so showing it later reloads the data.
            manageMoneyLoaded = false;
        }
    }

    /**
     * 展示基金模块
     */
    private void updateFundVisibility() {
        // Same rule as the wealth section, keyed by the fund module setting.
        if (SecurePrefs.getBoolean("HOME_ADD_MODULE_FUND", true)) {
            fundLayout.setVisibility(View.VISIBLE);
            if (!fundLoaded) {
                loadFund();
            }
        } else {
            fundLayout.setVisibility(View.GONE);
            fundLoaded = false;
        }
    }

    /**
     * 加载理财产品
     */
    private void loadManageMoney() {
        // Marked loaded first, so the data source may be empty and this still counts as loaded.
        manageMoneyLoaded = true;
        String sJson = "[]";
        // The stored list is used only when its flag is set; otherwise the empty array is parsed
        // and the section is cleared.
        if (SecurePrefs.getBoolean("NEW_MANAGE_MONEY_FLAG_402", false)) {
            sJson = SecurePrefs.getPrefString("NEW_MANAGE_MONEY_LIST", "[]");
        }
        // Replaces the field with a newly parsed list; Gson gives null for a null JSON value,
        // which the size check below handles.
        manageMoneyData = new Gson().fromJson(sJson, new TypeToken<List<ManageMoneyVo>>() {
        }.getType());
        if (manageMoneyData != null && manageMoneyData.size() > 0) {
            // Non-empty data goes to the adapter together with the argument 2 and shows the
            // divider.
            manageMoneyAdapter.setProducts(manageMoneyData, 2);
            manageMoneyView.setVisibility(View.VISIBLE);
        } else {
            manageMoneyAdapter.clear();
            manageMoneyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载基金产品
     */
    private void loadFund() {
        // Same load rule as loadManageMoney, using the fund keys and adapter.
        fundLoaded = true;
        String sJson = "[]";
        if (SecurePrefs.getBoolean("NEW_FUND_FLAG_402", false)) {
            sJson = SecurePrefs.getPrefString("NEW_FUND_LIST", "[]");
        }
        fundData = new Gson().fromJson(sJson, new TypeToken<List<FundVo>>() {
        }.getType());
        if (fundData != null && fundData.size() > 0) {
            fundAdapter.updateFunds(fundData, 2);
            fundView.setVisibility(View.VISIBLE);
        } else {
            fundAdapter.clearFunds();
            fundView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载信用卡数据
     */
    private void loadCreditCards() {
        // Everything starts hidden, so a call with no valid banners leaves the section hidden.
        creditCardLayout.setVisibility(View.GONE);
        creditCard1.setVisibility(View.INVISIBLE);
        creditCard2.setVisibility(View.INVISIBLE);
        creditCard3.setVisibility(View.INVISIBLE);

        // The shared ImageLoader instance is kept in the field for the image loads below.
        imageLoader = ImageLoader.getInstance();
        //获取信用卡数据
        List<DynamicBannersVo> bannersVos = loadBanners("14");
        if (bannersVos != null && bannersVos.size() > 0) {
            // At most three cards, one per slot; e.g. five banners show the first three after
            // sorting.
            int size = bannersVos.size() < 3 ? bannersVos.size() : 3;
            for (int i = 0; i < size; i++) {
                final DynamicBannersVo banner = bannersVos.get(i);
                String content = bannersVos.get(i).getADV_CONTENT();
                final String name = bannersVos.get(i).getADV_TITLE();
                final View view = creditCardItems[i];
                final ImageView imageView = (ImageView) view.findViewById(R.id.ivCreditCardAreaItem);
                TextView textView = (TextView) view.findViewById(R.id.tvCreditCardAreaItemName);
                TextView ivCreditCardContent = (TextView) view.findViewById(R.id.CreditCardAreaItemContent);
                // Any exception while starting the image load is swallowed, so text and click
                // still get set.
                try {
                    imageLoader.displayImage(PathConfig.sdPath(banner.getFILE_PATH()), imageView, imageOptions);
                } catch (Exception ex) {
                }
                textView.setText(name);
                ivCreditCardContent.setText(content);
                // Only slots that received a banner become visible; the rest stay INVISIBLE and
                // keep their space.
                switch (i) {
                    case 0:
                        creditCard1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        creditCard2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        creditCard3.setVisibility(View.VISIBLE);
                        break;
                }
                // Tapping a card opens its click URL if present, otherwise the fixed online
                // application page; both set the credit-card title first.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < 1000) {
                            lastClickTime = clickTime;
                            return;
                        } else {
                            lastClickTime = clickTime;
                            if (!StringUtils2.isEmpty(banner.getADV_CLICK_URL())){
                                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                                ((MainActivity) activity).openWebPage(banner.getADV_CLICK_URL());
                            }else{
                                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                                ((MainActivity) activity).openWebPage("page/credit/credit_online_card/online_apply.html");
                            }
                        }
                    }
                });
            }
            creditCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从配置文件中获取精选功能
     */
    private List<List<DynamicMenuVo>> getFeaturedMenus() {
        // Looks up four menu groups by parent id, each with "109" as the second argument.
        List<List<DynamicMenuVo>> menus = new ArrayList<List<DynamicMenuVo>>();
        ArrayList<DynamicMenuVo> financialToolList = DynamicMenuManage
                .sharedDynamicMenuManage(activity)
                .getMenuListByPid("34", "109");
        ArrayList<DynamicMenuVo> crossBorderFinanceList = DynamicMenuManage
                .sharedDynamicMenuManage(activity)
                .getMenuListByPid("35", "109");
        ArrayList<DynamicMenuVo> postalServiceList = DynamicMenuManage
                .sharedDynamicMenuManage(activity)
                .getMenuListByPid("36", "109");
        ArrayList<DynamicMenuVo> financialDiscountsList = DynamicMenuManage
                .sharedDynamicMenuManage(activity)
                .getMenuListByPid("45", "109");
        // List order fixes page order in the featured list.
        menus.add(financialToolList);
        menus.add(crossBorderFinanceList);
        menus.add(postalServiceList);
        menus.add(financialDiscountsList);

        return menus;
    }

    /**
     * 输入框被键盘遮挡时，增加底部留白并滚动页面
     */
    private void adjustForKeyboard() {
        // Fills location with the input's on-screen x and y.
        int[] location = new int[2];
        safeEditText.getLocationOnScreen(location);
        // Target bottom is the input's top plus 30 dp of margin.
        int passwordY = location[1] + DeviceInfo.dp2px(activity, 30.0F);
        // Screen y where the keyboard starts: display height minus keyboard height.
        int keyboardY = activity.getWindowManager().getDefaultDisplay().getHeight() - keyboardHeight;
        // Only acts when the input would sit under the keyboard. Example: display 1920, keyboard
        // 800 so keyboardY = 1120; input at 1100 plus 90 px (30 dp at density 3) is 1190, so the
        // spacer becomes 70 px and the page scrolls 70 px.
        if (passwordY > keyboardY) {
            spaceHeight = passwordY - keyboardY;
            // Posted so the spacer is resized and the scroll happens on the ScrollView's next
            // turn, after the current layout work.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                    layoutParams.height = spaceHeight;
                    spaceView.setLayoutParams(layoutParams);
                    scrollView.scrollBy(0, spaceHeight);
                }
            });
        }
    }


    /**
     * 打开安全管理设置
     */
    private void openSecuritySettings() {
        // Without a network, a tip is shown and nothing else happens.
        if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
            showTipDialog("网络异常，请检查网络连接");
            return;
        }
        // Without auto-login, an uninitialised session or a BIND_STATUS of "0" sends the user to
        // the device page instead.
        if (!SessionManager.getInstance().isAutoLogin()) {
            if (!SessionManager.getInstance().isInitialized()) {
                ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                return;
            }
            if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                return;
            }

        }
        // The security page opens only if DialogHelper does not list it; otherwise a warning is
        // shown.
        if (!DialogHelper.isBlacklisted("page/person/security_manage.html")) {
            SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_home_text));
            ((MainActivity) activity).openWebPage("page/person/security_manage.html");
        } else {
            DialogHelper.showWarning(activity, "您没有访问权限！");
        }
    }

    @Override
    public void onMyMenuClick(FavorViewPager view) {

    }

    /**
     * Opens the full menu list with editing enabled, but not while the pager is in delete mode.
     */
    @Override
    public void onAllMenuClick(FavorViewPager view) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        } else {
            lastClickTime = clickTime;
            if (!favorViewPager.isDeleteMode()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_EDIT_ENABLE", true);
                Intent intent = new Intent(activity, AllMenuActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * A long press on a favourite shows a dialog: onConfirm just dismisses it, onCancel dismisses
     * it and opens AddMenuActivity.
     */
    @Override
    public void onMenuLongClick(FavorViewPager view) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        } else {
            lastClickTime = clickTime;
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle("温馨提示");
            dialog.setMessage("想调整首页应用？去\"添加\"进行编辑吧");
            dialog.setButtons("取消", "去编辑");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, AddMenuActivity.class);
                    activity.startActivity(intent);

                }
            });
            dialog.show();
        }
    }

    /**
     * Sets the title the next page shows from the menu's parent id, then lets MainActivity open
     * the menu.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager view, int position) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
        } else {
            lastClickTime = clickTime;
            // position is a pager index into favorMenus, so both must hold the same list.
            DynamicMenuVo menuVo = favorMenus.get(position);
            String title = "";
            String parMenuId = menuVo.getParMenuId();
            // A null parent id gives an empty title.
            if (parMenuId != null) {
                switch (parMenuId) {
                    // Fixed parent ids map to string resources; several ids can share a title.
                    case "23":
                        title = "";
                        break;
                    case "32":
                        title = activity.getString(R.string.text_account);
                        break;
                    case "33":
                        title = activity.getString(R.string.text_transfer);
                        break;
                    case "34":
                        title = activity.getString(R.string.text_financial_tool);
                        break;
                    case "35":
                        title = activity.getString(R.string.text_cross_border_finance);
                        break;
                    case "36":
                        title = activity.getString(R.string.text_postal_service);
                        break;
                    case "37":
                        title = activity.getString(R.string.text_loan);
                        break;
                    case "38":
                        title = activity.getString(R.string.main_tab_invest_text);
                        break;
                    case "39":
                    case "40":
                        title = activity.getString(R.string.main_tab_credit_card_text);
                        break;
                    case "41":
                    case "42":
                    case "43":
                        title = activity.getString(R.string.main_tab_life_text);
                        break;
                    // Other ids use the parent menu's name from the manager; any exception, such
                    // as no menu found, falls back to an empty title.
                    default:
                        try {
                            title = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(parMenuId, "109").getMenuName();
                        } catch (Exception e) {
                            title = "";
                        }
                        break;
                }
            } else {
                title = "";
            }
            SessionManager.getInstance().setHomeTitle(title);
            ((MainActivity) activity).openMenu(menuVo, HomeFragment.this);
        }
    }

    @Override
    public void onMenuDelete(FavorViewPager view, int position) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves favourite delete mode and is consumed; otherwise it goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && favorViewPager.isDeleteMode()) {
            exitDeleteMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置贵宾状态背景
     */
    public void setVipTitleBackground() {
        // The scroll listener calls setBackgroundColor on the next change of the clamped offset,
        // which replaces this background.
        titleLayout.setBackgroundResource(R.color.vip_title_bg);
    }

    /**
     * 加载转账列表
     */
    public void loadTransferList() {
        // The cache key is per mobile number, so each number keeps its own list.
        String key = "TRANSFER_LIST" + SessionManager.getInstance().getMobileNo(activity);
        // With auto-login on, the section is hidden and the stored list for this number is
        // overwritten with an empty array.
        if (SessionManager.getInstance().isAutoLogin()) {
            fastTransferLayout.setVisibility(View.GONE);
            //清空缓存的转账列表
            SecurePrefs.putEncryptedString(key, "[]");
        } else {
            // Parses the cached list; an empty or null result hides the whole section.
            String sJson = SecurePrefs.getPrefString(key, "[]");
            transferList = new Gson().fromJson(sJson, new TypeToken<List<TransferVo>>() {
            }.getType());
            if (transferList == null || transferList.size() == 0) {
                fastTransferLayout.setVisibility(View.GONE);
            } else {
                fastTransferLayout.setVisibility(View.VISIBLE);
                //未登录且未激活时展示转账引导
                if (!SessionManager.getInstance().isSessionValid() && !SessionManager.getInstance().isCardActivated()) {
                    // With no valid session and the card not activated, the guide card replaces
                    // the list; tapping the title then activates and reloads.
                    moreTransferText.setText("立即体验");
                    transferGuideCard.setVisibility(View.VISIBLE);
                    fastTransferDataLayout.setVisibility(View.GONE);
                    // Ad slot "13" feeds the guide carousel.
                    setupTransferFlow("13"); //添加转账广告位
                } else {
                    //隐藏所有转账列表，然后根据转账数量进行展示
                    fastTransferItem1.setVisibility(View.INVISIBLE);
                    fastTransferItem2.setVisibility(View.INVISIBLE);
                    fastTransferItem3.setVisibility(View.INVISIBLE);
                    // At most three transfers; extra entries are ignored.
                    int size = transferList.size() < 3 ? transferList.size() : 3;
                    for (int i = 0; i < size; i++) {
                        final TransferVo transfer = transferList.get(i);
                        final View view = fastTransferItems[i];
                        ImageView bankIcon = (ImageView) view.findViewById(R.id.ivFastTransferBankIcon);
                        TextView bankName = (TextView) view.findViewById(R.id.tvFastTransferBankName);
                        TextView payInfo = (TextView) view.findViewById(R.id.tvFastTransferPayInfo);
                        TextView fastTransfer = (TextView) view.findViewById(R.id.tvFastTransfer);
                        //获取收款人姓名加掩码
                        String payeeName = transferList.get(i).getPAYEE_NAME();
                        //获取收款人账号加掩码 保留后四位
                        String payeeAcctNo = transferList.get(i).getPAYEE_ACCT_NO();
                        String strBankName = transferList.get(i).getBANK_NAME();
                        String bankCode = transferList.get(i).getBANK_CODE();
                        String strPayeeName;
                        String strPayeeAcctNo;
                        // Names longer than one character show the first character and one
                        // asterisk, e.g. a three-character name becomes its first character
                        // followed by "*"; empty or one-character names pass through unchanged.
                        if (!StringUtils2.isEmpty(payeeName) && payeeName.length() > 1) { //姓名大于1正常
                            strPayeeName = payeeName.substring(0, 1) + "*";
                        } else { //单姓与空缺
                            strPayeeName = payeeName;
                        }
                        // Account numbers of four or more characters show only the last four;
                        // shorter ones pass through, and a null one shows as "null" in the text.
                        if (!StringUtils2.isEmpty(payeeAcctNo) && payeeAcctNo.length() >= 4) { //卡号大于4正常
                            strPayeeAcctNo = payeeAcctNo.substring(payeeAcctNo.length() - 4);
                        } else { //空缺
                            strPayeeAcctNo = payeeAcctNo;
                        }
                        //选取银行代码前三位进行展示，确保拼接图片正常
                        if (!StringUtils2.isEmpty(bankCode)) {
                            // Codes of three or more characters are cut to their first three,
                            // except codes starting with "401", "402" or "313", which keep their
                            // full length so they can match the long case labels. Example:
                            // "10512345" becomes "105"; a two-character code stays as is and gets
                            // the default icon.
                            if (bankCode.length() >= 3 &&
                                    !bankCode.startsWith("401") &&
                                    !bankCode.startsWith("402") &&
                                    !bankCode.startsWith("313")
                                    ) {
                                bankCode = bankCode.substring(0, 3);
                            }
                        } else {
                            // An empty code falls back to "403", which has its own icon.
                            bankCode = "403";
                        }
                        // Slot i becomes visible only when transfer i exists.
                        switch (i) {
                            case 0:
                                fastTransferItem1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                fastTransferItem2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                fastTransferItem3.setVisibility(View.VISIBLE);
                                break;
                        }
                        bankName.setText(strBankName);
                        // Shown as masked name, a bar, then the account tail.
                        payInfo.setText(strPayeeName + " | " + strPayeeAcctNo);
                        // Icon chosen by the (possibly shortened) code; unknown codes get the
                        // default icon.
                        switch (bankCode) {
                            case "403":
                                bankIcon.setImageResource(R.drawable.bank_icon403);
                                break;
                            case "102":
                                bankIcon.setImageResource(R.drawable.bank_icon102);
                                break;
                            case "103":
                                bankIcon.setImageResource(R.drawable.bank_icon103);
                                break;
                            case "104":
                                bankIcon.setImageResource(R.drawable.bank_icon104);
                                break;
                            case "105":
                                bankIcon.setImageResource(R.drawable.bank_icon105);
                                break;
                            case "301":
                                bankIcon.setImageResource(R.drawable.bank_icon301);
                                break;
                            case "302":
                                bankIcon.setImageResource(R.drawable.bank_icon302);
                                break;
                            case "303":
                                bankIcon.setImageResource(R.drawable.bank_icon303);
                                break;
                            case "304":
                                bankIcon.setImageResource(R.drawable.bank_icon304);
                                break;
                            case "305":
                                bankIcon.setImageResource(R.drawable.bank_icon305);
                                break;
                            case "306":
                                bankIcon.setImageResource(R.drawable.bank_icon306);
                                break;
                            case "307":
                                bankIcon.setImageResource(R.drawable.bank_icon307);
                                break;
                            case "308":
                                bankIcon.setImageResource(R.drawable.bank_icon308);
                                break;
                            case "309":
                                bankIcon.setImageResource(R.drawable.bank_icon309);
                                break;
                            case "310":
                                bankIcon.setImageResource(R.drawable.bank_icon310);
                                break;
                            case "315":
                                bankIcon.setImageResource(R.drawable.bank_icon315);
                                break;
                            case "313100000013":
                                bankIcon.setImageResource(R.drawable.bank_icon313100000013);
                                break;
                            case "313192000013":
                                bankIcon.setImageResource(R.drawable.bank_icon313192000013);
                                break;
                            case "313290000017":
                                bankIcon.setImageResource(R.drawable.bank_icon313290000017);
                                break;
                            case "313301099999":
                                bankIcon.setImageResource(R.drawable.bank_icon313301099999);
                                break;
                            case "402100000018":
                                bankIcon.setImageResource(R.drawable.bank_icon402100000018);
                                break;
                            default:
                                bankIcon.setImageResource(R.drawable.bank_icon_default);
                                break;
                        }
                        // The listener captures this transfer, so later cache changes do not
                        // affect an already bound slot.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickTime = System.currentTimeMillis();
                                if (clickTime - lastClickTime < 1000) {
                                    lastClickTime = clickTime;
                                    return;
                                } else {
                                    lastClickTime = clickTime;
                                    SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                                    // Without a session the transfer is stored in SessionManager
                                    // and login starts; onResume or the last guide step later
                                    // opens it once the session is valid.
                                    if (!SessionManager.getInstance().isSessionValid()) {
                                        SessionManager.getInstance().setTransfer(transfer);
                                        actionCallback.onAction();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("URL", "page/transfer/smart_phone_transfer/trans.html");
                                        bundle.putSerializable("TRANSFER_INFO", transfer);
                                        Intent intent = new Intent(activity, WebViewActivity.class);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                    // The list view resets the title text to the more label, which onClick uses to
                    // pick the more-transfers branch.
                    moreTransferText.setText("更多");
                    transferGuideCard.setVisibility(View.GONE);
                    fastTransferDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 刷新理财
     */
    public void refreshManageMoney() {
        // Unlike updateManageMoneyVisibility, this always reloads when the section is shown.
        if (SecurePrefs.getBoolean("HOME_ADD_MODULE_MANAGE_MONEY", true)) {
            manageMoneyLayout.setVisibility(View.VISIBLE);
            loadManageMoney();
        } else {
            manageMoneyLayout.setVisibility(View.GONE);
            manageMoneyLoaded = false;
        }
    }

    /**
     * 刷新基金
     */
    public void refreshFund() {
        // Unlike updateFundVisibility, this always reloads when the section is shown.
        if (SecurePrefs.getBoolean("HOME_ADD_MODULE_FUND", true)) {
            fundLayout.setVisibility(View.VISIBLE);
            loadFund();
        } else {
            fundLayout.setVisibility(View.GONE);
            fundLoaded = false;
        }
    }

    /**
     * Each resume, unless the gesture flag is set, syncs the login button, then, when risk is not
     * checked, updates the unread dot, runs a guide or routes pending work, and queues
     * refreshData.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The gesture flag is consumed here: that one resume skips everything else and clears it.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            // Login label and icon follow the session and the current title style; onClick reads
            // this label to decide login versus logout.
            if (SessionManager.getInstance().isSessionValid()) {
                loginText.setText("退出");
                if (isTopStyle) {
                    loginIcon.setImageResource(R.drawable.main_icon_white_out);
                } else {
                    loginIcon.setImageResource(R.drawable.main_icon_gray_out);
                }
            } else {
                loginText.setText("登录");
                if (isTopStyle) {
                    loginIcon.setImageResource(R.drawable.main_icon_while_login);
                } else {
                    loginIcon.setImageResource(R.drawable.main_icon_gray_login);
                }
            }
            // The rest of the resume work runs only when the risk flag is false.
            if (!SessionManager.getInstance().isRiskChecked()) {
                SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_home_text));
                updateUnreadDot();

                // While a guide is open, routing and the refresh are both skipped; its dismiss
                // chain handles routing instead.
                if (guideDialog != null && guideDialog.isShowing()) { //功能引导打开状态
                    //不做其它跳转网页
                } else {
                    // Guides run only with more than four favourites, starting at the first step
                    // whose pref is still true.
                    if (SecurePrefs.getBoolean("GUIDE_HOME_ONE_400", true) && favorMenus.size() > 4) {
                        showGuideDialog(11);
                    } else if (SecurePrefs.getBoolean("GUIDE_HOME_TWO_400", true) && favorMenus.size() > 4) {
                        showGuideDialog(12);
                    } else if (SecurePrefs.getBoolean("GUIDE_HOME_THREE_400", true) && favorMenus.size() > 4) {
                        showGuideDialog(13);
                    } else {
                        ((MainActivity) activity).setTabsEnabled(true);
                        // Same pending-work order as after the last guide step: location,
                        // bank-linked, stored transfer, then pending message.
                        if (SessionManager.getInstance().isLocationEnabled()) {
                            ((MainActivity) activity).handleAppState();
                        } else if (SessionManager.getInstance().isBankLinked()) {
                            SessionManager.getInstance().setBankLinked(false);
                            SessionManager.getInstance().setTransfer((TransferVo) null);
                            if (!SessionManager.getInstance().isSessionValid()) {
                                SessionManager.getInstance().setUserMessage((UserMessageVo) null);
                                ((MainActivity) activity).showPendingMessage();
                            } else {
                                SessionManager.getInstance().setTransfer((TransferVo) null);
                                Intent intent = new Intent(activity, MessageActivity.class);
                                startActivity(intent);
                            }
                        } else if (SessionManager.getInstance().getTransfer() != null) {
                            if (!SessionManager.getInstance().isSessionValid()) {
                                SessionManager.getInstance().setUserMessage((UserMessageVo) null);
                                ((MainActivity) activity).showPendingMessage();
                            } else {
                                TransferVo transferVo = SessionManager.getInstance().getTransfer();
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", "page/transfer/smart_phone_transfer/trans.html");
                                bundle.putSerializable("TRANSFER_INFO", transferVo);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            SessionManager.getInstance().setTransfer((TransferVo) null);
                        } else {
                            ((MainActivity) activity).showPendingMessage();
                        }
                    }
                    // Queued after the guide or routing decision, so sections refresh even when a
                    // guide just opened.
                    handler.sendEmptyMessage(10001);
                }
            }
        }
    }

    /**
     * 更新未读动态
     */
    public void updateUnreadDot() {
        // Unread count is looked up by mobile number only with a valid session; logged-out users
        // never see the dot.
        int unreadMessageCount = 0;
        if (SessionManager.getInstance().isSessionValid()) {
            unreadMessageCount = DynamicMenuManage.sharedDynamicMenuManage(activity).getUnreadMessageCount(SessionManager.getInstance().getMobileNo(activity));
        } else {
            unreadMessageCount = 0;
        }
        if (unreadMessageCount > 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 扫码功能接收回调逻辑
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles any OK result with a non-empty scan_result, not only the scan request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            Bundle bundle = new Bundle();
            String scan_url = data.getStringExtra("scan_url");
            String scan_login = data.getStringExtra("scan_login");
            String scan_back = data.getStringExtra("scan_back");
            String scan_suc = data.getStringExtra("scan_suc");

            // A scan without a target URL is unsupported and only shows a tip.
            if (!StringUtils2.isEmpty(scan_url)) {
                //加入后退返回处理
                if (!StringUtils2.isEmpty(scan_back)) {
                    // BACK_TYPE is appended with "?" when the URL ends in .html or has no query,
                    // otherwise with "&&". Example: back "1" turns "a.html" into
                    // "a.html?BACK_TYPE=1" and "b?x=2" into "b?x=2&&BACK_TYPE=1".
                    if (scan_url.endsWith(".html") || !scan_url.contains("?")) {
                        scan_url = scan_url + "?BACK_TYPE=" + scan_back;
                    } else {
                        scan_url = scan_url + "&&BACK_TYPE=" + scan_back;
                    }
                }

                // Only external http URLs outside both configured app directories get
                // IS_TITLE_SHOW; here the default is false, unlike notice links.
                if (scan_url.startsWith("http") && !scan_url.startsWith(PathConfig.getExternalDir()) && !scan_url.startsWith(PathConfig.getInternalDir())) {
                    if (scan_url.contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (scan_url.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }

                // scan_login "N" opens the URL without login; "Y" needs a session; any other value
                // is unsupported.
                if (scan_login.equals("N")) {
                    bundle.putString("URL", scan_url);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (scan_login.equals("Y")) {
                    // With suc "1", a logged-out user is only sent to login; the URL is not kept.
                    if (scan_suc.equals("1")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scan_url);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            actionCallback.onAction();
                        }
                    } else if (scan_suc.equals("0")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scan_url);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            actionCallback.onAction();
                            // With suc "0", a logged-out user starts login and the URL is stored
                            // as a pending dynamic menu for after login.
                            DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                            dynamicMenuVo.setMenuUrl(scan_url);
                            SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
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
     * Central click handler for the title bar, favourite shortcuts, section titles and add-module,
     * all behind the shared debounce.
     */
    @Override
    public void onClick(View v) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        }
        lastClickTime = clickTime;
        switch (v.getId()) {
            case R.id.llLogin:
                // The label decides the action: login label starts login, otherwise a logout
                // confirmation is shown.
                if (loginText.getText().equals("登录")) {
                    ((MainActivity) activity).onAction();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您确定要退出登录吗？");
                    dialog.setButtons("确定", "取消");
                    dialog.show();
                    // The listener is set after show; confirming resets the button to the login
                    // state before MainActivity logs out.
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            loginText.setText("登录");
                            if (isTopStyle) {
                                loginIcon.setImageResource(R.drawable.main_icon_while_login);
                            } else {
                                loginIcon.setImageResource(R.drawable.main_icon_gray_login);
                            }
                            ((MainActivity) activity).logout();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.llMessage:
                // Logged-out users get the bank-linked flag set before login, so onResume opens
                // MessageActivity once the session is valid.
                if (SessionManager.getInstance().isSessionValid()) {
                    Intent intent = new Intent(activity, MessageActivity.class);
                    activity.startActivity(intent);
                } else {
                    SessionManager.getInstance().setBankLinked(true);
                    ((MainActivity) activity).onAction();
                }
                break;
            case R.id.llOnlineService:
                ((MainActivity) activity).openOnlineService("https://service.example:8080/onlineService/pages/phone/index.html");
                break;
            case R.id.llSearch:
                startActivity(new Intent(activity, MenuSearchActivity.class));
                break;
            case R.id.llScan:
                // Below API 23 the camera is checked directly; from 23 the runtime permission is
                // requested instead, and the scanner opens only on a later tap once granted.
                if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                    showTipDialog("请您先开启相机权限");
                } else if (Build.VERSION.SDK_INT >= 23 && !activity.hasPermissions(new String[]{"android.permission.CAMERA"})) {
                    activity.requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
                } else {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    // The scanner result returns to onActivityResult through the shared request
                    // code.
                    bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                }
                break;
            case R.id.llSmartTransfer:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_transfer));
                ((MainActivity) activity).openMenuById("3301", this);
                break;
            case R.id.llAccountInquiry:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                ((MainActivity) activity).openMenuById("3202", this);
                break;
            case R.id.llLoan:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3701", this);
                break;
            // Logged-out users go to LoginActivity; logged-in users go through
            // openSecuritySettings checks.
            case R.id.llVersionSwitch:
                if (!SessionManager.getInstance().isSessionValid()) {
                    //跳转登录
                    Intent intentLogin = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intentLogin);
                } else {
                    openSecuritySettings();
                }
                break;
            case R.id.rlFastTransferTitle:
                // In guide mode the title activates the card and reloads, which switches the
                // section to the transfer list.
                if (moreTransferText.getText().toString().equals("立即体验")) {
                    SessionManager.getInstance().setCardActivated(true);
                    loadTransferList();
                } else {
                    if (SessionManager.getInstance().isSessionValid()) {
                        SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_transfer));
                        ((MainActivity) activity).openWebPage("page/transfer/smart_phone_transfer/trans.html");
                    } else {
                        SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_transfer));
                        // Logged out, the transfer page is stored as a pending dynamic menu before
                        // login starts.
                        DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                        dynamicMenuVo.setMenuUrl("page/transfer/smart_phone_transfer/trans.html");
                        SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                        actionCallback.onAction();    //点击更多时跳转至转账汇款页面
                    }
                }
                break;
            case R.id.ivNotice:
                ((MainActivity) activity).openWebPage("page/more/ycNotice/ycNotice.html");
                break;
            case R.id.rlManageMoneyTitle:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_invest_text));
                ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html");
                break;
            case R.id.rlFundTitle:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_invest_text));
                ((MainActivity) activity).openWebPage("page/fund/uSelectFund/uSelectFund.html");
                break;
            case R.id.rlCreditCardTitle:
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openWebPage("page/credit/credit_online_card/online_apply.html");
                break;
            case R.id.rlAddModule:
                startActivity(new Intent(activity, AddModuleActivity.class));
                break;
        }
    }

}
