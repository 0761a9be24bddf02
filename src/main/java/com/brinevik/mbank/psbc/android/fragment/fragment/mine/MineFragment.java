/*
 * Builds the signed-in user's personal page: a header with avatar, level badge, reserved message
 * and last-login line read from SessionManager, a balance overview for total assets, credit card
 * and loan filled from one queryAllAssets request, a pager of recently used menus, and shortcut
 * entries that route through MainActivity. onResume drives each visit: with a valid session it
 * resets the user data, updates the unread dot, reloads recent menus, may show a one-time guide,
 * and sends message 50001 so the handler refreshes the header. Refresh taps start spinning icons
 * and issue the asset request, and its response stops every spinner and refills the overview
 * through updateAccountOverview, which also applies the persisted hide-balance flag. The debounced
 * tap handlers share lastClickTime and currentClickTime, so a debounced tap within 1000 ms of the
 * previous debounced tap anywhere on the page is dropped.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.activity.AllMenuActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MessageActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.LoginOutVo;
import com.brinevik.mbank.psbc.android.entity.MineUserInfoVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.CircleImageView;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The type Mine fragment.
 */
public class MineFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {
    /**
     * The Title layout.
     */
// ===== Header components =====
    private LinearLayout titleLayout;
    /**
     * The Title text.
     */
    private TextView titleText;
    /**
     * The Message icon.
     */
    private ImageView messageIcon;
    /**
     * The Red dot icon.
     */
    private ImageView redDotIcon;
    /**
     * The Logout icon.
     */
    private ImageView logoutIcon;
    /**
     * The Logout text.
     */
    private TextView logoutText;
    /**
     * The Logout layout.
     */
    private LinearLayout logoutLayout;
    /**
     * The Title divider.
     */
    private View titleDivider;
    /**
     * The Scroll view.
     */
    private ScrollView scrollView;
    /**
     * The Top layout.
     */
// ===== Top section =====
    private LinearLayout topLayout;
    /**
     * The Head image.
     */
    private CircleImageView headImage;
    /**
     * The Name text.
     */
    private TextView nameText;
    /**
     * The Level layout.
     */
    private LinearLayout levelLayout;
    /**
     * The Level icon.
     */
    private ImageView levelIcon;
    /**
     * The Level text.
     */
    private TextView levelText;
    /**
     * The Leave msg text.
     */
    private TextView leaveMsgText;
    /**
     * The Login info text.
     */
    private TextView loginInfoText;
    /**
     * The Bank card layout.
     */
// ===== Quick menu =====
    private LinearLayout bankCardLayout;
    /**
     * The Calendar layout.
     */
    private LinearLayout calendarLayout;
    /**
     * The Setting layout.
     */
    private LinearLayout settingLayout;
    /**
     * The Security center layout.
     */
    private LinearLayout securityCenterLayout;
    /**
     * The Favor pager.
     */
// ===== Favorite menus =====
    private FavorViewPager favorPager;
    /**
     * The Share layout.
     */
// ===== Share =====
    private LinearLayout shareLayout;
    /**
     * The Account overview layout.
     */
// ===== Account overview section 1 =====
    private LinearLayout accountOverviewLayout;
    /**
     * The Account overview 1 layout.
     */
    private LinearLayout accountOverview1Layout;
    /**
     * The Hide balance check box.
     */
    private CheckBox hideBalanceCheckBox;
    /**
     * The Refresh layout 1.
     */
    private LinearLayout refreshLayout1;
    /**
     * The Refresh icon 1.
     */
    private ImageView refreshIcon1;
    /**
     * The Account overview text.
     */
    private TextView accountOverviewText;
    /**
     * The Credit card title layout.
     */
// ===== Credit card section 2 =====
    private RelativeLayout creditCardTitleLayout;
    /**
     * The Credit card no data layout.
     */
    private LinearLayout creditCardNoDataLayout;
    /**
     * The Apply credit card button.
     */
    private Button applyCreditCardButton;
    /**
     * The Credit card has data layout.
     */
    private LinearLayout creditCardHasDataLayout;
    /**
     * The Credit card tip text.
     */
    private TextView creditCardTipText;
    /**
     * The Remaining repayment text.
     */
    private TextView remainingRepaymentText;
    /**
     * The Repayment date text.
     */
    private TextView repaymentDateText;
    /**
     * The Available credit text.
     */
    private TextView availableCreditText;
    /**
     * The Refresh layout 2.
     */
    private LinearLayout refreshLayout2;
    /**
     * The Refresh icon 2.
     */
    private ImageView refreshIcon2;
    /**
     * The Loan title layout.
     */
// ===== Loan section 3 =====
    private RelativeLayout loanTitleLayout;
    /**
     * The Loan no data layout.
     */
    private LinearLayout loanNoDataLayout;
    /**
     * The Apply loan button.
     */
    private Button applyLoanButton;
    /**
     * The Loan has data layout.
     */
    private LinearLayout loanHasDataLayout;
    /**
     * The Loan amount text.
     */
    private TextView loanAmountText;
    /**
     * The Other loan text.
     */
    private TextView otherLoanText;
    /**
     * The Refresh layout 3.
     */
    private LinearLayout refreshLayout3;
    /**
     * The Refresh icon 3.
     */
    private ImageView refreshIcon3;
    /**
     * The Sign in layout.
     */
// ===== Sign-in =====
    private LinearLayout signInLayout;
    /**
     * The Is title light.
     */
// Title light style flag
    private boolean isTitleLight = true;
    /**
     * The Recent menus.
     */
// Recent menus
    private ArrayList<DynamicMenuVo> recentMenus = new ArrayList<>();
    /**
     * The Is account refreshing.
     */
// Refresh animation flags
    private boolean isAccountRefreshing = false;
    /**
     * The Has loaded user info.
     */
    private boolean hasLoadedUserInfo = false;
    /**
     * The Is credit refreshing.
     */
    private boolean isCreditRefreshing = false;
    /**
     * The Is loan refreshing.
     */
    private boolean isLoanRefreshing = false;
    /**
     * The Is balance hidden.
     */
// Balance hide state
    private boolean isBalanceHidden = false;
    /**
     * The Mine user info.
     */
    private MineUserInfoVo mineUserInfo;
    /**
     * The Host callback.
     */
    protected ActionCallback hostCallback;
    /**
     * The Click time map.
     */
// 用来记录指纹点击时间
    private Map<String, Long> clickTimeMap = new HashMap<String, Long>();
    /**
     * The Head bitmap.
     */
// 头像图标
    private Bitmap headBitmap = null;
    /**
     * 退出
     */
    private LoadingDialog logoutDialog;
    /**
     * The Warning dialog.
     */
    private MessageDialog2 warningDialog = null;
    // 上次点击事件
    private long lastClickTime = 0;
    // 这次点击事件
    private long currentClickTime = 0;
    /**
     * The Guide dialog.
     */
    private LayoutGuideDialog guideDialog = null;
    // 标题栏渐变的滚动阈值
    private int scrollThreshold;
    // 上次滚动位置
    private int lastScrollY;

