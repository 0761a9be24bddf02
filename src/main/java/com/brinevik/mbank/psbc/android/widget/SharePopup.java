/*
 * Shares a cropped screenshot of the current activity, either directly or after the user picks a
 * row in a popup. show stores the crop range, web view and text in the single instance. Then, for
 * headerHight "3" or "4", it calls shareScreenshot at once; otherwise it shows a popup whose
 * friend and moments rows call it. shareScreenshot draws the window into a bitmap, keeps rows by
 * percentage and passes the result to WxShareSender on the UI thread. The two share rows go
 * through one 2000 ms tap filter.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;

import java.math.BigDecimal;

public class SharePopup {
	/**
	 * One shared instance; its fields hold the arguments of the last show call.
	 */
	private static SharePopup instance;

	private PopupWindow popupWindow;
	private Context context;
	private WebView webView;
	private String shareTitle;
	private Double cropTopPercent; // 截图起始位置，占窗口高度的百分比
	private Double cropBottomPercent; // 截图结束位置，占窗口高度的百分比
	private String shareText;

	/**
	 * Starts at 0, so the gap for the first tap is the whole current time and that tap always
	 * passes.
	 */
	private long lastClickTime = 0;
	private long clickTime = 0;
	
	private MessageDialog2 progressDialog = null;

	public static SharePopup getInstance() {
		if (instance == null) {
			instance = new SharePopup();
		}
		return instance;
	}

	/**
	 * context must be an Activity, because it is cast, and both crop percentages must be non-null,
	 * because they are unboxed below.
	 */
	private void shareScreenshot(Context context, final String channel, boolean canShare) {
		Activity activity = (Activity) context;

		View view = activity.getWindow().getDecorView(); // 此处获取Activity对应的View（子View）
		int w = view.getWidth();
		int h = view.getHeight();

		// RGB_565 stores 2 bytes per pixel and has no alpha.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

		Canvas c = new Canvas(bmp);

		view.draw(c);

		Bitmap bitmap;

		BigDecimal bigHeight = new BigDecimal(h);
		// Example: h = 2000, top 10 and bottom 90 give startY 200 and endY 1800, so a strip 1600
		// pixels tall is cut. intValue drops any fraction.
		int startY = bigHeight.multiply(new BigDecimal(cropTopPercent/100)).intValue();
		int endY = bigHeight.multiply(new BigDecimal(cropBottomPercent/100)).intValue();
		//如果截取高度>图片高度，则取最大高度
		endY = endY > bmp.getHeight() ? bmp.getHeight() : endY;
		bitmap = Bitmap.createBitmap(bmp, 0, startY, w, endY - startY, null, false);

		// The full capture is recycled once the crop has been made.
		if (null != bmp && !bmp.isRecycled())
		{
			bmp.recycle();
		}

		final Bitmap screenshot = bitmap;
		// runOnUiThread runs the code at once when already on the UI thread and posts it
		// otherwise. "Wechat" selects scene 0 and any other channel selects scene 1.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(channel.equals("Wechat")){
					if (popupWindow != null) popupWindow.dismiss();
					new WxShareSender(activity, webView, shareText).shareImage(0, screenshot);
				}else{
					if (popupWindow != null) popupWindow.dismiss();
					new WxShareSender(activity, webView, shareText).shareImage(1, screenshot);

				}

			}
		});
	}



	private void bindShareButtons(View contentView){
		// 分享至QQ
		LinearLayout shareQQ = (LinearLayout) contentView
				.findViewById(R.id.ll_qq);
		// 分享至朋友圈
		LinearLayout shareCircle = (LinearLayout) contentView
				.findViewById(R.id.ll_circle);
		// 分享至朋友
		LinearLayout shareFriend = (LinearLayout) contentView
				.findViewById(R.id.ll_friend);
		// 分享至微博
		LinearLayout weibo = (LinearLayout) contentView
				.findViewById(R.id.ll_weibo);
		// 取消
		LinearLayout cancel = (LinearLayout) contentView
				.findViewById(R.id.cancel);
		// 分享至朋友
		shareFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on either share row less than 2000 ms after the last tap on either row is
				// ignored but still updates lastClickTime. Example: taps at 0, 1500 and 3000 ms
				// share only at 0.
				clickTime = System.currentTimeMillis();//获取当前时间
				if((clickTime - lastClickTime)<2000) {//判断点击间隔
					lastClickTime=clickTime;
				}else{
					lastClickTime=clickTime;
					shareScreenshot(context, "Wechat", true);
				}

			}
		});
		// 分享至朋友圈
		shareCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTime = System.currentTimeMillis();//获取当前时间
				if((clickTime - lastClickTime)<2000) {//判断点击间隔
					lastClickTime=clickTime;
				}else{
					lastClickTime=clickTime;
					shareScreenshot(context, "WechatMoments", true);
				}

			}
		});

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * headerHight "3" shares to "Wechat" and "4" to "WechatMoments" with no popup. A null, empty
	 * or other value shows the popup centred on view.
	 */
	public void show(Context context, View view, String shareTitle, Double cropTopPercent, Double cropBottomPercent, String headerHight, WebView webView, String shareText) {
		this.context = context;
		this.shareTitle = shareTitle;
		this.cropTopPercent = cropTopPercent;
		this.cropBottomPercent = cropBottomPercent;
		this.webView = webView;
		this.shareText = shareText;
		if(!StringUtils2.isEmpty(headerHight) && headerHight.equals("3")){ //无须弹出框，直接分享给微信好友
			//直接分享
			shareScreenshot(context, "Wechat", true);
		}else if(!StringUtils2.isEmpty(headerHight) && headerHight.equals("4")){ // 无须弹出框，直接分享给朋友圈
			//直接分享
			shareScreenshot(context, "WechatMoments", true);
		}else{
			LayoutInflater inflater = LayoutInflater.from(context);
			// The content view is inflated and its buttons bound again whenever the caller's
			// context changes. The window options below are reapplied on every show.
			if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
				View contentView = inflater
						.inflate(R.layout.pup_share_picture, null);
				popupWindow = new PopupWindow(contentView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				bindShareButtons(contentView);
			}
			popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
}
