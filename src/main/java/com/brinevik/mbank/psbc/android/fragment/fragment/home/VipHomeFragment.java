/*
 * Drives the VIP-skin home screen. It shows a title bar with login/logout, messages, a
 * phone-support dialog and search, plus a pager of favourite menus, a scrolling notice ticker, up
 * to three VIP finance product cards and a featured-menu list. The base fragment's initGui,
 * initAction and initData steps run in that order: they bind views, attach listeners, then load
 * data, so every field found in initGui must exist before the later two run. Notices and finance
 * products come from two tagged HTTP requests; finance products are first shown from a JSON cache
 * in SecurePrefs, and that cache is rewritten on each successful reply. onResume reads and clears
 * one-shot flags held in SessionManager to decide whether to open the transfer page, the message
 * list or the clipboard transfer check, and posts a message that may reload the favourite menus.
 * Every click path shares one pair of timestamps, so taps anywhere on the screen are debounced
 * together.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.activity.AddMenuActivity;
import com.brinevik.mbank.psbc.android.activity.AllMenuActivity;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.MessageActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.FeaturedAreaAdapter2;
import com.brinevik.mbank.psbc.android.entity.NoticeList;
import com.brinevik.mbank.psbc.android.entity.NotiveVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.entity.VipFinanceList;
import com.brinevik.mbank.psbc.android.entity.VipFinanceVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.android.widget.scolltextview.BaseScollTextView;
import com.brinevik.mbank.psbc.android.widget.scolltextview.ScrollTextView;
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
import java.util.List;

/**
 * Implements OnClickListener for the title-bar, notice-icon, finance-title, card and
 * version-switch views, and FavorViewPager.OnFavorMenuListener for the favourite pager. The host
 * activity is cast to MainActivity throughout, so this fragment can only be hosted by that
 * activity.
 */
public class VipHomeFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {

    /**
     * Set in initGui by casting the host activity. onActivityResult calls its onAction when a
     * scanned code needs a login and no session is present.
     */
    protected ActionCallback mainCallback;

    private ImageView loginIcon;
    private TextView loginText;
    private TextView messageText;
    private TextView onlineServiceText;
    private TextView searchText;
    private ImageView messageIcon;
    private ImageView onlineServiceIcon;
    private ImageView redDotImage;
    private ImageView searchIcon;

    private LinearLayout titleLayout;
    private LinearLayout loginLayout;
    private LinearLayout messageLayout;
    private LinearLayout onlineServiceLayout;
    private LinearLayout searchLayout;
    private ScrollView homeScrollView;
    /**
     * Pager of favourite menus. The position it reports in onFavorMenuClick indexes menuList, so
     * the pager and menuList must always be given the same list.
     */
    private FavorViewPager favorPager;

    private LinearLayout versionSwitchLayout;

    /**
     * Ticker whose item positions index noticeList; loadNotice gives it data only when the server
     * list is non-empty.
     */
    private ScrollTextView noticeScrollView;
    private ImageView noticeIcon;

    private RelativeLayout vipFinanceTitleLayout;
    private LinearLayout vipFinanceLayout;
    private LinearLayout vipFinanceDataLayout;
    private LinearLayout vipFinanceSingleLayout;
    private View vipFinanceItem1;
    private View vipFinanceItem2;
    private View vipFinanceItem3;

    /**
     * Row views for the multi-product finance layout, in display order. showVipFinance fills row i
     * from the i-th product, so the three entries cap the rows at three.
     */
    private View[] vipFinanceItemViews;

    private ImageView cardImage;
    private RecyclerView featuredRecycler;

