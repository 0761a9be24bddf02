/*
 * Provides a search screen that looks up funds and wealth-management products through two backend
 * services and shows up to five hits for each. afterTextChanged starts both searches when the
 * trimmed text in the box becomes a new non-empty keyword. Each asynchronous handler drops its
 * reply unless the box still holds the matching keyword. Otherwise it shows or hides its own
 * section and stores its outcome in a string flag. updateNoResultVisibility reads both flags and
 * shows the no-result text only when both are "false". Tapping a hit or a "more" link passes a
 * shared one-second click guard and a network check, opens a web page in WebViewActivity and
 * closes this screen.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.adapter.FundSearchAdapter;
import com.brinevik.mbank.psbc.android.adapter.ManageMoneySearchAdapter;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.FundQueryList;
import com.brinevik.mbank.psbc.android.entity.FundQueryVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyQueryList;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyQueryVo;
import com.brinevik.mbank.psbc.android.view.MyListView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.StringUtils2;

import java.util.List;

/**
 * 基金和理财产品搜索
 */
public class FundAndManageMoneySearchActivity extends YTBaseActivity implements  TextWatcher, View.OnClickListener {
    private LinearLayout titleLayout;
    private EditText searchEditText;
    private TextView cancelTextView;
    private TextView noResultView;
    private LinearLayout fundLayout;
    private MyListView fundListView;
    private TextView moreFundView;
    private View fundDivider;
    private LinearLayout manageMoneyLayout;
    private MyListView manageMoneyListView;
    private TextView moreManageMoneyView;
    private View manageMoneyDivider;
    /**
     * Outcome of the latest fund search. It is "" while pending or just reset, "true" when rows
     * were shown, and "false" when the search found nothing, failed or was skipped.
     */
    private String fundHasResult = "";
    /**
     * Same three-state flag for the product search. afterTextChanged clears both flags together,
     * so a flag from the previous keyword is not counted against the new one.
     */
    private String manageMoneyHasResult = "";
    /**
     * Created lazily by showTipDialog and then reused for every later tip.
     */
    private MessageDialog2 tipDialog = null;

