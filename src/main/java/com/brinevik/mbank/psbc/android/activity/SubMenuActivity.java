/*
 * Shows a second-level menu screen for the parent menu passed in the starting intent. Most parents
 * get grouped submenu views from SubMenuView; parent id 3802 instead gets a fund screen with a
 * search bar, a paged favourites grid, banners and two fund lists that are read from cache and
 * then refreshed from the server. Taps on either layout reach openMenu, which routes by menu id,
 * funcDoWay, login state and network state to other activities or to WebViewActivity. When a menu
 * needs login, it is parked in SessionManager before the login screen opens, and onResume picks it
 * up again through resumePendingMenu. The tap-debounce fields and the static menuType are shared
 * across these paths.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.FirstFundAdapter;
import com.brinevik.mbank.psbc.android.adapter.OptimizFundAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.FirstFundList;
import com.brinevik.mbank.psbc.android.entity.FirstFundVo;
import com.brinevik.mbank.psbc.android.entity.OptimizFundList;
import com.brinevik.mbank.psbc.android.entity.OptimizFundVo;
import com.brinevik.mbank.psbc.android.event.EventMessage;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.SubMenuGroupView;
import com.brinevik.mbank.psbc.utils.menu.SubMenuView;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SubMenuActivity extends YTBaseActivity implements FavorViewPager.OnFavorMenuListener, SubMenuGroupView.SubMenuClickListener {
    /**
     * Static, so every instance of this screen sees the value last read by any instance. initData
     * overwrites it from the MENU_TYPE extra, and openMenu passes it on to child screens. The
     * default "109" only holds until the first initData.
     */
    private static String menuType = "109";
    private AdBannerAdapter adBannerAdapter;
    private RelativeLayout businessLayout;
    // Used to ignore repeated taps within one second
    private long clickTime;
    private RelativeLayout detailsLayout;
    private LinearLayout firstFundLayout;
    private RecyclerView firstFundRecycler;
    private FirstFundAdapter firstFundAdapter;
    private LinearLayout fundLayout;
    private RelativeLayout investmentLayout;
    private LinearLayout llTitle;
    /**
     * Time of the last tap seen by onFavorMenuClick or openFundPage. It is updated even when a tap
     * is dropped, so both paths share one debounce window.
     */
    private long lastClickTime16;
    private CircleFlowIndicator mFlowIndicator;
    private ViewFlow mViewFlow;
    private DynamicMenuVo parentMenu;
    private RelativeLayout rlFirstTitle;
    private RelativeLayout rlOptimizTitle;
    private TextView rtvRight;
    private RelativeLayout rvMenuSearch;
    private ScrollView scrollView;
    private TextView tvMenuSearch;
    private ImageView itvLeft = null;
    private ImageView btnService = null;
    private TextView rtvTitle = null;
    private LinearLayout subMenuLayout = null;
    private FavorViewPager lgvMenu = null;
    private ArrayList<DynamicMenuVo> menuList = null;
    private DynamicMenuManage menuManage = null;
    private String menuName = "";
    /**
     * Used only when the channel info is "3". It is passed to isSubMenuByIds, and the result
     * becomes the isJHRes flag given to SubMenuView.
     */
    private String[] fundCodes = {"3208", "3301", "4104", "410301", "3801", "4402"};
    /**
     * Items of the favourites pager on the fund screen. onFavorMenuClick indexes into it, so it
     * stays empty for parents other than 3802.
     */
    private ArrayList<DynamicMenuVo> menuVoArrayList = new ArrayList<>();
    private OptimizFundAdapter optimizFundAdapter = null;
    private RecyclerView optimizFundRecycler = null;
    private LinearLayout optimizFundLayout = null;
    /**
     * Backing lists for the two fund adapters. They start empty and are replaced by the cached
     * lists or by server results.
     */
    private List<FirstFundVo> firstFunds = new ArrayList();
    private List<OptimizFundVo> optimizFunds = new ArrayList();
    /**
     * Created on first use and reused for every later tip.
     */
    private MessageDialog2 tipDialog = null;

    /**
     * The one shared dialog is reused, and its confirm listener is replaced on every call. The
     * finish flag therefore comes from the latest call: confirm always dismisses, and it also
     * closes this screen only when finish is true, as in the camera case of openMenu.
     */
    private void showTipDialog(String msg, final boolean finish) {
        if (this.tipDialog == null) {
            this.tipDialog = new MessageDialog2(this.activity);
        }
        this.tipDialog.setTitle("温馨提示");
        this.tipDialog.setMessage(msg);
        this.tipDialog.setConfirmText("确 定");
        this.tipDialog.show();
        // The listener is attached after show(). A tap on confirm can only come later, so this
        // order still works.
        this.tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                SubMenuActivity.this.tipDialog.dismiss();
                if (finish) {
                    SubMenuActivity.this.finish();
                }
            }
        });
    }

    /**
     * Only type 1, which the fund search bar sends, opens FundSearchActivity. Any other type is
     * ignored.
     */
    private void handleSearchAction(int type) {
        switch (type) {
            case 1:
                startActivity(new Intent(this.activity, FundSearchActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Reopens a menu that was parked before login. A re-login dialog appears only if the menu
     * needs login, the session is valid and APP_TYPE differs from PREF_PREFIX. Confirm resets the
     * login state and opens the sale login screen that matches PREF_PREFIX. Cancel leaves no menu
     * pending. In all other cases the menu opens directly through openMenu.
     */
    private void checkLoginThenOpen(final DynamicMenuVo menu) {
        if (menu.getIsNeedLogin() != null && menu.getIsNeedLogin().equals("Y") && SessionManager.getInstance().isSessionValid() && !AppConfig.APP_TYPE.equals(AppConfig.PREF_PREFIX)) {
            final ConfirmDialog packageDialog = new ConfirmDialog(this);
            packageDialog.setTitle("温馨提示");
            // The message is picked by PREF_PREFIX. If PREF_PREFIX matches neither service type,
            // the dialog shows with only its title.
            if (AppConfig.PREF_PREFIX.equals(AppConfig.SERVICE_TYPE)) {
                packageDialog.setMessage(getResources().getString(R.string.sale_login));
            } else if (AppConfig.PREF_PREFIX.equals(AppConfig.SUB_SERVICE_TYPE)) {
                packageDialog.setMessage(getResources().getString(R.string.new_sale_login));
            }
            packageDialog.setButtons("确定", "取消");
            packageDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    packageDialog.dismiss();
                    // The session is cleared and APP_TYPE is reset before the login screen starts.
                    // The new login therefore begins from a logged-out state.
                    SubMenuActivity.this.resetLoginState();
                    if (AppConfig.PREF_PREFIX.equals(AppConfig.SERVICE_TYPE)) {
                        Intent intent = new Intent(SubMenuActivity.this, SaleLoginActivity.class);
                        SubMenuActivity.this.startActivity(intent);
                    } else if (AppConfig.PREF_PREFIX.equals(AppConfig.SUB_SERVICE_TYPE)) {
                        Intent intent2 = new Intent(SubMenuActivity.this, NewSaleLoginActivity.class);
                        SubMenuActivity.this.startActivity(intent2);
                    }
                }

                @Override
                public void onCancel() {
                    packageDialog.dismiss();
                    SessionManager.getInstance().setDynamicMenu(null);
                }
            });
            packageDialog.show();
            return;
        }
        openMenu(menu);
    }

    /**
     * Reached from openMenuItem for leaf menus whose funcDoWay is "N". It repeats the login and
     * network checks, then applies the URL blacklist. Only three fixed menu names lead anywhere
     * from here: two open the menu URL in WebViewActivity and one opens CalendarActivity. Any
     * other name starts nothing. The menu URL must be non-null, because it is trimmed before the
     * name is checked.
     */
    private void openMenuPage(DynamicMenuVo curMenu) {
        Bundle bundle = new Bundle();
        // The menu is parked in SessionManager so that resumePendingMenu can open it after login.
        if (curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(curMenu);
            goToLogin();
        } else if (!NetworkChecker.isNetworkConnected(this.activity, this.activity, true)) {
            // The tip says the network is abnormal. The false argument leaves the screen open
            // after confirm.
            showTipDialog("网络异常，请检查网络连接", false);
        } else {
            if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent2 = new Intent(this.activity, WebViewActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
            }
            // A blacklisted URL shows a no-permission warning instead of opening.
            if (!DialogHelper.isBlacklisted(curMenu.getMenuUrl().trim())) {
                if (curMenu.getMenuName().equals("邮乐商城")) {
                    Intent intent3 = new Intent(this.activity, WebViewActivity.class);
                    bundle.putString("URL", curMenu.getMenuUrl());
                    intent3.putExtras(bundle);
                    startActivity(intent3);
                } else if (curMenu.getMenuName().equals("个人日历")) {
                    startActivity(new Intent(this.activity, CalendarActivity.class));
                } else if (curMenu.getMenuName().equals("邮乐特卖")) {
                    Intent intent4 = new Intent(this.activity, WebViewActivity.class);
                    bundle.putString("URL", curMenu.getMenuUrl());
                    intent4.putExtras(bundle);
                    startActivity(intent4);
                }
            } else {
                DialogHelper.showWarning(this.activity, "您没有访问权限！");
            }
        }
    }

    /**
     * Fills the banner flow with banners valid for menuCode. If BannerCache is empty, it is loaded
     * first from the AD_INFO preference, which is parsed as a JSON list. With one valid banner,
     * auto-flow is off and the indicator is hidden but keeps its space. With two or more, both are
     * on. With none, the flow is left untouched.
     */
    private void loadFundBanners(String menuCode) {
        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            // A stored value of "[]" parses to an empty list. The cache then stays empty, and the
            // next call reads the preference again.
            List<DynamicBannersVo> banners = (List) new Gson().fromJson(SecurePrefs.getPrefString("AD_INFO", "[]"), new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(banners);
        }
        List<DynamicBannersVo> validBanners = BannerCache.getInstance().getValidBanners(menuCode);
        // Guards both null and empty: only one banner or more replace the adapter.
        if (validBanners != null && validBanners.size() >= 1) {
            if (validBanners.size() == 1) {
                this.mViewFlow.setAutoFlow(false);
                this.mFlowIndicator.setVisibility(View.INVISIBLE);
            } else {
                this.mViewFlow.setAutoFlow(true);
                this.mFlowIndicator.setVisibility(View.VISIBLE);
            }
            this.adBannerAdapter = new AdBannerAdapter(this.activity);
            this.adBannerAdapter.setPageName(this.activity.getString(R.string.main_tab_invest_text));
            this.adBannerAdapter.setItems(validBanners);
            this.mViewFlow.setAdapter(this.adBannerAdapter);
            this.mViewFlow.setFlowIndicator(this.mFlowIndicator);
        }
    }

    /**
     * Runs on every resume and needs parentMenu from initData. The parent id picks a section
     * title; unknown ids are looked up by id with the fixed type "109", and a failed lookup leaves
     * the title empty. The welcome text is the parent's name alone when the id is empty, and
     * otherwise "title-name". For example, parent id "33" gives the transfer string, a dash and
     * the menu name, while id "00" gives "-" followed by the name.
     */
    private void updateMenuTitle() {
        String parMenuId = this.parentMenu.getParMenuId();
        String pTitle = "";
        // parentMenu must be non-null here. A null or empty parent id is switched as "00", because
        // switching on a null String throws NullPointerException.
        switch (StringUtils2.isEmpty(parMenuId) ? "00" : parMenuId) {
            case "00":
                pTitle = "";
                break;
            case "32":
                pTitle = this.activity.getString(R.string.text_account);
                break;
            case "33":
                pTitle = this.activity.getString(R.string.text_transfer);
                break;
            case "34":
                pTitle = this.activity.getString(R.string.text_financial_tool);
                break;
            case "35":
                pTitle = this.activity.getString(R.string.text_cross_border_finance);
                break;
            case "36":
                pTitle = this.activity.getString(R.string.text_postal_service);
                break;
            case "37":
                pTitle = this.activity.getString(R.string.text_loan);
                break;
            case "38":
                pTitle = this.activity.getString(R.string.main_tab_invest_text);
                break;
            case "39":
            case "40":
                pTitle = this.activity.getString(R.string.main_tab_credit_card_text);
                break;
            case "41":
            case "42":
            case "43":
                pTitle = this.activity.getString(R.string.main_tab_life_text);
                break;
            // Any exception from the lookup, including a null menu, keeps the title empty.
            default:
                try {
                    pTitle = this.menuManage.getMenuById(parMenuId, "109").getMenuName();
                    break;
                } catch (Exception e) {
                    break;
                }
        }
        // This tests the raw id, not the switched value. An explicit "00" therefore takes the else
        // branch with an empty prefix.
        if (StringUtils2.isEmpty(parMenuId)) {
            SessionManager.getInstance().setWelcomeText(this.parentMenu.getMenuName());
        } else {
            SessionManager.getInstance().setWelcomeText(pTitle + "-" + this.parentMenu.getMenuName());
        }
        SessionManager.getInstance().setHomeTitle(this.parentMenu.getMenuName());
    }

    /**
     * Offers the fingerprint unlock page once. This requires no auto-login, an unrooted device,
     * fingerprint support, a valid session, an inactive account and an unset user flag. The flag
     * is saved before the dialog shows, so the dialog does not reappear even if it is dismissed.
     */
    private void promptFingerprintLogin() {
        if (!SessionManager.getInstance().isAutoLogin() && !DeviceInfo.isRooted() && FingerprintChecker.isSupported(this.activity) && SessionManager.getInstance().isSessionValid() && !SessionManager.getInstance().isAccountActive(this.activity) && !SessionManager.getInstance().isUserFlagSet(this.activity)) {
            SessionManager.getInstance().saveUserFlag(this.activity, true);
            final ConfirmDialog packageDialog = new ConfirmDialog(this.activity);
            packageDialog.setTitle("温馨提示");
            // The message is picked by APP_TYPE. Any other value leaves the message unset.
            if (AppConfig.APP_TYPE.equals(AppConfig.SHARED_PREFS_NAME)) {
                packageDialog.setMessage(this.activity.getResources().getString(R.string.finger_check_password));
            } else if (AppConfig.APP_TYPE.equals(AppConfig.SERVICE_TYPE)) {
                packageDialog.setMessage(this.activity.getResources().getString(R.string.sale_finger_check_password));
            } else if (AppConfig.APP_TYPE.equals(AppConfig.SUB_SERVICE_TYPE)) {
                packageDialog.setMessage(this.activity.getResources().getString(R.string.new_sale_finger_check_password));
            }
            packageDialog.setButtons("取消", "去开启");
            packageDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    packageDialog.dismiss();
                }

                // onCancel is the callback that opens the fingerprint page. onConfirm only
                // dismisses the dialog.
                @Override
                public void onCancel() {
                    packageDialog.dismiss();
                    Bundle data = new Bundle();
                    data.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
                    Intent intent = new Intent(SubMenuActivity.this, WebViewActivity.class);
                    intent.putExtras(data);
                    SubMenuActivity.this.startActivity(intent);
                }
            });
            packageDialog.show();
        }
    }

    /**
     * The pending menu is cleared before it is reopened. Repeated resumes therefore cannot open it
     * twice, and the fingerprint prompt is considered only when nothing was pending.
     */
    private void resumePendingMenu() {
        DynamicMenuVo pending = SessionManager.getInstance().getDynamicMenu();
        if (pending != null) {
            SessionManager.getInstance().setDynamicMenu(null);
            checkLoginThenOpen(pending);
            return;
        }
        promptFingerprintLogin();
    }

    /**
     * The login screen is chosen by PREF_PREFIX. A value matching none of the three types starts
     * nothing.
     */
    private void goToLogin() {
        if (AppConfig.PREF_PREFIX.equals(AppConfig.SHARED_PREFS_NAME)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (AppConfig.PREF_PREFIX.equals(AppConfig.SERVICE_TYPE)) {
            Intent intent2 = new Intent(this, SaleLoginActivity.class);
            startActivity(intent2);
        } else if (AppConfig.PREF_PREFIX.equals(AppConfig.SUB_SERVICE_TYPE)) {
            Intent intent3 = new Intent(this, NewSaleLoginActivity.class);
            startActivity(intent3);
        }
    }

    /**
     * The order is: mark the session uninitialized, log out, drop HTTP cookies, then reset the
     * global APP_TYPE. The last step changes static state seen by every screen.
     */
    private void resetLoginState() {
        SessionManager.getInstance().setInitialized(false);
        SessionManager.getInstance().logout(this);
        HttpHelper.clearCookies();
        AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
    }

    /**
     * Runs only while the notify flag is set. A successful reply clears the flag, so later calls
     * skip the request until the flag is set again. A failure does nothing and leaves the flag
     * set, so the next call retries. The post defers the request until initFundScreen has
     * returned.
     */
    private void fetchFirstFunds() {
        if (SessionManager.getInstance().isNotifyEnabled()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ServiceRequest request = new ServiceRequest("fundSelectService/queryFuncListKHD");
                    // A fresh key per request goes both to the response handler and to the request
                    // call.
                    String key = CryptoUtil.generateKey();
                    request.put("FUNC_STATUS", "1");
                    request.put("ORDER_FLAG", "2");
                    HttpHelper.requestWithContext(SubMenuActivity.this.activity, PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<FirstFundList>(FirstFundList.class, key) {
                        @Override
                        public void onSuccess(FirstFundList vo) {
                            SessionManager.getInstance().setNotifyEnabled(false);
                            // A null or empty result caches "[]", clears the list and hides the
                            // section. The cached fetch then also leaves it hidden on the next
                            // visit.
                            if (vo == null || vo.getResult().size() == 0) {
                                SecurePrefs.putEncryptedString("FIRST_FUND_LIST", "[]");
                                SubMenuActivity.this.firstFunds.clear();
                                SubMenuActivity.this.firstFundAdapter.updateFunds(SubMenuActivity.this.firstFunds, 2);
                                SubMenuActivity.this.firstFundLayout.setVisibility(View.GONE);
                                return;
                            }
                            SubMenuActivity.this.firstFundLayout.setVisibility(View.VISIBLE);
                            // The list field is swapped for the response list before the adapter
                            // update and the JSON cache write.
                            SubMenuActivity.this.firstFunds = vo.getResult();
                            SubMenuActivity.this.firstFundAdapter.updateFunds(SubMenuActivity.this.firstFunds, 2);
                            SecurePrefs.putEncryptedString("FIRST_FUND_LIST", new Gson().toJson(SubMenuActivity.this.firstFunds));
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    }, key);
                }
            });
        }
    }

    /**
     * Shows the last cached list at once. An empty or unparsable-to-null cache hides the section,
     * and fetchFirstFunds may show it again when the server returns funds.
     */
    private void loadCachedFirstFunds() {
        String json = SecurePrefs.getPrefString("FIRST_FUND_LIST", "[]");
        this.firstFunds = (List) new Gson().fromJson(json, new TypeToken<List<FirstFundVo>>() {
        }.getType());
        if (this.firstFunds != null && this.firstFunds.size() > 0) {
            this.firstFundAdapter.updateFunds(this.firstFunds, 2);
        } else {
            this.firstFundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has the same shape as fetchFirstFunds but is gated by the contacts flag. The request sets
     * IS_USELECT to 1 and ORDER_FLAG to 1, and it writes its own cache key and section.
     */
    private void fetchOptimizFunds() {
        if (SessionManager.getInstance().isContactsEnabled()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ServiceRequest request = new ServiceRequest("fundSelectService/queryFuncListKHD");
                    String key = CryptoUtil.generateKey();
                    request.put("IS_USELECT", "1");
                    request.put("ORDER_FLAG", "1");
                    HttpHelper.requestWithContext(SubMenuActivity.this.activity, PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<OptimizFundList>(OptimizFundList.class, key) {
                        @Override
                        public void onSuccess(OptimizFundList vo) {
                            SessionManager.getInstance().setContactsEnabled(false);
                            // An empty reply hides the selected-fund section and stores an empty
                            // cache.
                            if (vo == null || vo.getResult().size() == 0) {
                                SecurePrefs.putEncryptedString("OPTIMIZ_FUND_LIST", "[]");
                                SubMenuActivity.this.optimizFunds.clear();
                                SubMenuActivity.this.optimizFundAdapter.setFunds(SubMenuActivity.this.optimizFunds, 2);
                                SubMenuActivity.this.optimizFundLayout.setVisibility(View.GONE);
                                return;
                            }
                            SubMenuActivity.this.optimizFundLayout.setVisibility(View.VISIBLE);
                            SubMenuActivity.this.optimizFunds = vo.getResult();
                            SubMenuActivity.this.optimizFundAdapter.setFunds(SubMenuActivity.this.optimizFunds, 2);
                            SecurePrefs.putEncryptedString("OPTIMIZ_FUND_LIST", new Gson().toJson(SubMenuActivity.this.optimizFunds));
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    }, key);
                }
            });
        }
    }

    /**
     * Mirrors loadCachedFirstFunds for the selected-fund list and its cache key.
     */
    private void loadCachedOptimizFunds() {
        String json = SecurePrefs.getPrefString("OPTIMIZ_FUND_LIST", "[]");
        this.optimizFunds = (List) new Gson().fromJson(json, new TypeToken<List<OptimizFundVo>>() {
        }.getType());
        if (this.optimizFunds != null && this.optimizFunds.size() > 0) {
            this.optimizFundAdapter.setFunds(this.optimizFunds, 2);
        } else {
            this.optimizFundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used by onKeyDown so that Back leaves delete mode instead of the screen.
     */
    private void exitDeleteMode() {
        this.lgvMenu.setDeleteMode(false);
    }

    /**
     * These favourites callbacks for long-click, delete, all-menu and my-menu take no action on
     * this screen.
     */
    @Override
    public void onMenuLongClick(FavorViewPager favorViewPager) {
    }

    @Override
    public void onMenuDelete(FavorViewPager viewPager, int position) {
    }

    @Override
    public void onAllMenuClick(FavorViewPager viewPager) {
    }

    @Override
    public void onMyMenuClick(FavorViewPager viewPager) {
    }

    /**
     * Routes a menu tap. Menu ids 999900 to 999902 open fixed activities, and 999903 opens the
     * scanner after camera checks. A null funcDoWay starts nothing. Funcdoway "N" opens a child
     * SubMenuActivity when the menu has children, and openMenuItem otherwise. Funcdoway "H" with a
     * URL opens WebViewActivity after checks for login, network, device binding and the blacklist.
     * Any other funcDoWay starts nothing.
     */
    protected void openMenu(DynamicMenuVo curMenu) {
        if (!StringUtils2.isEmpty(curMenu.getMenuId()) && curMenu.getMenuId().equals("999900")) {
            Intent intent = new Intent(this.activity, EnterpriseActivity.class);
            startActivity(intent);
        } else if (!StringUtils2.isEmpty(curMenu.getMenuId()) && curMenu.getMenuId().equals("999901")) {
            Intent intent2 = new Intent(this.activity, SaleActivity.class);
            startActivity(intent2);
        } else if (!StringUtils2.isEmpty(curMenu.getMenuId()) && curMenu.getMenuId().equals("999902")) {
            Intent intent3 = new Intent(this.activity, NewSaleActivity.class);
            startActivity(intent3);
        } else if (!StringUtils2.isEmpty(curMenu.getMenuId()) && curMenu.getMenuId().equals("999903")) {
            // Below API 23 there are no runtime permissions, so camera usability is probed
            // instead. Failure shows a tip that closes this screen on confirm. On 23 and above, a
            // missing permission is requested and the scanner does not open in the same tap.
            if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                showTipDialog("请您先开启相机权限", true);
            } else if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(new String[]{"android.permission.CAMERA"})) {
                requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
            } else {
                Intent lightIntent = new Intent(this.activity, CaptureActivity.class);
                Bundle lightBundle = new Bundle();
                lightBundle.putString("appType", AppConfig.PREF_PREFIX);
                lightIntent.putExtras(lightBundle);
                startActivityForResult(lightIntent, AppConfig.REQUEST_CODE_291);
            }
        } else if (curMenu.getFuncDoWay() != null) {
            if (curMenu.getFuncDoWay().equals("N")) {
                // The menu's child flag must be non-null here, because equals is called on it.
                if (curMenu.getHasChild().equals("Y")) {
                    Bundle bundle = new Bundle();
                    // This menu becomes the parent of the new screen, which keeps the current
                    // menuType.
                    bundle.putSerializable("keyParentMenu", curMenu);
                    bundle.putString("MENU_TYPE", menuType);
                    Intent intent4 = new Intent(this, SubMenuActivity.class);
                    intent4.putExtras(bundle);
                    startActivity(intent4);
                    return;
                }
                openMenuItem(curMenu);
            } else if (curMenu.getFuncDoWay().equals("H") && !StringUtils2.isEmpty(curMenu.getMenuUrl())) {
                Bundle bundle2 = new Bundle();
                if (curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                    SessionManager.getInstance().setDynamicMenu(curMenu);
                    goToLogin();
                    return;
                }
                // The two named menus skip the network check and still open offline. Every other
                // menu needs a connection or gets the network tip.
                if (curMenu.getMenuName().equals("短信服务") || curMenu.getMenuName().equals("联系我们") || NetworkChecker.isNetworkConnected(this.activity, this.activity, true)) {
                    // Without auto-login, a login-bound menu on an uninitialized session, or on a
                    // user whose bind status is "0", gets the device binding page. The menu's own
                    // URL and extras are used only otherwise.
                    if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                        bundle2.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                        bundle2.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else {
                        bundle2.putString("MENU_NAME", curMenu.getMenuName());
                        bundle2.putString("MENU_DESC", curMenu.getMenuDesc());
                        bundle2.putString("MENU_ID", curMenu.getMenuId());
                        // One named menu gets an extra query flag appended to its trimmed URL.
                        if (curMenu.getMenuName().equals("云闪付")) {
                            bundle2.putString("URL", curMenu.getMenuUrl().trim() + "?isFirstTime=true");
                        } else {
                            bundle2.putString("URL", curMenu.getMenuUrl().trim());
                        }
                    }
                    if (!DialogHelper.isBlacklisted(curMenu.getMenuUrl().trim())) {
                        Intent intent5 = new Intent(this.activity, WebViewActivity.class);
                        // Only http URLs outside both app base directories are logged as event
                        // 100701 and uploaded. Only these get IS_TITLE_SHOW, which is true just
                        // when the URL carries the title flag set to true. Other URLs get no such
                        // extra.
                        if (curMenu.getMenuUrl().startsWith("http") && !curMenu.getMenuUrl().startsWith(PathConfig.getExternalDir()) && !curMenu.getMenuUrl().startsWith(PathConfig.getInternalDir())) {
                            UserLog.addLog(this.activity, 100701, "", 0, 0, curMenu.getMenuUrl());
                            UserLog.uploadLogs(this.activity);
                            if (curMenu.getMenuUrl().contains("psbc_title=true")) {
                                bundle2.putBoolean("IS_TITLE_SHOW", true);
                            } else if (curMenu.getMenuUrl().contains("psbc_title=false")) {
                                bundle2.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                bundle2.putBoolean("IS_TITLE_SHOW", false);
                            }
                        }
                        intent5.putExtras(bundle2);
                        startActivity(intent5);
                        return;
                    }
                    DialogHelper.showWarning(this.activity, "您没有访问权限！");
                    return;
                }
                showTipDialog("网络异常，请检查网络连接", false);
            }
        }
    }

    @Override
    protected void onMessageReceived(String string) {
        // The captured view is whatever has focus, which can be null.
        ScreenShotManager.getInstance().capture(this.activity, getCurrentFocus(), string);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.a(this.llTitle).b();
    }

    /**
     * Drops taps within 1000 ms of the last one, and moves the window on each dropped tap. For
     * example, taps at 0, 800 and 1500 ms open only the first menu, because 1500 is only 700 ms
     * after 800. Taps that pass set the home title from the parent id, then call openMenu.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager viewPager, int index) {
        this.clickTime = System.currentTimeMillis();
        if (this.clickTime - this.lastClickTime16 < 1000) {
            this.lastClickTime16 = this.clickTime;
        } else {
            this.lastClickTime16 = this.clickTime;
            // The index must fall within menuVoArrayList, which initFundScreen fills.
            DynamicMenuVo curMenu = this.menuVoArrayList.get(index);
            String parMenuId = curMenu.getParMenuId();
            if (parMenuId != null) {
                String pTitle = "";
                // Unlike updateMenuTitle, "00" has no case here and goes to the lookup, while "23"
                // gives an empty title. No welcome text is set.
                switch (parMenuId) {
                    case "32":
                        pTitle = this.activity.getString(R.string.text_account);
                        break;
                    case "33":
                        pTitle = this.activity.getString(R.string.text_transfer);
                        break;
                    case "34":
                        pTitle = this.activity.getString(R.string.text_financial_tool);
                        break;
                    case "35":
                        pTitle = this.activity.getString(R.string.text_cross_border_finance);
                        break;
                    case "36":
                        pTitle = this.activity.getString(R.string.text_postal_service);
                        break;
                    case "37":
                        pTitle = this.activity.getString(R.string.text_loan);
                        break;
                    case "38":
                        pTitle = this.activity.getString(R.string.main_tab_invest_text);
                        break;
                    case "39":
                    case "40":
                        pTitle = this.activity.getString(R.string.main_tab_credit_card_text);
                        break;
                    case "41":
                    case "42":
                    case "43":
                        pTitle = this.activity.getString(R.string.main_tab_life_text);
                        break;
                    case "23":
                        pTitle = "";
                        break;
                    default:
                        String pTitle2 = "";
                        try {
                            // The lookup goes through the shared manager and not the field. Any
                            // exception leaves an empty title.
                            pTitle = DynamicMenuManage.sharedDynamicMenuManage(this.activity).getMenuById(parMenuId, "109").getMenuName();
                            break;
                        } catch (Exception e) {
                            pTitle = pTitle2;
                            break;
                        }
                }
                SessionManager.getInstance().setHomeTitle(pTitle);
            } else {
                SessionManager.getInstance().setHomeTitle("");
            }
            openMenu(curMenu);
        }
    }

    /**
     * Handles leaf menus whose funcDoWay is "N". When the session is invalid, the menu is parked
     * and login opens. Without auto-login, a login-bound menu on an uninitialized or unbound
     * session gets the device binding page. Only the remaining cases reach openMenuPage.
     */
    protected void openMenuItem(DynamicMenuVo curMenu) {
        if (curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            SessionManager.getInstance().setDynamicMenu(curMenu);
            goToLogin();
        } else if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(this.activity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!SessionManager.getInstance().isAutoLogin() && curMenu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent2 = new Intent(this.activity, WebViewActivity.class);
            intent2.putExtras(bundle2);
            startActivity(intent2);
        } else {
            openMenuPage(curMenu);
        }
    }

    @Override
    public void onMenuClick(View v, DynamicMenuVo item) {
        openMenu(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_menu;
    }

    @Override
    protected void initView() {
        this.llTitle = (LinearLayout) findViewById(R.id.llTitle);
        this.itvLeft = (ImageView) findViewById(R.id.title_normal_iv_back);
        this.rtvTitle = (TextView) findViewById(R.id.title_normal_tv_title);
        this.subMenuLayout = (LinearLayout) findViewById(R.id.subMenuLayout);
        this.rvMenuSearch = (RelativeLayout) findViewById(R.id.rlayoutMenuSearch);
        this.tvMenuSearch = (TextView) findViewById(R.id.tvMenuSearch);
        this.fundLayout = (LinearLayout) findViewById(R.id.llFund);
        this.lgvMenu = (FavorViewPager) findViewById(R.id.lgvMenu);
        this.mViewFlow = (ViewFlow) findViewById(R.id.viewFlow1);
        this.mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewFlowIndic1);
        this.firstFundLayout = (LinearLayout) findViewById(R.id.llFist);
        this.firstFundRecycler = (RecyclerView) findViewById(R.id.rvFirst);
        this.optimizFundLayout = (LinearLayout) findViewById(R.id.llOptimiz);
        this.optimizFundRecycler = (RecyclerView) findViewById(R.id.rvOptimiz);
    }

    /**
     * The parent menu and its group come from the starting screen's extras; the parent's children
     * fill the groups, as SubMenuFragment's initData does for a parent other than the fund menu,
     * which gets the fund screen.
     */
    @Override
    protected void initData() {
        this.menuManage = DynamicMenuManage.sharedDynamicMenuManage(this.activity);
        // The parent menu extra is required. Without it, reading the menu name throws.
        this.parentMenu = (DynamicMenuVo) getIntent().getSerializableExtra("keyParentMenu");
        // This overwrites the shared static type. A missing extra leaves it null for every later
        // call that passes it.
        menuType = getIntent().getStringExtra("MENU_TYPE");
        this.menuName = this.parentMenu.getMenuName();
        this.rtvTitle.setText(this.menuName);
        if (this.parentMenu.getMenuId().equals("3802")) {
            initFundScreen();
            return;
        }
        boolean isJHRes = false;
        // Only channel "3" computes the flag. Other channels pass false to SubMenuView.
        if (SessionManager.getInstance().getChannelInfo(this.activity).equals("3")) {
            isJHRes = this.menuManage.isSubMenuByIds(this.parentMenu, this.fundCodes, menuType);
        }
        // The parent's direct children, filtered by the current type, feed the grouped view.
        this.menuList = this.menuManage.getMenuListByPid(this.parentMenu.getMenuId(), menuType);
        new SubMenuView(this, this.subMenuLayout, this.menuList, menuType, isJHRes, this).initMenu();
    }

    /**
     * The fund menu's screen, as SubMenuFragment's initData shows it for 3802: the fund search bar
     * in the title's place, the children in the favourites pager, the banners of position 24, and
     * the new and selected funds, each list from the cache first and then from the server.
     */
    private void initFundScreen() {
        this.rtvTitle.setVisibility(View.GONE);
        this.rvMenuSearch.setVisibility(View.VISIBLE);
        this.tvMenuSearch.setText("请输入基金代码或关键字");
        this.rvMenuSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubMenuActivity.this.handleSearchAction(1);
            }
        });
        this.fundLayout.setVisibility(View.VISIBLE);
        // These children become the pager items that onFavorMenuClick indexes into.
        this.menuVoArrayList = this.menuManage.getMenuListByPid(this.parentMenu.getMenuId(), menuType);
        this.lgvMenu.setFavorMenuListener(this, (LinearLayout) findViewById(R.id.favor_buttom_circle), this.activity);
        this.lgvMenu.setPageSize(8);
        this.lgvMenu.setLongClickEnable(true);
        this.lgvMenu.setMenuList(this.menuVoArrayList);
        this.firstFundRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
        this.optimizFundRecycler.setLayoutManager(new LinearLayoutManager(this.activity));
        this.firstFundAdapter = new FirstFundAdapter(this.activity, this.firstFunds, new FirstFundAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the new-fund page URL from the tapped row's code, type, status and buy
                // status. The values are joined as they are.
                SubMenuActivity.this.openFundPage("page/fund/newFund/newFund.html?FROM_PAGEGG=newFundKHD&FUNC_CODE=" + SubMenuActivity.this.firstFundAdapter.getFundCode(position) + "&FUNC_TYPE=" + SubMenuActivity.this.firstFundAdapter.getFundType(position) + "&JJZT=" + SubMenuActivity.this.firstFundAdapter.getFundStatus(position) + "&BUY_STATUS=" + SubMenuActivity.this.firstFundAdapter.getBuyStatus(position));
            }
        });
        this.firstFundRecycler.setAdapter(this.firstFundAdapter);
        this.optimizFundAdapter = new OptimizFundAdapter(this.activity, this.optimizFunds, new OptimizFundAdapter.OnFundClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the selected-fund page URL the same way, from the selected-fund adapter's
                // row.
                SubMenuActivity.this.openFundPage("page/fund/uSelectFund/uSelectFund.html?FROM_PAGEGG=uSelectFundKHD&FUNC_CODE=" + SubMenuActivity.this.optimizFundAdapter.getFundCode(position) + "&FUNC_TYPE=" + SubMenuActivity.this.optimizFundAdapter.getFuncType(position) + "&JJZT=" + SubMenuActivity.this.optimizFundAdapter.getFundStatus(position) + "&BUY_STATUS=" + SubMenuActivity.this.optimizFundAdapter.getBuyStatus(position));
            }
        });
        this.optimizFundRecycler.setAdapter(this.optimizFundAdapter);
        // Loads the banners valid for position code "24".
        loadFundBanners("24");
        // The cache fills each list at once. Each fetch is posted and runs after this method
        // returns, then replaces the list on success.
        loadCachedFirstFunds();
        fetchFirstFunds();
        loadCachedOptimizFunds();
        fetchOptimizFunds();
    }

    /**
     * A tapped fund's page, as MainActivity.openWebPage opens it for SubMenuFragment. Taps within
     * a second of the last tap on a menu or fund are dropped.
     */
    private void openFundPage(String url) {
        this.clickTime = System.currentTimeMillis();
        if (this.clickTime - this.lastClickTime16 < 1000) {
            this.lastClickTime16 = this.clickTime;
            // A dropped tap still moves the window forward, exactly as in onFavorMenuClick.
            return;
        }
        this.lastClickTime16 = this.clickTime;
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        // The URL is put straight on the intent rather than through a Bundle.
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * While the favourites pager is in delete mode, Back only leaves delete mode, as
     * SubMenuFragment's handleKeyDown does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.lgvMenu.isDeleteMode()) {
            exitDeleteMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initListener() {
        // The back arrow closes this screen without any check.
        this.itvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title update needs parentMenu, which initData must already have set. The
        // pending-menu check runs after it so that login returns reopen the parked menu here.
        updateMenuTitle();
        resumePendingMenu();
    }
}
