/*
 * Exposes native Android features to the JavaScript of one WebView. Each @JavascriptInterface
 * method takes a string from the page, often JSON. It then does native work such as showing
 * dialogs, reading SecurePrefs or the session, starting activities or sending HTTP requests, and
 * answers by loading a "javascript:" URL that calls the function name the page supplied. These
 * methods are called on a WebView bridge thread, so UI work is posted with runOnUiThread, and
 * screen-level actions go to the owning screen as numbered Handler messages. Dialogs, the wait
 * panel and its timeout timer, the pending alert callbacks and the click-debounce map are instance
 * state shared across calls. Per-user settings are keyed by the user's mobile number plus a fixed
 * suffix, and several setters first check for a valid session with user info.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ocr.bankcard.BankCardCameraActivity;
import com.gardanex.ocr.idcard.IDCardCameraActivity;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.js.JsBridge;
import com.brinevik.log.Logger;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.common.zxing.ShowBarcodeActivity;
import com.brinevik.mbank.psbc.android.activity.LockAuthActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.ContactsActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.entity.MyFocusVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintDialog;
import com.brinevik.mbank.psbc.android.fingerprint.ResultCode;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.psbc.android.widget.OperatorDialog.OperatorPopup;
import com.brinevik.mbank.psbc.android.widget.OperatorDialog.WebOperatorVo;
import com.brinevik.mbank.psbc.android.widget.guide.ImageGuideDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.liveness.LivenessHelper;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForThirdPageActivity;
import com.brinevik.mbank.util.security.Base64Codec;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.safe.encrypt.NativeCrypto;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview加载本地交互插件
 */
public class NativePlugin extends JsBridge {


	/**
	 * Receives the parsed title-bar setup from initPageTitle; while it is null, initPageTitle does
	 * nothing.
	 */
	private PluginResultCallback topBarListener;

	private Activity activity;

	private WebView webView;

	/**
	 * Many methods post numeric message codes (2, 3, 4, 5, 997, 998, 999, 20001, 20002 and others)
	 * to this Handler instead of acting themselves, so what each code does is decided by whoever
	 * built the handler.
	 */
	private Handler handler;

	/**
	 * Shared by both showWaitPanel overloads, hideWaitPanel and the request failure paths; hiding
	 * sets it to null, so the next show builds a new dialog through LoadingDialog.showLoading.
	 */
	private LoadingDialog waitPanel;

	private ConfirmDialog confirmDialog;

	private ImageGuideDialog guideDialog;

	private MessageDialog2 messageDialog;

	/**
	 * Restarted on every show and cancelled and cleared on every hide, so only the newest show
	 * counts toward the 100-second limit.
	 */
	private WaitTimer waitTimer;

	/**
	 * ASCII group separator character (0x1D), used to join the fields of cardIdTemplate.
	 */
	private static char separator = 0x1d;

	/**
	 * createErCode fills this by replacing the literal words "type" and "cardId"; with cardId
	 * "123" the result is MOBILE, separator, 1, separator, 123.
	 */
	private static String cardIdTemplate = "MOBILE" + separator + "type" + separator + "cardId";

	/**
	 * Set by sendPostRequest for each request and read later in that request's onSuccess, so it
	 * holds whatever the most recently sent request set.
	 */
	private boolean isPhoneLogin = false;
	/**
	 * alertinfo and confirm store their argument here, and their UI runnables parse this field
	 * rather than the argument, so both runnables read whatever text was stored last.
	 */
	private String alertJson = "";

	/**
	 * Shared by alertinfo and confirm; the button listeners read these fields when clicked, so
	 * they run the handlers from the most recent call that reached its runnable.
	 */
	private String okFunc = "";
	private String cancelFunc = "";

	/**
	 * Static, so one listener serves every plugin instance; it must be set through
	 * setClearKeyListener before the page calls clearKeyInput.
	 */
	private static ClearKeyListener clearKeyListener;

	long startTime = 0;
	/**
	 * Debounce timestamps: FINGER_LAST_CLICK is shared by commonFingerAuth and openFingerAuth,
	 * PATTERN_LAST_CLICK by setGestureOn and changeGesture, and the *_DUR_TIME keys keep the last
	 * measured gap in milliseconds.
	 */
	public Map<String, Long> clickTimes = new HashMap<String, Long>();

	/**
	 * The LoadingDialog passed in is used only until the first hide sets the field to null.
	 */
	public NativePlugin(Activity activity, WebView webView,
			Handler handler, LoadingDialog waitPanel) {
		this.activity = activity;
		this.webView = webView;
		this.handler = handler;
		this.waitPanel = waitPanel;
	}

	/**
	 * 设置顶部条监听
	 * 
	 * @param listener
	 */
	public void setTopBarSetListener(PluginResultCallback listener) {
		this.topBarListener = listener;
	}

