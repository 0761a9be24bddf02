/*
 * Drives the large-text home screen: a title bar with a login/logout toggle and online service, a
 * balance area, a fixed menu list and a switch to the standard version. The balance area has three
 * states: not logged in, one card shown as a masked number and amount, or several cards shown in a
 * paged view with dot indicators. refreshBalanceCard resets that area from the session state, and
 * loadBalance fetches the default account info and renders one of the states. The hide-balance
 * choice is kept per mobile number in SecurePrefs, and refreshBalanceView redraws from the cached
 * balance when it changes. Every tap handler and the menu listener share one debounce timestamp.
 * onResume refreshes the login label and routes any pending transfer.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.e;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.MessageActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.LargeHomeHeadCardAdapter;
import com.brinevik.mbank.psbc.android.adapter.LargeMenuAdapter;
import com.brinevik.mbank.psbc.android.entity.BalanceVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.view.MyListView;
import com.brinevik.mbank.psbc.android.widget.cardbanner.ScaleTransformer;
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
import java.util.List;

public class LargeHomeFragment extends YTBaseFragment implements View.OnClickListener
{
    /** 标题栏： 整体 */
    private LinearLayout titleLayout;
    /** 标题栏： 登录 */
    private LinearLayout loginLayout;
    /** 标题栏： 登录标志 */
    private ImageView loginIcon;
    /** 标题栏： 登录文字 */
    private TextView loginText;
    /** 标题栏： 在线客服 */
    private LinearLayout onlineServiceLayout;
    /** 顶部区域 */
    private LinearLayout topLayout;

    /** 未登录布局 */
    private RelativeLayout notLoginLayout;
    /** 查询余额 */
    private TextView checkBalanceText;

    /** 已登录布局 */
    private RelativeLayout hasLoginLayout;
    /** 卡号 */
    private TextView cardNoText;
    /** 余额 */
    private TextView moneyText;
    /** 刷新 */
    private ImageView refreshIcon;
    /** 隐藏余额复选框 */
    private CheckBox hideBalanceCheckBox;
    /** 是否隐藏余额 */
    private boolean hideBalance = false;
    /** 是否正在刷新余额 */
    private boolean refreshing = false;

    /** 功能菜单 */
    private MyListView menuList;
    /** 首页菜单Ids */
    private String[] menuIds = {"3208", "3301", "3203", "4323", "410301", "3801"};

    /** 缤纷卡 */
    private ViewPager cardPager;
    /** 缤纷卡圆点指示器 */
    private LinearLayout cardDotsLayout;
    /** 缤纷卡适配器 */
    private LargeHomeHeadCardAdapter cardAdapter;
    /** 缤纷卡余额数据 */
    private BalanceVo balance;
    /** 已登录、缤纷卡布局 */
    private LinearLayout balanceCardListLayout;
    /** 当前缤纷卡索引 */
    private int currentCardIndex;
    /** 余额缤纷卡圆点 */
    private ImageView[] cardDots;

    /** 功能菜单适配器 */
    private LargeMenuAdapter menuAdapter;
    /** 切换标准版布局 */
    private LinearLayout versionSwitchLayout;

    /** 防多次点击，上一次点击事件 */
    private long lastClickTime = 0;
    /** 防多次点击，当前点击事件 */
    private long currentClickTime = 0;

    /** 提示对话框 */
    private MessageDialog2 tipDialog = null;

    /** 宿主 Activity 的回调接口 */
    protected ActionCallback homeHost;

    /**
     * Groups thousands with commas and always shows two decimals: 1234567.5 becomes "1,234,567.50"
     * and 0.5 becomes "0.50", because the pattern forces a leading zero. Both single-card render
     * paths use it.
     */
    DecimalFormat amountFormat = new java.text.DecimalFormat("###,##0.00");

    /**
     * 解析金额字符串
     *
     * @param amount String 原始金额字符串
     * @return double 金额数值
     */
    private double parseAmount(String amount)
    {
        // Null or empty text counts as zero, so the caller always gets a number to format.
        if (amount == null || StringUtils2.isEmpty(amount))
        {
            return 0.0;
        }
        try
        {
            // Plain decimal text such as "1234.5" parses directly to 1234.5.
            return Double.parseDouble(amount);
        }
        catch (NumberFormatException e)
        {
            // Text that does not parse, such as "12a", also gives 0.0, so the screen shows "¥
            // 0.00" and no exception reaches the response callback.
            return 0.0;
        }
    }

    /**
     * 更新缤纷卡圆点指示器
     *
     * @param list List<CardBalanceList> 卡片列表
     */
    private void updateCardDots(java.util.List<BalanceVo.CardBalanceList> list)
    {
        // The dot count follows the card count but is capped: 3 cards give 3 dots, 5 give 5, and
        // any count above 5 gives 6, so 8 cards show 6 dots.
        int i = list.size();
        if (i > 5)
        {
            i = 6;
        }
        // With one card or none there is nothing to page between, so the indicator is cleared and
        // hidden.
        if (i > 1)
        {
            // Old dots are removed first because this runs on every multi-card load, and re-adding
            // would pile up duplicates.
            cardDotsLayout.removeAllViews();
            cardDotsLayout.setVisibility(View.VISIBLE);
            // The array is rebuilt at the new size, so selectCardDot checks its bounds against the
            // current dot count.
            cardDots = new ImageView[i];
            for (int j = 0; j < i; j++)
            {
                ImageView dot = new ImageView(activity);
                dot.setBackgroundResource(R.drawable.creditcard_dot);
                cardDots[j] = dot;
                // Every dot starts disabled. The enabled state marks the selected dot, and only
                // the current one is enabled after the loop.
                cardDots[j].setEnabled(false);
                cardDots[j].setOnClickListener(this);
                // The tag stores the dot's position. The fragment is the click listener for each
                // dot.
                cardDots[j].setTag(Integer.valueOf(j));
                android.widget.LinearLayout.LayoutParams layoutParams
                        = new android.widget.LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Margins are raw pixels, 8 on each side, not converted from dp.
                layoutParams.leftMargin = 8;
                layoutParams.rightMargin = 8;
                cardDotsLayout.addView(dot, layoutParams);
            }
            // Keeps the selected index inside the new dot range; an index of 7 with 6 dots becomes
            // 5.
            if (currentCardIndex >= i)
            {
                currentCardIndex = i - 1;
            }
            // The array holds at least two dots here and the index was clamped above, so this
            // lookup stays in range.
            cardDots[currentCardIndex].setEnabled(true);
        }
        else
        {
            // The else branch covers zero or one card.
            cardDotsLayout.removeAllViews();
            cardDotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选中指定圆点指示器
     *
     * @param index int 卡片索引
     */
    private void selectCardDot(int index)
    {
        // Ignores negative indexes, indexes past the last dot (page 7 when only 6 dots exist) and
        // the page that is already selected. In the ignored cases no dot changes.
        if (index < 0 || index >= cardDots.length || currentCardIndex == index)
        {
            return;
        }
        // The new dot is lit before the old one is cleared. They are never the same dot here,
        // because equal indexes returned above.
        cardDots[index].setEnabled(true);
        cardDots[currentCardIndex].setEnabled(false);
        currentCardIndex = index;
    }

    /** 缤纷卡页面切换监听 */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {
            // The selected page number is used directly as the dot index, so pages and dots line
            // up one to one up to the dot cap.
            selectCardDot(arg0);
        }
    };

    /**
     * 显示会话过期对话框
     *
     * @param message String 提示信息
     */
    private void showSessionExpiredDialog(String message)
    {
        // One dialog instance is created lazily and reused for later expirations; only its text
        // and listener are set again.
        if (tipDialog == null)
        {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setConfirmText("确 定");
        tipDialog.show();
        // The listener is set after show() and replaced on each call. Confirming logs the session
        // out, redraws the balance area and then hands control to the host's onAction.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                tipDialog.dismiss();
                // The login state is cleared again here even though the failure path already
                // cleared it, so confirming always leaves the session logged out.
                SessionManager.getInstance().updateLoginState(false);
                refreshBalanceCard();
                ((MainActivity) activity).onAction();
            }
        });
    }

    /**
     * 加载账户余额
     * 获取默认账户信息并更新缤纷卡显示
     */
    private void loadBalance()
    {
        // startRefreshAnimation sets refreshing and both response callbacks clear it, so taps
        // during a running request do not start another one.
        if (refreshing) return;

        // A Handler created without a looper uses the calling thread's looper. Called from
        // onClick, the request starts on the main thread in a later message, not inside the click.
        Handler handler = new Handler();
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The spinner starts, and refreshing is set, before the request is sent.
                startRefreshAnimation();
                // 获取默认账户信息
                ServiceRequest request = new ServiceRequest("acctInfoService/getDefualtAcctInfo");
                // A fresh key is made for each request, and the same key is given both to the
                // response handler and to requestWithContext.
                String aesKey = CryptoUtil.generateKey();
                HttpHelper.requestWithContext(activity,
                        PathConfig.internalPath("channel/http.do"),
                        request, new JsonResponseHandler<BalanceVo>(BalanceVo.class, aesKey)
                        {
                            @Override
                            public void onFailure(int errorCode, String message)
                            {
                                stopRefreshAnimation();
                                // Only 401 and 403 count as an expired session. Any other failure
                                // just stops the spinner and leaves the card number and amount as
                                // they were.
                                if (errorCode == 401 || errorCode == 403)
                                {
                                    // 会话过期，显示提示对话框跳转到登录界面
                                    SessionManager.getInstance().updateLoginState(false);
                                    // The login state is cleared before the dialog appears, so the
                                    // session already reads as logged out while the message is on
                                    // screen.
                                    showSessionExpiredDialog(message);
                                }
                            }

                            @Override
                            public void onSuccess(BalanceVo vo)
                            {
                                stopRefreshAnimation();
                                // The response is cached even when empty, so a later hide-balance
                                // toggle redraws from this result without a new request.
                                balance = vo;
                                // A null response, a null list or an empty list shows placeholders
                                // only. The layout visibility is left as it was.
                                if (vo == null || vo.getList() == null || vo.getList().size() == 0)
                                {
                                    cardNoText.setText("--");
                                    if (hideBalance)
                                    {
                                        moneyText.setText("******");
                                    }
                                    else
                                    {
                                        moneyText.setText("--");
                                    }
                                }
                                else if (vo.getList().size() == 1)
                                {
                                    // 单卡，显示卡号和余额
                                    notLoginLayout.setVisibility(View.GONE);
                                    hasLoginLayout.setVisibility(View.VISIBLE);
                                    balanceCardListLayout.setVisibility(View.GONE);

                                    // An empty account number skips the whole single-card render,
                                    // amount included.
                                    if (!StringUtils2.isEmpty(vo.getList().get(0).getACCT_NO()))
                                    {
                                        // The card number is masked to its first four and last
                                        // four characters: "6217001234567890" becomes
                                        // "6217***7890".
                                        String cardNo = vo.getList().get(0).getACCT_NO().substring(0, 4)
                                                + "***" + vo.getList()
                                                .get(0).getACCT_NO()
                                                .substring(vo.getList().get(0).getACCT_NO().length() - 4);
                                        cardNoText.setText(cardNo);

                                        if (hideBalance)
                                        {
                                            moneyText.setText("******");
                                        }
                                        else
                                        {
                                            // When the balance is not hidden, an empty amount
                                            // shows "--". Any other text goes through parseAmount,
                                            // so "1234.5" becomes "¥ 1,234.50".
                                            if (StringUtils2.isEmpty(vo.getList().get(0).getACCT_AMT()))
                                            {
                                                moneyText.setText("--");
                                            }
                                            else
                                            {
                                                double dbMoney = parseAmount(vo.getList().get(0).getACCT_AMT());
                                                moneyText.setText("¥ " + amountFormat.format(dbMoney));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // 多卡，显示缤纷卡列表
                                    currentCardIndex = 0;
                                    notLoginLayout.setVisibility(View.GONE);
                                    hasLoginLayout.setVisibility(View.GONE);
                                    balanceCardListLayout.setVisibility(View.VISIBLE);

                                    // Each multi-card load builds a new adapter over the response
                                    // list and replaces the one set in initData or by an earlier
                                    // load.
                                    cardAdapter = new LargeHomeHeadCardAdapter(activity, vo.getList());
                                    cardPager.setAdapter(cardAdapter);
                                    // The dots are rebuilt after the adapter is set, and the page
                                    // is then moved to the index reset to 0 above, so the pager
                                    // and the lit dot both start at the first card.
                                    updateCardDots(vo.getList());
                                    cardPager.setCurrentItem(currentCardIndex);

                                    // Only a toggle to hidden does anything here: it sets the
                                    // account title and asks the host to open menu "3202" for this
                                    // fragment. Toggling back to shown is ignored.
                                    cardAdapter.setToggleListener(new LargeHomeHeadCardAdapter.OnBalanceToggleListener()
                                    {
                                        @Override
                                        public void onToggle(boolean hidden)
                                        {
                                            if (hidden)
                                            {
                                                // 设置账户标题并打开3202
                                                SessionManager.getInstance().setHomeTitle(
                                                        activity.getString(R.string.text_account));
                                                ((MainActivity) activity).openMenuById("3202", LargeHomeFragment.this);
                                            }
                                        }
                                    });
                                }
                            }
                        }, aesKey);
            }
        });
    }

    /**
     * 刷新余额视图
     * 重新渲染单卡的卡号和余额显示
     */
    private void refreshBalanceView()
    {
        // Redraws from the cached balance without any network call. It shows the same placeholders
        // as loadBalance when there is no data.
        if (balance == null || balance.getList() == null || balance.getList().size() == 0)
        {
            cardNoText.setText("--");
            if (hideBalance)
            {
                moneyText.setText("******");
            }
            else
            {
                moneyText.setText("--");
            }
            return;
        }

        // Only the single-card case is redrawn. With two or more cards nothing changes here,
        // because the pager adapter draws those cards.
        if (balance.getList().size() == 1)
        {
            // The masking and amount formatting match loadBalance's single-card branch, so both
            // paths show the same text for the same data.
            if (!StringUtils2.isEmpty(balance.getList().get(0).getACCT_NO()))
            {
                String cardNo = balance.getList().get(0).getACCT_NO().substring(0, 4)
                        + "***" + balance.getList()
                        .get(0).getACCT_NO()
                        .substring(balance.getList().get(0).getACCT_NO().length() - 4);
                cardNoText.setText(cardNo);

                if (hideBalance)
                {
                    moneyText.setText("******");
                }
                else
                {
                    if (StringUtils2.isEmpty(balance.getList().get(0).getACCT_AMT()))
                    {
                        moneyText.setText("--");
                    }
                    else
                    {
                        double dbMoney = parseAmount(balance.getList().get(0).getACCT_AMT());
                        moneyText.setText("¥ " + amountFormat.format(dbMoney));
                    }
                }
            }
        }
    }

    /**
     * 开始刷新动画
     */
    private void startRefreshAnimation()
    {
        // The rotation comes from an animation resource. The linear interpolator makes it turn at
        // a steady speed rather than ease in and out.
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshIcon.startAnimation(operatingAnim);
        // The flag is set together with the animation, so refreshing is true exactly while the
        // icon spins.
        refreshing = true;
    }

    /**
     * 停止刷新动画
     */
    private void stopRefreshAnimation()
    {
        // Clearing the animation and the flag together lets the next refresh tap call loadBalance
        // again.
        refreshIcon.clearAnimation();
        refreshing = false;
    }

    @Override
    protected void initImmersionBar()
    {
        super.initImmersionBar();
        immersionBar.a(titleLayout).b();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.large_fragment_home;
    }

    @Override
    public void initView()
    {
        // After the base setup, the host activity is cast to ActionCallback, so a host without
        // that interface fails here with a ClassCastException. Other handlers cast the same
        // activity to MainActivity.
        super.initView();
        // 获取activity中监听
        homeHost = (ActionCallback) activity;

        // 标题栏
        titleLayout = (LinearLayout) findView(R.id.llTitle);
        // 标题栏： 登录
        loginLayout = (LinearLayout) findView(R.id.llLogin);
        loginIcon = (ImageView) findView(R.id.ivLogin);
        loginText = (TextView) findView(R.id.tvLogin);
        // 标题栏： 在线客服
        onlineServiceLayout = (LinearLayout) findView(R.id.llOnlineService);
        // 顶部区域
        topLayout = (LinearLayout) findView(R.id.llTop);
        // 动态设置高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // KITKAT也就是4.4则执行该方法
            ViewGroup.LayoutParams params = topLayout.getLayoutParams();
            // On API 19 and later, the top area's height is the dimension resource plus the value
            // e.b returns for the activity, and its top padding is 50dp plus that same value.
            params.height = activity.getResources().getDimensionPixelOffset(R.dimen.large_home_top_height)
                    + e.b(activity);
            topLayout.setLayoutParams(params);
            topLayout.setPadding(0, DeviceInfo.dp2px(activity, 50.0F) + e.b(activity), 0, 0);
        }
        else
        {
            // 4.4以下处理
            ViewGroup.LayoutParams params = topLayout.getLayoutParams();
            // Below API 19 only the fixed dimension and a 50dp top padding are used.
            params.height = activity.getResources().getDimensionPixelOffset(R.dimen.large_home_top_height);
            topLayout.setLayoutParams(params);
            topLayout.setPadding(0, DeviceInfo.dp2px(activity, 50.0F), 0, 0);
        }

        // 未登录布局
        notLoginLayout = (RelativeLayout) findView(R.id.rlNotLogin);
        // 查询余额
        checkBalanceText = (TextView) findView(R.id.tvCheckBalance);
        // 已登录布局
        hasLoginLayout = (RelativeLayout) findView(R.id.rlHasLogin);
        // 卡号和余额
        cardNoText = (TextView) findView(R.id.tvCardNo);
        moneyText = (TextView) findView(R.id.tvMoney);
        refreshIcon = (ImageView) findView(R.id.ivRefresh);
        // The checkbox state is not read here; refreshBalanceCard loads it from SecurePrefs when a
        // session is valid.
        hideBalanceCheckBox = (CheckBox) findView(R.id.cbHide);

        // 功能菜单
        menuList = (MyListView) findView(R.id.lvMenu);

        // 卡片
        cardPager = (ViewPager) findView(R.id.vpLargeCardList);
        // 缤纷卡圆点指示器
        cardDotsLayout = (LinearLayout) findView(R.id.llLargeCardDots);

        // 已登录 - 缤纷卡布局
        balanceCardListLayout = (LinearLayout) findView(R.id.llLargeBalanceCardList);

        // 大字版切换标准版 布局
        versionSwitchLayout = (LinearLayout) findView(R.id.llVersionSwitch);
    }

    @Override
    public void initListener()
    {
        // Uses the views found in initView, so initView must run before this method.
        super.initListener();
        // 标题栏： 登录
        loginLayout.setOnClickListener(this);
        // 标题栏： 在线客服
        onlineServiceLayout.setOnClickListener(this);

        // 查询余额
        checkBalanceText.setOnClickListener(this);
        // 刷新
        refreshIcon.setOnClickListener(this);
        // 隐藏余额复选框选中事件
        hideBalanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                hideBalance = isChecked;
                // The key is the fixed prefix followed by the mobile number, so each user keeps a
                // separate hide setting on the same device.
                SecurePrefs.putBoolean("LARGE_HOME_BALANCE_DATA_HIDE" + SessionManager.getInstance().getMobileNo(activity), isChecked);
                // Redraws from the cache, so toggling never sends a request.
                refreshBalanceView();
            }
        });

        // 页卡切换监听
        cardPager.setOnPageChangeListener(pageChangeListener);

        // 大字版切换标准版
        versionSwitchLayout.setOnClickListener(this);

        // 首页设置按钮：隐藏，点击无跳转
        ImageView settingIcon = (ImageView) findView(R.id.title_main_img_setting);
        // The settings icon is hidden and given a listener that does nothing.
        settingIcon.setVisibility(View.GONE);
        settingIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    @Override
    public void initData()
    {
        super.initData();
        // Sets the one-shot flag so that the next refreshBalanceCard, for example the one run from
        // onResume, actually resets the balance area.
        SessionManager.getInstance().setTransferTipShown(true);
        // 菜单列表
        List<DynamicMenuVo> menusList = DynamicMenuManage.sharedDynamicMenuManage(activity)
                .getMenusByIdsOrder(menuIds, "109");
        // menuClickListener is a field initialised when the fragment is constructed, so it already
        // exists when the adapter receives it here.
        menuAdapter = new LargeMenuAdapter(activity, menusList, menuClickListener);
        menuList.setAdapter(menuAdapter);

        // 缤纷卡动画
        cardPager.setPageMargin(20);
        cardPager.setOffscreenPageLimit(3);
        ScaleTransformer transformer = new ScaleTransformer();
        cardPager.setPageTransformer(false, transformer);
        // 默认初始化
        cardAdapter = new LargeHomeHeadCardAdapter(activity);
        cardPager.setAdapter(cardAdapter);

    }

    // 设置 VIP 标题栏样式
    public void applyVipTitleStyle()
    {
        // Replaces the title bar background with the VIP colour resource.
        titleLayout.setBackgroundResource(R.color.vip_title_bg);
    }

    public final int defaultPadding = 16;

    /**
     * 刷新缤纷卡显示
     * 根据登录状态刷新首页余额区域
     */
    public void refreshBalanceCard()
    {
        // Runs only while the SessionManager flag is set, and clears it first, so repeated calls
        // do nothing until initData or other code sets the flag again.
        if (SessionManager.getInstance().isTransferTipShown())
        {
            // The cached balance is dropped, so a hide toggle shows placeholders until loadBalance
            // brings fresh data.
            SessionManager.getInstance().setTransferTipShown(false);
            // 重置余额全局变量
            balance = null;
            // 不是登录状态
            if (!SessionManager.getInstance().isSessionValid())
            {
                // 显示未登录界面
                notLoginLayout.setVisibility(View.VISIBLE);
                hasLoginLayout.setVisibility(View.GONE);
                balanceCardListLayout.setVisibility(View.GONE);
            }
            else
            {
                // A logged-in session switches to the single-card layout with placeholders. No
                // balance is fetched here; it stays "--" until the refresh icon runs loadBalance.
                notLoginLayout.setVisibility(View.GONE);
                hasLoginLayout.setVisibility(View.VISIBLE);

                // 清空余额、卡号数据
                cardNoText.setText("--");
                // 获取【隐藏余额】的选择状态，默认不隐藏余额
                hideBalance = SecurePrefs.getBoolean("LARGE_HOME_BALANCE_DATA_HIDE" + SessionManager.getInstance().getMobileNo(activity), false);
                // setChecked fires the checkbox listener only when the state actually changes.
                // That listener writes the same value back and redraws from the cleared cache.
                hideBalanceCheckBox.setChecked(hideBalance);
                if (hideBalance)
                {
                    moneyText.setText("******");
                }
                else
                {
                    moneyText.setText("--");
                }
            }
        }
    }

    /** 切换标准版的提示框 */
    public void showSwitchVersionDialog()
    {
        // Confirming stores skin type "1" and asks the host to reload. Refusing only closes the
        // dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this.getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("您是否要切换到标准版手机银行");
        dialog.setButtons("确认", "拒绝");
        dialog.show();

        dialog.setListener(new ConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onConfirm()
            {
                dialog.dismiss();
                //设置皮肤
                SessionManager.getInstance().setSkinType(activity, "1");
                ((MainActivity) activity).reload();
            }

            @Override
            public void onCancel()
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each case uses the same debounce. A tap within 1000 ms of the previous tap is dropped,
        // and the time is still updated, so taps at 0, 600 and 1200 ms let only the first through:
        // 600 is 600 ms after 0, and 1200 is 600 ms after 600.
        switch (v.getId())
        {
            case R.id.llLogin:
                // 标题栏： 登录
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L)
                {
                    lastClickTime = currentClickTime;
                    break;
                }
                lastClickTime = currentClickTime;
                // The choice follows the label text, which onResume sets to "登录" or "退出" from the
                // session state.
                if (loginText.getText().equals("登录"))
                {
                    ((MainActivity) activity).onAction();
                }
                else
                {
                    // 退出
                    final ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您确定要退出登录吗？");
                    dialog.setButtons("确定", "取消");
                    dialog.show();

                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // The label and icon are reset right away instead of waiting for the
                            // next onResume. The host then logs out, and the balance area is
                            // redrawn if the one-shot flag is set.
                            dialog.dismiss();

                            // 设置文字为登录
                            loginText.setText("登录");
                            loginIcon.setImageResource(R.drawable.main_icon_while_login);

                            // 退出登录
                            ((MainActivity) activity).logout();
                            // 刷新余额区域
                            refreshBalanceCard();
                        }

                        @Override
                        public void onCancel()
                        {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.llVersionSwitch:
                // 切换标准版
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L)
                {
                    lastClickTime = currentClickTime;
                    break;
                }
                lastClickTime = currentClickTime;
                // 判断登录状态，不同的处理
                if (!SessionManager.getInstance().isSessionValid())
                {// 未登陆
                    // Without a session the user goes to the login screen instead of seeing the
                    // switch dialog.
                    Intent intentStandard = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intentStandard);
                }
                else
                {
                    showSwitchVersionDialog();
                }
                break;
            case R.id.llOnlineService:
                // 在线客服
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L)
                {
                    lastClickTime = currentClickTime;
                    break;
                }
                // The host opens menu "4402" with this fragment passed as the caller.
                lastClickTime = currentClickTime;

                // 打开4402 - 在线客服
                ((MainActivity) activity).openMenuById("4402", LargeHomeFragment.this);
                break;
            case R.id.ivRefresh:
                // 刷新按钮
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L)
                {
                    lastClickTime = currentClickTime;
                    break;
                }
                lastClickTime = currentClickTime;

                // loadBalance itself also drops the tap while a request is still running.
                loadBalance();
                break;
            case R.id.tvCheckBalance:
                // 查询余额
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 1000L)
                {
                    lastClickTime = currentClickTime;
                    break;
                }
                // Like the login label, this hands control to the host's onAction.
                lastClickTime = currentClickTime;

                ((MainActivity) activity).onAction();
                break;
        }
    }

    private LargeMenuAdapter.LargeMenuClickListener menuClickListener
            = new LargeMenuAdapter.LargeMenuClickListener()
    {
        @Override
        public void onClick(DynamicMenuVo vo)
        {
            // Shares lastClickTime with onClick, so a menu tap right after a title bar tap is
            // dropped too.
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 1000L)
            {
                lastClickTime = currentClickTime;
                return;
            }
            lastClickTime = currentClickTime;

            // 根据主菜单显示对应标题
            String parMenuId = vo.getParMenuId();
            // The title is chosen from the parent menu id and stored in the session before the
            // host opens the menu.
            String title = "";
            if (parMenuId != null)
            {
                switch (parMenuId)
                {
                    case "32":
                        title = activity.getString(R.string.text_account);
                        break;
                    case "33":
                        title = activity.getString(R.string.text_transfer);
                        break;
                    case "37":
                        title = activity.getString(R.string.text_loan);
                        break;
                    case "34":
                        title = activity.getString(R.string.text_financial_tool);
                        break;
                    case "35":
                        title = activity.getString(R.string.text_cross_border_finance);
                        break;
                    case "36":
                        title = activity.getString(R.string.text_postal_service);
                        break;
                    case "38":
                        title = activity.getString(R.string.main_tab_invest_text);
                        break;
                    case "39":
                    case "40":
                        title = activity.getString(R.string.main_tab_credit_card_text);
                        break;
                    case "41":
                    case "42":
                    case "43":
                        title = activity.getString(R.string.main_tab_life_text);
                        break;
                    // Parent "23" deliberately gets an empty title.
                    case "23":
                        title = "";
                        break;
                    default:
                        // Unlisted parents use the name of the parent menu found by id. Any
                        // exception during the lookup or getMenuName leaves the title as the empty
                        // string.
                        try
                        {
                            DynamicMenuManage manage = DynamicMenuManage.sharedDynamicMenuManage(activity);
                            DynamicMenuVo parMenu = manage.getMenuById(parMenuId, "109");
                            title = parMenu.getMenuName();
                        }
                        catch (Exception e)
                        {
                        }
                        break;
                }
                SessionManager.getInstance().setHomeTitle(title);
            }
            else
            {
                // A menu with no parent id also gets an empty title.
                SessionManager.getInstance().setHomeTitle("");
            }
            ((MainActivity) activity).openMenu(vo, LargeHomeFragment.this);
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // When the gesture flag is set, this resume only clears it and skips everything below, so
        // the next resume runs the full refresh.
        if (SessionManager.getInstance().isGestureEnabled())
        {
            SessionManager.getInstance().setGestureEnabled(false);
        }
        else
        {
            // 刷新登录状态文本和图标
            if (SessionManager.getInstance().isSessionValid())
            {
                // The label text set here is what the login tap compares against to choose between
                // login and logout.
                loginText.setText("退出");
                loginIcon.setImageResource(R.drawable.main_icon_white_out);
            }
            else
            {
                loginText.setText("登录");
                loginIcon.setImageResource(R.drawable.main_icon_while_login);
            }

            // Balance reset and transfer routing run only while the risk check flag is false.
            if (!SessionManager.getInstance().isRiskChecked())
            {
                SessionManager.getInstance().setWelcomeText(
                        activity.getString(R.string.main_tab_home_text));
                refreshBalanceCard();

                ((MainActivity) activity).setTabsEnabled(true);
                // With location enabled the host's handleAppState runs, and the pending transfer
                // checks below are skipped for this resume.
                boolean isLocationEnabled = SessionManager.getInstance().isLocationEnabled();
                if (isLocationEnabled)
                {
                    ((MainActivity) activity).handleAppState();
                }
                else
                {
                    // The bank-link flag and the stored transfer are cleared before branching, so
                    // this path runs once per setting of the flag.
                    boolean isBankLinked = SessionManager.getInstance().isBankLinked();
                    if (isBankLinked)
                    {
                        SessionManager.getInstance().setBankLinked(false);
                        SessionManager.getInstance().setTransfer(null);
                        // 判断是否登录
                        if (SessionManager.getInstance().isSessionValid())
                        {
                            // Logged in, the user goes to the message screen. Logged out, the user
                            // message is cleared and the host checks the clipboard.
                            SessionManager.getInstance().setTransfer(null);
                            Intent intent = new Intent(activity, MessageActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            SessionManager.getInstance().setUserMessage(null);

                            ((MainActivity) activity).checkClipboardTransfer();
                        }
                    }
                    else
                    {
                        // A stored transfer opens the transfer web page when logged in. When
                        // logged out, the user message is cleared and the host checks the
                        // clipboard.
                        TransferVo transfer = SessionManager.getInstance().getTransfer();
                        if (transfer != null)
                        {
                            // 判断是否登录
                            if (SessionManager.getInstance().isSessionValid())
                            {
                                Bundle bundle = new Bundle();
                                // The page path and the transfer object travel to WebViewActivity
                                // under the keys "URL" and "TRANSFER_INFO".
                                String url = "page/transfer/smart_phone_transfer/trans.html";
                                bundle.putString("URL", url);
                                bundle.putSerializable("TRANSFER_INFO", transfer);

                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            else
                            {
                                SessionManager.getInstance().setUserMessage(null);

                                ((MainActivity) activity).checkClipboardTransfer();
                            }
                            // The stored transfer is cleared on both branches, so it is acted on
                            // only once.
                            SessionManager.getInstance().setTransfer(null);
                        }
                        else
                        {
                            ((MainActivity) activity).checkClipboardTransfer();
                        }
                    }
                }
            }
        }
    }
}
