/*
 * Builds a screen that shows the signed-in user's total holdings, a shortcut menu pager, an ad
 * banner, a "my focus" card area and short lists of manage-money products and funds. initView
 * binds every view, initListener wires clicks, the hide checkbox and the scroll-fading title bar,
 * and initData loads the menu, banners and cached product lists; that order matters because each
 * step uses what the earlier one set up. The menu, banners, focus items and product lists are read
 * locally (Gson-parsed JSON from SecurePrefs, the menu manager and BannerCache); only the total
 * holdings figure is fetched over HTTP by refreshTreasure. onResume uses one-shot SessionManager
 * flags to decide whether to reset the login header and reload focus data. moneyHidden,
 * treasureLoaded and treasureList together decide whether the amount shows masked, as a
 * placeholder or formatted, and most taps pass a shared one-second debounce before opening pages
 * through MainActivity.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.managemoney;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.e;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.FundAndManageMoneySearchActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MyFocusActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.FundAdapter;
import com.brinevik.mbank.psbc.android.adapter.ManageMoneyAdapter;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.FundVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyVo;
import com.brinevik.mbank.psbc.android.entity.MyFocusVo;
import com.brinevik.mbank.psbc.android.entity.TreasureList;
import com.brinevik.mbank.psbc.android.entity.TreasureVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the header, focus and section views, and as the
 * FavorViewPager callback target; only the favor menu item click is handled, the other pager
 * callbacks are empty.
 */