	/**
	 * 提示框
	 */
	private void showMessage(final String message) {
		// The existing dialog only blocks a second prompt while it is showing; the runnable below
		// still builds a new MessageDialog2 each time.
		if (messageDialog == null) {
			messageDialog = new MessageDialog2(
					activity);
		} else {
			if (messageDialog.isShowing()) {
				return;
			}
		}
		// Dialogs must be built and shown on the UI thread, because callers include JavaScript
		// bridge calls.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				messageDialog = new MessageDialog2(
						activity);
				messageDialog.setTitleText("温馨提示");
				messageDialog.setMessageText(message);
				messageDialog.setButtonText("确 定");
				messageDialog.show();
				messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
					@Override
					public void onConfirm() {
						messageDialog.dismiss();

					}
				});
			}
		});

	}

	/**
	 * 检查网络是否连通
	 */
	@JavascriptInterface
	public boolean netStatus() {
		// Gate used by the String showWaitPanel, post, imagePost and the request failure
		// callbacks; it passes true as the last argument to NetworkChecker, unlike
		// netStatusNoDialog.
		return NetworkChecker.isNetworkConnected(activity, activity, true);
	}
	
	/**
	 * 检查网络是否连通,无Dialog提示
	 */
	public boolean netStatusNoDialog() {
		return NetworkChecker.checkNetworkAndAlert(activity, activity);
	}

	/**
	 * 显示等待动画
	 */
	public void showWaitPanel() {
		// Unlike the String overload, this one does no network check and does not test
		// isFinishing; post uses it after a fingerprint success and imagePost before queuing its
		// upload.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitPanel == null) {
					waitPanel = LoadingDialog.showLoading(activity);
				}
				if (!waitPanel.isShowing()) {
					try {
						// The panel and timer are used only in the two WebView screens; in any
						// other activity the call does nothing, and any exception from show is
						// swallowed.
						if (activity instanceof WebViewActivity
								|| activity instanceof WebViewForThirdPageActivity) {
							if (waitTimer != null) {
								waitTimer.cancel();
							}
							waitPanel.show();
							// 100000 ms is a 100-second limit; the 1000 ms tick is ignored by
							// onTick.
							waitTimer = new WaitTimer(100000, 1000);
							waitTimer.start();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * 显示等待动画 msg:txt提示文本
	 */
	@JavascriptInterface
	public void showWaitPanel(String msg) {
		
		Logger.log("NATIVE_PLUGIN", "showWaitPanel开启等待层msg--->"+msg);
		
		// While offline nothing is shown; NetworkChecker is left to report the state.
		if (netStatus()) { // 网络是否连接正常
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips a finishing activity, since showing a dialog on it can fail.
					if(!activity.isFinishing()) {
						if (waitPanel == null) {
							waitPanel = LoadingDialog.showLoading(activity);
						}
						if (!waitPanel.isShowing()) {
							// 仅在webActivity中显示
							try {
								if (activity instanceof WebViewActivity
										|| activity instanceof WebViewForThirdPageActivity) {
									if (waitTimer != null) {
										waitTimer.cancel();
									}
									
									Logger.log("NATIVE_PLUGIN", "showWaitPanel开启等待层msg--->正式打开");
									
									waitPanel.show();
									waitTimer = new WaitTimer(100000, 1000);
									waitTimer.start();
								}
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 隐藏等待动画
	 */
	@JavascriptInterface
	public void hideWaitPanel() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no panel exists, so repeated hides are harmless.
				if (waitPanel != null) {
					try {
						// Same screen check as the show path, so a panel shown elsewhere is not
						// dismissed here.
						if (activity instanceof WebViewActivity
								|| activity instanceof WebViewForThirdPageActivity) {
							if (waitTimer != null) {
								waitTimer.cancel();
								waitTimer = null;
							}
							waitPanel.dismiss();
							// Clearing the reference makes the next show create a new
							// LoadingDialog instead of reusing this one.
							waitPanel = null;
							// Stops the animation on LoadingDialog's static loading view, which
							// the dialog does not clear on dismiss here.
							LoadingDialog.loadingView.clearAnimation();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	// 等待timer
	class WaitTimer extends CountDownTimer {

		/**
		 * Counts down to a forced hide of the wait panel.
		 */
		public WaitTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only in WebViewActivity is the panel closed and message 5 sent; in
			// WebViewForThirdPageActivity the timer ends without effect, and waitPanel is not
			// nulled here.
			if (waitPanel != null && activity instanceof WebViewActivity) {
				try {
					waitPanel.dismiss();
					LoadingDialog.loadingView.clearAnimation();
					handler.sendEmptyMessage(5);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * 显示message自定义弹窗
	 */
	@JavascriptInterface
	public void alertinfo(final String json) {

		// The runnable parses alertJson rather than json, so the value stored here is what gets
		// displayed.
		alertJson = "";
		alertJson = json;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
				try {
					JSONObject response = new JSONObject(alertJson);
					// title, msg and ok_text are required: getString throws if any is missing, the
					// catch below swallows it, and no dialog appears.
					String title = response.getString("title");// 标题
					String msg1 = response.getString("msg");// 信息
					String msg2 = response.getString("ok_text");// 确定按钮文字
					
					String type = response.optString("type", ""); 

					

					String cancelText = response.optString("cancel_text", "");

					cancelFunc = "";
					// The cancel and ok handlers are optional; an empty string means that button
					// only closes the dialog.
					cancelFunc = response.optString("cancel_func", "");

					

					okFunc = "";
					okFunc = response.optString("ok_func", "");
					// Only type "CONFIRM" gives the two-button dialog; any other or missing type
					// falls to the single-button message dialog and ignores cancel_text.
					if (!StringUtils2.isEmpty(type)&&"CONFIRM".equals(type)) {
						
						// The ConfirmDialog is built once and reused by alertinfo, confirm and
						// gotoSystemPhone, so each caller resets its texts and listener.
						if (confirmDialog == null) {
							confirmDialog = new ConfirmDialog(activity);
						}

						confirmDialog.setTitleText(title);
						confirmDialog.setMessageText(msg1);
						confirmDialog.setButtonTexts(msg2, cancelText);

						confirmDialog.show();
						
						
						// The listener is replaced after show, so a click always runs the listener
						// of the latest call.
						confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
							
							@Override
							public void onCancel() {
								confirmDialog.dismiss();

								try {
									if (!StringUtils2.isEmpty(cancelFunc)) {
										// The handler string goes through handleJsFunc from the
										// JsBridge base before being run as a "javascript:" URL.
										webView.loadUrl("javascript:"
												+ handleJsFunc(cancelFunc));
									}
								} catch (Exception e) {
								}
							}
							
							@Override
							public void onConfirm() {
								
								confirmDialog.dismiss();

								try {
									if (!StringUtils2.isEmpty(okFunc)) {
										webView.loadUrl("javascript:"
												+ handleJsFunc(okFunc));
									}
								} catch (Exception e) {
								}

						
							}
						});
						
						
					} else {
						// The message dialog is reused across calls, and showMessage and the
						// network prompts replace it too.
						if (messageDialog == null) {
							messageDialog = new MessageDialog2(
									activity);
						}
						messageDialog.setTitleText(title);
						messageDialog.setMessageText(msg1);
						messageDialog.setButtonText(msg2);
						try {
							messageDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {

							@Override
							public void onConfirm() {
								messageDialog.dismiss();
								try {
									if (!StringUtils2.isEmpty(okFunc)) {
										webView.loadUrl("javascript:"
												+ handleJsFunc(okFunc));
									}
								} catch (Exception e) {
								}
							}

						});
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 指纹验证，结果回调js
	 */
	@JavascriptInterface
	public void commonFingerAuth(final String callback) {
		// Debounce: with taps at 10000 ms and 10800 ms the gap is 800 < 1500, so the second tap
		// returns; the stamp still moves to 10800, so a third tap at 12000 (gap 1200) is also
		// dropped.
		long qqjEndTime = System.currentTimeMillis();
		if (clickTimes != null && clickTimes.get("FINGER_LAST_CLICK") != null) {
			long beishu = qqjEndTime - clickTimes.get("FINGER_LAST_CLICK");
			clickTimes.put("FINGER_LAST_CLICK", qqjEndTime);
			clickTimes.put("FINGER_DUR_TIME", beishu);
			if (beishu < 1500) {
				return;
			}
		}
		// The first call ever has no stored time and always passes; this line records it.
		clickTimes.put("FINGER_LAST_CLICK", qqjEndTime);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new FingerprintDialog is made per call; its result arrives through the
				// callback set after show.
				FingerprintDialog dialog=new FingerprintDialog(activity);
				dialog.show();
				dialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
					
					@Override
					public void onResult(final ResultCode resultCode) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The page function gets '1' on SUCCESS and '0' on FAILED; any
								// other ResultCode makes no call.
								if(resultCode == ResultCode.SUCCESS){
									webView.loadUrl("javascript:" + callback + "('1')");
								}else if(resultCode == ResultCode.FAILED){
									webView.loadUrl("javascript:" + callback + "('0')");
								}
							}
						});
					}
				});
			}
		});
	}
	
	

	/**
	 * 添加基金
	 */
	@JavascriptInterface
	public void addFund(String fundJson) {

		// Without a logged mobile number there is no key to store under, so the call is dropped.
		if (StringUtils2.isEmpty(SessionManager.getInstance().getMobileNo(
				activity))) {
			return;
		}
		// The count and the JSON list are stored separately, each suffixed by the mobile number,
		// so each user has their own followed list.
		String fundCount = "MY_FOCUS_COUNT"
				+ SessionManager.getInstance()
						.getMobileNo(activity);
		String fundList = "MY_FOCUS_DATA"
				+ SessionManager.getInstance()
						.getMobileNo(activity);
		
		// A missing count reads as "0", and a non-numeric one becomes 0 through parseIntSafe.
		int peizhiCount = parseIntSafe(SecurePrefs.getPrefString(fundCount,
				"0"));
		String jsonData = SecurePrefs.getPrefString(fundList, "[]");
		Gson gson = new Gson();
		List<MyFocusVo> newData = gson.fromJson(jsonData,
				new TypeToken<List<MyFocusVo>>() {
				}.getType());
		// The incoming JSON is mapped by Gson onto MyFocusVo; ADD_TYP decides which stored entry
		// it replaces.
		MyFocusVo vo = gson.fromJson(fundJson,
				new TypeToken<MyFocusVo>() {
				}.getType());
		// 获取当前添加到关注的基金类型
		String ADD_TYP = vo.getADD_TYP();//
		// 主页配置数量为0和关注基金列表为空 可统一处理
		if (peizhiCount == 0 || newData == null || newData.size() == 0) {
			newData.clear();
			newData.add(vo);
			SecurePrefs.putEncryptedString(fundCount, "1");
			SecurePrefs.putEncryptedString(fundList,
					gson.toJson(newData));
			SessionManager.getInstance().setFocusChanged(
					true);
			// Every branch that writes also sets focusChanged and posts 20002, so the listener
			// sees each change.
			handler.sendEmptyMessage(20002);
			return;
		} else {
			if (newData.size() == 1) {
				// With one stored item, a matching ADD_TYP replaces it, and a different one is
				// appended to make two.
				if (ADD_TYP.equals(newData.get(0)
						.getADD_TYP())) {
					newData.clear();
					newData.add(vo);
					// The count goes up by one even when the item replaced an existing one, so it
					// can exceed the list size.
					SecurePrefs.putEncryptedString(fundCount,
							(peizhiCount + 1) + "");
					SecurePrefs.putEncryptedString(fundList,
							gson.toJson(newData));
					SessionManager.getInstance()
							.setFocusChanged(true);
					handler.sendEmptyMessage(20002);
				} else {
					newData.add(vo);
					SecurePrefs.putEncryptedString(fundCount,
							(peizhiCount + 1) + "");
					SecurePrefs.putEncryptedString(fundList,
							gson.toJson(newData));
					SessionManager.getInstance()
							.setFocusChanged(true);
					handler.sendEmptyMessage(20002);
				}
			} else if (newData.size() == 2) {
				// 下标值
				int cj = -1;
				for (int i = 0; i < newData.size(); i++) {
					if (ADD_TYP.equals(newData.get(i).getADD_TYP())) {
						cj = i;
						break;
					}
				}
				if (cj >= 0&&cj<newData.size()) {
					newData.remove(cj);
					newData.add(vo);
				}
				SecurePrefs.putEncryptedString(fundCount,
						(peizhiCount + 1) + "");
				SecurePrefs.putEncryptedString(fundList,
						gson.toJson(newData));
				SessionManager.getInstance()
						.setFocusChanged(true);
				handler.sendEmptyMessage(20002);
			} else {
				return;
			}
		}

	}
	
	/**
	 * 关闭指纹验证
	 */
	@JavascriptInterface
	public void closeFingerAuth() {

		// Clearing the stored flag to "" makes getFingerPrintStatus report "0" (not opened).
		if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
				
				SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.FINGER_STATUS_KEY,
						"");
			}
		}
	}
	
	
	/**
	 * 开启指纹验证
	 */
	@JavascriptInterface
	public void openFingerAuth(final String callback) {
		// Same 1500 ms debounce as commonFingerAuth, sharing the FINGER_LAST_CLICK key, so a tap
		// on either blocks a quick tap on the other.
		long qqjEndTime = System.currentTimeMillis();
		if (clickTimes != null && clickTimes.get("FINGER_LAST_CLICK") != null) {
			long beishu = qqjEndTime - clickTimes.get("FINGER_LAST_CLICK");
			clickTimes.put("FINGER_LAST_CLICK", qqjEndTime);
			clickTimes.put("FINGER_DUR_TIME", beishu);
			if (beishu < 1500) {
				return;
			}
		}
		clickTimes.put("FINGER_LAST_CLICK", qqjEndTime);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FingerprintDialog dialog=new FingerprintDialog(activity);
				dialog.show();
				dialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
					
					@Override
					public void onResult(final ResultCode resultCode) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(resultCode == ResultCode.SUCCESS){
									// On SUCCESS the flag "ACTIVE" is saved under the mobile
									// number plus FINGER_STATUS_KEY before the page hears '1';
									// this is the value getFingerPrintStatus reads.
									SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.FINGER_STATUS_KEY,
											"ACTIVE");
									webView.loadUrl("javascript:" + callback + "('1')");
								}else if(resultCode == ResultCode.FAILED){
									webView.loadUrl("javascript:" + callback + "('0')");
								}
							}
						});
					}
				});
			}
		});
	}


	
	/**
	 * Returns 0 for null, empty or non-numeric text: "12" gives 12, "12a" gives 0.
	 */
	private int parseIntSafe(String str) {
		int defaultValue = 0;
		if (StringUtils2.isEmpty(str)) {
			return defaultValue;
		}
		try {
			defaultValue = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	/**
	 * 删除基金
	 */
	@JavascriptInterface
	public void deleteFund(String fundJson) {

		try {
			JSONObject obj = new JSONObject(fundJson);
			// Either code is enough to match; both empty, or no mobile number, drops the call.
			String JJDM = obj.optString("JJDM").trim();
			String PRODUCT_ID = obj.optString("PRODUCT_ID").trim();

			if (StringUtils2.isEmpty(SessionManager.getInstance().getMobileNo(
					activity))
					|| (StringUtils2.isEmpty(JJDM) && StringUtils2.isEmpty(PRODUCT_ID))) {
				return;
			}
			String fundCount = "MY_FOCUS_COUNT"
					+ SessionManager.getInstance().getMobileNo(
							activity);
			String fundList = "MY_FOCUS_DATA"
					+ SessionManager.getInstance().getMobileNo(
							activity);

			int peizhiCount = parseIntSafe(SecurePrefs.getPrefString(fundCount,
					"0"));
			String jsonData = SecurePrefs.getPrefString(fundList, "[]");
			Gson gson = new Gson();
			List<MyFocusVo> newData = gson.fromJson(jsonData,
					new TypeToken<List<MyFocusVo>>() {
					}.getType());

			// When nothing is stored, both keys are reset to "0" and "[]" and listeners are told,
			// whatever was asked to be deleted.
			if (peizhiCount == 0 || newData == null || newData.size() == 0) {
				SecurePrefs.putEncryptedString(fundCount, "0");
				SecurePrefs.putEncryptedString(fundList, "[]");
				SessionManager.getInstance().setFocusChanged(
						true);
				handler.sendEmptyMessage(20002);
				return;
			} else {
				int findIndex = -1;
				// 查找匹配的基金
				for (int i = 0; i < newData.size(); i++) {
					if ((!StringUtils2.isEmpty(JJDM) && JJDM.equals(newData.get(i)
							.getJJDM()))
							|| (!StringUtils2.isEmpty(PRODUCT_ID) && PRODUCT_ID
									.equals(newData.get(i).getPRODUCT_ID()))) {
						findIndex = i;
						break;
					}
				}
				if (findIndex >= 0&&findIndex<newData.size()) {
					newData.remove(findIndex);
					SecurePrefs.putEncryptedString(fundCount, (peizhiCount - 1) + "");
					SecurePrefs.putEncryptedString(fundList, gson.toJson(newData));
					SessionManager.getInstance().setFocusChanged(
							true);
					// After a successful removal, message 20001 is posted before 20002.
					handler.sendEmptyMessage(20001);

					handler.sendEmptyMessage(20002);
				} else {
					// With no match, only the count is written and focusCountChanged is set; no
					// handler message is sent.
					SecurePrefs.putEncryptedString(fundCount, (peizhiCount - 1) + "");
					SessionManager.getInstance().setFocusCountChanged(true);
				}
			}

		} catch (JSONException e) {
		}

	}

	
	/**
	 * 设置关闭手势状态
	 */
	@JavascriptInterface
	public void deleteGesture() {

		// Clears the gesture flag only when it currently reads "ACTIVE"; any other value is left
		// untouched.
		if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			
			if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
				String nh_tGestureAward = SecurePrefs.getPrefString(SessionManager.getInstance()
						.getUserInfo().getMOBILENO() + AppConfig.PATTERN_STATUS_KEY, "");
				if (nh_tGestureAward.equals("ACTIVE")) {
					SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.PATTERN_STATUS_KEY,
							"");
				}
			}
		}
	}

	/**
	 * 设置开启手势状态
	 */
	@JavascriptInterface
	public void addGesture() {

		if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
				
				// Stores "ACTIVE", the value getGestureStatus compares against.
				SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.PATTERN_STATUS_KEY,
						"ACTIVE");
			}
		}
	}

	/**
	 * 显示confirm自定义弹窗
	 */
	@JavascriptInterface
	public void confirm(final String json) {

		// Stricter than alertinfo: all six keys are read with getString, so any missing key means
		// no dialog.
		alertJson = "";
		alertJson = json;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject response = new JSONObject(alertJson);
					String title = response.getString("title");// 标题
					String msg1 = response.getString("msg");// 信息
					String msg2 = response.getString("ok_text");// 确定按钮文字

					okFunc = "";
					okFunc = response.getString("ok_func");

					String msg3 = response.getString("cancel_text");

					cancelFunc = "";
					cancelFunc = response.getString("cancel_func");

					if (confirmDialog == null) {
						confirmDialog = new ConfirmDialog(activity);
					}

					confirmDialog.setTitleText(title);
					confirmDialog.setMessageText(msg1);
					confirmDialog.setButtonTexts(msg2, msg3);

					confirmDialog.show();
					
					
					confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
						
						@Override
						public void onCancel() {
							confirmDialog.dismiss();

							try {
								if (!StringUtils2.isEmpty(cancelFunc)) {
									webView.loadUrl("javascript:"
											+ handleJsFunc(cancelFunc));
								}
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onConfirm() {

							confirmDialog.dismiss();

							try {
								if (!StringUtils2.isEmpty(okFunc)) {
									webView.loadUrl("javascript:"
											+ handleJsFunc(okFunc));
								}
							} catch (Exception e) {
							}

						
						}
					});
					
					
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 在剪切板上粘贴参数字符串
	 */
	@JavascriptInterface
	public void pasteStringToSystem(String msg) {
		// Replaces the primary clip with plain text labeled "data"; the page gets no result.
		ClipboardManager myClipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip = ClipData.newPlainText("data", msg);
		myClipboard.setPrimaryClip(myClip);
	}

	/**
	 * 上传图片
	 */
	@JavascriptInterface
	public void imageUpload(final String callbackFunction) {
		// The callback name is kept in SessionManager because the image comes back later through
		// the activity result, not through this method.
		SessionManager.getInstance().setResultCallback(callbackFunction);
		SessionManager.getInstance().setResultCallbackData("");
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("选择图片");
		String[] items = { "拍照", "图库" };
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item index 0 is the camera and 1 the gallery; case 0 always breaks, so it never
				// falls into the gallery code.
				switch (which) {
				case 0:
					// 判断相机权限
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
							&& !DeviceInfo.isCameraAvailable()) {
						showMessage("请您先开启相机权限");
						break;
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
						((YTBaseActivity) activity)
								.requestDefaultPermissions(new String[] { Manifest.permission.CAMERA });
						break;
					} else {
						DeviceInfo.openCamera(activity, AppConfig.REQUEST_CAMERA);
						break;
					}

				case 1:
					// ACTION_PICK on external images; the result comes back with request code
					// REQUEST_GALLERY.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					activity.startActivityForResult(intent,
							AppConfig.REQUEST_GALLERY);
					break;
				}
			}
		});
		// Cancel clears the stored callback, so a later activity result has no page function to
		// call.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SessionManager.getInstance().setResultCallback("");
			}
		});
		dialog.show();
	}

	/**
	 * 上传图片V2
	 */
	@JavascriptInterface
	public void imageUpload2(final String imageUploadJson) {
		try {
			JSONObject obj = new JSONObject(imageUploadJson);
			// Same flow as imageUpload, but callbackData from the JSON is also stored for the
			// result handler; malformed JSON shows nothing.
			final String callbackData = obj.optString("callbackData");
			final String callbackFunction = obj
					.optString("callbackFunction");

			SessionManager.getInstance().setResultCallback(callbackFunction);
			SessionManager.getInstance().setResultCallbackData(callbackData);

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("选择图片");
			String[] items = { "拍照", "图库" };
			dialog.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// 判断相机权限
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
								&& !DeviceInfo.isCameraAvailable()) {
							showMessage("请您先开启相机权限");
							break;
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
								&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
							((YTBaseActivity) activity)
									.requestDefaultPermissions(new String[] { Manifest.permission.CAMERA });
							break;
						} else {
							DeviceInfo.openCamera(activity,
									AppConfig.REQUEST_CAMERA);
							break;
						}

					case 1:
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						activity.startActivityForResult(intent,
								AppConfig.REQUEST_GALLERY);
						break;
					}
				}
			});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SessionManager.getInstance().setResultCallback("");
						}
					});
			dialog.show();

		} catch (Exception e) {
		}
	}

	/**
	 * 拨打电话
	 */
	@JavascriptInterface
	public void gotoSystemPhone(final String phone) {
		// A finishing activity cannot show the confirm dialog, so the call is dropped.
		if(!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (confirmDialog == null) {
						confirmDialog = new ConfirmDialog(activity);
					}
	
					confirmDialog.setTitleText("温馨提示");
					confirmDialog.setMessageText("拨打 " + phone);
					confirmDialog.setButtonTexts("确 定", "取 消");
	
					confirmDialog.show();
	
					confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
	
						@Override
						public void onConfirm() {
							confirmDialog.dismiss();
							// From Android M on, without CALL_PHONE, the number goes with the
							// permission request so it can be used after the user answers.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
									&& !((YTBaseActivity) activity)
											.hasPermissions(new String[] { Manifest.permission.CALL_PHONE })) {
								((YTBaseActivity) activity)
										.startPermissionRequestWithReason(AppConfig.REQUEST_CODE_CALL_PHONE, phone,
												new String[] { Manifest.permission.CALL_PHONE });
							} else {
								DeviceInfo.callPhone(activity, phone);
							}
						}
	
						@Override
						public void onCancel() {
							confirmDialog.dismiss();
						}
					});
	
				}
			});
		}
	}

	/**
	 * 调用短信编辑界面
	 */
	@JavascriptInterface
	public void goSystemSMS(String jsonString) {
		// Unparseable JSON leaves json null and the method does nothing.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (Exception ex) {
		}
		if (json != null) {
			final String redirect = json.optString("redirect", "");
			// Each field has a default when missing; address has a fixed fallback and redirect
			// defaults to an empty script.
			String address = json.optString("address", "55555");
			final String sms1 = json.optString("sms1", "");
			final String sms2 = json.optString("sms2", "");
			Uri smsToUri = Uri.parse("smsto:" + address);
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			// With both parts present the body is joined by a plus sign: sms1 "A" and sms2 "B"
			// give "A+B".
			if (!StringUtils2.isEmpty(sms2)) {
				mIntent.putExtra("sms_body", sms1 + "+" + sms2);
			} else {
				mIntent.putExtra("sms_body", sms1);
			}
			// Started with request code 1000; the redirect script below runs right after the
			// start, without waiting for the SMS screen to return.
			activity.startActivityForResult(mIntent, 1000);
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:" + redirect);
					}
				});
			}
		}
	}

	/**
	 * 页面proxy方法回调js函数
	 */
	@JavascriptInterface
	public void post(final String json) {
		// Offline, nothing is sent: the wait panel is hidden and a network-error prompt shown
		// instead.
		Logger.log("NATIVE_PLUGIN", "postAjax调用-->" + json);
		if (netStatus()) { // 网络是否连接正常
			activity.runOnUiThread(new Runnable() {
				public void run() {
					JSONObject obj;
					try {
						// Invalid JSON silently ends the call, and the page gets no callback.
						obj = new JSONObject(json);
					} catch (JSONException e) {
						return;
					}

					// 判断此接口是否需要指纹验证
					boolean allowFinger = obj.optBoolean("allowFinger", false);
					if(allowFinger){
						FingerprintDialog dialog=new FingerprintDialog(activity);
						dialog.show();
						dialog.setFingerprintCallback(new FingerprintDialog.FingerprintCallback() {
							
							@Override
							public void onResult(final ResultCode resultCode) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(resultCode == ResultCode.SUCCESS){
											// The wait panel is shown only on this fingerprint
											// path; the plain path relies on the page to show it.
											showWaitPanel();
											sendPostRequest(json,null);
										}else if(resultCode == ResultCode.FAILED){
										}
									}
								});
							}
						});
					}else{
						sendPostRequest(json,null);
					}
				}
			});
		} else {
			// 网络未连接时关闭等待框
			if (waitPanel != null) {
				// 隐藏等待提示框
				try {
					// Same teardown as hideWaitPanel but done inline, without the screen-type
					// check.
					if (waitTimer != null) {
						waitTimer.cancel();
						waitTimer = null;
					}
					waitPanel.dismiss();
					waitPanel = null;
					LoadingDialog.loadingView.clearAnimation();
				} catch (Exception e) {
				}
			}
			// The shared message dialog is reconfigured with fixed network-error texts, and show
			// is skipped for a finishing activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (messageDialog == null) {
						messageDialog = new MessageDialog2(
								activity);
					}
					messageDialog.setTitleText("温馨提示");
					messageDialog.setMessageText("网络异常，请检查网络连接");
					messageDialog.setButtonText("确定");
					if (!activity.isFinishing()) {
						messageDialog.show();
					}
					messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
						@Override
						public void onConfirm() {
							messageDialog.dismiss();
						}
					});
				}
			});
		}
	}

	/**
	 * 图片的post上传请求
	 */
	@JavascriptInterface
	public void imagePost(final String json) {
		// Unlike post, the request is not sent here; it is packed into message 10003 for the
		// handler to send.
		Logger.log("NATIVE_PLUGIN", "postAjax调用-->" + json);
		if (netStatus()) { // 网络是否连接正常

			JSONObject obj;
			try {
				obj = new JSONObject(json);
			} catch (JSONException e) {
				return;
			}
			// 显示等待框
			showWaitPanel();

			// params, success and failure are optional, and optString yields "" for any that is
			// missing.
			final String params = obj.optString("params");// 参数内容
			final String successFunc = obj.optString("success");// 成功回调
			final String failureFunc = obj.optString("failure");// 失败回调

			// 其中key是自定义的用于区别http访问的唯一关键词
			final String key = CryptoUtil.generateKey();

			// A short-lived thread builds the message and posts it; the handler's own thread
			// receives it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// quit is called on the new Looper before loop, so loop returns at once and
					// the thread ends.
					Looper.prepare();
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// The bundle keys URL, KEY, MSG, SUCCESS and FAILURE are the contract with the
					// handler for code 10003.
					bundle.putString("URL", PathConfig.internalPath("channel/dataTrans.do"));
					bundle.putString("KEY", key);
					bundle.putString("MSG", params);
					bundle.putString("SUCCESS", successFunc);
					bundle.putString("FAILURE", failureFunc);
					msg.setData(bundle);
					msg.what = 10003;
					handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		} else {
			// 网络未连接时关闭等待框
			if (waitPanel != null) {
				// 隐藏等待提示框
				try {
					if (waitTimer != null) {
						waitTimer.cancel();
						waitTimer = null;
					}
					waitPanel.dismiss();
					waitPanel = null;
					LoadingDialog.loadingView.clearAnimation();
				} catch (Exception e) {
				}
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (messageDialog == null) {
						messageDialog = new MessageDialog2(
								activity);
					}
					messageDialog.setTitleText("温馨提示");
					messageDialog.setMessageText("网络异常，请检查网络连接");
					messageDialog.setButtonText("确定");
					if (!activity.isFinishing()) {
						messageDialog.show();
					}
					messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
						@Override
						public void onConfirm() {
							messageDialog.dismiss();
						}
					});
				}
			});
		}
	}

	/**
	 * 是否支持指纹
	 */
	@JavascriptInterface
	public void supportFingerPrint(final String fn) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String isFinger = "";
				// The page function receives '1' when FingerprintChecker reports support, else
				// '0'.
				if(FingerprintChecker.isSupported(activity)){
					isFinger = "1";
				}else{
					isFinger = "0";
				}
				
				webView.loadUrl("javascript:" + fn + "('" + isFinger + "')");
			}
		});
	}
	
	
	/**
	 * 获取指纹状态
	 */
	@JavascriptInterface
	public void getFingerPrintStatus(final String fn) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String status = "";
				
				// Status codes, checked in this order: 2 unsupported, 4 restricted by DeviceInfo,
				// 3 not available, 1 enabled by the user, 0 otherwise.
				if (!FingerprintChecker.isSupported(activity)) {
					status = "2";
        		} else {
        			if (DeviceInfo.isFingerprintRestricted()) {
						status = "4";
            			
            		} else {
            			// Past this check, "0" covers both having no valid session with a mobile
            			// number and the user not having turned the feature on.
            			if (FingerprintChecker.isFingerprintAvailable(activity)) {
            				
            		        if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
            		        	if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
            		        		
                		    		// 判断是否开启指纹
                		    		String nh_tFingerAward = SecurePrefs.getPrefString(SessionManager
                		    				.getInstance().getUserInfo().getMOBILENO() + AppConfig.FINGER_STATUS_KEY, "");
                		    		 // Only the exact string "ACTIVE", written by openFingerAuth,
                		    		 // counts as enabled; closeFingerAuth writes "" to turn it
                		    		 // off.
                		    		 if (!nh_tFingerAward.equals("ACTIVE")) {
                		    			 status = "0";
                		    		 }else{
                		    			// 已经开启
                		    			 status = "1";
                		    		 }
            		        	 }else{
            		        		 status = "0";
            		        	 }
            		    	}else{
            		    		status = "0";
            		    	}

                		} else {
                			status = "3";
                		}
            		}
        		}

				webView.loadUrl("javascript:" + fn + "('" + status + "')");
			}
		});
	}

	/**
	 * 获取手势轨迹设置
	 */
	@JavascriptInterface
	public void getGestureTrack(final String json) {
		try {
			JSONObject obj = new JSONObject(json);
			final String callback = obj.optString("callback");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Defaults to "true" without a session, and the stored value also defaults to
					// "true" when never saved.
					String value = "true";
					
			        if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			        	if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
							value = SecurePrefs.getPrefString(SessionManager.getInstance()
									.getUserInfo().getMOBILENO() + AppConfig.PATTERN_TRACK_KEY, "true");
			        	 }
			    	}
					webView.loadUrl("javascript:" + callback + "('" + value + "')");
				}
			});
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 保存手势轨迹设置
	 */
	@JavascriptInterface
	public void gestureTrack(final String track) {
		if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
				SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.PATTERN_TRACK_KEY,
						track);
			}
		}
	}
	
	/**
	 * 保存指纹登入时间
	 */
	@JavascriptInterface
	public void saveFingerLoginTime(final String time) {
		// Stored under the fingerprint status key plus "_TIME"; unlike the other setters, no
		// session check is made first.
		SecurePrefs.putEncryptedString(SessionManager.getInstance().getUserInfo().getMOBILENO() + AppConfig.FINGER_STATUS_KEY + "_TIME", time);
	}
	
	/**
	 * 获取客户信息
	 */
	@JavascriptInterface
	public void getLoginInfo(final String fn) {

		String idNo = "";
		String cusNm = "";
		String idType = "";
		String SERVICE_ROOT_VALIDATE = "";
		String CUST_MESSAGE = "";
		String TRAN_PWD_FLAG = "";
		
		// Without a valid session every field stays "", so the page gets an object of empty
		// strings.
		if (SessionManager.getInstance().isSessionValid() && SessionManager.getInstance().getUserInfo() != null) {
			idType = SessionManager.getInstance().getUserInfo().getIDT_TYPE();
			idNo = SessionManager.getInstance().getUserInfo().getIDT_NO();
			cusNm = SessionManager.getInstance().getUserInfo().getCUST_NAME();
			SERVICE_ROOT_VALIDATE = SessionManager.getInstance().getUserInfo().getSERVICE_ROOT_VALIDATE();
			TRAN_PWD_FLAG = SessionManager.getInstance().getUserInfo().getTRAN_PWD_FLAG();
			String CUST_MESSAGE_1 = SessionManager.getInstance().getUserInfo().getCUST_MESSAGE();
			// An empty SERVICE_ROOT_VALIDATE is reported as "0", which is the value
			// gotoHomePageLogin compares with "1".
			if (StringUtils2.isEmpty(SERVICE_ROOT_VALIDATE)) {
				SERVICE_ROOT_VALIDATE = "0";
			}
			
			// The message text itself is not sent; only "1" when it is non-empty and "0"
			// otherwise.
			if(StringUtils2.isEmpty(CUST_MESSAGE_1)){
				CUST_MESSAGE = "0";
			}else{
				CUST_MESSAGE = "1";
			}
		}

		JSONObject json = new JSONObject();

		try {
			json.putOpt("CUST_NAME", cusNm);
			json.putOpt("IDT_TYPE", idType);
			json.putOpt("IDT_NO", idNo);
			// TZJLX and TZJHM repeat IDT_TYPE and IDT_NO under second key names.
			json.putOpt("TZJLX", idType);
			json.putOpt("TZJHM", idNo);
			json.putOpt("CUST_MESSAGE", CUST_MESSAGE);
			json.putOpt("SERVICE_ROOT_VALIDATE", SERVICE_ROOT_VALIDATE);
			json.putOpt("TRAN_PWD_FLAG", TRAN_PWD_FLAG);
			final String returnJson = json.toString();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The JSON goes in unquoted, so the page function receives an object, not a
					// string.
					webView.loadUrl("javascript:" + fn + "(" + returnJson + ")");
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * 获取系统参数信息
	 */
	@JavascriptInterface
	public void getSystemVersion(final String fn) {

		final String version = DeviceInfo.getAppVersion(activity);
		JSONObject json = new JSONObject();
		try {
			json.put("CLIENT_VER", version);
			// "A" is the fixed OS code for this client; the JSON reaches the page as a quoted
			// string.
			json.put("CLIENT_OS", "A");
		} catch (JSONException e) {
		}

		final String returnExp = json.toString();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + fn + "('" + returnExp + "')");
			}
		});
	}

	/**
	 * 获取用户手机号
	 */
	@JavascriptInterface
	public void getUserInfo(final String fn) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String number = SessionManager.getInstance().getMobileNo(activity);
				// The number is placed inside single quotes without escaping.
				webView.loadUrl("javascript:" + fn + "('" + number + "')");
			}
		});
	}

	/**
	 * 获取定位地址信息
	 */
	@JavascriptInterface
	public void getlocationAddress(final String fn) {

		String provinceName = "";
		String cityName = "";
		provinceName = SecurePrefs.getPrefString("province", "");
		cityName = SecurePrefs.getPrefString("city", "");
		// locationSucess reports whether location is enabled on the device, not whether province
		// and city were found; those come from stored prefs and default to "".
		String locationSucess = DeviceInfo
.isLocationEnabled(activity) ? "1" : "0";

		try {
			JSONObject returnDate = new JSONObject();

			returnDate.put("provinceName", provinceName);
			returnDate.put("cityName", cityName);

			returnDate.put("locationSucess", locationSucess);

			final String returnExp = returnDate.toString();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + fn + "('" + returnExp
							+ "')");
				}
			});

		} catch (JSONException e) {
		}
	}

	/**
	 * 获取登录状态
	 */
	@JavascriptInterface
	public void getLoginState(final String fn) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The session flag is sent as the text 'true' or 'false'.
				String state = (SessionManager.getInstance().isSessionValid())? "true"
						: "false";
				webView.loadUrl("javascript:" + fn + "('" + state + "')");
			}
		});
	}

	/**
	 * 获取设备ID
	 */
	@JavascriptInterface
	public void getDeviceId(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			final String fn = obj.optString("fn");
			// The device id is read on the bridge thread, and only the JavaScript call is posted
			// to the UI thread.
			final String deviceId = DeviceInfo.getDeviceId(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + fn + "('" + deviceId + "')");
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * 获取登录手机号
	 */
	@JavascriptInterface
	public void checkPhoneNum(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + callback + "('"
						+ SessionManager.getInstance().getMobileNo(activity) + "')");
			}
		});
	}

	/**
	 * 获取客户号
	 */
	@JavascriptInterface
	public void getCustNo(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the customer number saved under CUST_NO_KEY; "" when none is stored.
				String value = SecurePrefs.getPrefString(AppConfig.CUST_NO_KEY,
						"");
				webView.loadUrl("javascript:" + callback + "('" + value + "')");
			}
		});
	}

	/**
	 * 获取当前应用类别
	 */
	@JavascriptInterface
	public void getAppType(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appType = AppConfig.APP_TYPE;
				// When the app type equals SUB_SERVICE_TYPE, SHARED_PREFS_NAME is reported
				// instead.
				if (AppConfig.APP_TYPE.equals( AppConfig.SUB_SERVICE_TYPE)) {
					appType = AppConfig.SHARED_PREFS_NAME;
				}
				webView.loadUrl("javascript:" + callback + "('" + appType + "')");
			}
		});
	}

	/**
	 * 用系统浏览器打开地址
	 */
	@JavascriptInterface
	public void gotoSystemBrowser(String url) {
		Intent intent = new Intent();
		// 指定intent的action，表示intent的类型
		intent.setAction(Intent.ACTION_VIEW);
		// An empty or null url starts nothing; any other string is handed to ACTION_VIEW, and an
		// activity-not-found error is not caught here.
		if (!StringUtils2.isEmpty(url)) {
			// 设置数据源，跳转到系统浏览器打开
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		}
	}

	/**
	 * 说明：显示地址通讯录组件
	 */
	@JavascriptInterface
	public void showAddressBook(final String fn) {
		Intent intent = new Intent(activity, ContactsActivity.class);
		Bundle bundle = new Bundle();
		// The WebView's hash code and the callback name go in the extras for ContactsActivity;
		// showScanQrCode passes the same pair to CaptureActivity.
		bundle.putInt("hashcode", webView.hashCode());
		bundle.putString("callback", fn);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 人脸识别
	 */
	@JavascriptInterface
	public void faceCheck(String json) {
		try {
			// Before Android M a missing camera shows a prompt; from M on, a missing permission
			// starts a request that carries the original json.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					&& !DeviceInfo.isCameraAvailable()) {
				showMessage("请您先开启相机权限");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
				((YTBaseActivity) activity).startPermissionRequestWithReason(AppConfig.PERMISSION_FACE_CHECK,json,
						new String[] { Manifest.permission.CAMERA });
			} else {
				// Below API 17 the check is skipped and the page gets no answer.
				if (android.os.Build.VERSION.SDK_INT >= 17) {
					JSONObject obj = new JSONObject(json);
					final String params = obj.optString("params");
					final String callback = obj.optString("callback");
					
					// The callback is stored for the liveness result to use later, and any earlier
					// callbackData is cleared.
					SessionManager.getInstance().setResultCallback(callback);
					SessionManager.getInstance().setResultCallbackData("");
					// 调用活体检测方法
					LivenessHelper.startLiveness(activity,params);
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 人脸识别，不检查相机权限
	 */
	@JavascriptInterface
	public void faceCheck0(String json) {
		try {
			// Same as faceCheck without the camera checks, for callers that have already ensured
			// access.
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				JSONObject obj = new JSONObject(json);
				final String params = obj.optString("params");
				final String callback = obj.optString("callback");

				SessionManager.getInstance().setResultCallback(callback);
				SessionManager.getInstance().setResultCallbackData("");
				// 调用活体检测方法
				LivenessHelper.startLiveness(activity,params);
			}
		} catch (Exception ex) {

		}
	}
	
	/**
	 * 社保卡人脸识别
	 */
	@JavascriptInterface
	public void socialSecurityCardFaceCheck() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					&& !DeviceInfo.isCameraAvailable()) {
				showMessage("请您先开启相机权限");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
				((YTBaseActivity) activity).startPermissionRequest(AppConfig.PERMISSION_FACE_CHECK,
						new String[] { Manifest.permission.CAMERA });
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 17) {
					 
					// Fixed liveness parameters in the XML format LivenessHelper accepts; unlike
					// faceCheck, nothing comes from the page.
					final String params = "<resultParam><param><timeOut>10</timeOut><isAudio>1</isAudio>" +
							"<detectLiveDifficulty>1</detectLiveDifficulty>" +
							"<action>1</action>" +
							"<imageOutMode>1</imageOutMode>" +
							"<postponeTime>1</postponeTime>" +
							"<termialNum>1234567890</termialNum>" +
							"<tokenNum>123456789012</tokenNum>" +
							"<version>v2.0.0.1</version>" +
							"<imageType>1</imageType>" +
							"<cryptType>0</cryptType></param></resultParam>";
					
					// The result is always sent to this fixed page function, whatever page made
					// the call.
					final String callback = "Hybrid.nativeCallJsPutFaceImage";
					
					SessionManager.getInstance().setResultCallback(callback);
					SessionManager.getInstance().setResultCallbackData("");
					// 调用活体检测方法
					LivenessHelper.startLiveness(activity,params);
					
				}
			}
		} catch (Exception ex) {

		}
	}
	
	
	

	/**
	 * 手机客户端信息
	 */
	@JavascriptInterface
	public void getEquipmentInfo(final String fn) {

		// Location values come from stored prefs; longitude and latitude default to "0", province,
		// city and address to "".
		final String netType = DeviceInfo
				.getNetworkType(activity);// 联网方式
		final String IP = DeviceInfo.getIpAddress();// IP
		final String longitude = SecurePrefs.getPrefString("longitude",
				"0");// 经度
		final String latitude = SecurePrefs.getPrefString("latitude",
				"0");// 纬度

		final String OS_VER = DeviceInfo.getOsVersion();// 操作系统版本
		final String version = DeviceInfo.getAppVersion(activity);
		final String provinceName = SecurePrefs.getPrefString("province",
				"");// 省份
		final String cityName = SecurePrefs.getPrefString("city", "");// 地市
		// 手机设备号
		final String deviceId = DeviceInfo.getDeviceCode(activity);
		// 手机号码
		final String phoneNumber = SessionManager.getInstance().getMobileNo(activity);
		final String address = SecurePrefs.getPrefString("address", "");// 详细地址

		final JSONObject info = new JSONObject();
		try {
			info.put("deviceId", deviceId);
			info.put("networkType", netType);
			info.put("ip", IP);
			info.put("longitude", longitude);
			info.put("latitude", latitude);
			info.put("provinceName", provinceName);
			info.put("cityName", cityName);
			info.put("address", address);
			info.put("phoneNumber", phoneNumber);
			info.put("operatingSystem", "Android");// 系统
			info.put("osVersion", OS_VER);// 操作系统版本
			info.put("appVersion", version);// APP版本
		} catch (JSONException e) {

		} finally {
			// Runs in finally, so the page is called even when a put failed, possibly with fewer
			// fields.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + fn + "('" + info + "')");
				}
			});
		}
	}

	/**
	 * 获取快捷转账信息
	 */
	@JavascriptInterface
	public void getFastTransferInfo(final String fn) {
		// Only WebViewActivity holds transfer info; in other screens the page gets no callback.
		if (activity instanceof WebViewActivity) {
			final TransferVo transferInfo = ((WebViewActivity) activity)
					.getTransferInfo();
			if (transferInfo == null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With no pending transfer, the function is called with no argument.
						webView.loadUrl("javascript:" + fn + "()");
					}
				});
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Gson gson = new Gson();
					String json = gson.toJson(transferInfo);
					// The info is cleared after it is sent, so a second call gets the no-argument
					// call.
					webView.loadUrl("javascript:" + fn + "('" + json + "')");
					((WebViewActivity) activity).setTransferInfo(null);
				}
			});
		}
	}

	/**
	 * 获取定位城市
	 */
	@JavascriptInterface
	public void getLocation(String json) {
		if (json != null && !json.trim().equals("")) {
			// Only the text before the first comma is used, as the function name: "cb,x" calls
			// cb('<city>').
			final String[] strings = json.split(",");
			if (strings != null) {
				final String cityName = SecurePrefs.getPrefString("city", "北京市");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The city defaults to a fixed city name when none is stored.
						webView.loadUrl("javascript:" + strings[0] + "('"
								+ cityName + "')");
					}
				});
			}
		}
	}

	/**
	 * 获取定位省份和城市
	 */
	@JavascriptInterface
	public void getProvince(String json) {
		if (json != null && !json.trim().equals("")) {
			final String[] strings = json.split(",");
			if (strings != null) {
				// Both values share the same fixed default, and the function receives them as two
				// string arguments.
				final String provinceName = SecurePrefs.getPrefString("province",
						"北京市");
				final String cityName = SecurePrefs.getPrefString("city", "北京市");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:" + strings[0] + "('"
								+ provinceName + "', '" + cityName + "')");
					}
				});
			}
		}
	}

	/**
	 * 开启登录页面 callback回调
	 */
	@JavascriptInterface
	public void gotoLogin(final String callback) {
		/** 退出登录 **/
		
		SessionManager.getInstance().updateLoginState(false);

		// Session state and all cookies are cleared on the bridge thread before any UI work, so
		// logout happens even when the UI step returns early.
		final CookieSyncManager manager = CookieSyncManager.createInstance(webView.getContext());
		final CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		instance.removeSessionCookie(); // 移除
		instance.removeAllCookie();
		manager.sync();
		SessionManager.getInstance().clear();
		
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(callback);
					String url = json.optString("url", "");
					boolean reload = json.optBoolean("reload", false);
					boolean isRegist = json.optBoolean("isRegist", false);
					// On the pinless payment page the method returns before any handler message,
					// so that page stays where it is.
					if(activity instanceof WebViewActivity) {
						final WebViewActivity cp = (WebViewActivity) activity;
						// 免密支付页面不做处理
						if (cp.getCurrentUrl().startsWith(
								PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html"))
								|| cp.getCurrentUrl().startsWith(
										PathConfig
												.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
							return;
						}
					}
					// isRegist takes priority: message 3 is sent and url and reload are ignored.
					if (isRegist) {
						handler.sendEmptyMessage(3);
						return;
					}
					// A url is stored as a DynamicMenuVo for the next screen; reload only applies
					// when no url is given.
					if (!StringUtils2.isEmpty(url)) {
						DynamicMenuVo dmVo = new DynamicMenuVo();
						dmVo.setMenuUrl(url);
						SessionManager.getInstance().setDynamicMenu(dmVo);
					} else if (reload) {
						SessionManager.getInstance().setNewVersionFound(true);
					}
				} catch (JSONException e) {
				}
				// Reached after malformed JSON too, so a bad argument still ends in message 999.
				handler.sendEmptyMessage(999);
			}
		});
	}

	/**
	 * 获取登录状态
	 */
	@JavascriptInterface
	public void loginStatus(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(
						"javascript:" + callback + "('" + SessionManager.getInstance().isSessionValid() + "')");
			}
		});

	}

	/**
	 * 发送获取登录session请求
	 */
	@JavascriptInterface
	public void getSession(String json) {

		Logger.debug("NATIVE_PLUGIN", "getSession登录session获取--->");
		try {
			JSONObject response = new JSONObject(json);
			// callback is required: without it getString throws and no request is made.
			final String callback = response.getString("callback");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A fresh key per request tags this call in HttpHelper.requestTagged.
					String key = CryptoUtil.generateKey();
					ServiceRequest request = new ServiceRequest(
							"loginService/getCurrentSession");
					ResponseCallback responseCallback = new ResponseCallback(key) {
						@Override
						public void onFailure(int requestCode, String error) {
							Logger.debug("NATIVE_PLUGIN", "登录session获取失败--->"+requestCode+":"+error);
							// Offline failures also hide the wait panel and show the network
							// prompt; the page is still called with an empty object.
							if (!netStatus()) {
								hideWaitPanel();
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (messageDialog == null) {
											messageDialog = new MessageDialog2(
													activity);
										}
										messageDialog.setTitleText("温馨提示");
										messageDialog.setMessageText("网络异常，请检查网络连接");
										messageDialog.setButtonText("确定");
										if (!activity.isFinishing()) {
											messageDialog.show();
										}
										messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
											@Override
											public void onConfirm() {
												messageDialog.dismiss();
											}
										});
									}
								});
							}
							// Runs for every failure, so the page always gets {} back.
							webView.loadUrl("javascript:" + callback + "({})");
						}

						@Override
						public void onSuccess(int requestCode, final String result,
								String callbackFunc) {
							Logger.log("NATIVE_PLUGIN", "登录session响应--->"+result);
							String jsonResult = "";
							try {
								
								JSONObject jsonResul = new JSONObject(result);

								// A missing or empty result is normalised to "{}" before being
								// parsed.
								jsonResult = jsonResul.optString("result", null);
								if (jsonResult == null
										|| jsonResult.equals("{}")) {
									jsonResult = "{}";
								}
								
								JSONObject res = new JSONObject(jsonResult);
								
								// A non-empty CUST_MESSAGE in the response updates the cached user
								// info, which getLoginInfo reports as the flag "1".
								if(!StringUtils2.isEmpty(res.optString("CUST_MESSAGE",""))){
									if (SessionManager.getInstance().getUserInfo() != null) {
										SessionManager.getInstance().getUserInfo().setCUST_MESSAGE(res.optString("CUST_MESSAGE",""));
									}
								}
								
								
							} catch (JSONException e1) {
							}
							// The result text is inserted as a JavaScript expression, so the page
							// receives an object.
							webView.loadUrl("javascript:" + callbackFunc + "("
									+ jsonResult + ")");
						}
					};
					// successFunc is the name onSuccess receives as callbackFunc.
					responseCallback.successFunc = callback;// 成功回调
					HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
							responseCallback, key);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * 关闭当前页面并刷新首页
	 */
	@JavascriptInterface
	public void gotoIndexLogin() {
		// Refresh flags are set before finish so the screen shown next can read them.
		SessionManager.getInstance().setNeedRefreshHome(true);
		SessionManager.getInstance().setRefreshTopInfo(true);
		activity.finish();
	}

	/**
	 * 返回首页
	 */
	@JavascriptInterface
	public void gotoHomePage() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Message 4 is the home request also sent by gotoHomePageLogin,
				// gotoHomePageLogout, gotoHomePageWithIndex and sessionTimeout.
				handler.sendEmptyMessage(4);
			}
		});

	}

	/**
	 * 数据存进数据库
	 */
	@JavascriptInterface
	public void setSessionStorage(String key, String value) {
		// Values are stored encrypted with encryptString, so getSessionStorage must decrypt them
		// with decryptString.
		String storageValue = encryptString(value);
		try {
			// 事务处理
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			// Delete then insert inside one transaction keeps at most one row per key.
			db.beginTransaction();
			// The table and column names must match the query in getSessionStorage.
			db.delete("TWebStorge", "STORGEKEY = ?", new String[] { key });
			ContentValues cv = new ContentValues();
			cv.put("STORGEKEY", key);
			cv.put("STORGEVALUE", storageValue);
			db.insert("TWebStorge", null, cv);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
		}

	}

	/**
	 * 获取数据库数据
	 */
	@JavascriptInterface
	public String getSessionStorage(String key) {
		String result = "";
		// Returned straight to JavaScript; "" when the key is absent or its value cannot be
		// decrypted.
		Cursor mCursor = DatabaseManager.getInstance().getDatabase()
				.rawQuery("select * from TWebStorge where STORGEKEY = ?",
						new String[] { key });
		if (mCursor == null) {
		} else {
			// Only the first matching row is read, and the cursor is closed either way.
			if (mCursor.moveToNext()) {
				result = decryptString(mCursor.getString(mCursor
						.getColumnIndex("STORGEVALUE")));
			}
			DatabaseManager.getInstance().closeCursor(mCursor);
		}
		return result;
	}

	/**
	 * 清除数据
	 */
	@JavascriptInterface
	public void removeSessionStorage() {
		// Clears every table through DatabaseManager, not only the web storage rows.
		DatabaseManager.clearAllTables();
	}

	/**
	 * 关闭当前页面
	 */
	@JavascriptInterface
	public void gotoIndex() {

		activity.finish();
	}

	/**
	 * 清除webview历史
	 */
	@JavascriptInterface
	public void clearHistory() {
		webView.clearHistory();
	}

	/**
	 * 退出登录并跳转登录
	 */
	@JavascriptInterface
	public void gotoLoginToHome() {
		/** 退出登录 **/
		
		SessionManager.getInstance().updateLoginState(false);

		// Same cleanup as gotoLogin, then always message 997, with no callback JSON.
		final CookieSyncManager manager = CookieSyncManager.createInstance(webView.getContext());
		final CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		instance.removeSessionCookie(); // 移除
		instance.removeAllCookie();
		manager.sync();
		SessionManager.getInstance().clear();
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(997);
			}
		});
	}

	/**
	 * 退出登录并跳转登录
	 */
	@JavascriptInterface
	public void gotoLoginHome(final String callback) {
		/** 退出登录 **/
		
		SessionManager.getInstance().updateLoginState(false);

		final CookieSyncManager manager = CookieSyncManager.createInstance(webView.getContext());
		final CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		instance.removeSessionCookie(); // 移除
		instance.removeAllCookie();
		manager.sync();
		SessionManager.getInstance().clear();
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(callback);
					String url = json.optString("url", "");
					boolean reload = json.optBoolean("reload", false);
					boolean isRegist = json.optBoolean("isRegist", false);
					if(activity instanceof WebViewActivity) {
						final WebViewActivity cp = (WebViewActivity) activity;
						// 免密支付页面不做处理
						if (cp.getCurrentUrl().startsWith(
								PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html"))
								|| cp.getCurrentUrl().startsWith(
										PathConfig
												.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
							return;
						}
					}
					if (isRegist) {
						handler.sendEmptyMessage(3);
						return;
					}
					if (!StringUtils2.isEmpty(url)) {
						DynamicMenuVo dmVo = new DynamicMenuVo();
						dmVo.setMenuUrl(url);
						SessionManager.getInstance().setDynamicMenu(dmVo);
					} else if (reload) {
						SessionManager.getInstance().setNewVersionFound(true);
					}
				} catch (JSONException e) {
				}
				// Same flow as gotoLogin, ending in message 998 instead of 999.
				handler.sendEmptyMessage(998);
			}
		});
	}

	/**
	 * 返回首页
	 * 
	 * @param outJsonParam
	 */
	@JavascriptInterface
	public void gotoHomePageLogin(final String outJsonParam) {
		try {
			JSONObject obj = new JSONObject(outJsonParam);
			// SERVICE_ROOT_VALIDATE is required; if it is missing the JSONException branch below
			// sends message 4.
			String ifSer = obj.getString("SERVICE_ROOT_VALIDATE");
			// "1" with cached user info loads the pinless validation page in this WebView and sets
			// the reload flag.
			if (!StringUtils2.isEmpty(ifSer) && ifSer.equals("1")
					&& SessionManager.getInstance().getUserInfo() != null) {
				// 跳转免密支付功能
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SessionManager.getInstance().setNeedReload(true);
						webView.loadUrl(PathConfig
								.externalPath("page/more/equipment_pinless/equipment_validate.html"));
					}
				});
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// In MainActivity the home fragment is shown directly; in WebViewActivity
					// message 4 is sent; any other screen does nothing.
					if (activity instanceof MainActivity) {
						((MainActivity) activity).showFragment(new HomeFragment(), false);
					} else if (activity instanceof WebViewActivity) {
						SessionManager.getInstance().setNeedReload(true);
						handler.sendEmptyMessage(4);
					}
				}
			});
		} catch (Exception e) {
			// Only JSON errors fall back to message 4; other exceptions are swallowed.
			if (e instanceof JSONException) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(4);
					}
				});
			}
		}
	}

	/**
	 * 退出登录，回到首页
	 */
	@JavascriptInterface
	public void gotoHomePageLogout() {

		SessionManager.getInstance().updateLoginState(false);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * 返回首页并指定首页下标
	 */
	@JavascriptInterface
	public void gotoHomePageWithIndex(String index) {
		// The index is saved in SessionManager before message 4, so home can open at that tab.
		SessionManager.getInstance().setHomeIndex(index);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * 打开第三方页面
	 */
	@JavascriptInterface
	public void gotoOther(String url) {
		Bundle extras = new Bundle();
		// The raw url goes under "URL"; gotoOtherPage also adds a flag.
		extras.putString("URL", url);
		Intent intent = new Intent(activity,
				WebViewForThirdPageActivity.class);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	/**
	 * 打开第三方页面
	 * 
	 * @param outJsonParam
	 *            包含URL和flag
	 */
	@JavascriptInterface
	public void gotoOtherPage(String outJsonParam) {
		Bundle extras = new Bundle();
		try {
			// URL and flag are both required; if either is missing only the stack trace is
			// printed.
			JSONObject obj = new JSONObject(outJsonParam);
			// 网址
			String url = obj.getString("URL");
			// 标志
			String flag = obj.getString("flag");
			extras.putString("URL", url);
			extras.putString("flag", flag);
			Intent intent = new Intent(activity,
					WebViewForThirdPageActivity.class);
			intent.putExtras(extras);
			activity.startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调到系统设置
	 */
	@JavascriptInterface
	public void gotoSysSetting() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the system Settings screen through its standard action string.
				Intent intent = new Intent("android.settings.SETTINGS");
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 打开大智慧，未安装时下载
	 */
	@JavascriptInterface
	public void gotoDaZhiHui() {

		// Starts an external app by explicit component name, passing a channel code and this app's
		// package name as extras.
		Intent intent = new Intent();  
		ComponentName componentName = new ComponentName("com.android.dazhihui",  
		        "com.android.dazhihui.dzh.dzh");  
		try{
			intent.setComponent(componentName);
			Bundle bundle = new Bundle();
			bundle.putString("channel", "5014");
			bundle.putString("bank_package_name", activity.getPackageName());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}catch (ActivityNotFoundException e) {
			// If that app is not installed, a fixed download address is opened in the browser
			// instead.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://d.wapgw.cn/down/bank/dzhpsbc.apk"));
			activity.startActivity(it);
		}
	}

	/**
	 * 页面加载完成后调用此方法，设置标题栏
	 */
	@JavascriptInterface
	public void initPageTitle(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(json);
					// title
					String title = obj.optString("title", "");
					// leftButton
					JSONObject leftButton = null;
					// rightButton
					JSONObject rightButton = null;
					String leftText = "";
					String leftJsFunc = null;
					String rightText = "";
					String rightJsFunc = null;
					boolean hasLeft = false;
					boolean hasRight = false;
					// 解析参数
					leftButton = obj.optJSONObject("leftButton");
					rightButton = obj.optJSONObject("rightButton");
					// Without a listener the JSON is not read at all.
					if (topBarListener != null) {
						// A button's presence is tested with has; a button key holding a
						// non-object leaves leftButton null, and the NullPointerException that
						// follows is not caught.
						if (obj.has("leftButton")) {
							hasLeft = true;
							leftText = leftButton.optString("text");
							leftJsFunc = leftButton.optString("handler");
							leftJsFunc = handleJsFunc(leftJsFunc);
						}
						if (obj.has("rightButton")) {
							hasRight = true;
							rightText = rightButton.optString("text");
							rightJsFunc = rightButton.optString("handler");
							rightJsFunc = handleJsFunc(rightJsFunc);
						}
						// 调用顶部
						topBarListener.onFullResult(title, hasLeft, leftText,
								leftJsFunc, hasRight, rightText, rightJsFunc);
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 显示弹窗选择菜单
	 */
	@JavascriptInterface
	public void showPopupWindow(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String name = "";
					String func = "";
					List<WebOperatorVo> list = new ArrayList<WebOperatorVo>();
					// The argument must be a JSON array of objects with name and func; any parse
					// error shows no popup.
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						name = jsonObj.getString("name");
						func = jsonObj.getString("func");
						// Each handler goes through handleJsFunc here, so onSelect can run it as
						// is.
						list.add(new WebOperatorVo(name, handleJsFunc(func)));
					}
					OperatorPopup<WebOperatorVo> dialog = new OperatorPopup<WebOperatorVo>(
							activity, list,
							new OperatorPopup.OnOperatorListener<WebOperatorVo>() {
								@Override
								public void onSelect(WebOperatorVo webOperator) {
									// Cancelling the popup calls nothing in the page.
									webView.loadUrl("javascript:"
											+ webOperator.getFunc());
								}

								@Override
								public void onCancel() {

								}
							});
					dialog.showPopup();
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 跳转扫一扫功能
	 */
	@JavascriptInterface
	public void showScanQrCode(String fn) {
		// Same extras as showAddressBook, passed to CaptureActivity.
		Intent intent = new Intent(activity, CaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("hashcode", webView.hashCode());
		bundle.putString("callback", fn);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 显示分享弹窗
	 */
	@JavascriptInterface
	public void showShareJs(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String qrcode = obj.optString("title", "");// 标题
			String msg = obj.optString("msg", "");// 消息
			String url = obj.optString("url", "");// 网站
			String imgUrl = obj.optString("imgUrl", "");// 图片地址
			String shareType = obj.optString("shareType", "");// 分享类型
			String param = obj.optString("data", "");//

			String callback = obj.optString("callback", "");// 返回调用
			// Share fields are forwarded as message 1, and the handler does the sharing.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("URL", url);
			bundle.putString("TITLE", qrcode);
			bundle.putString("MSG", msg);
			bundle.putString("IMG_URL", imgUrl);
			bundle.putString("SHARE_TYPE", shareType);
			bundle.putString("DATA", param);
			bundle.putString("callback", callback);
			message.setData(bundle);
			// Missing fields become "", so the handler always gets every key.
			message.what = 1;
			handler.sendMessage(message);

		} catch (Exception ex) {

		}
	}
	
	// 线下分享图片模板
	@JavascriptInterface
	public void showShareJsPic(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Crop positions default to 0 and 100 and the text to a fixed label; this picture
			// variant is sent as message 7.
			double beginPoxY = obj.optDouble("beginPoxY", 0);
			double endPoxY = obj.optDouble("endPoxY", 100);
			String displayText = obj.optString("title", "示例机构");
			String callback = obj.optString("callback", "");// 返回调用
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putDouble("start", beginPoxY);
			bundle.putDouble("end", endPoxY);
			bundle.putString("content", displayText);
			bundle.putString("callback", callback);
			message.setData(bundle);
			message.what = 7;
			handler.sendMessage(message);

		} catch (Exception ex) {

		}
	}
	//线下二维码切图服务
	@JavascriptInterface
	public void showShareJsQrCode(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Same bundle as showShareJsPic but sent as message 8.
			double beginPoxY = obj.optDouble("beginPoxY", 0);
			double endPoxY = obj.optDouble("endPoxY", 100);
			String displayText = obj.optString("title", "示例机构");
			String callback = obj.optString("callback", "");// 返回调用
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putDouble("start", beginPoxY);
			bundle.putDouble("end", endPoxY);
			bundle.putString("content", displayText);
			bundle.putString("callback", callback);
			message.setData(bundle);
			message.what = 8;
			handler.sendMessage(message);

		} catch (Exception ex) {

		}
	}
	

	/**
	 * 显示引导页
	 */
	@JavascriptInterface
	public void showGuideDialog(final String json) {
		try {
			JSONObject obj = new JSONObject(json);

			final String page = obj.optString("page");// 图片目录
			String isAlwaysShow = obj.optString("isAlwaysShow");// 总是显示为true
			// "true" shows the guide every time; otherwise it shows once per page name, and the
			// COMMON_GUIDE_ flag is saved after the first show.
			if (isAlwaysShow.equals("true")) {
				guideDialog = ImageGuideDialog.create(activity,
						page);
				guideDialog.show();
			} else {
				// 未显示过时显示，并保存标志
				if (!SecurePrefs.getBoolean("COMMON_GUIDE_" + page, false)) {
					guideDialog = ImageGuideDialog.create(activity,
							page);
					guideDialog.show();
					SecurePrefs.putBoolean("COMMON_GUIDE_" + page, true);
				}
			}

		} catch (JSONException e) {
		}
	}

	/**
	 * 会话超时处理
	 */
	@JavascriptInterface
	public void sessionTimeout(String title) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 会话超时，请重新登录
				ToastUtils.showShort(activity, "会话超时，请重新登录");
				// The session is dropped and MainActivity.logout runs before the home request.
				SessionManager.getInstance().updateLoginState(false);
				SessionManager.getInstance().clear();
				MainActivity.logout();
				// Calls gotoHomePage, which posts its own runnable, so message 4 follows this one.
				gotoHomePage();
			}
		});
	}

	/**
	 * 设置账号显示标志
	 */
	@JavascriptInterface
	public void setAcctNoShow(boolean flag) {
		// Only true is passed on; false leaves the current setting as it is.
		if (flag) {

			SessionManager.getInstance().setAcctNoShow(flag);
		}
	}

	/**
	 * 设置默认账号
	 */
	@JavascriptInterface
	public void setDefaultAccount(String accNoStr) {
		// The account is saved as the last one and as the current one, and flags make the top bar
		// and account list refresh.
		SessionManager.getInstance().setLastAccount(accNoStr);
		// 更新用户信息
		SessionManager.getInstance().setAccountNo(accNoStr);
		// 更新顶部信息显示
		SessionManager.getInstance().setRefreshTopInfo(true);
		// 账户列表刷新
		SessionManager.getInstance().setRefreshAccountList(true);

	}

	/**
	 * 保存用户消息
	 */
	@JavascriptInterface
	public void setDefaultMessage(String msg) {

		// Saved under a key shared by all users, not suffixed with a mobile number.
		SecurePrefs.putEncryptedString("USERMSG", msg);
		
		// 更新顶部信息显示
		SessionManager.getInstance().setRefreshTopInfo(true);

	}

	/**
	 * 一键清空输入框的内容
	 */
	@JavascriptInterface
	public void clearKeyInput() {

		// Needs setClearKeyListener to have been called first; the static listener is called on
		// the bridge thread.
		clearKeyListener.onClearKey();
	}

	/**
	 * 获取皮肤版本号
	 */
	@JavascriptInterface
	public void getSkinVersion(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports the channel info from SessionManager as the skin version.
				String value = SessionManager.getInstance()
						.getChannelInfo(activity);
				webView.loadUrl("javascript:" + callback + "('" + value + "')");
			}
		});
	}

	/**
	 * 设置皮肤版本号
	 */
	@JavascriptInterface
	public void setSkinVersion(String skinVersion) {
		SessionManager.getInstance().setSkinType(activity, skinVersion);
	}

	/**
	 * 防止截屏
	 */
	@JavascriptInterface
	public void preventScreenShot(String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// FLAG_SECURE blocks screenshots and screen capture of this window until it is
				// cleared.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		});
	}

	/**
	 * 扫银行卡功能
	 */
	@JavascriptInterface
	public void scanBankCard(final String callback) {
		// Below Ice Cream Sandwich nothing happens and no callback is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 判断相机权限
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					&& !DeviceInfo.isCameraAvailable()) {
				showMessage("请您先开启相机权限");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
				((YTBaseActivity) activity).startPermissionRequestWithReason(
						AppConfig.PERMISSION_BANK_CARD, callback,
						new String[] { Manifest.permission.CAMERA });
			} else {
				SessionManager.getInstance().setScanCallback(callback);
				// The callback is kept in SessionManager and the result returns under request code
				// 369.
				Intent intent = new Intent(activity, BankCardCameraActivity.class);
				activity.startActivityForResult(intent,
						369);
			}
		}
	}

	/**
	 * 扫描身份证功能
	 */
	@JavascriptInterface
	public void scanIDCard(String callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 判断相机权限
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					&& !DeviceInfo.isCameraAvailable()) {
				showMessage("请您先开启相机权限");
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !((YTBaseActivity)activity).hasPermissions(new String[] { Manifest.permission.CAMERA })) {
				((YTBaseActivity) activity).startPermissionRequestWithReason(
						AppConfig.PERMISSION_ID_CARD, callback,
						new String[] { Manifest.permission.CAMERA });
			} else {
				// Defaults to the front side; shouldFront "2" selects the back, and any other
				// value keeps the front.
				boolean isIdCardFront = true;
				SessionManager.getInstance().setScanCallback(callback);

				try {
					JSONObject obj = new JSONObject(callback);
					String shouldFront = obj.optString("shouldFront");
					if (!StringUtils2.isEmpty(shouldFront)) {
						// The whole callback string, JSON included, is stored as the scan callback
						// before it is parsed.
						isIdCardFront = shouldFront.equals("1") ? true
								: (shouldFront.equals("2") ? false : true);

					}
					// 启动扫描界面
					Intent intent = new Intent(activity, IDCardCameraActivity.class);
					intent.putExtra("is_id_card_front", isIdCardFront);
					// Results return under request code 370.
					activity.startActivityForResult(intent,
							370);
				} catch (JSONException e) {
					// 解析出错，扫描失败
					SessionManager.getInstance().setScanCallback("");
				}
			}
		}
	}

	/**
	 * 返回名片信息并关闭页面
	 */
	@JavascriptInterface
	public void createBusinessCard(String message) {
		// Empty text is ignored; otherwise the text is returned with result code 200 and the
		// screen closes.
		if (!StringUtils2.isEmpty(message)) {
			Intent intent = new Intent();
			intent.putExtra("message", message);
			activity.setResult(200, intent);
			activity.finish();
		}
	}


	/**
	 * 解密数据
	 */
	@JavascriptInterface
	public String decryptData(String secret, String content) {
		// Returns the plaintext to JavaScript as the call's return value.
		return CryptoUtil.decrypt(MyApplication.getContext(), secret, content);
	}

	/**
	 * 加密数据，返回密文和密钥
	 */
	@JavascriptInterface
	public String encryptData(String content) {
		// A new key per call; the page receives {"text": ciphertext, "key": key} and must keep the
		// key to decrypt.
		String key = CryptoUtil.generateKey();
		String encryptData = CryptoUtil.encrypt(MyApplication.getContext(), content, key);
		JSONObject obj = new JSONObject();
		try {
			obj.put("text",encryptData);
			obj.put("key",key);
		} catch (JSONException e) {
		}
		return obj.toString();
	}

	/**
	 * 加密密码
	 */
	@JavascriptInterface
	public String encryptPasswordDer(String content) {
		String encryptData = CryptoUtil.encryptPassword(MyApplication.getContext(), content);
		return encryptData;
	}

	

	/**
	 * 加密交易数据，结果回调js
	 */
	@JavascriptInterface
	public void encryptTransData(String jsonString) {
		try {
			JSONObject obj = new JSONObject(jsonString);
			final String oldReq = obj.optString("oldReq");
			final String callback = obj.optString("callback");

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A fresh key is generated and used but not sent back, and only the ciphertext
					// reaches the page function.
					String encryptData = CryptoUtil.encrypt(activity.getApplication(), oldReq, CryptoUtil.generateKey());
					webView.loadUrl("javascript:" + callback + "('" + encryptData + "')");

				}
			});

		} catch (JSONException e) {
		}
	}

	/**
	 * 自定义密钥加密
	 */
	@JavascriptInterface
	public String encryptDataWithSM(String content) {
		// Same shape as encryptData, using the SM routine in CryptoUtil.
		String key = CryptoUtil.generateKey();
		String encryptData = CryptoUtil.encryptWithSM(MyApplication.getContext(), content, key);
		JSONObject obj = new JSONObject();
		try {
			obj.put("text", encryptData);
			obj.put("key", key);
		} catch (JSONException e) {
		}
		return obj.toString();
	}

	/**
	 * 自定义密钥解密
	 */
	@JavascriptInterface
	public String decryptDataWithSM(String content, String secKey) {
		return CryptoUtil.decryptWithSM(MyApplication.getContext(), content, secKey);
	}

	/**
	 * Collects device and network details into one JSON and sends it to the page as a quoted
	 * string; it is posted from finally, so fields added before a failing put are still sent.
	 */
	@JavascriptInterface
	public void getOnLineFaCard(final String callback) {
		String type = "android";

		final JSONObject json = new JSONObject();
		try {
			String deviceId = DeviceInfo.getTerminalId(activity);
			String mac = DeviceInfo.getMacAddress(activity);
			String wifiName = DeviceInfo.getWifiName(activity);
			String wifiMac = DeviceInfo.getWifiMac(activity);
			String resolution = DeviceInfo.getResolution(activity);
			String osVersion = DeviceInfo.getOsVersion();
			String androidId = DeviceInfo.getAndroidId(activity);
			String androidUUID = DeviceInfo.getAndroidUuid(activity);
			String cIp = DeviceInfo.getIpAddress();
			String virtualEquipment = DeviceInfo.getVirtualEquipment();
			String httpAgent = DeviceInfo.getHttpProxy(activity);
			String vpnAgent = DeviceInfo.getVpnProxy();
			json.put("type", type);
			json.put("deviceId", deviceId);
			json.put("mAC",mac);
			json.put("wifiName",wifiName);
			json.put("wifiMac",wifiMac);
			json.put("resolution",resolution);
			json.put("osVersion",osVersion);
			json.put("androidId",androidId);
			json.put("androidUUID",androidUUID);
			json.put("cIp",cIp);
			json.put("virtualEquipment",virtualEquipment);
			json.put("httpAgent",httpAgent);
			json.put("vpnAgent",vpnAgent);

		} catch (JSONException e) {

		} finally {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + callback + "('" + json + "')");
				}
			});
		}
	}

	/**
	 * 切换用户
	 */
	@JavascriptInterface
	public void DeleteBindUser(boolean isDelete) {
		// false does nothing; true marks the user unbound, drops the mobile number from the active
		// list and marks the user logged out.
		if (isDelete) {
			SessionManager.getInstance().getUserInfo().setBIND_STATUS("0");
			SessionManager.getInstance().removeActiveName(activity, SessionManager.getInstance().getUserInfo().getMOBILENO());
			SessionManager.getInstance().setBound(false);
			SessionManager.getInstance().setNeedRefreshHome(true);
			SessionManager.getInstance().updateLoginState(false);
		}
	}

	/**
	 * 点击绑定开关绑定
	 */
	@JavascriptInterface
	public void activeUser(boolean active) {
		// The mobile number is added to the active list only when non-empty; the bound flag and
		// message 2 apply either way.
		if (active) {
			SessionManager.getInstance().setBound(true);
			SessionManager.getInstance().setNeedReload(true);
			if (!StringUtils2.isEmpty(SessionManager.getInstance()
					.getUserInfo().getMOBILENO())) {
				SessionManager.getInstance().addActiveName(activity, SessionManager.getInstance().getUserInfo().getMOBILENO());
				SessionManager.getInstance().getUserInfo().setBIND_STATUS("1");
			}
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 获取是否显示过定位
	 */
	@JavascriptInterface
	public void getHasShowLocation(final String callback) {
		// The flag is per mobile number, so each user sees the location prompt once.
		final String phone = SessionManager.getInstance().getMobileNo(activity);
		final String key = "HAS_SHOW_LOCATION_FLAG" + phone;

		final String shwoFlag = SecurePrefs.getPrefString(key, "false");
		// The flag is read before it is set: the first call reports 'false' and marks it, and
		// later calls report 'true'.
		if (shwoFlag.equals("false")) {
			SecurePrefs.putEncryptedString(key, "true");
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + callback + "('" + shwoFlag + "')");
			}
		});
	}


	/**
	 * 动态创建二维码
	 */
	@JavascriptInterface
	public void createErCode(String msgStr) {
		// Input is "cardId,title"; empty text or fewer than two parts shows nothing.
		if(msgStr == null || msgStr.trim().equals("")) {
			return;
		}
		
		String[] params = msgStr.split(",");
		if(params == null || params.length < 2) {
			return;
		}
		
		String cardId = params[0];
		String title = params[1];

		// With "123,Card" the barcode text becomes MOBILE, separator, 1, separator, 123 and the
		// title is "Card".
		String sourceString = cardIdTemplate.replace("type", "1").replace("cardId",cardId);

		ShowBarcodeActivity.start(activity,sourceString,title);

	}

	/**
	 * 保存二维码
	 */
	@JavascriptInterface
	public void saveQrCode(String msgStr) {
		try {
		
		// The image text is stored per phone number under QR_CODE_BG plus the phone; getQrCode
		// reads the same key.
		JSONObject obj = new JSONObject(msgStr);
		final String phone = obj.optString("PHONE");// 手机号
		final String imageCode = obj.optString("IMAGECODE");// 二维码图片


		// 保存数据
		SecurePrefs.putEncryptedString(
				"QR_CODE_BG" + phone, imageCode);
		
		
		} catch (JSONException e) {
		}
		
	}

	/**
	 * 获取二维码
	 */
	@JavascriptInterface
	public void getQrCode(String msgStr) {
		try {
			
			JSONObject obj = new JSONObject(msgStr);
			final String phone = obj.optString("PHONE");// 手机号
			final String callback = obj.optString("CALLBACK");// 回调
			
			// A missing image yields IMAGECODE "", and the page still gets a callback.
			String imageCode = SecurePrefs.getPrefString(
					"QR_CODE_BG" + phone, "");
			
			JSONObject outDate = new JSONObject();
			outDate.put("IMAGECODE", imageCode);
			final String returnJson = outDate.toString();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + callback + "('" + returnJson + "')");
				}
			});
			
		} catch (JSONException e) {
		}
	}

	/**
	 * Sends one page request over HTTP and routes the reply to the page's success or failure
	 * function.
	 */
	private void sendPostRequest(String json,String callback) {
		
		
		Logger.log("SESSION_ID", "POST");
		
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			return;
		}
			String url = obj.optString("url"); // 请求的URL
			final String requestParam = obj.optString("params"); // 请求的参数
			String success = obj.optString("success");// 成功回调
			String failure = obj.optString("failure");// 失败回调

			// A url starting with the original host is pointed at the current server host, keeping
			// the path.
			if (url.startsWith(PathConfig.getOriginalHost())) {
				url = url.replaceFirst(PathConfig.getOriginalHost(),
						PathConfig.getServerHost());
			}
			
			// A request whose params name the phone-login service switches the success path to
			// native login.
			if (requestParam.contains("qrCodeMobileLoginService/getPhoneMobileLogin")) {
				isPhoneLogin = true;
			} else {
				isPhoneLogin = false;
			}

			// 其中key是自定义的用于区别http访问的唯一关键词
			final String key = CryptoUtil.generateKey();
			// ResponseCallback receives the name set in successFunc or failureFunc as
			// callbackFunc.
			ResponseCallback responseCallback = new ResponseCallback(key) {
				@Override
				public void onFailure(int requestCode, String callbackFunc) {
					// On failure, the wait panel is torn down first, then the page hears about it
					// only when the network is still up.
					try {
						// 隐藏等待提示框
						if (waitPanel != null) {
							if (waitTimer != null) {
								waitTimer.cancel();
								waitTimer = null;
							}
							waitPanel.dismiss();
							waitPanel = null;
							LoadingDialog.loadingView.clearAnimation();
						}
						if (!netStatus()) {
							hideWaitPanel();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (messageDialog == null) {
										messageDialog = new MessageDialog2(
												activity);
									}
									messageDialog.setTitleText("温馨提示");
									messageDialog.setMessageText("网络异常，请检查网络连接");
									messageDialog.setButtonText("确定");
									if (!activity.isFinishing()) {
										messageDialog.show();
									}
									messageDialog
											.setConfirmListener(new MessageDialog2.ConfirmListener() {
												@Override
												public void onConfirm() {
													messageDialog.dismiss();
												}
											});
								}
							});

						} else {
							// The page's failure function receives the numeric request code.
							webView.loadUrl("javascript:" + callbackFunc + "("
									+ requestCode + ")");
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void onSuccess(int requestCode, String response, String callbackFunc) {
					Logger.log("NATIVE_PLUGIN", "收到post响应内容-->"+response);
					try {
						// Phone login reads result.phone and calls executeLogin, and the page's
						// success function is not called; any parse error is swallowed.
						if (isPhoneLogin) {
							JSONObject jsonStr = new JSONObject(response);
							JSONObject jsonData = jsonStr.getJSONObject("result");
							String phone = jsonData.getString("phone");
							((WebViewActivity) activity).executeLogin(phone);
						} else {
							// The response text is inserted as a JavaScript expression, then the
							// request code, so the page gets an object and a number.
							webView.loadUrl("javascript:" + callbackFunc + "("+ response + "," + requestCode + ")");
							Logger.log("NATIVE_PLUGIN", "回调JS-->");
						}
					} catch (Exception e) {
					}

				}
			};
			// An empty success or failure name still produces a "javascript:" call with nothing in
			// front of the arguments.
			responseCallback.successFunc = success;// 成功回调
			responseCallback.failureFunc = failure;// 失败回调
			Logger.log("NATIVE_PLUGIN", "postAjax请求-->" + json);
			HttpHelper.postParams(url, requestParam, responseCallback, key);
		
	}

	/**
	 * Implemented by the native screen to clear input fields when the page calls clearKeyInput.
	 */
	public interface ClearKeyListener {
		public void onClearKey();
	}

	public static void setClearKeyListener(ClearKeyListener listener) {
		clearKeyListener = listener;
	}

	/**
	 * Base64-decodes, then decrypts with NativeCrypto; empty input or any failure yields "".
	 */
	static public String decryptString(String encodeString) {
		NativeCrypto crypto = NativeCrypto.getInstance();
		String decodeString = "";
		if (!StringUtils2.isEmpty(encodeString)) {
			try {
				decodeString = new String(crypto.decrypt(Base64Codec
						.decode(encodeString)));
			} catch (Exception e) {
			}
		}
		return decodeString;
	}

	/**
	 * Reverse of decryptString: encrypts the text's bytes with NativeCrypto, then Base64-encodes
	 * the result.
	 */
	static public String encryptString(String decodeString) {
		NativeCrypto crypto = NativeCrypto.getInstance();

		String encodeString = Base64Codec.encode(crypto.encrypt(decodeString
				.getBytes()));

		return encodeString;
	}


	/**
	 * 设置手势开启
	 */
	@JavascriptInterface
	public void setGestureOn(String callback) {

		// Same 1500 ms debounce as the fingerprint calls, sharing PATTERN_LAST_CLICK with
		// changeGesture.
		long qqjEndTime = System.currentTimeMillis();
		if (clickTimes != null && clickTimes.get("PATTERN_LAST_CLICK") != null) {
			long beishu = qqjEndTime - clickTimes.get("PATTERN_LAST_CLICK");
			clickTimes.put("PATTERN_LAST_CLICK", qqjEndTime);
			clickTimes.put("PATTERN_DUR_TIME", beishu);
			if (beishu < 1500) {
				return;
			}
		}

		try {
			JSONObject obj = new JSONObject(callback);
			final String fn = obj.optString("callback");

			Intent intent = new Intent(activity,
					LockAuthActivity.class);
			// LockAuthActivity gets type "1" here and type "2" from changeGesture, plus the page
			// callback name.
			intent.putExtra("type", "1");
			intent.putExtra("callback", fn);
			activity.startActivity(intent);

		} catch (JSONException e) {
		}


	}

	/**
	 * 修改手势
	 */
	@JavascriptInterface
	public void changeGesture(String callback) {

		long qqjEndTime = System.currentTimeMillis();
		if (clickTimes != null && clickTimes.get("PATTERN_LAST_CLICK") != null) {
			long beishu = qqjEndTime - clickTimes.get("PATTERN_LAST_CLICK");
			clickTimes.put("PATTERN_LAST_CLICK", qqjEndTime);
			clickTimes.put("PATTERN_DUR_TIME", beishu);
			if (beishu < 1500) {
				return;
			}
		}
		
		try {
			JSONObject obj = new JSONObject(callback);
			final String fn = obj.optString("callback");

			Intent intent = new Intent(activity,
					LockAuthActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("callback", fn);
			activity.startActivity(intent);

		} catch (JSONException e) {
		}


	}


	/**
	 * 获取手势开启状态
	 */
	@JavascriptInterface
	public void getGestureStatus(final String outValue) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// true only for a valid session with a mobile number whose stored pattern flag is
				// exactly "ACTIVE".
				boolean status = false;
				if (SessionManager.getInstance().isSessionValid()
						&& SessionManager.getInstance().getUserInfo() != null) {
					if(!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getMOBILENO())) {
					
						String nh_tGestureAward = SecurePrefs.getPrefString(
								SessionManager.getInstance().getUserInfo().getMOBILENO()
										+ AppConfig.PATTERN_STATUS_KEY, "");
						if (nh_tGestureAward.equals("ACTIVE")) {
							status = true;
		
						}
					}
				}
				try {
					// The callback name comes from the JSON key "callback"; invalid JSON means no
					// call, and the page gets 'true' or 'false' as text.
					JSONObject obj = new JSONObject(outValue);
					final String fn = obj.optString("callback");

					webView.loadUrl("javascript:" + fn + "('" + status + "')");
				} catch (JSONException e) {
				}
			}
		});
	}


}