    private FeaturedAreaAdapter2 menuAdapter;
    /**
     * Featured-menu click handler. It applies the same one-second debounce as the other click
     * paths, then hands the menu to MainActivity.openMenu with this fragment as caller.
     */
    private FeaturedAreaAdapter2.OnMenuClickListener menuClickListener = new FeaturedAreaAdapter2.OnMenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menu) {
            clickTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous one is dropped, yet it still moves
            // lastClickTime forward. With taps at 0, 600 and 1400 ms, only the first opens
            // anything, because 1400 - 600 = 800 is still under the window.
            if ((clickTime - lastClickTime) < 1000) {
                lastClickTime = clickTime;
            } else {
                lastClickTime = clickTime;
                ((MainActivity) activity).openMenu(menu, VipHomeFragment.this);
            }
        }
    };

    /**
     * Favourite menus shown in favorPager. The list is replaced as a whole in initData and
     * loadFavorMenu and is never edited in place here.
     */
    private ArrayList<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>();
    /**
     * Notices backing the ticker. loadNotice assigns the server list directly, and that list can
     * be null, so the ticker click handler checks for null and empty before indexing.
     */
    private List<NotiveVo> noticeList = new ArrayList<>();

    /**
     * Time of the last tap, whether accepted or rejected, shared by every click handler in the
     * fragment. It starts at 0, so the first tap always passes the debounce.
     */
    private long lastClickTime = 0;
    /**
     * Timestamp of the tap being handled, compared against lastClickTime and then copied into it.
     */
    private long clickTime = 0;

    // 温馨提示框
    private MessageDialog2 tipDialog = null;

    private LayoutGuideDialog actionPopup = null;

    /**
     * Main-thread handler. Message code 10001, sent at the end of onResume, triggers
     * loadFavorMenu; any other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    loadFavorMenu();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment_home;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initGui() {
        super.initGui();
        // The cast is unchecked: if the host activity does not implement ActionCallback, a
        // ClassCastException is thrown here.
        mainCallback = (ActionCallback) activity;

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
        redDotImage = (ImageView) findViewById(R.id.ivRedDot);
        searchLayout = (LinearLayout) findViewById(R.id.llSearch);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchText = (TextView) findViewById(R.id.tvSearch);
        homeScrollView = (ScrollView) findViewById(R.id.scrollView);
        favorPager = (FavorViewPager) findViewById(R.id.lgvMenu);
        favorPager.setVipFavor(true);
        favorPager.setAllEnable(true);

        noticeIcon = (ImageView) findViewById(R.id.ivNotice);
        noticeScrollView = (ScrollTextView) findViewById(R.id.stvNotice);

        vipFinanceLayout = (LinearLayout) findViewById(R.id.llVipFinance);
        vipFinanceTitleLayout = (RelativeLayout) findViewById(R.id.rlVipFinanceTitle);
        vipFinanceDataLayout = (LinearLayout) findViewById(R.id.llVipFinanceData);
        vipFinanceSingleLayout = (LinearLayout) findViewById(R.id.llVipFinanceDataOnlyOne);
        vipFinanceItem1 = findViewById(R.id.llVipFinance1);
        vipFinanceItem2 = findViewById(R.id.llVipFinance2);
        vipFinanceItem3 = findViewById(R.id.llVipFinance3);

        // The order here decides which row receives which product in showVipFinance: item 1 takes
        // the first product, item 3 the third.
        vipFinanceItemViews = new View[]{vipFinanceItem1, vipFinanceItem2, vipFinanceItem3};

        cardImage = (ImageView) findViewById(R.id.vip_home_iv_card);

        featuredRecycler = (RecyclerView) findViewById(R.id.rvFeaturedArea);
        // Removing the item animator turns off change animations, so adapter updates redraw at
        // once.
        featuredRecycler.setItemAnimator(null);

        versionSwitchLayout = (LinearLayout) findViewById(R.id.llVersionSwitch);

        // The featured list sits inside homeScrollView. On every event except ACTION_UP the parent
        // is told not to intercept, so a drag on the list is not taken over by the outer scroll;
        // ACTION_UP hands interception back. Returning false leaves the event to the
        // RecyclerView's own handling.
        featuredRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    homeScrollView.requestDisallowInterceptTouchEvent(false);

                } else {
                    homeScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void initAction() {
        super.initAction();

        loginLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // Dot-indicator row under the pager, handed to favorPager together with this listener and
        // the activity.
        LinearLayout circleLayout = (LinearLayout) findViewById(R.id.favor_buttom_circle);
        favorPager.setFavorMenuListener(this, circleLayout, activity);
        favorPager.setLongClickEnable(true);

        noticeIcon.setOnClickListener(this);

        // Ticker item taps. The position indexes noticeList, which is the same list passed to
        // noticeScrollView.setData in loadNotice.
        noticeScrollView.setOnItemClickListener(new BaseScollTextView.OnItemClickListener() {

            @Override
            public void onItemClick(int position, TextView view) {
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // noticeList is null after a reply that carries no list, and empty before the
                    // first reply arrives; either case ends the tap with no action.
                    if (noticeList == null || noticeList.size() == 0 || noticeList.get(position) == null) {
                        return;
                    }
                    NotiveVo noticeVo = noticeList.get(position);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // When a notice has no URL, a local detail page is opened and every notice
                    // field is passed as a URL-encoded query parameter, so a field containing &
                    // stays inside one parameter. For example, a title a&b is sent as a%26b.
                    if (StringUtils2.isEmpty(noticeList.get(position).getUrl())) {
                        bundle.putString("URL", "page/more/postalSavingsNotice/ycNoticeDetail.html?pnID=" + Uri.encode(String.valueOf(noticeVo.getId())) + "&pnTitle=" + Uri.encode(noticeVo.getTitle())
                                + "&pnContent=" + Uri.encode(noticeVo.getContent()) + "&pnURL=" + Uri.encode(noticeVo.getUrl()) + "&pnExt1=" + Uri.encode(noticeVo.getExt1()) + "&pnExt2=" + Uri.encode(noticeVo.getExt2()));
                    } else {
                        bundle.putString("URL", noticeList.get(position).getUrl());
                        // The title-bar flag is set only for http links. A false title marker in
                        // the URL hides the bar, and a true marker or no marker shows it. Non-http
                        // notice URLs get no flag at all.
                        if (noticeList.get(position).getUrl().startsWith("http")) {
                            if (noticeList.get(position).getUrl().contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (noticeList.get(position).getUrl().contains("psbc_title=false")) {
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

        vipFinanceTitleLayout.setOnClickListener(this);

        cardImage.setOnClickListener(this);

        versionSwitchLayout.setOnClickListener(this);

        // The title bar's setting image is hidden on this screen.
        ImageView search = (ImageView) findViewById(R.id.title_main_img_setting);
        search.setVisibility(View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Favourites come from DynamicMenuManage. menuList and favorPager receive the same list,
        // so pager positions map onto menuList entries.
        menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
        favorPager.setMenuList(menuList);

        loadNotice();
        // Shows the cached finance products first and then starts the server fetch; see
        // loadCachedVipFinance.
        loadCachedVipFinance();

        // The featured list is laid out vertically. Its adapter is created here, after initGui has
        // already attached the recycler's touch listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        featuredRecycler.setLayoutManager(linearLayoutManager);
        menuAdapter = new FeaturedAreaAdapter2(activity, menuClickListener);
        featuredRecycler.setAdapter(menuAdapter);
    }

    /**
     * Shows the red dot when the signed-in user's unread count, looked up by mobile number, is
     * above zero; with no valid session the count is forced to 0. INVISIBLE is used rather than
     * GONE, so the icon keeps its space and the title bar does not shift.
     */
    public void refreshRedDot() {
        int unReadCount;
        if (SessionManager.getInstance().isSessionValid()) {
            unReadCount = DynamicMenuManage.sharedDynamicMenuManage(activity).getUnreadMessageCount(SessionManager.getInstance().getMobileNo(activity));
        } else {
            unReadCount = 0;
        }
        if (unReadCount > 0) {
            redDotImage.setVisibility(View.VISIBLE);
        } else {
            redDotImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新加载收藏菜单
     */
    private void loadFavorMenu() {
        // The reload is posted to a fresh Handler, so it runs after the current message, which
        // here is onResume. It only happens while AppConfig.IS_DEBUG_MODE is set, and the flag is
        // cleared before reloading, so setting the flag once causes exactly one reload.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.IS_DEBUG_MODE) {
                    AppConfig.IS_DEBUG_MODE = false;
                    menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
                    favorPager.setMenuList(menuList);
                }
            }
        });
    }

    /**
     * Leaves the pager's delete mode; called by the back key.
     */
    private void exitDeleteMode() {
        favorPager.setDeleteMode(false);
    }

    /**
     * Opening a favourite first records a section title in SessionManager, chosen from the menu's
     * parent ID, and then opens the menu through MainActivity.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager pager, int position) {
        clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) < 1000) {
            lastClickTime = clickTime;
        } else {
            lastClickTime = clickTime;
            // position comes from favorPager and must fall within menuList, which holds because
            // both were given the same list.
            DynamicMenuVo menu = menuList.get(position);
            String parentId = menu.getParMenuId();
            if (parentId != null) {
                String title = "";
                // Known parent IDs map to fixed string resources, and several IDs share one title.
                // For example, 39 and 40 both give the credit-card tab text, 41 to 43 give the
                // life tab text, and 23 gives an empty title.
                switch (parentId) {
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
                    case "23":
                        title = "";
                        break;
                    default:
                        // Any other parent ID is looked up through DynamicMenuManage.getMenuById
                        // with the second argument "109". If the lookup throws, including when it
                        // returns null and getMenuName fails, the title stays empty.
                        try {
                            title = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(parentId, "109").getMenuName();
                        } catch (Exception e) {

                        }
                        break;
                }
                SessionManager.getInstance().setHomeTitle(title);
            } else {
                // A menu with no parent stores an empty title, so the title left by an earlier
                // menu is overwritten.
                SessionManager.getInstance().setHomeTitle("");
            }
            ((MainActivity) activity).openMenu(menu, this);
        }
    }

    @Override
    public void onMyMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onAllMenuClick(FavorViewPager pager) {
        clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) < 1000) {
            lastClickTime = clickTime;
        } else {
            lastClickTime = clickTime;
            // While the pager is in delete mode, the all-menus screen is not opened; the tap still
            // counts toward the debounce.
            if (!favorPager.isDeleteMode()) {
                Bundle bundle = new Bundle();
                // Passes IS_EDIT_ENABLE as true in the extras of AllMenuActivity.
                bundle.putBoolean("IS_EDIT_ENABLE", true);
                Intent intent = new Intent(activity, AllMenuActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMenuDelete(FavorViewPager pager, int position) {

    }

    /**
     * A long press on the pager does not start in-place editing; it shows a confirm dialog
     * instead. Only its onCancel callback opens AddMenuActivity, while onConfirm just closes the
     * dialog.
     */
    @Override
    public void onMenuLongClick(FavorViewPager pager) {
        clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) < 1000) {
            lastClickTime = clickTime;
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
     * MainActivity.updateStatusBar runs before the base setup. The title layout is then registered
     * as the status-bar title bar, with a transparent status bar and a light, non-dark font.
     */
    @Override
    protected void initStatusBar() {
        ((MainActivity) activity).updateStatusBar();
        super.initStatusBar();

        statusBarHelper.setTitleBar(titleLayout).transparentStatusBar().setDarkFont(false).apply();
    }

    /**
     * Back first leaves favourite delete mode and consumes the key. The base class handles back
     * only when the pager is not in delete mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && favorPager.isDeleteMode()) {
            exitDeleteMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the result of a code scan. Only resultCode -1 (Activity.RESULT_OK) with a non-empty
     * scan_result is processed; every other result is ignored without a message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            if (!StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
                Bundle bundle = new Bundle();
                String url = data.getStringExtra("scan_url");
                String login = data.getStringExtra("scan_login");
                String back = data.getStringExtra("scan_back");

                String suc = data.getStringExtra("scan_suc");
                // scan_url picks the target page, while scan_login and scan_suc decide whether a
                // session is required first.
                if (!StringUtils2.isEmpty(url)) {
                    if (!StringUtils2.isEmpty(back)) {
                        // BACK_TYPE is appended as a query parameter. With back set to 1, a.html
                        // becomes a.html?BACK_TYPE=1 and a.do?x=2 becomes a.do?x=2&&BACK_TYPE=1. A
                        // URL ending in .html always takes the ? form.
                        if (url.endsWith(".html") || !url.contains("?")) {
                            url += "?BACK_TYPE=" + back;
                        } else {
                            url += "&&BACK_TYPE=" + back;
                        }
                    }
                    // The title flag is set only for http URLs outside PathConfig's cache and
                    // external directories. Unlike the notice path, a URL here with no title
                    // marker hides the title.
                    if (url.startsWith("http") && !url.startsWith(PathConfig.getCacheDir()) && !url.startsWith(PathConfig.getExternalDir())) {
                        if (url.contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (url.contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // scan_login N opens the page at once, and Y requires a valid session. Any
                    // other scan_login value, or a scan_suc other than 1 or 0, shows the
                    // unsupported-code tip.
                    if (login.equals("N")) {
                        bundle.putString("URL", url);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (login.equals("Y")) {
                        if (suc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // Without a session, the callback's onAction is called; this
                                // branch itself never opens the page afterwards.
                                mainCallback.onAction();
                            }
                        } else if (suc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // For scan_suc 0, the scanned URL is also stored in SessionManager
                                // as the dynamic menu after onAction is called. The scan_suc 1
                                // branch stores nothing.
                                mainCallback.onAction();
                                DynamicMenuVo dm = new DynamicMenuVo();
                                dm.setMenuUrl(url);
                                SessionManager.getInstance().setDynamicMenu(dm);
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
     * 温馨提示弹出框
     */
    private void showTipDialog(String msg) {
        // A single dialog instance is created on first use and reused. Each call replaces its
        // title, message and button text, and the confirm listener, set after show, only dismisses
        // it.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Dispatches taps on the title-bar, notice-icon, finance-title, card and version-switch views
     * by view ID. Each case applies the shared one-second debounce before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLogin:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // The label text serves as the login state here: onResume sets it to the login
                    // text when there is no session, and to the logout text otherwise. A tap while
                    // logged out starts login; otherwise a confirm dialog resets the label and
                    // icon and then calls MainActivity.logout.
                    if (loginText.getText().equals("登录")) {
                        ((MainActivity) activity).onAction();
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("您确定要退出登录吗？");
                        dialog.setButtons("确定", "取消");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                loginText.setText("登录");
                                loginIcon.setImageResource(R.drawable.vip_main_icon_login);
                                ((MainActivity) activity).logout();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.llMessage:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // When logged in, this opens MessageActivity. Otherwise the bank-linked flag
                    // is set before login starts, so a later onResume with a valid session opens
                    // the message list.
                    if (SessionManager.getInstance().isSessionValid()) {
                        Intent intent = new Intent(activity, MessageActivity.class);
                        activity.startActivity(intent);
                    } else {
                        SessionManager.getInstance().setBankLinked(true);
                        ((MainActivity) activity).onAction();
                    }
                }
                break;
            case R.id.llOnlineService:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // On API 23 and up without CALL_PHONE, the tap only requests the permission
                    // with AppConfig.REQUEST_CODE_CALL_PHONE, and the call dialog appears on a
                    // later tap once the permission is granted. Below 23 this code does no
                    // permission check.
                    if (Build.VERSION.SDK_INT >= 23 && !activity.checkPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
                        activity.askPermissionsWithCode(AppConfig.REQUEST_CODE_CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE});
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("拨打VIP专属客服电话:5550100");
                        dialog.setButtons("确定", "取消");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                // The dial string is passed to DeviceInfo.dialPhone as is, and
                                // dialing happens only after the user confirms.
                                DeviceInfo.dialPhone(activity, "5550100,3,1");
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.llSearch:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    startActivity(new Intent(activity, MenuSearchActivity.class));
                }
                break;
            case R.id.llVersionSwitch:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // Without a session, the login screen opens instead of the switch dialog.
                    if (!SessionManager.getInstance().isSessionValid()) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        showVersionSwitchDialog();
                    }
                }
                break;
            case R.id.rlVipFinanceTitle:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    // The finance title opens the product list page without a product ID.
                    lastClickTime = clickTime;
                    ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html");
                }
                break;
            case R.id.vip_home_iv_card:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    // A card tap records the credit-card tab text as the home title before opening
                    // the online application page.
                    SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                    ((MainActivity) activity).openWebPage("page/credit/credit_online_card/online_apply.html");
                }
                break;
            case R.id.ivNotice:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 1000) {
                    lastClickTime = clickTime;
                } else {
                    lastClickTime = clickTime;
                    ((MainActivity) activity).openWebPage("page/more/ycNotice/ycNotice.html");
                }
                break;
        }

    }

    @Override
    public void onResume() {
        // Re-evaluates the login label and any pending navigation each time the fragment becomes
        // visible.
        super.onResume();
        ((MainActivity) activity).updateStatusBar();
        // The gesture flag is one-shot: if it is set, it is cleared and the whole refresh below is
        // skipped for this resume only.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            // The label and icon set here are the state that the llLogin click case reads.
            if (SessionManager.getInstance().isSessionValid()) {
                loginText.setText("退出");
                loginIcon.setImageResource(R.drawable.vip_main_icon_out);
            } else {
                loginText.setText("登录");
                loginIcon.setImageResource(R.drawable.vip_main_icon_login);
            }
            // All remaining work, including the favourite-reload message, runs only while
            // isRiskChecked is false.
            if (!SessionManager.getInstance().isRiskChecked()) {

                SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_home_text));

                refreshRedDot();

                ((MainActivity) activity).setTabsEnabled(true);

                // With the location flag set, MainActivity.handleAppState takes over. Otherwise
                // pending transfer and message flags are handled, bank-linked first.
                if (!SessionManager.getInstance().isLocationEnabled()) {
                    if (!SessionManager.getInstance().isBankLinked()) {
                        // A pending TransferVo opens the transfer page with the transfer as
                        // TRANSFER_INFO when logged in. When not logged in, it clears the user
                        // message and checks the clipboard. Either way the transfer is cleared
                        // afterwards, so it is handled once.
                        if (SessionManager.getInstance().getTransfer() != null) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                TransferVo transfer = SessionManager.getInstance().getTransfer();
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", "page/transfer/smart_phone_transfer/trans.html");
                                bundle.putSerializable("TRANSFER_INFO", transfer);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                SessionManager.getInstance().setUserMessage(null);
                                ((MainActivity) activity).checkClipboardTransfer();
                            }
                            SessionManager.getInstance().setTransfer(null);
                        } else {
                            ((MainActivity) activity).checkClipboardTransfer();
                        }
                    } else {
                        // Bank-linked is the flag set by the message tap while logged out. It and
                        // any pending transfer are cleared first, and then the message list opens
                        // if a session now exists.
                        SessionManager.getInstance().setBankLinked(false);
                        SessionManager.getInstance().setTransfer(null);

                        if (SessionManager.getInstance().isSessionValid()) {
                            SessionManager.getInstance().setTransfer(null);
                            startActivity(new Intent(activity, MessageActivity.class));
                        } else {
                            SessionManager.getInstance().setUserMessage(null);
                            ((MainActivity) activity).checkClipboardTransfer();
                        }
                    }
                } else {
                    ((MainActivity) activity).handleAppState();
                }

                // The message is posted rather than loadFavorMenu being called directly, so the
                // reload is scheduled after onResume returns.
                handler.sendEmptyMessage(10001);
            }
        }
    }

    /**
     * Fetches notices with a tagged request to the channel endpoint. The generated key goes to
     * both the JsonResponseHandler and requestTagged, so each request gets its own key. Posting to
     * a new Handler defers the request until after initData returns.
     */
    private void loadNotice() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String symmetricKey = CryptoUtil.generateKey();
                ServiceRequest request = new ServiceRequest("smallPostalNoticeService/queryPostalNotice");
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<NoticeList>(NoticeList.class, symmetricKey) {

                    // A failed request leaves both the ticker and noticeList as they were.
                    @Override
                    public void onFailure(int statusCode, String content) {
                    }

                    @Override
                    public void onSuccess(NoticeList response) {
                        // noticeList is replaced even when the reply holds null, but the ticker
                        // only receives non-empty data. After an empty reply, the ticker keeps its
                        // earlier items while taps find noticeList null or empty and do nothing.
                        noticeList = response.getDataList();
                        if (noticeList != null && noticeList.size() > 0) {
                            noticeScrollView.setData(noticeList);
                        }
                    }

                }, symmetricKey);
            }
        });
    }

    /**
     * Reads the cached finance list stored under VIP_FINANCE_LIST, defaulting to "[]". A first
     * launch therefore parses an empty list and hides the section, and then the server fetch
     * starts and may replace it.
     */
    private void loadCachedVipFinance() {
        String json = SecurePrefs.getPrefString("VIP_FINANCE_LIST", "[]");
        Gson gson = new Gson();
        Type type = new TypeToken<List<VipFinanceVo>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds VipFinanceVo objects rather
        // than maps.
        List<VipFinanceVo> data = gson.fromJson(json, type);
        showVipFinance(data);
        loadVipFinanceFromServer();
    }

    private void loadVipFinanceFromServer() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String symmetricKey = CryptoUtil.generateKey();
                // Requests VIP finance products with CLIENT_TYPE set to A, using its own generated
                // key the same way loadNotice does.
                ServiceRequest request = new ServiceRequest("financialService/queryFinanceListVip");
                request.put("CLIENT_TYPE", "A");
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<VipFinanceList>(VipFinanceList.class, symmetricKey) {

                    @Override
                    public void onFailure(int statusCode, String content) {
                    }

                    @Override
                    public void onSuccess(VipFinanceList response) {
                        // A null or empty reply hides the section and caches "[]". A non-empty
                        // reply is shown and cached as JSON, so the next start shows it before its
                        // own request returns. On failure, neither the view nor the cache changes.
                        if (response == null || response.getLIST() == null || response.getLIST().size() == 0) {
                            showVipFinance(new ArrayList<VipFinanceVo>());
                            SecurePrefs.putEncryptedString("VIP_FINANCE_LIST", "[]");
                        } else {
                            showVipFinance(response.getLIST());
                            SecurePrefs.putEncryptedString("VIP_FINANCE_LIST", new Gson().toJson(response.getLIST()));
                        }
                    }
                }, symmetricKey);
            }
        });
    }

    private void showVipFinance(final List<VipFinanceVo> data) {
        // Null or empty data hides the whole finance section. Exactly one product uses the large
        // single layout, and two or more use the row layout with at most three rows.
        if (data == null || data.size() == 0) {
            vipFinanceLayout.setVisibility(View.GONE);
        } else {
            vipFinanceLayout.setVisibility(View.VISIBLE);
            if (data.size() == 1) {
                vipFinanceDataLayout.setVisibility(View.GONE);
                vipFinanceSingleLayout.setVisibility(View.VISIBLE);
                final VipFinanceVo item = data.get(0);
                // Single-layout views are found from the fragment root, since their IDs belong to
                // that layout alone; row views below must be looked up per row.
                TextView tvVipFinanceName = (TextView) findViewById(R.id.tvVipFinanceNameOne);
                TextView tvVipFinanceRate = (TextView) findViewById(R.id.tvVipFinanceRateOne);
                TextView tvVipFinanceRatePercent = (TextView) findViewById(R.id.tvVipFinanceRatePercentOne);
                TextView tvVipFinanceRange = (TextView) findViewById(R.id.tvVipFinanceRangeOne);
                LinearLayout llVipFinanceRate0 = (LinearLayout) findViewById(R.id.llVipFinanceRate0One);
                TextView tvVipFinanceRate0 = (TextView) findViewById(R.id.tvVipFinanceRate0One);
                TextView tvVipFinanceRateText = (TextView) findViewById(R.id.tvVipFinanceRateTextOne);
                TextView tvVipFinanceDeadline = (TextView) findViewById(R.id.tvVipFinanceDeadline);
                TextView tvVipFinanceLeast = (TextView) findViewById(R.id.tvVipFinanceLeastOne);
                TextView tvVipFinanceRedeem = (TextView) findViewById(R.id.tvVipFinanceRedeem);

                tvVipFinanceName.setText(item.getPRODUCT_NAME());

                // These five product IDs always show a per-day term, whatever INVEST_DEADLINE
                // holds.
                if (item.getPRODUCT_ID().equals("1801LB0001") || item.getPRODUCT_ID().equals("1300099C89")
                        || item.getPRODUCT_ID().equals("0800099C91") || item.getPRODUCT_ID().equals("1100099C88")
                        || item.getPRODUCT_ID().equals("0900099C93")) {
                    tvVipFinanceDeadline.setText("按日");
                } else {
                    // The parsed deadline only chooses the branch. 9999 or more shows the
                    // long-term text; anything else shows the raw string with a day suffix, so 90
                    // shows as 90 followed by the day unit. An unparsable value counts as 0.
                    if (parseIntSafe(item.getINVEST_DEADLINE()) >= 9999) {
                        tvVipFinanceDeadline.setText("长期");
                    } else {
                        tvVipFinanceDeadline.setText(item.getINVEST_DEADLINE() + "天");
                    }
                }
                tvVipFinanceLeast.setText(item.getSTART_BUY_AMT() + "起");
                String cpyzms = item.getCPYZMS();
                // CPYZMS chooses the redemption text. 01 and 02 show the closed-during-term text,
                // while 03 and 04 read GMZT, SHZT and CPZT, comparing each with "1" or "0". Any
                // other code leaves the text empty.
                switch (cpyzms) {
                    case "01":
                    case "02":
                        tvVipFinanceRedeem.setText("期间不可赎回");
                        break;
                    case "03":
                    case "04":
                        // Branch order matters here. GMZT 1, SHZT 1 and CPZT 1 picks the first
                        // text, GMZT 1 with SHZT 0 and CPZT 1 picks the second, and GMZT 1 with
                        // CPZT 0 picks the third whatever SHZT is.
                        if (item.getGMZT().equals("1") && item.getSHZT().equals("1") && item.getCPZT().equals("1")) {
                            tvVipFinanceRedeem.setText("开放期可申赎");
                        } else if (item.getGMZT().equals("1") && item.getSHZT().equals("0") && item.getCPZT().equals("1")) {
                            tvVipFinanceRedeem.setText("开放期可申购");
                        } else if (item.getGMZT().equals("1") && item.getCPZT().equals("0")) {
                            tvVipFinanceRedeem.setText("首发募集");
                        } else {
                            tvVipFinanceRedeem.setText("");
                        }
                        break;
                    default:
                        tvVipFinanceRedeem.setText("");
                        break;
                }
                String dqsy = item.getDQSY();
                String yjbjjz = item.getYJBJJZ();
                // Trailing zeros are cut for display: 5.0 becomes 5 and 4.00 becomes 4, while 4.50
                // is kept because it ends with neither suffix. 4.00 fails the first test, since
                // its last two characters are 00, and so reaches the second.
                if (dqsy != null && dqsy.endsWith(".0")) {
                    dqsy = dqsy.substring(0, dqsy.indexOf(".0"));
                } else if (dqsy != null && dqsy.endsWith(".00")) {
                    dqsy = dqsy.substring(0, dqsy.indexOf(".00"));
                }
                if (yjbjjz != null && yjbjjz.endsWith(".0")) {
                    yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".0"));
                } else if (yjbjjz != null && yjbjjz.endsWith(".00")) {
                    yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".00"));
                }
                // For 01 and 03, the range views are hidden and the headline rate falls through in
                // order. For 03 with SFSHBXCP 1, QRNH is shown under the seven-day label, or the
                // benchmark if QRNH is empty. Otherwise DQSY is tried, then YJBJJZ, then the net
                // value, which is shown as -- when empty.
                if (cpyzms.equals("01") || cpyzms.equals("03")) {
                    tvVipFinanceRange.setVisibility(View.GONE);
                    llVipFinanceRate0.setVisibility(View.GONE);
                    if (cpyzms.equals("03") && item.getSFSHBXCP().equals("1")) {
                        if (!StringUtils2.isEmpty(item.getQRNH())) {
                            tvVipFinanceRateText.setText("七日年化");
                            tvVipFinanceRate.setText(item.getQRNH());
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        } else {
                            tvVipFinanceRateText.setText("当前业绩基准");
                            tvVipFinanceRate.setText(yjbjjz);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        }
                    } else if (!StringUtils2.isEmpty(dqsy)) {
                        tvVipFinanceRateText.setText("成立以来年化");
                        tvVipFinanceRate.setText(dqsy);
                        tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                    } else if (!StringUtils2.isEmpty(yjbjjz) && !yjbjjz.equals("0")) {
                        tvVipFinanceRateText.setText("当前业绩基准");
                        tvVipFinanceRate.setText(yjbjjz);
                        tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                    } else {
                        tvVipFinanceRateText.setText("当前净值");
                        tvVipFinanceRatePercent.setVisibility(View.GONE);
                        if (StringUtils2.isEmpty(item.getPRODUCT_NET_AMT())) {
                            tvVipFinanceRate.setText("--");
                        } else {
                            tvVipFinanceRate.setText(item.getPRODUCT_NET_AMT());
                        }
                    }
                } else if (cpyzms.equals("02") || cpyzms.equals("04")) {
                    // For 02 and 04 the label is the expected-yield text. 02 shows YEAR_EARN_RATE
                    // alone. 04 shows ZD_YEAR_EARN_RATE as the headline with YEAR_EARN_RATE in the
                    // range view, except for product 0900099C93, which shows only the headline.
                    // Codes outside 01 to 04 leave the rate views untouched.
                    tvVipFinanceRateText.setText("预期收益率");
                    String maxYearEarnRate = item.getZD_YEAR_EARN_RATE();
                    String yearEarnRate = item.getYEAR_EARN_RATE();
                    if (cpyzms.equals("02")) {
                        tvVipFinanceRate.setText(yearEarnRate);
                        tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        tvVipFinanceRange.setVisibility(View.GONE);
                        llVipFinanceRate0.setVisibility(View.GONE);
                    } else if (cpyzms.equals("04") && !item.getPRODUCT_ID().equals("0900099C93")) {
                        tvVipFinanceRate.setText(maxYearEarnRate);
                        tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        tvVipFinanceRange.setVisibility(View.VISIBLE);
                        llVipFinanceRate0.setVisibility(View.VISIBLE);
                        tvVipFinanceRate0.setText(yearEarnRate);
                    } else if (cpyzms.equals("04") && item.getPRODUCT_ID().equals("0900099C93")) {
                        tvVipFinanceRate.setText(maxYearEarnRate);
                        tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        tvVipFinanceRange.setVisibility(View.GONE);
                        llVipFinanceRate0.setVisibility(View.GONE);
                    }
                }
                // item is captured, so the click opens that product's page with its ID in
                // PRODUCT_IDVIP.
                vipFinanceSingleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTime = System.currentTimeMillis();
                        if ((clickTime - lastClickTime) < 1000) {
                            lastClickTime = clickTime;
                        } else {
                            lastClickTime = clickTime;
                            ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html?PRODUCT_IDVIP=" + item.getPRODUCT_ID());
                        }
                    }
                });
            } else {
                // All three rows are hidden first and only filled rows are shown again, so rows
                // left over from a longer earlier list disappear. For example, with three cached
                // products and two from the server, row three is hidden.
                vipFinanceDataLayout.setVisibility(View.VISIBLE);
                vipFinanceSingleLayout.setVisibility(View.GONE);
                vipFinanceItem1.setVisibility(View.GONE);
                vipFinanceItem2.setVisibility(View.GONE);
                vipFinanceItem3.setVisibility(View.GONE);
                // Caps the rows at three: five products show the first three, and two products
                // show two.
                int size = data.size() < 3 ? data.size() : 3;
                for (int index = 0; index < size; index++) {
                    final VipFinanceVo item = data.get(index);
                    View itemView = vipFinanceItemViews[index];

                    // Row views share IDs, so each lookup goes through itemView to reach the right
                    // row.
                    TextView tvVipFinanceName = (TextView) itemView.findViewById(R.id.tvVipFinanceName);
                    TextView tvVipFinanceRate = (TextView) itemView.findViewById(R.id.tvVipFinanceRate);
                    TextView tvVipFinanceRatePercent = (TextView) itemView.findViewById(R.id.tvVipFinanceRatePercent);
                    TextView tvVipFinanceRange = (TextView) itemView.findViewById(R.id.tvVipFinanceRange);
                    LinearLayout llVipFinanceRate0 = (LinearLayout) itemView.findViewById(R.id.llVipFinanceRate0);
                    TextView tvVipFinanceRate0 = (TextView) itemView.findViewById(R.id.tvVipFinanceRate0);
                    TextView tvVipFinanceRateText = (TextView) itemView.findViewById(R.id.tvVipFinanceRateText);
                    TextView tvVipFinanceLeast = (TextView) itemView.findViewById(R.id.tvVipFinanceLeast);
                    tvVipFinanceName.setText(item.getPRODUCT_NAME());
                    // Rows show START_BUY_AMT with no suffix, while the single layout adds one.
                    // Rows also have no term or redemption text.
                    tvVipFinanceLeast.setText(item.getSTART_BUY_AMT());
                    String cpyzms = item.getCPYZMS();
                    String dqsy = item.getDQSY();
                    String yjbjjz = item.getYJBJJZ();
                    if (dqsy != null && dqsy.endsWith(".0")) {
                        dqsy = dqsy.substring(0, dqsy.indexOf(".0"));
                    } else if (dqsy != null && dqsy.endsWith(".00")) {
                        dqsy = dqsy.substring(0, dqsy.indexOf(".00"));
                    }
                    if (yjbjjz != null && yjbjjz.endsWith(".0")) {
                        yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".0"));
                    } else if (yjbjjz != null && yjbjjz.endsWith(".00")) {
                        yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".00"));
                    }
                    // Uses the same rate selection as the single layout, applied to this row's
                    // views.
                    if (cpyzms.equals("01") || cpyzms.equals("03")) {
                        tvVipFinanceRange.setVisibility(View.GONE);
                        llVipFinanceRate0.setVisibility(View.GONE);
                        if (cpyzms.equals("03") && item.getSFSHBXCP().equals("1")) {
                            if (!StringUtils2.isEmpty(item.getQRNH())) {
                                tvVipFinanceRateText.setText("七日年化");
                                tvVipFinanceRate.setText(item.getQRNH());
                                tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                            } else {
                                tvVipFinanceRateText.setText("当前业绩基准");
                                tvVipFinanceRate.setText(yjbjjz);
                                tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                            }
                        } else if (!StringUtils2.isEmpty(dqsy)) {
                            tvVipFinanceRateText.setText("成立以来年化");
                            tvVipFinanceRate.setText(dqsy);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        } else if (!StringUtils2.isEmpty(yjbjjz) && !yjbjjz.equals("0")) {
                            tvVipFinanceRateText.setText("当前业绩基准");
                            tvVipFinanceRate.setText(yjbjjz);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                        } else {
                            tvVipFinanceRateText.setText("当前净值");
                            tvVipFinanceRatePercent.setVisibility(View.GONE);
                            if (StringUtils2.isEmpty(item.getPRODUCT_NET_AMT())) {
                                tvVipFinanceRate.setText("--");
                            } else {
                                tvVipFinanceRate.setText(item.getPRODUCT_NET_AMT());
                            }
                        }
                    } else if (cpyzms.equals("02") || cpyzms.equals("04")) {
                        tvVipFinanceRateText.setText("预期收益率");
                        String maxYearEarnRate = item.getZD_YEAR_EARN_RATE();
                        String yearEarnRate = item.getYEAR_EARN_RATE();
                        if (cpyzms.equals("02")) {
                            tvVipFinanceRate.setText(yearEarnRate);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                            tvVipFinanceRange.setVisibility(View.GONE);
                            llVipFinanceRate0.setVisibility(View.GONE);
                        } else if (cpyzms.equals("04") && !item.getPRODUCT_ID().equals("0900099C93")) {
                            tvVipFinanceRate.setText(maxYearEarnRate);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                            tvVipFinanceRange.setVisibility(View.VISIBLE);
                            llVipFinanceRate0.setVisibility(View.VISIBLE);
                            tvVipFinanceRate0.setText(yearEarnRate);
                        } else if (cpyzms.equals("04") && item.getPRODUCT_ID().equals("0900099C93")) {
                            tvVipFinanceRate.setText(maxYearEarnRate);
                            tvVipFinanceRatePercent.setVisibility(View.VISIBLE);
                            tvVipFinanceRange.setVisibility(View.GONE);
                            llVipFinanceRate0.setVisibility(View.GONE);
                        }
                    }
                    // index can only be 0 to 2 here, matching the three row views.
                    switch (index) {
                        case 0:
                            vipFinanceItem1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            vipFinanceItem2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            vipFinanceItem3.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Each row's listener captures its own item and replaces any listener set by
                    // an earlier call.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickTime = System.currentTimeMillis();
                            if ((clickTime - lastClickTime) < 1000) {
                                lastClickTime = clickTime;
                            } else {
                                lastClickTime = clickTime;
                                ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html?PRODUCT_IDVIP=" + item.getPRODUCT_ID());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns 0 for empty or non-numeric text. For example, "30" gives 30, while "" and "30天" give
     * 0. Values beyond the int range also give 0, because Integer.parseInt throws
     * NumberFormatException for them.
     */
    private int parseIntSafe(String value) {
        int result = 0;
        if (StringUtils2.isEmpty(value)) {
            return result;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return result;
        }
    }

    /**
     * Asks whether to switch to the standard skin. Confirming stores skin type "1" through
     * SessionManager and calls MainActivity.reload; declining only closes the dialog.
     */
    private void showVersionSwitchDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("您是否要切换到标准版手机银行");
        dialog.setButtons("确认", "拒绝");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                SessionManager.getInstance().setSkinType(activity, "1");
                ((MainActivity) activity).reload();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

}