    /**
     * The Handler.
     */
    private Handler handler = new Handler() {
        // Message 50001 is the only code handled, and onResume is where it is sent; it re-reads
        // the header from the session. Any other code falls through the switch and does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 50001:
                    refreshHeader();
                    break;
            }
        }
    };

    /**
     * 安全地解析金额字符串，解析失败时返回默认值
     */
    private double parseAmount(String value) {
        // Returns 0.00 for null, empty or unparsable text, so "1234.5" gives 1234.5 while "12a"
        // gives 0.0. Callers therefore cannot tell a real zero from a missing or malformed amount,
        // and updateAccountOverview relies on this to treat absent fields as zero.
        double result = 0.00;
        if (value != null && !StringUtils2.isEmpty(value)) {
            try {
                result = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                // 解析失败返回默认值
            }
        }
        return result;
    }

    /**
     * Sets title style.
     *
     * @param isLight the is light
     */
    private void setTitleStyle(boolean isLight) {
        // isTitleLight records the style currently applied, so repeated calls with the same value,
        // which the scroll listener makes on every position change, skip reloading colors and
        // drawables. Because the flag starts true, a first call with true changes nothing; only a
        // switch to false and back touches the views.
        if (isLight) {
            if (!isTitleLight) {
                titleText.setTextColor(activity.getResources().getColor(R.color.white));
                messageIcon.setImageResource(R.drawable.main_icon_white_message);
                logoutIcon.setImageResource(R.drawable.main_icon_white_logout);
                logoutText.setTextColor(activity.getResources().getColor(R.color.white));
                isTitleLight = true;
            }
        } else {
            // Dark variant used once the page has scrolled at all: the title and logout texts take
            // the shared title color resource and both icons switch to their gray drawables.
            if (isTitleLight) {
                titleText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                messageIcon.setImageResource(R.drawable.main_icon_gray_message);
                logoutIcon.setImageResource(R.drawable.main_icon_gray_logout);
                logoutText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                isTitleLight = false;
            }
        }
    }

    /**
     * Refresh section.
     *
     * @param section the section
     */
    private void refreshSection(int section) {
        // When any section is already refreshing, no new request is sent; the clicked section only
        // gets its spinner started if it is not spinning yet, because the pending response refills
        // all three sections at once. Example: section 1 is loading and section 2 is tapped, so
        // icon 2 starts spinning, no second call is made, and both icons stop together in
        // stopRefreshAnimations.
        if (isAccountRefreshing || isCreditRefreshing || isLoanRefreshing) {
            switch (section) {
                case 1:
                    if (!isAccountRefreshing) {
                        startRefreshAnimation(1);
                    }
                    break;
                case 2:
                    if (!isCreditRefreshing) {
                        startRefreshAnimation(2);
                    }
                    break;
                case 3:
                    if (!isLoanRefreshing) {
                        startRefreshAnimation(3);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the idle case reaches the network. The spinner is started first so the flag for
            // this section is set before the request, which makes a second tap during the call
            // fall into the branch above.
            startRefreshAnimation(section);
            // A fresh key is generated per request and the same value is given both to the
            // JsonResponseHandler and to requestTagged, so both ends of this one call share it.
            String seed = CryptoUtil.generateKey();
            ServiceRequest request = new ServiceRequest("acctManageService/queryAllAssets");
            // The phone number is read from the session at request time, so a different logged-in
            // user produces a request for that user.
            request.put("PHONE", SessionManager.getInstance().getMobileNo(activity));
            HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<MineUserInfoVo>(MineUserInfoVo.class, seed) {
                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    // All spinners stop on any failure, so the section flags return to false and
                    // the next tap can send a new request. Only status 401 or 403 marks the
                    // session logged out and shows the expiry dialog; other failures leave the
                    // previously shown amounts untouched.
                    stopRefreshAnimations();
                    if (statusCode == 401 || statusCode == 403) {
                        SessionManager.getInstance().updateLoginState(false);
                        showLoginExpired(errorMessage);
                    }
                }

                @Override
                public void onSuccess(MineUserInfoVo vo) {
                    // hasLoadedUserInfo must be set before updateAccountOverview, which otherwise
                    // shows only the placeholder. A null vo is allowed here because
                    // updateAccountOverview replaces a null mineUserInfo with an empty
                    // MineUserInfoVo, whose amounts then parse to zero.
                    stopRefreshAnimations();
                    hasLoadedUserInfo = true;
                    mineUserInfo = vo;
                    updateAccountOverview();
                }
            }, seed);
        }
    }

    /**
     * Show message.
     *
     * @param msg the msg
     */
    private void showMessage(String msg) {
        // The dialog is created lazily and reused, and showLoginExpired shares it. Each call
        // replaces the confirm listener, so whichever method showed the dialog last decides
        // whether confirming also triggers MainActivity.onAction.
        if (warningDialog == null) {
            warningDialog = new MessageDialog2(activity);
        }
        warningDialog.setTitle("温馨提示");
        warningDialog.setMessage(msg);
        warningDialog.setConfirmText("确 定");
        warningDialog.show();
        warningDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                warningDialog.dismiss();
            }
        });
    }

    private void startRefreshAnimation(int section) {
        // The rotation is reloaded on every call and given a linear interpolator so it spins at
        // constant speed. Setting the section flag here is what refreshSection checks to decide
        // whether a request is already pending; section numbers other than 1 to 3 start nothing
        // and set no flag.
        Animation refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate_anim);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        switch (section) {
            case 1:
                refreshIcon1.startAnimation(refreshAnimation);
                isAccountRefreshing = true;
                break;
            case 2:
                refreshIcon2.startAnimation(refreshAnimation);
                isCreditRefreshing = true;
                break;
            case 3:
                refreshIcon3.startAnimation(refreshAnimation);
                isLoanRefreshing = true;
                break;
            default:
                break;
        }
    }

    /**
     * Show login expired.
     *
     * @param msg the msg
     */
    private void showLoginExpired(String msg) {
        // Same shared dialog as showMessage, but confirming also calls onAction on the host, which
        // must be a MainActivity or the cast throws ClassCastException.
        if (warningDialog == null) {
            warningDialog = new MessageDialog2(activity);
        }
        warningDialog.setTitle("温馨提示");
        warningDialog.setMessage(msg);
        warningDialog.setConfirmText("确 定");
        warningDialog.show();
        warningDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                warningDialog.dismiss();
                ((MainActivity) activity).onAction();
            }
        });
    }

    /**
     * Format last login time string.
     *
     * @param rawTime the raw time
     * @return the string
     */
    private String formatLastLoginTime(String rawTime) {
        // Expects a compact timestamp of at least 14 characters and inserts separators at fixed
        // offsets: "12345678901234" becomes "1234-56-78 90:12:34". Characters past the fourteenth
        // are dropped, and a shorter non-empty string makes substring throw
        // StringIndexOutOfBoundsException.
        if (StringUtils2.isEmpty(rawTime) || rawTime == null) {
            return "";
        }
        return rawTime.substring(0, 4) + "-" + rawTime.substring(4, 6) + "-" + rawTime.substring(6, 8) + " " + rawTime.substring(8, 10) + ":" + rawTime.substring(10, 12) + ":" + rawTime.substring(12, 14);
    }

    /**
     * Show guide.
     *
     * @param guideType the guide type
     */
    private void showGuide(int guideType) {
        // The dismiss listener of a guide still on screen is cleared before dismissing it, so
        // closing the old dialog does not run the type-51 follow-up into MainActivity twice.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
        }

        guideDialog = LayoutGuideDialog.create(getActivity(), guideType);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For guide type 51 the field is cleared and MainActivity continues with
                // handleAppState or showPendingMessage depending on the location flag, the same
                // branch onResume takes when no guide is shown, so the guide defers that step
                // until it closes.
                if (guideType == 51) {
                    guideDialog = null;
                    if (SessionManager.getInstance().isLocationEnabled()) {
                        ((MainActivity) activity).handleAppState();
                    } else {
                        ((MainActivity) activity).showPendingMessage();
                    }
                }
            }
        });
        guideDialog.show();

        // Type 51 writes false right after showing; onResume reads the same key with a default of
        // true, so this guide appears at most once until that preference is reset.
        switch (guideType) {
            case 51:
                SecurePrefs.putBoolean("GUIDE_MINE_ONE_400", false);
                break;
        }
    }

    /**
     * Refresh header.
     */
    private void refreshHeader() {
        // The work is posted through a new Handler bound to the calling thread's looper, so it
        // runs after the current message finishes, here after the handler's 50001 dispatch, rather
        // than inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The avatar is stored as base64 per mobile number; a non-empty value is decoded
                // and kept in headBitmap, and an empty one falls back to the default drawable.
                String iconBase64 = SessionManager.getInstance().getHeadImage(activity, SessionManager.getInstance().getMobileNo(activity));
                if (!StringUtils2.isEmpty(iconBase64)) {
                    headBitmap = BitmapUtils.decodeBase64(iconBase64);
                    headImage.setImageBitmap(headBitmap);
                } else {
                    headImage.setImageResource(R.drawable.img_head_default);
                }

                // In auto-login mode the login line and reserved message are hidden with
                // INVISIBLE, which keeps their space, and only the bare greeting without a name is
                // shown.
                if (SessionManager.getInstance().isAutoLogin()) {
                    loginInfoText.setVisibility(View.INVISIBLE);
                    leaveMsgText.setVisibility(View.INVISIBLE);
                    nameText.setText("欢迎您");
                } else {
                    loginInfoText.setVisibility(View.VISIBLE);
                    leaveMsgText.setVisibility(View.VISIBLE);
                    // The remaining branch reads everything from the session's user info; each
                    // field is checked for emptiness before use, except the level code switched on
                    // below.
                    UserInfoVo userVo = SessionManager.getInstance().getUserInfo();

                    if (StringUtils2.isEmpty(userVo.getCUST_NAME())) {
                        nameText.setText("欢迎您");
                    } else {
                        nameText.setText("欢迎您，" + userVo.getCUST_NAME());
                    }

                    // Level codes "2", "3" and "9" each set their own label and icon and show the
                    // badge; "0" and any other value hide it with GONE, so the header collapses
                    // the badge space.
                    String qzkhdj = userVo.getQZKHDJ();
                    switch (qzkhdj) {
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
                        case "0":
                        default:
                            levelLayout.setVisibility(View.GONE);
                            break;
                    }
                    // A non-empty USERMSG preference wins and is cleared after being shown, so it
                    // appears on only one header refresh; otherwise the CUST_MESSAGE from user
                    // info is shown, or a placeholder when that is empty.
                    String stringMsg = SecurePrefs.getPrefString("USERMSG", "");
                    if (!stringMsg.equals("")) {
                        leaveMsgText.setText("预留信息：" + stringMsg);
                        SecurePrefs.putEncryptedString("USERMSG", "");
                    } else {
                        if (StringUtils2.isEmpty(userVo.getCUST_MESSAGE())) {
                            leaveMsgText.setText("预留信息：－－");
                            SecurePrefs.putEncryptedString("USERMSG", userVo.getCUST_MESSAGE());
                        } else {
                            String leaveMsg = "预留信息：" + userVo.getCUST_MESSAGE();
                            leaveMsgText.setText(leaveMsg);
                        }
                    }

                    // The line joins the formatted time, two spaces and the client info, skipping
                    // whichever part is empty. Example: time only gives the time followed by two
                    // spaces, client only gives the client text alone, and neither gives the "--"
                    // placeholder.
                    String loginInfo = "";
                    if (!StringUtils2.isEmpty(userVo.getLAST_LOGIN_TIME())) {
                        loginInfo = formatLastLoginTime(userVo.getLAST_LOGIN_TIME()) + "  ";
                    }
                    if (!StringUtils2.isEmpty(userVo.getLAST_CLIENT_INFO())) {
                        loginInfo = loginInfo + userVo.getLAST_CLIENT_INFO();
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
     * Update account overview.
     */
    private void updateAccountOverview() {
        // Before any successful load only the total is touched, showing the mask or "--"; the
        // credit and loan panels keep whatever resetUserData or an earlier load left in them.
        if (hasLoadedUserInfo) {
            // The pattern groups thousands and always shows two decimals: 1234567.891 formats as
            // "1,234,567.89" and 0 as "0.00", rounding with DecimalFormat's default half-even
            // mode.
            DecimalFormat df = new DecimalFormat("###,##0.00");
            if (mineUserInfo == null) {
                mineUserInfo = new MineUserInfoVo();
            }
            // Every amount goes through parseAmount, so a missing total, available credit or loan
            // field is shown as 0.00 rather than failing.
            double totalBalance = parseAmount(mineUserInfo.getZzc());
            String creditCardBalance = mineUserInfo.getSQYHKEWHJE();
            double creditCardBalanceNum = parseAmount(creditCardBalance);
            // The repayment date defaults to "--" and is replaced only when the credit balance
            // text is non-empty, parses above zero, and the date field has exactly 8 characters;
            // then characters 4-5 and 6-7 are joined, so "12345678" becomes "56-78".
            String repaymentDate = "--";
            // 待还金额大于 0 时才显示还款日
            if (!StringUtils2.isEmpty(creditCardBalance) && creditCardBalanceNum > 0) {
                if (mineUserInfo.getHKJZRQ().length() == 8) {
                    repaymentDate = mineUserInfo.getHKJZRQ().substring(4, 6) + "-" + mineUserInfo.getHKJZRQ().substring(6, 8);
                }
            }
            double availableCredit = parseAmount(mineUserInfo.getMQKYED());
            double loanAmount = parseAmount(mineUserInfo.getGRDKWHZE());

            // 根据信用卡余额（SQYHKEWHJE）判断是否展示信用卡区域
            if (StringUtils2.isEmpty(creditCardBalance)) {
                // The credit panel is chosen by whether the balance text is empty, not by its
                // value: a balance of "0" still shows the has-data panel with 0.00 and a "--"
                // date. The loan panel, by contrast, is chosen by the parsed amount being above
                // zero.
                creditCardTipText.setText("您还未申请信用卡");
                creditCardNoDataLayout.setVisibility(View.VISIBLE);
                creditCardHasDataLayout.setVisibility(View.GONE);
            } else {
                creditCardNoDataLayout.setVisibility(View.GONE);
                creditCardHasDataLayout.setVisibility(View.VISIBLE);
            }
            if (loanAmount > 0) {
                loanNoDataLayout.setVisibility(View.GONE);
                loanHasDataLayout.setVisibility(View.VISIBLE);
            } else {
                loanNoDataLayout.setVisibility(View.VISIBLE);
                loanHasDataLayout.setVisibility(View.GONE);
            }
            // The masked branch hides amounts but still writes the repayment date. Both branches
            // reuse the panel visibility just chosen to decide which text views to fill, so a
            // hidden panel keeps its old texts.
            if (isBalanceHidden) {
                accountOverviewText.setText("******");
                if (creditCardHasDataLayout.getVisibility() == View.VISIBLE) {
                    remainingRepaymentText.setText("******");
                    availableCreditText.setText("******");
                    repaymentDateText.setText(repaymentDate);
                }
                if (loanHasDataLayout.getVisibility() == View.VISIBLE) {
                    loanAmountText.setText("******");
                }
            } else {
                accountOverviewText.setText(df.format(totalBalance));
                if (creditCardHasDataLayout.getVisibility() == View.VISIBLE) {
                    remainingRepaymentText.setText(df.format(creditCardBalanceNum));
                    availableCreditText.setText(df.format(availableCredit));
                    repaymentDateText.setText(repaymentDate);
                }
                if (loanHasDataLayout.getVisibility() == View.VISIBLE) {
                    loanAmountText.setText(df.format(loanAmount));
                }
            }
        } else {
            if (isBalanceHidden) {
                accountOverviewText.setText("******");
            } else {
                accountOverviewText.setText("--");
            }
        }
    }

    /**
     * Clears all three spinners and flags together, because one response covers every section; no
     * single-section stop exists.
     */
    private void stopRefreshAnimations() {
        refreshIcon1.clearAnimation();
        refreshIcon2.clearAnimation();
        refreshIcon3.clearAnimation();
        isAccountRefreshing = false;
        isCreditRefreshing = false;
        isLoanRefreshing = false;
    }

    /**
     * Show avatar picker.
     */
    private void showAvatarPicker() {
        // Item index 0 takes a photo and index 1 opens the gallery. Both are started through the
        // activity, so their results arrive in the host activity's onActivityResult rather than
        // this fragment's.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setItems(new String[]{"拍照", "图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Below API 23 there is no runtime permission, so usability is probed with
                        // DeviceInfo.isCameraUsable and a message is shown if it fails; on 23 and
                        // above a missing CAMERA grant is requested with REQUEST_CAMERA_PERMISSION
                        // and no photo is taken on this tap.
                        if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                            showMessage("请您先开启相机权限");
                        } else if (Build.VERSION.SDK_INT >= 23 && !activity.checkPermissions(new String[]{"android.permission.CAMERA"})) {
                            activity.askPermissionsWithCode(AppConfig.REQUEST_CAMERA_PERMISSION, new String[]{"android.permission.CAMERA"});
                        } else {
                            DeviceInfo.takePhoto(activity, AppConfig.REQUEST_TAKE_PHOTO);
                        }
                        break;
                    case 1:
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intentFromGallery, AppConfig.REQUEST_PICK_PHOTO);
                        break;
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Open security settings.
     */
    private void openSecuritySettings() {
        // Access gate shared by this method, openSecurityCenter and shareToFriend: allowed when
        // auto-login is on, or when the session is initialized and BIND_STATUS is not exactly "0";
        // an empty status counts as allowed. Example: "0" leads to the device-binding page, while
        // "1" or "" opens the target unless DialogHelper blacklists it.
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
            if (SessionManager.getInstance().isAutoLogin() || (SessionManager.getInstance().isInitialized()
                    && !(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())))) {
                if (!DialogHelper.isBlacklisted("page/person/security_manage.html")) {
                    SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                    ((MainActivity) activity).openWebPage("page/person/security_manage.html");
                } else {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                }
            } else {
                ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
            }
        } else {
            showMessage("网络异常，请检查网络连接");
        }
    }

    /**
     * Open security center.
     */
    private void openSecurityCenter() {
        // Same network check and access gate as openSecuritySettings, opening the security center
        // page instead; the home title is set before navigating so the page can show it.
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
            if (SessionManager.getInstance().isAutoLogin() || (SessionManager.getInstance().isInitialized()
                    && !(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                    && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())))) {
                if (!DialogHelper.isBlacklisted("page/securityCenter/securityCenter.html")) {
                    SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                    ((MainActivity) activity).openWebPage("page/securityCenter/securityCenter.html");
                } else {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                }
            } else {
                ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
            }
        } else {
            showMessage("网络异常，请检查网络连接");
        }
    }

    /**
     * Share to friend.
     */
    private void shareToFriend() {
        // Besides the shared 1000 ms tap debounce, this entry has its own 3000 ms throttle stored
        // in clickTimeMap. The timestamp is updated even for rejected taps, so taps at 0, 2000 and
        // 4000 ms open the page only once, since each gap is under 3000 ms. The very first tap
        // just records its time and proceeds.
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
            if (SessionManager.getInstance().isAutoLogin() || (SessionManager.getInstance().isInitialized()
                    && !(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())))
            ) {
                long last_time = System.currentTimeMillis();
                if (clickTimeMap != null && clickTimeMap.get("FINGER_LAST_CLICK") != null) {
                    long dur_time = last_time - clickTimeMap.get("FINGER_LAST_CLICK");
                    clickTimeMap.put("FINGER_LAST_CLICK", last_time);
                    clickTimeMap.put("FINGER_DUR_TIME", dur_time);
                    if (dur_time < 3000) {
                        return;
                    }
                } else if (clickTimeMap != null) {
                    clickTimeMap.put("FINGER_LAST_CLICK", last_time);
                }
                if (!DialogHelper.isBlacklisted("page/twoDBarcodesRecommend/index.html")) {
                    SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_mine_text));
                    ((MainActivity) activity).openWebPage("page/twoDBarcodesRecommend/index.html");
                } else {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                }
            } else {
                // Unlike the other two gated methods, this branch clears the home title before
                // opening the device-binding page.
                SessionManager.getInstance().setHomeTitle("");
                ((MainActivity) activity).openWebPage("page/more/equipment_pinless/equipment_pinless2.html");
            }
        } else {
            showMessage("网络异常，请检查网络连接");
        }
    }

    /**
     * Logout.
     */
    private void logout() {
        // Local logout happens whether the server call succeeds or fails: both callbacks clear the
        // login and initialized flags and switch to the home tab. onFinish dismisses the loading
        // dialog created in initData, so it closes on either outcome.
        if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
            if (logoutDialog != null) {
                logoutDialog.show();
            }
            ServiceRequest request = new ServiceRequest("loginService/executeLogout");
            String seed = CryptoUtil.generateKey();
            HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<LoginOutVo>(LoginOutVo.class, seed) {
                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);
                    ((MainActivity) activity).selectHomeTab();
                }

                @Override
                public void onSuccess(LoginOutVo vo) {
                    SessionManager.getInstance().updateLoginState(false);
                    SessionManager.getInstance().setInitialized(false);
                    ((MainActivity) activity).selectHomeTab();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (logoutDialog != null) {
                        logoutDialog.dismiss();
                    }
                }
            }, seed);
        } else {
            showMessage("网络异常，请检查网络连接");
        }
    }

    @Override
    public void onAllMenuClick(FavorViewPager favorViewPager) {
        // A rejected tap still moves lastClickTime forward, so a continuous stream of taps less
        // than a second apart keeps being dropped. The full menu opens read-only only when the
        // pager is not in delete mode.
        currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000) {
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // 确保不在删除模式
        if (!favorPager.isDeleteMode()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_EDIT_ENABLE", false);
            startActivity(new Intent(activity, AllMenuActivity.class).putExtras(bundle));
        }
    }

    /**
     * Deleting, "my menu" clicks and long presses are accepted from the pager but have no effect
     * on this page.
     */
    @Override
    public void onMenuDelete(FavorViewPager favorViewPager, int position) {
    }

    @Override
    public void onMyMenuClick(FavorViewPager favorViewPager) {
    }

    @Override
    public void onFavorMenuClick(FavorViewPager favorViewPager, int position) {
        // Same shared 1000 ms debounce as the other tap handlers; a tap rejected here also delays
        // the next tap on any other entry.
        currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000) {
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // The position indexes recentMenus, the list handed to favorPager in onResume, so
        // positions match only while both still hold that same list.
        DynamicMenuVo vo = recentMenus.get(position);
        String parMenuid = vo.getParMenuId();
        if (parMenuid != null) {
            String menuTitle = "";
            // The parent menu id selects the title stored for the destination page: "39"/"40" and
            // "41" to "43" share titles, "23" gives an empty title, and any other id is looked up
            // through DynamicMenuManage, where an exception, including a missing menu, leaves the
            // title empty. A null parent id also yields an empty title.
            switch (parMenuid) {
                case "32":
                    menuTitle = activity.getString(R.string.text_account);
                    break;
                case "33":
                    menuTitle = activity.getString(R.string.text_transfer);
                    break;
                case "35":
                    menuTitle = activity.getString(R.string.text_cross_border_finance);
                    break;
                case "34":
                    menuTitle = activity.getString(R.string.text_financial_tool);
                    break;
                case "36":
                    menuTitle = activity.getString(R.string.text_postal_service);
                    break;
                case "37":
                    menuTitle = activity.getString(R.string.text_loan);
                    break;
                case "38":
                    menuTitle = activity.getString(R.string.main_tab_invest_text);
                    break;
                case "39":
                case "40":
                    menuTitle = activity.getString(R.string.main_tab_credit_card_text);
                    break;
                case "41":
                case "42":
                case "43":
                    menuTitle = activity.getString(R.string.main_tab_life_text);
                    break;
                case "23":
                    menuTitle = "";
                    break;
                default:
                    try {
                        menuTitle = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(parMenuid, "109").getMenuName();
                    } catch (Exception e) {
                    }
                    break;
            }
            SessionManager.getInstance().setHomeTitle(menuTitle);
        } else {
            SessionManager.getInstance().setHomeTitle("");
        }
        ((MainActivity) activity).openMenu(vo, MineFragment.this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // After the base setup, the title bar is passed to the inherited statusBar helper's a
        // call, followed by b.
        statusBar.a(titleLayout).b();
    }

    @Override
    public void onMenuLongClick(FavorViewPager favorViewPager) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The host activity must implement ActionCallback or this cast throws; the callback is
        // used by onActivityResult to trigger login.
        hostCallback = (ActionCallback) activity;
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        titleText = (TextView) findViewById(R.id.tvTitle);
        messageIcon = (ImageView) findViewById(R.id.ivMessage);
        redDotIcon = (ImageView) findViewById(R.id.ivRedDot);
        logoutIcon = (ImageView) findViewById(R.id.ivLogout);
        logoutText = (TextView) findViewById(R.id.tvLogout);
        logoutLayout = (LinearLayout) findViewById(R.id.llLogout);
        titleDivider = findViewById(R.id.vTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        topLayout = (LinearLayout) findViewById(R.id.llTop);
        // On API 19 and above the value returned by e.b(activity) is added both to the top block's
        // height and to its top padding, so the content moves down by exactly the amount the block
        // grows; below 19 only the dimension resource and a 50dp top padding are used.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
            layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.mine_top_height) + com.gyf.barlibrary.e.b(activity);
            topLayout.setLayoutParams(layoutParams);
            topLayout.setPadding(DeviceInfo.dp2px(activity, 20.0F), DeviceInfo.dp2px(activity, 50.0F) + com.gyf.barlibrary.e.b(activity), DeviceInfo.dp2px(activity, 20.0F), 0);
        } else {
            ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
            layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.mine_top_height);
            topLayout.setLayoutParams(layoutParams);
            topLayout.setPadding(DeviceInfo.dp2px(activity, 20.0F), DeviceInfo.dp2px(activity, 50.0F), DeviceInfo.dp2px(activity, 20.0F), 0);
        }
        headImage = (CircleImageView) findViewById(R.id.ivHead);
        nameText = (TextView) findViewById(R.id.tvName);
        levelLayout = (LinearLayout) findViewById(R.id.llLevel);
        levelIcon = (ImageView) findViewById(R.id.ivLevel);
        levelText = (TextView) findViewById(R.id.tvLevel);
        leaveMsgText = (TextView) findViewById(R.id.tvLeaveMsg);
        loginInfoText = (TextView) findViewById(R.id.tvLoginInfo);
        bankCardLayout = (LinearLayout) findViewById(R.id.llBankCard);
        calendarLayout = (LinearLayout) findViewById(R.id.llCalendar);
        settingLayout = (LinearLayout) findViewById(R.id.llSetting);
        securityCenterLayout = (LinearLayout) findViewById(R.id.llSecurityCenter);
        favorPager = (FavorViewPager) findViewById(R.id.lgvMenu);
        // The favorites pager gets a page size of 4 and has its all-entry enabled, which is what
        // later reaches onAllMenuClick.
        favorPager.setPageSize(4);
        favorPager.setAllEnable(true);
        shareLayout = (LinearLayout) findViewById(R.id.llSharetoFriend);
        accountOverviewLayout = (LinearLayout) findViewById(R.id.llAccountOverview);
        accountOverview1Layout = (LinearLayout) findViewById(R.id.llAccountOverview1);
        hideBalanceCheckBox = (CheckBox) findViewById(R.id.cbHide);
        refreshLayout1 = (LinearLayout) findViewById(R.id.llRefresh1);
        refreshIcon1 = (ImageView) findViewById(R.id.ivRefresh1);
        accountOverviewText = (TextView) findViewById(R.id.tvAccountOverview);
        creditCardTitleLayout = (RelativeLayout) findViewById(R.id.rlCreditCardTitle);
        creditCardNoDataLayout = (LinearLayout) findViewById(R.id.llCreditCardNoData);
        applyCreditCardButton = (Button) findViewById(R.id.btnApplyCreditCard);
        creditCardHasDataLayout = (LinearLayout) findViewById(R.id.llCreditCardHasData);
        creditCardTipText = (TextView) findViewById(R.id.tvCreditCardTip);
        remainingRepaymentText = (TextView) findViewById(R.id.tvRemainingRepayment);
        repaymentDateText = (TextView) findViewById(R.id.tvRepaymentDate);
        availableCreditText = (TextView) findViewById(R.id.tvAvailableCredit);
        refreshLayout2 = (LinearLayout) findViewById(R.id.llRefresh2);
        refreshIcon2 = (ImageView) findViewById(R.id.ivRefresh2);
        loanTitleLayout = (RelativeLayout) findViewById(R.id.rlLoanTitle);
        loanNoDataLayout = (LinearLayout) findViewById(R.id.llLoanNoData);
        applyLoanButton = (Button) findViewById(R.id.btnApplyLoan);
        loanHasDataLayout = (LinearLayout) findViewById(R.id.llLoanHasData);
        loanAmountText = (TextView) findViewById(R.id.tvLoanAmount);
        otherLoanText = (TextView) findViewById(R.id.tvOtherLoan);
        refreshLayout3 = (LinearLayout) findViewById(R.id.llRefresh3);
        refreshIcon3 = (ImageView) findViewById(R.id.ivRefresh3);
        signInLayout = (LinearLayout) findViewById(R.id.llSignIn);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        messageIcon.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        securityCenterLayout.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 19) {
            // The scroll distance at which the title becomes fully opaque: 205dp minus the
            // e.b(activity) value on API 19 and above, 180dp below, matching the extra height
            // added to the top block in initViews.
            scrollThreshold = DeviceInfo.dp2px(activity, 205.0F) - com.gyf.barlibrary.e.b(activity);
        } else {
            scrollThreshold = DeviceInfo.dp2px(activity, 180.0F);
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The scroll offset is clamped to 0 up to scrollThreshold, and work is done only
                // when the clamped value changes, so overscroll or scrolling past the threshold
                // causes no redraw.
                int scrollY = scrollView.getScrollY();
                if (scrollY > scrollThreshold) {
                    scrollY = scrollThreshold;
                } else if (scrollY < 0) {
                    scrollY = 0;
                }
                if (scrollY != lastScrollY) {
                    lastScrollY = scrollY;
                    // Opacity grows linearly with integer arithmetic: with a threshold of 500px, a
                    // scroll of 250px gives alpha 127 and 500px gives 255. The title turns light
                    // only at exactly 0, and the divider shows only once the full threshold is
                    // reached.
                    int alpha = (int) ((255 * scrollY) / scrollThreshold);
                    titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                    if (scrollY <= 0) {
                        setTitleStyle(true);
                    } else {
                        setTitleStyle(false);
                    }
                    if (scrollY < scrollThreshold) {
                        titleDivider.setVisibility(View.GONE);
                    } else {
                        titleDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The pager receives this fragment as listener together with the indicator container below
        // it and the host activity.
        LinearLayout favor_buttom = (LinearLayout) findViewById(R.id.favor_buttom_circle);
        favorPager.setFavorMenuListener(this, favor_buttom, activity);
        shareLayout.setOnClickListener(this);
        accountOverviewLayout.setOnClickListener(this);
        accountOverview1Layout.setOnClickListener(this);
        refreshLayout1.setOnClickListener(this);
        refreshLayout2.setOnClickListener(this);
        refreshLayout3.setOnClickListener(this);
        hideBalanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The hidden state is saved under a key made of a fixed prefix plus the mobile
                // number, so each user keeps their own setting. Because CompoundButton calls this
                // listener only on an actual change, the setChecked in resetUserData triggers it
                // only when the stored value differs from the box.
                isBalanceHidden = isChecked;
                SecurePrefs.putBoolean("MINE_USER_DATA_HIDE" + SessionManager.getInstance().getUserInfo().getMOBILENO(), isChecked);
                updateAccountOverview();
            }
        });
        creditCardTitleLayout.setOnClickListener(this);
        applyCreditCardButton.setOnClickListener(this);
        creditCardHasDataLayout.setOnClickListener(this);
        loanTitleLayout.setOnClickListener(this);
        applyLoanButton.setOnClickListener(this);
        otherLoanText.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // 初始化 LoadingDialog
        logoutDialog = LoadingDialog.showLoading(activity);
        SessionManager.getInstance().setWealthTipShown(true);
    }

    /**
     * Sets vip title background.
     */
    public void setVipTitleBackground() {
        // Any later scroll change overwrites this with the white alpha color in the scroll
        // listener, because setBackgroundColor replaces the background resource.
        titleLayout.setBackgroundResource(R.color.vip_title_bg);

    }

    /**
     * Update unread dot.
     */
    public void updateUnreadDot() {
        // The unread count is only queried with a valid session; otherwise it stays 0. The dot
        // uses INVISIBLE rather than GONE so the header layout keeps its size.
        int readCount = 0;
        if (SessionManager.getInstance().isSessionValid()) {
            readCount = DynamicMenuManage.sharedDynamicMenuManage(activity).getUnreadMessageCount(SessionManager.getInstance().getMobileNo(activity));
        }
        if (readCount > 0) {
            redDotIcon.setVisibility(View.VISIBLE);
        } else {
            redDotIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reset user data.
     */
    public void resetUserData() {
        // Runs only while the flag set in initData is still on, and clears it first, so this reset
        // happens once per arming rather than on every resume.
        if (SessionManager.getInstance().isWealthTipShown()) {
            SessionManager.getInstance().setWealthTipShown(false);
            isBalanceHidden = SecurePrefs.getBoolean("MINE_USER_DATA_HIDE" + SessionManager.getInstance().getMobileNo(activity), false);
            hideBalanceCheckBox.setChecked(isBalanceHidden);
            // The scroll to top is posted so it runs after pending layout; the scroll listener
            // then sees offset 0 and restores the transparent light title.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
            levelLayout.setVisibility(View.GONE);
            leaveMsgText.setVisibility(View.INVISIBLE);
            loginInfoText.setVisibility(View.INVISIBLE);
            // 重置数据加载标志
            hasLoadedUserInfo = false;
            mineUserInfo = null;
            if (isBalanceHidden) {
                accountOverviewText.setText("******");
            } else {
                accountOverviewText.setText("--");
            }
            // Both panels return to their no-data state, and the credit tip shows "--" until a
            // load replaces it.
            creditCardTipText.setText("--");
            creditCardNoDataLayout.setVisibility(View.VISIBLE);
            creditCardHasDataLayout.setVisibility(View.GONE);
            loanNoDataLayout.setVisibility(View.VISIBLE);
            loanHasDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result is ignored, and an empty scan_result extra
        // ends handling with no message.
        if (resultCode == -1) {
            if (StringUtils2.isEmpty(data.getStringExtra("scan_result"))) {
                return;
            } else {
                Bundle bundle = new Bundle();
                String url = data.getStringExtra("scan_url");
                String loginFlag = data.getStringExtra("scan_login");
                String backType = data.getStringExtra("scan_back");
                String scanSuc = data.getStringExtra("scan_suc");
                if (!StringUtils2.isEmpty(url)) {
                    if (!StringUtils2.isEmpty(backType)) {
                        // The back type is appended to the URL: one ending in ".html" or without
                        // "?" gets "?BACK_TYPE=", anything else gets "&&BACK_TYPE=". Example:
                        // "a.html" with back type 2 becomes "a.html?BACK_TYPE=2", and "a.do?x=1"
                        // becomes "a.do?x=1&&BACK_TYPE=2".
                        if (url.endsWith(".html") || !url.contains("?")) {
                            url = url + "?BACK_TYPE=" + backType;
                        } else {
                            url = url + "&&BACK_TYPE=" + backType;
                        }
                    }
                    // Only absolute http URLs outside both PathConfig directories get a title
                    // flag: the explicit true marker in the URL sets true, while the false marker
                    // or no marker gives false. Internal URLs carry no flag at all.
                    if (url.startsWith("http") && !url.startsWith(PathConfig.getExternalDir()) && !url.startsWith(PathConfig.getInternalDir())) {
                        if (url.contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (url.contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // A login flag of "N" opens the page directly. With "Y" a valid session also
                    // opens it, and without one the host's login action runs; in the "0" case the
                    // URL is additionally stored in the session as a DynamicMenuVo. Any other flag
                    // or status value shows the unsupported-code message.
                    if (loginFlag.equals("N")) {
                        bundle.putString("URL", url);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (loginFlag.equals("Y")) {
                        if (scanSuc.equals("1")) {//必须要登录才能跳这个界面
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                hostCallback.onAction();
                            }
                        } else if (scanSuc.equals("0")) {
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", url);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                hostCallback.onAction();
                                DynamicMenuVo vo = new DynamicMenuVo();
                                vo.setMenuUrl(url);
                                SessionManager.getInstance().setDynamicMenu(vo);
                            }
                        } else {
                            showMessage("不支持此类型二维码图片扫描");
                        }
                    } else {
                        showMessage("不支持此类型二维码图片扫描");
                    }
                } else {
                    showMessage("不支持此类型二维码图片扫描");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case repeats the shared 1000 ms debounce, moving lastClickTime even on rejection,
        // before routing. Without a valid session the message icon sets the bank-linked flag and
        // asks MainActivity to act instead of opening the message list.
        switch (v.getId()) {
            case R.id.ivMessage://消息
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                if (SessionManager.getInstance().isSessionValid()) {
                    Intent intentMessage = new Intent(activity,
                            MessageActivity.class);
                    activity.startActivity(intentMessage);
                } else {
                    SessionManager.getInstance().setBankLinked(true);
                    ((MainActivity) activity).onAction();
                }
                break;
            case R.id.llLogout://登出
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Logout needs confirmation; only the confirm button calls logout, and both
                // buttons dismiss the dialog first.
                final ConfirmDialog confirmDialog2 = new ConfirmDialog(activity);
                confirmDialog2.setTitle("温馨提示");
                confirmDialog2.setMessage("您确定要退出登录吗？");
                confirmDialog2.setButtonTexts("确定", "取消");
                confirmDialog2.show();
                confirmDialog2.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog2.dismiss();
                        logout();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog2.dismiss();
                    }
                });
                break;
            case R.id.ivHead://头像
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                showAvatarPicker();
                break;
            case R.id.llBankCard://账户
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Shortcut entries set the home title before opening a menu by id, so the
                // destination shows the section name chosen here; the calendar entry reuses the
                // life tab title.
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                ((MainActivity) activity).openMenuById("3202", MineFragment.this);
                break;
            case R.id.llCalendar://日历
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_life_text));
                startActivity(new Intent(activity, CalendarActivity.class));
                break;
            case R.id.llSetting://设置
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                openSecuritySettings();
                break;
            case R.id.llSecurityCenter: // 进入安全中心
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                openSecurityCenter();
                break;
            case R.id.llSharetoFriend: //推荐给好友
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                shareToFriend();
                break;
            case R.id.llAccountOverview://全部账户
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_account));
                ((MainActivity) activity).openMenuById("3203", MineFragment.this);
                break;
            case R.id.llRefresh1://刷新
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                refreshSection(1);
                break;
            case R.id.llRefresh2://刷新
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                refreshSection(2);
                break;
            case R.id.rlCreditCardTitle://信用卡标题点击
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openMenuById("3901", MineFragment.this);
                break;
            case R.id.btnApplyCreditCard://申请信用卡
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openMenuById("390601", MineFragment.this);
                break;
            case R.id.llCreditCardHasData://信用卡有数据点击
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.main_tab_credit_card_text));
                ((MainActivity) activity).openWebPage("page/credit/mycredit/credit_detail.html?ACCT_NO=" + mineUserInfo.getZHKH() + "&PAGE_FLAG=index");
                break;
            case R.id.rlLoanTitle://贷款标题点击
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3702", MineFragment.this);
                break;
            case R.id.llRefresh3://贷款刷新
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                refreshSection(3);
                break;
            case R.id.btnApplyLoan://申请贷款
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3701", MineFragment.this);
                break;
            case R.id.tvOtherLoan://更多信贷产品
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                SessionManager.getInstance().setHomeTitle(activity.getString(R.string.text_loan));
                ((MainActivity) activity).openMenuById("3701", MineFragment.this);
                break;
            case R.id.llSignIn://签到
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openMenuById("4322", MineFragment.this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set gesture flag is consumed here: it is cleared and nothing else runs on this resume.
        // Otherwise an invalid session sends the user to the home tab, and a valid one reloads the
        // page's data.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            if (SessionManager.getInstance().isMenuVisible()) {
                SessionManager.getInstance().setMenuVisible(false);
            }
            if (!SessionManager.getInstance().isSessionValid()) {
                ((MainActivity) activity).selectHomeTab();
            } else {
                // Order matters: resetUserData runs before the menus and guide so placeholders are
                // in place first, and the header refresh is queued last through the handler.
                SessionManager.getInstance().setWelcomeText(activity.getString(R.string.main_tab_mine_text));
                resetUserData();
                updateUnreadDot();
                // recentMenus is replaced, not updated, and the same list goes to the pager so
                // positions reported by onFavorMenuClick index into it.
                recentMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getRecentUsedMenus(SessionManager.getInstance().getMobileNo(activity));
                favorPager.setMenuList(recentMenus);
                if (guideDialog != null && guideDialog.isShowing()) {
                    return;
                } else if (SecurePrefs.getBoolean("GUIDE_MINE_ONE_400", true) && recentMenus.size() > 0) {
                    showGuide(51);
                } else if (SessionManager.getInstance().isLocationEnabled()) {
                    ((MainActivity) activity).handleAppState();
                } else {
                    ((MainActivity) activity).showPendingMessage();
                }
                handler.sendEmptyMessage(50001);
            }
        }
    }
}
