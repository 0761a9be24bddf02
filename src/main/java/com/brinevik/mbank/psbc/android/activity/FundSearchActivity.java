/*
 * Shows funds that match a keyword while the user types, and opens a fund page in WebViewActivity
 * when one is picked. afterTextChanged trims the text, skips repeats using lastKeyword and calls
 * searchFund. searchFund posts the keyword as FUNC_KEY and fills the list through
 * FundSearchAdapter, but only when the reply still matches the box. Picking a row, or the "more"
 * text shown for five or more hits, builds a relative page URL, starts WebViewActivity and
 * finishes this screen. Both paths first check the network and show a reusable tip dialog when it
 * is down.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.FundSearchAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.FundQueryList;
import com.brinevik.mbank.psbc.android.entity.FundQueryVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.StringUtils2;

import java.util.List;

/**
 * 基金搜索
 *
 */
public class FundSearchActivity extends YTBaseActivity implements TextWatcher, View.OnClickListener {

    private LinearLayout titleLayout;
    private LinearLayout searchResultLayout;
    private EditText searchEdit;
    private TextView cancelView;
    private ListView resultListView;
    private TextView infoText;
    private TextView moreInfoText;
    private View fundView;
    private FundSearchAdapter adapter;
    private MessageDialog2 dialog = null;

    /**
     * Time of the latest row tap in milliseconds. It is updated even for ignored taps, so a run of
     * taps each under 1000 ms after the previous one is ignored as a whole.
     */
    private long lastClickTime5 = 0;
    private long currentClickTime = 0;
    /**
     * Last trimmed keyword sent to searchFund. An edit that leaves the trimmed text unchanged,
     * such as adding a trailing space to "abc", sends no new search. It is reset to "" when the
     * box empties, so typing the same word again searches again.
     */
    private String lastKeyword = "";
    private FundSearchAdapter.SearchResultClickListener itemClickListener = new FundSearchAdapter.SearchResultClickListener() {
        @Override
        public void onClick(FundQueryVo fundQueryVo) {
            // 单位毫秒 1000毫秒内重复点击不起作用
            currentClickTime = System.currentTimeMillis();
            // Example: taps at 0, 600 and 1700 ms. The tap at 600 is ignored (600 - 0 < 1000), and
            // the tap at 1700 acts (1700 - 600 = 1100).
            if(currentClickTime - lastClickTime5 < 1000) {
                lastClickTime5 = currentClickTime;
            } else {
                lastClickTime5 = currentClickTime;
                if(!NetworkChecker.isNetworkConnected(FundSearchActivity.this, FundSearchActivity.this, true)) {
                    showTipDialog("网络异常，请检查网络连接");
                    return;
                }

                Bundle bundle = new Bundle();
                // The picked fund's JJDM, JJZT and FUNC_TYPE are appended as they are to the query
                // of a relative page path, and FUNC_FLAG is fixed at 1. WebViewActivity receives
                // the path under the URL key.
                bundle.putString("URL", "page/fund/fund_market/fundMarket.html?JJDM=" + fundQueryVo.getJJDM() + "&JJZT=" + fundQueryVo.getJJZT() + "&FUNC_TYPE=" + fundQueryVo.getFUNC_TYPE() + "&FUNC_FLAG=1");
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes the search screen from the back stack, so going back from the
                // fund page does not return here.
                finish();
            }
        }
    };

