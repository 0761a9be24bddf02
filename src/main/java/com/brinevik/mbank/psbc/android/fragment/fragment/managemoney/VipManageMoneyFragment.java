/*
 * Drives the wealth channel screen: a title bar with scan and online-service buttons, a
 * total-assets panel that depends on login, a menu pager, a "my focus" block and two short product
 * lists for wealth products and funds. The total-assets panel is fetched from a remote service,
 * while the menu comes from the dynamic menu store and the focus block and lists come from JSON
 * kept in secure preferences. initView binds the widgets, initListener wires the clicks, and
 * initData builds the adapters and loads the lists. onResume then reads one-shot session flags to
 * decide whether to reset the assets panel, reload the focus block or only recount it. Every click
 * handler shares one one-second throttle through lastClickTime and currentClickTime. myFocusList,
 * filled by loadMyFocus, is later indexed by the focus click handlers.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.managemoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.FundAndManageMoneySearchActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MyFocusActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.FundAdapter;
import com.brinevik.mbank.psbc.android.adapter.ManageMoneyAdapter;
import com.brinevik.mbank.psbc.android.entity.FundVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyVo;
import com.brinevik.mbank.psbc.android.entity.MyFocusVo;
import com.brinevik.mbank.psbc.android.entity.TreasureList;
import com.brinevik.mbank.psbc.android.entity.TreasureVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里的VipManageMoney其实就是指理财频道
 *
 */
public class VipManageMoneyFragment extends YTBaseFragment implements View.OnClickListener, FavorViewPager.OnFavorMenuListener {
    /**
     * Timestamp of the last accepted or rejected tap, shared by every click handler in this class,
     * so a tap on any control blocks taps on all the others for the next second.
     */
    private long lastClickTime = 0;
    /**
     * Time of the tap being checked, written by each handler before it is compared with
     * lastClickTime.
     */
    private long currentClickTime = 0;
    /**
     * Created on first use and then reused by showTipDialog and showDialogAndLogin, so the confirm
     * listener set by the most recent call decides what the button does.
     */
    private MessageDialog2 messageDialog = null;
    private LayoutGuideDialog progressDialog = null;

    //标题栏
    private LinearLayout titleLayout;
    private ImageView scanImage;
    private ImageView onlineServiceImage;//在线客服图片
    private TextView titleText;
    private View titleDividerView;
    //未登录
    private RelativeLayout notLoginLayout;
    private TextView loginText;
    //已登录
    private RelativeLayout hasLoginLayout;
    private TextView moneyText; //投资总资产文本控件
    private CheckBox hideMoneyCheckBox; //是否显示投资总资产复选按钮
    private LinearLayout refreshLayout;
    private ImageView refreshImage;
    private TextView detailText; //明细文本控件
    /**
     * Last successful response from loadTotalTreasure. refreshLoginState clears it to null, and
     * refreshMoneyText reads only its first LIST entry.
     */
    private TreasureList treasureList;    //存放从服务器获取到的集合
    /**
     * Mirrors the eye checkbox. It is stored per mobile number under INVEST_TOTAL_POSITION_HIDE
     * plus that number, and it takes priority over any loaded amount when the text is drawn.
     */
    private boolean moneyHidden = false;    //是否隐藏投资总资产
    /**
     * True from showRefreshAnimation until hideRefreshAnimation. While it is true,
     * loadTotalTreasure returns at once, so only one assets request runs at a time.
     */
    private boolean refreshing = false;
    /**
     * Lets refreshMoneyText tell "not fetched yet" ("--") apart from "fetched but empty" ("0.00").
     * A failure other than 401 or 403 still sets it to true.
     */
    private boolean dataLoaded = false;    //是否已加载过投资总资产数据

    //menu
    private FavorViewPager favorPager;
    /**
     * Positions in this list must match the pages given to favorPager, because onFavorMenuClick
     * uses the pager index directly with menuList.get.
     */
    private ArrayList<DynamicMenuVo> menuList = new ArrayList<>();//菜单列表

    //我的关注内容
    private int focusCount = 0;//我的关注数量
    /**
     * Replaced wholesale by the Gson parse in loadMyFocus. focusCount, declared just above, comes
     * from a separate stored count and can differ from this list's size; the title shows the
     * count, while the layout choice uses the list size.
     */
    private List<MyFocusVo> myFocusList = new ArrayList<>();//我的关注列表
    //标题
    private RelativeLayout myFocusTitleLayout;
    private TextView myFocusCountText;
    private TextView moreFocusText;
    //无可用数据
    private LinearLayout noFocusDataLayout;
    private TextView goToFocusText;
    //基金
    private RelativeLayout focusFundLayout;//基金布局
    private TextView focusFundNameText;//基金名称文本控件
    //随基金类型变化，货币型展示七日年化，其他基金类型展示年涨幅
    private TextView focusFundReturnValueText;//基金七日年化或年涨幅文本控件
    private TextView focusFundReturnPercentText;//基金七日年化或年涨幅百分比文本控件，为"-"时不显示“%”字符
    private TextView focusFundReturnTextLabel; //基金七日年化或年涨幅文字标识
    private TextView focusFundTypeText;//基金类型文本控件
    private TextView focusFundBuyText;//基金购买文本控件

    //理财
    private RelativeLayout focusManageMoneyLayout;//理财布局
    private TextView manageMoneyNameText;//理财名称文本控件
    private TextView manageMoneyTagText;//理财标签文本控件
    private TextView manageMoneyReturnTextLabel; //理财收益率文字标识
    private TextView manageMoneyReturnValueText;//理财收益率文本控件
    private TextView manageMoneyReturnPercentText;//理财收益率百分比文本控件
    /**
     * Shown only for a type "04" product whose ID is not the one excluded in loadMyFocus, together
     * with manageMoneyReturnValue0Layout.
     */
    private TextView manageMoneyReturnRangeText;
    private TextView manageMoneyBuyText;//理财购买文本控件

    /**
     * Holds the second rate (YEAR_EARN_RATE) under the main rate for type "04" products. Every
     * other product type hides it.
     */
    private LinearLayout manageMoneyReturnValue0Layout;
    private TextView manageMoneyReturnValue0Text;


    private TextView manageMoneyDeadlineText;//理财期限文本控件
    private TextView manageMoneyStartInvestText;//理财起投金额文本控件
    private TextView manageMoneyRedeemText;//申赎状态文本控件

    //关注了两条数据，基金和理财同时展示
    private LinearLayout focusFundAndManageMoneyLayout;//基金、理财两条数据同行布局
    //基金
    private LinearLayout focusFund1Layout;//基金布局
    private TextView focusFundName1Text;//基金名称文本控件

    private TextView focusFundReturnValue1Text;//基金七日年化或年涨幅文本控件
    private TextView focusFundReturnPercent1Text;//基金七日年化或年涨幅百分比文本控件
    private TextView focusFundReturnText1Label; //基金七日年化或年涨幅文字标识
    //理财
    private LinearLayout focusManageMoney1Layout;//理财布局
    private TextView manageMoneyName1Text;//理财名称文本控件
    private TextView manageMoneyReturnText1Label; //理财收益率文字标识
    private TextView manageMoneyReturnValue1Text;//理财收益率文本控件
    private TextView manageMoneyReturnPercent1Text;//理财收益率百分比文本控件
    /**
     * Two-item counterparts of the range text and second-rate layout, driven by the same
     * product-type rules as the single-item widgets.
     */
    private TextView manageMoneyReturnRange1Text;
    private LinearLayout manageMoneyReturnValue2Layout;
    private TextView manageMoneyReturnValue2Text;


    /**
     * Groups thousands and keeps exactly two decimals, for example 1234567.5 formats as
     * "1,234,567.50" and 0.5 as "0.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("###,##0.00");

    //handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * The host activity cast to ActionCallback in initView. onActivityResult uses it to open the
     * login flow.
     */
    protected ActionCallback mainNavigator;