public class ManageMoneyFragment extends YTBaseFragment implements View.OnClickListener,
                                                                    FavorViewPager.OnFavorMenuListener{
    private LinearLayout titleLayout; // 标题栏
    private ImageView scanIcon, onlineServiceIcon; // 标题栏扫描按钮、客服按钮
    private TextView titleView; // 标题栏标题
    private View titleDivider; // 标题栏下方分割线
    private ScrollView scrollView; // ScrollView
    private LinearLayout topLayout; // 头部
    private RelativeLayout notLoginLayout; // 未登录状态
    private TextView loginView; // 登录按钮
    private RelativeLayout hasLoginLayout; // 已登录状态
    private TextView moneyView; // 总资产
    private CheckBox hideCheckBox; // 隐藏金额
    private LinearLayout refreshLayout; // 刷新按钮布局
    private ImageView refreshIcon; // 刷新按钮图标
    private TextView detailView; // 账户明细
    private FavorViewPager favorPager; // 快捷菜单

    private ViewFlow bannerFlow;
    private CircleFlowIndicator bannerIndicator;
    private AdBannerAdapter bannerAdapter;

    private RelativeLayout focusTitleLayout; // 我的关注标题栏布局
    private TextView focusCountView; // 我的关注数据
    private TextView moreFocusView; // 更多
    private LinearLayout noFocusLayout; // 无关注数据布局
    private TextView goToFocusView; // 前往关注
    private RelativeLayout fundFocusLayout; //基金关注布局
    private TextView fundNameView; // 基金名称
    private TextView fundReturnValueView, fundReturnPercentView, fundReturnTextView; // 涨跌或者收益率
    private TextView fundTypeView; // 基金类型 TextView
    private RelativeLayout manageMoneyFocusLayout; // 理财关注布局
    private TextView manageMoneyNameView, manageMoneyTagView; // 理财名称、理财标签
    private TextView manageMoneyReturnTextView, manageMoneyReturnValueView, manageMoneyReturnPercentView; // 预期收益率标题、收益率、%
    private TextView manageMoneyReturnRangeView; //收益率范围
    private LinearLayout manageMoneyReturnValue0Layout;
    private TextView manageMoneyReturnValue0View;//to收益率
    private TextView manageMoneyDeadlineView; // 投资期限
    private TextView startInvestView; // 起购金额
    private TextView redeemView; // 状态 赎回
    private LinearLayout focusFundAndManageMoneyLayout; // 两款关注基金、理财产品布局
    private LinearLayout focusFund1Layout; //基金关注1布局
    private TextView fundName1View; // 基金名称1
    private TextView fundReturnValue1View, fundReturnPercent1View, fundReturnText1View; // 涨跌或者收益率
    private LinearLayout focusManageMoney1Layout; // 理财关注1布局
    private TextView manageMoneyName1View; // 理财名称1
    private TextView manageMoneyReturnText1View, manageMoneyReturnValue1View, manageMoneyReturnPercent1View; //预期收益率标题、收益率、%
    private TextView manageMoneyReturnRange1View; //收益率from
    private LinearLayout manageMoneyReturnValue2Layout; //收益率 to
    private TextView manageMoneyReturnValue2View; //收益率to

    private RelativeLayout manageMoneySectionLayout; // 理财区域布局
    private View manageMoneyDivider; // 理财区域分割线
    private RecyclerView manageMoneyRecyclerView; // 理财区域 RecyclerView
    private ManageMoneyAdapter manageMoneyAdapter; // 理财区域 Adapter

    private RelativeLayout fundSectionLayout; // 基金区域布局
    private View fundDivider; // 基金区域分割线
    private RecyclerView fundRecyclerView; // 基金区域 RecyclerView
    private FundAdapter fundAdapter; // 基金区域 Adpter

    protected ActionCallback actionCallback; // 动作回调接口

    /**
     * Records which icon set is on screen so updateHeaderIcons only reloads drawables and colours
     * when the state actually flips, not on every scroll tick.
     */
    private boolean iconsLight = true; // 标题栏图标为白色
    private boolean moneyHidden = false; // 金额隐藏
    /**
     * Set by startRefreshAnimation and cleared by stopRefreshAnimation; refreshTreasure skips a
     * new request while it is true.
     */
    private boolean refreshing = false; // 正在刷新
    /**
     * Tells updateMoneyText whether any holdings response has arrived: false gives "--", true
     * gives the amount or "0.00". refreshLoginState resets it to false.
     */
    private boolean treasureLoaded = false; // 是否已经加载理财信息

    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque white;
     * computed in initListener.
     */
    private int scrollMax; // ScrollView最大滚动值
    /**
     * Last clamped scroll offset handled, so the scroll listener can skip work when the clamped
     * value has not changed.
     */
    private int lastScrollY; // ScrollView上次滚动值

    /**
     * Last successful holdings response; read again by updateMoneyText when the hide checkbox is
     * toggled so the amount can be redisplayed without a new request.
     */
    private TreasureList treasureList; // 理财信息列表

    /**
     * Positions in this list must match the positions FavorViewPager reports, because
     * onFavorMenuClick indexes it directly with the clicked position.
     */
    private ArrayList<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>(); // 菜单列表
    /**
     * Count read from SecurePrefs; it can differ from myFocusList.size() and drives the title text
     * and whether tapping the focus title opens MyFocusActivity.
     */
    private int myFocusCount = 0; // 我的关注数量
    /**
     * Replaced wholesale by loadMyFocus; onClick reads element 0 for the single-item cards, so its
     * contents must match what is on screen.
     */
    private List<MyFocusVo> myFocusList = new ArrayList<>(); // 我的关注数据
    private List<ManageMoneyVo> manageMoneyList = new ArrayList<>(); //理财列表
    private List<FundVo> fundList = new ArrayList<>(); // 基金列表

    /**
     * Time of the last tap seen by any debounced handler: onClick, onFavorMenuClick and both list
     * item listeners share it, so a tap on one control within 1000 ms of a tap on another is
     * dropped too.
     */
    private long lastClickTime = 0;
    /**
     * Scratch holder for the time of the tap being checked against lastClickTime.
     */
    private long currentClickTime = 0;
    /**
     * One dialog instance reused by showTipDialog and showLoginDialog; each call overwrites its
     * text and confirm listener.
     */
    private MessageDialog2 tipDialog = null; // 温馨提示对话框
    private LayoutGuideDialog guideDialog = null; // 引导窗口
    /**
     * Groups thousands and keeps two decimals, e.g. 1234567.5 becomes "1,234,567.50" and 0.5
     * becomes "0.50" because of the "0" before the point.
     */
    DecimalFormat amountFormat = new DecimalFormat("###,##0.00");

    /**
     * Turns a numeric string into a double, returning 0 for null, empty or unparseable text, e.g.
     * "12.5" gives 12.5 and "abc" gives 0.
     */
    private double parseDoubleSafe(String value) {
        if (value == null || StringUtils2.isEmpty(value)) return 0d;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException unused) {
            return 0d;
        }
    }

    /**
     * Turns a string into an int, returning 0 when StringUtils2 reports it empty or when
     * Integer.parseInt rejects it; "180" gives 180, "12.5" gives 0.
     */
    private int parseIntSafe(String value) {
        if (!StringUtils2.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException unused) {
            }
        }
        return 0;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(titleLayout).b();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manage_money;
    }

    @Override
    public void initView() {
        super.initView();
        // The hosting activity must implement ActionCallback, otherwise this cast throws;
        // onActivityResult uses the callback to start the login flow.
        actionCallback = (ActionCallback) activity;
        titleLayout = (LinearLayout) findView(R.id.llTitle);

        scanIcon = (ImageView) findView(R.id.ivScan);
        onlineServiceIcon = (ImageView) findView(R.id.ivOnlineService);

        titleView = (TextView) findView(R.id.tvTitle);
        titleDivider = findView(R.id.vTitle);

        scrollView = (ScrollView) findView(R.id.scrollView);

        topLayout = (LinearLayout) findView(R.id.llTop);
        // On API 19 and above the top block grows by the value from e.b(activity), both in height
        // and top padding, so the content below the title keeps its place; on older versions only
        // the fixed dimension and 50 dp padding are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 安卓4.4版本或以上
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.invest_top_height) +
                    e.b(activity);
            topLayout.setLayoutParams(topLayoutParams);
            // The 50 dp top padding keeps the holdings content below the overlaid title bar.
            topLayout.setPadding(0, DeviceInfo.dip2px(activity, 50.0F) + e.b(activity), 0, 0);
        } else {
            // 安卓4.3版本或以下
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.invest_top_height);
            topLayout.setLayoutParams(topLayoutParams);
            topLayout.setPadding(0, DeviceInfo.dip2px(activity, 50.0F), 0, 0);
        }

        notLoginLayout = (RelativeLayout) findView(R.id.rlNotLogin);
        loginView = (TextView) findView(R.id.tvLogin);

        hasLoginLayout = (RelativeLayout) findView(R.id.rlHasLogin);
        moneyView = (TextView) findView(R.id.tvMoney);
        hideCheckBox = (CheckBox) findView(R.id.cbHide);
        refreshLayout = (LinearLayout) findView(R.id.llRefresh);
        refreshIcon = (ImageView) findView(R.id.ivRefresh);

        detailView = (TextView) findView(R.id.tvDetail);

        favorPager = (FavorViewPager) findView(R.id.lgvManageMoney);
        bannerFlow = (ViewFlow) findView(R.id.viewFlow);
        bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);

        focusTitleLayout = (RelativeLayout) findView(R.id.rlMyFocusTitle);
        focusCountView = (TextView) findView(R.id.tvMyFocusCount);
        moreFocusView = (TextView) findView(R.id.tvMoreFocus);
        noFocusLayout = (LinearLayout) findView(R.id.llNoFocusData);
        goToFocusView = (TextView) findView(R.id.tvGoToFocus);
        fundFocusLayout = (RelativeLayout) findView(R.id.rlFocusFund);
        fundNameView = (TextView) findView(R.id.tvFundName);
        fundReturnValueView = (TextView) findView(R.id.tvFundReturnValue);
        fundReturnPercentView = (TextView) findView(R.id.tvFundReturnPercent);
        fundReturnTextView = (TextView) findView(R.id.tvFundReturnText);
        fundTypeView = (TextView) findView(R.id.tvFundType);
        manageMoneyFocusLayout = (RelativeLayout) findView(R.id.rlFocusManageMoney);
        manageMoneyNameView = (TextView) findView(R.id.tvManageMoneyName);
        manageMoneyTagView = (TextView) findView(R.id.tvManageMoneyTag);
        manageMoneyReturnTextView = (TextView) findView(R.id.tvManageMoneyReturnText);
        manageMoneyReturnValueView = (TextView) findView(R.id.tvManageMoneyReturnValue);
        manageMoneyReturnPercentView = (TextView) findView(R.id.tvManageMoneyReturnPercent);
        manageMoneyReturnRangeView = (TextView) findView(R.id.tvManageMoneyReturnRange);
        manageMoneyReturnValue0Layout = (LinearLayout) findView(R.id.llManageMoneyReturnValue0);
        manageMoneyReturnValue0View = (TextView) findView(R.id.tvManageMoneyReturnValue0);
        manageMoneyDeadlineView = (TextView) findView(R.id.tvManageMoneyDeadline);
        startInvestView = (TextView) findView(R.id.tvManageMoneyStartInvest);
        redeemView = (TextView) findView(R.id.tvManageMoneyRedeem);
        focusFundAndManageMoneyLayout = (LinearLayout)findView(R.id.llFocusFundAndManageMoney);
        focusFund1Layout = (LinearLayout) findView(R.id.llFocusFund1);
        fundName1View = (TextView) findView(R.id.tvFundName1);
        fundReturnValue1View = (TextView) findView(R.id.tvFundReturnValue1);
        fundReturnPercent1View = (TextView) findView(R.id.tvFundReturnPercent1);
        fundReturnText1View = (TextView) findView(R.id.tvFundReturnText1);
        focusManageMoney1Layout = (LinearLayout)findView(R.id.llFocusManageMoney1);
        manageMoneyName1View = (TextView)findView(R.id.tvManageMoneyName1);
        manageMoneyReturnText1View = (TextView) findView(R.id.tvManageMoneyReturnText1);
        manageMoneyReturnValue1View = (TextView)findView(R.id.tvManageMoneyReturnValue1);
        manageMoneyReturnPercent1View = (TextView)findView(R.id.tvManageMoneyReturnPercent1);
        manageMoneyReturnRange1View = (TextView)findView(R.id.tvManageMoneyReturnRange1);
        manageMoneyReturnValue2Layout = (LinearLayout) findView(R.id.llManageMoneyReturnValue2);
        manageMoneyReturnValue2View = (TextView)findView(R.id.tvManageMoneyReturnValue2);

        manageMoneySectionLayout = (RelativeLayout) findView(R.id.rlManageMoney);
        manageMoneyDivider = findView(R.id.vManageMoney);
        manageMoneyRecyclerView = (RecyclerView) findView(R.id.rvManageMoney);
        // Removing the item animator makes adapter updates apply at once instead of running the
        // default change animation.
        manageMoneyRecyclerView.setItemAnimator(null);

        fundSectionLayout = (RelativeLayout) findView(R.id.rlFund);
        fundDivider = findView(R.id.vFund);
        fundRecyclerView = (RecyclerView) findView(R.id.rvFund);
        fundRecyclerView.setItemAnimator(null);

        // While a finger is down or moving on the banner, the ScrollView is told not to intercept,
        // so horizontal swipes reach the ViewFlow; lifting the finger hands interception back.
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else
                    scrollView.requestDisallowInterceptTouchEvent(true);

                // Returning false leaves the event unconsumed so the ViewFlow still performs its
                // own scrolling.
                return false;
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        scanIcon.setOnClickListener(this);
        onlineServiceIcon.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The fade distance is 140 dp less the value from e.b(activity) on API 19 and above,
            // and a flat 120 dp below that, matching the two top layout setups in initView.
            scrollMax = DeviceInfo.dip2px(activity, 140.0F) - e.b(activity);
        } else {
            scrollMax = DeviceInfo.dip2px(activity, 120.0F);
        }
        // Fires on every scroll change; the offset is clamped to 0..scrollMax before use so
        // overscroll and long pages both map to the fade range.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int currentY = scrollView.getScrollY();
                if (currentY > scrollMax) {
                    currentY = scrollMax;
                } else if (currentY < 0) {
                    currentY = 0;
                }

                // Skipping unchanged values means scrolling beyond scrollMax causes no repeated
                // redraws of the title bar.
                if (currentY != lastScrollY) {
                    lastScrollY = currentY;

                    // Integer alpha grows linearly with scroll, e.g. scrollMax 200 and offset 50
                    // give 50*255/200 = 63, and an offset at scrollMax gives 255, a fully opaque
                    // white bar.
                    int alpha = currentY * 255 / scrollMax;
                    titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    // Light icons only at the very top (offset 0); any scroll switches to the gray
                    // set for contrast against the whitening bar.
                    if(currentY <= 0){
                        updateHeaderIcons(true);
                    }else{
                        updateHeaderIcons(false);
                    }
                    // The divider under the title only appears once the bar has reached full
                    // opacity.
                    if (currentY < scrollMax) {
                        titleDivider.setVisibility(View.GONE);
                    } else {
                        titleDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        loginView.setOnClickListener(this);

        detailView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        // Toggling stores the choice per mobile number and redraws the amount from the cached
        // state without a new request.
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                moneyHidden = isChecked;
                // The key joins a fixed prefix with the current mobile number, so each account
                // keeps its own hide setting; refreshLoginState reads the same key back.
                SecurePrefs.putBoolean("INVEST_TOTAL_POSITION_HIDE" +
                        SessionManager.getInstance().getMobileNo(activity), isChecked);
                updateMoneyText();
            }
        });

        // The pager needs the page-dot container alongside this fragment as its listener and the
        // activity.
        LinearLayout circleView = (LinearLayout)findView(R.id.favor_buttom_circle_manage_money);
        favorPager.setFavorMenuListener(this, circleView, activity);

        focusTitleLayout.setOnClickListener(this);
        goToFocusView.setOnClickListener(this);
        fundFocusLayout.setOnClickListener(this);
        manageMoneyFocusLayout.setOnClickListener(this);

        //基金或理财关注
        focusFund1Layout.setOnClickListener(this);
        focusManageMoney1Layout.setOnClickListener(this);

        manageMoneySectionLayout.setOnClickListener(this);
        fundSectionLayout.setOnClickListener(this);
    }

    /**
     * Must run after initView, since it attaches adapters to the RecyclerViews bound there and
     * fills the menu pager.
     */
    @Override
    public void initData() {
        super.initData();
        // Arms the two one-shot flags so the first onResume resets the login header (via
        // refreshLoginState) and loads focus data.
        SessionManager.getInstance().setInvestTipShown(true);
        SessionManager.getInstance().setCreditTipShown(true);
        // 加载菜单
        menuList = DynamicMenuManage.sharedDynamicMenuManage(activity)
                .getMenuListByPid("38", "109");
        // The same list object is kept in menuList so onFavorMenuClick positions map to the items
        // shown.
        favorPager.setMenuList(menuList);

        // Banner lookup is filtered by this page name in BannerCache.getValidBanners.
        loadBanners("16");

        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        manageMoneyRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Adapters start with the empty field lists; loadManageMoneyList and loadFundList later
        // replace their contents.
        manageMoneyAdapter = new ManageMoneyAdapter(activity, manageMoneyList, manageMoneyItemClickListener);
        manageMoneyRecyclerView.setAdapter(manageMoneyAdapter);

        final LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(activity);
        fundRecyclerView.setLayoutManager(mLinearLayoutManager2);
        fundAdapter = new FundAdapter(getActivity(), fundList, fundItemClickListener);
        fundRecyclerView.setAdapter(fundAdapter);

        // Both loaders call adapter methods, so they must follow adapter creation above.
        loadManageMoneyList();
        loadFundList();
    }

    @Override
    public void onAllMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onMenuDelete(FavorViewPager pager, int position) {

    }

    /**
     * Opens the tapped shortcut through MainActivity.openMenu, passing this fragment along, after
     * the shared one-second debounce.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager pager, int position) {
        currentClickTime = System.currentTimeMillis();
        // A tap under 1000 ms after the previous one is ignored but still moves lastClickTime, so
        // taps at 0, 800 and 1600 ms leave only the first accepted: the third comes 800 ms after
        // the second.
        if (currentClickTime - lastClickTime < 1000) {
            lastClickTime = currentClickTime;
        } else {
            lastClickTime = currentClickTime;
            // Indexes menuList with the pager position, relying on both holding the same list.
            DynamicMenuVo dynamicMenuVo = menuList.get(position);
            ((MainActivity) activity).openMenu(dynamicMenuVo, this);
        }
    }

    @Override
    public void onMyMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onMenuLongClick(FavorViewPager pager) {

    }

    /**
     * Only sets the starting background; the scroll listener replaces it with a white argb colour
     * on the next scroll change.
     */
    public void setVipTitleBackground() {
        titleLayout.setBackgroundResource(R.color.vip_title_bg);
    }

    /**
     * Resets the holdings header to match the login state, but only when the InvestTipShown flag
     * is armed; it clears the flag first, so repeated calls do nothing until it is set true again.
     */
    public void refreshLoginState() {
        if(SessionManager.getInstance().isInvestTipShown()) {
            SessionManager.getInstance().setInvestTipShown(false);
            // Discards any earlier holdings so the header cannot show another session's amount;
            // updateMoneyText will show "--" until a refresh succeeds.
            treasureLoaded = false;
            treasureList = null;
            if(!SessionManager.getInstance().isSessionValid()) {
                notLoginLayout.setVisibility(View.VISIBLE);
                hasLoginLayout.setVisibility(View.GONE);
            }else {
                notLoginLayout.setVisibility(View.GONE);
                hasLoginLayout.setVisibility(View.VISIBLE);
                // Restores the per-account hide choice; setChecked may fire the checkbox listener,
                // which then writes the same value back and redraws the amount.
                moneyHidden = SecurePrefs.getBoolean("INVEST_TOTAL_POSITION_HIDE" +
                        SessionManager.getInstance().getMobileNo(activity), false);
                hideCheckBox.setChecked(moneyHidden);
                // Placeholder text until a refresh is tapped: masked when hidden, otherwise "--".
                if (moneyHidden) {
                    moneyView.setText("******");
                } else {
                    moneyView.setText("--");
                }
            }
        }
    }

    /**
     * Rebuilds the "my focus" area from cached JSON: nothing, one fund or manage-money card, or a
     * two-item combined card, depending on how many items are stored.
     */
    public void loadMyFocus() {
        // The work is posted to a Handler on the calling thread's looper, so it runs after the
        // current message finishes rather than inside onResume.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String myFocusCountKey = "MY_FOCUS_COUNT" + SessionManager.getInstance().getMobileNo(activity);
                String myFocusDataKey = "MY_FOCUS_DATA" + SessionManager.getInstance().getMobileNo(activity);

                String myFocusDataString = "[]";

                // Stored data is only used when this feature flag is true; otherwise the JSON
                // stays "[]" and the count 0, which leads to the empty state below.
                if (SecurePrefs.getBoolean("NEW_MY_FOCUS_FLAG_402", false)) {
                    myFocusDataString = SecurePrefs.getPrefString(myFocusDataKey, "[]");
                    myFocusCount = parseIntSafe(SecurePrefs.getPrefString(myFocusCountKey, "0"));
                }else{
                    myFocusCount = 0;
                }

                Gson gson = new Gson();
                // Gson yields null for a null JSON literal, which the check below treats the same
                // as an empty list.
                myFocusList = gson.fromJson(myFocusDataString, new TypeToken<List<MyFocusVo>>(){}.getType());

                // Either a zero count or an empty or null list shows the empty state, even if the
                // other value is non-zero.
                if (myFocusCount == 0 || myFocusList == null || myFocusList.size() == 0) {
                    focusCountView.setText("我的关注(0)");
                    moreFocusView.setVisibility(View.GONE);
                    noFocusLayout.setVisibility(View.VISIBLE);
                    fundFocusLayout.setVisibility(View.GONE);
                    manageMoneyFocusLayout.setVisibility(View.GONE);
                    focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                }else{
                    // With a list of three or more items only the title and "more" link change; no
                    // card branch below matches, so the card views keep whatever they showed
                    // before.
                    if(myFocusList.size() > 0) {
                        focusCountView.setText("我的关注(" + myFocusCount + ")");
                        moreFocusView.setVisibility(View.VISIBLE);
                        // One item: ADD_TYP "0" fills the fund card and "2" fills the manage-money
                        // card; any other ADD_TYP leaves the card views as they were.
                        if (myFocusList.size() == 1) {//只显示一个基金或者理财
                            MyFocusVo myfocusVo = myFocusList.get(0);
                            if (myfocusVo.getADD_TYP().equals("0")) { //关注基金
                                noFocusLayout.setVisibility(View.GONE);
                                fundFocusLayout.setVisibility(View.VISIBLE);
                                manageMoneyFocusLayout.setVisibility(View.GONE);
                                focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                                fundNameView.setText(myfocusVo.getFUNC_NAME());
                                // Missing yields become "-", which the type cases below use to
                                // hide the percent sign.
                                String SEVENDAY = myfocusVo.getMONTH_SEVENDAY() == null ? "-" : myfocusVo.getMONTH_SEVENDAY();
                                String MILLION = myfocusVo.getYEAR_MILLION() == null ? "-" : myfocusVo.getYEAR_MILLION();
                                // Trailing zeros after the point are dropped, e.g. "3.0" becomes
                                // "3" and "5.00" becomes "5"; "3.10" matches neither suffix and
                                // stays as is.
                                if (SEVENDAY != null && SEVENDAY.endsWith(".0")) {
                                    SEVENDAY = SEVENDAY.substring(0, SEVENDAY.indexOf(".0"));
                                } else if (SEVENDAY != null && SEVENDAY.endsWith(".00")) {
                                    SEVENDAY = SEVENDAY.substring(0, SEVENDAY.indexOf(".00"));
                                }
                                if (MILLION != null && MILLION.endsWith(".0")) {
                                    MILLION = MILLION.substring(0, MILLION.indexOf(".0"));
                                } else if (MILLION != null && MILLION.endsWith(".00")) {
                                    MILLION = MILLION.substring(0, MILLION.indexOf(".00"));
                                }
                                // Type "0" shows the seven-day figure, types "1" to "7" show the
                                // yearly figure with their own type label, and any other code
                                // hides the type label and shows "-".
                                switch (myfocusVo.getFUNC_TYPE()) {
                                    case "0": // 0-货币型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        // No percent sign is drawn next to a "-" value.
                                        if (SEVENDAY.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("货币型");
                                        fundReturnValueView.setText(SEVENDAY);
                                        fundReturnTextView.setText("七日年化");
                                        break;

                                    case "1": // 1-股票型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("股票型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "2": // 2-债券型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("债券型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "3": // 3-混合型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("混合型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "4": // 4-保本型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("保本型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "5": // 5-指数型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("指数型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "6": // 6-短债型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("短债型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    case "7": // 7-QDII型
                                        fundTypeView.setVisibility(View.VISIBLE);
                                        fundReturnValueView.setVisibility(View.VISIBLE);
                                        fundReturnTextView.setVisibility(View.VISIBLE);
                                        if (MILLION.equals("-")) {
                                            fundReturnPercentView.setVisibility(View.GONE);
                                        } else {
                                            fundReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                        fundTypeView.setText("QDII型");
                                        fundReturnValueView.setText(MILLION);
                                        fundReturnTextView.setText("年涨幅");
                                        break;

                                    // INVISIBLE rather than GONE keeps the type label's space so
                                    // the card layout does not shift.
                                    default: // 其他
                                        fundTypeView.setVisibility(View.INVISIBLE);
                                        fundReturnValueView.setText("-");
                                        fundReturnTextView.setText("");
                                        fundReturnPercentView.setVisibility(View.GONE);
                                        break;
                                }
                            } else if (myfocusVo.getADD_TYP().equals("2")) { // 关注理财
                                noFocusLayout.setVisibility(View.GONE);
                                fundFocusLayout.setVisibility(View.GONE);
                                manageMoneyFocusLayout.setVisibility(View.VISIBLE);
                                focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                                manageMoneyNameView.setText(myfocusVo.getPRODUCT_NAME());
                                // For these listed product IDs the deadline reads as daily instead
                                // of a number of days.
                                if(myfocusVo.getPRODUCT_ID().equals("1801LB0001") || myfocusVo.getPRODUCT_ID().equals("1300099C89")
                                        || myfocusVo.getPRODUCT_ID().equals("0800099C91") || myfocusVo.getPRODUCT_ID().equals("1100099C88")
                                        || myfocusVo.getPRODUCT_ID().equals("0900099C93") ) {
                                    manageMoneyDeadlineView.setText("按日");
                                }else{
                                    // A deadline of 9999 or more is shown as long-term; otherwise
                                    // the raw text plus the day unit, e.g. "180" gives "180天".
                                    // Unparseable text parses to 0 and also takes the raw-text
                                    // path.
                                    if(parseIntSafe(myfocusVo.getINVEST_DEADLINE())>=9999){
                                        manageMoneyDeadlineView.setText("长期");
                                    }else{
                                        manageMoneyDeadlineView.setText(myfocusVo.getINVEST_DEADLINE() + "天");
                                    }
                                }

                                startInvestView.setText(myfocusVo.getSTART_BUY_AMT());
                                // Only the exact start-amount text "1万起" is highlighted in the
                                // yield colour and bold; other values use the normal title colour
                                // and weight.
                                if(myfocusVo.getSTART_BUY_AMT().equals("1万起")){
                                    startInvestView.setTextColor(activity.getResources().getColor(R.color.invest_list_yield_number_text_color));
                                    startInvestView.getPaint().setFakeBoldText(true);
                                }else{
                                    startInvestView.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                                    startInvestView.getPaint().setFakeBoldText(false);
                                }

                                // ZSBZ is read as at least four one-character flags, positions 0
                                // to 3, each "1" or not.
                                String xszx = myfocusVo.getZSBZ().charAt(0)+"";
                                String qyzx = myfocusVo.getZSBZ().charAt(1)+"";
                                String jrzx = myfocusVo.getZSBZ().charAt(2)+"";
                                String dfzx = myfocusVo.getZSBZ().charAt(3)+"";

                                // The first set flag wins, in order new customer, region, holiday,
                                // payroll; e.g. ZSBZ "0110" shows the region tag. With no flag set
                                // the tag is hidden.
                                if(xszx.equals("1")){//新客专享
                                    manageMoneyTagView.setVisibility(View.VISIBLE);
                                    manageMoneyTagView.setText("新客专属");
                                }else if(qyzx.equals("1")){//区域专享
                                    manageMoneyTagView.setVisibility(View.VISIBLE);
                                    manageMoneyTagView.setText("区域专属");
                                }else if(jrzx.equals("1")){//节日专享
                                    manageMoneyTagView.setVisibility(View.VISIBLE);
                                    manageMoneyTagView.setText("节日专属");
                                }else if(dfzx.equals("1")){//代发专享
                                    manageMoneyTagView.setVisibility(View.VISIBLE);
                                    manageMoneyTagView.setText("代发专属");
                                }else {
                                    manageMoneyTagView.setVisibility(View.GONE);
                                }

                                // Types "01"/"02" cannot be redeemed during the period; for
                                // "03"/"04" the text comes from the GMZT, SHZT and CPZT status
                                // strings, and other types show nothing.
                                switch (myfocusVo.getPRODUCT_TYPE()) {
                                    case "01":
                                    case "02":
                                        redeemView.setText("期间不可赎回");
                                        break;
                                    case "03":
                                    case "04":
                                        // All three "1" means open for subscribe and redeem; GMZT
                                        // and CPZT "1" with SHZT "0" means subscribe only; GMZT
                                        // "1" with CPZT "0" means initial offering.
                                        if(myfocusVo.getGMZT().equals("1") && myfocusVo.getSHZT().equals("1") && myfocusVo.getCPZT().equals("1")){
                                            redeemView.setText("开放期可申赎");
                                        }else if(myfocusVo.getGMZT().equals("1") && myfocusVo.getSHZT().equals("0") && myfocusVo.getCPZT().equals("1")){
                                            redeemView.setText("开放期可申购");
                                        }else if(myfocusVo.getGMZT().equals("1") && myfocusVo.getCPZT().equals("0")){
                                            redeemView.setText("首发募集");
                                        }else {
                                            redeemView.setText("");
                                        }
                                        break;
                                    default:
                                        redeemView.setText("");
                                        break;
                                }

                                // DQSY and YJBJJZ get the same trailing-zero trimming as the fund
                                // yields, which also matters for the "0" check below.
                                String tempDqsy = myfocusVo.getDQSY();
                                String tempJjz = myfocusVo.getYJBJJZ();

                                if (tempDqsy != null && tempDqsy.endsWith(".0")) {
                                    tempDqsy = tempDqsy.substring(0, tempDqsy.indexOf(".0"));
                                } else if (tempDqsy != null && tempDqsy.endsWith(".00")) {
                                    tempDqsy = tempDqsy.substring(0, tempDqsy.indexOf(".00"));
                                }
                                if (tempJjz != null && tempJjz.endsWith(".0")) {
                                    tempJjz = tempJjz.substring(0, tempJjz.indexOf(".0"));
                                } else if (tempJjz != null && tempJjz.endsWith(".00")) {
                                    tempJjz = tempJjz.substring(0, tempJjz.indexOf(".00"));
                                }
                                // Types "01" and "03" show a single figure, so the range views are
                                // hidden.
                                if (myfocusVo.getPRODUCT_TYPE().equals("01") || myfocusVo.getPRODUCT_TYPE().equals("03")) {
                                    manageMoneyReturnRangeView.setVisibility(View.GONE);
                                    manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                    // Type "03" with SFSHBXCP "1" prefers the seven-day figure,
                                    // falling back to the benchmark when QRNH is empty.
                                    if (myfocusVo.getPRODUCT_TYPE().equals("03") && myfocusVo.getSFSHBXCP().equals("1")) { // 七日年化收益率
                                        if (!StringUtils2.isEmpty(myfocusVo.getQRNH())) {
                                            manageMoneyReturnTextView.setText("七日年化");
                                            manageMoneyReturnValueView.setText(myfocusVo.getQRNH());
                                            manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        } else {
                                            manageMoneyReturnTextView.setText("当前业绩基准");
                                            manageMoneyReturnValueView.setText(tempJjz);
                                            manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        }
                                    } else { // 成立以来年化
                                        // Otherwise the order is: return since launch, then
                                        // benchmark, then net value.
                                        if (!StringUtils2.isEmpty(tempDqsy)) {
                                            manageMoneyReturnTextView.setText("成立以来年化");
                                            manageMoneyReturnValueView.setText(tempDqsy);
                                            manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        } else if (!StringUtils2.isEmpty(tempJjz) && !tempJjz.equals("0")) {
                                            manageMoneyReturnTextView.setText("当前业绩基准");
                                            manageMoneyReturnValueView.setText(tempJjz);
                                            manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        } else {
                                            // The net value has no percent sign, and "--" stands
                                            // in when it is empty.
                                            manageMoneyReturnTextView.setText("当前净值");
                                            manageMoneyReturnPercentView.setVisibility(View.GONE);
                                            if(StringUtils2.isEmpty(myfocusVo.getPRODUCT_NET_AMT())) {
                                                manageMoneyReturnValueView.setText("--");
                                            }else{
                                                manageMoneyReturnValueView.setText(myfocusVo.getPRODUCT_NET_AMT());
                                            }
                                        }
                                    }
                                } else if (myfocusVo.getPRODUCT_TYPE().equals("02") || myfocusVo.getPRODUCT_TYPE().equals("04")) {
                                    // Types "02" and "04" always use the expected-return label;
                                    // the minimum and maximum rates come from separate fields.
                                    manageMoneyReturnTextView.setText("预期收益率");
                                    String tmpEarnRate = myfocusVo.getZD_YEAR_EARN_RATE();//最低收益率
                                    String tmpYearEarnRate = myfocusVo.getYEAR_EARN_RATE();//最高收益率
                                    // Type "02" shows just the maximum rate.
                                    if (myfocusVo.getPRODUCT_TYPE().equals("02")) {
                                        manageMoneyReturnValueView.setText(tmpYearEarnRate);
                                        manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRangeView.setVisibility(View.GONE);
                                        manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                    } else if (myfocusVo.getPRODUCT_TYPE().equals("04") && !myfocusVo.getPRODUCT_ID().equals("0900099C93")) {
                                        manageMoneyReturnValueView.setText(tmpEarnRate);
                                        manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRangeView.setVisibility(View.VISIBLE);
                                        manageMoneyReturnValue0Layout.setVisibility(View.VISIBLE);
                                        manageMoneyReturnValue0View.setText(tmpYearEarnRate);
                                    }else if(myfocusVo.getPRODUCT_TYPE().equals("04") && myfocusVo.getPRODUCT_ID().equals("0900099C93")){
                                        manageMoneyReturnValueView.setText(tmpEarnRate);
                                        manageMoneyReturnPercentView.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRangeView.setVisibility(View.GONE);
                                        manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (myFocusList.size() == 2) { //两款产品都显示
                            noFocusLayout.setVisibility(View.GONE);
                            fundFocusLayout.setVisibility(View.GONE);
                            manageMoneyFocusLayout.setVisibility(View.GONE);
                            focusFundAndManageMoneyLayout.setVisibility(View.VISIBLE);
                            // Each half is written by whichever item has that ADD_TYP, so two
                            // items of the same kind both write the same half and the second one's
                            // values remain.
                            for (int i = 0; i < myFocusList.size(); i++) {
                                MyFocusVo focusVo = myFocusList.get(i);
                                if (focusVo.getADD_TYP().equals("0")) { //关注基金
                                    fundName1View.setText(focusVo.getFUNC_NAME());
                                    String month_sevenday = focusVo.getMONTH_SEVENDAY() == null ? "-" : focusVo.getMONTH_SEVENDAY();
                                    String year_million = focusVo.getYEAR_MILLION() == null ? "-" : focusVo.getYEAR_MILLION();
                                    if (month_sevenday != null && month_sevenday.endsWith(".0")) {
                                        month_sevenday = month_sevenday.substring(0, month_sevenday.indexOf(".0"));
                                    } else if (month_sevenday != null && month_sevenday.endsWith(".00")) {
                                        month_sevenday = month_sevenday.substring(0, month_sevenday.indexOf(".00"));
                                    }
                                    if (year_million != null && year_million.endsWith(".0")) {
                                        year_million = year_million.substring(0, year_million.indexOf(".0"));
                                    } else if (year_million != null && year_million.endsWith(".00")) {
                                        year_million = year_million.substring(0, year_million.indexOf(".00"));
                                    }
                                    // Same type-to-figure rules as the single fund card, but
                                    // without a type label in the combined layout.
                                    switch (focusVo.getFUNC_TYPE()) {
                                        case "0": // 0-货币基金
                                            if (month_sevenday.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(month_sevenday);
                                            fundReturnText1View.setText("七日年化");
                                            break;

                                        case "1": // 1-股票型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "2": // 2-债券型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "3": // 3-混合型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "4": // 4-保本型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "5": // 5-指数型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "6": // 6-短债型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        case "7": // 7-QDII型
                                            if (year_million.equals("-")) {
                                                fundReturnPercent1View.setVisibility(View.GONE);
                                            } else {
                                                fundReturnPercent1View.setVisibility(View.VISIBLE);
                                            }
                                            fundReturnValue1View.setText(year_million);
                                            fundReturnText1View.setText("年涨幅");
                                            break;

                                        default: // 其他
                                            fundReturnPercent1View.setVisibility(View.GONE);
                                            fundReturnValue1View.setText("-");
                                            fundReturnText1View.setText("");
                                            break;
                                    }
                                } else if (focusVo.getADD_TYP().equals("2")) { // 关注理财
                                    manageMoneyName1View.setText(focusVo.getPRODUCT_NAME());

                                    String tempProductType = focusVo.getPRODUCT_TYPE();
                                    String tempDqsy = focusVo.getDQSY();
                                    String tempJjz = focusVo.getYJBJJZ();

                                    if (tempDqsy != null && tempDqsy.endsWith(".0")) {
                                        tempDqsy = tempDqsy.substring(0, tempDqsy.indexOf(".0"));
                                    } else if (tempDqsy != null && tempDqsy.endsWith(".00")) {
                                        tempDqsy = tempDqsy.substring(0, tempDqsy.indexOf(".00"));
                                    }
                                    if (tempJjz != null && tempJjz.endsWith(".0")) {
                                        tempJjz = tempJjz.substring(0, tempJjz.indexOf(".0"));
                                    } else if (tempJjz != null && tempJjz.endsWith(".00")) {
                                        tempJjz = tempJjz.substring(0, tempJjz.indexOf(".00"));
                                    }

                                    // Same return-figure rules as the single manage-money card,
                                    // written to the combined card's views; other product types
                                    // leave those views as they were.
                                    switch (tempProductType) {
                                        case "01":
                                        case "03":
                                            manageMoneyReturnRange1View.setVisibility(View.GONE);
                                            manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                            // Type "03" with SFSHBXCP "1" prefers QRNH, otherwise
                                            // the benchmark.
                                            if (tempProductType.equals("03") && focusVo.getSFSHBXCP().equals("1")) { // 七日年化收益率
                                                if (!StringUtils2.isEmpty(focusVo.getQRNH())) {
                                                    manageMoneyReturnText1View.setText("七日年化");
                                                    manageMoneyReturnValue1View.setText(focusVo.getQRNH());
                                                    manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                } else {
                                                    manageMoneyReturnText1View.setText("当前业绩基准");
                                                    manageMoneyReturnValue1View.setText(tempJjz);
                                                    manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                }
                                            } else { // 显示成立来以年化
                                                if (!StringUtils2.isEmpty(tempDqsy)) {
                                                    manageMoneyReturnText1View.setText("成立以来年化");
                                                    manageMoneyReturnValue1View.setText(tempDqsy);
                                                    manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                } else if (!StringUtils2.isEmpty(tempJjz) && !tempJjz.equals("0")) {
                                                    manageMoneyReturnText1View.setText("当前业绩基准");
                                                    manageMoneyReturnValue1View.setText(tempJjz);
                                                    manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                } else {
                                                    manageMoneyReturnText1View.setText("当前净值");
                                                    manageMoneyReturnPercent1View.setVisibility(View.GONE);
                                                    if(StringUtils2.isEmpty(focusVo.getPRODUCT_NET_AMT())) {
                                                        manageMoneyReturnValue1View.setText("--");
                                                    }else{
                                                        manageMoneyReturnValue1View.setText(focusVo.getPRODUCT_NET_AMT());
                                                    }
                                                }
                                            }
                                            break;

                                        case "02":
                                        case "04":
                                            manageMoneyReturnText1View.setText("预期收益率");
                                            String tmpEarnRate = focusVo.getZD_YEAR_EARN_RATE();//最低收益率
                                            String tmpYearEarnRate = focusVo.getYEAR_EARN_RATE();//最高收益率
                                            // "02" shows the maximum rate; "04" shows a range
                                            // except for the one product ID that shows only the
                                            // minimum.
                                            if (tempProductType.equals("02")) {
                                                manageMoneyReturnValue1View.setText(tmpYearEarnRate);
                                                manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                manageMoneyReturnRange1View.setVisibility(View.GONE);
                                                manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                            } else if (tempProductType.equals("04") && !focusVo.getPRODUCT_ID().equals("0900099C93")) {
                                                manageMoneyReturnValue1View.setText(tmpEarnRate);
                                                manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                manageMoneyReturnRange1View.setVisibility(View.VISIBLE);
                                                manageMoneyReturnValue2Layout.setVisibility(View.VISIBLE);
                                                manageMoneyReturnValue2View.setText(tmpYearEarnRate);
                                            }else if(tempProductType.equals("04") && focusVo.getPRODUCT_ID().equals("0900099C93")){
                                                manageMoneyReturnValue1View.setText(tmpEarnRate);
                                                manageMoneyReturnPercent1View.setVisibility(View.VISIBLE);
                                                manageMoneyReturnRange1View.setVisibility(View.GONE);
                                                manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Lighter refresh used by onResume when only the count may have changed: updates the title
     * count and the "more" link without rereading the focus items.
     */
    public void loadMyFocusCount(){
        myFocusCount = parseIntSafe(SecurePrefs.getPrefString("MY_FOCUS_COUNT" +
                SessionManager.getInstance().getMobileNo(activity), "0"));

        focusCountView.setText("我的关注(" + myFocusCount + ")");

        if (myFocusCount > 0) {
            moreFocusView.setVisibility(View.VISIBLE);
        } else {
            moreFocusView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the manage-money section from cached JSON; adapters must already exist, so this
     * only works after initData has created them.
     */
    public void loadManageMoneyList(){
        String manageMoneyListStr = "[]";
        // Without the feature flag the list stays "[]" and the section is cleared.
        if(SecurePrefs.getBoolean("NEW_MANAGE_MONEY_FLAG_402", false)){
            manageMoneyListStr = SecurePrefs.getPrefString("NEW_MANAGE_MONEY_LIST", "[]");
        }
        Gson gson = new Gson();
        manageMoneyList = gson.fromJson(manageMoneyListStr, new TypeToken<List<ManageMoneyVo>>(){}.getType());

        // An empty or null result clears the adapter and hides the divider; otherwise the adapter
        // gets the list and the value 4.
        if (manageMoneyList == null || manageMoneyList.size() == 0) {
            manageMoneyAdapter.clear();
            manageMoneyDivider.setVisibility(View.GONE);
        } else {
            manageMoneyAdapter.setProducts(manageMoneyList, 4);
            manageMoneyDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as loadManageMoneyList for the fund section, using the fund flag and list keys.
     */
    public void loadFundList(){
        String fundListStr = "[]";
        if(SecurePrefs.getBoolean("NEW_FUND_FLAG_402", false)){
            fundListStr = SecurePrefs.getPrefString("NEW_FUND_LIST", "[]");
        }
        Gson gson = new Gson();
        fundList = gson.fromJson(fundListStr, new TypeToken<List<FundVo>>(){}.getType());

        if (fundList == null || fundList.size() == 0 ) {
            fundAdapter.clearFunds();
            fundDivider.setVisibility(View.GONE);
        } else {
            fundAdapter.updateFunds(fundList, 4);
            fundDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles any OK result carrying a non-empty scan_result, without checking the request code;
     * the scan extras decide which page opens and whether login comes first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Results without scan_result are ignored; results with it but no scan_url show the
            // unsupported-code tip.
            if (!StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
                Bundle bundle = new Bundle();
                String scan_url = data.getStringExtra("scan_url");
                String scan_login = data.getStringExtra("scan_login");
                String scan_back =  data.getStringExtra("scan_back");
                String scan_suc = data.getStringExtra("scan_suc");
                if(!StringUtils2.isEmpty(scan_url)){
                    // 不为空 进行跳转
                    if(!StringUtils2.isEmpty(scan_back)){
                        // The back type is added as the first query parameter when the URL ends in
                        // ".html" or has no "?", else with "&&": "page/a.html" becomes
                        // "page/a.html?BACK_TYPE=2", "page/a.do?x=1" becomes
                        // "page/a.do?x=1&&BACK_TYPE=2".
                        if(scan_url.endsWith(".html") || !scan_url.contains("?")){
                            scan_url += "?BACK_TYPE=" + scan_back;
                        }else{
                            scan_url += "&&BACK_TYPE=" + scan_back;
                        }
                    }
                    // Only absolute http URLs outside the configured server and web base URLs get
                    // the title flag; it is true only when the URL carries the title marker set to
                    // true, false otherwise.
                    if (scan_url.startsWith("http") && !scan_url.startsWith(ServerConfig.getServerUrl()) && !scan_url.startsWith(ServerConfig.getWebUrl())) {
                        if (scan_url.contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (scan_url.contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // 是否登录 N-无需登录
                    if (scan_login.equals("N")) {
                        // Login flag "N": the URL opens in WebViewActivity right away.
                        bundle.putString("URL", scan_url);
                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                        webIntent.putExtras(bundle);
                        startActivity(webIntent);
                    }
                    // Y-需要登录
                    else if (scan_login.equals("Y")) {
                        // Login flag "Y" accepts scan_suc "1" or "0"; both open the page when
                        // signed in, any other value shows the unsupported tip.
                        if (scan_suc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()){
                                bundle.putString("URL", scan_url);
                                Intent webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtras(bundle);
                                startActivity(webIntent);
                            }else{
                                // Not signed in with scan_suc "1": only the login flow starts, the
                                // scanned URL is not kept.
                                actionCallback.onAction();
                            }
                        } else if (scan_suc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()){
                                bundle.putString("URL", scan_url);
                                Intent webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtras(bundle);
                                startActivity(webIntent);
                            }else {
                                // Not signed in with scan_suc "0": login starts and the URL is
                                // stored as the pending dynamic menu in SessionManager.
                                actionCallback.onAction();
                                DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                                dynamicMenuVo.setMenuUrl(scan_url);
                                SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                            }
                        } else {
                            // Unknown scan_suc, unknown login flag and missing URL all end in the
                            // same tip.
                            showTipDialog("不支持此类型二维码图片扫描");
                        }
                    } else {
                        showTipDialog("不支持此类型二维码图片扫描");
                    }
                }else{
                    showTipDialog("不支持此类型二维码图片扫描");
                }
            }
        }
    }

    /**
     * Every case runs the shared one-second debounce before acting; a dropped tap still moves
     * lastClickTime.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivScan: //扫描
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    // Below API 23 there are no runtime permissions, so camera availability is
                    // checked through DeviceInfo instead.
                    if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraAvailable()) {
                        showTipDialog("请您先开启相机权限");
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // On API 23 and above a missing camera permission is requested and
                            // this tap ends there; the scanner opens on a later tap once it is
                            // granted.
                            if (!activity.hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                                activity.requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
                            } else {
                                Intent intent = new Intent(activity, CaptureActivity.class);
                                Bundle bundle = new Bundle();
                                // The scanner is started for a result with
                                // AppConfig.REQUEST_CODE_SCAN; its extras come back to
                                // onActivityResult.
                                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                            }
                        } else {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                        }
                    }
                }
                break;

            case R.id.ivOnlineService: //客服
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openOnlineService("https://service.bank.example:8080/onlineService/pages/phone/index.html");
                }
                break;

            case R.id.tvLogin:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).onAction();
                }
                break;

            // Starts the holdings request; refreshTreasure itself ignores taps while a request is
            // in flight.
            case R.id.llRefresh:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    refreshTreasure();
                }
                break;

            case R.id.tvDetail:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openWebPage("page/account/wealth_index/fund_index.html?WBLCZE=null");
                }
                break;

            case R.id.rlMyFocusTitle: // 我的关注
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    // The title tap opens the focus list only when the stored count is non-zero.
                    if(myFocusCount != 0) {
                        Intent intent = new Intent(activity, MyFocusActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.tvGoToFocus:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    Intent intent = new Intent(activity, FundAndManageMoneySearchActivity.class);
                    activity.startActivity(intent);
                }
                break;

            // This card is only visible for a single fund item, so element 0 of myFocusList is the
            // fund on screen.
            case R.id.rlFocusFund:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openWebPage("page/fund/uioptionalFund/optionalFund.html?JJDM=" + myFocusList.get(0).getJJDM()
                            + "&JJZT=" + myFocusList.get(0).getJJZT()
                            + "&FUNC_TYPE=" + myFocusList.get(0).getFUNC_TYPE());
                }
                break;
            // Visible only for a single manage-money item, so element 0 is that product.
            case R.id.rlFocusManageMoney:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openWebPage("page/financial/myFinProduct/myProduct.html?uigzlc=" + myFocusList.get(0).getPRODUCT_ID()
                            +"&ISSUE_STATUS=" + myFocusList.get(0).getISSUE_STATUS());
                }
                break;
            case R.id.llFocusFund1:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    // Signed in: opens the optional-fund page with the customer number stored
                    // under the per-mobile CUST_NO key, or an empty value when none is stored.
                    if (SessionManager.getInstance().isSessionValid()) {
                        ((MainActivity)activity).openWebPage("page/fund/uioptionalFund/optionalFund.html?CUST_NO=" +
                                SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY +
                                        SessionManager.getInstance().getMobileNo(activity), ""));
                    }else{
                        // Signed out: the same page is stored as the pending dynamic menu in
                        // SessionManager before the login flow starts.
                        DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                        dynamicMenuVo.setMenuUrl("page/fund/uioptionalFund/optionalFund.html?CUST_NO=" +
                                SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY +
                                        SessionManager.getInstance().getMobileNo(activity), ""));
                        SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                        ((MainActivity)activity).onAction();
                    }
                }
                break;
            case R.id.llFocusManageMoney1:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    // Same signed-in / signed-out split as the fund half, opening the product
                    // page.
                    if (SessionManager.getInstance().isSessionValid()){
                        ((MainActivity)activity).openWebPage("page/financial/myFinProduct/myProduct.html?FLAGUI=0");
                    }else {
                        DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                        dynamicMenuVo.setMenuUrl("page/financial/myFinProduct/myProduct.html?FLAGUI=0");
                        SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
                        ((MainActivity)activity).onAction();
                    }
                }
                break;

            case R.id.rlManageMoney:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openWebPage("page/financial/financial_products/financial_products.html");
                }
                break;

            case R.id.rlFund:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                } else {
                    lastClickTime = currentClickTime;
                    ((MainActivity)activity).openWebPage("page/fund/uSelectFund/uSelectFund.html");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each resume follows one of three paths: gesture flag set, risk not checked, or nothing.
     */
    @Override
    public void onResume(){
        super.onResume();
        // The gesture flag is consumed here, and the rest of the refresh is skipped for this
        // resume.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else if (!SessionManager.getInstance().isRiskChecked()) {
            SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_invest_text));
            SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_invest_text));
            refreshLoginState();
            // CreditTipShown triggers a full focus reload and also clears LifeTipShown, so only
            // one of the two loads runs.
            if (SessionManager.getInstance().isCreditTipShown()) {
                SessionManager.getInstance().setCreditTipShown(false);
                SessionManager.getInstance().setLifeTipShown(false);
                //加载我的关注
                loadMyFocus();
            }else if(SessionManager.getInstance().isLifeTipShown()){
                // LifeTipShown alone triggers just the count refresh.
                SessionManager.getInstance().setLifeTipShown(false);
                loadMyFocusCount();//只加载我的关注数量
            }

            // Guards against stacking a second guide or running the follow-up steps while a guide
            // is still open.
            if (guideDialog == null || !guideDialog.isShowing()) {
                // The guide is shown once per install: the pref defaults to true and
                // showGuideDialog sets it false; it is also skipped when the menu is empty.
                if (SecurePrefs.getBoolean("GUIDE_MANAGE_MONEY_ONE_400", true) && menuList.size() > 0) {
                    showGuideDialog(21);
                } else {
                    // Without a guide, the location setting chooses between handleAppState and
                    // checkClipboardTransfer; with a guide, the dismiss listener makes the same
                    // choice later.
                    if(SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) activity).handleAppState();
                    }else
                        ((MainActivity) activity).checkClipboardTransfer();
                }
            }
        }
    }

    /**
     * Replaces any open guide with a new one of the given type and records that the type-21 guide
     * has been shown.
     */
    private void showGuideDialog(final int guideDialogType) {
        if (guideDialog != null && guideDialog.isShowing()) {
            // Removing the listener before dismissing keeps the old dialog's dismiss handler from
            // running the follow-up steps a second time.
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
        }

        // 创建弹出窗口对象
        guideDialog = LayoutGuideDialog.create(getActivity(), guideDialogType);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the type-21 guide runs the follow-up steps and clears guideDialog, which
                // lets onResume show or skip a guide again.
                if (guideDialogType == 21) {
                    guideDialog = null;
                    if(SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) activity).handleAppState();
                    }else{
                        ((MainActivity)activity).checkClipboardTransfer();
                    }
                }
            }
        });
        guideDialog.show();

        // 成功弹出窗口后需要做的操作。
        switch (guideDialogType) {
            case 21:
                // The flag is cleared straight after show, so the guide counts as seen even if the
                // user closes it at once.
                SecurePrefs.putBoolean("GUIDE_MANAGE_MONEY_ONE_400", false);
                break;
        }
    }

    /**
     * Fills the banner flow with the banners BannerCache reports valid for pageName; when none are
     * valid the banner views are left untouched.
     */
    private void loadBanners(String pageName) {
        List<DynamicBannersVo> banners = BannerCache.getInstance().getBanners();
        // 缓存为空时从本地存储加载Banner列表
        if (banners == null || banners.size() == 0) {
            // An empty or missing cache is filled from the JSON stored under "AD_INFO", so later
            // calls find it in memory.
            Gson gson = new Gson();
            String bannersStr = SecurePrefs.getPrefString("AD_INFO", "[]");
            banners = gson.fromJson(bannersStr, new TypeToken<List<DynamicBannersVo>>(){}.getType());
            BannerCache.getInstance().setBanners(banners);
        }

        // 缓存中Banner数据有效，更新Banner区域的Adapter中Banner列表
        List<DynamicBannersVo> validBanners = BannerCache.getInstance().getValidBanners(pageName);
        // A null or empty valid list skips all banner setup.
        if (validBanners != null && validBanners.size() >= 1) {
            // One banner: auto-switching stops and the indicator goes INVISIBLE, keeping its
            // space; two or more: auto-switching and indicator on.
            if (validBanners.size() == 1) {
                bannerFlow.setAutoFlow(false); // 停止自动切换
                bannerIndicator.setVisibility(View.INVISIBLE); // 隐藏指示器
            } else {
                bannerFlow.setAutoFlow(true); // 开启自动切换
                bannerIndicator.setVisibility(View.VISIBLE); // 显示指示器
            }

            // A new adapter is built on each call and given the tab title as its page name.
            bannerAdapter = new AdBannerAdapter(activity);
            bannerAdapter.setPageName(activity.getString(R.string.main_tab_invest_text));
            bannerAdapter.setItems(validBanners);
            bannerFlow.setAdapter(bannerAdapter);
            bannerFlow.setFlowIndicator(bannerIndicator);
        }
    }

    // 获取理财信息
    private void refreshTreasure() {
        // Fetches total holdings and writes the result to moneyView; refreshing is checked when
        // called and set once the posted task starts the animation.
        if (!refreshing) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // 启动刷新动画
                    startRefreshAnimation();

                    // The request carries the user's ID number and ID type from SessionManager's
                    // user info.
                    ServiceRequest request = new ServiceRequest("fundSelectService/getTotalTreasure");
                    request.put("IDT_NO", SessionManager.getInstance().getUserInfo().getIDT_NO());
                    request.put("IDT_TYPE", SessionManager.getInstance().getUserInfo().getIDT_TYPE());

                    // The same generated key is passed to both the response handler and
                    // requestTagged.
                    String encrypt = CryptoUtil.generateKey();
                    HttpHelper.requestTagged(ServerConfig.getUrl("channel/http.do"), request,
                            new JsonResponseHandler<TreasureList>(TreasureList.class, encrypt) {
                                @Override
                                public void onFailure(int statusCode, String errorMsg) {
                                    // Both callbacks stop the spinner first, which also clears
                                    // refreshing so another refresh can start.
                                    stopRefreshAnimation();

                                    // 401 or 403 marks the session logged out and shows a dialog
                                    // whose confirm starts login; treasureLoaded keeps its
                                    // previous value.
                                    if (statusCode == 401 || statusCode == 403) {
                                        SessionManager.getInstance().updateLoginState(false);
                                        showLoginDialog(errorMsg);
                                    } else {
                                        // Other failures count as loaded with no data, so the
                                        // header shows "0.00" (or the mask) rather than "--".
                                        treasureLoaded = true;
                                        if (moneyHidden) {
                                            moneyView.setText("******");
                                        } else {
                                            moneyView.setText("0.00");
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(TreasureList treasureList) {
                                    stopRefreshAnimation();

                                    treasureLoaded = true;
                                    // Kept for updateMoneyText so toggling the hide checkbox can
                                    // redisplay the amount.
                                    ManageMoneyFragment.this.treasureList = treasureList;
                                    List<TreasureVo> treasureVoList = treasureList.getLIST();
                                    // Only the first entry's ZSY is used; an empty or null list
                                    // leaves the text as it was.
                                    if (treasureVoList != null && treasureVoList.size() > 0) {
                                        String mon = treasureVoList.get(0).getZSY();  // 总金额
                                        if (moneyHidden) {
                                            moneyView.setText("******");
                                        } else {
                                            // Formatting goes through parseDoubleSafe, so "1234.5"
                                            // shows "1,234.50" and unparseable text shows "0.00".
                                            double tempMon = parseDoubleSafe(mon);
                                            if (StringUtils2.isEmpty(mon)) {
                                                moneyView.setText("0.00");
                                            } else {
                                                moneyView.setText(amountFormat.format(tempMon));
                                            }
                                        }
                                    }
                                }
                            }, encrypt);
                }
            });
        }
    }

    // 刷新金额
    private void updateMoneyText() {
        // Chooses the amount text from three states: hidden gives "******", not yet loaded gives
        // "--", loaded gives the first entry's ZSY formatted or "0.00".
        if (moneyHidden) {
            moneyView.setText("******");
        } else {
            // Loaded with no usable entry, e.g. after a non-auth failure where treasureList stays
            // null, shows "0.00".
            if (treasureLoaded) {
                if (treasureList != null && treasureList.getLIST() != null  && treasureList.getLIST().size() > 0) {
                    String mon = treasureList.getLIST().get(0).getZSY();
                    if (StringUtils2.isEmpty(mon)) {
                        moneyView.setText("0.00");
                    } else {
                        double tempMon = parseDoubleSafe(mon);
                        moneyView.setText(amountFormat.format(tempMon));
                    }
                } else {
                    moneyView.setText("0.00");
                }
            } else {
                moneyView.setText("--");
            }
        }
    }

    /**
     * Spins the refresh icon with a linear interpolator so the rotation speed stays even, and
     * marks a refresh as running.
     */
    private void startRefreshAnimation() {
        final Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        refreshIcon.startAnimation(rotateAnim);
        refreshing = true;
    }

    /**
     * Clears the spin and lets refreshTreasure accept the next tap.
     */
    private void stopRefreshAnimation() {
        refreshIcon.clearAnimation();
        refreshing = false;
    }


    /**
     * light true switches to white icons and white title text, false to gray icons and title
     * colour; nothing is reloaded when the requested state is already shown.
     */
    private void updateHeaderIcons(boolean light) {
        if(light) {
            if (!iconsLight) {
                scanIcon.setImageResource(R.drawable.main_icon_white_scan);
                onlineServiceIcon.setImageResource(R.drawable.main_icon_white_online_service);
                titleView.setTextColor(activity.getResources().getColor(R.color.white));
                iconsLight = true;
            }
        }else{
            if (iconsLight) {
                scanIcon.setImageResource(R.drawable.main_icon_gray_scan);
                onlineServiceIcon.setImageResource(R.drawable.main_icon_gray_online_service);
                titleView.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                iconsLight = false;
            }
        }
    }


    // 温馨提示框
    private void showTipDialog(String msg) {
        // Creates the shared dialog lazily and fills it with a fixed title and button; confirming
        // only dismisses it.
        if(tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitleText("温馨提示");
        tipDialog.setContentText(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        // The confirm listener is set after show and replaces whatever showLoginDialog set earlier
        // on the same dialog.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    // 登录对话框
    private void showLoginDialog(String errorMsg) {
        // Same shared dialog as showTipDialog, showing the server's error message.
        if(tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitleText("温馨提示");
        tipDialog.setContentText(errorMsg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        // Confirming dismisses the dialog and starts the login flow through MainActivity.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                ((MainActivity)activity).onAction();
            }
        });
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Opens the tapped manage-money product's page, built from the adapter's product ID and issue
     * status at that position, after the shared debounce.
     */
    private ManageMoneyAdapter.OnItemClickListener manageMoneyItemClickListener = new ManageMoneyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime;
                return;
            } else {
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html?uigzlc="+ manageMoneyAdapter.getProductId(position)+"&ISSUE_STATUS="+manageMoneyAdapter.getIssueStatus(position));
            }
        }
    };

    /**
     * Opens the tapped fund's market page with its code, status and type from the adapter, after
     * the shared debounce.
     */
    private FundAdapter.FundItemClickListener fundItemClickListener = new FundAdapter.FundItemClickListener() {
        @Override
        public void onItemClick(int position) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime;
                return;
            } else {
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openWebPage("page/fund/fund_market/fundMarket.html?JJDM="+fundAdapter.getFundCode(position)+"&JJZT="+fundAdapter.getFundStatus(position) + "&FUNC_TYPE=" + fundAdapter.getFundType(position));
            }
        }
    };
}
