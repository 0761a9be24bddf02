/*
 * Builds the "life" tab screen: a header with location, search and online-service entries over a
 * ScrollView holding an ad banner carousel, fixed shortcut tiles and a four-column dynamic menu
 * grid. The view lifecycle runs initView, then initListener, then initData, so views are looked up
 * before listeners and data touch them. Scrolling fades the header from transparent to white and
 * swaps its icons between light and dark sets. onResume chains two one-time guide dialogs and then
 * hands control back to MainActivity. Scan results arriving in onActivityResult open a web page or
 * ask the host to log in, depending on the flags returned.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.life;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.e;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.location.LocationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends YTBaseFragment implements View.OnClickListener{

    /**
     * Carousel for the banners that loadBanners selects; auto-flow is on only when there is more
     * than one banner.
     */
    private ViewFlow bannerFlow;
    private CircleFlowIndicator bannerIndicator;
    private AdBannerAdapter bannerAdapter;
    private RecyclerView menuRecycler;
    private MenuGridAdapter menuAdapter;
    /**
     * The hosting activity, cast in initView; scan results call onAction on it when a page needs a
     * valid session.
     */
    protected ActionCallback host;

    private LinearLayout titleLayout;
    private LinearLayout locationLayout;
    private ImageView locationIcon;
    private TextView addressText;
    private ImageView onlineServiceIcon;
    private LinearLayout searchLayout;
    private ImageView searchIcon;
    private TextView searchText;
    private View titleView;
    private ScrollView scrollView;
    /**
     * Scroll distance in pixels at which the header becomes fully opaque; set once in initListener
     * and used as the divisor for the fade.
     */
    private int maxScrollY;
    /**
     * Last clamped scroll offset that was applied, so repeated scroll callbacks with the same
     * offset do not redraw the header.
     */
    private int lastScrollY;
    private LinearLayout topLayout;
    /**
     * Tracks which icon set the header shows; it starts true, so setTitleStyle(true) does nothing
     * until a dark switch has happened.
     */
    private boolean isLightStyle = true;
    private LinearLayout partyChargeLayout;//党费缴纳
    private LinearLayout phoneChargeLayout;//手机充值
    private LinearLayout payCodeLayout;//付款码
    private LinearLayout payCenterLayout;//缴费服务
    private ImageView uleIcon;//优乐
    private ImageView cinemaTicketIcon;//电影票
    private ImageView airTicketIcon;//机票行程
    private ImageView activityIcon;//活动
    private ImageView integralIcon;//积分
    private LinearLayout menuLayout;

    /**
     * Starts empty so the adapter can be built in initData before the real menu list is loaded and
     * handed over through updateMenus.
     */
    private List<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>();
    /**
     * Shared by the menu grid listener and every onClick branch, so one debounce window covers all
     * clickable entries on this screen.
     */
    private long lastClickTime = 0; // 上次点击时间
    private long clickTime = 0; // 本次点击时间

    private MessageDialog2 tipDialog = null;

    private LayoutGuideDialog guideDialog = null;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Debounces grid taps: a tap less than 1000 ms after the previous one is dropped but still
     * moves lastClickTime, so taps at 0, 600 and 1500 ms open only the first, and 2600 ms opens
     * again.
     */
    private MenuGridAdapter.MenuClickListener menuClickListener = new MenuGridAdapter.MenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo value) {
            clickTime = System.currentTimeMillis();
            if(clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            }
            lastClickTime = clickTime;
            // Assumes the hosting activity is a MainActivity; the menu item and this fragment are
            // passed on so MainActivity performs the navigation.
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.openMenu(value,LifeFragment.this);
        }
    };

    /**
     * Fills the banner carousel for one page code, first loading the shared cache from the stored
     * AD_INFO JSON if the cache is null or empty.
     */
    private void loadBanners(String pageName) {
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // Defaults to "[]" so a missing preference parses to an empty list and not to null.
            String bannersJson = SecurePrefs.getPrefString("AD_INFO", "[]");
            Type type = new TypeToken<List<DynamicBannersVo>>() {
            }.getType();
            List<DynamicBannersVo> dynamicBannersList = new Gson().fromJson(bannersJson, type);
            BannerCache.getInstance().setBanners(dynamicBannersList);
        }
        // The cache decides which banners are valid for this page code; with none, the method
        // returns and leaves the carousel untouched.
        List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(pageName);
        if(banners == null || banners.size() < 1) {
            return;
        }
        if(banners.size() == 1) {
            bannerFlow.setAutoFlow(false);
            // INVISIBLE, not GONE, so the indicator keeps its space and the banner area does not
            // shift between one and several banners.
            bannerIndicator.setVisibility(View.INVISIBLE);
        }else{
            bannerFlow.setAutoFlow(true);
            bannerIndicator.setVisibility(View.VISIBLE);
        }
        bannerAdapter = new AdBannerAdapter(activity);
        // The adapter is tagged with the tab's display string, not with the pageName code used to
        // select banners.
        bannerAdapter.setPageName(activity.getString(R.string.main_tab_life_text));
        bannerAdapter.setItems(banners);
        bannerFlow.setAdapter(bannerAdapter);
        bannerFlow.setFlowIndicator(bannerIndicator);
    }

    /**
     * Switches header icons and text between the white set for the transparent header and the gray
     * set for the opaque one; the isLightStyle guard keeps repeated scroll events from reloading
     * the same resources.
     */
    private void setTitleStyle(boolean lightStyle) {
        if(lightStyle) {
            if(!isLightStyle) {
                locationIcon.setImageResource(R.drawable.life_icon_white_location);
                addressText.setTextColor(activity.getResources().getColor(R.color.white));
                onlineServiceIcon.setImageResource(R.drawable.main_icon_white_online_service);
                searchIcon.setImageResource(R.drawable.main_icon_white_search);
                searchText.setTextColor(Color.rgb(255,255,255));
                isLightStyle = true;
            }
        }else{
            if(isLightStyle) {
                locationIcon.setImageResource(R.drawable.life_icon_gray_location);
                addressText.setTextColor(activity.getResources().getColor(R.color.gray));
                onlineServiceIcon.setImageResource(R.drawable.main_icon_gray_online_service);
                searchIcon.setImageResource(R.drawable.main_icon_gray_search);
                searchText.setTextColor(Color.rgb(51,51,51));
                isLightStyle = false;
            }
        }
    }

    /**
     * Shows guide 41 or 42 and records it as seen; dismissing 41 opens 42, and dismissing 42
     * continues the same flow onResume uses once both guides are done.
     */
    private void showGuideDialog(final int guideType) {
        if (guideDialog != null && guideDialog.isShowing()) {
            // The listener is removed before dismissing an old dialog so that closing it does not
            // trigger the next guide or the MainActivity hand-off.
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
        }
        guideDialog = LayoutGuideDialog.create(getActivity(), guideType);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (guideType == 41) {
                    // The field is cleared first so the nested showGuideDialog call does not find
                    // and dismiss the finished dialog.
                    guideDialog = null;
                    showGuideDialog(42);
                } else if (guideType == 42) {
                    guideDialog = null;
                    if(SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) activity).handleAppState();
                    }else{
                        ((MainActivity) activity).checkClipboardTransfer();
                    }
                }
            }
        });
        guideDialog.show();
        // The flag is written to false only after show, so onResume's default of true shows each
        // guide once; a type other than 41 or 42 shows a dialog but saves no flag.
        switch (guideType) {
            case 41:
                SecurePrefs.putBoolean("GUIDE_LIFE_ONE_400", false);
                break;
            case 42:
                SecurePrefs.putBoolean("GUIDE_LIFE_TWO_400", false);
                break;
        }
    }

    /**
     * Reuses one MessageDialog2 for all tips, resetting title, message and button text on each
     * call; the confirm listener only closes the dialog.
     */
    private void showTipDialog(String message) {
        if(tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setConfirmText("确 定");
        tipDialog.show();
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .a(titleLayout)
                .b();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_life;
    }

    @Override
    public void initView() {
        super.initView();
        // Throws ClassCastException if the hosting activity does not implement ActionCallback.
        host = (ActionCallback) activity;

        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        locationLayout = (LinearLayout) findViewById(R.id.llLocation);
        locationIcon = (ImageView) findViewById(R.id.ivLocation);
        addressText = (TextView) findViewById(R.id.tvAddress);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
        searchLayout = (LinearLayout) findViewById(R.id.llSearch);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchText = (TextView) findViewById(R.id.tvSearch);
        titleView = findViewById(R.id.vTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        topLayout = (LinearLayout) findViewById(R.id.llTop);
        // On API 19 and above the top area grows by e.b(activity) on top of life_top_height;
        // initListener subtracts the same term from maxScrollY.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams linearParams = topLayout.getLayoutParams();
            linearParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.life_top_height) + e.b(activity);
            topLayout.setLayoutParams(linearParams);
        }else{
            ViewGroup.LayoutParams linearParams = topLayout.getLayoutParams();
            linearParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.life_top_height);
            topLayout.setLayoutParams(linearParams);
        }

        partyChargeLayout = (LinearLayout) findViewById(R.id.llPartyCharge);
        payCodeLayout = (LinearLayout) findViewById(R.id.llPayCode);
        payCenterLayout = (LinearLayout) findViewById(R.id.llPayCenter);
        phoneChargeLayout = (LinearLayout) findViewById(R.id.llPhoneCharge);

        bannerFlow = (ViewFlow) findViewById(R.id.viewFlow);
        bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);

        // While a finger is down on the carousel, the ScrollView is told not to intercept, so
        // horizontal swipes reach the banners; ACTION_UP releases it. Returning false lets
        // ViewFlow handle the event.
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if(ev.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        menuLayout = (LinearLayout) findViewById(R.id.llMenu);
        cinemaTicketIcon = (ImageView) findViewById(R.id.idCinemaTicket);
        uleIcon = (ImageView) findViewById(R.id.ivUle);
        airTicketIcon = (ImageView) findViewById(R.id.ivAirTicket);
        activityIcon = (ImageView) findViewById(R.id.ivActivity);
        integralIcon = (ImageView) findViewById(R.id.ivIntegral);

        menuRecycler = (RecyclerView) findViewById(R.id.rvMenu);
    }


    @Override
    public void initListener() {
        super.initListener();
        onlineServiceIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // The fade distance is 105 dp minus e.b(activity) on API 19 and above, and a plain 80 dp
        // below it.
        if (Build.VERSION.SDK_INT >= 19) {
            maxScrollY = DeviceInfo.dp2px(activity, 105) - e.b(activity);
        }else{
            maxScrollY = DeviceInfo.dp2px(activity, 80);
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The offset is clamped to 0..maxScrollY so overscroll and scrolling past the
                // header give the end values and not out-of-range alphas.
                int scrollY = scrollView.getScrollY();
                if(scrollY > maxScrollY) {
                    scrollY = maxScrollY;
                }else if(scrollY < 0) {
                    scrollY = 0;
                }
                if(scrollY != lastScrollY){
                    lastScrollY = scrollY;
                    // Both alphas rise linearly with the clamped offset: with maxScrollY 200 and
                    // scrollY 100, the header alpha is 100*255/200 = 127 and the search box alpha
                    // is 100*191/200+64 = 159, so the search box never drops below 64.
                    int alpha = scrollY * 255 / maxScrollY;
                    int alpha2 = scrollY * (255 - 64) / maxScrollY + 64;
                    titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                    // The search box background is cast to GradientDrawable and recolored, so its
                    // shape, such as rounded corners, stays while only the fill changes.
                    GradientDrawable backgroundDrawable = (GradientDrawable) searchLayout.getBackground();
                    backgroundDrawable.setColor(Color.argb(alpha2, 244, 245, 247));
                    searchLayout.setBackground(backgroundDrawable);

                    // Any offset above zero selects the gray icon set, because the header is no
                    // longer fully transparent.
                    if(scrollY <= 0) {
                        setTitleStyle(true);
                    }else{
                        setTitleStyle(false);
                    }
                    // The extra title view appears only at full opacity, when the clamped offset
                    // equals maxScrollY.
                    if(scrollY < maxScrollY) {
                        titleView.setVisibility(View.GONE);
                    }else{
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        partyChargeLayout.setOnClickListener(this);
        payCodeLayout.setOnClickListener(this);
        payCenterLayout.setOnClickListener(this);
        phoneChargeLayout.setOnClickListener(this);
        uleIcon.setOnClickListener(this);
        cinemaTicketIcon.setOnClickListener(this);
        airTicketIcon.setOnClickListener(this);
        activityIcon.setOnClickListener(this);
        integralIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        String city = SecurePrefs.getPrefString("city","");
        if(!StringUtils2.isEmpty(city)) {
            addressText.setText(city);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        menuRecycler.setLayoutManager(gridLayoutManager);
        menuAdapter = new MenuGridAdapter(getActivity(),menuList, menuClickListener);
        menuRecycler.setAdapter(menuAdapter);

        loadBanners("18");

        menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("43","109");
        menuAdapter.updateMenus(menuList);
        // The menu section is hidden when the manager returns no items, so an empty grid never
        // shows.
        if(menuList.size() > 0){
            menuLayout.setVisibility(View.VISIBLE);
        }else {
            menuLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Gives the header a fixed background color; a later scroll event resets it through
     * setBackgroundColor.
     */
    public void setTitleBackground() {
        titleLayout.setBackgroundResource(R.color.vip_title_bg);
    }

    /**
     * Starts a location request; the result is read back from the "city" preference in
     * locationCallback.
     */
    public void requestLocation() {
        LocationHelper.getInstance(activity).requestLocation(locationCallback);
    }

    /**
     * Re-reads the same "city" preference as initData and leaves the old address text when it is
     * empty.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {  //定位完成后回调
        @Override
        public void onLocated() {
            String city = SecurePrefs.getPrefString("city","");
            if(!StringUtils2.isEmpty(city)) {
                addressText.setText(city);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (!StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
                Bundle bundle = new Bundle();
                String scan_url = data.getStringExtra("scan_url");
                String scan_login = data.getStringExtra("scan_login");
                String scan_back = data.getStringExtra("scan_back");
                String scan_suc = data.getStringExtra("scan_suc");

                // Appends the BACK_TYPE parameter when scan_back is set: "page.html" with back "2"
                // becomes "page.html?BACK_TYPE=2", and so does a URL with no "?".
                if (!StringUtils2.isEmpty(scan_url)) {
                    if (!StringUtils2.isEmpty(scan_back)) {
                        if (scan_url.endsWith(".html") || !scan_url.contains("?")) {
                            scan_url = scan_url + "?BACK_TYPE=" + scan_back;
                        } else {
                            scan_url = scan_url + "&&BACK_TYPE=" + scan_back;
                        }
                    }
                    // The IS_TITLE_SHOW flag is set only for http URLs outside both PathConfig
                    // directories; only a URL containing psbc_title=true gets true, and every
                    // other such URL gets false.
                    if (scan_url.startsWith("http")) {
                        if(!scan_url.startsWith(PathConfig.getExternalDir()) && !scan_url.startsWith(PathConfig.getInternalDir())) {
                            if (scan_url.contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (scan_url.contains("psbc_title=false")) {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            }
                        }
                    }
                    // scan_login "N" opens the page without a session check; "Y" needs a valid
                    // session before opening, and any other value shows the unsupported-code tip.
                    if (scan_login.equals("N")) {
                        bundle.putString("URL", scan_url);
                        Intent intentWeb = new Intent(activity, WebViewActivity.class);
                        intentWeb.putExtras(bundle);
                        this.startActivity(intentWeb);
                    } else if (scan_login.equals("Y")) {
                        if (scan_suc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", scan_url);
                                Intent intentWeb = new Intent(activity, WebViewActivity.class);
                                intentWeb.putExtras(bundle);
                                this.startActivity(intentWeb);
                            } else {
                                // Without a session the host is asked to act, and the page is not
                                // opened.
                                host.onAction();
                            }
                        } else if (scan_suc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", scan_url);
                                Intent intentWeb = new Intent(activity, WebViewActivity.class);
                                intentWeb.putExtras(bundle);
                                this.startActivity(intentWeb);
                            } else {
                                // For scan_suc "0", the URL is also stored in SessionManager as a
                                // pending menu item after the host is asked to act, so the page
                                // can be reached once there is a session.
                                host.onAction();
                                DynamicMenuVo item = new DynamicMenuVo();
                                item.setMenuUrl(scan_url);
                                SessionManager.getInstance().setDynamicMenu(item);
                            }
                        } else {
                            // A scan_suc other than "1" or "0" is treated as an unsupported code.
                            showTipDialog("不支持此类型二维码图片扫描！");
                        }
                    } else {
                        showTipDialog("不支持此类型二维码图片扫描！");
                    }

                } else {
                    showTipDialog("不支持此类型二维码图片扫描！");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ivOnlineService:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openOnlineService("https://online-service.example:8080/onlineService/pages/phone/index.html");
                break;
            case R.id.llSearch:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                // Search starts MenuSearchActivity directly, not through MainActivity.
                Intent intent = new Intent(activity, MenuSearchActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.llPartyCharge:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4101", this);
                break;
            case R.id.llPayCode:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4102", this);
                break;
            case R.id.llPayCenter:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4103", this);
                break;
            case R.id.llPhoneCharge:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4323", this);
                break;
            case R.id.ivUle:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4201", this);
                break;
            case R.id.idCinemaTicket:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("410301", this);
                break;
            case R.id.ivAirTicket:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4203", this);
                break;
            case R.id.ivActivity:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4204", this);
                break;
            case R.id.ivIntegral:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                ((MainActivity)activity).openMenuById("4205", this);
                break;
            // Location needs one of two checks first: below API 23 the location service must be
            // on, or a tip is shown; from API 23 the fine, coarse and phone-state permissions must
            // be granted, or they are requested with REQUEST_CODE_2050 and the request is not
            // started.
            case R.id.llLocation:
                clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    break;
                }
                lastClickTime = clickTime;
                if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isLocationEnabled(activity)) {
                    showTipDialog("请您先开启定位权限和定位服务");
                    break;
                }
                else if (Build.VERSION.SDK_INT >= 23 && !activity.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})) {
                    activity.startPermissionRequest(AppConfig.REQUEST_CODE_2050, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE});
                    break;
                }
                requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        }else if(!SessionManager.getInstance().isRiskChecked()) {
            SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_life_text));
            SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_life_text));
            // An already visible guide is left alone, so resuming does not stack a second dialog.
            if (guideDialog != null && guideDialog.isShowing()) {

            } else if(SecurePrefs.getBoolean("GUIDE_LIFE_ONE_400",true)) {
                showGuideDialog(41);
            }else if(SecurePrefs.getBoolean("GUIDE_LIFE_TWO_400",true)) {
                showGuideDialog(42);
            }else if(SessionManager.getInstance().isLocationEnabled()) {
                ((MainActivity)activity).handleAppState();
            }else{
                ((MainActivity)activity).checkClipboardTransfer();
            }
        }
    }
}
