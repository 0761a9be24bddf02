/*
 * Shows the "more" tab as a list of dynamic menu entries, with a skinned title bar holding a
 * user-center button and a QR-scan button. The menu list comes from the shared DynamicMenuManage.
 * onResume clears and rebuilds it through SubMenuView, passing this fragment as the click
 * listener. Menu clicks are throttled in onMenuClick and then routed by handleMenuItem and
 * openMenuItem: to a child SubMenuFragment, a WebViewActivity page, the calendar screen, or the
 * login center. Scan results come back through onActivityResult and follow the same login and
 * title rules. MainActivity can drive a refresh or a reskin by posting to the handler registered
 * in onAttach.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.fragment.callback.MainCallback;
import com.brinevik.mbank.psbc.utils.AccessUtil;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.SubMenuGroupView;
import com.brinevik.mbank.psbc.utils.menu.SubMenuView;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;

/**
 * 列表式菜单
 */
public class ListMenuFragment extends YTBaseFragment implements View.OnClickListener, SubMenuGroupView.SubMenuClickListener {

    private static final String TAG = ListMenuFragment.class.getSimpleName();
    // 一级菜单layout
    private LinearLayout subMenuLayout;
    // 数据
    private ArrayList<DynamicMenuVo> menuList;
    // 登录回调父activity方法
    private MainCallback loginCallback;
    // 动态菜单管理
    private DynamicMenuManage menuManage;

    // 标题栏
    private TextView titleText;
    // 个人信息
    private ImageView userImg;
    private TextView userText;
    // 扫一扫
    private ImageView dimensCodeImg;
    private TextView dimensCodeText;
    private ImageView logoImg;
    private String lastUrl="";

