/*
 * Builds and sends WeChat share requests for an image or a web page, to a chat when target is 0
 * and to Moments for any other target. The three-argument constructor stores a WebView and a
 * JavaScript callback name in static fields that WXEntryActivity reads when the result arrives.
 * The one-argument constructor clears them, so the most recently built sender decides whether a
 * callback runs. Web page shares run on a new thread because the thumbnail icon is downloaded
 * there, with a bundled drawable as fallback.
 */
package com.brinevik.mbank.psbc.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinevik.mbank.psbc.R;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.image.ImageCompressor;

public class WxShareSender {
	private final Context context;
	final String defaultTitle="示例应用";
	final String defaultUrl="http://www.mobilebank.example";
	/**
	 * Shared across all instances and overwritten by every constructor.
	 */
	public static WebView webView=null;
	public static String jsCallbackName=null;
	private final IWXAPI api;

	public WxShareSender(Context context) {
		api = WXAPIFactory.createWXAPI(context,
				"WX_APP_ID_PLACEHOLDER");
		this.context = context;
		WxShareSender.webView=null;
		WxShareSender.jsCallbackName=null;
	}

	public WxShareSender(Context context,WebView webView,String jsCallbackName) {

		api = WXAPIFactory.createWXAPI(context,
				"WX_APP_ID_PLACEHOLDER");
		this.context = context;
		WxShareSender.webView=webView;
		WxShareSender.jsCallbackName=jsCallbackName;
	}

	/**
	 * Gives the prefix followed by the current time in milliseconds, or the bare milliseconds when
	 * the prefix is null.
	 */
	private String newTransactionId(String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + System.currentTimeMillis();

	}

	public void shareImage(int target, Bitmap bmp) {
		WXImageObject imageObj = new WXImageObject(bmp);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObj;
		// The thumbnail is forced to 150x150 whatever the source's aspect ratio, then sent as PNG
		// bytes.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		message.thumbData = ImageCompressor.toPngBytes(thumbBmp, true);
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = newTransactionId("img");
		request.message = message;
		if (target == 0) {
			request.scene = SendMessageToWX.Req.WXSceneSession; // 分享给微信好友
		} else {
			request.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到微信朋友圈
		}
		api.sendReq(request);
	}

	public void shareWebpage(final int target, final String title,
										 final String describe, final String url, final String icon) {
		// The icon download and the sendReq call both happen off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject contentObj = new WXWebpageObject();
				// An empty url, title or describe falls back to defaultUrl, defaultTitle or an
				// empty description.
				contentObj.webpageUrl = StringUtils2.isEmpty(url)?defaultUrl:url;
				WXMediaMessage message = new WXMediaMessage(contentObj);
				message.title = StringUtils2.isEmpty(title)?defaultTitle:title;
				message.description = StringUtils2.isEmpty(describe)?"":describe;
				// The download is tried before the empty-icon check, so downloadBitmap receives
				// whatever icon holds.
				Bitmap bmp = BitmapUtils.downloadBitmap(icon);
				if (StringUtils2.isEmpty(icon) || bmp == null) {
					Bitmap defaultBmp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.notice_icon);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(defaultBmp, 150,
							150, true);
					defaultBmp.recycle();
					message.thumbData = ImageCompressor.toPngBytes(thumbBmp, true);
				} else {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					message.thumbData = ImageCompressor.compressBitmap(thumbBmp, 32, true);
					// If the compressed thumbnail is still 32 KB or more (33,000 bytes gives
					// 32.2), it is replaced by the default icon's PNG.
					if (message.thumbData.length / 1024.0f >= 32) {
						Bitmap defaultBmp = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.notice_icon);
						Bitmap defaultThumbBmp = Bitmap.createScaledBitmap(
								defaultBmp, 150, 150, true);
						defaultBmp.recycle();
						message.thumbData = ImageCompressor.toPngBytes(
								defaultThumbBmp, true);
					}
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = newTransactionId("webpage");
				req.message = message;
				if (target == 0) {
					req.scene = SendMessageToWX.Req.WXSceneSession; // 分享给微信好友
				} else {
					req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到微信朋友圈
				}
				api.sendReq(req);
			}
		}).start();
	}
}
