/*
 * Drives the credit card tab: a swipeable pager of the user's cards with a dot indicator, a
 * favourite-menu pager and a four-column menu grid built from dynamic menus, an auto-flowing
 * banner strip and a sorted vertical banner list, plus scan, online-service and apply entry
 * points. Views are bound in initViews, listeners in initListeners and adapters filled in
 * initData. onResume then decides whether to show the one-time guide dialog and reloads the card
 * list. The card pager starts with a lone placeholder card, which the fetched list plus a trailing
 * placeholder replaces once the request succeeds. Scan results come back through onActivityResult,
 * which opens a web page, defers to the host for login, or shows a message.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.creditcard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 信用卡
 */

public class CreditCardFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {
    private LinearLayout titleBar;
    private ImageView scanImage, onlineServiceImage;
    public final int requestCode = 16;
    private ScrollView scrollView;
    private ViewPager cardPager;
    private LinearLayout dotsLayout;
    /**
     * dots holds one indicator per card in the current pager list and is rebuilt by showDots.
     * currentDot is the index of the enabled dot and survives reloads: showDots clamps it, and
     * refreshCreditCards resets it to 0 only when there is no valid session.
     */
    private ImageView[] dots;
    private int currentDot;
    /**
     * Set from the hosting activity in initViews; the scan flow calls onAction on it when a page
     * needs a valid session.
     */
    protected ActionCallback host;
    private CreditCardAddAdapter cardAddAdapter;
    private LinearLayout favorCircleLayout;
    private FavorViewPager favorPager;

    /**
     * Menus shown in the favourite pager. onFavorMenuClick indexes this list by the pager
     * position, so the pager must keep using this same list. A non-empty list is also what lets
     * onResume show the guide dialog.
     */
    private ArrayList<DynamicMenuVo> creditMenus = new ArrayList<DynamicMenuVo>();
    private List<DynamicMenuVo> onlineMenus = new ArrayList<DynamicMenuVo>();
    private MessageDialog2 messageDialog = null;
    private LayoutGuideDialog guideDialog = null;
    /**
     * Shared by every click handler below for a one-second debounce, so a tap anywhere blocks taps
     * everywhere. Each tap, accepted or not, moves it forward: taps at 0, 600 and 1500 ms open
     * only the first, since 1500 is only 900 ms after the rejected 600.
     */
    private long lastClickTime = 0l;
    private long clickTime = 0l;
    private RecyclerView menuRecycler;
    private MenuGridAdapter menuAdapter;
    private ViewFlow viewFlow;
    private AdBannerAdapter bannerFlowAdapter;
    private CircleFlowIndicator flowIndicator;


    private List<DynamicBannersVo> bannerList;
    private RecyclerView cardRecycler;
    private BannerAdapter cardBannerAdapter;
    private RelativeLayout cardTitleLayout;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * 获取tabHost的banner数据
     *
     * @param position
     */
    private void loadBanners(String position) {
        // Seeds the shared BannerCache from the stored JSON only when the cache is null or empty;
        // the "[]" default parses to an empty list.
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            String banners = SecurePrefs.getPrefString("AD_INFO", "[]");
            Type type = new TypeToken<List<DynamicBannersVo>>() {
            }.getType();
            List<DynamicBannersVo> list = new Gson().fromJson(banners, type);
            BannerCache.getInstance().setBanners(list);
        }
        // 预加载缓存的banner
        List<DynamicBannersVo> listBanners = BannerCache.getInstance().getValidBanners(position);
        // With no valid banners the view flow is left without a new adapter and its indicator is
        // untouched.
        if (listBanners == null || listBanners.size() < 1) {
            return;
        }

        // A single banner neither auto-scrolls nor shows the indicator; two or more flow
        // automatically with visible dots.
        if (listBanners.size() == 1) {
            viewFlow.setAutoFlow(false);
            flowIndicator.setVisibility(View.INVISIBLE);
        } else {
            viewFlow.setAutoFlow(true);
            flowIndicator.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is built on every call and tagged with the tab's page name.
        bannerFlowAdapter = new AdBannerAdapter(activity);
        bannerFlowAdapter.setPageName(activity.getString(R.string.main_tab_credit_card_text));
        bannerFlowAdapter.setItems(listBanners);
        viewFlow.setAdapter(bannerFlowAdapter);
        viewFlow.setFlowIndicator(flowIndicator);
    }