    // 主程序handler，用于接收通知
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 20003 reruns onResume, which rebuilds the whole menu and reskins the title
            // bar. Message 333 only reapplies the title-bar skin images. Other message codes are
            // ignored.
            switch (msg.what) {
                case 20003:
                    onResume();
                    break;
                case 333:
                   // The skin images are applied through hostActivity.runOnUiThread so the view
                   // changes happen on the UI thread. The views are looked up again rather than
                   // reused from the fields.
                   hostActivity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           ((RelativeLayout) findView(R.id.titleLay)).setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));
                           // 个人信息
                           userImg = (ImageView) findView(R.id.title_main_img_user);
                           userImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
                           userImg.setVisibility(View.VISIBLE);
                           // 扫一扫
                           dimensCodeImg = (ImageView) findView(R.id.title_main_iv_dimension_code);
                           dimensCodeImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
                           dimensCodeImg.setVisibility(View.VISIBLE);
                       }
                   });
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        // The layout must contain subMenuLayout_more, titleLay and the title_main_* views that
        // every later findView call expects.
        return R.layout.fragment_sub_menu_more;
    }

    /**
     * Backgrounds and icons are loaded from files under SkinConfig.getSkinDirectory rather than
     * from packaged resources. The same title-bar block is repeated in the handler and in onResume
     * so that a changed skin takes effect.
     */
    @Override
    protected void initViews() {
        ((RelativeLayout) findView(R.id.titleLay)).setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));
        subMenuLayout = (LinearLayout) findView(R.id.subMenuLayout_more);
        subMenuLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_bg.png"));
        // 个人信息
        userImg = (ImageView) findView(R.id.title_main_img_user);
        userImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
        userImg.setVisibility(View.VISIBLE);
        // 扫一扫
        dimensCodeImg = (ImageView) findView(R.id.title_main_iv_dimension_code);
        dimensCodeImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
        dimensCodeImg.setVisibility(View.VISIBLE);
        dimensCodeText = (TextView) findView(R.id.tvDimensCode);
        userText = (TextView) findView(R.id.tvUser);
        titleText = (TextView) findView(R.id.title_main_txt_title);
        titleText.setVisibility(View.VISIBLE);

        // The title text is fixed here and the logo is hidden, so this tab shows text in place of
        // the logo.
        titleText.setText("更多");
        logoImg = (ImageView) findView(R.id.title_main_logo);
        logoImg.setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
        // Each title action is clickable on both its icon and its label, and onClick treats the
        // two ids of each pair the same way.
        dimensCodeText.setOnClickListener(this);
        userText.setOnClickListener(this);
        dimensCodeImg.setOnClickListener(this);
        userImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // hostActivity must implement MainCallback, or this cast throws ClassCastException.
        // loginCallback is used for every "not logged in" path below.
        loginCallback = (MainCallback) hostActivity;
        menuManage = DynamicMenuManage.sharedDynamicMenuManage(hostActivity);
        // Loads the entries whose parent id is "03". onResume loads the list again before building
        // views, so this value is only the initial one.
        menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("03");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
            Bundle bundle = new Bundle();
            String url = data.getStringExtra("scan_url");
            String islogin = data.getStringExtra("scan_login");
            String backType = data.getStringExtra("scan_back");
            String isLoginOrNot = data.getStringExtra("scan_suc");
            if (!StringUtils2.isEmpty(url)) {
                if (!StringUtils2.isEmpty(backType)) {

                    // BACK_TYPE is added as a new query when the URL ends in .html or has no "?",
                    // and appended after "&&" otherwise. For example, a.html with back type 1
                    // becomes a.html?BACK_TYPE=1, and a.do?x=2 becomes a.do?x=2&&BACK_TYPE=1.
                    if (url.endsWith(".html") || !url.contains("?")) {
                        url = url + "?BACK_TYPE=" + backType;
                    } else {
                        url = url + "&&BACK_TYPE=" + backType;
                    }
                }
				/* 外部链接根据psbc_title参数决定是否显示标题 */
                if (url.startsWith("http") && !url.startsWith(ServerConfig.getServerUrl()) && !url.startsWith(ServerConfig.getResourceUrl())) {
                    // Applies only to http links outside the server and resource base URLs. The
                    // title bar is shown only when the link carries psbc_title=true; both other
                    // cases put false. Links on the app's own hosts get no IS_TITLE_SHOW entry at
                    // all.
                    if (url.contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (url.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }

                // scan_login "N" opens the page with no session check. "Y" needs a valid session.
                // Any other value shows the unsupported-code dialog.
                if (islogin.equals("N")) {
                    bundle.putString("URL", url);
                    Intent intent = new Intent(hostActivity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (islogin.equals("Y")) {
                    // With scan_suc "1" or "0" a valid session opens the page at once. Without
                    // one, both send the user to the user center, and only "0" also saves the URL
                    // in SessionManager.
                    if (isLoginOrNot.equals("1")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", url);
                            Intent intent = new Intent(hostActivity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // 未登录
                            loginCallback.openUserCenter();
                        }

                    } else if (isLoginOrNot.equals("0")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", url);
                            Intent intent = new Intent(hostActivity, WebViewActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // 未登录
                            loginCallback.openUserCenter();
                            // The scanned URL is wrapped in a DynamicMenuVo and stored in
                            // SessionManager, the same slot handleMenuItem and openMenuItem fill
                            // for menus that need login.
                            DynamicMenuVo vo = new DynamicMenuVo();
                            vo.setMenuUrl(url);
                            SessionManager.getInstance().setDynamicMenu(vo);
                        }
                    } else { //不支持二维码扫描
                        showDialog("不支持此类型二维码图片扫描！");
                    }

                } else { //不支持二维码扫描
                    showDialog("不支持此类型二维码图片扫描！");
                }

            } else { //不支持二维码扫描
                showDialog("不支持此类型二维码图片扫描！");
            }


        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering the handler lets MainActivity post the 20003 and 333 messages. Any other
        // host activity never gets this handler.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setFragmentHandler(handler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Scanning starts only if MainActivity reports camera permission; otherwise a prompt
            // is shown. The scan screen receives APP_TYPE "001".
            case R.id.title_main_iv_dimension_code:
            case R.id.tvDimensCode:
                //扫一扫

                if (((MainActivity) hostActivity).hasCameraPermission()) {
                    Intent openCameraIntent = new Intent(hostActivity, CaptureActivity.class);
                    Bundle b = new Bundle();
                    b.putString("APP_TYPE", "001");
                    openCameraIntent.putExtras(b);
                    // The result returns to onActivityResult under request code 1, which that
                    // method does not inspect.
                    startActivityForResult(openCameraIntent, 1);
                } else {
                    showDialog("请您先开启相机权限");
                }
                break;
            // Both user controls open the user center through the host callback, whatever the
            // login state is.
            case R.id.title_main_img_user:
            case R.id.tvUser:
                //查看用户信息
                loginCallback.openUserCenter();
                break;


            default:
                break;
        }
    }


    /**
     * Time of the last menu tap in milliseconds. Starting at 0 means the first tap always gets
     * through.
     */
    long lastClickTime = 0;

    @Override
    public void onMenuClick(View view, DynamicMenuVo menu) {
        long now = System.currentTimeMillis();
        // A tap less than 1000 ms after the previous tap is dropped, and it still moves
        // lastClickTime forward. Taps at 0, 800 and 1500 ms after a handled tap are therefore all
        // dropped, because each gap from the tap before it is under a second.
        if (now - lastClickTime < 1 * 1000) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;
        handleMenuItem(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu list is fetched again on every resume, so menu data changed while the fragment
        // was hidden appears on return.
        if (!StringUtils2.isEmpty("001")) {
            if ("001".equals("003")) {
                menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getSaleMenuListByPid("10");
            } else {
                menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("03");
            }
        } else {
            menuList = DynamicMenuManage.sharedDynamicMenuManage(hostActivity).getMenuListByPid("03");
        }
        // 移除再加载
        subMenuLayout.removeAllViews();
        // The old views are removed first, or each resume would stack another copy of the menu.
        // This fragment is passed as the click listener for the new items.
        new SubMenuView(getActivity(), subMenuLayout, menuList, ListMenuFragment.this).initMenu();
        ((RelativeLayout) findView(R.id.titleLay)).setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/main_title_bg.png"));
        // 个人信息
        userImg = (ImageView) findView(R.id.title_main_img_user);
        userImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/user_info_normal_bg.png"));
        userImg.setVisibility(View.VISIBLE);
        // 扫一扫
        dimensCodeImg = (ImageView) findView(R.id.title_main_iv_dimension_code);
        dimensCodeImg.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(hostActivity) + "/dimensional_code_scanning_normal_bg.png"));
        dimensCodeImg.setVisibility(View.VISIBLE);
    }

    // 弹框
    private MessageDialog dialog = null;

    private void showDialog(String msg) {
        // One dialog is created lazily and reused. Each call resets its title, message and button
        // text.
        if (dialog == null) {
            dialog = new MessageDialog(hostActivity);
        }
        dialog.setTitleText("温馨提示");
        dialog.setMessageText(msg);
        dialog.setButtonText("确 定");
        dialog.show();

        // The listener is set after show but before any user tap can reach it, and it only
        // dismisses the dialog.
        dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }

    protected void handleMenuItem(DynamicMenuVo menu) {
        // funcDoWay "N" is a navigation node and "H" is a web page. A null or any other value does
        // nothing.
        if (menu.getFuncDoWay() != null) {
            if (menu.getFuncDoWay().equals("N")) { // 二级菜单
                // 判断是否有子菜单
                if (menu.getHasChild().equals("Y")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("keyParentMenu", menu);
                    openFragment(SubMenuFragment.class, bundle);
                } else {
                    openMenuItem(menu);
                }
            } else if (menu.getFuncDoWay().equals("H")) {
                // A blank menu URL makes the tap do nothing.
                if (!StringUtils2.isEmpty(menu.getMenuUrl())) {
                    Bundle bundle = new Bundle();
                    // Checks run in a fixed order: login is checked first, then the network. Two
                    // menu names skip the network check, because the OR chain short-circuits
                    // before checkNetwork runs.
                    if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                        // 未登录
                        loginCallback.openUserCenter();
                        SessionManager.getInstance().setDynamicMenu(menu);
                    } else if ((menu.getMenuName().equals("短信服务") || menu.getMenuName().equals("联系我们") || NetworkChecker.checkNetwork(hostActivity, hostActivity, true))) {
                        // For a login menu, an uninitialized session or BIND_STATUS "0" replaces
                        // the target with the device-binding page, and the menu name, description
                        // and id are not passed.
                        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        } else if (menu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        } else {
                            bundle.putString("URL", menu.getMenuUrl().trim());
                            bundle.putString("MENU_NAME", menu.getMenuName());
                            bundle.putString("MENU_DESC", menu.getMenuDesc());
                            bundle.putString("MENU_ID", menu.getMenuId());
                        }
                        // 鉴权
                        if (!AccessUtil.isForbidden(menu.getMenuUrl().trim())) {
                            // The access check always tests the menu's own trimmed URL, even when
                            // the binding page replaced it in the bundle.
                            Intent intent = new Intent(hostActivity, WebViewActivity.class);
                            // The same external-link title rule as for scan results, applied to
                            // the untrimmed menu URL.
                            if (menu.getMenuUrl().startsWith("http") && !menu.getMenuUrl().startsWith(ServerConfig.getServerUrl()) && !menu.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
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
                        } else {
                            AccessUtil.showMessage(hostActivity, "您没有访问权限！");
                        }
                    } else {
                        // Reached only when checkNetwork fails for a menu that is not exempt.
                        showDialog("网络异常，请检查网络连接");
                    }
                }
            }
        }
    }

    protected void openMenuItem(DynamicMenuVo menu) {
        // Handles leaf entries of "N" menus and uses the same order of checks as handleMenuItem:
        // login, then network, then device binding, then access.
        Bundle bundle2 = new Bundle();
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
            // 未登录
            loginCallback.openUserCenter();
            SessionManager.getInstance().setDynamicMenu(menu);
        } else if (!NetworkChecker.checkNetwork(hostActivity, hostActivity, true)) {
            showDialog("网络异常，请检查网络连接");
        } else {
            // The binding-page redirects return early, so the access check and the name dispatch
            // are skipped.
            if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                bundle2.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(hostActivity, WebViewActivity.class);
                intent.putExtras(bundle2);
                startActivity(intent);
                return;
            } else if (menu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                bundle2.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(hostActivity, WebViewActivity.class);
                intent.putExtras(bundle2);
                startActivity(intent);
                return;
            }
            // 鉴权
            if (!AccessUtil.isForbidden(menu.getMenuUrl().trim())) {
                // Only three menu names lead anywhere. Any other allowed leaf entry does nothing,
                // and the calendar entry ignores the menu URL.
                if (menu.getMenuName().equals("邮乐商城")) {
                    Intent intent = new Intent(hostActivity, WebViewActivity.class);
                    bundle2.putString("URL", menu.getMenuUrl());
                    intent.putExtras(bundle2);
                    startActivity(intent);
                } else if (menu.getMenuName().equals("个人日历")) {
                    //个人日历
                    Intent intent = new Intent(hostActivity, CalendarActivity.class);
                    startActivity(intent);
                } else if (menu.getMenuName().equals("邮乐特卖")) {
                    Intent intent = new Intent(hostActivity, WebViewActivity.class);
                    bundle2.putString("URL", menu.getMenuUrl());
                    intent.putExtras(bundle2);
                    startActivity(intent);
                }
            } else {
                // Shown when AccessUtil forbids the menu URL.
                AccessUtil.showMessage(hostActivity, "您没有访问权限！");
            }
        }
    }
}