    /**
     * Time of the last accepted or rejected click. The two "more" links and the two list-item
     * listeners all share it, so one guard covers every way of leaving this screen.
     */
    private long lastClickTime4 = 0;
    private long currentClickTime = 0;
    private FundSearchAdapter fundAdapter;
    private ManageMoneySearchAdapter manageMoneyAdapter;
    /**
     * Last non-empty trimmed keyword that started a search. An edit that leaves the trimmed text
     * unchanged, such as typing a trailing space, does not query again.
     */
    private String lastKeyword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fund_manage_money_search;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // initView uses the same hasPermission check, so the status bar and the title bar change
        // together. In the else branch, the result of e.d() chooses between the first call chain
        // and the fixed default status-bar colour.
        if (SessionManager.getInstance().hasPermission(activity)) {
            immersionBar.a().a(false).b();
        } else {
            if (e.d()) {
                immersionBar.a().a(true).b();
            } else {
                immersionBar.a(R.color.default_status_bar).b();
            }
        }
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        searchEditText = (EditText) findViewById(R.id.etMenuSearch);
        cancelTextView = (TextView) findViewById(R.id.tvMenuSearchCancel);
        // The title background and cancel-text colours follow the permission check used in
        // initStatusBar.
        if (SessionManager.getInstance().hasPermission(activity)) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.vip_title_bg));
            cancelTextView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.vip_text, null));
        } else {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
            cancelTextView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.white, null));
        }
        noResultView = (TextView) findViewById(R.id.tvNoResult);
        fundLayout = (LinearLayout) findViewById(R.id.llFund);
        fundListView = (MyListView) findViewById(R.id.lvFund);
        moreFundView = (TextView) findViewById(R.id.tvMoreFund);
        fundDivider = findViewById(R.id.vFundLine);
        manageMoneyLayout = (LinearLayout) findViewById(R.id.llManageMoney);
        manageMoneyListView = (MyListView) findViewById(R.id.lvManageMoney);
        moreManageMoneyView = (TextView) findViewById(R.id.tvMoreManageMoney);
        manageMoneyDivider = findViewById(R.id.vManageMoneyLine);
    }

    @Override
    protected void initData() {
        // Because this activity is the TextWatcher, afterTextChanged is the only place that starts
        // searches. The same object handles clicks for cancel and both "more" links, and onClick
        // tells them apart by view id.
        searchEditText.addTextChangedListener(this);
        cancelTextView.setOnClickListener(this);
        moreFundView.setOnClickListener(this);
        moreManageMoneyView.setOnClickListener(this);
        // The focus request and showKeyboard run 100 ms later from the view's message queue, not
        // during initData itself.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 自动弹出键盘
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                showKeyboard();
            }
        }, 100);

        // The keyboard's search key only hides the keyboard here, because queries already run from
        // afterTextChanged. Returning true consumes every editor action, including actions other
        // than search.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int searchId, KeyEvent event) {
                if (searchId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                return true;
            }
        });
    }


    @Override
    protected void initListener() {
        // The item-click listener fields are set by field initializers during construction, so
        // they are already non-null when the adapters receive them here.
        fundAdapter = new FundSearchAdapter(activity, fundItemClickListener);
        fundListView.setAdapter(fundAdapter);

        manageMoneyAdapter = new ManageMoneySearchAdapter(activity, manageMoneyItemClickListener);
        manageMoneyListView.setAdapter(manageMoneyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMenuSearchCancel:
                FundAndManageMoneySearchActivity.this.finish();
                break;
            case R.id.tvMoreFund:
                // 跳转到更多基金产品
                currentClickTime = System.currentTimeMillis();
                // Debounce: a click less than 1000 ms after the previous one is dropped, and the
                // dropped click still moves the timestamp. For clicks at 0, 600 and 1200 ms, only
                // the first is accepted, because 600−0 and 1200−600 are both under 1000.
                if ((currentClickTime - lastClickTime4) < 1000) {
                    lastClickTime4 = currentClickTime;
                    return;
                }
                lastClickTime4 = currentClickTime;
                // With no connection, only the tip dialog appears. The click time is already
                // recorded, so a retry within 1000 ms is ignored as well.
                if (!NetworkChecker.isNetworkConnected(this, FundAndManageMoneySearchActivity.this, true)) {
                    showTipDialog("网络异常，请检查网络连接");
                    return;
                }

                Bundle b = new Bundle();
                // The current trimmed box text is URL-encoded into the FUNC_KEY parameter of the
                // relative fund-market page. The page address is passed to WebViewActivity under
                // the "URL" extra.
                b.putString("URL", "page/fund/fund_market/fundMarket.html?FUNC_KEY=" + Uri.encode(searchEditText.getText().toString().trim()));
                Intent i = new Intent(activity, WebViewActivity.class);
                i.putExtras(b);
                startActivity(i);
                // 直接关闭页面
                FundAndManageMoneySearchActivity.this.finish();
                break;
            case R.id.tvMoreManageMoney:
                // 跳转到更多理财产品
                currentClickTime = System.currentTimeMillis();
                // Uses the same shared timestamp and 1000 ms window as the fund link, so tapping
                // one link right after the other is also dropped.
                if ((currentClickTime - lastClickTime4) < 1000) {
                    lastClickTime4 = currentClickTime;
                    return;
                }
                lastClickTime4 = currentClickTime;
                if (!NetworkChecker.isNetworkConnected(this, FundAndManageMoneySearchActivity.this, true)) {
                    showTipDialog("网络异常，请检查网络连接");
                    return;
                }

                Bundle b2 = new Bundle();
                // Same pattern as the fund link, but the encoded box text goes into PRODUCT_NAME
                // on the financial-products page.
                b2.putString("URL", "page/financial/financial_products/financial_products.html?PRODUCT_NAME=" + Uri.encode(searchEditText.getText().toString().trim()));
                Intent i2 = new Intent(activity, WebViewActivity.class);
                i2.putExtras(b2);
                startActivity(i2);
                // 直接关闭页面
                FundAndManageMoneySearchActivity.this.finish();
                break;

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
        // Trimming means that leading or trailing spaces never start a new search. For empty text,
        // all result views are hidden and lastKeyword is reset, so typing the same keyword again
        // queries afresh.
        String keyword = s.toString().trim();
        if (StringUtils2.isEmpty(keyword)) {
            noResultView.setVisibility(View.GONE);
            fundLayout.setVisibility(View.GONE);
            manageMoneyLayout.setVisibility(View.GONE);
            lastKeyword = "";
        } else {
            // Both flags are reset to "" before both searches start. This way
            // updateNoResultVisibility shows nothing until both sides have reported "false".
            if (!lastKeyword.equals(keyword)) {
                lastKeyword = keyword;
                fundHasResult = "";
                manageMoneyHasResult = "";
                searchFund(keyword);
                searchManageMoney(keyword);
            }
        }
    }

    private FundSearchAdapter.SearchResultClickListener fundItemClickListener = new FundSearchAdapter.SearchResultClickListener() {
        @Override
        public void onClick(FundQueryVo vo) {
            currentClickTime = System.currentTimeMillis();
            // Same shared 1000 ms guard as the "more" links, applied to taps on fund rows.
            if ((currentClickTime - lastClickTime4) < 1000) {
                lastClickTime4 = currentClickTime;
                return;
            }
            lastClickTime4 = currentClickTime;
            if (!NetworkChecker.isNetworkConnected(FundAndManageMoneySearchActivity.this, FundAndManageMoneySearchActivity.this, true)) {
                showTipDialog("网络异常，请检查网络连接");
                return;
            }

            Bundle b = new Bundle();
            // The fund page URL is built from the tapped row's JJDM, JJZT and FUNC_TYPE values,
            // appended as returned, plus a fixed FUNC_FLAG of 1.
            b.putString("URL", "page/fund/fund_market/fundMarket.html"
                    + "?JJDM=" + vo.getJJDM() + "&JJZT=" + vo.getJJZT() + "&FUNC_TYPE=" + vo.getFUNC_TYPE() + "&FUNC_FLAG="
                    + "1");
            Intent i = new Intent(activity, WebViewActivity.class);
            i.putExtras(b);
            startActivity(i);

            // 直接关闭页面
            FundAndManageMoneySearchActivity.this.finish();
        }
    };

    private ManageMoneySearchAdapter.OnResultClickListener manageMoneyItemClickListener = new ManageMoneySearchAdapter.OnResultClickListener() {
        @Override
        public void onClick(ManageMoneyQueryVo vo) {
            currentClickTime = System.currentTimeMillis();
            // Same shared 1000 ms guard, applied to taps on product rows.
            if ((currentClickTime - lastClickTime4) < 1000) {
                lastClickTime4 = currentClickTime;
                return;
            }
            lastClickTime4 = currentClickTime;
            if (!NetworkChecker.isNetworkConnected(FundAndManageMoneySearchActivity.this, FundAndManageMoneySearchActivity.this, true)) {
                showTipDialog("网络异常，请检查网络连接");
                return;
            }

            Bundle b = new Bundle();
            // Only PRODUCT_NAME passes through Uri.encode. The product id and type are appended
            // exactly as the row holds them.
            b.putString("URL", "page/financial/financial_products/financial_products.html"
                    + "?PRODUCT_ID=" + vo.getPRODUCT_ID() + "&PRODUCT_NAME=" + Uri.encode(vo.getPRODUCT_NAME()) + "&PRODUCT_TYPE="
                    + vo.getPRODUCT_TYPE());
            Intent j = new Intent(activity, WebViewActivity.class);
            j.putExtras(b);
            startActivity(j);

            // 直接关闭页面
            FundAndManageMoneySearchActivity.this.finish();
        }
    };

    /**
     * 搜索基金的接口
     *
     * @param keyword 关键字
     */
    private void searchFund(final String keyword) {
        // afterTextChanged never passes an empty keyword, so this guard only marks the fund side
        // "false" for any other caller.
        if (StringUtils2.isEmpty(keyword)) {
            fundLayout.setVisibility(View.GONE);
            fundHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }
        // A keyword longer than 10 characters sends no request. The product search applies the
        // same limit, so an 11-character keyword makes both flags "false" and shows the no-result
        // text at once.
        if (keyword.length() > 10) {
            fundLayout.setVisibility(View.GONE);
            fundHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        ServiceRequest request = new ServiceRequest("fundMarketService/queryFundListJJ");
        request.put("FUNC_KEY", keyword);
        // A fresh key from CryptoUtil.generateKey is made for each call and handed to both the
        // response handler and requestTagged.
        String cachKey = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<FundQueryList>(FundQueryList.class, cachKey) {
                    @Override
                    public void onFailure(int iResultCode, String iResultMessage) {
                        // A failure is ignored unless the box still holds the keyword this request
                        // was sent with. This stops a late failure for an edited-away keyword from
                        // hiding current results.
                        if (!keyword.equals(searchEditText.getText().toString().trim())) return;
                        fundLayout.setVisibility(View.GONE);
                        fundHasResult = "false";
                        updateNoResultVisibility(keyword);
                    }

                    @Override
                    public void onSuccess(FundQueryList result) {
                        //请求返回的基金数据
                        List<FundQueryVo> list = result.getDataList();

                        //请求的查询条件
                        String this_keyword = result.getFUNC_KEY();
                        //判断当前搜索框内容是否跟返回的关键字一致
                        if (searchEditText.getText().toString().trim().equals(this_keyword)) {
                            // This point is reached only when the FUNC_KEY echoed in the response
                            // equals the current box text, so staleness is judged by the server's
                            // echo. A null or empty list is treated as no result.
                            if (list != null && list.size() > 0) {
                                //隐藏无匹配结果提示
                                fundHasResult = "true";
                                // Any hit hides the no-result text immediately, without waiting
                                // for the product search to finish.
                                noResultView.setVisibility(View.GONE);
                                // At five or more hits, only the first five are shown, and the
                                // "more" link and divider appear. Seven hits show five rows with
                                // the link, exactly five also show the link, and four hits show
                                // four rows without it.
                                if (list.size() >= 5) {
                                    moreFundView.setVisibility(View.VISIBLE);
                                    fundDivider.setVisibility(View.VISIBLE);
                                    list = list.subList(0, 5);
                                } else {
                                    moreFundView.setVisibility(View.GONE);
                                    fundDivider.setVisibility(View.GONE);
                                }
                                fundLayout.setVisibility(View.VISIBLE);
                                fundAdapter.setKeyword(keyword);
                                fundAdapter.changeItems(list);

                            } else {
                                //搜索无结果
                                fundLayout.setVisibility(View.GONE);
                                fundHasResult = "false";
                                updateNoResultVisibility(keyword);
                            }
                        }
                    }
                }, cachKey
        );
    }

    /**
     * 搜索理财产品的接口
     *
     * @param keyword 关键字
     */
    private void searchManageMoney(final String keyword) {
        // These are the same empty and 10-character guards as in searchFund, applied to the
        // product side and its flag.
        if (StringUtils2.isEmpty(keyword)) {
            manageMoneyLayout.setVisibility(View.GONE);
            manageMoneyHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }
        if (keyword.length() > 10) {
            manageMoneyLayout.setVisibility(View.GONE);
            manageMoneyHasResult = "false";
            updateNoResultVisibility(keyword);
            return;
        }

        // Follows the same flow as searchFund. The keyword is sent as PRODUCT_NAME, and rows are
        // read with getList.
        ServiceRequest request = new ServiceRequest("financialService/queryFinanceListLC");
        request.put("PRODUCT_NAME", keyword);
        String cachKey = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<ManageMoneyQueryList>(ManageMoneyQueryList.class, cachKey) {
                    @Override
                    public void onFailure(int iResultCode, String iResultMessage) {
                        // As in the fund search, a failure counts only if the box still holds the
                        // keyword this request used.
                        if (!keyword.equals(searchEditText.getText().toString().trim())) return;
                        manageMoneyLayout.setVisibility(View.GONE);
                        manageMoneyHasResult = "false";
                        updateNoResultVisibility(keyword);
                    }

                    @Override
                    public void onSuccess(ManageMoneyQueryList result) {
                        //请求返回的理财产品数据
                        List<ManageMoneyQueryVo> list = result.getList();
                        //请求的查询条件
                        String this_keyword = result.getPRODUCT_NAME();
                        //判断当前搜索框内容是否跟返回的关键字一致
                        if (searchEditText.getText().toString().trim().equals(this_keyword)) {
                            // Reached only when the PRODUCT_NAME echoed in the response matches
                            // the current box text. A null or empty list is treated as no result.
                            if (list != null && list.size() > 0) {
                                //隐藏无匹配结果提示
                                manageMoneyHasResult = "true";
                                noResultView.setVisibility(View.GONE);
                                // Applies the same five-row cap and "more" link rule as the fund
                                // list.
                                if (list.size() >= 5) {
                                    moreManageMoneyView.setVisibility(View.VISIBLE);
                                    manageMoneyDivider.setVisibility(View.VISIBLE);
                                    list = list.subList(0, 5);
                                } else {
                                    moreManageMoneyView.setVisibility(View.GONE);
                                    manageMoneyDivider.setVisibility(View.GONE);
                                }
                                manageMoneyLayout.setVisibility(View.VISIBLE);
                                manageMoneyAdapter.setKeyword(keyword);
                                manageMoneyAdapter.changeItems(list);
                            } else {
                                //搜索无结果
                                manageMoneyLayout.setVisibility(View.GONE);
                                manageMoneyHasResult = "false";
                                updateNoResultVisibility(keyword);
                            }
                        }
                    }
                }, cachKey
        );
    }

    /**
     * 理财产品和基金全部无结果的时候显示无结果提示，否则不显示
     */
    private void updateNoResultVisibility(String this_keyword) {
        // Calls for a keyword that is no longer in the box change nothing. The text shows only
        // when both flags are "false"; if either flag is still "" (pending) or "true", the text is
        // hidden.
        if (this_keyword.equals(searchEditText.getText().toString().trim())) {
            if (fundHasResult.equals("false") && manageMoneyHasResult.equals("false")) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    private void showTipDialog(String text) {
        // The single dialog is reused, and its title, message, button text and listener are set
        // again on every call, so the latest message replaces any earlier one.
        if (tipDialog == null) {
            tipDialog = new MessageDialog2(activity);
        }
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(text);
        tipDialog.setPositiveText("确 定");
        tipDialog.show();
        // The confirm listener is attached after show() and simply dismisses the reused dialog.
        tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Asks the input method to show the keyboard for the search box. initData calls this only
        // after the box has requested focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    @Override
    protected void onMessageReceived(String msgBody) {
        // Passes the message body, the activity and the currently focused view to
        // ScreenShotManager. getCurrentFocus returns null when no view has focus.
        ScreenShotManager.getInstance().takeScreenShot(activity,getCurrentFocus(), msgBody);
    }
}
