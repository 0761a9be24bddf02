/*
 * Drives the VIP "mine" tab: it binds the profile header, the favourites pager, and the account
 * overview, credit card and loan panels, and turns each tap into a web page, menu or activity of
 * the hosting MainActivity. On each onResume with a valid session, reloadUserData may reset the
 * panels and send one queryAllAssets request. Its response is stored in userInfo and drawn by
 * refreshBalanceView, masked when the per-user hide flag is on. Profile text is drawn later
 * through handler message 50001. The fields lastClickTime, the four refreshing flags and tipDialog
 * link the click handlers, the spinners and the dialogs, and the host activity must be a
 * MainActivity that implements ActionCallback.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AllMenuActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MessageActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.TipDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.LoginOutVo;
import com.brinevik.mbank.psbc.android.entity.MineUserInfoVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every view wired in initListener and as the listener of the
 * favourites pager, so user taps reach this class through onClick, the pager callbacks and the
 * checkbox listener.
 */
public class VipMineFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {
    /**
     * Set in initView from the hosting activity; only onActivityResult uses it, to hand control
     * back when a scanned page needs a session that is not valid.
     */
    protected ActionCallback host;
    /* title view */
    private View titleView;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView messageIcon;
    private ImageView redDotIcon;
    private ImageView logoutIcon;
    private TextView logoutText;
    private LinearLayout logoutLayout;
    /**
     * Time of the most recent tap on any debounced control, accepted or rejected. It is shared by
     * onClick, onFavorMenuClick and onAllMenuClick, so a tap on one control also blocks a tap on a
     * different control within 1000 ms.
     */
    private long lastClickTime = 0;
    /* end title view */

    /* content view */
    private ScrollView contentScrollView;

    /* head image */
    private CircleImageView headImage;
    private Bitmap headBitmap = null;

    /* username and level */
    private TextView nameText;
    private LinearLayout levelLayout;
    private ImageView levelIcon;
    private TextView levelText;

    /* leave message */
    private TextView leaveMsgText;

    /* last login info */
    private TextView loginInfoText;

    /* bank card and calendar*/
    private LinearLayout bankCardLayout;
    private LinearLayout calendarLayout;

    /* settings and security center */
    private LinearLayout settingLayout;
    private LinearLayout securityCenterLayout;

    /* menu favor grid view pager */
    private FavorViewPager favorViewPager;
    private LinearLayout shareLayout;

    /**
     * Recent-used menus shown in favorViewPager. onResume replaces the list and passes it to
     * setMenuList, and onFavorMenuClick indexes it by pager position, so both must refer to the
     * same list.
     */
    private ArrayList<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>();

    /* account overview */
    private LinearLayout accountOverviewLayout;
    private LinearLayout accountOverviewLayout1;
    private CheckBox hideCheckBox;
    private LinearLayout refreshLayout1;
    private ImageView refreshIcon1;
    /**
     * True while the overview spinner turns; refresh treats any of the four refreshing flags as a
     * request already in flight.
     */
    private boolean refreshing1 = false;
    private TextView accountOverviewText;

    /* credit card account */
    private RelativeLayout creditCardTitleLayout;
    private LinearLayout creditCardNoDataLayout;
    private Button applyCreditCardButton;
    private LinearLayout creditCardHasDataLayout;
    private TextView creditCardTipText;
    private TextView remainingRepaymentText;
    private TextView repaymentDateText;
    private TextView availableCreditText;
    private LinearLayout refreshLayout2;
    private ImageView refreshIcon2;
    private boolean refreshing2 = false;

    /* loan account */
    private RelativeLayout loanTitleLayout;
    private LinearLayout loanNoDataLayout;
    private Button applyLoanButton;
    private LinearLayout loanHasDataLayout;
    private TextView loanAmountText;
    private TextView otherLoanText;
    private LinearLayout refreshLayout3;
    private ImageView refreshIcon3;
    private boolean refreshing3 = false;
    /* end content view */

    /* vip sign in */
    private LinearLayout vipSignInLayout;

    /**
     * Mirrors hideCheckBox and the per-user preference; when true, refreshBalanceView writes
     * "******" in place of formatted amounts.
     */
    private boolean balanceHidden = false;

    private long currentClickTime = 0;

    /**
     * Used only by openShareToFriend, under the keys FINGER_LAST_CLICK and FINGER_DUR_TIME, for a
     * 3-second window kept apart from the shared lastClickTime.
     */
    private Map<String, Long> lastClickTimes = new HashMap<String, Long>();

    /**
     * Created in initData; executeLogout shows it before the request and dismisses it in onFinish,
     * and the null checks cover a logout before initData has run.
     */
    private LoadingDialog loadingDialog;

    /**
     * Stays false until a queryAllAssets call succeeds. While false, refreshBalanceView touches
     * only the overview text and leaves the card and loan panels as reloadUserData set them.
     */
    private boolean assetsLoaded = false;

    /**
     * Result of the last successful asset query, cleared to null by reloadUserData; the credit
     * card detail tap builds its page address from its getZHKH value.
     */
    private MineUserInfoVo userInfo;

    /**
     * One TipDialog shared by showTip and showErrorDialog, so each call overwrites the title,
     * message and confirm listener set by the previous one.
     */
    private TipDialog tipDialog = null;

    /**
     * Set by refresh(0) from reloadUserData. That refresh has no spinner of its own, but the flag
     * still blocks other refresh calls until the response clears it.
     */
    private boolean refreshing0 = false;