    //理财
    private RelativeLayout manageMoneyLayout;
    private View manageMoneyDividerView;
    private RecyclerView manageMoneyRecyclerView;
    /**
     * Given to ManageMoneyAdapter at construction. loadManageMoneyList later replaces this
     * reference and pushes the new list through setProducts, so the adapter holds the list it was
     * last handed, not this field.
     */
    private List<ManageMoneyVo> manageMoneyList = new ArrayList<>();
    private ManageMoneyAdapter manageMoneyAdapter;
    //基金
    private RelativeLayout fundLayout;
    private View fundDividerView;
    private RecyclerView fundRecyclerView;
    private List<FundVo> fundList = new ArrayList<>();
    private FundAdapter fundAdapter;

    /**
     * Opens the product detail page for a tapped row, passing that row's product ID and issue
     * status as query parameters. The one-second throttle is applied first.
     */
    private ManageMoneyAdapter.OnItemClickListener manageMoneyItemListener = new ManageMoneyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime;
                return;
            }
            lastClickTime = currentClickTime;
            ((MainActivity) activity).openWebPage(
                    "page/financial/financial_products/financial_products.html" + "?uigzlc=" + manageMoneyAdapter.getProductId(position) + "&ISSUE_STATUS=" + manageMoneyAdapter.getIssueStatus(position));
        }
    };

    /**
     * Opens the fund market page for a tapped row, passing the fund code, status and type taken
     * from FundAdapter at that position, after the shared throttle.
     */
    private FundAdapter.FundItemClickListener fundItemListener = new FundAdapter.FundItemClickListener() {
        @Override
        public void onItemClick(int position) {
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000) {
                lastClickTime = currentClickTime;
                return;
            }
            lastClickTime = currentClickTime;
            ((MainActivity) activity).openWebPage("page/fund/fund_market/fundMarket.html" + "?JJDM=" + fundAdapter.getFundCode(position) + "&JJZT=" + fundAdapter.getFundStatus(position) +
                    "&FUNC_TYPE=" + fundAdapter.getFundType(position));
        }
    };

    /**
     * double转换
     */
    private double parseAmount(String amount) {
        // Null, empty and unparsable text all map to 0, so a caller cannot tell a real zero from
        // bad input. The callers check emptiness separately when they need "0.00" versus a
        // formatted value.
        if (amount == null || StringUtils2.isEmpty(amount)) {
            return 0;
        }

        // Any text Double.parseDouble rejects, such as "12a", falls through to 0 instead of
        // throwing.
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转换成int
     *
     * @param count
     * @return
     */
    private int parseCount(String count) {
        // Returns 0 for empty input or anything Integer.parseInt rejects. A decimal such as "3.0"
        // therefore counts as 0, while "3" gives 3.
        if (StringUtils2.isEmpty(count)) {
            return 0;
        }

        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows a single-button notice that only closes itself. It overwrites any listener left on the
     * shared dialog by showDialogAndLogin.
     */
    private void showTipDialog(String msg) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessage(msg);
        messageDialog.setButtonText("确 定");
        messageDialog.show();

        // The listener is attached after show, but it is replaced before the user can tap, so the
        // button always runs the listener from the latest call.
        messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * 显示提示对话框，确定后打开登录
     *
     * @param promptInfo
     */
    private void showDialogAndLogin(String promptInfo) {
        // Same shared dialog as showTipDialog. Here the confirm button also starts the login flow
        // through MainActivity.onAction, which is used after the session is rejected.
        if (messageDialog == null) {
            messageDialog = new MessageDialog2(activity);
        }
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessage(promptInfo);
        messageDialog.setButtonText("确 定");
        messageDialog.show();

        messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
                ((MainActivity) activity).onAction();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        ((MainActivity) activity).updateStatusBar();
        super.initStatusBar();
        // The helper chain receives titleLayout, so this must run after initView has bound that
        // field, otherwise the chain is handed null.
        statusBarHelper.a(titleLayout).a().a(false).b();
    }

    /**
     * 获取理财总资产
     */
    private void loadTotalTreasure() {
        //正在刷新，那么直接返回，不执行刷新操作
        if (refreshing) {
            return;
        }

        // The work is posted to a Handler on the calling thread's looper, so the spinner and the
        // request start on a later pass of the message loop. refreshing is only set inside the
        // posted runnable, so a second call made before that pass is not blocked by the guard
        // above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showRefreshAnimation();
                // The request carries the logged-in user's ID number and ID type from
                // SessionManager, so it assumes a user is present in the session.
                ServiceRequest request = new ServiceRequest("fundSelectService/getTotalTreasure");
                request.put("IDT_NO", SessionManager.getInstance().getUserInfo().getIDT_NO()); //证件号
                request.put("IDT_TYPE", SessionManager.getInstance().getUserInfo().getIDT_TYPE()); //证件号类型
                // The same generated key is given both to the response handler and as the request
                // tag, pairing this request with its handler.
                String tag = CryptoUtil.generateKey();
                // Both callbacks call hideRefreshAnimation first, so refreshing is always reset
                // and the next tap on refresh can fetch again.
                HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request, new JsonResponseHandler<TreasureList>(TreasureList.class, tag) {
                    @Override
                    public void onFailure(int statusCode, String message) {
                        hideRefreshAnimation();
                        // An unauthorized or forbidden status marks the session logged out and
                        // shows the server message with a login prompt. dataLoaded stays as it
                        // was, so the text keeps "--" or the mask.
                        if (statusCode == 401 || statusCode == 403) {
                            SessionManager.getInstance().updateLoginState(false);
                            showDialogAndLogin(message);
                        } else {
                            // Any other failure is treated as loaded with no assets, so a visible
                            // amount reads "0.00" and later redraws through refreshMoneyText also
                            // give "0.00".
                            dataLoaded = true;
                            if (moneyHidden) {
                                moneyText.setText("******");
                            } else {
                                moneyText.setText("0.00");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(TreasureList treasureList) {
                        // The response is stored even if its list is empty, so refreshMoneyText
                        // can reuse it when the eye checkbox is toggled later.
                        hideRefreshAnimation();
                        dataLoaded = true;
                        VipManageMoneyFragment.this.treasureList = treasureList;
                        List<TreasureVo> treasureVos = treasureList.getLIST();
                        // Only the first TreasureVo is used. With an empty or null list the text
                        // is not touched here, but a later refreshMoneyText shows "0.00" because
                        // dataLoaded is now true.
                        if (treasureVos != null && treasureVos.size() > 0) {
                            TreasureVo vo = treasureVos.get(0);
                            String amount = vo.getZSY();
                            if (moneyHidden) {
                                moneyText.setText("******");
                            } else {
                                // Example: ZSY "12345.6" parses to 12345.6 and shows as
                                // "12,345.60". An empty ZSY skips formatting and shows "0.00".
                                double money = parseAmount(amount);
                                if (StringUtils2.isEmpty(amount)) {
                                    moneyText.setText("0.00");
                                } else {
                                    moneyText.setText(moneyFormat.format(money));
                                }
                            }
                        }
                    }
                }, tag);
            }
        });
    }

    /**
     * Rebuilds the amount text from state alone, in priority order: masked when hidden, "--"
     * before any load, "0.00" when there is no asset entry or the amount is empty, otherwise the
     * first entry's ZSY formatted.
     */
    private void refreshMoneyText() {
        //隐藏，那么显示"******"
        if (moneyHidden) {
            moneyText.setText("******");
        }
        //显示，但是还没有加载到数据，那么显示--
        else if (!dataLoaded) {
            moneyText.setText("--");
        }
        //显示，但是没有可用的资产数据
        else if (treasureList == null || treasureList.getLIST() == null || treasureList.getLIST().size() <= 0) {
            moneyText.setText("0.00");
        } else {
            String amount = treasureList.getLIST().get(0).getZSY();
            if (StringUtils2.isEmpty(amount)) {
                moneyText.setText("0.00");
            } else {
                // A non-empty but unparsable ZSY reaches here and shows as "0.00" through
                // parseAmount's fallback.
                double money = parseAmount(amount);
                moneyText.setText(moneyFormat.format(money));
            }
        }
    }

    /**
     * 显示刷新动画
     */
    private void showRefreshAnimation() {
        // A LinearInterpolator gives the refresh icon a constant spin speed for the whole request.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate_anim);
        animation.setInterpolator(new LinearInterpolator());
        refreshImage.startAnimation(animation);
        // Set here, not in loadTotalTreasure, so the busy guard only takes effect once the posted
        // runnable has run.
        refreshing = true;
    }

    /**
     * 隐藏刷新动画
     */
    private void hideRefreshAnimation() {
        // Clearing the animation and resetting the flag together keeps the icon state and the
        // request guard in step.
        refreshImage.clearAnimation();
        refreshing = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_fragment_manage_money;
    }

    @Override
    public void initView() {
        super.initView();

        // The host activity must implement ActionCallback, otherwise this cast throws while the
        // view is being built.
        mainNavigator = (ActionCallback) activity;

        titleLayout = (LinearLayout) findView(R.id.llTitle);
        scanImage = (ImageView) findView(R.id.ivScan);
        onlineServiceImage = (ImageView) findView(R.id.ivOnlineService);
        titleText = (TextView) findView(R.id.tvTitle);
        titleDividerView = findView(R.id.vTitle);
        notLoginLayout = (RelativeLayout) findView(R.id.rlNotLogin);
        loginText = (TextView) findView(R.id.tvLogin);
        hasLoginLayout = (RelativeLayout) findView(R.id.rlHasLogin);
        moneyText = (TextView) findView(R.id.tvMoney);
        hideMoneyCheckBox = (CheckBox) findView(R.id.cbHide);
        refreshLayout = (LinearLayout) findView(R.id.llRefresh);
        refreshImage = (ImageView) findView(R.id.ivRefresh);
        detailText = (TextView) findView(R.id.tvDetail);

        //菜单
        favorPager = (FavorViewPager) findView(R.id.lgvManageMoney);

        //关注内容
        //标题
        myFocusTitleLayout=(RelativeLayout)findView(R.id.rlMyFocusTitle);
        myFocusCountText=(TextView)findView(R.id.tvMyFocusCount);
        moreFocusText=(TextView)findView(R.id.tvMoreFocus);
        //未关注
        noFocusDataLayout=(LinearLayout) findView(R.id.llNoFocusData);
        goToFocusText=(TextView)findView(R.id.tvGoToFocus);
        //基金
        focusFundLayout=(RelativeLayout) findView(R.id.rlFocusFund);
        focusFundNameText=(TextView)findView(R.id.tvFundName);

        focusFundReturnValueText=(TextView)findView(R.id.tvFundReturnValue);
        focusFundReturnPercentText=(TextView)findView(R.id.tvFundReturnPercent);
        focusFundReturnTextLabel=(TextView) findView(R.id.tvFundReturnText);
        focusFundTypeText=(TextView)findView(R.id.tvFundType);
        focusFundBuyText=(TextView)findView(R.id.item_fund_tv_by);
        //理财
        focusManageMoneyLayout=(RelativeLayout) findView(R.id.rlFocusManageMoney);
        manageMoneyNameText=(TextView) findView(R.id.tvManageMoneyName);
        manageMoneyTagText=(TextView) findView(R.id.tvManageMoneyTag);
        manageMoneyReturnTextLabel=(TextView) findView(R.id.tvManageMoneyReturnText);
        manageMoneyReturnValueText=(TextView) findView(R.id.tvManageMoneyReturnValue);
        manageMoneyReturnPercentText=(TextView) findView(R.id.tvManageMoneyReturnPercent);
        manageMoneyReturnRangeText=(TextView) findView(R.id.tvManageMoneyReturnRange);
        manageMoneyBuyText=(TextView) findView(R.id.item_money_tv_buy);

        manageMoneyReturnValue0Layout=(LinearLayout) findView(R.id.llManageMoneyReturnValue0);
        manageMoneyReturnValue0Text=(TextView) findView(R.id.tvManageMoneyReturnValue0);

        manageMoneyDeadlineText=(TextView) findView(R.id.tvManageMoneyDeadline);
        manageMoneyStartInvestText=(TextView) findView(R.id.tvManageMoneyStartInvest);
        manageMoneyRedeemText=(TextView)findView(R.id.tvManageMoneyRedeem);

        //关注基金、理财两条数据同时展示布局
        focusFundAndManageMoneyLayout=(LinearLayout)findView(R.id.llFocusFundAndManageMoney);
        //基金
        focusFund1Layout=(LinearLayout) findView(R.id.llFocusFund1);
        focusFundName1Text=(TextView)findView(R.id.tvFundName1);
        focusFundReturnValue1Text=(TextView)findView(R.id.tvFundReturnValue1);
        focusFundReturnPercent1Text=(TextView)findView(R.id.tvFundReturnPercent1);
        focusFundReturnText1Label=(TextView) findView(R.id.tvFundReturnText1);
        //理财
        focusManageMoney1Layout=(LinearLayout) findView(R.id.llFocusManageMoney1);
        manageMoneyName1Text=(TextView) findView(R.id.tvManageMoneyName1);
        manageMoneyReturnText1Label=(TextView) findView(R.id.tvManageMoneyReturnText1);
        manageMoneyReturnValue1Text=(TextView) findView(R.id.tvManageMoneyReturnValue1);
        manageMoneyReturnPercent1Text=(TextView) findView(R.id.tvManageMoneyReturnPercent1);
        manageMoneyReturnRange1Text=(TextView) findView(R.id.tvManageMoneyReturnRange1);

        manageMoneyReturnValue2Layout=(LinearLayout) findView(R.id.llManageMoneyReturnValue2);
        manageMoneyReturnValue2Text=(TextView) findView(R.id.tvManageMoneyReturnValue2);

        //理财
        manageMoneyLayout = (RelativeLayout) findView(R.id.rlManageMoney);
        manageMoneyDividerView = findView(R.id.vManageMoney);
        manageMoneyRecyclerView = (RecyclerView) findView(R.id.rvManageMoney);
        // Removing the item animator means list refreshes from setProducts redraw rows in place
        // without change animations. The fund list below gets the same treatment.
        manageMoneyRecyclerView.setItemAnimator(null);
        //基金
        fundLayout = (RelativeLayout) findView(R.id.rlFund);
        fundDividerView = findView(R.id.vFund);
        fundRecyclerView = (RecyclerView) findView(R.id.rvFund);
        fundRecyclerView.setItemAnimator(null);
    }

    @Override
    public void initListener() {
        super.initListener();

        scanImage.setOnClickListener(this);
        onlineServiceImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        // setChecked in refreshLoginState also fires this listener when the state actually
        // changes, which writes the same value back and redraws the amount.
        hideMoneyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                moneyHidden = isChecked;
                // The key is the literal prefix plus the current mobile number, so each account
                // keeps its own hide setting. refreshLoginState reads the same key.
                SecurePrefs.putBoolean("INVEST_TOTAL_POSITION_HIDE" + SessionManager.getInstance().getMobileNo(activity), isChecked);//保存小眼睛开关的状态
                refreshMoneyText();
            }
        });

        // The pager needs the dot indicator layout and this fragment as listener, so menu taps
        // come back through onFavorMenuClick.
        LinearLayout favorCircleLayout = (LinearLayout) findView(R.id.favor_buttom_circle_manage_money);
        favorPager.setFavorMenuListener(this, favorCircleLayout, activity);

        myFocusTitleLayout.setOnClickListener(this);
        goToFocusText.setOnClickListener(this);
        focusFundLayout.setOnClickListener(this);
        focusManageMoneyLayout.setOnClickListener(this);

        focusFund1Layout.setOnClickListener(this);
        focusManageMoney1Layout.setOnClickListener(this);

        manageMoneyLayout.setOnClickListener(this);
        fundLayout.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Both session flags are raised so that the next onResume that reaches its refresh branch
        // resets the assets panel and reloads the focus block.
        super.initData();
        SessionManager.getInstance().setInvestTipShown(true);
        SessionManager.getInstance().setCreditTipShown(true);
        //根据菜单id获取菜单列表
        menuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("38", "109");

        //更新菜单
        favorPager.setMenuList(menuList);
        //理财
        LinearLayoutManager manageMoneyLayoutManager = new LinearLayoutManager(activity);
        // The adapters must exist before loadManageMoneyList and loadFundList run, because those
        // methods call adapter methods without a null check.
        manageMoneyRecyclerView.setLayoutManager(manageMoneyLayoutManager);
        manageMoneyAdapter = new ManageMoneyAdapter(activity, manageMoneyList, manageMoneyItemListener);
        manageMoneyRecyclerView.setAdapter(manageMoneyAdapter);
        //基金
        LinearLayoutManager fundLayoutManager = new LinearLayoutManager(activity);
        fundRecyclerView.setLayoutManager(fundLayoutManager);
        fundAdapter = new FundAdapter(getActivity(), fundList, fundItemListener);
        fundRecyclerView.setAdapter(fundAdapter);

        // Both lists are read only from stored preferences here. No network request is made for
        // them in this class.
        loadManageMoneyList();
        loadFundList();

    }

    /**
     * 刷新界面显示数据
     */
    public void refreshLoginState() {
        // Acts as a one-shot trigger: the flag is consumed immediately, so repeated resumes do
        // nothing until something sets it again, such as initData.
        if (SessionManager.getInstance().isInvestTipShown()) {
            SessionManager.getInstance().setInvestTipShown(false);
            // Dropping the previous result makes the panel start from "--" or the mask. The panel
            // does not fetch by itself; the amount stays that way until refresh is tapped.
            dataLoaded = false;
            treasureList = null;

            //没有登录，那么显示没有登录的布局
            if (!SessionManager.getInstance().isSessionValid()) {
                notLoginLayout.setVisibility(View.VISIBLE);
                hasLoginLayout.setVisibility(View.GONE);
            }
            //已经登录
            else {
                notLoginLayout.setVisibility(View.GONE);
                hasLoginLayout.setVisibility(View.VISIBLE);

                // Restores the per-account hide choice before drawing, then sets the text directly
                // because dataLoaded is false, which gives the same result refreshMoneyText would.
                moneyHidden = SecurePrefs.getBoolean("INVEST_TOTAL_POSITION_HIDE" + SessionManager.getInstance().getMobileNo(activity), false);//读取小眼睛开关的状态
                hideMoneyCheckBox.setChecked(moneyHidden);
                if (moneyHidden) {
                    moneyText.setText("******");
                } else {
                    moneyText.setText("--");
                }
            }
        }
    }

    /**
     * 加载我的关注数据
     */
    public void loadMyFocus(){
        // Posted to the calling thread's looper so the view updates happen after the current
        // message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //读取本地存储的"我的关注"列表数据
                String value = null;
                String countValue = null;
                String myFocusCountKey = "MY_FOCUS_COUNT" + SessionManager.getInstance().getMobileNo(activity);
                String myFocusListKey = "MY_FOCUS_DATA" + SessionManager.getInstance().getMobileNo(activity);
                // Stored focus data is used only when the NEW_MY_FOCUS_FLAG_402 flag is set.
                // Otherwise the list is forced to "[]" and the count to 0, which leads to the
                // empty state.
                if (SecurePrefs.getBoolean("NEW_MY_FOCUS_FLAG_402", false)) {
                    value = SecurePrefs.getPrefString(myFocusListKey, "[]");
                    countValue = SecurePrefs.getPrefString(myFocusCountKey, "0");
                    focusCount = parseCount(countValue);
                } else {
                    value = "[]";
                    focusCount = 0;
                }
                // Example: a stored "[]" parses to an empty list, and a count of "abc" becomes 0
                // through parseCount. Either one leads to the "我的关注(0)" empty state below.
                Gson gson = new Gson();
                myFocusList = gson.fromJson(value, new TypeToken<List<MyFocusVo>>() {
                }.getType());
                // The empty state wins whenever the stored count is 0, even if the list itself has
                // entries.
                if (focusCount == 0 || myFocusList == null || myFocusList.size() == 0) { //没有关注数据
                    myFocusCountText.setText("我的关注(0)");
                    moreFocusText.setVisibility(View.GONE);
                    noFocusDataLayout.setVisibility(View.VISIBLE);
                    focusFundLayout.setVisibility(View.GONE);
                    focusManageMoneyLayout.setVisibility(View.GONE);
                    focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                } else {
                    //有关注数据，可能关注一条或者两条
                    if (myFocusList.size() > 0) {
                        // The title shows the stored count, which can be larger than the one or
                        // two entries drawn. With three or more entries only the title and the
                        // "more" link change, and the layouts keep their previous visibility.
                        myFocusCountText.setText("我的关注(" + focusCount + ")");
                        moreFocusText.setVisibility(View.VISIBLE);
                        if (myFocusList.size() == 1) { //关注一条，可能是基金，也可能是理财
                            MyFocusVo vo = myFocusList.get(0);
                            // ADD_TYP "0" marks a fund and "2" marks a wealth product. Any other
                            // value leaves every layout as it was.
                            if (vo.getADD_TYP().equals("0")) {//关注的是基金
                                noFocusDataLayout.setVisibility(View.GONE);
                                focusFundLayout.setVisibility(View.VISIBLE);
                                focusManageMoneyLayout.setVisibility(View.GONE);
                                focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                                focusFundBuyText.setBackgroundResource(R.drawable.vip_buy_bg);
                                focusFundNameText.setText(vo.getFUNC_NAME());
                                // A missing rate becomes "-", which the switch below uses to hide
                                // the percent sign.
                                String qrnh = vo.getMONTH_SEVENDAY() == null ? "-" : vo.getMONTH_SEVENDAY();//七日年化
                                String qncf = vo.getYEAR_MILLION() == null ? "-" : vo.getYEAR_MILLION();//年涨幅
                                // Trims a trailing ".0" or ".00" before display, for example "3.0"
                                // becomes "3" and "10.00" becomes "10". "5.10" matches neither
                                // suffix and stays unchanged.
                                if (qrnh != null && qrnh.endsWith(".0")) {
                                    qrnh = qrnh.substring(0, qrnh.indexOf(".0"));
                                } else if (qrnh != null && qrnh.endsWith(".00")) {
                                    qrnh = qrnh.substring(0, qrnh.indexOf(".00"));
                                }
                                if (qncf != null && qncf.endsWith(".0")) {
                                    qncf = qncf.substring(0, qncf.indexOf(".0"));
                                } else if (qncf != null && qncf.endsWith(".00")) {
                                    qncf = qncf.substring(0, qncf.indexOf(".00"));
                                }
                                //根据基金类型展示
                                switch (vo.getFUNC_TYPE()) {
                                    // Money-market funds (type "0") show the seven-day annualised
                                    // rate. Types "1" to "7" show the yearly change. Any other
                                    // type leaves the fund text widgets with their previous
                                    // values.
                                    case "0"://货币型
                                        if (qrnh.equals("-")) {//七日年化为-，不显示百分号
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("货币型");
                                        focusFundReturnValueText.setText(qrnh);
                                        focusFundReturnTextLabel.setText("七日年化");
                                        break;

                                    case "1"://股票型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("股票型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "2"://债券型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("债券型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "3"://混合型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("混合型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "4"://保本型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("保本型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "5"://指数型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("指数型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "6"://短债型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("短债型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                    case "7"://QDII型
                                        if (qncf.equals("-")) {
                                            focusFundReturnPercentText.setVisibility(View.GONE);
                                        } else {
                                            focusFundReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                        focusFundTypeText.setText("QDII型");
                                        focusFundReturnValueText.setText(qncf);
                                        focusFundReturnTextLabel.setText("年涨幅");
                                        break;
                                }
                            } else if (vo.getADD_TYP().equals("2")) {//关注的是理财
                                // A single wealth product uses the full-width layout. Each field
                                // below is filled from MyFocusVo strings as they are stored.
                                noFocusDataLayout.setVisibility(View.GONE);
                                focusFundLayout.setVisibility(View.GONE);
                                focusManageMoneyLayout.setVisibility(View.VISIBLE);
                                focusFundAndManageMoneyLayout.setVisibility(View.GONE);
                                manageMoneyBuyText.setBackgroundResource(R.drawable.vip_buy_bg);
                                manageMoneyNameText.setText(vo.getPRODUCT_NAME());
                                // These five product IDs always show a daily term. Every other
                                // product shows its term in days, or the long-term label.
                                if (vo.getPRODUCT_ID().equals("1801LB0001") || vo.getPRODUCT_ID().equals("1300099C89") ||
                                        vo.getPRODUCT_ID().equals("0800099C91") || vo.getPRODUCT_ID().equals("1100099C88") ||
                                        vo.getPRODUCT_ID().equals("0900099C93")) {
                                    manageMoneyDeadlineText.setText("按日");
                                } else {
                                    // Example: INVEST_DEADLINE "9999" shows "长期" and "90" shows
                                    // "90天". A non-numeric value parses to 0 and is shown as given
                                    // with "天" appended.
                                    if (parseCount(vo.getINVEST_DEADLINE()) >= 9999) { //长期
                                        manageMoneyDeadlineText.setText("长期");
                                    } else {
                                        manageMoneyDeadlineText.setText(vo.getINVEST_DEADLINE() + "天");
                                    }
                                }
                                manageMoneyStartInvestText.setText(vo.getSTART_BUY_AMT());
                                // Only a starting amount of exactly "1万起" gets the highlight
                                // colour and bold text. Every other value gets the normal colour
                                // and bold switched off, so recycled views do not keep the
                                // highlight.
                                if (vo.getSTART_BUY_AMT().equals("1万起")) {
                                    manageMoneyStartInvestText.setTextColor(activity.getResources().getColor(R.color.invest_list_yield_number_text_color));
                                    manageMoneyStartInvestText.getPaint().setFakeBoldText(true);
                                } else {
                                    manageMoneyStartInvestText.setTextColor(activity.getResources().getColor(R.color.comment_main_title_text_color));
                                    manageMoneyStartInvestText.getPaint().setFakeBoldText(false);
                                }
                                //zsbz[0] 1:新客专属
                                //zsbz[1] 1:区域专属
                                //zsbz[2] 1:节日专属
                                //zsbz[3] 1:代发专属
                                String zsbz0 = vo.getZSBZ().charAt(0) + "";
                                String zsbz1 = vo.getZSBZ().charAt(1) + "";
                                String zsbz2 = vo.getZSBZ().charAt(2) + "";
                                String zsbz3 = vo.getZSBZ().charAt(3) + "";
                                // ZSBZ is read as four flag characters, so it must be at least
                                // four characters long. The first "1" in the order new customer,
                                // region, holiday, payroll picks the single tag, for example
                                // "0110" shows "区域专属". All zeros hide the tag.
                                if (zsbz0.equals("1")) {//新客专属
                                    manageMoneyTagText.setVisibility(View.VISIBLE);
                                    manageMoneyTagText.setText("新客专属");
                                } else if (zsbz1.equals("1")) {//区域专属
                                    manageMoneyTagText.setVisibility(View.VISIBLE);
                                    manageMoneyTagText.setText("区域专属");
                                } else if (zsbz2.equals("1")) {//节日专属
                                    manageMoneyTagText.setVisibility(View.VISIBLE);
                                    manageMoneyTagText.setText("节日专属");
                                } else if (zsbz3.equals("1")) {//代发专属
                                    manageMoneyTagText.setVisibility(View.VISIBLE);
                                    manageMoneyTagText.setText("代发专属");
                                } else {
                                    manageMoneyTagText.setVisibility(View.GONE);
                                }
                                // Types "01" and "02" always read as not redeemable during the
                                // term. For "03" and "04" the text follows GMZT, SHZT and CPZT,
                                // and any other type clears it.
                                String productType = vo.getPRODUCT_TYPE();
                                switch (productType) {
                                    case "01":
                                        manageMoneyRedeemText.setText("期间不可赎回");
                                        break;
                                    case "02":
                                        manageMoneyRedeemText.setText("期间不可赎回");
                                        break;
                                    case "03":
                                    case "04":
                                        // Example: GMZT "1", SHZT "0", CPZT "1" gives "开放期可申购".
                                        // GMZT "1" with CPZT "0" gives "首发募集" whatever SHZT is,
                                        // and other combinations give an empty text.
                                        if (vo.getGMZT().equals("1") && vo.getSHZT().equals("1") && vo.getCPZT().equals("1")) {
                                            manageMoneyRedeemText.setText("开放期可申赎");
                                        } else if (vo.getGMZT().equals("1") && vo.getSHZT().equals("0") && vo.getCPZT().equals("1")) {
                                            manageMoneyRedeemText.setText("开放期可申购");
                                        } else if (vo.getGMZT().equals("1") && vo.getCPZT().equals("0")) {
                                            manageMoneyRedeemText.setText("首发募集");
                                        } else {
                                            manageMoneyRedeemText.setText("");
                                        }
                                        break;
                                    default:
                                        manageMoneyRedeemText.setText("");
                                        break;
                                }
                                // Both rates go through the same ".0"/".00" trimming as the fund
                                // rates, so "0.00" becomes "0", which the benchmark check below
                                // treats as absent.
                                String dqsy = vo.getDQSY();//成立以来年化
                                String bjjz = vo.getYJBJJZ();    //业绩比较基准
                                if (dqsy != null && dqsy.endsWith(".0")) {
                                    dqsy = dqsy.substring(0, dqsy.indexOf(".0"));
                                } else if (dqsy != null && dqsy.endsWith(".00")) {
                                    dqsy = dqsy.substring(0, dqsy.indexOf(".00"));
                                }
                                if (bjjz != null && bjjz.endsWith(".0")) {
                                    bjjz = bjjz.substring(0, bjjz.indexOf(".0"));
                                } else if (bjjz != null && bjjz.endsWith(".00")) {
                                    bjjz = bjjz.substring(0, bjjz.indexOf(".00"));
                                }
                                // For types "01" and "03" the second-rate row is hidden and one
                                // rate is chosen. A type "03" product with SFSHBXCP "1" shows the
                                // seven-day rate, or the benchmark if that rate is empty.
                                if (productType.equals("01")||productType.equals("03")) {
                                    manageMoneyReturnRangeText.setVisibility(View.GONE);
                                    manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                    if (productType.equals("03") && vo.getSFSHBXCP().equals("1")) {
                                        if (!StringUtils2.isEmpty(vo.getQRNH())) {
                                            manageMoneyReturnTextLabel.setText("七日年化");
                                            manageMoneyReturnValueText.setText(vo.getQRNH());
                                            manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                        } else {
                                            manageMoneyReturnTextLabel.setText("当前业绩基准");
                                            manageMoneyReturnValueText.setText(bjjz);
                                            manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Fallback order for other "01"/"03" products: the
                                        // annualised return since launch, then the benchmark if it
                                        // is non-empty and not "0", then the net value with no
                                        // percent sign, shown as "--" if that is empty too.
                                        if (!StringUtils2.isEmpty(dqsy)) {
                                            manageMoneyReturnTextLabel.setText("成立以来年化");
                                            manageMoneyReturnValueText.setText(dqsy);
                                            manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                        } else {
                                            if (!StringUtils2.isEmpty(bjjz) && !bjjz.equals("0")) {
                                                manageMoneyReturnTextLabel.setText("当前业绩基准");
                                                manageMoneyReturnValueText.setText(bjjz);
                                                manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                            } else {
                                                manageMoneyReturnTextLabel.setText("当前净值");
                                                manageMoneyReturnPercentText.setVisibility(View.GONE);
                                                if (StringUtils2.isEmpty(vo.getPRODUCT_NET_AMT())) {
                                                    manageMoneyReturnValueText.setText("--");
                                                } else {
                                                    manageMoneyReturnValueText.setText(vo.getPRODUCT_NET_AMT());
                                                }
                                            }
                                        }
                                    }
                                } else if (productType.equals("02")) {
                                    // Type "02" shows YEAR_EARN_RATE as its expected return with
                                    // the percent sign, and no range row.
                                    manageMoneyReturnTextLabel.setText("预期收益率");
                                    String productId_ZD = vo.getZD_YEAR_EARN_RATE();
                                    String productId_YEAR = vo.getYEAR_EARN_RATE();
                                    manageMoneyReturnValueText.setText(productId_YEAR);
                                    manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                    manageMoneyReturnRangeText.setVisibility(View.GONE);
                                    manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                } else if (productType.equals("04")) {
                                    // Type "04" shows ZD_YEAR_EARN_RATE as the main figure. Every
                                    // product except the one ID checked below also shows
                                    // YEAR_EARN_RATE in the second-rate row, along with the range
                                    // text.
                                    manageMoneyReturnTextLabel.setText("预期收益率");
                                    String productId_ZD = vo.getZD_YEAR_EARN_RATE();
                                    String productId_YEAR = vo.getYEAR_EARN_RATE();
                                    if (vo.getPRODUCT_ID().equals("0900099C93")) {
                                        manageMoneyReturnValueText.setText(productId_ZD);
                                        manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRangeText.setVisibility(View.GONE);
                                        manageMoneyReturnValue0Layout.setVisibility(View.GONE);
                                    } else {
                                        manageMoneyReturnValueText.setText(productId_ZD);
                                        manageMoneyReturnPercentText.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRangeText.setVisibility(View.VISIBLE);
                                        manageMoneyReturnValue0Layout.setVisibility(View.VISIBLE);
                                        manageMoneyReturnValue0Text.setText(productId_YEAR);
                                    }
                                }
                            }
                        } else if (myFocusList.size() == 2) {//关注两条，可能是1条基金，1条理财；或者2条基金；或者2条理财
                            // With two entries only the side-by-side layout is shown. Each entry
                            // fills the fund slot or the product slot according to its ADD_TYP.
                            noFocusDataLayout.setVisibility(View.GONE);
                            focusFundLayout.setVisibility(View.GONE);
                            focusManageMoneyLayout.setVisibility(View.GONE);
                            focusFundAndManageMoneyLayout.setVisibility(View.VISIBLE);
                            // Two entries of the same type both write to the same slot, so the
                            // later entry is what shows and the other slot keeps whatever text it
                            // already had.
                            for (int i = 0; i < myFocusList.size(); i++) {
                                MyFocusVo vo = myFocusList.get(i);
                                // Same trimming and type switch as the single-fund layout, except
                                // that the paired slot has no fund-type label to fill.
                                if (vo.getADD_TYP().equals("0")) {//关注的是基金
                                    focusFundName1Text.setText(vo.getFUNC_NAME());
                                    String qrnh = vo.getMONTH_SEVENDAY() == null ? "-" : vo.getMONTH_SEVENDAY();//七日年化
                                    String qncf = vo.getYEAR_MILLION() == null ? "-" : vo.getYEAR_MILLION();//年涨幅
                                    if (qrnh != null && qrnh.endsWith(".0")) {
                                        qrnh = qrnh.substring(0, qrnh.indexOf(".0"));
                                    } else if (qrnh != null && qrnh.endsWith(".00")) {
                                        qrnh = qrnh.substring(0, qrnh.indexOf(".00"));
                                    }
                                    // Example: YEAR_MILLION "12.00" is trimmed to "12" and shown
                                    // next to the yearly change label with the percent sign
                                    // visible.
                                    if (qncf != null && qncf.endsWith(".0")) {
                                        qncf = qncf.substring(0, qncf.indexOf(".0"));
                                    } else if (qncf != null && qncf.endsWith(".00")) {
                                        qncf = qncf.substring(0, qncf.indexOf(".00"));
                                    }
                                    //根据基金类型展示
                                    switch (vo.getFUNC_TYPE()) {
                                        case "0"://货币型
                                            if (qrnh.equals("-")) {//七日年化为-，不显示百分号
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qrnh);
                                            focusFundReturnText1Label.setText("七日年化");
                                            break;

                                        case "1"://股票型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "2"://债券型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "3"://混合型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "4"://保本型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "5"://指数型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "6"://短债型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                        case "7"://QDII型
                                            if (qncf.equals("-")) {
                                                focusFundReturnPercent1Text.setVisibility(View.GONE);
                                            } else {
                                                focusFundReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                            focusFundReturnValue1Text.setText(qncf);
                                            focusFundReturnText1Label.setText("年涨幅");
                                            break;
                                    }
                                } else if (vo.getADD_TYP().equals("2")) {//关注的是理财
                                    // The paired product slot shows only the name and the rate.
                                    // Term, tag, starting amount and redeem text exist only in the
                                    // single-item layout.
                                    manageMoneyName1Text.setText(vo.getPRODUCT_NAME());

                                    String productType = vo.getPRODUCT_TYPE();
                                    String dqsy = vo.getDQSY();//成立以来年化
                                    String bjjz = vo.getYJBJJZ();//业绩比较基准
                                    if (dqsy != null && dqsy.endsWith(".0")) {
                                        dqsy = dqsy.substring(0, dqsy.indexOf(".0"));
                                    } else if (dqsy != null && dqsy.endsWith(".00")) {
                                        dqsy = dqsy.substring(0, dqsy.indexOf(".00"));
                                    }

                                    if (bjjz != null && bjjz.endsWith(".0")) {
                                        bjjz = bjjz.substring(0, bjjz.indexOf(".0"));
                                    } else if (bjjz != null && bjjz.endsWith(".00")) {
                                        bjjz = bjjz.substring(0, bjjz.indexOf(".00"));
                                    }


                                    // Applies the same rate fallback as the single-item branch,
                                    // writing to the paired widgets with the "1" suffix and to the
                                    // second-rate layout with the "2" suffix.
                                    if (productType.equals("01")||productType.equals("03")) {
                                        manageMoneyReturnRange1Text.setVisibility(View.GONE);
                                        manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                        if(productType.equals("03") && vo.getSFSHBXCP().equals("1")){
                                            if(!StringUtils2.isEmpty(vo.getQRNH())){
                                                manageMoneyReturnText1Label.setText("七日年化");
                                                manageMoneyReturnValue1Text.setText(vo.getQRNH());
                                                manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }else{
                                                manageMoneyReturnText1Label.setText("当前业绩基准");
                                                manageMoneyReturnValue1Text.setText(bjjz);
                                                manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            if (!StringUtils2.isEmpty(dqsy)) {
                                                manageMoneyReturnText1Label.setText("成立以来年化");
                                                manageMoneyReturnValue1Text.setText(dqsy);
                                                manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                            } else {
                                                if (!StringUtils2.isEmpty(bjjz) && !bjjz.equals("0")) {
                                                    manageMoneyReturnText1Label.setText("当前业绩基准");
                                                    manageMoneyReturnValue1Text.setText(bjjz);
                                                    manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                                } else {
                                                    manageMoneyReturnText1Label.setText("当前净值");
                                                    manageMoneyReturnPercent1Text.setVisibility(View.GONE);
                                                    if (StringUtils2.isEmpty(vo.getPRODUCT_NET_AMT())) {
                                                        manageMoneyReturnValue1Text.setText("--");
                                                    } else {
                                                        manageMoneyReturnValue1Text.setText(vo.getPRODUCT_NET_AMT());
                                                    }
                                                }
                                            }
                                        }
                                    } else if (productType.equals("02")) {
                                        manageMoneyReturnText1Label.setText("预期收益率");
                                        String productId_ZD = vo.getZD_YEAR_EARN_RATE();
                                        String productId_YEAR = vo.getYEAR_EARN_RATE();
                                        manageMoneyReturnValue1Text.setText(productId_YEAR);
                                        manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                        manageMoneyReturnRange1Text.setVisibility(View.GONE);
                                        manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                    }else if(productType.equals("04")){
                                        // Type "04" in the paired slot mirrors the single-item
                                        // rule: the excluded ID shows only ZD_YEAR_EARN_RATE, and
                                        // every other product also reveals YEAR_EARN_RATE in
                                        // manageMoneyReturnValue2Layout.
                                        manageMoneyReturnText1Label.setText("预期收益率");
                                        String productId_ZD = vo.getZD_YEAR_EARN_RATE();
                                        String productId_YEAR = vo.getYEAR_EARN_RATE();
                                        if(vo.getPRODUCT_ID().equals("0900099C93")){
                                            manageMoneyReturnValue1Text.setText(productId_ZD);
                                            manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                            manageMoneyReturnRange1Text.setVisibility(View.GONE);
                                            manageMoneyReturnValue2Layout.setVisibility(View.GONE);
                                        }else{
                                            manageMoneyReturnValue1Text.setText(productId_ZD);
                                            manageMoneyReturnPercent1Text.setVisibility(View.VISIBLE);
                                            manageMoneyReturnRange1Text.setVisibility(View.VISIBLE);
                                            manageMoneyReturnValue2Layout.setVisibility(View.VISIBLE);
                                            manageMoneyReturnValue2Text.setText(productId_YEAR);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * 更新我的关注数量
     */
    public void refreshMyFocusCount(){
        // Rereads only the stored count, not the list, so the title and "more" link update while
        // the drawn focus entries stay as they are.
        String myFocusCountKey = "MY_FOCUS_COUNT" + SessionManager.getInstance().getMobileNo(activity);
        String countValue = SecurePrefs.getPrefString(myFocusCountKey, "0");
        focusCount = parseCount(countValue);
        myFocusCountText.setText("我的关注(" + focusCount + ")");
        // Any positive count shows the "more" link. A count of 0, or text parseCount rejects,
        // hides it.
        if(focusCount>0){
            moreFocusText.setVisibility(View.VISIBLE);
        }else{
            moreFocusText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the wealth product list from stored JSON, but only when the NEW_MANAGE_MONEY_FLAG_402
     * flag is set. Otherwise the list is treated as empty.
     */
    public void loadManageMoneyList() {
        String value = null;
        if (SecurePrefs.getBoolean("NEW_MANAGE_MONEY_FLAG_402", false)) {
            value = SecurePrefs.getPrefString("NEW_MANAGE_MONEY_LIST", "[]");
        } else {
            value = "[]";
        }
        // The null check below also covers a stored value that Gson parses to null instead of a
        // list.
        Gson gson = new Gson();
        manageMoneyList = gson.fromJson(value, new TypeToken<List<ManageMoneyVo>>() {
        }.getType());
        //理财数据
        if (manageMoneyList != null && manageMoneyList.size() > 0) {
            // The divider is shown only when there is at least one product, so an empty section
            // has no dangling separator.
            manageMoneyAdapter.setProducts(manageMoneyList, 2);
            manageMoneyDividerView.setVisibility(View.VISIBLE);
        } else {
            manageMoneyAdapter.clear();
            manageMoneyDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as loadManageMoneyList for funds, keyed on NEW_FUND_FLAG_402 and NEW_FUND_LIST.
     * The default "[]" makes the empty branch run.
     */
    public void loadFundList() {
        String value = "[]";
        if (SecurePrefs.getBoolean("NEW_FUND_FLAG_402", false)) {
            value = SecurePrefs.getPrefString("NEW_FUND_LIST", "[]");
        }
        Gson gson = new Gson();
        // The new list is handed to the adapter through updateFunds. An empty or null result
        // clears the adapter and hides the divider.
        fundList = gson.fromJson(value, new TypeToken<List<FundVo>>() {
        }.getType());
        //基金数据
        if (fundList != null && fundList.size() > 0) {
            fundAdapter.updateFunds(fundList, 2);
            fundDividerView.setVisibility(View.VISIBLE);
        } else {
            fundAdapter.clearFunds();
            fundDividerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFavorMenuClick(FavorViewPager pager, int index) {
        // Same one-second throttle as the click handlers, sharing the same timestamps.
        currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 1000) {
            lastClickTime = currentClickTime;
            return;
        }
        lastClickTime = currentClickTime;
        // The index comes from favorPager, so it assumes the pager was given this same menuList in
        // initData.
        DynamicMenuVo menuItem = menuList.get(index);
        ((MainActivity) activity).openMenu(menuItem, this); //点击菜单
    }

    @Override
    public void onMenuLongClick(FavorViewPager pager) {

    }

    @Override
    public void onMenuDelete(FavorViewPager pager, int menu) {

    }

    @Override
    public void onMyMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onAllMenuClick(FavorViewPager pager) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result that comes back with RESULT_OK and a non-empty
        // scan_result goes through this handling.
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码成功后，才进行下列操作
        if (resultCode == Activity.RESULT_OK) {
            // The scanner returns the raw text plus extras for the target URL, the login
            // requirement, the back type and a check flag. Only the URL and those flags decide
            // what happens next.
            String message = data.getStringExtra("scan_result");
            if (!StringUtils2.isEmpty(message)) {
                Bundle bundle = new Bundle();

                String value = data.getStringExtra("scan_url"); //二维码URL地址
                String isLogin = data.getStringExtra("scan_login"); //是否需要先登录
                String scanBack = data.getStringExtra("scan_back"); //后退类型
                String scanSuc = data.getStringExtra("scan_suc"); //验证通过标识

                // An empty scan_url ends in the unsupported-code notice, even when the scan text
                // itself is present.
                if (!StringUtils2.isEmpty(value)) {
                    if (!StringUtils2.isEmpty(scanBack)) {
                        // Example with BACK_TYPE "2": "page/a.html" becomes
                        // "page/a.html?BACK_TYPE=2", and "page/a.html?k=1" becomes
                        // "page/a.html?k=1&&BACK_TYPE=2". A URL ending in ".html" always gets "?",
                        // even if it already has a query.
                        if (value.endsWith(".html") || !value.contains("?")) {
                            value = value + "?BACK_TYPE=" + scanBack;
                        } else {
                            value = value + "&&BACK_TYPE=" + scanBack;
                        }
                    }

                    //判断是否隐藏标题
                    if (value.startsWith("http")) {
                        // Title visibility is set only for http URLs outside both configured
                        // directories: psbc_title=true shows the title, and any other value, or
                        // none, hides it. URLs inside those directories add no flag.
                        if (value.startsWith(PathConfig.getExternalDir()) || value.startsWith(PathConfig.getInternalDir())) {
                            //不用做处理
                        } else {
                            if (value.contains("psbc_title=true")) {
                                bundle.putBoolean("IS_TITLE_SHOW", true);
                            } else if (value.contains("psbc_title=false")) {
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            } else {
                                //默认隐藏标题
                                bundle.putBoolean("IS_TITLE_SHOW", false);
                            }
                        }
                    }

                    //不需要登录的情况
                    if (isLogin.equals("N")) {
                        // scan_login "N" opens the URL at once, with no session check.
                        bundle.putString("URL", value);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    //需要先登录的情况
                    else if (isLogin.equals("Y")) {
                        // With scan_login "Y", a valid session opens the URL whether scan_suc is
                        // "1" or "0". Without a session, both start login, but only "0" also saves
                        // the URL as the session's dynamic menu. Any other scan_suc value shows
                        // the unsupported-code notice.
                        if (scanSuc.equals("1")) {
                            //已经登录
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", value);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            //未登录，打开登录
                            else {
                                mainNavigator.onAction();
                            }
                        }
                        else if (scanSuc.equals("0")) {
                            //已经登录
                            if (SessionManager.getInstance().isSessionValid()) {
                                bundle.putString("URL", value);
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            //未登录，打开登录，并保存需要跳转的地址
                            else {
                                mainNavigator.onAction();
                                DynamicMenuVo ma = new DynamicMenuVo();
                                ma.setMenuUrl(value);
                                SessionManager.getInstance().setDynamicMenu(ma);
                            }
                        }
                        //不支持的类型
                        else {
                            showTipDialog("不支持此类型二维码图片扫描");
                        }
                    } else {
                        showTipDialog("不支持此类型二维码图片扫描");
                    }
                }
                //值为空
                else {
                    showTipDialog("不支持此类型二维码图片扫描");
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case first applies the shared one-second throttle. A rejected tap still moves
        // lastClickTime, so taps repeated faster than once a second keep being ignored.
        switch (v.getId()) {
            //点击更多理财，进入理财工具页面
            case R.id.rlManageMoney:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openWebPage("page/financial/financial_products/financial_products.html");
                break;
            //点击更多基金，进入基金工具页面
            case R.id.rlFund:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openWebPage("page/fund/uSelectFund/uSelectFund.html");
                break;
            //点击在线客服
            case R.id.ivOnlineService:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openOnlineService("https://service.example:8080/onlineService/pages/phone/index.html");
                break;

            //点击进入扫描界面
            case R.id.ivScan:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // Below API 23 the camera is probed directly and the user is only told to enable
                // it. From API 23 on, a missing runtime permission is requested instead, and the
                // scanner opens only on a later tap once the permission is granted.
                if (Build.VERSION.SDK_INT < 23 && !DeviceInfo.isCameraUsable()) {
                    showTipDialog("请您先开启相机权限");
                } else if (Build.VERSION.SDK_INT >= 23 && !activity.hasPermissions(new String[]{"android.permission.CAMERA"})) {
                    activity.requestDefaultPermissions(new String[]{"android.permission.CAMERA"});
                } else {
                    // The scanner is started for a result, so its output comes back through
                    // onActivityResult.
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
                }

                break;
            //点击登录或者注册
            case R.id.tvLogin:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).onAction();
                break;
            //点击刷新
            case R.id.llRefresh:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // The refresh button is the trigger for loadTotalTreasure shown in this class. The
                // method's own busy guard also drops taps made while a request is running.
                loadTotalTreasure();
                break;
            case R.id.tvDetail:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                ((MainActivity) activity).openWebPage("page/account/wealth_index/fund_index.html?WBLCZE=null");
                break;
            case R.id.rlMyFocusTitle:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // The title row only navigates when the last loaded or refreshed count is
                // non-zero.
                if(focusCount!=0){//已有关注数量不为0才能点击，进入我的关注页面
                    startActivity(new Intent(activity, MyFocusActivity.class));
                }
                break;
            case R.id.tvGoToFocus:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // The "go to focus" link opens the search screen, started from the host activity.
                Intent intent = new Intent(activity, FundAndManageMoneySearchActivity.class);
                activity.startActivity(intent);

                break;
            case R.id.rlFocusFund://关注一条基金
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                // Uses the first focus entry, which the single-fund layout shows, so it relies on
                // loadMyFocus having filled myFocusList before this layout can be tapped.
                lastClickTime = currentClickTime;
                //进入基金自选
                ((MainActivity) activity).openWebPage("page/fund/uioptionalFund/optionalFund.html?JJDM="+myFocusList.get(0).getJJDM()+"&JJZT="+myFocusList.get(0).getJJZT()+"&FUNC_TYPE="+myFocusList.get(0).getFUNC_TYPE());
                break;
            case R.id.rlFocusManageMoney://关注一条理财
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                //进入理财产品页面
                ((MainActivity) activity).openWebPage("page/financial/myFinProduct/myProduct.html?uigzlc="+myFocusList.get(0).getPRODUCT_ID()+"&ISSUE_STATUS="+myFocusList.get(0).getISSUE_STATUS());

                break;
            case R.id.llFocusFund1://基金与理财同时展示时，llFocusFund1进入基金自选，llFocusManageMoney1进入理财产品页面
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // In the paired layout the fund slot opens the watchlist page with a customer
                // number read from per-mobile preferences, which is empty if none is stored.
                // Without a session the same URL is saved as the dynamic menu and login starts.
                if(SessionManager.getInstance().isSessionValid()){
                    //进入基金自选
                    ((MainActivity) activity).openWebPage("page/fund/uioptionalFund/optionalFund.html?CUST_NO="+ SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY + SessionManager.getInstance().getMobileNo(activity), ""));
                }else{//没有登录
                    DynamicMenuVo ma = new DynamicMenuVo();
                    ma.setMenuUrl("page/fund/uioptionalFund/optionalFund.html?CUST_NO="+ SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY + SessionManager.getInstance().getMobileNo(activity), ""));
                    SessionManager.getInstance().setDynamicMenu(ma);
                    ((MainActivity) activity).onAction();
                }
                break;
            case R.id.llFocusManageMoney1://基金与理财同时展示时，llFocusFund1进入基金自选，llFocusManageMoney1进入理财产品页面
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                // The paired product slot follows the same rule: open the product page when logged
                // in, otherwise save its URL as the dynamic menu and start login.
                if(SessionManager.getInstance().isSessionValid()){
                    //进入理财产品页面
                    ((MainActivity) activity).openWebPage("page/financial/myFinProduct/myProduct.html?FLAGUI=0");
                }else{
                    DynamicMenuVo ma = new DynamicMenuVo();
                    ma.setMenuUrl("page/financial/myFinProduct/myProduct.html?FLAGUI=0");
                    SessionManager.getInstance().setDynamicMenu(ma);
                    ((MainActivity) activity).onAction();
                }
                break;

        }
    }

    @Override
    public void onResume() {
        // The status bar is updated on every resume, before any session flag is checked.
        super.onResume();
        ((MainActivity) activity).updateStatusBar();
        // A set gesture flag is consumed and the rest of the refresh is skipped for this resume
        // only. The next resume goes through the normal path.
        if (SessionManager.getInstance().isGestureEnabled()) {
            SessionManager.getInstance().setGestureEnabled(false);
        } else {
            // The titles, login panel, focus block and follow-up actions are refreshed only while
            // the risk check flag is not set.
            if (!SessionManager.getInstance().isRiskChecked()) {
                SessionManager.getInstance().setWelcomeText(this.activity.getString(R.string.main_tab_invest_text));
                SessionManager.getInstance().setHomeTitle(this.activity.getString(R.string.main_tab_invest_text));

                // Runs before the focus update so the login panel reflects the current session
                // before any focus data is drawn.
                refreshLoginState();
                // The credit flag triggers a full focus reload and clears the life flag as well,
                // so the count-only path cannot also run. The life flag alone only recounts.
                if(SessionManager.getInstance().isCreditTipShown()){
                    //重置标志位
                    SessionManager.getInstance().setCreditTipShown(false);
                    SessionManager.getInstance().setLifeTipShown(false);
                    loadMyFocus();
                }else if(SessionManager.getInstance().isLifeTipShown()){
                    //重置标志位
                    SessionManager.getInstance().setLifeTipShown(false);
                    refreshMyFocusCount(); //更新我的关注的数量
                }


                // After the refresh, the host activity either handles app state, when location is
                // enabled, or checks the clipboard; it never does both on the same resume.
                if (SessionManager.getInstance().isLocationEnabled()) {
                    ((MainActivity) activity).handleAppState();
                } else {
                    ((MainActivity) activity).checkClipboardTransfer();
                }
            }
        }

    }

}
