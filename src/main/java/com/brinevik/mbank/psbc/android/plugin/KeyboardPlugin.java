/*
 * Bridges a WebView page to a native secure keyboard: the page calls a show method with a JSON
 * string holding len, id, callback and sometimes text. The plugin then closes any open keyboard,
 * stores those values in fields and opens a new SafeKeyboardDialog on the UI thread. Plain-input
 * keyboards pass the typed text to the named JS callback after each key. Password keyboards pass
 * only a dot mask per key, then an encrypted value plus mask when they close. Because elementId,
 * callbackName and maxLength are shared fields, only the most recently opened keyboard is served.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.js.JsBridge;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.CloseAction;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.KeyboardType;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.OnKeyboardVisibilityListener;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.OnKeyInputListener;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForThirdPageActivity;
import com.brinevik.mbank.util.security.RsaEncryptor;
import com.brinevik.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardPlugin extends JsBridge {

	/**
	 * Used for UI-thread posting, the focused window token each keyboard is built with, and the
	 * cast that reads the page flag.
	 */
	private Activity activity; // 插件所在Activity

	/**
	 * Receives every javascript: URL this plugin builds, both the Fw.Keyboard notifications and
	 * the page callbacks.
	 */
	private WebView webView; // 插件所在Activity中的WebView

	/**
	 * Holds only the most recent dialog; each show method cancels it before replacing it, so at
	 * most one keyboard is open from this plugin.
	 */
	SafeKeyboardDialog keyboard; // 软键盘

	String elementId; // 当前Input元素的ID

	/**
	 * Read by dotMaskListener and textInputListener on every key and by passwordVisibilityListener
	 * on close; it is only invoked if isCallableName accepts it.
	 */
	String callbackName; // 获取到密码的回调方法

	/**
	 * Cleared on password keyboard close, except when the early return for an empty id and
	 * callback skips the clearing.
	 */
	String pendingText; // 文本缓存，密码键盘关闭后清空

	/**
	 * Optional int len from the show JSON; optInt gives 0 when it is absent, and textInputListener
	 * treats 0 as no limit for its duplicate check.
	 */
	private int maxLength = 0; // 控制长度，控制密码键盘最大输入长度

	private boolean thirdPageFlag = false; // 标识第三方页面标记

	/**
	 * 构造方法
	 *
	 * @param activity 插件所在的Activity
	 * @param webView  插件所在的Activity中的WebView
	 */
	public KeyboardPlugin(Activity activity, WebView webView) {
		// Both references are kept for the plugin's lifetime and used from UI-thread callbacks.
		this.activity = activity;
		this.webView = webView;


		// 设置清除键回调，清空上次键盘输入值
		NativePlugin.setClearKeyListener(new NativePlugin.ClearKeyListener() {

			@Override
			public void onClearKey() {
				// The clear key only empties a keyboard that is currently on screen; a closed or
				// never-created one is left alone.
				if (keyboard != null && keyboard.isShowing()) {
					keyboard.clear();
				}
			}

		});		
		
	}

	/**
	 * 功能 密码加密 参数 password 加密密码文本 返回 去掉空格的加密字符串，失败时为空
	 */
	public String encryptPasswordDer(String password) {
		// Stays empty for empty input and when encryption throws, so callers get "" for both blank
		// input and failure.
		String result = "";
		if (!StringUtils2.isEmpty(password)) {
			try {
				// Encrypts with the certificate asset "UserCert.der" through RsaEncryptor and
				// strips every space from the output.
				result = RsaEncryptor.getInstance(MyApplication.getAppInstance(), "UserCert.der").encrypt(password).replaceAll(" ","");
			} catch (Exception e) {
				return result;
			}
		}
		return result;
	}

	/**
	 * 判断回调方法名是否为以点分隔的标识符
	 */
	private static boolean isCallableName(String name) {
		// Guards every string-built callback: only a dot-separated chain of Java identifiers is
		// accepted, so callbackName cannot carry parentheses, quotes or other script.
		if (StringUtils2.isEmpty(name)) {
			return false;
		}
		// The -1 limit keeps empty trailing parts, so "Fw.cb" passes while "Fw.", ".cb" and
		// "Fw..cb" each yield an empty part and fail.
		for (String part : name.split("\\.", -1)) {
			// Each part's first char must be able to start an identifier, and ignorable control
			// characters are rejected throughout; "a.1b" fails here on the digit.
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)) || Character.isIdentifierIgnorable(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				char c = part.charAt(i);
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 生成JS字符串字面量
	 */
	private static String jsString(String value) {
		return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
	}

	@JavascriptInterface
	public void hindPhoneKeyBoard() {
		// 隐藏输入键盘
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the system input method for the focused window, which lets the page close an
		// Android soft keyboard before or apart from the secure one.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
	}

	/**
	 * 身份证键盘JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showIDCKeyboard(final String json) {
		// JavascriptInterface methods run on a WebView background thread, so dialog work is posted
		// to the UI thread. A malformed JSON string ends in the empty catch with no keyboard
		// shown, but any previous keyboard has already been cancelled.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					JSONObject jsonObject = new JSONObject(json);
					String text = jsonObject.optString("text");

					int len = jsonObject.optInt("len"); // 最大输入长度
					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}

					// Built against the focused window's token, so the page must hold focus when
					// this runs.
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.IDCARD, false, len, null, activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					if (!StringUtils2.isEmpty(text)) {
						// Prefills the keyboard with the page's current value and puts the cursor
						// at its end, e.g. "1101" puts it at position 4.
						keyboard.setInputText(text, text.length());
					}
					// The ID card keyboard uses the plain-text listeners: every key sends the full
					// text to callbackName, and no encryption happens.
					keyboard.setVisibilityListener(idcVisibilityListener);
					keyboard.setInputListener(textInputListener);
					keyboard.showKeyboard();
				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * Shared by ID card, money, number and letter keyboards; onHidden is sent only after an onShow
	 * set this, so a hide without a show produces no JS call.
	 */
	boolean idcKeyboardShown = false;

	private OnKeyboardVisibilityListener idcVisibilityListener = new OnKeyboardVisibilityListener() {

		@Override
		public void onHideKeyboard(SafeKeyboardDialog dialog, CloseAction action) {
			if (idcKeyboardShown) {
				// The element id is passed as a quoted literal so the page knows which input lost
				// its keyboard.
				String js = "javascript:Fw.Keyboard.onHidden(" + jsString(elementId) + ")";


				webView.loadUrl(js);

			}
			idcKeyboardShown = false;
		}

		@Override
		public void onShowKeyboard(SafeKeyboardDialog dialog) {
			webView.loadUrl("javascript:Fw.Keyboard.onShow()");
			idcKeyboardShown = true;
		}

	};

	/**
	 * ABC JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showLPwdKeyboard(final String json) {
		// Same setup as the other show methods but with password handling: no prefilled text, key
		// presses report only a mask, and the encrypted value is sent once on close.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					JSONObject jsonObject = new JSONObject(json);

					int len;

					len = jsonObject.optInt("len"); // 最大输入长度

					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID

					callbackName = jsonObject.optString("callback"); // 回调方法名
				
				   //记录当前界面是否为第三方界面
					  if(activity instanceof WebViewForThirdPageActivity){
					  WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
					  thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					 }else{
					  WebViewActivity webViewActivity = (WebViewActivity) activity;
					  thirdPageFlag = webViewActivity.isKeyboardShown();
					  }
					 

					// Password keyboards are the ones built with true here and paired with
					// dotMaskListener and passwordVisibilityListener.
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.ABC_NUMBER, true, len, null, activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);

					keyboard.setInputListener(dotMaskListener);
					keyboard.setVisibilityListener(passwordVisibilityListener);

					// 显示键盘
					keyboard.showKeyboard();

				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * Gates onHidden for password keyboards the same way idcKeyboardShown does for text keyboards.
	 */
	boolean passwordKeyboardShown = false;

	private OnKeyboardVisibilityListener passwordVisibilityListener = new OnKeyboardVisibilityListener() {

		@Override
		public void onHideKeyboard(SafeKeyboardDialog dialog, CloseAction action) {
			// 当前界面没设置键盘显示与隐藏回调
			if (StringUtils2.isEmpty(elementId) && StringUtils2.isEmpty(callbackName)) {
				// With no id and no callback, nothing is sent and the shown flag and stored fields
				// are left as they are.
				return;
			}

			if (passwordKeyboardShown) {
				String js = "javascript:Fw.Keyboard.onHidden(" + jsString(elementId) + ")";

				webView.loadUrl(js);
			}
			passwordKeyboardShown = false;

			// 密码和掩码，如果加密失败或掩码生成失败，则不进入JS密码回调
			String passwordString = "", maskString = "";

			// 关闭状态下才下发密文和掩码
			
			String realText = dialog.getRealText();

			// 生成密文
			if (!StringUtils2.isEmpty(realText)) {
				// Encryption goes through CryptoUtil, not encryptPasswordDer.
				passwordString = CryptoUtil.encryptPassword(MyApplication.getAppInstance(), realText);

				// 生成掩码
				for (int j = 0; j < realText.length(); j++) {
					// One dot per character: "123456" gives "●●●●●●".
					maskString += "●";
				}
			}

			// 如果加密失败或掩码生成失败，则不进入JS密码回调
			if (!StringUtils2.isEmpty(maskString) && !StringUtils2.isEmpty(passwordString) && isCallableName(callbackName)) {
				String js = "javascript:" + callbackName + "(" + jsString(passwordString) + "," + jsString(maskString) + ")";

				webView.loadUrl(js);
			}
			// 清空刚刚设置的回调方法和InputID
			elementId = "";
			callbackName = "";
			pendingText = "";
		}

		@Override
		public void onShowKeyboard(SafeKeyboardDialog dialog) {
			webView.loadUrl("javascript:Fw.Keyboard.onShow()");
			passwordKeyboardShown = true;
		}

	};

	/**
	 * Used by all password keyboards; the first argument '1' marks a key event as distinct from
	 * the close callback, which carries ciphertext.
	 */
	private OnKeyInputListener dotMaskListener = new OnKeyInputListener() {

		@Override
		public void afterKeyInput(SafeKeyboardDialog dialog, String text, int newKeyLength) {

			// 生成掩码
			String maskString = "";
			// Builds one dot per reported key length, e.g. 3 gives cb('1',"●●●"); the typed text
			// parameter is never sent.
			for (int i = 0; i < newKeyLength; i++) {
				maskString += "●";
			}
			if (isCallableName(callbackName)) {
				String js = "javascript:" + callbackName + "('1'," + jsString(maskString) + ")";
				webView.loadUrl(js);
			}

		}
	};


	// 控制过的长度一旦达到应停止提示
	String lastInput = "";

	private OnKeyInputListener textInputListener = new OnKeyInputListener() {

		@Override
		public void afterKeyInput(SafeKeyboardDialog dialog, String text, int length) {
			// 如果一样长度就不回调
			if (!lastInput.equals(text) || text.length() != length || StringUtils2.isEmpty(text) || maxLength == 0 || maxLength != length || maxLength != text.length()) {
				lastInput = text;
				// 转义输入内容，避免输入内容破坏JS字符串
				if (isCallableName(callbackName)) {
					// Sends the raw typed text as a quoted literal; unlike the password path,
					// nothing is masked or encrypted.
					String js = "javascript:" + callbackName + "(" + jsString(text) + ")";
					webView.loadUrl(js);
				}
			}
		}
	};


	/**
	 * 调用金额键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showMoneyKeyboard(final String json) {
		// Money keyboard: plain-text flow like the ID card keyboard, using the constructor
		// overload with an extra Boolean false.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况

					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					JSONObject jsonObject = new JSONObject(json);
					String text = jsonObject.optString("text");
					int len = jsonObject.optInt("len"); // 最大输入长度

					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					

					keyboard = new SafeKeyboardDialog(activity, KeyboardType.MONEY, false, len, null, Boolean.valueOf(false), activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					if (!StringUtils2.isEmpty(text)) {
						keyboard.setInputText(text, text.length());
					}
					keyboard.setVisibilityListener(idcVisibilityListener);
					keyboard.setInputListener(textInputListener);
					keyboard.showKeyboard();

				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 纯数字键盘 JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showNumberKeyboard(final String json) {
		// Number keyboard: plain-text flow with prefill, same listeners as the money and ID card
		// keyboards.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					JSONObject jsonObject = new JSONObject(json);
					String text = jsonObject.optString("text");
					int len = jsonObject.optInt("len"); // 最大输入长度
					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名
					// The keyRandom value is read with default "0" but the result is not kept or
					// passed to the dialog.
					jsonObject.optString("keyRandom", "0");
					// 记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.NUMBER, false, len, null, Boolean.valueOf(false), activity.getCurrentFocus().getApplicationWindowToken());

					keyboard.setShowPrompt(true);
					if (!StringUtils2.isEmpty(text)) {
						keyboard.setInputText(text, text.length());
					}
					keyboard.setVisibilityListener(idcVisibilityListener);
					keyboard.setInputListener(textInputListener);

					keyboard.showKeyboard();

				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 字母数字键盘 JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showNumberPwdCharacterKeyboard(final String json) {
		// Letter-and-digit password keyboard: CHARACTER layout with password listeners, so only
		// masks and the encrypted value reach the page.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					int len;

					JSONObject jsonObject = new JSONObject(json);
					len = jsonObject.optInt("len"); // 最大输入长度
					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.CHARACTER, true, len, null, activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					keyboard.setInputListener(dotMaskListener);
					keyboard.setVisibilityListener(passwordVisibilityListener);
					keyboard.showKeyboard();

				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 数字密码键盘 JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showNumberPwdKeyboard(final String json) {
		// Numeric password keyboard: NUMBER layout with password listeners and no prefilled text.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					int len;

					JSONObject jsonObject = new JSONObject(json);
					len = jsonObject.optInt("len"); // 最大输入长度

					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.NUMBER, true, len, null, activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					keyboard.setInputListener(dotMaskListener);
					keyboard.setVisibilityListener(passwordVisibilityListener);
					keyboard.showKeyboard();
				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 字母键盘 JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */

	@JavascriptInterface
	public void showQwerKeyboard(final String json) {
		// Letter keyboard for plain text: prefilled from text, full text sent on each key,
		// onHidden via the shared idcVisibilityListener.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					JSONObject jsonObject = new JSONObject(json);
					String text = jsonObject.optString("text");

					int len = jsonObject.optInt("len"); // 最大输入长度

					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.CHARACTER, false, len, null, Boolean.valueOf(false), activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					if (!StringUtils2.isEmpty(text)) {
						keyboard.setInputText(text, text.length());
					}
					keyboard.setInputListener(textInputListener);
					keyboard.setVisibilityListener(idcVisibilityListener);
					keyboard.showKeyboard();
				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 调用交易密码键盘 JS调用该方法调用安全键盘
	 *
	 * @param json 键盘参数
	 */
	@JavascriptInterface
	public void showTPwdKeyboard(final String json) {
		// Transaction password keyboard: same ABC_NUMBER setup and listeners as showLPwdKeyboard.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// 输入键盘已经打开的情况
					if (keyboard != null) {
						keyboard.cancelKeyboard();
					}

					int len;

					JSONObject jsonObject = new JSONObject(json);
					len = jsonObject.optInt("len"); // 最大输入长度

					maxLength = len; // 保存最大输入长度

					elementId = jsonObject.optString("id"); // 当前输入元素ID
					callbackName = jsonObject.optString("callback"); // 回调方法名

					//记录当前界面是否为第三方界面
					if(activity instanceof WebViewForThirdPageActivity){
						WebViewForThirdPageActivity webViewForThirdPageActivity = (WebViewForThirdPageActivity) activity;
						thirdPageFlag=webViewForThirdPageActivity.getThirdPageFlag();
					}else{
						WebViewActivity webViewActivity = (WebViewActivity) activity;
						thirdPageFlag = webViewActivity.isKeyboardShown();
					}
					
					keyboard = new SafeKeyboardDialog(activity, KeyboardType.ABC_NUMBER, true, len, null, activity.getCurrentFocus().getApplicationWindowToken());
					keyboard.setShowPrompt(true);
					keyboard.setInputListener(dotMaskListener);
					keyboard.setVisibilityListener(passwordVisibilityListener);
					// 显示键盘
					keyboard.showKeyboard();

				} catch (JSONException e) {

				}
			}
		});
	}

}
