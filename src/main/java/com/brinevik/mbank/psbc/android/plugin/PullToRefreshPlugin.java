/*
 * Connects a PullToRefreshWebView's refresh gesture to a page-supplied JavaScript expression. The
 * constructor registers refreshListener and caches the inner WebView. The page then calls
 * setPullRefresh to set the expression and the pull direction. On each refresh the expression is
 * run in the inner WebView and the refresh animation is ended at once; refreshComplete lets the
 * page end it as well.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.js.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class PullToRefreshPlugin extends JsBridge{
	
	private Activity activity;	// PullToRefreshWebView所在的Activity
	
	private PullToRefreshWebView pullToRefreshWebView;	// 下拉刷新WebView组件
	
	private PullToRefreshBase.Mode mPullMode;	// 下拉刷新的模式
	
	private WebView refreshableWebView;	// 可更新内容的WebView
	
	/**
	 * Appended unchanged after "javascript:"; it stays empty until setPullRefresh supplies
	 * refreshFunc.
	 */
	private String refreshFunction = "";	// 刷新函数
	
	private String pullModeName = "";	// 下拉模式（可上拉、下拉或都可）
	
	/**
	 * 构造方法
	 * 
	 * @param pullToRefreshWebView
	 */
	public PullToRefreshPlugin(Activity activity, PullToRefreshWebView pullToRefreshWebView) {
		this.activity = activity;
		this.pullToRefreshWebView = pullToRefreshWebView;
		setupRefresh();
	}

	/**
	 * 返回当前的Mode
	 * 
	 * @return
	 */
	public Mode getmPullMode() {
		return mPullMode;
	}

	/**
	 * 设置当前的Mode
	 * 
	 * @param mMode
	 */
	public void setmPullMode(Mode mMode) {
		this.mPullMode = mMode;
	}

	/**
	 * 返回当前的pullToRefreshWebView
	 * 
	 * @return
	 */
	public PullToRefreshWebView getmPullToRefreshWebView() {
		return pullToRefreshWebView;
	}

	/**
	 * 设置当前的PullToRefreshWebView
	 * 
	 * @param pullToRefreshWebView
	 */
	public void setmPullToRefreshWebView(PullToRefreshWebView pullToRefreshWebView) {
		// Does not call setupRefresh, so the new view gets no listener here and refreshableWebView
		// still points to the old view's WebView.
		this.pullToRefreshWebView = pullToRefreshWebView;
	}

	/**
	 * 得到可刷新内容的WebView
	 * 
	 * @return
	 */
	public WebView getmRefreshableView() {
		return refreshableWebView;
	}

	/**
	 * 设置可刷新内容的WebView
	 * @param mRefreshableView
	 */
	public void setmRefreshableView(WebView mRefreshableView) {
		this.refreshableWebView = mRefreshableView;
	}

	/**
	 * 设置下拉刷新
	 */
	private void setupRefresh() {
		// Must run before any refresh, since refreshListener needs refreshableWebView and the view
		// needs the listener.
		pullToRefreshWebView.setOnRefreshListener(refreshListener);
		refreshableWebView = pullToRefreshWebView.getRefreshableView();
	}
	
	/**
	 * 刷新监听器
	 */
	private OnRefreshListener<WebView> refreshListener = new OnRefreshListener<WebView>() {

		@Override
		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			// Refresh is fire-and-forget: the script runs asynchronously, and the animation stops
			// on the next line without waiting for it.
			refreshableWebView.loadUrl("javascript:" + refreshFunction);
			pullToRefreshWebView.onRefreshComplete();
		}
	};
	
	private void applyMode(String pullModeName) {
		// Matching is exact and case-sensitive: "UP" maps to PULL_FROM_START, "DOWN" to
		// PULL_FROM_END, "UPandDOWN" to BOTH, and "up" or "" fall to DISABLED.
		if ("UP".equals(pullModeName)) {
			mPullMode = Mode.PULL_FROM_START;
			pullToRefreshWebView.setMode(Mode.PULL_FROM_START);
		}
		else if ("DOWN".equals(pullModeName)) {
			mPullMode = Mode.PULL_FROM_END;
			pullToRefreshWebView.setMode(Mode.PULL_FROM_END);
		}
		else if ("UPandDOWN".equals(pullModeName)) {
			mPullMode = Mode.BOTH;
			pullToRefreshWebView.setMode(Mode.BOTH);
		}
		// 除了以上三个条件外，其他的全部不能下拉刷新
		else {
			mPullMode = Mode.DISABLED;
			pullToRefreshWebView.setMode(Mode.DISABLED);
		}
	}
	
	private void disablePull() {
		// Unlike applyMode, this leaves mPullMode unchanged.
		pullToRefreshWebView.setMode(Mode.DISABLED);
	}
	
	/**
	 * 刷新数据结束，结束刷新动画
	 * 供JS调用
	 */
	@JavascriptInterface
	public void refreshComplete() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pullToRefreshWebView.onRefreshComplete();
			}
			
		});		
	}
	
	/**
	 * JS调用设置刷新相关参数
	 * 
	 * @param pullRefreshData 下拉刷新的所有数据
	 */
	@JavascriptInterface
	public void setPullRefresh(final String pullRefreshData) {
		// Posted to the UI thread because bridge calls arrive off it; invalid JSON is ignored and
		// the previous function and mode stay in effect.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(pullRefreshData);
					refreshFunction = json.optString("refreshFunc", "");
					pullModeName = json.optString("mode", "");
					applyMode(pullModeName);
				} catch (JSONException e) {
					
				}
			}
			
		});
	}
	
	/**
	 * 设置是否启用下拉刷新
	 * 
	 * @param isAvailable
	 */
	@Deprecated
	@JavascriptInterface
	public void setPullAvailable(final boolean isAvailable) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only false has an effect; true does not re-enable pulling, which requires
				// setPullRefresh with a valid mode.
				if (!isAvailable) {
					disablePull();
				}
			}
			
		});
	}
	
	public void setOnRefreshListener(OnRefreshListener<WebView> refreshListener) {
		// Registers a caller-supplied listener on the view, as setupRefresh does for
		// refreshListener.
		pullToRefreshWebView.setOnRefreshListener(refreshListener);
	}

}