    private LayoutGuideDialog pendingWidget = null;

    /**
     * Created on the thread that builds the fragment, so messages are handled there. Message
     * 50001, sent at the end of onResume, makes refreshUserInfoView run after onResume returns;
     * any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 50001:
                    refreshUserInfoView();
                    break;
            }
        }
    };

    @Override
    protected void initStatusBar() {
        // Both casts here require the host activity to be a MainActivity; the activity's status
        // bar is updated before the base class prepares statusBar, which is then bound to
        // titleLayout.
        MainActivity activity = (MainActivity) this.activity;
        activity.updateStatusBar();
        super.initStatusBar();
        statusBar.titleBar(titleLayout)
                .transparent()
                .darkFont(false)
                .apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment_mine;
    }

    @Override
    public void initView() {
        super.initView();

        // Fails with ClassCastException unless the activity implements ActionCallback; doing it
        // here sets host before any click or activity result can arrive.
        host = (ActionCallback) activity;

        /* title view */
        titleLayout = (LinearLayout) findView(R.id.llTitle);
        titleText = (TextView) findView(R.id.tvTitle);
        messageIcon = (ImageView) findView(R.id.ivMessage);
        redDotIcon = (ImageView) findView(R.id.ivRedDot);
        logoutIcon = (ImageView) findView(R.id.ivLogout);
        logoutText = (TextView) findView(R.id.tvLogout);
        logoutLayout = (LinearLayout) findView(R.id.llLogout);
        titleView = (View) findView(R.id.vTitle);

        /* content view */
        contentScrollView = (ScrollView) findView(R.id.scrollView);

        headImage = (CircleImageView) findView(R.id.ivHead);
        nameText = (TextView) findView(R.id.tvName);
        levelLayout = (LinearLayout) findView(R.id.llLevel);
        levelIcon = (ImageView) findView(R.id.ivLevel);
        levelText = (TextView) findView(R.id.tvLevel);
        leaveMsgText = (TextView) findView(R.id.tvLeaveMsg);
        loginInfoText = (TextView) findView(R.id.tvLoginInfo);

        bankCardLayout = (LinearLayout) findView(R.id.llBankCard);
        calendarLayout = (LinearLayout) findView(R.id.llCalendar);

        settingLayout = (LinearLayout) findView(R.id.llSetting);
        securityCenterLayout = (LinearLayout) findView(R.id.llSecurityCenter);

        favorViewPager = (FavorViewPager) findView(R.id.lgvMenu);
        // Pager settings are applied here, before initListener attaches its listener and before
        // onResume supplies the menu list.
        favorViewPager.setPageSize(4);
        favorViewPager.setAllEnable(true);
        shareLayout = (LinearLayout) findView(R.id.llSharetoFriend);

        accountOverviewLayout = (LinearLayout) findView(R.id.llAccountOverview);
        accountOverviewLayout1 = (LinearLayout) findView(R.id.llAccountOverview1);
        hideCheckBox = (CheckBox) findView(R.id.cbHide);
        refreshLayout1 = (LinearLayout) findView(R.id.llRefresh1);
        refreshIcon1 = (ImageView) findView(R.id.ivRefresh1);
        accountOverviewText = (TextView) findView(R.id.tvAccountOverview);

        creditCardTitleLayout = (RelativeLayout) findView(R.id.rlCreditCardTitle);
        creditCardNoDataLayout = (LinearLayout) findView(R.id.llCreditCardNoData);
        applyCreditCardButton = (Button) findView(R.id.btnApplyCreditCard);
        creditCardHasDataLayout = (LinearLayout) findView(R.id.llCreditCardHasData);
        creditCardTipText = (TextView) findView(R.id.tvCreditCardTip);
        remainingRepaymentText = (TextView) findView(R.id.tvRemainingRepayment);
        repaymentDateText = (TextView) findView(R.id.tvRepaymentDate);
        availableCreditText = (TextView) findView(R.id.tvAvailableCredit);
        refreshLayout2 = (LinearLayout) findView(R.id.llRefresh2);
        refreshIcon2 = (ImageView) findView(R.id.ivRefresh2);

        loanTitleLayout = (RelativeLayout) findView(R.id.rlLoanTitle);
        loanNoDataLayout = (LinearLayout) findView(R.id.llLoanNoData);
        applyLoanButton = (Button) findView(R.id.btnApplyLoan);
        loanHasDataLayout = (LinearLayout) findView(R.id.llLoanHasData);
        loanAmountText = (TextView) findView(R.id.tvLoanAmount);
        otherLoanText = (TextView) findView(R.id.tvOtherLoan);
        refreshLayout3 = (LinearLayout) findView(R.id.llRefresh3);
        refreshIcon3 = (ImageView) findView(R.id.ivRefresh3);
        /* end content view */

