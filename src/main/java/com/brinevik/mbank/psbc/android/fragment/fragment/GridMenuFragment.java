/*
 * Base for fragments that show dynamic menu items in a grid and route a tap to a native screen, a
 * sub-menu or a web page. A tap must first pass a 500 ms debounce in onItemClick; handleMenuItem
 * then branches on the item's way of running. Native items either open SubMenuFragment or go
 * through openMenuItem, and hybrid items open WebViewActivity. Both paths apply the same gates in
 * order: a required login with no valid session sends the user to login, and no network shows a
 * message. A required login with an uninitialized session or an unbound device swaps in the
 * device-binding page.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.fragment.callback.MainCallback;
import com.brinevik.mbank.psbc.utils.AccessUtil;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuGridViewAdapter;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class GridMenuFragment extends YTBaseFragment implements AdapterView.OnItemClickListener {


    protected GridView gridView;
    protected DynamicMenuGridViewAdapter menuAdapter;
    protected ArrayList<DynamicMenuVo> menuItems;
    /**
     * The host activity, cast in initViews; it must implement MainCallback or that cast throws.
     */
    protected MainCallback host;
    //点击时间记录
    public Map<String, Long> clickTimes = new HashMap<String, Long>();
    /**
     * Created lazily on the first message and reused by later calls to showMessage.
     */
    private MessageDialog messageDialog = null;

    /**
     * 弹出提示
     */
    private void showMessage(String message) {

        if (messageDialog == null) {
            messageDialog = new MessageDialog(activity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessageText(message);
        messageDialog.setButtonText("确 定");
        messageDialog.show();

        // The confirm button only dismisses the dialog.
        messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });

    }

    /**
     * 菜单处理器
     */
    protected void handleMenuItem(DynamicMenuVo menuItem) {

        // An item whose way of running is null, or neither "N" nor "H", does nothing on tap.
        if (menuItem.getFuncDoWay() != null) {

            //原生
            if (menuItem.getFuncDoWay().equals("N")) {

                // getHasChild and getIsNeedLogin are called with equals, so native items must
                // carry non-null values there.
                if (menuItem.getHasChild().equals("Y")) {
                    // 带子菜单跳转
                    Bundle bundle = new Bundle();
                    // The whole item is handed to SubMenuFragment under keyParentMenu.
                    bundle.putSerializable("keyParentMenu", menuItem);
                    showFragment(SubMenuFragment.class, bundle);
                } else {
                    openMenuItem(menuItem);
                }
            }
            //混合
            else if (menuItem.getFuncDoWay().equals("H")) {

                // Hybrid items with an empty URL are ignored.
                if (!StringUtils2.isEmpty(menuItem.getMenuUrl())) {
                    Bundle bundle = new Bundle();
                    if (menuItem.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                        // The item is stored in SessionManager right after the host is asked to
                        // show login.
                        host.goLogin();
                        SessionManager.getInstance().setDynamicMenu(menuItem);
                    } else {
                        if (!NetworkChecker.checkNetwork(activity, activity, true)) {
                            showMessage("网络异常，请检查网络连接");
                        } else {

                            // Both device-binding branches replace the target with the same page.
                            // For example, a login-required item while BIND_STATUS is "0" opens
                            // the binding page, not the menu URL.
                            if (menuItem.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                                //验证设备绑定
                                bundle.putString(
                                        "URL",
                                        "page/more/equipment_pinless/equipment_pinless2.html");
                            } else if (menuItem.getIsNeedLogin().equals("Y") &&
                                    !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) &&
                                    "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) // 未绑定
                                    ) {
                                //验证设备绑定
                                bundle.putString(
                                        "URL",
                                        "page/more/equipment_pinless/equipment_pinless2.html");
                            } else {
                                // Only the item with this name also passes MENU_NAME to the web
                                // page.
                                if (menuItem.getMenuName().equals("自助填单")) {
                                    bundle.putString("MENU_NAME", menuItem.getMenuName());
                                }
                                bundle.putString("URL", menuItem.getMenuUrl().trim());
                            }
                            // Access is checked against the menu's own URL even when the binding
                            // page was chosen, so a forbidden item shows the toast instead.
                            if (!AccessUtil.isForbidden(menuItem.getMenuUrl().trim())) {
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                AccessUtil.showToast(activity, "您没有访问权限！");
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 打开原生菜单
     */
    protected void openMenuItem(DynamicMenuVo menuItem) {

        Bundle bundle = new Bundle();

        // Same login and network gates, in the same order, as the hybrid branch of handleMenuItem.
        if (menuItem.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            host.goLogin();
            SessionManager.getInstance().setDynamicMenu(menuItem);
        } else {
            if (!NetworkChecker.checkNetwork(activity, activity, true)) {
                showMessage("网络异常，请检查网络连接");
            } else {
                if (menuItem.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                    //验证设备绑定
                    bundle.putString(
                            "URL",
                            "page/more/equipment_pinless/equipment_pinless2.html");
                    // Binding pages open directly here, before the access check.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (menuItem.getIsNeedLogin().equals("Y") &&
                        !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) &&
                        "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) // 未绑定
                        ) {
                    //验证设备绑定
                    bundle.putString(
                            "URL",
                            "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!AccessUtil.isForbidden(menuItem.getMenuUrl().trim())) {
                    //邮乐商城
                    if (menuItem.getMenuName().equals("邮乐商城")) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        // This branch passes the URL untrimmed, unlike the hybrid path.
                        bundle.putString("URL", menuItem.getMenuUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    //个人日历
                    else if (menuItem.getMenuName().equals("个人日历")) {
                        Intent intent = new Intent(activity, CalendarActivity.class);
                        startActivity(intent);
                    }
                } else {
                    AccessUtil.showToast(activity, "您没有访问权限！");
                }
            }
        }
    }

    @Override
    public void initViews() {
        gridView = (GridView) findView(R.id.gridview);
        // A ColorDrawable of 0 is fully transparent, so taps show no selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        // The adapter is created but not set on the grid in this method.
        menuAdapter = new DynamicMenuGridViewAdapter(activity);
        gridView.setOnItemClickListener(this);
        host = (MainCallback) activity;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // position indexes menuItems directly, so the list must be in the same order as the grid's
        // items.
        DynamicMenuVo menuItem = menuItems.get(position);

        //连续两次点击时间间隔500毫秒
        long curClick = System.currentTimeMillis();
        // Taps closer than 500 ms to the previous one are dropped, and the previous time is
        // updated even then. For example, taps at 0, 300 and 700 ms give gaps of 300 and 400, so
        // only the first is handled.
        if (clickTimes != null) {
            if (clickTimes.get("LAST_CLICK") != null) {
                // 计算间隔时间
                long durTime = curClick - clickTimes.get("LAST_CLICK");
                clickTimes.put("LAST_CLICK", curClick);
                clickTimes.put("DUR_TIME", durTime);

                if (durTime < 500) {

                    return;
                }
            }
        }
        // On the first tap there is no LAST_CLICK yet, so the time is recorded and the item is
        // handled.
        clickTimes.put("LAST_CLICK", curClick);

        handleMenuItem(menuItem);

    }
}
