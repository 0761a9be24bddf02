/*
 * Shows up to two icons for the user's followed items and routes taps on them, and on menu entries
 * parked during login, to web pages or native screens. On each resume, onResume reads session
 * flags from SessionManager to close the screen, show a prompt or open a parked menu.
 * refreshFocusState then reads a count and a JSON list stored per mobile number in SecurePrefs,
 * and either shows the matching icons or closes the screen. A menu needing login with no valid
 * session is parked with setDynamicMenu before LoginActivity starts. openPendingMenu later takes
 * it back and clears it.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.event.EventMessage;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.entity.MyFocusVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.PathConfig;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.List;

public class MyFocusActivity extends YTBaseActivity implements View.OnClickListener{
    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private TextView homeFragmentText;
    private ImageView fundIcon, manageMoneyIcon;
    /**
     * One timestamp is shared by the home, fund and wealth buttons and by both choices of the
     * password dialog in onResume. A tap on any of them within a second of another is ignored.
     */
    private long lastClickTime11 = 0, currentClickTime = 0;
    /**
     * Created on the first showTip call and reused afterwards.
     */
    private MessageDialog2 tipDialog = null;
    /**
     * Passed as MENU_TYPE to SubMenuActivity when a menu with children is opened.
     */
    private static String menuTypeCode = "109";
    /**
     * Launches a leaf menu by name. If login is needed and there is no valid session, the menu is
     * parked and login starts. With no network, a tip is shown. Otherwise a device-binding page
     * may be opened first, and then the name decides the target.
     */
    private void openMenuItem(DynamicMenuVo item){
        Bundle bundle = new Bundle();
        if(item.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
            SessionManager.getInstance().setDynamicMenu(item);
            gotoLogin();
        }else if(!NetworkChecker.isNetworkConnected(activity, activity, true)){
            showTip("网络异常，请检查网络连接");
        }else{
            // The binding page opens when login is needed outside auto-login and the session is
            // either not initialized or reports bind status "0".
            if(!SessionManager.getInstance().isAutoLogin() && item.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(!SessionManager.getInstance().isAutoLogin() && item.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
                bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // The name-based launch below still runs after a binding page was started. Only three
            // names start anything: two open the menu URL in WebViewActivity and one opens
            // CalendarActivity. Any other name does nothing.
            if(!DialogHelper.isBlacklisted(item.getMenuUrl().trim())){
                if(item.getMenuName().equals("邮乐商城")){
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    bundle.putString("URL", item.getMenuUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(item.getMenuName().equals("个人日历")){
                    startActivity(new Intent(activity, CalendarActivity.class));
                }else if(item.getMenuName().equals("邮乐特卖")){
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    bundle.putString("URL", item.getMenuUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else{
                DialogHelper.showWarning(activity,"您没有访问权限！");
            }
        }
    }

    /**
     * Empty or non-numeric text yields 0, so "12" gives 12 and "abc" gives 0.
     */
    private int parseIntSafe(String str){
        int n = 0;
        if(!StringUtils2.isEmpty(str)){
            try{
                n = Integer.parseInt(str);
            }catch (NumberFormatException e){
            }
        }
        return n;
    }

    private void showTip(final String msg){
        if(null == tipDialog) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitleText("温馨提示");
        tipDialog.setMessageText(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();
        // Each call sets a fresh listener after show(), replacing the one set for the earlier
        // message. Confirming only dismisses the dialog.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();

            }
        });
    }

    //读取关注数据并刷新界面，没有关注数据时关闭页面
    private void refreshFocusState(){
        // Both keys end with the current mobile number, so each number keeps its own count and
        // list. With no mobile number, a zero count or an empty list, the credit-tip flag is set
        // and the screen finishes.
        if(!StringUtils2.isEmpty(SessionManager.getInstance().getMobileNo(activity))){
            String count_key = "MY_FOCUS_COUNT" + SessionManager.getInstance().getMobileNo(activity);
            String data_key = "MY_FOCUS_DATA" + SessionManager.getInstance().getMobileNo(activity);

            int n = parseIntSafe(SecurePrefs.getPrefString(count_key, "0"));
            String json = SecurePrefs.getPrefString(data_key, "[]");
            // A missing entry defaults to "[]", which parses to an empty list.
            List<MyFocusVo> arrayRows = new Gson().fromJson(json, new TypeToken<List<MyFocusVo>>() {}.getType());
            if(n != 0 && arrayRows != null && arrayRows.size() != 0){
                // Slot 0 holds the index of an ADD_TYP "0" row and slot 1 that of an ADD_TYP "2"
                // row, and a later match overwrites an earlier one. For rows of type "2", "0",
                // "2", the slots end as {1, 2} and both icons show. For a single row of type "1",
                // both stay -1 and the screen closes.
                int[] indexes = {-1,-1};
                for(int i=0;i<arrayRows.size();i++){
                    MyFocusVo item = arrayRows.get(i);
                    if(item.getADD_TYP().equals("0")) indexes[0] = i;
                    else if(item.getADD_TYP().equals("2")) indexes[1] = i;
                }

                if(indexes[0] > -1 || indexes[1] > -1){
                    //刷新UI
                    if(indexes[0] > -1) fundIcon.setVisibility(View.VISIBLE);
                    else fundIcon.setVisibility(View.GONE);

                    if(indexes[1] > -1) manageMoneyIcon.setVisibility(View.VISIBLE);
                    else manageMoneyIcon.setVisibility(View.GONE);
                }else{
                    // Rows exist, but none has type "0" or "2", so there is nothing to show.
                    SessionManager.getInstance().setCreditTipShown(true);

                    MyFocusActivity.this.finish();
                }
            }else{

                SessionManager.getInstance().setCreditTipShown(true);

                MyFocusActivity.this.finish();

            }
        }else{

            SessionManager.getInstance().setCreditTipShown(true);

            MyFocusActivity.this.finish();

        }
    }

    //打开跳过来的菜单
    private void openPendingMenu(){
        DynamicMenuVo item = SessionManager.getInstance().getDynamicMenu();
        if(null != item) {
            // Cleared before dispatching so that the next onResume does not open the same menu
            // again.
            SessionManager.getInstance().setDynamicMenu(null);
            // A menu with only a URL, with no id and no FuncDoWay, is the shape onClick builds for
            // the fund and wealth icons before login. It opens straight in the web view, and every
            // other menu goes through dispatchMenu.
            if(StringUtils2.isEmpty(item.getMenuId()) && item.getFuncDoWay() == null && !StringUtils2.isEmpty(item.getMenuUrl())){
                openWebPage(item.getMenuUrl());
            }else{
                dispatchMenu(item);
            }
        }else{
            showFingerprintGuide();
        }
    }

    //提示开启指纹登录
    private void showFingerprintGuide(){
        // Offered only with a valid session on a non-rooted device that can use fingerprints,
        // outside auto-login, while fingerprint login is off and the tip has not been shown yet.
        if(!SessionManager.getInstance().isAutoLogin() && !DeviceInfo.isRooted() && FingerprintChecker.isFingerprintAvailable(this.activity) && SessionManager.getInstance().isSessionValid() && !SessionManager.getInstance().isAccountActive(this.activity) && !SessionManager.getInstance().isUserFlagSet(this.activity) ){
            // Saved before the dialog appears, so the isUserFlagSet check above keeps the offer
            // from repeating even if the user cancels.
            SessionManager.getInstance().saveUserFlag(this.activity, true);
            final ConfirmDialog confirmDialog = new ConfirmDialog(MyFocusActivity.this.activity);
            confirmDialog.setTitleText("温馨提示");
            confirmDialog.setMessageText(activity.getResources().getString(R.string.finger_check_password));
            confirmDialog.setButtonTexts("取消", "去开启");
            confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();

                }

                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
                    Intent intent = new Intent(MyFocusActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    MyFocusActivity.this.startActivity(intent);
                }
            });
            confirmDialog.show();
        }
    }

    private void gotoLogin(){
        startActivity(new Intent(this, LoginActivity.class));
    }

    //分配dynamicMenu
    protected void dispatchMenu(DynamicMenuVo item){
        // Four fixed menu ids map to native screens before FuncDoWay is looked at. 999903 opens
        // the code scanner after a camera check.
        if(!StringUtils2.isEmpty(item.getMenuId()) && item.getMenuId().equals("999900")){
            startActivity(new Intent(activity, EnterpriseActivity.class));
        }else if(!StringUtils2.isEmpty(item.getMenuId()) && item.getMenuId().equals("999901")){
            startActivity(new Intent(activity, SaleActivity.class));
        }else if(!StringUtils2.isEmpty(item.getMenuId()) && item.getMenuId().equals("999902")){
            startActivity(new Intent(activity, NewSaleActivity.class));
        }else if(!StringUtils2.isEmpty(item.getMenuId()) && item.getMenuId().equals("999903")){
            // Below API 23 there are no runtime permissions, so only whether the camera can be
            // used is checked. From 23 on, a missing CAMERA permission is requested instead of
            // opening the scanner.
            if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                showTip("请您先开启相机权限");
            }else if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(new String[]{Manifest.permission.CAMERA})){
                requestDefaultPermissions(new String[]{Manifest.permission.CAMERA});
            }else {
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                intent.putExtras(bundle);
                // The scanner is started for a result with REQUEST_CODE_291. This class's
                // onActivityResult acts only on REQUEST_CODE_2048.
                startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
            }
        }else if(item.getFuncDoWay() != null){
            if(item.getFuncDoWay().equals("N")){
                // FuncDoWay "N" menus with children open SubMenuActivity with the parent menu and
                // menuTypeCode. Leaf menus go through openMenuWithLoginCheck. FuncDoWay "H" menus
                // open their URL in a web view, and other values do nothing.
                if(item.getHasChild().equals("Y")){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("keyParentMenu", item);
                    bundle.putString("MENU_TYPE", menuTypeCode);
                    Intent intent = new Intent(MyFocusActivity.this, SubMenuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    openMenuWithLoginCheck(item);
                }
            }else if(item.getFuncDoWay().equals("H")){
                if(!StringUtils2.isEmpty(item.getMenuUrl())){
                    Bundle bundle = new Bundle();
                    // Two menu names skip the network check below, and every other "H" menu needs
                    // a connection.
                    if(item.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
                        SessionManager.getInstance().setDynamicMenu(item);
                        gotoLogin();
                    //短信服务、联系我们不检查网络
                    }else if(!item.getMenuName().equals("短信服务") && !item.getMenuName().equals("联系我们") && !NetworkChecker.isNetworkConnected(activity, activity, true)){
                        showTip("网络异常，请检查网络连接");
                    }else{
                        // For the binding cases the bundle carries the binding page instead of the
                        // menu URL. The blacklist check and the logging below still look at the
                        // menu URL.
                        if(!SessionManager.getInstance().isAutoLogin() && item.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        }else if(!SessionManager.getInstance().isAutoLogin() && item.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
                            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                        }else{
                            bundle.putString("MENU_NAME", item.getMenuName());
                            bundle.putString("MENU_DESC", item.getMenuDesc());
                            bundle.putString("MENU_ID", item.getMenuId());

                            // Only this one menu name gets "?isFirstTime=true" appended to its
                            // trimmed URL.
                            if (item.getMenuName().equals("云闪付")) {
                                bundle.putString("URL", item.getMenuUrl().trim() + "?isFirstTime=true");
                            } else {
                                bundle.putString("URL", item.getMenuUrl().trim());
                            }
                        }

                        //黑名单判断
                        if(!DialogHelper.isBlacklisted(item.getMenuUrl().trim())){
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            // Only absolute http(s) URLs outside both PathConfig directories are
                            // logged, uploaded and given IS_TITLE_SHOW. Local pages get no title
                            // flag in the bundle.
                            if(item.getMenuUrl().startsWith("http") && !item.getMenuUrl().startsWith(PathConfig.getExternalDir()) && !item.getMenuUrl().startsWith(PathConfig.getInternalDir())){
                                //埋点
                                UserLog.addLog(MyFocusActivity.this.activity, 100701,"", 0, 0, item.getMenuUrl());
                                UserLog.uploadLogs(MyFocusActivity.this.activity);
                                // The title shows only when the URL carries the true marker. The
                                // false marker and a URL with no marker both give false.
                                if (item.getMenuUrl().contains("psbc_title=true")) {
                                    bundle.putBoolean("IS_TITLE_SHOW", true);
                                } else if (item.getMenuUrl().contains("psbc_title=false")) {
                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                } else {
                                    bundle.putBoolean("IS_TITLE_SHOW", false);
                                }
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            DialogHelper.showWarning(activity,"您没有访问权限！");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMessageReceived(String message){
        ScreenShotManager.getInstance().handleScreenShot(MyFocusActivity.this.activity, getCurrentFocus(), message);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.titleBar(titleLayout).init();
    }

    /**
     * Applies the same login, parking and binding-page checks as openMenuItem, but stops after
     * opening the binding page. openMenuItem, reached only when none of these apply, repeats its
     * own checks.
     */
    protected void openMenuWithLoginCheck(DynamicMenuVo menu){
        if(menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
            SessionManager.getInstance().setDynamicMenu(menu);
            gotoLogin();
        }else if(!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
            Bundle bundle = new Bundle();
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(MyFocusActivity.this.activity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
            Bundle bundle = new Bundle();
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(MyFocusActivity.this.activity, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            openMenuItem(menu);
        }
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_my_focus;
    }

    /**
     * The URL may be a relative page path such as the ones used in this class; WebViewActivity
     * receives it under "URL".
     */
    public void openWebPage(String url){
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);

        //返回
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        homeFragmentText = (TextView)findViewById(R.id.tvHomeFragment);

        fundIcon = (ImageView) findViewById(R.id.ivFund);

        manageMoneyIcon = (ImageView) findViewById(R.id.ivManageMoney);
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(this);
        homeFragmentText.setOnClickListener(this);
        fundIcon.setOnClickListener(this);
        manageMoneyIcon.setOnClickListener(this);
    }

    @Override
    protected void initListener(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_2048 is handled. A result code of 0 starts the scanner exactly as
        // dispatchMenu does, and any other result shows the camera-permission tip.
        if (requestCode == AppConfig.REQUEST_CODE_2048){
            if (resultCode == 0){
                Intent intent = new Intent(activity, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
            }else{
                showTip("请您先开启相机权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                MyFocusActivity.this.finish();
                break;
            // Setting the home-guide flag before finishing also makes a later onResume of this
            // screen finish at once.
            case R.id.tvHomeFragment:
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime11 < 1000){
                    lastClickTime11 = currentClickTime;
                }else{
                    lastClickTime11 = currentClickTime;

                    SessionManager.getInstance().setHomeGuideShown(true);

                    MyFocusActivity.this.finish();
                }
                break;
            case R.id.ivFund:
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime11 < 1000){
                    lastClickTime11 = currentClickTime;
                }else{
                    lastClickTime11 = currentClickTime;
                    // The customer number comes from SecurePrefs under CUST_NO_KEY plus the mobile
                    // number and is empty if not stored.
                    String url = "page/fund/uioptionalFund/optionalFund.html?CUST_NO=" + SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY + SessionManager.getInstance().getMobileNo(activity), "");
                    if(SessionManager.getInstance().isSessionValid()){
                        openWebPage(url);
                    }else{
                        // Parked as a menu holding only a URL, so openPendingMenu opens it
                        // directly after login once this screen resumes.
                        DynamicMenuVo menu = new DynamicMenuVo();
                        menu.setMenuUrl(url);
                        SessionManager.getInstance().setDynamicMenu(menu);
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                break;
            case R.id.ivManageMoney:
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime11 < 1000){
                    lastClickTime11 = currentClickTime;
                }else{
                    lastClickTime11 = currentClickTime;
                    String url = "page/financial/myFinProduct/myProduct.html?FLAGUI=0";
                    if(SessionManager.getInstance().isSessionValid()){
                        openWebPage(url);
                    }else{
                        DynamicMenuVo menu = new DynamicMenuVo();
                        menu.setMenuUrl(url);
                        SessionManager.getInstance().setDynamicMenu(menu);
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the stored follow data when a GET_MY_FOCUS_DATA_FINISH event arrives. All other
     * event types are ignored.
     */
    public void onEvent(EventMessage event) {
        switch (event.getEventType()) {
            case GET_MY_FOCUS_DATA_FINISH:
                refreshFocusState();//读取关注数据并刷新界面
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SessionManager.getInstance().setHomeTitle(this.activity.getString(R.string.main_tab_invest_text));
        if(SessionManager.getInstance().isMenuVisible()) SessionManager.getInstance().setMenuVisible(false);

        // If the home-guide flag is set by this screen or the message detail screen, the screen
        // closes before any other check runs.
        if(SessionManager.getInstance().isHomeGuideShown()){
            MyFocusActivity.this.finish();
        }else{
            if(SessionManager.getInstance().isSessionValid()){
                if(SessionManager.getInstance().isLoggedIn()){
                    // The logged-in flag is consumed and the sign guide page is opened. The return
                    // skips refreshFocusState for this resume.
                    SessionManager.getInstance().setLoggedIn(false);

                    openWebPage("page/custSign/custSignGuide.html");
                    return;
                }else if(SessionManager.getInstance().isCreditCardShown()){
                    SessionManager.getInstance().setCreditCardShown(false);
                    final ConfirmDialog confirmDialog = new ConfirmDialog(MyFocusActivity.this.activity);
                    confirmDialog.setTitleText("温馨提示");
                    confirmDialog.setMessageText(activity.getResources().getString(R.string.login_check_password));
                    confirmDialog.setButtonTexts("立即修改", "下次再说");
                    confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onLeftClick() {
                            currentClickTime = System.currentTimeMillis();
                            if(currentClickTime - lastClickTime11 < 1000){
                                lastClickTime11 = currentClickTime;
                            }else{
                                lastClickTime11 = currentClickTime;
                                SessionManager.getInstance().setDynamicMenu(null);
                                confirmDialog.dismiss();
                                openWebPage("page/person_set/login_pwd_upd_app.html");//跳转到修改登录密码页面
                            }

                        }

                        @Override
                        public void onRightClick() {
                            currentClickTime = System.currentTimeMillis();
                            if(currentClickTime - lastClickTime11 < 1000){
                                lastClickTime11 = currentClickTime;
                            }else{
                                lastClickTime11 = currentClickTime;

                                SessionManager.getInstance().queryIgnorePasswordChange();

                                confirmDialog.dismiss();
                                openPendingMenu();
                            }
                        }
                    });
                    confirmDialog.show();
                }else{
                    openPendingMenu();//打开跳过来的菜单
                }
            }else{
                // With no valid session, the session is cleared. Each of the two flags below is
                // reset and given its own tip, so both tips can be shown in turn.
                // refreshFocusState still runs afterwards and may close the screen.
                SessionManager.getInstance().clear();

                if(SessionManager.getInstance().isLifeShown()){
                    SessionManager.getInstance().setLifeShown(false);
                    SessionManager.getInstance().updateLoginState(false);
                    showTip("您的登录信息已经超时，请重新登录");
                }

                if(SessionManager.getInstance().isMineShown()){
                    SessionManager.getInstance().setMineShown(false);
                    SessionManager.getInstance().updateLoginState(false);
                    showTip("您的账号已在其他设备登录，请重新登录");
                }
            }

            //读取关注数据并刷新界面
            refreshFocusState();
        }
    }
}
