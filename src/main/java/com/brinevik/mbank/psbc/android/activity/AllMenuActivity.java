/*
 * Shows every menu category as a four-column grid, offers a keyword search over the same menus,
 * and sends a tapped menu to a native screen, a sub-menu, the QR scanner or a web page. initView
 * binds the views and grid layout managers, initData wires the title bar and search box, and
 * initListener loads each category from DynamicMenuManage with menu type "109" and attaches
 * adapters that all share one click listener. A tap passes a one-second debounce and reaches
 * openMenu, which records it as recently used and then dispatches first by menu id and then by
 * funcDoWay. Menus that need a login while the session is invalid are cached in SessionManager,
 * and onResume replays the cached menu through openPendingMenu once the session is valid. The
 * clickTime and lastClickTime2 fields form one debounce shared by the grids, the edit button, the
 * service icon and two scan results, so a tap on any of them blocks the others for a second.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.config.AppConstants;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.adapter.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.service.PathConfig;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 *
 */
public class AllMenuActivity extends YTBaseActivity implements TextWatcher {

    // 标题布局
    private LinearLayout titleBar;//标题栏
    /**
     * Tapping this layout finishes the activity; the listener is set in initData.
     */
    private RelativeLayout backLayout;
    /**
     * Every text change runs afterTextChanged, which swaps the category grids for search results;
     * initListener may prefill it from the KEY_WORD extra.
     */
    private EditText searchEditText;
    private ImageView backIcon;
    /**
     * Opens AddMenuActivity after the shared debounce; it is hidden only when the launching intent
     * sets IS_EDIT_ENABLE to false.
     */
    private TextView editButton;
    /**
     * Opens the online-service web page; its icon and the title colors switch to VIP resources
     * when SessionManager.hasPermission is true.
     */
    private ImageView onlineServiceIcon;

    // 功能菜单
    private LinearLayout menuLayout;
    /**
     * Each RecyclerView and adapter pair below renders one category list from the matching field
     * further down, and all of them use menuClickListener.
     */
    private RecyclerView specialRecyclerView;
    private MenuGridAdapter specialAdapter;
    private RecyclerView accountRecyclerView;
    private MenuGridAdapter accountAdapter;
    private RecyclerView transferRecyclerView;
    private MenuGridAdapter transferAdapter;
    private RecyclerView financialRecyclerView;
    private MenuGridAdapter financialAdapter;
    private RecyclerView crossBorderRecyclerView;
    private MenuGridAdapter crossBorderAdapter;
    private RecyclerView postalRecyclerView;
    private MenuGridAdapter postalAdapter;
    private RecyclerView loanRecyclerView;
    private MenuGridAdapter loanAdapter;
    /**
     * manageRecyclerView is the grid for investAdapter and investMenus (parent id "38"); the field
     * names differ but initView and initListener pair them.
     */
    private RecyclerView manageRecyclerView;
    private MenuGridAdapter investAdapter;
    private RecyclerView creditRecyclerView;
    private MenuGridAdapter creditAdapter;
    private RecyclerView lifeRecyclerView;
    private MenuGridAdapter lifeAdapter;

    // 搜索菜单
    private LinearLayout searchLayout;
    /**
     * The search grid's adapter starts with no list and is filled through updateMenus or emptied
     * through clearMenus in afterTextChanged.
     */
    private RecyclerView searchRecyclerView;
    private MenuGridAdapter searchAdapter;

    /**
     * Each list holds the menus whose parent id is the one passed to getMenuListByPid in
     * initListener: "23" special, "32" account, "33" transfer, "34" financial tools, "35"
     * cross-border, "36" postal, "37" loan and "38" invest.
     */
    private List<DynamicMenuVo> specialMenus = new ArrayList<>();
    private List<DynamicMenuVo> accountMenus = new ArrayList<>();
    private List<DynamicMenuVo> transferMenus = new ArrayList<>();
    private List<DynamicMenuVo> financialToolMenus = new ArrayList<>();
    private List<DynamicMenuVo> crossBorderMenus = new ArrayList<>();
    private List<DynamicMenuVo> postalMenus = new ArrayList<>();
    private List<DynamicMenuVo> loanMenus = new ArrayList<>();
    private List<DynamicMenuVo> investMenus = new ArrayList<>();
    /**
     * Holds parent ids "39" and "40" together; the "40" menus are appended after the "39" menus.
     */
    private List<DynamicMenuVo> creditCardMenus = new ArrayList<>();
    /**
     * Holds parent ids "41", "42" and "43" in that order, merged into the list returned for "41".
     */
    private List<DynamicMenuVo> lifeMenus = new ArrayList<>();