    /**
     * 搜索基金
     */
    private void searchFund(final String keyword) {
        
        // Empty keywords and keywords longer than 10 characters send no request and leave the
        // current results untouched. For example, an 11-character keyword keeps the previous list
        // on screen.
        if(StringUtils2.isEmpty(keyword) || keyword.length() > 10) {
            return;
        }
        
        ServiceRequest serviceRequest = new ServiceRequest("fundMarketService/queryFundListJJ");
        serviceRequest.put("FUNC_KEY", keyword);
        // One freshly generated key is given to both the JsonResponseHandler and requestTagged for
        // this request.
        String randomKey = CryptoUtil.generateKey();
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), serviceRequest,
                new JsonResponseHandler<FundQueryList>(FundQueryList.class, randomKey) {
                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        // A failed request for the keyword still in the box shows the not-found
                        // text and hides the list, but does not change the visibility of
                        // searchResultLayout.
                        if(!searchEdit.getText().toString().trim().equals(keyword)) {
                            return;
                        }
                        infoText.setText("您搜索的内容不存在");
                        fundView.setVisibility(View.GONE);
                        resultListView.setVisibility(View.GONE);
                        moreInfoText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(final FundQueryList response) {
                        final List<FundQueryVo> items = response.getDataList();

                        // Responses can arrive out of order while the user types. A result is
                        // applied only if the trimmed box text equals the FUNC_KEY it carries;
                        // otherwise it is dropped with no UI change.
                        String funcKey = response.getFUNC_KEY();
                        // 确保返回的results与当前输入的内容匹配
                        if(searchEdit.getText().toString().trim().equals(funcKey)) {
                            searchResultLayout.setVisibility(View.VISIBLE);
                            moreInfoText.setVisibility(View.GONE);
                            // A null list is treated like an empty one and shows the not-found
                            // text with the list hidden.
                            if(items != null && items.size() > 0) {
                                infoText.setText("您是不是要搜");
                                fundView.setVisibility(View.VISIBLE);
                                resultListView.setVisibility(View.VISIBLE);
                                adapter.setKeyword(keyword);
                                adapter.changeItems(items);
                                // Five or more results show the "more" link, and 1 to 4 hide it.
                                // The link's listener is replaced on each such reply, so it opens
                                // the list page for this reply's keyword, URI-encoded as FUNC_KEY.
                                if(items.size() >= 5) {
                                    moreInfoText.setVisibility(View.VISIBLE);
                                    moreInfoText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(!NetworkChecker.isNetworkConnected(FundSearchActivity.this, FundSearchActivity.this, true)) {
                                                showTipDialog("网络异常，请检查网络连接");
                                                return;
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putString("URL", "page/fund/fund_market/fundMarket.html?FUNC_KEY=" + Uri.encode(keyword));
                                            Intent intent = new Intent(activity, WebViewActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                } else {
                                    moreInfoText.setVisibility(View.GONE);
                                }
                            } else {
                                infoText.setText("您搜索的内容不存在");
                                fundView.setVisibility(View.GONE);
                                resultListView.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
                }, randomKey);
    }

    /**
     * 显示提示对话框
     */
    private void showTipDialog(String msg) {
        // The dialog is created once and then reused. Each call resets the title, message and
        // button text and reattaches a confirm listener that only dismisses it.
        if (dialog == null) {
            dialog = new MessageDialog2(activity);
        }
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButtonText("确 定");
        dialog.show();
        dialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        // Called from the delayed runnable in initData, after searchEdit has been made focusable
        // and has requested focus.
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.showSoftInput(searchEdit, 0);
    }

    @Override
    protected void onMessageReceived(String text) {
        ScreenShotManager.getInstance().show(activity, getCurrentFocus(), text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. Typing "a" then "ab" searches twice, while deleting back to empty
        // hides the result area and moreInfoText without any request.
        String keyword = s.toString().trim();
        if (StringUtils2.isEmpty(keyword)) {
            searchResultLayout.setVisibility(View.GONE);
            moreInfoText.setVisibility(View.GONE);
            lastKeyword = "";
        } else if (!lastKeyword.equals(keyword)) {
            lastKeyword = keyword;
            searchFund(keyword);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // 沉浸式状态栏
        immersionBar.a(titleLayout).b();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 空实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 空实现
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fund_search;
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        searchResultLayout = (LinearLayout) findViewById(R.id.llayoutFundSearchResult);
        searchEdit = (EditText) findViewById(R.id.etFundSearch);
        cancelView = (TextView) findViewById(R.id.tvFundSearchCancel);
        resultListView = (ListView) findViewById(R.id.lvFundSearchResult);
        infoText = (TextView) findViewById(R.id.tvFundInfo);
        moreInfoText = (TextView) findViewById(R.id.tvFundMoreInfo);
        fundView = findViewById(R.id.fundView);
    }

    @Override
    protected void initData() {
        cancelView.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);

        //延迟显示键盘
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                showSoftKeyboard();
            }
        }, 100);

        /**
         * 监听键盘搜索按钮
         */
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard, because searching already
                // happens as the text changes. Returning true for every action marks each one as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        // The adapter is built here with the debounced itemClickListener. onSuccess calls
        // setKeyword and changeItems on it, so it must exist before any reply arrives.
        adapter = new FundSearchAdapter(activity, itemClickListener);
        resultListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFundSearchCancel:
                finish();
                break;
            default:
                break;
        }
    }

}
