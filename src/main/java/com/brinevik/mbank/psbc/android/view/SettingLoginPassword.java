/*
 * Lets a signed-in user change the login password. Tapping save checks connectivity; submitChange
 * then drops repeated taps and trims and validates the three fields. A background thread replaces
 * each field value with its CryptoUtil-encrypted form and posts message 0, whose handler calls
 * updatePassword on the main thread to send the request. When the result carries the fixed success
 * code, a tip dialog leads on to SettingTranPassword with a flag saying whether a transaction
 * password is to be set or revised. On failure the server message is shown and the matching fields
 * are cleared.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.brinevik.mbank.psbc.android.entity.user.Login_TranResultVo;
import com.brinevik.mbank.psbc.android.widget.TopBarView;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.HttpClient;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.StringUtils2;

import java.util.HashMap;

public class SettingLoginPassword extends YTBaseActivity implements View.OnClickListener{
	// 原登录密码
	private YTSafeEditText loginPasswordEdit;
    // 新登录密码
	private YTSafeEditText tranPasswordEdit;
	// 确认密码
	private YTSafeEditText confirmPasswordEdit;
	// 确定按钮
	private Button saveButton;

	private TextView titleText,tipsText;

	private TextView loginPasswordLabel,tranPasswordLabel,confirmPasswordLabel;

	private TopBarView topBar;
	private Context context;

    /**
     * Shown before encryption starts and dismissed in updatePassword's result and failure
     * callbacks.
     */
    private LoadingDialog dialog;
    
    /**
     * These three fields hold plain text after validation and encrypted text once the worker
     * thread has run; updatePassword sends whatever they hold at that moment.
     */
    private String oldPassword="";
    
    private String newPassword="";

    // 确认密码
    private String confirmPassword="";
    
    /**
     * Created with the activity on the main thread, so message 0 moves the request from the
     * encryption thread back to the main thread.
     */
    private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					updatePassword();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Time in milliseconds of the last save tap, used by submitChange to ignore rapid repeats.
	 */
	long lastClickTime = 0;
	
	/**
	 * Created lazily and shared by showTip and the success flow, so each new message reuses the
	 * same dialog.
	 */
	private MessageDialog tipDialog = null;

	@Override
	protected int getLayoutId() {
		return R.layout.setting_tran_password;
	}

	@Override
	protected void initViews() {
		LinearLayout lay = (LinearLayout) findViewById(R.id.settingTranPswLay);
		lay.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.main_bg));
		loginPasswordEdit = (YTSafeEditText) findViewById(R.id.forlogin_passwd);
		loginPasswordLabel = (TextView)findViewById(R.id.forlogin_password);
		tranPasswordEdit =(YTSafeEditText)findViewById(R.id.trad_passwd);
		confirmPasswordEdit = (YTSafeEditText)findViewById(R.id.trad_repasswd);
		//确定按钮
		saveButton = (Button)findViewById(R.id.save_set);
		titleText = (TextView)findViewById(R.id.tvTopTextTitle);
		tipsText = (TextView)findViewById(R.id.tran_tipes);
		tranPasswordLabel = (TextView)findViewById(R.id.tran_password_txt);
		confirmPasswordLabel = (TextView)findViewById(R.id.tran_repassword);
		loginPasswordEdit.setHint(getString(R.string.set_login_psw_fore_psw_hint));
		
		tranPasswordEdit.setHint(getString(R.string.set_login_psw_new_psw_hint));
		confirmPasswordEdit.setHint(getString(R.string.set_login_psw_confirm_psw_hint));
		// Places each cursor after any text already present.
		loginPasswordEdit.setSelection(loginPasswordEdit.getText().length());
		tranPasswordEdit.setSelection(tranPasswordEdit.getText().length());
		confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
	}

	@Override
	protected void bindListeners() {
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Kept for building the Intent later in the response callback.
		context=this;
		titleText.setText(activity.getResources().getString(R.string.set_login_psw_title));
		loginPasswordLabel.setText(activity.getResources().getString(R.string.set_login_psw_fore_psw));
		tipsText.setText(activity.getResources().getString(R.string.set_login_psw_tips));
		tranPasswordLabel.setText(activity.getResources().getString(R.string.set_login_psw_new_psw));
		confirmPasswordLabel.setText(activity.getResources().getString(R.string.set_login_psw_confirm_psw));
        View view = findViewById(R.id.layout_top_bar);
        if (view != null) {
            // The top bar is wrapped only when the layout contains it.
            topBar = new TopBarView(activity, view);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the back key, so pressing it does not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_set: {
				// When there is no connection, a tip is shown and nothing is submitted.
				if(NetworkChecker.isNetworkConnected(activity,activity, true)){
					submitChange();
				}else{
					showTip("网络异常，请检查网络连接");
					return ;
				}
				break;
			}
		}
	}
	
	private void submitChange(){
		long currentTimeMillis = System.currentTimeMillis();
		// Every tap updates lastClickTime, so ignored taps extend the window: taps at 0, 600, 1400
		// and 2500 ms process only the first and the last, because 1400 is within 1000 ms of 600.
		if (currentTimeMillis - lastClickTime < 1000) {
			lastClickTime = currentTimeMillis;
		} else {
			lastClickTime = currentTimeMillis;
			oldPassword=loginPasswordEdit.getRealText().toString().trim();
	    	newPassword=tranPasswordEdit.getRealText().toString().trim();
	    	confirmPassword=confirmPasswordEdit.getRealText().toString().trim();
	    	
	    	
	    	// Checks run in order and stop at the first failure: the old password must be 6–20
	    	// characters after trimming, and the new and confirm passwords 8–20.
	    	if(StringUtils2.isEmpty(oldPassword)){
	    		showTip(getString(R.string.set_login_psw_fore_psw_empty));
	    	}else if(oldPassword.length()<6||oldPassword.length()>20){
	    		showTip(getResources().getString(R.string.set_login_psw_fore_psw_length));
	    	}else if(StringUtils2.isEmpty(newPassword)){
	    		showTip(getString(R.string.set_login_psw_new_psw_empty));
	    	}else if(newPassword.length()<8||newPassword.length()>20){
	    		showTip(getString(R.string.set_login_psw_new_psw_length));
	    	}else if(StringUtils2.isEmpty(confirmPassword)){
	    		showTip(getString(R.string.set_login_psw_confirm_psw_empty));
	    	}else if(confirmPassword.length()<8||confirmPassword.length()>20){
	    		showTip(getString(R.string.set_login_psw_confirm_psw_length));
	    	}else{
		    	// Without user info in the session, the tap does nothing and shows no tip.
		    	if(SessionManager.getInstance().getUserInfo()!=null){
		    		dialog = LoadingDialog.showLoading(activity);
		    		if(dialog != null){
		    			dialog.show();
		    		}
		    		
		    		new Thread(){
		    			@Override
		    			public void run() {
		    				super.run();
		    				// Encryption overwrites the fields off the main thread; the message is
		    				// sent only after all three are replaced, so updatePassword reads the
		    				// encrypted values.
		    				oldPassword=CryptoUtil.encryptPassword(MyApplication.getInstance(), oldPassword);
		    				newPassword=CryptoUtil.encryptPassword(MyApplication.getInstance(), newPassword);
		    				confirmPassword=CryptoUtil.encryptPassword(
						    		MyApplication.getInstance(), confirmPassword);
		    				
		    				messageHandler.sendEmptyMessage(0);
		    			};
		    		}.start();
		    	}
	    	}
	    	
	    	
		}
	}
	
	private void updatePassword() {

		RequestParams params = new RequestParams(0);
		
		// Names the service and attaches the current token; each password is then added through
		// addParam together with the map.
		params = RequestBuilder.build(params, "personalSetService/updateLoginPwd", RequestBuilder.getToken());
		HashMap<String, String> map = new HashMap<String, String>();
        // The same nonce goes both to the callback and to the post call.
        String nonce = CryptoUtil.generateKey();
		params = RequestBuilder.addParam(params,map, "ORIGIN_PWD", oldPassword);
		params = RequestBuilder.addParam(params,map, "NEW_PWD", newPassword);
		params = RequestBuilder.addParam(params,map, "CONFIRM_PWD", confirmPassword);
		HttpClient.post(ServerConfig.getUrl("channel/http.do"), params, new ResponseCallback(Login_TranResultVo.class,nonce){
			public void handleResult(Login_TranResultVo vo) {
				if(dialog != null){
					dialog.dismiss();
				}
				// Only an exact match with the fixed success code continues; any other value just
				// closes the loading dialog.
				if(!StringUtils2.isEmpty(vo.getSuccess())&&"00000000".equals(vo.getSuccess())){

					if(SessionManager.getInstance().getUserInfo()!=null){
						final Intent intent = new Intent(context, SettingTranPassword.class);
						// 有无交易密码标志
						String flag=SessionManager.getInstance().getUserInfo().getTRAN_PWD_FLAG();
						if("0".equals(flag)){
							intent.putExtra("tranflag","setting");
						}else{
							intent.putExtra("tranflag","revise");
						}
						if(tipDialog==null)
							tipDialog = new MessageDialog(activity);
						tipDialog.setTitle("温馨提示");
						tipDialog.setMessage(getString(R.string.set_login_psw_success_msg));
						tipDialog.setConfirmText("确 定");
						tipDialog.show();
						// Confirming closes the tip, opens the transaction-password screen and
						// finishes this one.
						tipDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								tipDialog.dismiss();
								startActivity(intent);
								finish();
							}
						});


					}
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// The server's message is shown as is; a wrong old password clears the old field,
				// and a mismatch error clears both new fields so they are typed again.
				if(!StringUtils2.isEmpty(errorMsg)){
					showTip(errorMsg);
					if("原登录密码错误".equals(errorMsg)) {
						loginPasswordEdit.setInputText("", 0);
					}
					// 密码不一致时
					if ("两次密码输入不一致".equals(errorMsg)){
						tranPasswordEdit.setInputText("", 0);
						confirmPasswordEdit.setInputText("", 0);
					}
				}
				if(dialog != null){
					dialog.dismiss();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(Object result) {
				handleResult((Login_TranResultVo) result);
			}
		},nonce);
	}

	/**
	 * Reuses the shared dialog; its confirm button only dismisses it.
	 */
	private void showTip(String msg){
		if(tipDialog==null)
			tipDialog = new MessageDialog(activity);
		tipDialog.setTitle("温馨提示");
		tipDialog.setMessage(msg);
		tipDialog.setConfirmText("确 定");
		tipDialog.show();
		tipDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				tipDialog.dismiss();
			}
		});
	}
}