    // 首页信用卡
    public CreditCardFragment() {
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        statusBar.setTitleView(titleBar).apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The hosting activity must implement ActionCallback or this cast throws
        // ClassCastException; other handlers also cast it to MainActivity.
        this.host = (ActionCallback) this.activity;
        this.titleBar = (LinearLayout) this.findView(R.id.llTitle);
        this.scanImage = (ImageView) this.findView(R.id.ivScan);
        this.onlineServiceImage = (ImageView) this.findView(R.id.ivOnlineService);
        this.scrollView = (ScrollView) this.findView(R.id.scrollView);
        this.cardPager = (ViewPager) this.findView(R.id.vpMyCreditCardList);
        this.dotsLayout = (LinearLayout) this.findView(R.id.llMyCreditCardDots);
        this.favorPager = (FavorViewPager) this.findView(R.id.lgvCreditCard);
        this.menuRecycler = (RecyclerView) this.findView(R.id.rvMenu);

        this.viewFlow = (ViewFlow) this.findView(R.id.viewFlow);

        this.flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);
        // While a finger is down on the banner strip the scroll view is told not to intercept, so
        // horizontal swipes reach the ViewFlow; on ACTION_UP interception is allowed again.
        // Returning false leaves the event for the ViewFlow itself to handle.
        viewFlow.setOnTouchListener(new View.OnTouchListener() {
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

        this.cardRecycler = (RecyclerView) this.findView(R.id.rvCard);
       this.cardTitleLayout = (RelativeLayout) this.findView(R.id.rlCreditCardTitle);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        this.scanImage.setOnClickListener(this);
        this.onlineServiceImage.setOnClickListener(this);
        this.cardPager.setOnPageChangeListener(pageChangeListener);
        favorCircleLayout = (LinearLayout) findView(R.id.favor_buttom_circle_credit_card);
        // The favourite pager reports clicks back through the OnFavorMenuListener methods below
        // and draws its page dots into favorCircleLayout.
        this.favorPager.setFavorMenuListener(this, favorCircleLayout, activity);
        this.cardTitleLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Setting this flag makes the next refreshCreditCards with a valid session show a lone
        // placeholder card before the network list arrives.
        SessionManager.getInstance().setMineTipShown(true);
        this.cardPager.setPageMargin(20);

        // Three offscreen pages plus the 20 px margin keep neighbouring cards built, so
        // ScaleTransformer can render them beside the current one.
        this.cardPager.setOffscreenPageLimit(3);
        // 设置卡片透明度效果
        this.cardPager.setPageTransformer(false, new ScaleTransformer());
        // This first adapter gets no card list; refreshCreditCards and loadCreditInfo supply cards
        // later.
        cardAddAdapter = new CreditCardAddAdapter(activity);
        cardPager.setAdapter(cardAddAdapter);
        // Both lists come from the dynamic menu manager by parent id: the first feeds the
        // favourite pager and the second the grid.
        creditMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("39", "109");
        onlineMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("40", "109");

        favorPager.setMenuList(creditMenus);
        //设置菜单布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        menuRecycler.setLayoutManager(layoutManager);
        this.menuAdapter = new MenuGridAdapter(getActivity(), onlineMenus, menuClickListener);
        this.menuAdapter.updateMenus(onlineMenus);
        this.menuRecycler.setAdapter(menuAdapter);

        // Banners for this position go to the auto-flowing strip; those fetched next are sorted
        // and shown in the vertical list.
        this.loadBanners("17");

        //收集Banner广告
        bannerList = getSortedBanners("14");
        //设置收集布局
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.cardRecycler.setLayoutManager(manager);
        this.cardBannerAdapter = new BannerAdapter(getActivity(), bannerList, bannerClickListener);
        this.cardRecycler.setAdapter(cardBannerAdapter);
        cardBannerAdapter.setBanners(bannerList);
    }

    private MenuGridAdapter.MenuClickListener menuClickListener = new MenuGridAdapter.MenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo dynamicMenuVo) {
            // Same one-second debounce as the other handlers, sharing lastClickTime.
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            }
            lastClickTime = clickTime;
            ((MainActivity) activity).openMenu(dynamicMenuVo, CreditCardFragment.this);
        }

    };

    private BannerAdapter.OnBannerClickListener bannerClickListener = new BannerAdapter.OnBannerClickListener() {
        @Override
        public void onBannerClick(DynamicBannersVo bannersVo) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            }
            lastClickTime = clickTime;
            // Opens the banner's click URL, or the online-apply page when the banner has none, the
            // same page the card title opens.
            if (!StringUtils2.isEmpty(bannersVo.getADV_CLICK_URL())) {
                MainActivity mainActivity = (MainActivity) CreditCardFragment.this.activity;
                mainActivity.openWebPage(bannersVo.getADV_CLICK_URL());
            } else{
                MainActivity mainActivity = (MainActivity) CreditCardFragment.this.activity;
                mainActivity.openWebPage("page/credit/credit_online_card/online_apply.html");
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator in step with the swiped card.
            selectDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onAllMenuClick(FavorViewPager view) {
    }

    @Override
    public void onMenuDelete(FavorViewPager view, int position) {
    }

    @Override
    public void onFavorMenuClick(FavorViewPager view, int position) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        }
        lastClickTime = clickTime;
        // position comes from the favourite pager, which was given creditMenus in initData.
        DynamicMenuVo menu = creditMenus.get(position);
        ((MainActivity) this.activity).openMenu(menu, this);
    }

    @Override
    public void onMenuLongClick(FavorViewPager view) {

    }

    @Override
    public void onMyMenuClick(FavorViewPager view) {
    }

    /**
     * Rebuilds one disabled dot per card, each tagged with its index and wired to onClick, then
     * enables the dot at currentDot. Lists of one card or none hide the row. From loadCreditInfo
     * the list holds at least one card plus the trailing placeholder, so the dots show.
     */
    private void showDots(List<CreditCardVo> list) {
        if (list.size() > 1) {
            dotsLayout.removeAllViews();
            dotsLayout.setVisibility(View.VISIBLE);
            dots = new ImageView[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundResource(R.drawable.creditcard_dot);
                dots[i] = imageView;
                dots[i].setEnabled(false);
                dots[i].setOnClickListener(this);
                dots[i].setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 8;
                params.rightMargin = 8;
                dotsLayout.addView(imageView, params);
            }
            // Clamps a stale position after the list shrinks: with currentDot 2 and a two-card
            // list, the dot at index 1 is enabled and currentDot becomes 1.
            if (currentDot >= list.size()){
                currentDot = list.size() - 1;
            }

            dots[ currentDot].setEnabled(true);
        } else {
            dotsLayout.removeAllViews();
            dotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取并排序tabHost的banner数据
     *
     * @param position
     */
    private List<DynamicBannersVo> getSortedBanners(String position) {
        // Same cache seeding as loadBanners. An empty result becomes an empty list instead of an
        // early return, so the adapter is always given a non-null list.
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            String banners = SecurePrefs.getPrefString("AD_INFO", "[]");
            Type type = new TypeToken<List<DynamicBannersVo>>() {
            }.getType();
            List<DynamicBannersVo> list = new Gson().fromJson(banners, type);
            BannerCache.getInstance().setBanners(list);
        }

        // 预加载缓存的banner
        List<DynamicBannersVo> listBanners = BannerCache.getInstance().getValidBanners(position);
        if (listBanners == null || listBanners.size() < 1) {
            listBanners = new ArrayList<DynamicBannersVo>();
        }

        // Orders by SORT parsed as int, ascending: "9" sorts before "10", which a string
        // comparison would reverse. A SORT that is not a valid integer makes parseInt throw
        // NumberFormatException out of the sort.
        Comparator ct = new Comparator<DynamicBannersVo>() {
            @Override
            public int compare(DynamicBannersVo banners_1, DynamicBannersVo banners_2) {
                String a = banners_1.getSORT();
                String b = banners_2.getSORT();
                int aa = Integer.parseInt(a);
                int bb = Integer.parseInt(b);
                return aa < bb ? -1 : (aa == bb) ? 0 : 1;
            }
        };
        Collections.sort(listBanners, ct);
        return listBanners;
    }

    /**
     * Moves the enabled state from currentDot to index; out-of-range or unchanged indexes are
     * ignored. dots must already have been built by showDots.
     */
    private void selectDot(int index) {
        if (index >= 0 && index < dots.length && currentDot != index) {
            dots[index].setEnabled(true);
            dots[currentDot].setEnabled(false);
            currentDot = index;
        }
    }

    public void applyVipTitleStyle() {
        titleBar.setBackgroundResource(R.color.vip_title_bg);
    }

    public void refreshCreditCards() {
        // With a valid session, the first refresh after initData swaps in a lone "-1" placeholder
        // card and hides the dots; every refresh then requests the real list.
        if (SessionManager.getInstance().isSessionValid()){
            if (SessionManager.getInstance().isMineTipShown()){
                SessionManager.getInstance().setMineTipShown(false);
                List<CreditCardVo> cards = new ArrayList<>();
                cards.add(new CreditCardVo("-1", "", "", "", "", "", ""));
                cardAddAdapter.updateCards(cards);
                if (null != dotsLayout) {
                    dotsLayout.removeAllViews();
                    dotsLayout.setVisibility(View.GONE);
                }
            }
            loadCreditInfo();
        } else {
                // Without a session the pager gets a lone "-2" card, the dot position resets to 0
                // and the dots are hidden.
                List<CreditCardVo> cards = new ArrayList<>();
                cards.add(new CreditCardVo("-2", "", "", "", "", "", ""));
                cardAddAdapter.updateCards(cards);
                currentDot = 0;

                if (null != dotsLayout) {
                    dotsLayout.removeAllViews();
                    dotsLayout.setVisibility(View.GONE);
                }
        }
    }

    private void showGuideDialog(final int guideType) {
        // A dialog still showing is dismissed with its listener removed first, so closing it does
        // not fire the follow-up below a second time.
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.setOnDismissListener(null);
            this.guideDialog.dismiss();
        }

        this.guideDialog = LayoutGuideDialog.create(this.getActivity(), guideType);
        this.guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only guide type 31 continues on dismiss: location enabled leads to
                // handleAppState, otherwise to the clipboard check. onResume makes the same choice
                // when no guide is shown.
                if (guideType == 31) {
                    CreditCardFragment.this.guideDialog = null;
                    if (SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) CreditCardFragment.this.activity).handleAppState();
                    } else {
                        ((MainActivity) CreditCardFragment.this.activity).checkClipboardTransfer();
                    }
                }
            }
        });
        this.guideDialog.show();
        // Clearing the preference after showing means onResume will not offer this guide again.
        switch (guideType) {
            case 31:
                SecurePrefs.putBoolean("GUIDE_CREDIT_CARD_ONE_400", false);
                break;
        }
    }

    private void showMessageDialog(String content) {
        // One dialog instance is reused; its title, text and button are reset on each call.
        if (this.messageDialog == null) {
            this.messageDialog = new MessageDialog2(this.activity);
        }
        this.messageDialog.setTitleText("温馨提示");
        this.messageDialog.setContentText(content);
        this.messageDialog.setConfirmText("确 定");
        this.messageDialog.show();
        this.messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                CreditCardFragment.this.messageDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
        super.onActivityResult(requestCode1, resultCode, data);
        // requestCode是你在A的意图，resultCode是由B返回的状态

        if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            Bundle bundle1 = new Bundle();
            String url = data.getStringExtra("scan_url");
            String showHeader = data.getStringExtra("scan_login");
            String backType = data.getStringExtra("scan_back");
            String isLogin = data.getStringExtra("scan_suc");

            if (!StringUtils2.isEmpty(url)) {
                // Appends the back type as a parameter: a.html with back type X becomes
                // a.html?BACK_TYPE=X, and a URL that already has a query gets &&BACK_TYPE=X.
                if (!StringUtils2.isEmpty(backType)) {
                    // 拼接返回类型参数
                    if (!url.contains("?")) {
                        url += "?BACK_TYPE=" + backType;
                    } else {
                        url += "&&BACK_TYPE=" + backType;
                    }
                }

                // The title flag is set only for http URLs outside both configured page
                // directories. It is true only when the URL carries the title-true marker and
                // false otherwise.
                if (url.startsWith("http") && !url.startsWith(PathConfig.getExternalDir()) && !url.startsWith(PathConfig.getInternalDir())){
                    if (url.contains("psbc_title=true")){
                        bundle1.putBoolean("IS_TITLE_SHOW", true);
                    } else if (url.contains("psbc_title=false")){
                        bundle1.putBoolean("IS_TITLE_SHOW", false);
                    } else{
                        bundle1.putBoolean("IS_TITLE_SHOW", false);
                    }
                }

                // scan_login N opens the page directly, Y defers to the scan_suc mode below, and
                // any other value is refused with a message.
                if (showHeader.equals("N")) { // 可直接打开的H5页面
                    bundle1.putString("URL", url);

                    Intent intent1 = new Intent(this.activity, WebViewActivity.class);
                    intent1.putExtras(bundle1);
                    this.startActivity(intent1);
                } else if (showHeader.equals("Y")) {
                    // Mode 1 opens the page when the session is valid and otherwise asks the host
                    // to handle login.
                    if (isLogin.equals("1")) { // 1-先判断登录状态
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle1.putString("URL", url);

                            Intent intent1 = new Intent(this.activity, WebViewActivity.class);
                            intent1.putExtras(bundle1);
                            this.startActivity(intent1);
                        } else {
                            this.host.onAction();
                        }
                    } else if (isLogin.equals("0")) { // 0-先判断登录状态,未登录时保存跳转地址
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle1.putString("URL", url);

                            Intent intent1 = new Intent(this.activity, WebViewActivity.class);
                            intent1.putExtras(bundle1);
                            this.startActivity(intent1);
                        } else {
                            this.host.onAction();
                            DynamicMenuVo menu = new DynamicMenuVo();
                            menu.setMenuUrl(url);
                            SessionManager.getInstance().setDynamicMenu(menu);
                        }
                    } else { // 不支持的扫描图片
                        showMessageDialog("不支持此类型二维码图片扫描");
                    }
                } else { // 不支持的扫描图片
                    showMessageDialog("不支持此类型二维码图片扫描");
                }
            } else {
                showMessageDialog("不支持此类型二维码图片扫描");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three handled views runs the shared one-second debounce before acting. Other
        // ids, including the dots from showDots, match no case and do nothing.
        switch (v.getId()) {
            case R.id.ivOnlineService:{
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;
                String ONLINE  = "https://service.example:8080/onlineService/pages/phone/index.html";
                ((MainActivity) activity).openOnlineService(ONLINE);
                break;
            }

            case R.id.ivScan: {
                //扫描二维码;
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;
                // On API 23 and above a missing camera permission starts the runtime request and
                // stops, so the user must tap again after granting it. Below 23 only camera
                // availability is checked.
                if (Build.VERSION.SDK_INT >= 23){
                    if (!activity.checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                        activity.askPermissionsDefault(new String[]{Manifest.permission.CAMERA});
                        return;
                    }
                }else if (Build.VERSION.SDK_INT < 23){
                    if (!DeviceInfo.isCameraAvailable()) {
                        showMessageDialog("请您先开启相机权限");
                        return;
                    }
                }
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                intent.putExtras(bundle);
                // The scan result comes back through onActivityResult.
                startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
                break;
            }
            case R.id.rlCreditCardTitle:{
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;
                ((MainActivity) activity).openWebPage("page/credit/credit_online_card/online_apply.html");
                break;
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // A set gesture flag is consumed here and suppresses this whole pass, including the card
        // refresh.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            if (!SessionManager.getInstance().isRiskChecked()) {
                // When the risk check has not run, the titles are set, either the guide or the
                // follow-up step is chosen, and the cards are refreshed.
                SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_credit_card_text));
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                // A guide that is already visible returns early, which skips the card refresh as
                // well.
                if (this.guideDialog != null && guideDialog.isShowing()) {
                    return;
                }
                if (SecurePrefs.getBoolean("GUIDE_CREDIT_CARD_ONE_400", true)) {
                    // The guide is shown only when there are credit menus; otherwise the follow-up
                    // step runs at once.
                    if (creditMenus.size() > 0) {
                        this.showGuideDialog(31);
                    } else {
                        if (SessionManager.getInstance().isLocationEnabled()) {
                            ((MainActivity) this.activity).handleAppState();
                        } else {
                            ((MainActivity) this.activity).checkClipboardTransfer();
                        }
                    }
                } else {
                    if (SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) this.activity).handleAppState();
                    } else {
                        ((MainActivity) this.activity).checkClipboardTransfer();
                    }
                }
                this.refreshCreditCards();
            }
        }
    }

    /**
     * 获取信用卡列表
     */
    private void loadCreditInfo() {

        // A Handler made with no looper argument binds to the calling thread's looper, so the
        // request starts on a later pass of that thread's message loop rather than inside the
        // caller.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                //密钥
                final String keyStr = CryptoUtil.generateKey();
                ServiceRequest request = new ServiceRequest("myCreditService/getAllCreditInfo");
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<CreditCardList>(CreditCardList.class, keyStr) {
                    @Override
                    public void onFailure(int statusCode, String msg) {

                    }

                    @Override
                    public void onSuccess(CreditCardList response) {
                        List<CreditCardVo> list;
                        // Only a non-empty card list replaces the pager; a failure or an empty
                        // reply leaves whatever placeholder refreshCreditCards showed.
                        if (null != response && null != response.getLIST() && response.getLIST().size() > 0) {
                            list = response.getLIST();
                            // The trailing "-1" card is the same marker refreshCreditCards shows
                            // alone, so after a load the pager always ends with it. A new adapter
                            // is set, the dots are rebuilt, and the pager returns to currentDot,
                            // which showDots has clamped to the new size.
                            list.add(new CreditCardVo("-1", "", "", "", "", "", ""));
                            cardAddAdapter = null;
                            cardAddAdapter = new CreditCardAddAdapter(activity, list);
                            cardPager.setAdapter(cardAddAdapter);
                            showDots(list);
                            cardPager.setCurrentItem(currentDot);
                        }
                    }

                }, keyStr);
            }
        });

    }

}