        /* vip sign in */
        vipSignInLayout = (LinearLayout) findView(R.id.llVipSignIn);
    }

    @Override
    public void initListener() {
        super.initListener();

        /* title view */
        messageIcon.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        headImage.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);

        settingLayout.setOnClickListener(this);
        securityCenterLayout.setOnClickListener(this);

        /*favor layout*/
        LinearLayout buttomCircleLayout = (LinearLayout) findView(R.id.favor_buttom_circle);
        favorViewPager.setFavorMenuListener(this, buttomCircleLayout, activity);

        shareLayout.setOnClickListener(this);
        accountOverviewLayout.setOnClickListener(this);
        accountOverviewLayout1.setOnClickListener(this);
        refreshLayout1.setOnClickListener(this);
        refreshLayout2.setOnClickListener(this);
        refreshLayout3.setOnClickListener(this);

        // Fires when the user toggles the box and also when reloadUserData calls setChecked with a
        // different state. Each time it stores the value under a key ending in the mobile number,
        // so every user keeps a separate hide state, then redraws the amounts.
        hideCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                balanceHidden = isChecked;
                SecurePrefs.putBoolean("MINE_USER_DATA_HIDE" + SessionManager.getInstance().getUserInfo().getMOBILENO(), isChecked);
                refreshBalanceView();
            }
        });
        creditCardTitleLayout.setOnClickListener(this);
        applyCreditCardButton.setOnClickListener(this);
        creditCardHasDataLayout.setOnClickListener(this);

        loanTitleLayout.setOnClickListener(this);
        applyLoanButton.setOnClickListener(this);
        otherLoanText.setOnClickListener(this);

        vipSignInLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The dialog is kept for reuse; executeLogout shows and dismisses it around the logout
        // request.
        loadingDialog = LoadingDialog.showLoading(activity);
        // Setting this flag makes the first reloadUserData after creation, called from onResume,
        // do its full reset and asset query.
        SessionManager.getInstance().setWealthTipShown(true);
    }

    /**
     * The unread count is read only while the session is valid and is otherwise 0, so the dot is
     * hidden for a signed-out user. INVISIBLE keeps the dot's space in the title bar.
     */
    public void updateUnreadMessageDot() {
        int count = 0;
        if (SessionManager.getInstance().isSessionValid()) {
            count = DynamicMenuManage.sharedDynamicMenuManage(activity).getUnreadMessageCount(SessionManager.getInstance().getMobileNo(activity));
        }
        if (count > 0) {
            redDotIcon.setVisibility(View.VISIBLE);
        } else {

            redDotIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does its work only while the session's wealth-tip flag is set, and clears the flag first.
     * Later onResume calls therefore skip the reset and the network query until something sets the
     * flag again; initData sets it once. The order matters: the hide flag is restored before the
     * placeholders are chosen, and refresh(0) runs last.
     */
    public void reloadUserData() {
        if (SessionManager.getInstance().isWealthTipShown() == true) {
            SessionManager.getInstance().setWealthTipShown(false);

            balanceHidden = SecurePrefs.getBoolean("MINE_USER_DATA_HIDE" + SessionManager.getInstance().getMobileNo(activity), false);
            // CompoundButton calls its listener only when the checked state actually changes, so
            // this writes the preference again only on a change.
            hideCheckBox.setChecked(balanceHidden);
            // Posting the scroll lets it run after the pending layout pass, so the view ends at
            // the top even if its content height is about to change.
            contentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    contentScrollView.scrollTo(0, 0);
                }
            });

            //初始化登录个人信息
            levelLayout.setVisibility(View.GONE);
            leaveMsgText.setVisibility(View.INVISIBLE);
            loginInfoText.setVisibility(View.INVISIBLE);

            // Clearing these makes refreshBalanceView show placeholders until the new response
            // arrives, so figures from the earlier load are not shown again.
            assetsLoaded = false;
            userInfo = null;

            // The overview placeholder follows the restored hide flag: "******" when hidden, "--"
            // otherwise.
            if (balanceHidden) {
                accountOverviewText.setText("******");
            } else {
                accountOverviewText.setText("--");
            }

            //初始化我的信用卡
            creditCardTipText.setText("--");
            creditCardNoDataLayout.setVisibility(View.VISIBLE);
            creditCardHasDataLayout.setVisibility(View.GONE);

            //初始化我的贷款
            loanNoDataLayout.setVisibility(View.VISIBLE);
            loanHasDataLayout.setVisibility(View.GONE);

            // Id 0 starts no spinner but sets refreshing0. If another refresh is already in
            // flight, refresh returns without sending a second request.
            refresh(0);
        }
    }

    /**
     * Item 0 takes a photo and item 1 picks from the gallery. Below API 23 the camera is tested
     * with DeviceInfo.isCameraUsable; from API 23 on, the runtime CAMERA permission is checked.
     * When the check fails, the method asks for the permission or shows a tip and returns, so the
     * user must choose again after granting it.
     */
    private void showPickImageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("选择图片");
        final String[] items = new String[]{"拍照", "图库"};
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                            showTip("请您先开启相机权限");
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 23 && !activity.hasPermission(new String[]{"android.permission.CAMERA"})) {
                            activity.askPermissionsWithCode(AppConfig.REQUEST_CAMERA_PERMISSION, new String[]{"android.permission.CAMERA"});
                            return;
                        }
                        DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Started on the activity rather than the fragment, so the gallery result
                        // goes to the activity's onActivityResult with the REQUEST_PICK_PHOTO
                        // code.
                        activity.startActivityForResult(intent, AppConfig.REQUEST_PICK_PHOTO);
                        break;
                    default:
                        break;
                }
            }
        });
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.show();
    }

    /**
     * Runs only with a network connection. Without auto-login, a session that is not initialized,
     * or one whose BIND_STATUS is "0", is sent to the pinless equipment page instead. Otherwise
     * the security management page opens if it is not blacklisted, with the home title set to the
     * mine tab text first.
     */
    private void openSettings() {

        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {

            if (!SessionManager.getInstance().isAutoLogin()) {

                if (!SessionManager.getInstance().isInitialized()) {
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                } else if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                }
            }
            if (DialogHelper.isBlacklisted("page/person/security_manage.html") == false) {
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                ((MainActivity) activity).openWebPage("page/person/security_manage.html");
            } else {
                DialogHelper.showWarning(activity, "您没有访问权限！");
            }
        } else {
            showTip("网络异常，请检查网络连接");
        }
    }

    /**
     * Uses the same network, initialization and binding checks as openSettings, then opens the
     * security centre page unless it is blacklisted.
     */
    private void openSecurityCenter() {

        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {

            if (!SessionManager.getInstance().isAutoLogin()) {

                if (!SessionManager.getInstance().isInitialized()) {
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                } else if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                }
            }
            if (DialogHelper.isBlacklisted("page/securityCenter/securityCenter.html") == false) {
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                ((MainActivity) activity).openWebPage("page/securityCenter/securityCenter.html");
            } else {
                DialogHelper.showWarning(activity, "您没有访问权限！");
            }
        } else {
            showTip("网络异常，请检查网络连接");
        }
    }

    /**
     * Uses the same gating as openSettings, but clears the home title before redirecting to the
     * pinless page. Before opening the recommend page it also applies its own 3-second tap window.
     */
    private void openShareToFriend() {
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
            if (!SessionManager.getInstance().isAutoLogin()) {
                if (!SessionManager.getInstance().isInitialized()) {
                    SessionManager.getInstance().setHomeTitle("");
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                } else if (!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    SessionManager.getInstance().setHomeTitle("");
                    ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
                    return;
                }

            }
            // Each tap records its time, even a rejected one, so a run of taps less than 3000 ms
            // apart keeps being rejected. For taps at 0, 2000 and 4000 ms, the first opens the
            // page and the next two are rejected, because each gap is 2000 ms.
            long now = System.currentTimeMillis();
            if (lastClickTimes != null && lastClickTimes.get("FINGER_LAST_CLICK") != null) {
                long lastTime = lastClickTimes.get("FINGER_LAST_CLICK");

                long durTime = now - lastTime;

                lastClickTimes.put("FINGER_LAST_CLICK", now);
                lastClickTimes.put("FINGER_DUR_TIME", durTime);
                if (durTime < 3000L) {
                    return;
                }
            } else if (lastClickTimes != null) {
                lastClickTimes.put("FINGER_LAST_CLICK", now);
            }
            if (DialogHelper.isBlacklisted("page/twoDBarcodesRecommend/index.html") == false) {
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                ((MainActivity) activity).openWebPage("page/twoDBarcodesRecommend/index.html");
            } else {
                DialogHelper.showWarning(activity, "您没有访问权限！");
            }
        } else {
            showTip("网络异常，请检查网络连接");
        }
    }

    /**
     * The success and failure callbacks do the same thing: clear the login state and the
     * initialized flag, then switch to the home tab. The local logout therefore completes whatever
     * the server answers, and onFinish closes the loading dialog in both cases.
     */
    private void executeLogout() {
        if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
            showTip("网络异常，请检查网络连接");
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            ServiceRequest request = new ServiceRequest("loginService/executeLogout");
            String trace_num = CryptoUtil.generateKey();
            HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<LoginOutVo>(LoginOutVo.class, trace_num) {
                @Override
                public void onFailure(int rsp_code, String rsp_msg) {
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);

                    ((MainActivity) activity).selectHomeTab();
                }

                @Override
                public void onSuccess(LoginOutVo result) {
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);

                    ((MainActivity) activity).selectHomeTab();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, trace_num);
        }
    }

    /**
     * Reuses the shared tipDialog and sets a confirm listener that only dismisses it, replacing
     * any listener left by showErrorDialog.
     */
    private void showTip(String msg) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();

        tipDialog.setOnConfirmListener(new TipDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /******************************* favor grid view page start *******************************/

    @Override
    public void onFavorMenuClick(FavorViewPager mFavorViewPager, int position) {
        // Debounce example: for taps at 0, 800 and 1600 ms, only the first opens a menu, since
        // each rejected tap also moves lastClickTime. A tap at 2700 ms would pass, being 1100 ms
        // after the last one.
        currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 1000) {
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // The position comes from the pager and indexes menuList, so it relies on the pager
        // showing the list that onResume gave it.
        DynamicMenuVo menu = menuList.get(position);
        String parMenuId = menu.getParMenuId();
        String menuName = "";
        // The parent menu id picks the title saved for the opened menu. Fixed ids map to string
        // resources, "23" gives an empty title, and any other id is looked up by
        // DynamicMenuManage.
        if (parMenuId != null) {
            switch (parMenuId) {
                case "23":
                    menuName = "";
                    break;

                case "32":
                    menuName = activity.getString(R.string.text_account);
                    break;

                case "33":
                    menuName = activity.getString(R.string.text_transfer);
                    break;

                case "34":
                    menuName = activity.getString(R.string.text_financial_tool);
                    break;

                case "35":
                    menuName = activity.getString(R.string.text_cross_border_finance);
                    break;

                case "36":
                    menuName = activity.getString(R.string.text_postal_service);
                    break;

                case "37":
                    menuName = activity.getString(R.string.text_loan);
                    break;

                case "38":
                    menuName = activity.getString(R.string.main_tab_invest_text);
                    break;

                case "39":
                case "40":
                    menuName = activity.getString(R.string.main_tab_credit_card_text);
                    break;

                case "41":
                case "42":
                case "43":
                    menuName = activity.getString(R.string.main_tab_life_text);
                    break;

                default:
                    menuName = "";

                    // The lookup passes the parent id with "109"; any exception, including one
                    // from a null result, leaves menuName empty.
                    try {
                        DynamicMenuVo themeMenuVo = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(parMenuId, "109");
                        menuName = themeMenuVo.getMenuName();
                    } catch (Exception e) {
                        // keep the empty menu name when the parent menu cannot be resolved
                    }
                    break;
            }
            // The title is stored before openMenu so it is already in the session when the menu
            // opens.
            SessionManager.getInstance().setHomeTitle(menuName);
        } else {
            SessionManager.getInstance().setHomeTitle("");
        }

        ((MainActivity) activity).openMenu(menu, this);
    }

    @Override
    public void onMenuDelete(FavorViewPager favorViewPager2, int position) {

    }

    @Override
    public void onMenuLongClick(FavorViewPager favorViewPager) {

    }

    @Override
    public void onAllMenuClick(FavorViewPager pager) {
        currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 1000) {
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // In delete mode the tap is dropped, but lastClickTime was already updated, so it still
        // blocks the next tap for a second.
        if (favorViewPager.isDeleteMode()) {

            return;
        }
        Bundle bundle = new Bundle();
        // The all-menu screen opens with IS_EDIT_ENABLE false.
        bundle.putBoolean("IS_EDIT_ENABLE", false);
        Intent intent = new Intent(activity, AllMenuActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMyMenuClick(FavorViewPager favorViewPager) {

    }

    /******************************* favor grid view page end *******************************/


    /*******************************  account overview start *******************************/

    private double parseAmount(String text) {
        // Returns 0 for null, empty or non-numeric text, so missing amounts are shown as 0.00. For
        // example, "1234.5" gives 1234.5, while "12,3" throws NumberFormatException inside and
        // gives 0.
        double amount = 0;
        if (text != null && !StringUtils2.isEmpty(text)) {
            try {
                amount = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        return amount;
    }

    /**
     * One queryAllAssets request feeds all three panels. If any refresh is in flight, the call
     * only starts the spinner for its own id and returns. When the pending response arrives,
     * stopRefreshAnimations stops every spinner. Example: during refresh(0) from reloadUserData, a
     * tap on llRefresh2 spins icon 2 without a second request, and the single response stops it.
     */
    private void refresh(final int id) {
        if (refreshing1 || refreshing2 || refreshing3 || refreshing0) {
            switch (id) {
                case 1:
                    /* refresh account overview */
                    if (refreshing1 == false) {
                        startRefreshAnimation(1);
                    }
                    break;

                case 2:
                    /* refresh credit card */
                    if (refreshing2 == false) {
                        startRefreshAnimation(2);
                    }
                    break;

                case 3:
                    /* refresh loan */
                    if (refreshing3 == false) {
                        startRefreshAnimation(3);
                    }
                    break;

                default:
                    break;
            }
            return;
        }

        // No request is pending: mark this id and send the query for the current mobile number.
        startRefreshAnimation(id);

        String trace_num = CryptoUtil.generateKey();
        ServiceRequest request = new ServiceRequest("acctManageService/queryAllAssets");
        request.put("PHONE", SessionManager.getInstance().getMobileNo(activity));
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<MineUserInfoVo>(MineUserInfoVo.class, trace_num) {
            @Override
            public void onFailure(int rsp_code, String rsp_msg) {
                // Every failure stops the spinners and keeps the previously drawn values. Only 401
                // and 403 also mark the user logged out and show the server message in a dialog
                // whose confirm calls MainActivity.onAction.
                stopRefreshAnimations();
                if (rsp_code == 401 || rsp_code == 403) {
                    SessionManager.getInstance().updateLoginState(false);

                    showErrorDialog(rsp_msg);
                }
            }

            @Override
            public void onSuccess(MineUserInfoVo result) {
                stopRefreshAnimations();

                // assetsLoaded must be true before refreshBalanceView, or it would draw only the
                // placeholder.
                assetsLoaded = true;

                userInfo = result;
                refreshBalanceView();
            }
        }, trace_num);
    }

    /**
     * Uses the shared tipDialog like showTip, but its confirm listener also calls
     * MainActivity.onAction after dismissing.
     */
    private void showErrorDialog(String msg) {

        if (tipDialog == null) {
            tipDialog = new TipDialog(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButtonText("确 定");
        tipDialog.show();

        tipDialog.setOnConfirmListener(new TipDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                ((MainActivity) activity).onAction();
            }
        });
    }

    /* "yyyyMMddHHmmss" -> "yyyy-MM-dd HH:mm:ss" */
    private String formatLoginTime(String time) {
        // Cuts the text at fixed positions and expects at least 14 characters. For example,
        // "0123456789ABCD" becomes "0123-45-67 89:AB:CD", and empty text gives "".
        return !StringUtils2.isEmpty(time) && time != null
                ? time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " " + time.substring(8, 10) + ":"
                + time.substring(10, 12) + ":" + time.substring(12, 14) : "";
    }

    /**
     * Runs through a new Handler on the calling thread, so the header is drawn in a later pass of
     * the message queue. The head image comes from Base64 data stored in the session for the
     * current mobile number, and the default drawable is used when none is stored.
     */
    private void refreshUserInfoView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String headImageData = SessionManager.getInstance().getHeadImage(activity, SessionManager.getInstance().getMobileNo(activity));
                if (!StringUtils2.isEmpty(headImageData)) {
                    headBitmap = BitmapUtils.decodeBase64(headImageData);
                    headImage.setImageBitmap(headBitmap);
                } else {
                    headImage.setImageResource(R.drawable.vip_img_head_default);
                }
                // With auto-login, only the generic greeting is shown, and the saved message and
                // last-login lines stay hidden.
                if (SessionManager.getInstance().isAutoLogin()) {
                    leaveMsgText.setVisibility(View.INVISIBLE);
                    loginInfoText.setVisibility(View.INVISIBLE);
                    nameText.setText("尊贵的VIP客户,您好！");
                } else {
                    leaveMsgText.setVisibility(View.VISIBLE);
                    loginInfoText.setVisibility(View.VISIBLE);
                    UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
                    if (StringUtils2.isEmpty(userInfoVo.getCUST_NAME())) {
                        nameText.setText("尊贵的VIP客户,您好！");
                    } else {
                        nameText.setText("尊贵的" + userInfoVo.getCUST_NAME() + ",您好！");
                    }
                    // The level switch shows the badge only for "2", "3" and "9", each with its
                    // own label and icon; "0" and any other value hide it.
                    switch (userInfoVo.getQZKHDJ()) {
                        case "0":
                            levelLayout.setVisibility(View.GONE);
                            break;
                        case "2":
                            levelText.setText("金卡级");
                            levelIcon.setImageResource(R.drawable.icon_level_gold);
                            levelLayout.setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            levelText.setText("白金级");
                            levelIcon.setImageResource(R.drawable.icon_level_platinum);
                            levelLayout.setVisibility(View.VISIBLE);
                            break;
                        case "9":
                            levelText.setText("钻石级");
                            levelIcon.setImageResource(R.drawable.icon_level_diamond);
                            levelLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            levelLayout.setVisibility(View.GONE);
                            break;
                    }
                    // A non-empty USERMSG preference is shown once and then cleared. Otherwise
                    // CUST_MESSAGE is shown, or the placeholder when it is empty, and in that
                    // empty case the empty value is written back to USERMSG.
                    String savedMessage = SecurePrefs.getPrefString("USERMSG", "");
                    if (!savedMessage.equals("")) {
                        leaveMsgText.setText("预留信息：" + savedMessage);
                        SecurePrefs.putEncryptedString("USERMSG", "");
                    } else if (StringUtils2.isEmpty(userInfoVo.getCUST_MESSAGE())) {
                        leaveMsgText.setText("预留信息：－－");
                        SecurePrefs.putEncryptedString("USERMSG", userInfoVo.getCUST_MESSAGE());
                    } else {
                        leaveMsgText.setText("预留信息：" + userInfoVo.getCUST_MESSAGE());
                    }
                    // The line is built as formatted time, two spaces, then client info; either
                    // part may be missing, and "--" is shown when both are empty.
                    String loginInfo = "";
                    if (!StringUtils2.isEmpty(userInfoVo.getLAST_LOGIN_TIME())) {
                        loginInfo = formatLoginTime(userInfoVo.getLAST_LOGIN_TIME()) + "  ";
                    }
                    if (!StringUtils2.isEmpty(userInfoVo.getLAST_CLIENT_INFO())) {
                        loginInfo = loginInfo + userInfoVo.getLAST_CLIENT_INFO();
                    }
                    if (StringUtils2.isEmpty(loginInfo)) {
                        loginInfoText.setText("上次登录：--");
                    } else {
                        loginInfoText.setText("上次登录：" + loginInfo);
                    }
                }
            }
        });
    }

    /**
     * Draws the overview, credit card and loan panels from userInfo once assets are loaded. Before
     * that it only sets the overview placeholder. It is called after each successful query and
     * after each toggle of the hide checkbox.
     */
    private void refreshBalanceView() {
        if (assetsLoaded) {
            // Grouped with two decimals: 1234567.5 becomes "1,234,567.50" and 0 becomes "0.00".
            DecimalFormat df = new DecimalFormat("###,##0.00");
            // A null userInfo is replaced by an empty MineUserInfoVo so the getters below run on
            // an object; its amounts parse to 0 through parseAmount.
            if (userInfo == null) {
                userInfo = new MineUserInfoVo();
            }

            double zzc = parseAmount(userInfo.getZzc());
            String sqyhkewhje = userInfo.getSQYHKEWHJE();
            double sqyhkewhjeDouble = parseAmount(sqyhkewhje);
            // The due date stays "--" unless SQYHKEWHJE is non-empty, parses above 0, and HKJZRQ
            // has 8 characters; then characters 5 to 8 are shown, so "ABCDEFGH" gives "EF-GH".
            String bill_due_date = "--";
            if (!StringUtils2.isEmpty(sqyhkewhje)) {
                if (sqyhkewhjeDouble > 0) {
                    if (userInfo.getHKJZRQ().length() == 8) {
                        bill_due_date = userInfo.getHKJZRQ().substring(4, 6) + "-" + userInfo.getHKJZRQ().substring(6, 8);
                    }
                }
            }
            double mqkyed = parseAmount(userInfo.getMQKYED());
            double grdkwhze = parseAmount(userInfo.getGRDKWHZE());
            // The card panel depends on whether the SQYHKEWHJE text is empty, not on its value, so
            // "0" still shows the data panel with 0.00. The loan panel shows data only when
            // GRDKWHZE parses above 0.
            if (StringUtils2.isEmpty(sqyhkewhje)) {
                creditCardTipText.setText("您还未申请信用卡");
                creditCardNoDataLayout.setVisibility(View.VISIBLE);
                creditCardHasDataLayout.setVisibility(View.GONE);
            }
            else {
                creditCardNoDataLayout.setVisibility(View.GONE);
                creditCardHasDataLayout.setVisibility(View.VISIBLE);
            }
            if (grdkwhze > 0) {
                loanNoDataLayout.setVisibility(View.GONE);
                loanHasDataLayout.setVisibility(View.VISIBLE);
            }
            else {
                loanNoDataLayout.setVisibility(View.VISIBLE);
                loanHasDataLayout.setVisibility(View.GONE);
            }

            // Visibility is settled above, so only the visible panels get new text here; a panel
            // that stays hidden keeps its old text. In hidden mode amounts become "******", but
            // the due date is still shown.
            if (balanceHidden) {
                accountOverviewText.setText("******");
                if (creditCardHasDataLayout.getVisibility() == View.VISIBLE) {
                    remainingRepaymentText.setText("******");
                    availableCreditText.setText("******");
                    repaymentDateText.setText(bill_due_date);
                }
                if (loanHasDataLayout.getVisibility() == View.VISIBLE) {
                    loanAmountText.setText("******");
                }
            }
            else {
                accountOverviewText.setText(df.format(zzc));
                if (creditCardHasDataLayout.getVisibility() == View.VISIBLE) {
                    remainingRepaymentText.setText(df.format(sqyhkewhjeDouble));
                    availableCreditText.setText(df.format(mqkyed));
                    repaymentDateText.setText(bill_due_date);
                }
                if (loanHasDataLayout.getVisibility() == View.VISIBLE) {
                    loanAmountText.setText(df.format(grdkwhze));
                }
            }
        }
        else {
            // Not loaded yet: only the overview text changes, and the card and loan panels keep
            // the placeholders set by reloadUserData.
            if (balanceHidden) {
                accountOverviewText.setText("******");
            }
            else {
                accountOverviewText.setText("--");
            }
        }
    }

    private void startRefreshAnimation(int id) {
        // The animation is loaded anew on each call and given a linear interpolator so the refresh
        // icon turns at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate_anim);
        animation.setInterpolator(new LinearInterpolator());
        switch (id) {
            // Id 0 sets only its flag, because the initial load has no refresh icon to spin.
            case 0:
                refreshing0 = true;
                break;

            case 1:
                refreshIcon1.startAnimation(animation);
                refreshing1 = true;
                break;

            case 2:
                refreshIcon2.startAnimation(animation);
                refreshing2 = true;
                break;

            case 3:
                refreshIcon3.startAnimation(animation);
                refreshing3 = true;
                break;

            default:
                break;
        }
    }

    /**
     * All icons and all four flags are cleared together, because a single response serves every
     * refresh that was waiting on it.
     */
    private void stopRefreshAnimations() {
        refreshIcon1.clearAnimation();
        refreshIcon2.clearAnimation();
        refreshIcon3.clearAnimation();
        refreshing0 = false;
        refreshing1 = false;
        refreshing2 = false;
        refreshing3 = false;
    }

    /*******************************  account overview end *******************************/
    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity) this.activity;
        activity.updateStatusBar();
        // When the gesture flag is set, this resume only clears it and skips the session check and
        // all reloading.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        }
        else {
            if (SessionManager.getInstance().isMenuVisible()) {
                SessionManager.getInstance().setMenuVisible(false);
            }
            // Without a valid session the tab switches home and no data is loaded.
            if (!SessionManager.getInstance().isSessionValid()) {
                ((MainActivity) this.activity).selectHomeTab();
            }
            else {
                SessionManager.getInstance().setWelcomeText(this.activity.getString(R.string.main_tab_mine_text));

                // Order: reloadUserData may reset the panels and start the query, then the unread
                // dot and the recent menus are refreshed, then the location or clipboard check
                // runs in the activity.
                reloadUserData();

                updateUnreadMessageDot();

                menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getRecentUsedMenus(SessionManager.getInstance().getMobileNo(activity));
                favorViewPager.setMenuList(menuList);
                if (SessionManager.getInstance().isLocationEnabled()) {
                    activity.handleAppState();
                }
                else {
                    activity.checkClipboardTransfer();
                }
                // The profile header is drawn through the handler, so it runs after onResume
                // returns.
                handler.sendEmptyMessage(50001);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result with a non-empty scan_result is handled; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && !StringUtils2.isEmpty(intent.getStringExtra("scan_result"))) {
            Bundle bundle = new Bundle();
            String scan_url = intent.getStringExtra("scan_url");
            String scan_login = intent.getStringExtra("scan_login");
            String scan_back = intent.getStringExtra("scan_back");
            String scan_suc = intent.getStringExtra("scan_suc");
            if (!StringUtils2.isEmpty(scan_url)) {
                if (!StringUtils2.isEmpty(scan_back)) {
                    // BACK_TYPE is appended with "?" when the address ends in ".html" or has no
                    // "?", and with "&&" otherwise. For example, "page/a.html" becomes
                    // "page/a.html?BACK_TYPE=x", and "page/a?k=v" becomes
                    // "page/a?k=v&&BACK_TYPE=x".
                    if (scan_url.endsWith(".html") || !scan_url.contains("?")) {
                        scan_url = scan_url + "?BACK_TYPE=" + scan_back;
                    }
                    else {
                        scan_url = scan_url + "&&BACK_TYPE=" + scan_back;
                    }
                }
                // Only http addresses outside both PathConfig directories get a title flag; it is
                // true only when "psbc_title=true" appears and false otherwise. Other addresses
                // leave the flag unset.
                if (scan_url.startsWith("http") && !scan_url.startsWith(PathConfig.getExternalDir()) && !scan_url.startsWith(PathConfig.getInternalDir())) {
                    if (scan_url.contains("psbc_title=true")) {
                        bundle.putBoolean("IS_TITLE_SHOW", true);
                    } else if (scan_url.contains("psbc_title=false")) {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    } else {
                        bundle.putBoolean("IS_TITLE_SHOW", false);
                    }
                }
                // "N" opens the page without needing a session. "Y" needs a valid session, and
                // without one it calls host.onAction. Any other scan_login value shows the
                // unsupported-code tip.
                if (scan_login.equals("N")) {
                    bundle.putString("URL", scan_url);
                    Intent webIntent = new Intent(activity, WebViewActivity.class);
                    webIntent.putExtras(bundle);
                    startActivity(webIntent);
                } else if (scan_login.equals("Y")) {
                    if (scan_suc.equals("1")) {
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scan_url);
                            Intent webIntent = new Intent(activity, WebViewActivity.class);
                            webIntent.putExtras(bundle);
                            startActivity(webIntent);
                        } else {
                            host.onAction();
                        }
                    }
                    else if (scan_suc.equals("0")) {
                        // For scan_suc "0" without a session, the address is also stored as a
                        // DynamicMenuVo in SessionManager after host.onAction. Any scan_suc other
                        // than "1" or "0" shows the unsupported tip.
                        if (SessionManager.getInstance().isSessionValid()) {
                            bundle.putString("URL", scan_url);
                            Intent webIntent = new Intent(activity, WebViewActivity.class);
                            webIntent.putExtras(bundle);
                            startActivity(webIntent);
                        }
                        else {
                            host.onAction();
                            DynamicMenuVo menu = new DynamicMenuVo();
                            menu.setMenuUrl(scan_url);
                            SessionManager.getInstance().setDynamicMenu(menu);
                        }
                    }
                    else {
                        showTip("不支持此类型二维码图片扫描");
                    }
                }
                else {
                    showTip("不支持此类型二维码图片扫描");
                }
            }
            else {
                showTip("不支持此类型二维码图片扫描");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case below first applies the shared 1000 ms debounce on lastClickTime, and a
        // rejected tap still moves the timestamp.
        switch (v.getId()) {
            case R.id.ivMessage:

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;

                // With a valid session the message list opens. Otherwise the bank-linked flag is
                // set before MainActivity.onAction is called.
                if (SessionManager.getInstance().isSessionValid()) {

                    Intent intent = new Intent(activity, MessageActivity.class);
                    activity.startActivity(intent);
                } else {
                    SessionManager.getInstance().setBankLinked(true);
                    ((MainActivity) activity).onAction();
                }
                break;

            case R.id.rlCreditCardTitle:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openMenuById("3901", this);
                break;

            case R.id.ivHead:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;

                // Only shows the picker; any photo taken or picked is returned to the activity
                // with the AppConfig request codes.
                showPickImageDialog();
                break;

            case R.id.llBankCard:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                ((MainActivity) activity).openMenuById("3202", this);
                break;

            case R.id.llCalendar:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_life_text));
                startActivity(new Intent(activity, CalendarActivity.class));
                break;

            case R.id.llSetting:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                openSettings();
                break;

            case R.id.llSecurityCenter:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                openSecurityCenter();
                break;

            case R.id.llSharetoFriend:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                openShareToFriend();
                break;

            case R.id.llRefresh1:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Passes to refresh, which at most starts a spinner while another query is
                // pending.
                refresh(1);
                break;

            case R.id.llAccountOverview:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                ((MainActivity) activity).openMenuById("3203", this);
                break;

            case R.id.btnApplyCreditCard:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openMenuById("390601", this);
                break;

            case R.id.llCreditCardHasData:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openWebPage("page/credit/mycredit/credit_detail.html?ACCT_NO=" + userInfo.getZHKH() + "&PAGE_FLAG=index");
                break;

            case R.id.llRefresh2:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                refresh(2);
                break;

            case R.id.rlLoanTitle:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3702", this);
                break;

            case R.id.llRefresh3:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                refresh(3);
                break;

            case R.id.btnApplyLoan:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3701", this);
                break;

            // Opens the same menu id, "3701", as btnApplyLoan.
            case R.id.tvOtherLoan:
                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3701", this);
                break;

            case R.id.llLogout:

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // A new ConfirmDialog is built on each accepted tap, and executeLogout runs only
                // when the user confirms; cancel just closes the dialog.
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitle("温馨提示");
                dialog.setMessage("您确定要退出登录吗？");
                dialog.setButtons("确定", "取消");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        executeLogout();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.llVipSignIn:

                currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4322", this);

                break;
            default:
                break;
        }
    }
}
