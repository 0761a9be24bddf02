/*
 * Shows the privacy notice as HTML and records the user's choice before closing. Agreeing finishes
 * the activity, sets the session's pending order number to "0" and stores "1.0.0" under
 * "privacyVer". Declining opens a ConfirmDialog: its cancel button finishes the activity with "1",
 * while its confirm button only closes the dialog. The back key is swallowed, so it cannot close
 * this screen.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.utils.SecurePrefs;

public class PrivacyActivity extends YTBaseActivity implements View.OnClickListener {

	private TextView noButton;
	private TextView yesButton;
	private TextView contentText;

	//double click
	private long lastClickTime14 = 0;
	/**
	 * Together with lastClickTime14 it holds the time of the latest dialog tap. Both dialog
	 * handlers share the pair, so a tap on either button within 1000 ms of the previous tap on
	 * either is ignored.
	 */
	private long currentClickTime = 0;

	private LinearLayout titleLayout; //顶部

	@Override
	protected void onMessageReceived(String message) {

	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_privacy;
	}

	@Override
	protected void initView() {
		titleLayout = findViewById(R.id.llTitle);
		contentText = findViewById(R.id.text);
		noButton = findViewById(R.id.text_no);
		yesButton = findViewById(R.id.text_yes);
		contentText.setText(Html.fromHtml("&emsp &nbsp;&emsp 个人信息是指以电子或者其他方式记录的能够单独或者与其他信息结合识别特定自然人身份或者反映特定自然人活动情况的各种信息。<b>个人信息包括姓名、出生日期、证件号码、个人生物识别信息、通信通讯联系方式、住址、账户信息、财产状况、行踪轨迹等。</b>其中一旦泄露、非法提供或滥用可能危害人身和财产安全，极易导致个人名誉、身心健康受到损害或歧视性待遇等的信息为个人敏感信息，主要包括：证件号码、个人生物识别信息、银行账号、征信信息、财产信息、交易信息、行踪轨迹、健康生理信息等。"));
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	/**
	 * Left empty so that a back press does nothing; onKeyDown also routes the back key here.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_no:
			{
				final ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setTitle("温馨提示");
				dialog.setContent(activity.getResources().getString(R.string.dialog_privacy_text));
				dialog.setButtons("我知道了", "不同意并退出");
				dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						// Every tap updates the timestamp, even an ignored one. With taps at 5000,
						// 5600 and 6400 ms, only the first acts, because each gap is under 1000 ms
						// from the tap before it. The first tap always acts, since the stored time
						// starts at 0.
						currentClickTime = System.currentTimeMillis();
						if(currentClickTime- lastClickTime14 < 1000){
							lastClickTime14 = currentClickTime;
						}else{
							lastClickTime14 = currentClickTime;
							dialog.dismiss();
						}
					}

					@Override
					public void onCancel() {
						currentClickTime = System.currentTimeMillis();
						if(currentClickTime- lastClickTime14 < 1000){
							lastClickTime14 = currentClickTime;
						}else{
							lastClickTime14 = currentClickTime;
							dialog.dismiss();
							finish();
							// finish() only schedules the close, so this line still runs after it.
							SessionManager.getInstance().setPendingOrderNo("1");
						}
					}
				});
				dialog.show();
			}
				break;
			case R.id.text_yes:
			{
				finish();
				SessionManager.getInstance().setPendingOrderNo("0");
				// Agreeing is the only path here that writes this version string.
				SecurePrefs.putEncryptedString("privacyVer", "1.0.0");
			}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so the base class never receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
