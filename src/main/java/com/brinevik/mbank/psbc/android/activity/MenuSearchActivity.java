/*
 * Runs a keyword search over three sources and opens whatever result the user taps. Each new
 * trimmed keyword in afterTextChanged resets three result flags. It then starts a synchronous
 * lookup in the local menu tree and two tagged HTTP queries, one for funds and one for products.
 * Each path records "true" or "false" and calls updateNoResultVisibility, which shows the
 * empty-result hint only when all three report "false" for the text still in the box. Taps on hot
 * menus, result rows and "more" links pass a shared one-second throttle; openMenu and its helpers
 * then pick login, the equipment_pinless2 page, a blacklist warning, a native screen or a web
 * view, closing this screen on most launches. Scanner outcomes come back through onActivityResult,
 * keyed mostly by result code.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.adapter.FundSearchAdapter;
import com.brinevik.mbank.psbc.android.adapter.ManageMoneySearchAdapter;
import com.brinevik.mbank.psbc.android.adapter.MenuSearchAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.FundQueryList;
import com.brinevik.mbank.psbc.android.entity.FundQueryVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyQueryList;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyQueryVo;
import com.brinevik.mbank.psbc.android.view.MyListView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.menu.entity.HotMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives search box text through TextWatcher and routes taps on the cancel, hot-menu and "more"
 * views through one onClick switch keyed by view id; taps on adapter rows arrive through three
 * listener fields declared further down.
 */
