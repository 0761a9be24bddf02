/*
 * Drives the life-services tab of the main screen: it binds the title bar, shortcut tiles and a
 * four-column dynamic menu grid, and routes each tap to MainActivity by a fixed menu id, to the
 * search screen, to the online-service page or to a location request. All taps, grid items
 * included, share one pair of click timestamps, so a tap within a second of the previous tap on
 * any control is dropped. The host activity must be a MainActivity that also implements
 * ActionCallback, because both casts are unchecked and would throw otherwise. Scan results
 * arriving in onActivityResult become a web page URL that is either opened in WebViewActivity or
 * handed to the host's action callback, depending on whether the session is valid.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.life;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class VipLifeFragment extends YTBaseFragment implements View.OnClickListener{
    /**
     * 操作处理类
     */
    protected ActionCallback actionCallback;
    /**
     * 新顶部标题栏
     */
    private LinearLayout llTitle;
    /**
     * 位置
     */
    private LinearLayout llLocation;
    /**
     * 位置图片
     */
    private ImageView ivLocation;
    /**
     * 位置文字
     */
    private TextView tvAddress;
    /**
     * 联系客服
     */
    private ImageView ivOnlineService;
    /**
     * 搜索
     */
    private LinearLayout llSearch;
    private ImageView ivSearch;
    private TextView tvSearch;
    private View vTitle;
    /**
     * 党费缴纳
     */
    private LinearLayout llPartyCharge;
    /**
     * 手机充值
     */
    private LinearLayout llPhoneCharge;
    /**
     * 付款码
     */
    private LinearLayout llPayCode;
    /**
     * 缴费中心
     */
    private LinearLayout llPayCenter;
    /**
     * 主要菜单布局
     */
    private LinearLayout llMenu;
    /**
     * 观影选座
     */
    private ImageView ivCinemaTicket;
    /**
     * 优乐淘
     */
    private ImageView ivUle;
    /**
     *飞机票
     */
    private ImageView ivAirTicket;
    /**
     * 活动预约
     */
    private ImageView ivActivity;
    /**
     * 积分商城
     */
    private ImageView ivIntegral;
    private RecyclerView rvMenu;
    /**
     * 菜单数据集合
     */
    private List<DynamicMenuVo> menuList = new ArrayList<>();
    /**
     * 上一次点击的时间, 防止快速点击
     */
    private long lastClickTime = 0;
    /**
     * 当前点击的时间
     */
    private long currentClickTime = 0;
    /**
     * Created on the first call to showTipDialog and reused for every later tip, so only one tip
     * dialog exists per fragment.
     */
    private MessageDialog2 messageDialog = null;
    private LayoutGuideDialog guideDialog = null;
    /**
     * handleMessage only calls the default implementation, so any message sent to this handler
     * gets no extra handling here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Built in initData with the four-column grid; its menu items are replaced by updateMenus once
     * the dynamic menu list is loaded.
     */
    private MenuGridAdapter menuAdapter;
    // 网格菜单项单击事件
    private MenuGridAdapter.MenuClickListener menuClickListener = new MenuGridAdapter.MenuClickListener() {
        @Override
        public void onClick(DynamicMenuVo menuVo) {
            // The timestamps are shared with onClick, and lastClickTime is updated even when a tap
            // is rejected. For taps at 0 ms, 800 ms and 1500 ms, the first opens, the second is
            // dropped and moves the mark to 800, and the third is only 700 ms later, so it is
            // dropped too.
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime;
                return;
            }
            lastClickTime = currentClickTime;
            ((MainActivity) activity).openMenu(menuVo, VipLifeFragment.this);
        }
    };

    /**
     * Runs after LocationHelper reports a fix and reads the city back from the stored preferences
     * instead of from the callback. An empty value leaves the address text as it was.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocated() {
            String city = SecurePrefs.getPrefString("city", "");
            if (!StringUtils2.isEmpty(city)) {
                tvAddress.setText(city);
            }
        }
    };

    /**
     * Reuses the lazily created dialog and resets title, message and button text on each call. The
     * confirm listener is set again after show, replacing the previous one, and it only dismisses
     * the dialog.
     */
    private void showTipDialog(String str) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessageText(str);
        messageDialog.setButtonText("确 定");
        messageDialog.show();
        messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Lets MainActivity refresh its status bar first, then runs the base setup, then pins the bar
     * to the title layout with light (non-dark) font.
     */
    @Override
    protected void initStatusBar() {
        ((MainActivity) activity).updateStatusBar();
        super.initStatusBar();
        statusBarHelper.setTitleView(llTitle).applyDefaults().setDarkFont(false).apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment_life;
    }

    @Override
    public void initView() {
        super.initView();
        // Unchecked cast, so the host activity must implement ActionCallback. onActivityResult
        // relies on this field to hand off scans that need a valid session.
        actionCallback = (ActionCallback) activity;
        llTitle = findView(R.id.llTitle);
        llLocation = findView(R.id.llLocation);
        ivLocation = findView(R.id.ivLocation);
        tvAddress = findView(R.id.tvAddress);
        ivOnlineService = findView(R.id.ivOnlineService);
        llSearch = findView(R.id.llSearch);
        ivSearch = findView(R.id.ivSearch);
        tvSearch = findView(R.id.tvSearch);
        vTitle = findView(R.id.vTitle);
        llPartyCharge = findView(R.id.llPartyCharge);
        llPayCode = findView(R.id.llPayCode);
        llPayCenter = findView(R.id.llPayCenter);
        llPhoneCharge = findView(R.id.llPhoneCharge);
        llMenu = findView(R.id.llMenu);
        ivCinemaTicket = findView(R.id.idCinemaTicket);
        ivUle = findView(R.id.ivUle);
        ivAirTicket = findView(R.id.ivAirTicket);
        ivActivity = findView(R.id.ivActivity);
        ivIntegral = findView(R.id.ivIntegral);
        rvMenu = findView(R.id.rvMenu);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only these views get listeners, and every one is dispatched by id in onClick; the plain
        // icons and texts inside the title bar stay inert.
        ivOnlineService.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        llPartyCharge.setOnClickListener(this);
        llPayCode.setOnClickListener(this);
        llPayCenter.setOnClickListener(this);
        llPhoneCharge.setOnClickListener(this);
        ivUle.setOnClickListener(this);
        ivCinemaTicket.setOnClickListener(this);
        ivAirTicket.setOnClickListener(this);
        ivActivity.setOnClickListener(this);
        ivIntegral.setOnClickListener(this);
    }

    /**
     * Shows the last stored city right away, so the address is filled before any new location
     * request finishes.
     */
    @Override
    public void initData() {
        super.initData();
        String city = SecurePrefs.getPrefString("city", "");
        if (!StringUtils2.isEmpty(city)) {
            tvAddress.setText(city);
        }
        // Four columns, so for example ten menu entries fill two full rows and leave two items on
        // a third row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvMenu.setLayoutManager(layoutManager);
        // The adapter starts out with the empty initial list. The real items arrive through
        // updateMenus below, after the menu manager is queried.
        menuAdapter = new MenuGridAdapter(getActivity(), menuList, menuClickListener);
        rvMenu.setAdapter(menuAdapter);
        // The field is reassigned to the list returned for these parent ids, and that list also
        // drives the visibility check below.
        menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("43", "109");
        menuAdapter.updateMenus(menuList);
        // Hides the whole menu section when the lookup returns no entries, so no empty grid frame
        // is shown.
        if (menuList.size() > 0) {
            llMenu.setVisibility(View.VISIBLE);
        } else {
            llMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 定位
     */
    public void startLocation() {
        // Public entry point. onClick calls it only after the location-service check (below API
        // 23) or the runtime permission check (API 23 and up) has passed.
        LocationHelper.getInstance(activity).requestLocation(locationCallback);
    }

    /**
     * Handles the scan result returned to this fragment. The URL is built from the extras, an
     * optional title flag is added, and then the page either opens now or is deferred to the
     * host's action callback when the session is not valid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled or failed scan is ignored. An empty scan_result
        // is ignored as well, with no tip shown.
        if (resultCode == -1) {
            String qrData = data.getStringExtra("scan_result");
            if (!StringUtils2.isEmpty(qrData)) {
                Bundle bundle = new Bundle();
                String scanUrl = data.getStringExtra("scan_url");
                String backScan = data.getStringExtra("scan_login");
                String backType = data.getStringExtra("scan_back");
                String scanSuc = data.getStringExtra("scan_suc");
                if (!StringUtils2.isEmpty(scanUrl)) {
                    if (!StringUtils2.isEmpty(backType)) {
                        if (scanUrl.endsWith(".html") || !scanUrl.contains("?")) {
                            scanUrl = scanUrl + "?BACK_TYPE=" + backType;
                        } else {
                            scanUrl = scanUrl + "&&BACK_TYPE=" + backType;
                        }
                    }
                    // The title flag is set only for http(s) URLs outside both configured server
                    // prefixes. For those, the title shows only when the URL contains
                    // psbc_title=true; any other value leaves it hidden. Server URLs carry no flag
                    // at all.
                    if (scanUrl.startsWith("http")) {
                        if (!scanUrl.startsWith(ServerConfig.getServerUrl()) && !scanUrl.startsWith(ServerConfig.getWebUrl())) {
                            if (scanUrl.contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (scanUrl.contains("psbc_title=false")) {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            }
                        }
                    }
                    // The scan_login value decides the path. N opens the page at once without
                    // checking the session, Y requires a valid session, and any other value falls
                    // through to the unsupported-code tip.
                    if (backScan.equals("N")) {
                        bundle.putString("URL", scanUrl);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (backScan.equals("Y")) {
                        // With a valid session, codes 1 and 0 both open the page. Without one,
                        // both call the host's action, and only code 0 also stores the URL as a
                        // pending dynamic menu in the session.
                        if (scanSuc.equals("1")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", scanUrl);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                actionCallback.onAction();
                            }
                        } else if (scanSuc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", scanUrl);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                actionCallback.onAction();
                                DynamicMenuVo menuVo = new DynamicMenuVo();
                                menuVo.setMenuUrl(scanUrl);
                                SessionManager.getInstance().setDynamicMenu(menuVo);
                            }
                        } else {
                            // Reached when scan_suc is neither 1 nor 0. The same tip is shown when
                            // scan_login is unrecognised or the scan URL is empty.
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
        // Every branch runs the same one-second check against the shared timestamps before acting,
        // so taps on different buttons also block each other. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ivOnlineService:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openOnlineService("https://onlineservice.example:8080/onlineService/pages/phone/index.html");
                break;
            case R.id.llSearch:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                Intent intent = new Intent(activity, MenuSearchActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.llPartyCharge:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4101", this);
                break;
            case R.id.llPayCode:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4102", this);
                break;
            case R.id.llPayCenter:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4103", this);
                break;
            case R.id.llPhoneCharge:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4323", this);
                break;
            case R.id.ivUle:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4201", this);
                break;
            case R.id.idCinemaTicket:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("410301", this);
                break;
            case R.id.ivAirTicket:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4203", this);
                break;
            case R.id.ivActivity:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4204", this);
                break;
            case R.id.ivIntegral:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4205", this);
                break;
            case R.id.llLocation:
                // 防止快速点击
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Below API 23 no runtime permissions exist, so only the device location service
                // is checked, and the user is asked to turn it on.
                if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isLocationEnabled(activity)) {
                    showTipDialog("请您先开启定位权限和定位服务");
                    return;
                }
                // On API 23 and up, a missing permission from the three listed starts a request
                // with REQUEST_CODE_2050 and returns; location does not start during this tap.
                if (Build.VERSION.SDK_INT >= 23
                        && !activity.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})) {
                    activity.startPermissionRequest(AppConfig.REQUEST_CODE_2050, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE});
                    return;
                }
                startLocation();
                break;
        }
    }

    /**
     * Runs on every return to this tab and refreshes the activity status bar each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) activity).updateStatusBar();
        // A set gesture flag is consumed here: it is cleared and this resume skips the title and
        // clipboard steps, which then run again on the next resume.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            // Only when the risk check has not run yet are the welcome and home titles set to the
            // life tab text and the clipboard checked for a transfer.
            if (!SessionManager.getInstance().isRiskChecked()) {
                SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_life_text));
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_life_text));
                ((MainActivity) activity).checkClipboardTransfer();
            }
        }
    }
}