    /**
     * Time of the last accepted or ignored tap; a tap within 1000 ms of it is dropped and still
     * moves it forward. With taps at 10000, 10600 and 11200 ms, only the first goes through,
     * because each gap is 600 ms and every ignored tap restarts the window.
     */
    private long lastClickTime2 = 0;
    /**
     * Scratch timestamp written by each debounced handler just before it is compared with
     * lastClickTime2.
     */
    private long clickTime = 0;
    /**
     * Last trimmed keyword that was searched, so edits that leave the trimmed text unchanged, such
     * as adding a trailing space, do not query the menus again.
     */
    private String lastSearchKeyword = "";
    /**
     * Created on the first call to showTipDialog and reused after that, so at most one tip dialog
     * instance exists per activity.
     */
    private MessageDialog2 tipDialog = null;

    /**
     * The one listener shared by every grid adapter, including the search adapter, so all taps go
     * through the same debounce into openMenu.
     */
    private MenuGridAdapter.MenuClickListener menuClickListener = new MenuGridAdapter.MenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menuVo) {
            // Uses the fields shared with the edit button, service icon and scan results, so a tap
            // here is also dropped if one of those was handled less than a second before.
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime2 < 1000L) {
                lastClickTime2 = clickTime;
                return;
            } else {
                lastClickTime2 = clickTime;
            }
            // Reached only when at least 1000 ms have passed since the previous tap of any
            // debounced control.
            openMenu(menuVo);
        }
    };

    /**
     * @param dynamicMenuVo
     * 说明：附属菜单按名跳转
     */
    private void handleMenuClick(DynamicMenuVo dynamicMenuVo) {
        // Handles the last branch of openMenuOrLogin, so it runs only for native menus with no
        // children. This bundle is filled by whichever branch below launches a WebViewActivity.
        Bundle bundle = new Bundle();
        //菜单需要登录，但是session已失效 将选中菜单缓存跳登录页。
        if (dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            //缓存当前点击的菜单
            SessionManager.getInstance().setDynamicMenu(dynamicMenuVo);
            // The cached menu is read back in onResume through openPendingMenu, which opens it
            // once the session is valid again.
            startActivity(new Intent(this, LoginActivity.class));
        } else {//session未失效或菜单无需登录
            // 判断网络异常情况
            if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                // Returns without any navigation; the tip dialog is the only result when there is
                // no network.
                showTipDialog("网络异常，请检查网络连接");
                return;
            } else {
                //跳转免密绑定页面
                if (!SessionManager.getInstance().isAutoLogin() && dynamicMenuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                    // A menu needing login while auto-login is off and SessionManager is not
                    // initialized goes to the password-free binding page.
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!SessionManager.getInstance().isAutoLogin() && dynamicMenuVo.getIsNeedLogin().equals("Y")) {
                    //免密绑定流程状态不为空
                    if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()))
                        if ("0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                            // A bind status of exactly "0" also opens the binding page, and the
                            // method then continues to the URL check below instead of returning.
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                }
                // The URL is trimmed before the blacklist check, so surrounding spaces do not
                // change the result of isBlacklisted.
                String url = dynamicMenuVo.getMenuUrl().trim();
                boolean isBacklist = DialogHelper.isBlacklisted(url);
                if (!isBacklist) {
                    // Only these three menu names start a screen here; any other name on a
                    // non-blacklisted URL starts nothing in this method.
                    if (dynamicMenuVo.getMenuName().equals("邮乐商城")) {
                        Intent mallIntent = new Intent(activity, WebViewActivity.class);
                        bundle.putString("URL", dynamicMenuVo.getMenuUrl());
                        mallIntent.putExtras(bundle);
                        startActivity(mallIntent);
                    } else if (dynamicMenuVo.getMenuName().equals("个人日历")) {
                        // The calendar opens as a native screen and the menu URL is not used.
                        Intent intent = new Intent(activity, CalendarActivity.class);
                        startActivity(intent);
                    } else if (dynamicMenuVo.getMenuName().equals("邮乐特卖")) {
                        Intent mallIntent = new Intent(activity, WebViewActivity.class);
                        bundle.putString("URL", dynamicMenuVo.getMenuUrl());
                        mallIntent.putExtras(bundle);
                        startActivity(mallIntent);
                    }
                } else {
                    // 您没有访问权限
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                }
            }
        }
    }

    /**
     * Sets the title, message and button each time, so reusing the one dialog always shows the
     * latest text. The confirm listener is set after show and simply dismisses it.
     */
    private void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButton("确 定");
        tipDialog.show();
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Consumes the menu cached before a login redirect. It is cleared before openMenu so a later
     * resume cannot open it again; with nothing cached, the fingerprint prompt may be offered
     * instead.
     */
    private void openPendingMenu() {
        DynamicMenuVo pendingMenu = SessionManager.getInstance().getDynamicMenu();
        if (pendingMenu != null) {
            SessionManager.getInstance().setDynamicMenu(null);
            openMenu(pendingMenu);
        } else {
            showFingerprintGuide();
        }
    }

    private void showFingerprintGuide() {
        // Offers the prompt only when auto-login is off, the device is not rooted, fingerprint is
        // supported, the session is valid, the account check is false and the user flag is not yet
        // set.
        if (!SessionManager.getInstance().isAutoLogin() && !DeviceInfo.isRooted() && FingerprintChecker.isSupported(this.activity)
                && SessionManager.getInstance().isSessionValid() && !SessionManager.getInstance().isAccountActive(this.activity)
                && !SessionManager.getInstance().isUserFlagSet(this.activity)) {
            // The flag is saved before the dialog is shown, so the last condition above fails next
            // time whichever button the user picks.
            SessionManager.getInstance().saveUserFlag(this.activity, true);
            ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
            confirmDialog.setTitle("温馨提示");
            confirmDialog.setMessage(this.activity.getResources().getString(R.string.finger_check_password));
            confirmDialog.setButtons("取消", "去开启");
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    Bundle bundle = new Bundle();
                    // Confirming opens the fingerprint unlock web page; cancelling only closes the
                    // dialog.
                    bundle.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
                    Intent intent = new Intent(AllMenuActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            confirmDialog.show();
        }
    }

    public void openMenu(DynamicMenuVo menuVo) {
        // Recording happens first, so the menu counts as recently used even if a later branch
        // stops at a login, blacklist, permission or network check.
        DynamicMenuManage.sharedDynamicMenuManage(activity).addRecentUsedMenu(menuVo);

        // These four ids are checked before parent id and funcDoWay, so such menus open native
        // screens or the scanner whatever their other fields hold.
        if (!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("999900")) {
            startActivity(new Intent(activity, EnterpriseActivity.class));
        } else if (!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("999901")) {
            startActivity(new Intent(activity, SaleActivity.class));
        } else if (!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("999902")) {
            startActivity(new Intent(activity, NewSaleActivity.class));
        } else if (!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("999903")) {
            // Runtime permissions start at API 23, so on older devices the only check is whether
            // the camera can actually be used.
            if (Build.VERSION.SDK_INT < 23) {// 安卓6.0以下
                if (!DeviceInfo.isCameraUsable()) {// 未开启相机权限
                    showTipDialog("请您先开启相机权限");
                } else {// 已开启相机权限
                    Intent cameraIntent = new Intent(activity, CaptureActivity.class);
                    Bundle bundle=new Bundle();
                    // The scanner gets the app type under "appType", using the same
                    // SHARED_PREFS_NAME value that onResume copies into the preference prefix.
                    bundle.putString("appType",AppConfig.SHARED_PREFS_NAME);
                    cameraIntent.putExtras(bundle);
                    // The scan result comes back to onActivityResult, where RESULT_OK with a
                    // non-empty "scan_result" extra is parsed.
                    startActivityForResult(cameraIntent, AppConfig.REQUEST_CODE_291);
                }
            } else {// 安卓6.0及以上
                // When CAMERA is not granted, only the permission request is made here and the
                // scanner is not started in this call.
                if (!hasPermissions(new String[]{"android.permission.CAMERA"})) {// 未开启相机权限
                    // 请求相机权限
                    requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
                } else {// 已开启相机权限
                    Intent cameraIntent = new Intent(activity, CaptureActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("appType",AppConfig.SHARED_PREFS_NAME);
                    cameraIntent.putExtras(bundle);
                    startActivityForResult(cameraIntent, AppConfig.REQUEST_CODE_291);
                }
            }
        } else {
            // Maps the parent id to a category title stored as the home title, following the same
            // groups initListener merges: "39"/"40" give the credit card title, "41" to "43" the
            // life title, and "23" or any unknown id an empty title.
            if (menuVo.getParMenuId() != null) {
                String mParMenuId = menuVo.getParMenuId();
                String mMenuTitle = "";
                switch (mParMenuId) {
                    case "23":
                        mMenuTitle = "";
                        break;
                    case "32":
                        mMenuTitle = activity.getString(R.string.text_account);
                        break;
                    case "33":
                        mMenuTitle = activity.getString(R.string.text_transfer);
                        break;
                    case "34":
                        mMenuTitle = activity.getString(R.string.text_financial_tool);
                        break;
                    case "35":
                        mMenuTitle = activity.getString(R.string.text_cross_border_finance);
                        break;
                    case "36":
                        mMenuTitle = activity.getString(R.string.text_postal_service);
                        break;
                    case "37":
                        mMenuTitle = activity.getString(R.string.text_loan);
                        break;
                    case "38":
                        mMenuTitle = activity.getString(R.string.main_tab_invest_text);
                        break;
                    case "39":
                    case "40":
                        mMenuTitle = activity.getString(R.string.main_tab_credit_card_text);
                        break;
                    case "41":
                    case "42":
                    case "43":
                        mMenuTitle = activity.getString(R.string.main_tab_life_text);
                        break;
                    default:
                        break;
                }
                SessionManager.getInstance().setHomeTitle(mMenuTitle);
            } else {
                // A menu with no parent id clears any title left by an earlier menu.
                SessionManager.getInstance().setHomeTitle("");
            }
            // A null funcDoWay is handled as a web page; an empty URL means nothing is launched,
            // but the recent-use record and home title are already set.
            if (menuVo.getFuncDoWay() == null) {
                if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    //跳转免密绑定页面
                    if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin() != null && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin() != null && menuVo.getIsNeedLogin().equals("Y")
                            && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                            && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else {
                        bundle.putString("MENU_NAME", menuVo.getMenuName());
                        bundle.putString("MENU_DESC", menuVo.getMenuDesc());
                        bundle.putString("MENU_ID", menuVo.getMenuId());
                        // The menu named "云闪付" gets a first-time query parameter, so "a/b.html"
                        // becomes "a/b.html?isFirstTime=true"; every other name gets its trimmed
                        // URL unchanged.
                        if (menuVo.getMenuName() != null && menuVo.getMenuName().equals("云闪付")) {
                            bundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
                        } else {
                            bundle.putString("URL", menuVo.getMenuUrl().trim());
                        }
                    }
                    // Only http URLs outside both PathConfig directories are logged with event
                    // 100701 and uploaded at once. They also get IS_TITLE_SHOW from the title flag
                    // in the query string, which defaults to false when the flag is missing.
                    if (menuVo.getMenuUrl().startsWith("http") &&
                            !menuVo.getMenuUrl().startsWith(PathConfig.getExternalDir()) &&
                            !menuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                        UserLog.addLog(activity, 100701, "", 0, 0, menuVo.getMenuUrl());
                        UserLog.uploadLogs(activity);
                        if (menuVo.getMenuUrl().contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (menuVo.getMenuUrl().contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            // 没有这个参数时不显示标题
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // The check uses the menu URL even when the bundle points at the binding page,
                    // so a blacklisted menu shows the warning instead of the binding page.
                    if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
                        DialogHelper.showWarning(activity, "您没有访问权限！");
                    } else {
                        webIntent.putExtras(bundle);
                        startActivity(webIntent);
                    }
                }
            } else {
                // "N" means a native menu: with children it opens SubMenuActivity with the menu as
                // "keyParentMenu" and type "109", otherwise it goes through openMenuOrLogin. Any
                // funcDoWay other than "N" or "H" launches nothing.
                if (menuVo.getFuncDoWay().equals("N")) {// 非H5操作
                    if (menuVo.getHasChild().equals("Y")) {// 有子菜单
                        Intent intent = new Intent(this, SubMenuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("keyParentMenu", menuVo);
                        bundle.putString("MENU_TYPE", "109");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        openMenuOrLogin(menuVo);
                    }
                } else if (menuVo.getFuncDoWay().equals("H")) {// H5操作
                    // The "H" path matches the null-funcDoWay path but adds a login redirect and a
                    // network check first; an empty URL launches nothing.
                    if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
                        Bundle bundle = new Bundle();
                        //菜单需要登录，但是session已失效 将选中菜单缓存跳登录页。
                        if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                            //缓存当前点击的菜单
                            SessionManager.getInstance().setDynamicMenu(menuVo);
                            // The cached menu is replayed by openPendingMenu on a later resume
                            // with a valid session.
                            startActivity(new Intent(this, LoginActivity.class));
                        } else {//session未失效或菜单无需登录
                            // 判断网络异常情况
                            if (!menuVo.getMenuName().equals("短信服务") && !menuVo.getMenuName().equals("联系我们") && !NetworkChecker.isNetworkConnected(activity, activity, true)) {
                                showTipDialog("网络异常，请检查网络连接");
                                return;
                            } else {
                                //跳转免密绑定页面
                                if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                                } else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y")
                                        && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                                } else {
                                    bundle.putString("MENU_NAME", menuVo.getMenuName());
                                    bundle.putString("MENU_DESC", menuVo.getMenuDesc());
                                    bundle.putString("MENU_ID", menuVo.getMenuId());
                                    if (menuVo.getMenuName().equals("云闪付")) {
                                        bundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
                                    } else {
                                        bundle.putString("URL", menuVo.getMenuUrl().trim());
                                    }
                                }
                                // Unlike the null-funcDoWay path, the blacklist is checked before
                                // the intent is built, and the warning replaces the whole
                                // navigation.
                                String url = menuVo.getMenuUrl().trim();
                                boolean isBacklist = DialogHelper.isBlacklisted(url);
                                if (!isBacklist) {
                                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                                    if (menuVo.getMenuUrl().startsWith("http") &&
                                            !menuVo.getMenuUrl().startsWith(PathConfig.getExternalDir()) &&
                                            !menuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                                        UserLog.addLog(activity, 100701, "", 0, 0, menuVo.getMenuUrl());
                                        UserLog.uploadLogs(activity);
                                        if (menuVo.getMenuUrl().contains("psbc_title=true")) {
                                            bundle.putBoolean("IS_TITLE_SHOW", true);
                                        } else if (menuVo.getMenuUrl().contains("psbc_title=false")) {
                                            bundle.putBoolean("IS_TITLE_SHOW", false);
                                        } else {
                                            // 没有这个参数时不显示标题
                                            bundle.putBoolean("IS_TITLE_SHOW", false);
                                        }
                                    }
                                    webIntent.putExtras(bundle);
                                    startActivity(webIntent);
                                } else {
                                    // 您没有访问权限
                                    DialogHelper.showWarning(activity, "您没有访问权限！");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout holding the title bar, the category container llayoutMenu and the search
        // container llayoutMenuSearch that afterTextChanged toggles.
        return R.layout.activity_all_menu;
    }

    @Override
    protected void onMessageReceived(String message) {
        // Passes the received message, together with whichever view has focus now, to the
        // screenshot manager.
        ScreenShotManager.getInstance().captureFocusedView(activity, getCurrentFocus(), message);
    }

    @Override
    protected void initView() {
        titleBar = (LinearLayout) findViewById(R.id.llTitle);
        backLayout = (RelativeLayout) findViewById(R.id.rlayoutBack);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        editButton = (TextView) findViewById(R.id.tvEdit);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivService);

        // VIP信息
        if (SessionManager.getInstance().hasPermission(activity)) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.vip_title_bg));
            backIcon.setImageResource(R.drawable.vip_arrow_left);
            onlineServiceIcon.setImageResource(R.drawable.vip_main_online_service);
            editButton.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.vip_text, null));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.title_bg));
            backIcon.setImageResource(R.drawable.arrow_left);
            onlineServiceIcon.setImageResource(R.drawable.main_icon_white_online_service);
            editButton.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.white, null));
        }

        // 功能菜单
        menuLayout = (LinearLayout) findViewById(R.id.llayoutMenu);
        searchLayout = (LinearLayout) findViewById(R.id.llayoutMenuSearch);

        specialRecyclerView = (RecyclerView) findViewById(R.id.rvMenuSpecial);
        accountRecyclerView = (RecyclerView) findViewById(R.id.rvMenuAccount);
        transferRecyclerView = (RecyclerView) findViewById(R.id.rvMenuTransfer);
        financialRecyclerView = (RecyclerView) findViewById(R.id.rvMenuFinancialTool);
        crossBorderRecyclerView = (RecyclerView) findViewById(R.id.rvMenuCrossBorderFinance);
        postalRecyclerView = (RecyclerView) findViewById(R.id.rvMenuPostalService);
        loanRecyclerView = (RecyclerView) findViewById(R.id.rvMenuLoan);
        manageRecyclerView = (RecyclerView) findViewById(R.id.rvMenuManageMoney);
        creditRecyclerView = (RecyclerView) findViewById(R.id.rvMenuCreditCard);
        lifeRecyclerView = (RecyclerView) findViewById(R.id.rvMenuLife);
        searchRecyclerView = (RecyclerView) findViewById(R.id.rvMenuSearch);
        // Every grid, search included, has four columns, so ten menus take three rows (4, 4 and
        // 2).
        GridLayoutManager specialLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager accountLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager transferLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager financialLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager crossBorderLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager postalLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager loanLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager investLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager creditLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager lifeLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager searchLayoutManager = new GridLayoutManager(this, 4);
        specialRecyclerView.setLayoutManager(specialLayoutManager);
        accountRecyclerView.setLayoutManager(accountLayoutManager);
        transferRecyclerView.setLayoutManager(transferLayoutManager);
        financialRecyclerView.setLayoutManager(financialLayoutManager);
        crossBorderRecyclerView.setLayoutManager(crossBorderLayoutManager);
        postalRecyclerView.setLayoutManager(postalLayoutManager);
        loanRecyclerView.setLayoutManager(loanLayoutManager);
        manageRecyclerView.setLayoutManager(investLayoutManager);
        creditRecyclerView.setLayoutManager(creditLayoutManager);
        lifeRecyclerView.setLayoutManager(lifeLayoutManager);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
    }

    @Override
    protected void initData() {
        // Each listener is wired here, after initView has bound the views it uses.
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // The activity is its own TextWatcher; only afterTextChanged does any work.
        searchEditText.addTextChangedListener(this);

        // The search action only hides the keyboard, because results already update on each text
        // change. Returning true consumes every editor action, not only search.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                            0);
                }
                return true;
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares the debounce fields with the menu grids, so opening the editor right
                // after a menu tap is dropped.
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime2 < 1000L) {
                    lastClickTime2 = clickTime;
                    return;
                } else {
                    lastClickTime2 = clickTime;
                }
                Intent intent = new Intent(AllMenuActivity.this, AddMenuActivity.class);
                startActivity(intent);
            }
        });

        onlineServiceIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime2 < 1000L) {
                    lastClickTime2 = clickTime;
                    return;
                } else {
                    lastClickTime2 = clickTime;
                }
                // Opens the fixed online-service page in WebViewForOnlineServiceActivity after the
                // shared debounce.
                openOnlineService("https://service.example:8080/onlineService/pages/phone/index.html");
            }
        });
    }

    @Override
    protected void initListener() {
        // Loads menu data as well as listeners. It uses the RecyclerView fields set in initView,
        // and every query uses menu type "109", the same type passed to SubMenuActivity and the
        // search.
        specialMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("23", "109");
        accountMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("32", "109");
        transferMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("33", "109");
        financialToolMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("34", "109");
        crossBorderMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("35", "109");
        postalMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("36", "109");
        loanMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("37", "109");
        investMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("38", "109");
        creditCardMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("39", "109");
        // The "40" menus are appended to the list object returned for "39", so the credit card
        // grid shows "39" menus first and then "40" menus.
        ArrayList<DynamicMenuVo> creditMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("40", "109");
        creditCardMenus.addAll(creditMenus);
        lifeMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("41", "109");
        ArrayList<DynamicMenuVo> deliveryMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("42", "109");
        ArrayList<DynamicMenuVo> serviceMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).
                getMenuListByPid("43", "109");
        lifeMenus.addAll(deliveryMenus);
        lifeMenus.addAll(serviceMenus);

        specialAdapter = new MenuGridAdapter(this, specialMenus, menuClickListener);
        accountAdapter = new MenuGridAdapter(this, accountMenus, menuClickListener);
        transferAdapter = new MenuGridAdapter(this, transferMenus, menuClickListener);
        financialAdapter = new MenuGridAdapter(this, financialToolMenus, menuClickListener);
        crossBorderAdapter = new MenuGridAdapter(this, crossBorderMenus, menuClickListener);
        postalAdapter = new MenuGridAdapter(this, postalMenus, menuClickListener);
        loanAdapter = new MenuGridAdapter(this, loanMenus, menuClickListener);
        investAdapter = new MenuGridAdapter(this, investMenus, menuClickListener);
        creditAdapter = new MenuGridAdapter(this, creditCardMenus, menuClickListener);
        lifeAdapter = new MenuGridAdapter(this, lifeMenus, menuClickListener);
        // Created without a list; afterTextChanged fills it for each new keyword.
        searchAdapter = new MenuGridAdapter(this, menuClickListener);

        specialRecyclerView.setAdapter(specialAdapter);
        accountRecyclerView.setAdapter(accountAdapter);
        transferRecyclerView.setAdapter(transferAdapter);
        financialRecyclerView.setAdapter(financialAdapter);
        crossBorderRecyclerView.setAdapter(crossBorderAdapter);
        postalRecyclerView.setAdapter(postalAdapter);
        //loan
        loanRecyclerView.setAdapter(loanAdapter);
        //invest
        manageRecyclerView.setAdapter(investAdapter);
        creditRecyclerView.setAdapter(creditAdapter);
        //life
        lifeRecyclerView.setAdapter(lifeAdapter);
        searchRecyclerView.setAdapter(searchAdapter);

        // With no extras at all, the search box stays empty and the edit button is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-empty KEY_WORD is placed in the search box; once the watcher from initData is
            // registered, setText runs afterTextChanged and opens with search results.
            String keyword = bundle.getString("KEY_WORD", "");
            // IS_EDIT_ENABLE defaults to true, so only an explicit false hides the edit button.
            boolean isEditShow = bundle.getBoolean("IS_EDIT_ENABLE", true);
            if (!StringUtils2.isEmpty(keyword)) {
                searchEditText.setText(keyword);
            }
            if (isEditShow) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initStatusBar() {
        // The base styling runs first; the branches then depend on hasPermission, and titleBar is
        // passed to immersionBar last in every case.
        super.initStatusBar();
        if (SessionManager.getInstance().hasPermission(activity)) {
            immersionBar.a().a(false).b();
        } else {
            if (e.d()) {
                immersionBar.a().a(true).b();
            } else {
                immersionBar.a(R.color.default_status_bar).b();
            }
        }
        immersionBar.a(titleBar).b();
    }

    /**
     * Does nothing while the session is valid; otherwise it opens login with a right-side slide
     * transition.
     */
    public void requireLogin() {
        if (!SessionManager.getInstance().isSessionValid()) {
            startActivity(new Intent(this, LoginActivity.class));
            overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
        }
    }

    @Override
    protected void onResume() {
        // Each resume first sets the welcome text and rebuilds the preference keys from
        // SHARED_PREFS_NAME, so with prefix P the fingerprint status key becomes P +
        // "FINGER_STATUS", and likewise for the other three keys.
        super.onResume();
        SessionManager.getInstance().setWelcomeText(getString(R.string.text_all));
        AppConfig.PREF_PREFIX = AppConfig.SHARED_PREFS_NAME;
        AppConstants.DEFAULT_CODE = AppConfig.SHARED_PREFS_NAME;
        AppConfig.FINGER_STATUS_KEY = AppConfig.PREF_PREFIX + "FINGER_STATUS";
        AppConfig.FINGER_TIPS_SHOWN_KEY = AppConfig.PREF_PREFIX + "HAS_SHOW_FINGER_TIPS";
        AppConfig.PATTERN_STATUS_KEY = AppConfig.PREF_PREFIX + "PATTERN_STATUS";
        AppConfig.PATTERN_TRACK_KEY = AppConfig.PREF_PREFIX + "PATTERN_TRACK";
        // onActivityResult sets this flag, so the first resume after any result only clears it and
        // skips the session handling below.
        if (SessionManager.getInstance().isBalanceHidden()) {
            SessionManager.getInstance().setBalanceHidden(false);
        } else {
            if (SessionManager.getInstance().isMenuVisible()) {
                SessionManager.getInstance().setMenuVisible(false);
            }
            // When the home guide flag is set, this screen finishes instead of handling the
            // session.
            if (SessionManager.getInstance().isHomeGuideShown()) {
                finish();
            } else if (SessionManager.getInstance().isSessionValid() && AppConfig.APP_TYPE.equals(AppConfig.SHARED_PREFS_NAME)) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    // The flag is cleared before the guide opens, so the next resume skips this
                    // branch.
                    SessionManager.getInstance().setLoggedIn(false);
                    openWebPage("page/custSign/custSignGuide.html");
                } else if (SessionManager.getInstance().isCreditCardShown()) {
                    SessionManager.getInstance().setUserMessage(null);
                    SessionManager.getInstance().setCreditCardShown(false);
                    ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setMessage(this.activity.getResources().getString(R.string.login_check_password));
                    confirmDialog.setButtons("立即修改", "下次再说");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            // The first button, "立即修改", reaches onCancel: it drops any pending
                            // menu and opens the login password change page.
                            confirmDialog.dismiss();
                            SessionManager.getInstance().setDynamicMenu(null);
                            openWebPage("page/person_set/login_pwd_upd_app.html");
                        }

                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            // "下次再说" records the skip and then continues to the pending menu or
                            // fingerprint prompt, as if no dialog had appeared.
                            SessionManager.getInstance().queryIgnorePasswordChange();
                            openPendingMenu();
                        }
                    });
                    confirmDialog.show();
                } else {
                    openPendingMenu();
                }
            } else {
                // Without a valid session, the session state is cleared on every such resume. Each
                // flag below is a one-shot: it is reset and the login state updated before its
                // message is shown.
                SessionManager.getInstance().clear();
                if (SessionManager.getInstance().isLifeShown()) {
                    SessionManager.getInstance().setLifeShown(false);
                    SessionManager.getInstance().updateLoginState(false);
                    showTipDialog("您的登录信息已经超时，请重新登录");
                }
                // If both flags are set, both calls reuse the one tip dialog, so the message shown
                // is the second one.
                if (SessionManager.getInstance().isMineShown()) {
                    SessionManager.getInstance().setMineShown(false);
                    SessionManager.getInstance().updateLoginState(false);
                    showTipDialog("您的账号已在其他设备登录，请重新登录");
                }
            }
        }
    }

    /**
     * Opens the URL in the online-service web view, unlike openWebPage, which uses the ordinary
     * WebViewActivity.
     */
    public void openOnlineService(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the URL as given in WebViewActivity with no title or menu extras; onResume uses it for
     * relative page paths.
     */
    public void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before any branch, so the next onResume only clears it and skips its session checks;
        // this keeps the flow from running again on return from the scanner or other screens.
        SessionManager.getInstance().setBalanceHidden(true);
        // For request code REQUEST_CODE_2048, a result code of 0 opens the scanner with the same
        // extras and request code as openMenu; any other code shows the camera permission tip.
        if (requestCode == AppConfig.REQUEST_CODE_2048) {
            if (resultCode == 0) {
                Intent cameraIntent = new Intent(activity, CaptureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("appType",AppConfig.SHARED_PREFS_NAME);
                cameraIntent.putExtras(bundle);
                startActivityForResult(cameraIntent, AppConfig.REQUEST_CODE_291);
            } else {
                showTipDialog("请您先开启相机权限");
            }
        } else if (resultCode == 45) {
            // Result code 45 opens the fixed QR receipt page directly when logged in. Otherwise it
            // caches an "H" menu needing login so that, after login, openPendingMenu replays it
            // through openMenu.
            if (SessionManager.getInstance().isSessionValid()) {
                Intent intent1 = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                DynamicMenuVo menuVo = new DynamicMenuVo();
                menuVo.setMenuName("二维码收款");
                menuVo.setFuncDoWay("H");
                menuVo.setIsNeedLogin("Y");
                menuVo.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                bundle.putString("URL", menuVo.getMenuUrl().trim());
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else {
                DynamicMenuVo menuVo = new DynamicMenuVo();
                menuVo.setMenuName("二维码收款");
                menuVo.setFuncDoWay("H");
                menuVo.setIsNeedLogin("Y");
                menuVo.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
                SessionManager.getInstance().setDynamicMenu(menuVo);
                requireLogin();
            }
        } else if (resultCode == 46) {
            // Result codes 46 and 47 open the menus with ids "4102" and "3401" under type "109".
            // They are debounced with the shared fields, so a result within a second of a tap is
            // dropped.
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime2 < 1000L) {
                lastClickTime2 = clickTime;
                return;
            } else {
                lastClickTime2 = clickTime;
            }
            DynamicMenuVo menuVo = DynamicMenuManage.sharedDynamicMenuManage(activity).
                    getMenuById("4102", "109");
            openMenu(menuVo);
        } else if (resultCode == 47) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime2 < 1000L) {
                lastClickTime2 = clickTime;
                return;
            } else {
                lastClickTime2 = clickTime;
            }
            DynamicMenuVo menuVo = DynamicMenuManage.sharedDynamicMenuManage(activity).
                    getMenuById("3401", "109");
            openMenu(menuVo);
        } else if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK is expected to come from the scanner; an empty "scan_result" ends the
            // method with no message.
            String result = data.getStringExtra("scan_result");
            if (!StringUtils2.isEmpty(result)) {
                Bundle bundle = new Bundle();
                String url = data.getStringExtra("scan_url");
                String scan_login = data.getStringExtra("scan_login");
                String scan_back = data.getStringExtra("scan_back");
                String scan_suc = data.getStringExtra("scan_suc");
                if (!StringUtils2.isEmpty(url)) {
                    if (!StringUtils2.isEmpty(scan_back)) {
                        // BACK_TYPE is joined with "?" when the URL ends in ".html" or has no "?",
                        // otherwise with "&&": with back value 2, "p/a.html" becomes
                        // "p/a.html?BACK_TYPE=2" and "p/a?x=1" becomes "p/a?x=1&&BACK_TYPE=2".
                        if (url.endsWith(".html") || !url.contains("?")) {
                            url = url + "?BACK_TYPE=" + scan_back;
                        } else {
                            url = url + "&&BACK_TYPE=" + scan_back;
                        }
                    }
                    // As in openMenu, only external http URLs get IS_TITLE_SHOW, false unless the
                    // title flag is true, but scans are not logged.
                    if (url.startsWith("http") &&
                            !url.startsWith(PathConfig.getExternalDir()) &&
                            !url.startsWith(PathConfig.getInternalDir())) {
                        if (url.contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (url.contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // scan_login "N" opens at once. With "Y", scan_suc "1" or "0" opens the page
                    // if the session is valid; otherwise "1" only launches login, while "0" also
                    // caches the URL as a pending menu. Any other scan_login or scan_suc value, or
                    // an empty URL, shows the unsupported-code tip.
                    if (scan_login.equals("N")) {//不需要登陆
                        bundle.putString("URL", url);
                        Intent intent1 = new Intent(activity, WebViewActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    } else if (scan_login.equals("Y")) {//需要登陆
                        if (scan_suc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                requireLogin();
                            }
                        } else if (scan_suc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                requireLogin();
                                // The cached menu holds only its URL, so the replay in openMenu
                                // takes the null-funcDoWay path and opens that URL as a web page.
                                DynamicMenuVo dynamicMenuVo = new DynamicMenuVo();
                                dynamicMenuVo.setMenuUrl(url);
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
    }

    protected void openMenuOrLogin(DynamicMenuVo menuVo) {
        // Applies the login redirect and both binding-page checks before handing the menu to
        // handleMenuClick, which then checks the network and the login flags again.
        Bundle bundle = new Bundle();
        //菜单需要登录，但是session已失效 将选中菜单缓存跳登录页。
        if (menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            //缓存当前点击的菜单
            SessionManager.getInstance().setDynamicMenu(menuVo);
            // The cached menu is replayed by openPendingMenu on a later resume once the session is
            // valid.
            startActivity(new Intent(this, LoginActivity.class));
        } else {//session未失效或菜单无需登录
            if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y")
                    && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                // A bind status of exactly "0" opens the binding page and, unlike in
                // handleMenuClick, stops here.
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Reached when the menu needs no login or the user is fully bound; the menu name
                // chooses the screen there.
                handleMenuClick(menuVo);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means a box holding only spaces counts as empty and restores the category
        // grids.
        String keyword = s.toString().trim();
        if (StringUtils2.isEmpty(keyword)) {
            menuLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Resetting the keyword means that retyping the same text after clearing the box
            // searches again.
            lastSearchKeyword = "";
        } else if (!lastSearchKeyword.equals(keyword)) {
            lastSearchKeyword = keyword;
            menuLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            List<DynamicMenuVo> menuVoList = DynamicMenuManage.sharedDynamicMenuManage(activity).
                    getMenuListByKeywordNoMore(keyword, "109");
            // A null or empty result clears the grid, so results from an earlier keyword are never
            // left showing.
            if (menuVoList != null && menuVoList.size() > 0) {
                searchAdapter.updateMenus(menuVoList);
            } else {
                searchAdapter.clearMenus();
            }
        }
    }
}