public class MenuSearchActivity extends YTBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Title bar whose background colour initView picks from SessionManager.hasPermission; it is
     * also passed to the status bar setup in initStatusBar.
     */
    private LinearLayout titleLayout;

    private EditText searchEditText;
    //取消
    private TextView cancelView;

    //热门搜索
    private LinearLayout hotSearchLayout;
    /**
     * The four hot-menu slots map by position to hotMenus entries 0 to 3, and loadHotMenus hides
     * every slot past the list size.
     */
    private TextView hotMenuView1;
    private TextView hotMenuView2;
    private TextView hotMenuView3;
    private TextView hotMenuView4;
    // 没有搜到结果
    private TextView noResultView;

    //应用菜单
    private LinearLayout menuLayout;
    private MyListView menuListView;
    /**
     * Created in initListener; searchMenus calls setKeyword and changeItems on it, so it must
     * exist before the first text change is handled.
     */
    private MenuSearchAdapter menuAdapter;
    //应用菜单更多
    private TextView moreMenuView;
    /**
     * Shown and hidden together with moreMenuView, and only when the local lookup finds more than
     * five menus.
     */
    private View menuDivider;

    //基金
    private LinearLayout fundLayout;
    private MyListView fundListView;
    private FundSearchAdapter fundAdapter;
    //基金更多
    private TextView moreFundView;
    /**
     * Visible together with moreFundView when the fund response holds five or more items.
     */
    private View fundDivider;

    //理财
    private LinearLayout manageMoneyLayout;
    private MyListView manageMoneyListView;
    private ManageMoneySearchAdapter manageMoneyAdapter;
    //理财更多
    private TextView moreManageMoneyView;
    /**
     * Visible together with moreManageMoneyView when the product response holds five or more
     * items.
     */
    private View manageMoneyDivider;

    /**
     * Resolved hot menus, at most four, filled by loadHotMenus; index k backs hotMenuView k+1.
     */
    private List<DynamicMenuVo> hotMenus = new ArrayList<DynamicMenuVo>();

    //各个查询数据是否有结果
    private String menuHasResult = "";
    private String fundHasResult = "";
    private String manageMoneyHasResult = "";

    /**
     * Created on first use by showMessageDialog and reused for every later message.
     */
    private MessageDialog2 messageDialog = null;

    /**
     * Time of the last tap seen by any throttled handler. It is shared by the hot menus, "more"
     * views, result rows and scan result codes 46 and 47, so one tap blocks all of them for a
     * second.
     */
    private long lastClickTime8 = 0;
    /**
     * Scratch value written by each throttled handler before it is compared with lastClickTime8.
     */
    private long currentClickTime = 0;

    /**
     * Trimmed text of the last search started; afterTextChanged skips a change whose trimmed text
     * matches it, so typing "abc" and then "abc " does not search twice.
     */
    private String lastKeyword = "";

    @Override
    protected int getLayoutResId() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.menu_search;
    }

    @Override
    protected void initView() {
        // Only looks up views and colours the title; listeners are attached in initData and
        // adapters in initListener.
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        //搜索框
        searchEditText = (EditText) findViewById(R.id.etMenuSearch);
        //取消
        cancelView = (TextView) findViewById(R.id.tvMenuSearchCancel);
        // With the permission, the title and cancel text use the vip colour resources; otherwise
        // they use the plain title colour and white text.
        if(SessionManager.getInstance().hasPermission(activity)){
            titleLayout.setBackgroundColor(getResources().getColor(R.color.vip_title_bg));
            cancelView.setTextColor(ResourcesCompat.getColorStateList(getResources(),R.color.vip_text,null));
        }else {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
            cancelView.setTextColor(ResourcesCompat.getColorStateList(getResources(),R.color.white,null));
        }

        //热门搜索
        hotSearchLayout = (LinearLayout) findViewById(R.id.llayoutMenuHotSearch);
        // Slot visibility and text are set later by loadHotMenus, not here.
        hotMenuView1 = (TextView) findViewById(R.id.tvHotMenu1);
        hotMenuView2 = (TextView) findViewById(R.id.tvHotMenu2);
        hotMenuView3 = (TextView) findViewById(R.id.tvHotMenu3);
        hotMenuView4 = (TextView) findViewById(R.id.tvHotMenu4);
        // 没有搜到结果
        noResultView = (TextView) findViewById(R.id.tvNoResult);

        //应用菜单
        menuLayout = (LinearLayout) findViewById(R.id.llMenu);
        menuListView = (MyListView) findViewById(R.id.lvMenu);
        //应用菜单更多
        moreMenuView = (TextView) findViewById(R.id.tvMoreMenu);
        menuDivider = findViewById(R.id.vMenuLine);

        //基金
        fundLayout = (LinearLayout) findViewById(R.id.llFund);
        fundListView = (MyListView) findViewById(R.id.lvFund);
        moreFundView = (TextView) findViewById(R.id.tvMoreFund);
        fundDivider = findViewById(R.id.vFundLine);

        //理财
        manageMoneyLayout = (LinearLayout) findViewById(R.id.llManageMoney);
        manageMoneyListView = (MyListView) findViewById(R.id.lvManageMoney);
        //理财更多
        moreManageMoneyView = (TextView) findViewById(R.id.tvMoreManageMoney);
        manageMoneyDivider = findViewById(R.id.vManageMoneyLine);
    }

    /**
     * Wires the text watcher and click listener, then schedules focus and the keyboard; the
     * hot-menu and "more" views all share this activity's onClick.
     */
    @Override
    protected void initData() {
        searchEditText.addTextChangedListener(this);
        cancelView.setOnClickListener(this);
        hotMenuView1.setOnClickListener(this);
        hotMenuView2.setOnClickListener(this);
        hotMenuView3.setOnClickListener(this);
        hotMenuView4.setOnClickListener(this);
        moreMenuView.setOnClickListener(this);
        moreFundView.setOnClickListener(this);
        moreManageMoneyView.setOnClickListener(this);
        // Focus and the keyboard are deferred 100 ms through the edit text's message queue instead
        // of being set inline in initData.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                showKeyboard();
            }
        }, 100);

        //点击搜索，隐藏软键盘
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action hides the keyboard; results already update on every text
                // change, so the action starts no search.
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                // Returns true for every action id, so the editor action is always consumed here.
                return true;
            }
        });
    }

    /**
     * Hot menus load first. Each result list then gets its adapter together with a row-click
     * listener field; those fields are instance initialisers and already hold their objects at
     * this point.
     */
    @Override
    protected void initListener() {

        loadHotMenus();

        menuAdapter = new MenuSearchAdapter(activity, menuItemClickListener);
        menuListView.setAdapter(menuAdapter);

        fundAdapter = new FundSearchAdapter(activity, fundItemClickListener);
        fundListView.setAdapter(fundAdapter);

        manageMoneyAdapter = new ManageMoneySearchAdapter(activity, manageMoneyItemClickListener);
        manageMoneyListView.setAdapter(manageMoneyAdapter);
    }

    @Override
    public void onClick(View v) {
        // Every branch except cancel uses the same throttle: a tap less than 1000 ms after the
        // previous throttled tap only moves lastClickTime8 forward. With taps at t, t+600 and
        // t+1200, only the first runs, because each ignored tap restarts the window.
        switch (v.getId()) {
            //取消
            case R.id.tvMenuSearchCancel:
                // Cancel is not throttled and closes the screen at once.
                finish();
                break;
            // 热门搜索1
            case R.id.tvHotMenu1:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    // get(0) is reached only when slot 1 is visible, and loadHotMenus makes it
                    // visible only when hotMenus has at least one entry; the same holds for slots
                    // 2 to 4 below.
                    if(hotMenus.get(0) != null){
                        openMenu(hotMenus.get(0));
                    }
                }
                break;
            // 热门搜索2
            case R.id.tvHotMenu2:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    if(hotMenus.get(1) != null){
                        openMenu(hotMenus.get(1));
                    }
                }
                break;
            // 热门搜索3
            case R.id.tvHotMenu3:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    if(hotMenus.get(2) != null){
                        openMenu(hotMenus.get(2));
                    }
                }
                break;
            // 热门搜索4
            case R.id.tvHotMenu4:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    if(hotMenus.get(3) != null){
                        openMenu(hotMenus.get(3));
                    }
                }
                break;
            // 应用菜单更多
            case R.id.tvMoreMenu:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    Bundle bundle = new Bundle();
                    // The trimmed keyword goes to AllMenuActivity under KEY_WORD, and this screen
                    // closes.
                    bundle.putString("KEY_WORD", searchEditText.getText().toString().trim());
                    Intent intent = new Intent(activity,AllMenuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            // 基金更多
            case R.id.tvMoreFund:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    // The network is checked before the web view opens; on failure a dialog
                    // appears, the return leaves the method and the screen stays open.
                    if (!NetworkChecker.isNetworkConnected(MenuSearchActivity.this, MenuSearchActivity.this, true)) {
                        showMessageDialog("网络异常，请检查网络连接");
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // Uri.encode keeps the keyword a single query value, so "a b&c" is sent as
                    // "a%20b%26c".
                    bundle.putString("URL", "page/fund/fund_market/fundMarket.html?FUNC_KEY=" +  Uri.encode(searchEditText.getText().toString().trim()));
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            // 理财更多
            case R.id.tvMoreManageMoney:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime8 < 1000) {
                    lastClickTime8 = currentClickTime;
                } else {
                    lastClickTime8 = currentClickTime;
                    if (!NetworkChecker.isNetworkConnected(MenuSearchActivity.this, MenuSearchActivity.this, true)) {
                        showMessageDialog("网络异常，请检查网络连接");
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // Same flow as the fund "more" branch, with the encoded keyword sent as
                    // PRODUCT_NAME to the products page.
                    bundle.putString("URL", "page/financial/financial_products/financial_products.html?PRODUCT_NAME=" + Uri.encode(searchEditText.getText().toString().trim()));
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        // The base setup runs first. The three branches below are tried in order, the permission
        // check before e.d(), and only when both fail is the default status bar colour resource
        // passed.
        super.initStatusBar();
        if(SessionManager.getInstance().hasPermission(activity)){
            immersionBar.a().a(false).b();
        }else if(e.d()){
            immersionBar.a().a(true).b();
        }else{
            immersionBar.a(R.color.default_status_bar).b();
        }

        // Applied after whichever branch ran, with titleLayout as the argument.
        immersionBar.a(titleLayout).b();
    }

    // 跳转到菜单前判断登录条件，特殊处理
    public void openMenu(DynamicMenuVo menu) {
        //点击跳转企业网银
        if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999900")) {
            // openMenu tests in this order: four fixed menu ids, then funcDoWay null, "N" and "H".
            // A menu with any other funcDoWay, or "H" with an empty URL, matches nothing and the
            // tap has no effect. Each id test checks for an empty id before calling equals.
            Intent intent = new Intent(activity, EnterpriseActivity.class);
            startActivity(intent);
            finish();
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999901")) {
            //点击跳转特卖
            Intent intent = new Intent(activity, SaleActivity.class);
            startActivity(intent);
            finish();
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999902")) {
            //点击跳转新特卖
            Intent intent = new Intent(activity, NewSaleActivity.class);
            startActivity(intent);
            finish();
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999903")) {
            //扫一扫跳转前判断相机权限
            // SDK>=23 Android6.0则获取权限,SDK<23 android6.0则判断是否允许权限，否则弹窗
            if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                // Below API 23 the camera is probed through DeviceInfo.isCameraUsable and a dialog
                // appears if it is unusable; from API 23 the runtime CAMERA permission is checked
                // and requested instead. The scanner opens only when neither check blocks it.
                showMessageDialog("请您先开启相机权限");
            } else if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(new String[]{"android.permission.CAMERA"})) {
                requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
            } else {
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                intent.putExtras(bundle);
                // This branch does not finish the screen; the scanner's outcome is handled in
                // onActivityResult, mostly by result code.
                startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
            }
        } else if (menu.getFuncDoWay() == null) {
            // With a null funcDoWay, only a non-empty URL leads anywhere; an empty URL leaves the
            // tap with no effect.
            if (!StringUtils2.isEmpty(menu.getMenuUrl())) {
                Intent intent = new Intent(MenuSearchActivity.this, WebViewActivity.class);
                //标题和url
                Bundle bundle = new Bundle();
                // Without auto login, a menu that needs login goes to the fixed equipment_pinless2
                // page in two cases: the session is not initialised, or BIND_STATUS is non-empty
                // and equals "0". In both cases only the URL is set, with no menu name,
                // description or id.
                if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y") &&
                        !SessionManager.getInstance().isInitialized()) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) &&
                        "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else {
                    bundle.putString("MENU_NAME", menu.getMenuName());
                    bundle.putString("MENU_DESC", menu.getMenuDesc());
                    bundle.putString("MENU_ID", menu.getMenuId());
                    // One specific menu name gets "?isFirstTime=true" appended to its trimmed URL;
                    // every other menu passes its trimmed URL unchanged.
                    if (menu.getMenuName() != null && menu.getMenuName().equals("云闪付")) {
                        bundle.putString("URL", menu.getMenuUrl().trim() + "?isFirstTime=true");
                    } else {
                        bundle.putString("URL", menu.getMenuUrl().trim());
                    }
                }
                //url以HTTP开头,并且不含外层应用地址
                if (menu.getMenuUrl().startsWith("http") && !menu.getMenuUrl().startsWith(PathConfig.getExternalDir())
                        && !menu.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                    //通过跳转Url参数判断标题是否需要显示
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
                // The blacklist check uses the menu URL even when the bundle already holds the
                // equipment_pinless2 page; a blocked URL shows a warning and keeps this screen
                // open.
                if (DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                    DialogHelper.showWarning(this, "您没有访问权限！");
                } else {
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (menu.getFuncDoWay().equals("N")) {// 页面跳转N
            // A parent menu opens SubMenuActivity with itself serialised under keyParentMenu and
            // menu type "109"; a leaf goes through the login checks in checkLoginBeforeMenu.
            if (menu.getHasChild().equals("Y")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyParentMenu", menu);
                bundle.putString("MENU_TYPE", "109");
                Intent subMenuIntent = new Intent(this, SubMenuActivity.class);
                subMenuIntent.putExtras(bundle);
                startActivity(subMenuIntent);
                finish();
            } else {
                checkLoginBeforeMenu(menu);
            }
        } else if (menu.getFuncDoWay().equals("H") && !StringUtils2.isEmpty(menu.getMenuUrl())) {
            Bundle bundle = new Bundle();
            // Unlike the null branch, "H" first sends a user without a valid session to
            // LoginActivity, storing the menu with setDynamicMenu before this screen closes.
            if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                SessionManager.getInstance().setDynamicMenu(menu);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {

                // Two menu names skip the network check; every other "H" menu stops with a dialog
                // when offline, and the screen stays open.
                if (!(menu.getMenuName().equals("短信服务") || menu.getMenuName().equals("联系我们"))) {// 网络环境是否可用
                    if (!NetworkChecker.isNetworkConnected(this, this, true)) {
                        showMessageDialog("网络异常，请检查网络连接");
                        return;
                    }
                }
                // Same equipment_pinless2 redirect rules and URL suffix rule as the null-funcDoWay
                // branch.
                if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") &&
                        !SessionManager.getInstance().isInitialized()) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) &&
                        "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                } else {
                    bundle.putString("MENU_NAME", menu.getMenuName());
                    bundle.putString("MENU_DESC", menu.getMenuDesc());
                    bundle.putString("MENU_ID", menu.getMenuId());
                    if (menu.getMenuName().equals("云闪付")) {
                        bundle.putString("URL", menu.getMenuUrl().trim() + "?isFirstTime=true");
                    } else {
                        bundle.putString("URL", menu.getMenuUrl().trim());
                    }
                }

                //判断是否黑名单
                if ( !DialogHelper.isBlacklisted(menu.getMenuUrl().trim())){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    //url以HTTP开头,并且不含外层应用地址
                    if (menu.getMenuUrl().startsWith("http") && !menu.getMenuUrl().startsWith(PathConfig.getExternalDir())
                            && !menu.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                        //通过跳转Url参数判断标题是否需要显示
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
                    finish();
                }else {
                    DialogHelper.showWarning(this,"您没有访问权限！");
                }


            }
        }

    }

    // 原生菜单跳转前判断登录条件
    protected void checkLoginBeforeMenu(DynamicMenuVo menu) {
        // The checks run in order and the first match wins: login needed without a valid session,
        // then the two equipment_pinless2 cases, which both require no auto login. Only a menu
        // that passes all of them reaches openNativeMenu.
        Bundle bundle = new Bundle();
        // Stores the menu in SessionManager before opening LoginActivity, then closes this screen.
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(menu);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                && !SessionManager.getInstance().isInitialized()) {
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            openNativeMenu(menu);
        }
    }

    // 按菜单名称打开原生页面
    private void openNativeMenu(DynamicMenuVo menu) {
        Bundle bundle = new Bundle();
        // Repeats the session check from checkLoginBeforeMenu before testing the network; a
        // network failure shows a dialog and nothing else.
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(menu);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (!NetworkChecker.isNetworkConnected(this, this, true)) {
            showMessageDialog("网络异常，请检查网络连接");
        } else {
            if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                    && !SessionManager.getInstance().isInitialized()) {
                // Same equipment_pinless2 rules as checkLoginBeforeMenu, applied here after the
                // network check has passed.
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                    && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            //判断是否黑名单
            if (!DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                // Menus are matched by exact name: two names open WebViewActivity with the
                // untrimmed menu URL, and one opens CalendarActivity.
                if (menu.getMenuName().equals("邮乐商城")) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    bundle.putString("URL", menu.getMenuUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (menu.getMenuName().equals("个人日历")) {
                    startActivity(new Intent(this, CalendarActivity.class));
                } else if (menu.getMenuName().equals("邮乐特卖")) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    bundle.putString("URL", menu.getMenuUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
            } else {
                // A blacklisted URL shows a warning and keeps this screen open.
                DialogHelper.showWarning(this, "您没有访问权限！");
            }
        }
    }

    @Override
    protected void onMessageReceived(String broadCastMessage) {
        // Passes the broadcast text and the focused view to ScreenShotManager; getCurrentFocus
        // returns null when nothing has focus.
        ScreenShotManager.getInstance().onScreenShot(activity,getCurrentFocus(),broadCastMessage);
    }


    /**
     * Left empty; only afterTextChanged acts on input.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The keyword is trimmed, so leading and trailing spaces never change what is searched.
        String keyword = editable.toString().trim();
        // Clearing the box restores the hot-search block, hides every section and resets
        // lastKeyword, so retyping the previous word searches again: "abc", cleared, then "abc"
        // runs three new searches.
        if (StringUtils2.isEmpty(keyword)) {
            //搜索框为空时
            hotSearchLayout.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            fundLayout.setVisibility(View.GONE);
            manageMoneyLayout.setVisibility(View.GONE);
            lastKeyword = "";
        }else if (!lastKeyword.equals(keyword)) {
            // For a new keyword, the three flags go back to "" before any search runs. The menu
            // search finishes at once, while fund and product replies arrive later, and the ""
            // flags keep the no-result hint hidden until both have answered.
            lastKeyword = keyword;
            hotSearchLayout.setVisibility(View.GONE);
            menuHasResult = "";
            fundHasResult = "";
            manageMoneyHasResult = "";
            searchMenus(keyword);
            searchFunds(keyword);
            searchManageMoney(keyword);
        }
    }

    /**
     * Row taps go through the shared throttle; an allowed tap takes the same openMenu route as a
     * hot-menu slot.
     */
    private MenuSearchAdapter.OnMenuClickListener menuItemClickListener = new MenuSearchAdapter.OnMenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menu) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime8 < 1000) {
                lastClickTime8 = currentClickTime;
            } else {
                lastClickTime8 = currentClickTime;
                openMenu(menu);
            }
        }
    };

    /**
     * Fund rows are throttled and need a network. The fund market page gets JJDM, JJZT and
     * FUNC_TYPE unencoded plus FUNC_FLAG=1, and this screen closes.
     */
    private FundSearchAdapter.SearchResultClickListener fundItemClickListener = new FundSearchAdapter.SearchResultClickListener() {
        @Override
        public void onClick(FundQueryVo fundQueryVo) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime8 < 1000) {
                lastClickTime8 = currentClickTime;
            } else {
                lastClickTime8 = currentClickTime;
                // 网络环境是否可用
                if (!NetworkChecker.isNetworkConnected(MenuSearchActivity.this, MenuSearchActivity.this, true)) {
                    showMessageDialog("网络异常，请检查网络连接");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("URL", "page/fund/fund_market/fundMarket.html?JJDM=" + fundQueryVo.getJJDM()
                        + "&JJZT=" + fundQueryVo.getJJZT() + "&FUNC_TYPE=" + fundQueryVo.getFUNC_TYPE() + "&FUNC_FLAG=1");
                Intent intent = new Intent(MenuSearchActivity.this.activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                MenuSearchActivity.this.finish();
            }
        }
    };

    /**
     * Only PRODUCT_NAME is passed through Uri.encode; PRODUCT_ID and PRODUCT_TYPE go into the
     * query as they are.
     */
    private ManageMoneySearchAdapter.OnResultClickListener manageMoneyItemClickListener = new ManageMoneySearchAdapter.OnResultClickListener() {
        @Override
        public void onClick(ManageMoneyQueryVo manageMoneyQueryVo) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime8 < 1000) {
                lastClickTime8 = currentClickTime;
            } else {
                lastClickTime8 = currentClickTime;
                // 网络环境是否可用
                if (!NetworkChecker.isNetworkConnected(MenuSearchActivity.this, MenuSearchActivity.this, true)) {
                    showMessageDialog("网络异常，请检查网络连接");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("URL", "page/financial/financial_products/financial_products.html?PRODUCT_ID=" + manageMoneyQueryVo.getPRODUCT_ID()
                        + "&PRODUCT_NAME=" + Uri.encode(manageMoneyQueryVo.getPRODUCT_NAME()) + "&PRODUCT_TYPE=" + manageMoneyQueryVo.getPRODUCT_TYPE());
                Intent intent = new Intent(MenuSearchActivity.this.activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                MenuSearchActivity.this.finish();
            }
        }
    };

    /**
     * 根据输入内容搜索菜单
     * @param keyword
     */
    private void searchMenus(String keyword){
        // Local lookup in menu type "109"; it uses no network, so results appear on the same text
        // change.
        List<DynamicMenuVo> menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByKeywordNoMore(keyword, "109");
        if (menuList != null && menuList.size() > 0) {
            menuHasResult = "true";
            noResultView.setVisibility(View.GONE);
            // 显示更多
            if (menuList.size() > 5) {
                moreMenuView.setVisibility(View.VISIBLE);
                menuDivider.setVisibility(View.VISIBLE);
                menuList = menuList.subList(0, 5);
            } else {
                moreMenuView.setVisibility(View.GONE);
                menuDivider.setVisibility(View.GONE);
            }

            menuLayout.setVisibility(View.VISIBLE);
            menuAdapter.setKeyword(keyword);
            menuAdapter.changeItems(menuList);
        } else {
            // An empty or null list marks the section "false" and rechecks the hint; the adapter
            // keeps its old items but the section stays hidden.
            menuLayout.setVisibility(View.GONE);
            menuHasResult = "false";

            updateNoResultVisibility(keyword);
        }
    }

    /**
     * 根据输入内容搜索基金
     * @param keyword
     */
    private void searchFunds(final String keyword){
        // afterTextChanged never passes an empty keyword, but an empty one here marks the section
        // "false" without sending a request.
        if (StringUtils2.isEmpty(keyword)) {
            fundLayout.setVisibility(View.GONE);
            fundHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        // Keywords longer than ten characters are not sent. An 11-character entry hides the
        // section and marks it "false", so with no menu hits either, the no-result hint shows as
        // soon as the product search makes the same check.
        if (keyword.length() > 10) {// 超过10个字符
            fundLayout.setVisibility(View.GONE);
            fundHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        // The request names the fund query service, carries the keyword as FUNC_KEY and posts to
        // the internal channel path.
        ServiceRequest serviceRequest = new ServiceRequest("fundMarketService/queryFundListJJ");
        serviceRequest.put("FUNC_KEY", keyword);
        // A fresh key from CryptoUtil is given both to the response handler and to requestTagged.
        final String requestKey = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), serviceRequest,
                new JsonResponseHandler<FundQueryList>(FundQueryList.class, requestKey) {
                    @Override
                    public void onFailure(int code, String message) {
                        // A failure for an outdated keyword is ignored, so it cannot hide results
                        // already shown for the current text.
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        fundLayout.setVisibility(View.GONE);
                        fundHasResult = "false";
                        updateNoResultVisibility(keyword);
                    }

                    @Override
                    public void onSuccess(FundQueryList t) {
                        List<FundQueryVo> fundList = t.getDataList();
                        String FUNC_KEY = t.getFUNC_KEY();

                        // 输入内容已变化时丢弃该结果
                        if (!searchEditText.getText().toString().trim().equals(FUNC_KEY)) {
                            return;
                        }

                        if (fundList != null && fundList.size() > 0) {
                            fundHasResult = "true";
                            noResultView.setVisibility(View.GONE);
                            // 显示更多
                            if (fundList.size() >= 5) {
                                moreFundView.setVisibility(View.VISIBLE);
                                fundDivider.setVisibility(View.VISIBLE);
                                fundList = fundList.subList(0, 5);
                            } else {
                                moreFundView.setVisibility(View.GONE);
                                fundDivider.setVisibility(View.GONE);
                            }

                            fundLayout.setVisibility(View.VISIBLE);
                            fundAdapter.setKeyword(keyword);
                            fundAdapter.changeItems(fundList);
                        } else {
                            fundLayout.setVisibility(View.GONE);
                            fundHasResult = "false";

                            updateNoResultVisibility(keyword);
                        }
                    }
                }, requestKey);
    }

    /**
     * 根据输入内容搜索理财
     * @param keyword
     */
    private void searchManageMoney(final String keyword){
        if (StringUtils2.isEmpty(keyword)) {
            manageMoneyLayout.setVisibility(View.GONE);
            manageMoneyHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        if (keyword.length() > 10) {// 超过10个字符
            manageMoneyLayout.setVisibility(View.GONE);
            manageMoneyHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        // Mirrors searchFunds, using the product service and PRODUCT_NAME as the key.
        ServiceRequest serviceRequest = new ServiceRequest("financialService/queryFinanceListLC");
        serviceRequest.put("PRODUCT_NAME", keyword);
        final String requestKey = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), serviceRequest,
                new JsonResponseHandler<ManageMoneyQueryList>(ManageMoneyQueryList.class, requestKey) {
                    @Override
                    public void onFailure(int code, String message) {
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        manageMoneyLayout.setVisibility(View.GONE);
                        manageMoneyHasResult = "false";
                        updateNoResultVisibility(keyword);
                    }

                    @Override
                    public void onSuccess(ManageMoneyQueryList t) {
                        List<ManageMoneyQueryVo> manageMonerList = t.getList();
                        String PRODUCT_NAME = t.getPRODUCT_NAME();

                        // 输入内容已变化时丢弃该结果
                        if (!searchEditText.getText().toString().trim().equals(PRODUCT_NAME)) {
                            return;
                        }

                        if (manageMonerList != null && manageMonerList.size() > 0) {
                            manageMoneyHasResult = "true";
                            noResultView.setVisibility(View.GONE);
                            // 显示更多
                            if (manageMonerList.size() >= 5) {
                                moreManageMoneyView.setVisibility(View.VISIBLE);
                                manageMoneyDivider.setVisibility(View.VISIBLE);
                                manageMonerList = manageMonerList.subList(0, 5);
                            } else {
                                moreManageMoneyView.setVisibility(View.GONE);
                                manageMoneyDivider.setVisibility(View.GONE);
                            }

                            manageMoneyLayout.setVisibility(View.VISIBLE);
                            manageMoneyAdapter.setKeyword(keyword);
                            manageMoneyAdapter.changeItems(manageMonerList);
                        } else {
                            manageMoneyLayout.setVisibility(View.GONE);
                            manageMoneyHasResult = "false";

                            updateNoResultVisibility(keyword);
                        }
                    }
                }, requestKey);
    }

    /**
     * 更新“没有搜索结果”提示框显示
     * @param keyword
     */
    private void updateNoResultVisibility(String keyword){
        // The hint is only touched while the keyword still equals the box text.
        if (keyword.equals(searchEditText.getText().toString().trim())) {
            // Any flag still "" or "true" hides the hint; with menus "false", funds "false" and
            // products "", it stays hidden until the product reply sets "false".
            if (menuHasResult.equals("false") && fundHasResult.equals("false")
                    && manageMoneyHasResult.equals("false")) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示弹出对话框
     */
    private void showMessageDialog(String str){
        // One dialog instance is reused; the title, text and button are set again on every call,
        // so the newest message replaces the previous one.
        if (null == messageDialog) {
            messageDialog = new MessageDialog2(activity);
        }

        messageDialog.setTitleText("温馨提示");
        messageDialog.setContentText(str);
        messageDialog.setButtonText("确 定");
        messageDialog.show();
        // The confirm listener is attached after show() and only dismisses the dialog.
        messageDialog.setOnConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    // 跳转到登陆页面
    public void navigateToLoginIfNeeded() {
        // Does nothing when the session is valid, and it never closes this screen, so each caller
        // decides whether to finish.
        if (!SessionManager.getInstance().isSessionValid()) {
            Intent intent;
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tested in order: the permission request code first, then result codes 45,
        // 46 and 47, then RESULT_OK with a non-empty scan_result. Any other combination does
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from the permission screen reopens the scanner, and this screen
        // stays open to receive its result.
        if (requestCode == AppConfig.REQUEST_CODE_2048) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
            } else {
                showMessageDialog("请您先开启相机权限");
            }
        } else if (resultCode == 45) {
            //二维码首页-收款
            if (SessionManager.getInstance().isSessionValid()) {
                // Result code 45 builds a menu for the fixed myBUSCard page with funcDoWay "H" and
                // login required. A valid session opens it directly; otherwise it is stored with
                // setDynamicMenu before the login screen opens. The screen closes in both cases.
                Intent intent = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                DynamicMenuVo menu = new DynamicMenuVo();
                menu.setMenuName("二维码收款");
                menu.setFuncDoWay("H");
                menu.setIsNeedLogin("Y");
                menu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                bundle.putString("URL", menu.getMenuUrl().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                DynamicMenuVo menu = new DynamicMenuVo();
                menu.setMenuName("二维码收款");
                menu.setFuncDoWay("H");
                menu.setIsNeedLogin("Y");
                menu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                SessionManager.getInstance().setDynamicMenu(menu);
                navigateToLoginIfNeeded();
            }
            finish();
        } else if (resultCode == 46) {
            // Codes 46 and 47 share the tap throttle, look up a fixed menu id in type "109" and
            // pass it to openMenu; a throttled repeat leaves this screen open.
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime8 < 1000) {
                lastClickTime8 = currentClickTime;
            } else {
                lastClickTime8 = currentClickTime;
                openMenu(DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById("4102",
                        "109"));
                finish();
            }
        } else if (resultCode == 47) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime8 < 1000) {
                lastClickTime8 = currentClickTime;
            } else {
                lastClickTime8 = currentClickTime;
                openMenu(DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById("3401",
                        "109"));
                finish();
            }
        } else if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            // Extras read from the scanner are the target URL, the login requirement, the back
            // type and a success flag.
            Bundle bundle = new Bundle();
            // 需要跳转的URL
            String scanUrl = data.getStringExtra("scan_url");
            // 是否需要登录
            String scanLogin = data.getStringExtra("scan_login");
            // 返回类型
            String scanBack = data.getStringExtra("scan_back");
            //是否可跳转
            String scanSuc = data.getStringExtra("scan_suc");

            // An empty scan URL, an unknown scan_login value or a scan_suc other than "1" or "0"
            // all end in the same unsupported-code dialog.
            if (!StringUtils2.isEmpty(scanUrl)) {
                //判断是否黑名单
                if (DialogHelper.isBlacklisted(scanUrl.trim())) {
                    DialogHelper.showWarning(this, "您没有访问权限！");
                    return;
                }
                // BACK_TYPE is added with "?" when the URL ends in ".html" or has no "?", and with "&&"
                // otherwise. With back type "1", "a.html" becomes "a.html?BACK_TYPE=1" and
                // "a.html?x=2" becomes "a.html?x=2&&BACK_TYPE=1".
                if (!StringUtils2.isEmpty(scanBack)) {
                    if (scanUrl.endsWith(".html") || !scanUrl.contains("?")) {
                        scanUrl = scanUrl + "?BACK_TYPE=" + scanBack;
                    } else {
                        scanUrl = scanUrl + "&&BACK_TYPE=" + scanBack;
                    }
                }

                //url以HTTP开头,并且不含外层应用地址
                if (scanUrl.startsWith("http") && !scanUrl.startsWith(PathConfig.getExternalDir())
                        && !scanUrl.startsWith(PathConfig.getInternalDir())) {
                    //通过跳转Url参数判断标题是否需要显示
                    if (scanUrl.contains("psbc_title=true")) {
                        // Same external-URL title rule as openMenu, applied to the URL after
                        // BACK_TYPE is appended, but without the UserLog call.
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (scanUrl.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }

                // "N" opens the URL without any session check, while "Y" needs a valid session.
                // Unlike the menu paths, none of these branches finishes this screen.
                if (scanLogin.equals("N")) {
                    //不需要登录
                    bundle.putString("URL", scanUrl);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (scanLogin.equals("Y")) {
                    //需要登陆的二维码
                    if (scanSuc.equals("1")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scanUrl);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            navigateToLoginIfNeeded();
                        }
                    } else if (scanSuc.equals("0")) {
                        // For "0" without a session, the scan URL is also stored as a menu in
                        // SessionManager right after login is started; for "1" it is not stored.
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scanUrl);
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            navigateToLoginIfNeeded();
                            DynamicMenuVo menuVo = new DynamicMenuVo();
                            menuVo.setMenuUrl(scanUrl);
                            SessionManager.getInstance().setDynamicMenu(menuVo);
                        }
                    } else {
                        showMessageDialog("不支持此类型二维码图片扫描");
                    }
                } else {
                    showMessageDialog("不支持此类型二维码图片扫描");
                }
            } else {
                showMessageDialog("不支持此类型二维码图片扫描");
            }
        }
    }

    /**
     * 加载热门菜单
     */
    private void loadHotMenus() {
        // Hot menu ids come from SecurePrefs as a JSON array; the "[]" default makes a missing
        // entry parse to an empty list.
        String hotMenuJson = SecurePrefs.getPrefString("HOT_MENU_LIST", "[]");
        // The anonymous TypeToken subclass keeps the List<HotMenuVo> element type at runtime,
        // which a plain List.class would lose.
        List<HotMenuVo> hotMenuList = new Gson().fromJson(hotMenuJson, new TypeToken<List<HotMenuVo>>(){}.getType());
        // Cleared first, so a reload replaces the slots instead of appending to them.
        hotMenus.clear();

        if (hotMenuList != null && hotMenuList.size() > 0) {
            for (HotMenuVo hotMenuVo : hotMenuList) {
                // Each stored id is resolved in menu type "109". Unknown ids are skipped and the
                // loop stops at four hits, so stored ids A, B, C, D, E with B unknown give A, C, D
                // and E.
                DynamicMenuVo menu = DynamicMenuManage.sharedDynamicMenuManage(activity)
                        .getMenuById(hotMenuVo.getMENU_ID(), "109");
                if (menu != null) {
                    hotMenus.add(menu);

                    if (hotMenus.size() >= 4) {
                        break;
                    }
                }
            }
        }

        // Slot k shows the name at index k-1 only when the list has that index, and every later
        // slot is hidden; onClick relies on this before it calls get.
        switch (hotMenus.size()) {
            case 0:
                hotMenuView1.setVisibility(View.GONE);
                hotMenuView2.setVisibility(View.GONE);
                hotMenuView3.setVisibility(View.GONE);
                hotMenuView4.setVisibility(View.GONE);
                break;
            case 1:
                hotMenuView1.setVisibility(View.VISIBLE);
                hotMenuView1.setText(hotMenus.get(0).getMenuName());
                hotMenuView2.setVisibility(View.GONE);
                hotMenuView3.setVisibility(View.GONE);
                hotMenuView4.setVisibility(View.GONE);
                break;
            case 2:
                hotMenuView1.setVisibility(View.VISIBLE);
                hotMenuView1.setText(hotMenus.get(0).getMenuName());
                hotMenuView2.setVisibility(View.VISIBLE);
                hotMenuView2.setText(hotMenus.get(1).getMenuName());
                hotMenuView3.setVisibility(View.GONE);
                hotMenuView4.setVisibility(View.GONE);
                break;
            case 3:
                hotMenuView1.setVisibility(View.VISIBLE);
                hotMenuView1.setText(hotMenus.get(0).getMenuName());
                hotMenuView2.setVisibility(View.VISIBLE);
                hotMenuView2.setText(hotMenus.get(1).getMenuName());
                hotMenuView3.setVisibility(View.VISIBLE);
                hotMenuView3.setText(hotMenus.get(2).getMenuName());
                hotMenuView4.setVisibility(View.GONE);
                break;
            case 4:
                hotMenuView1.setVisibility(View.VISIBLE);
                hotMenuView1.setText(hotMenus.get(0).getMenuName());
                hotMenuView2.setVisibility(View.VISIBLE);
                hotMenuView2.setText(hotMenus.get(1).getMenuName());
                hotMenuView3.setVisibility(View.VISIBLE);
                hotMenuView3.setText(hotMenus.get(2).getMenuName());
                hotMenuView4.setVisibility(View.VISIBLE);
                hotMenuView4.setText(hotMenus.get(3).getMenuName());
                break;
        }
    }

    /**
     * 弹出键盘
     */
    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called from the delayed runnable in initData, after focus has been requested on the box.
        imm.showSoftInput(searchEditText, 0);
    }
}
