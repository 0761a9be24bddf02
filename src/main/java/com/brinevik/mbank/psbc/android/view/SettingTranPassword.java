/*
 * Sets a transaction password for first use or changes an existing one, depending on the
 * "tranflag" intent extra ("revise" or "setting"). initViews relabels the form for that mode. A
 * tap on save runs a network check, a one-second debounce and length checks, then encrypts the
 * entered values on a background thread. That thread posts message 0 or 1 to the main-thread
 * handler, which builds and posts the matching request. The callbacks show a result dialog, and on
 * success may open a web page before finishing. The password strings, flag and dialogs are fields
 * shared across these steps.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.keyboard.YTSafeEditText;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.DrawableUtil;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.widget.TopBarView;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.HttpClient;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易密码
 */
public class SettingTranPassword extends YTBaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	private Button saveButton;
	private YTSafeEditText newPasswordInput;
	private YTSafeEditText confirmPasswordInput;
	/**
	 * Bound only in "revise" mode and null otherwise; every read of it, including the clear on a
	 * wrong old password, happens on the change path.
	 */
	private YTSafeEditText oldPasswordInput;
	private TextView tipsText;
	private TextView oldPasswordLabel;
	private TextView confirmPasswordLabel;
	private TextView newPasswordLabel;
	private View lineView;
	private LinearLayout loginPasswordLayout;
	private TopBarView topBar;
	private Button leftButton;
	private LoadingDialog loadingDialog;
	/**
	 * The three password fields first hold the trimmed plain input after validation, then are
	 * overwritten with encrypted values by the background thread before either request reads them.
	 */
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";
	/**
	 * Mode from the intent; null when the extra is absent, which the literal-first equals calls
	 * tolerate and which falls into the set-password path in submitPassword.
	 */
	private String flag = "";
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_tran_password;
	}
	@Override
	protected void initViews() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.settingTranPswLay);
		linear.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.main_bg));

		newPasswordInput = (YTSafeEditText) findViewById(R.id.trad_passwd);
		confirmPasswordInput = (YTSafeEditText) findViewById(R.id.trad_repasswd);
		saveButton = (Button) findViewById(R.id.save_set);

		titleText = (TextView) this
				.findViewById(R.id.tvTopTextTitle);

		leftButton = (Button) this.findViewById(R.id.btnTopLeft);
		// Hidden, so tapping it cannot trigger the btnTopLeft branch of onClick; with onKeyDown
		// consuming back, the normal way out is the finish() after a success dialog.
		leftButton.setVisibility(View.GONE);
		tipsText = (TextView) this.findViewById(R.id.tran_tipes);
		newPasswordLabel = (TextView) findViewById(R.id.tran_password_txt);
		confirmPasswordLabel = (TextView) findViewById(R.id.tran_repassword);
		loginPasswordLayout = (LinearLayout) findViewById(R.id.login_password);
		lineView = findViewById(R.id.view_line);

		
		flag = getIntent().getStringExtra("tranflag");
		if ("revise".equals(flag)) {
			titleText.setText(getString(R.string.change_pay_psw_title));
			// The old-password row is looked up only in this mode; in "setting" mode its layout
			// and divider are hidden instead.
			oldPasswordLabel = (TextView) findViewById(R.id.forlogin_password);
			oldPasswordInput = (YTSafeEditText) findViewById(R.id.forlogin_passwd);
			oldPasswordLabel.setText(getString(R.string.change_pay_psw_fore_psw));
			newPasswordLabel.setText(getString(R.string.change_pay_psw_new_psw));
			confirmPasswordLabel
					.setText(getString(R.string.change_pay_psw_confirm_psw));
			
			oldPasswordInput.setHint(getString(R.string.change_pay_psw_fore_psw_hint));
			// Moves the cursor to the end of any text already in the field; the same is done for
			// the new and confirm fields below in both modes.
			oldPasswordInput.setSelection(oldPasswordInput.getText().length());
			newPasswordInput.setHint(getString(R.string.change_pay_psw_new_psw_hint));
			confirmPasswordInput
					.setHint(getString(R.string.change_pay_psw_confirm_psw_hint));
			tipsText.setText(activity.getResources().getString(
							R.string.user_resetting_tips));
		} else if ("setting".equals(flag)) {
			titleText.setText(getString(R.string.set_pay_psw_title));
			loginPasswordLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			newPasswordInput.setHint(getString(R.string.set_pay_psw_new_psw_hint));
			confirmPasswordInput
					.setHint(getString(R.string.set_pay_psw_confirm_psw_hint));
			newPasswordLabel.setText(getString(R.string.set_pay_psw_new_psw));
			confirmPasswordLabel.setText(getString(R.string.set_pay_psw_confirm_psw));
			tipsText.setText(activity.getResources().getString(
							R.string.user_setting_tips));
		}
		newPasswordInput.setSelection(newPasswordInput.getText().length());
		confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
	}
	
	@Override
	protected void initListeners() {
		saveButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}
	
	@Override
	protected void initTopBar() {
		View topBarLayout = findViewById(R.id.layout_top_bar);
		if (topBarLayout != null) {
			// topBar stays null when the layout has no top bar view.
			topBar = new TopBarView(activity, topBarLayout);
		}
	}
	
	
	/**
	 * Created on the main thread during field initialisation, so its messages run on the UI
	 * thread, where the requests are built and the dialogs later shown; what 0 selects the set
	 * request, 1 the change request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 首次使用设置交易密码
			case 0:
				requestSetPassword();
				break;
			// 修改交易密码
			case 1:
				requestChangePassword();
				break;
			}
		}

	};
	/**
	 * Time of the last save tap in milliseconds, shared by every call to submitPassword.
	 */
	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_set:
			if (NetworkChecker.isNetworkConnected(activity, activity, true)) {
				submitPassword();
			} else {
				showMessage("网络异常，请检查网络连接");
			}
			break;
		case R.id.btnTopLeft:
			finish();
			break;
		}
	}
	private void submitPassword() {
		// 防止多次点击
		long currentTime = System.currentTimeMillis();
		// Each ignored tap also moves lastClickTime, so taps kept under a second apart stay
		// ignored: taps at 0, 600 and 1500 ms run only the first, since 1500 - 600 = 900 < 1000.
		if (currentTime - lastClickTime < 1000) {
			lastClickTime = currentTime;
			return;
		}

		lastClickTime = currentTime;
		// The old password is read only when changing; in set mode it keeps its earlier value and
		// is never sent.
		if ("revise".equals(flag)) {
			oldPassword = oldPasswordInput.getRealText().toString().trim();
		}
		newPassword = newPasswordInput.getRealText().toString().trim();
		confirmPassword = confirmPasswordInput.getRealText().toString().trim();
		if ("revise".equals(flag)) {
			// Checks run in order, old then new then confirm, and the first failure shows its
			// message and stops. The old password must be 6–20 characters, the new and confirm
			// 8–20, so a 7-character new password such as "abc1234" is refused here. Only
			// emptiness and length are checked on the device.
			if (StringUtils2.isEmpty(oldPassword)) {
				showMessage(getString(R.string.change_pay_psw_fore_psw_empty));
				return;
			} else if (oldPassword.length() < 6 || oldPassword.length() > 20) {
				showMessage(getString(R.string.change_pay_psw_fore_psw_length));
				return;
			}
			if (StringUtils2.isEmpty(newPassword)) {
				showMessage(getString(R.string.change_pay_psw_new_psw_empty));
				return;
			} else if (newPassword.length() < 8 || newPassword.length() > 20) {
				showMessage(getString(R.string.change_pay_psw_new_psw_length));
				return;
			}
			if (StringUtils2.isEmpty(confirmPassword)) {
				showMessage(getString(R.string.change_pay_psw_confirm_psw_empty));
				return;
			} else if (confirmPassword.length() < 8
					|| confirmPassword.length() > 20) {
				showMessage(getString(R.string.change_pay_psw_confirm_psw_length));
				return;
			}
		} else {
			// Used for "setting" and for any other flag, including null.
			if (StringUtils2.isEmpty(newPassword)) {
				showMessage(getString(R.string.set_pay_psw_new_psw_empty));
				return;
			} else if (newPassword.length() < 8 || newPassword.length() > 20) {
				showMessage(getString(R.string.set_pay_psw_new_psw_length));
				return;
			}
			if (StringUtils2.isEmpty(confirmPassword)) {
				showMessage(getString(R.string.set_pay_psw_confirm_psw_empty));
				return;
			} else if (confirmPassword.length() < 8
					|| confirmPassword.length() > 20) {
				showMessage(getString(R.string.set_pay_psw_confirm_psw_length));
				return;
			}
		}

		// With no user info nothing further happens and no dialog is shown; the request builders
		// below read the user info without a null check.
		if (SessionManager.getInstance().getUserInfo() != null) {
			loadingDialog = LoadingDialog.showLoading(activity);
			// showLoading may return null, so the later dismiss calls are guarded too.
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			// 加密新密码和确认密码
			new Thread() {
				public void run() {
					super.run();
					// Runs off the main thread and replaces each plain value with its encrypted
					// form; the message is sent only after all of them are encrypted, so the
					// handler's request sees only encrypted values.
					if ("revise".equals(flag)) {
						oldPassword = CryptoUtil.encryptPassword(
								MyApplication.getInstance(), oldPassword);
						newPassword = CryptoUtil.encryptPassword(
								MyApplication.getInstance(), newPassword);
						confirmPassword = CryptoUtil.encryptPassword(
								MyApplication.getInstance(), confirmPassword);
						handler.sendEmptyMessage(1);
					} else {
						newPassword = CryptoUtil.encryptPassword(
								MyApplication.getInstance(), newPassword);
						confirmPassword = CryptoUtil.encryptPassword(
								MyApplication.getInstance(), confirmPassword);
						handler.sendEmptyMessage(0);
					}
				};
			}.start();
		}
	}
	
	/**
	 * One dialog reused by showMessage and both success paths; each use resets its title, text and
	 * confirm listener.
	 */
	private MessageDialog messageDialog = null;

	private void requestSetPassword() {
		// 组织请求参数
		/**
		 * request key params
		 * IDT_TYPE;CUST_NAME;IDT_NO;PWD_LX;NEW_PWD;CONFIRM_PWD
		 * */
		RequestParams params = RequestBuilder.buildRequest(new RequestParams(
				0), "personalSetService/updateSetTransPwd",
				RequestBuilder.createHeader());

		// addParam returns the updated params, which are reassigned each time, and contentMap is
		// passed through every call alongside them.
		HashMap<String, String> contentMap = new HashMap<String, String>();
		// The same generated key is given both to the callback and to the post call.
		String sessionId = CryptoUtil.generateKey();
		params = RequestBuilder.addParam(params, contentMap, "IDT_TYPE",
				SessionManager.getInstance().getUserInfo().getIDT_TYPE());
		params = RequestBuilder.addParam(params, contentMap, "IDT_NO",
				SessionManager.getInstance().getUserInfo().getIDT_NO());
		params = RequestBuilder.addParam(params, contentMap, "CUST_NAME",
				SessionManager.getInstance().getUserInfo().getCUST_NAME());

		// PWD_LX is always sent as the fixed value "2".
		params = RequestBuilder.addParam(params, contentMap, "PWD_LX","2");
		params = RequestBuilder.addParam(params, contentMap, "NEW_PWD",
				newPassword);
		params = RequestBuilder.addParam(params, contentMap, "CONFIRM_PWD",
				confirmPassword);

		// Both requests post to the same channel URL; the service name set in buildRequest tells
		// them apart.
		HttpClient.post(ServerConfig.getUrl("channel/http.do"), params,
				new ResponseCallback(Map.class, sessionId) {
					public void handleSuccess(Map result) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						
						if (messageDialog == null) {
							messageDialog = new MessageDialog(activity);
						}
						messageDialog.setTitle("温馨提示");
						messageDialog
								.setMessage(getString(R.string.set_pay_psw_success_msg));
						messageDialog.setConfirmText("确 定");
						messageDialog.show();
						// The listener is attached after show(), replacing any listener left by an
						// earlier message.
						messageDialog
								.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

									@Override
									public void onConfirm() {
										messageDialog.dismiss();
										// When the user info has no CUST_MESSAGE, a reservation is
										// marked pending and the reservation web page is opened;
										// the screen finishes in both cases.
										if (StringUtils2.isEmpty(SessionManager.getInstance()
												.getUserInfo().getCUST_MESSAGE())) {
											SessionManager.getInstance()
													.setReservationPending(true);
											Bundle bundle = new Bundle();
											bundle.putString("URL",
													"page/person_set/reservation_info_set_frist.html");
											Intent intent = new Intent(activity,
													WebViewActivity.class);
											intent.putExtras(bundle);
											activity.startActivity(intent);
										}
										finish();
									}
								});
					}

					@Override
					public void onFailure(String errorCode, String msg) {
						// An empty message shows nothing; the two exact server messages matched
						// below clear both new and confirm inputs so the user re-enters them. The
						// loading dialog is dismissed on every failure.
						if (!StringUtils2.isEmpty(msg)) {
							showMessage(msg);
							if ("密码过于简单，请重新输入".equals(msg)) {
								newPasswordInput.setInputText("", 0);
								confirmPasswordInput.setInputText("", 0);
							}
							if ("两次密码输入不一致".equals(msg)) {
								newPasswordInput.setInputText("", 0);
								confirmPasswordInput.setInputText("", 0);
							}
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(Object result) {
						// Casts the raw result to a Map and hands it to handleSuccess, which holds
						// the success handling.
						handleSuccess((Map) result);
					}

				}, sessionId);

	}

	/********
	 * MessageDialog 单个按钮
	 * @param message
	 */
	private void showMessage(String message) {
		// Created lazily and reused, so a second message replaces the text of the same dialog
		// rather than stacking a new one.
		if (messageDialog == null) {
			messageDialog = new MessageDialog(activity);
		}
		messageDialog.setTitle("温馨提示");
		messageDialog.setMessage(message);
		messageDialog.setConfirmText("确 定");
		messageDialog.show();
		messageDialog
				.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						messageDialog.dismiss();
					}

				});
	}

	/**
	 * Change-password request: TZJLX and TZJHM carry IDT_TYPE and IDT_NO, while TYMM, TXMM and
	 * TQRMM carry the encrypted old, new and confirm passwords.
	 */
	private void requestChangePassword() {
		// 组织请求参数
		/**
		 * request key params
		 * TZJLX;TZJHM;TYMM;TXMM;TQRMM
		 * */
		RequestParams params = RequestBuilder.buildRequest(new RequestParams(
				0), "systemService/updateTransPwd",
				RequestBuilder.createHeader());

		HashMap<String, String> contentMap = new HashMap<String, String>();
		String sessionId = CryptoUtil.generateKey();
		params = RequestBuilder.addParam(params, contentMap, "TZJLX",
				SessionManager.getInstance().getUserInfo().getIDT_TYPE());
		params = RequestBuilder.addParam(params, contentMap, "TZJHM",
				SessionManager.getInstance().getUserInfo().getIDT_NO());
		params = RequestBuilder.addParam(params, contentMap, "TYMM", oldPassword);
		params = RequestBuilder.addParam(params, contentMap, "TXMM", newPassword);
		params = RequestBuilder.addParam(params, contentMap, "TQRMM",
				confirmPassword);

		HttpClient.post(ServerConfig.getUrl("channel/http.do"), params,
				new ResponseCallback(Map.class, sessionId) {
					public void handleSuccess(Map result) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (messageDialog == null) {
							messageDialog = new MessageDialog(activity);
						}
						messageDialog.setTitle("温馨提示");
						messageDialog
								.setMessage(getString(R.string.change_pay_psw_success_msg));
						messageDialog.setConfirmText("确 定");
						messageDialog.show();
						messageDialog
								.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

									@Override
									public void onConfirm() {
										messageDialog.dismiss();
										if (StringUtils2.isEmpty(SessionManager.getInstance()
												.getUserInfo().getCUST_MESSAGE())) {
											SessionManager.getInstance()
													.setReservationPending(true);
											Bundle bundle = new Bundle();
											bundle.putString("URL",
													"page/person_set/reservation_info_set_frist.html");
											Intent intent = new Intent(activity,
													WebViewActivity.class);
											intent.putExtras(bundle);
											activity.startActivity(intent);
										}
										finish();
									}
								});
					}

					@Override
					public void onFailure(String errorCode, String msg) {
						if (!StringUtils2.isEmpty(msg)) {
							showMessage(msg);
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// These matches run even when msg is empty or null, and the literal-first
						// equals then simply fails; the old-password input is cleared only on its
						// own message.
						if ("密码过于简单，请重新输入".equals(msg)) {
							newPasswordInput.setInputText("", 0);
							confirmPasswordInput.setInputText("", 0);
						}
						if ("原交易密码错误".equals(msg)) {
							oldPasswordInput.setInputText("", 0);
						}
						if ("两次密码输入不一致".equals(msg)) {
							newPasswordInput.setInputText("", 0);
							confirmPasswordInput.setInputText("", 0);
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(Object result) {
						handleSuccess((Map) result);
					}

				}, sessionId);

	}

	@Override
	public boolean onKeyDown(int keyCaCde, KeyEvent event) {
		// Back is consumed and never reaches the base activity, so this screen cannot be closed
		// with the back key.
		if (keyCaCde == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCaCde, event);
	}

}
