/*
 * Shows the signed-in customer's QR business card, lets the customer regenerate it through a web
 * page, and saves it as a JPEG. initData sets up the encoder with a logo and calls loadQrCodeCard,
 * which fetches the card and shows the code, name and formatted account. The remake button opens
 * WebViewActivity for result 100, and its JSON reply feeds generateQrCard, which posts the new
 * details and shows the result the same way. The load fills custNo and propectStatus, which the
 * regenerate path falls back on. qrCodeBitmap is what the save button writes and what onDestroy
 * recycles.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.encoding.QrCodeEncoder;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.entity.user.QrcodeVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQrCodeActivity extends YTBaseActivity implements View.OnClickListener {
	private ImageView qrCodeImage;
	private Bitmap qrCodeBitmap;
	private TextView saveButton, remakeButton;
	private ImageView backButton;
	private QrCodeEncoder qrEncoder = null;
	private String custName = "", acctNo = "", custNo = "";
	private TextView userNameView, accountView;
	private String maskedAcctNo = "";
	/**
	 * Holds the last masking flag seen in a load response. generateQrCard falls back to it when
	 * its own response carries no flag.
	 */
	private String propectStatus = "0";// "0"时账号脱敏显示
	private MessageDialog2 messageDialog = null;
	private LoadingDialog loadingDialog;
	
	private RelativeLayout layout;

	@Override
	protected int getLayoutResId() {
		return R.layout.my_qrcode;
	}
	

	@Override
	protected void initView() {
		qrCodeImage = (ImageView) findViewById(R.id.my_qrcode);
		backButton = (ImageView) findViewById(R.id.title_iv_back_qr);
		userNameView = (TextView) findViewById(R.id.tvUserName1);
		accountView = (TextView) findViewById(R.id.tvUserAccount);
		
		// 标题栏皮肤背景
		layout = (RelativeLayout)findViewById(R.id.my_qrcode_titleLay);
        // The title-bar background is a PNG read from the current skin directory; onResume repeats
        // this.
        String bgPath = SkinConfig.getSkinDirectory(activity) +"/main_title_bg.png";
        layout.setBackgroundDrawable(getBitmapDrawable(bgPath));
		
		saveButton = (TextView) findViewById(R.id.tvSaveQr);
		remakeButton = (TextView) findViewById(R.id.tvRemakeQr);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		remakeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadingDialog = LoadingDialog.showLoading(activity);

		qrEncoder = new QrCodeEncoder();
		qrEncoder.setLogo(loadBitmap(R.drawable.qrc_code_logo));
		loadQrCodeCard(this);
	}

	// 读取二维码信息，并解析
	private void loadQrCodeCard(Context context) {
		// This dialog is shown for the request and dismissed in onFinish. generateQrCard later
		// reuses the same instance.
		loadingDialog = LoadingDialog.showLoading(activity);
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		ServiceRequest request = new ServiceRequest("qrcodeManageService/getQrcodeCard");
		final String requestKey = CryptoUtil.generateKey();
		String url = PathConfig.internalPath("channel/http.do");
		HttpHelper.requestTagged(url, request, new JsonResponseHandler<QrcodeVo>(QrcodeVo.class, requestKey) {
			@Override
			public void onSuccess(QrcodeVo response) {
				// custNo is taken from the session user when it is not yet set. It is appended
				// after the card ID in the QR content.
				if (StringUtils2.isEmpty(custNo)) {
					custNo = SessionManager.getInstance().getUserInfo().getCUST_NO();
				}
				// A missing response or an empty ID is treated as having no card: the default
				// image and placeholder text are shown, and the button is relabelled to generate.
				if (response == null || StringUtils2.isEmpty(response.getID())) {
					qrCodeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.qrcode_default));
					userNameView.setText("无二维码名片信息");
					remakeButton.setText("生成二维码");
				} else {
					try {
						// The QR payload is a fixed prefix, then the card ID, then the customer
						// number. If encoding fails, the previous image and qrCodeBitmap stay in
						// place.
						qrCodeBitmap = qrEncoder.encode("psbc://pmbank=QC" + response.getID() + custNo);
						qrCodeImage.setImageBitmap(qrCodeBitmap);
					} catch (WriterException e) {
					}
					userNameView.setText(response.getCUST_NAME());
					int size = response.getACCT_NO().length();
					if (response.getACCT_PROPECT_STATUS() != null) {
						propectStatus = response.getACCT_PROPECT_STATUS();
						// Status "0" masks the middle of the number: "1234567890123456" becomes
						// "1234 * * * 3456". With 4 digits or fewer, the view shows whatever
						// maskedAcctNo already held. Any other status groups the digits in fours;
						// the lookahead avoids a trailing space, giving "1234 5678 9012 3456". A
						// null status leaves the account view untouched.
						if (response.getACCT_PROPECT_STATUS().equals("0")) {
							if (size - 4 > 0) {
								maskedAcctNo = response.getACCT_NO().substring(0, 4) + " * * * "
										+ response.getACCT_NO().substring(size - 4);
							}
							accountView.setText(maskedAcctNo);
						} else {
							maskedAcctNo = response.getACCT_NO().replaceAll("\\d{4}(?!$)", "$0 ");
							accountView.setText(maskedAcctNo);
						}
					}
					remakeButton.setText("重新生成");
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// A 401 or 403 marks the session as logged out before the error is shown.
				if (statusCode == 401 || statusCode == 403) {
					SessionManager.getInstance().updateLoginState(false);
				}
				if (!StringUtils2.isEmpty(error_msg))
					showMessage(error_msg);
				qrCodeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.qrcode_default));
				userNameView.setText("无二维码名片信息");
				remakeButton.setText("生成二维码");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

		}, requestKey);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Request code 100 matches the remake button. Only result code 200, with a "message"
			// extra holding JSON, regenerates the card. Malformed JSON is caught and leaves the
			// screen unchanged.
			if (resultCode == 200) {

				// 读取
				String jsonStr = data.getStringExtra("message");
				JSONObject object;
				try {
					object = new JSONObject(jsonStr);
					if (object != null) {
						generateQrCard(this, object);
					} else {
						qrCodeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.qrcode_default));
						showMessage("无二维码名片信息");
					}
				} catch (JSONException e) {
				}
			}
			break;

		default:
			break;
		}
	}

	// 生成二维码
	private void generateQrCard(Context context, JSONObject jsonObj) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		String openCode = "";
		String openName = "";
		try {
			// Missing keys become empty strings, and these overwrite the stored name, account and
			// customer number used for display. An empty CUST_NO falls back to the session user.
			custName = jsonObj.optString("CUST_NAME", "");
			acctNo = jsonObj.optString("ACCT_NO", "");
			openCode = jsonObj.optString("OPEN_CODE", "");
			openName = jsonObj.optString("OPEN_NAME", "");
			custNo = jsonObj.optString("CUST_NO", "");
			if (StringUtils2.isEmpty(custNo)) {
				custNo = SessionManager.getInstance().getUserInfo().getCUST_NO();
			}

		} catch (Exception e) {
		}

		final String requestKey = CryptoUtil.generateKey();
		// The request carries the account, name, open code and open name. The customer number is
		// used only locally, to build the QR content.
		ServiceRequest request = new ServiceRequest("qrcodeManageService/executeQrcodeCard");
		request.put("ACCT_NO", acctNo);
		request.put("CUST_NAME", custName);
		request.put("OPEN_CODE", openCode);
		request.put("OPEN_NAME", openName);
		String url = PathConfig.internalPath("channel/http.do");
		HttpHelper.requestTagged(url, request, new JsonResponseHandler<QrcodeVo>(QrcodeVo.class, requestKey) {

			@Override
			public void onSuccess(QrcodeVo response) {

				if (response == null || StringUtils2.isEmpty(response.getID())) {
					qrCodeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.qrcode_default));
					userNameView.setText("无二维码名片信息");
					accountView.setText("");
				} else {
					try {
						qrCodeBitmap = qrEncoder.encode("psbc://pmbank=QC" + response.getID() + custNo);
						qrCodeImage.setImageBitmap(qrCodeBitmap);
					} catch (WriterException e) {
					}
					// The name and account shown come from the values sent, not from the response.
					userNameView.setText(custName);
					int size = acctNo.length();
					if (!StringUtils2.isEmpty(response.getACCT_PROPECT_STATUS())) {
						if (response.getACCT_PROPECT_STATUS().equals("0")) {
							if (size - 4 > 0) {
								maskedAcctNo = acctNo.substring(0, 4) + " * * * " + acctNo.substring(size - 4);
							}

							accountView.setText(maskedAcctNo);
						} else {
							maskedAcctNo = acctNo.replaceAll("\\d{4}(?!$)", "$0 ");
							accountView.setText(maskedAcctNo);
						}
					} else {

						// When this response has no status, masking follows propectStatus from the
						// last load. It defaults to "0", so the account is then masked.
						if (propectStatus.equals("0")) {
							if (size - 4 > 0) {
								maskedAcctNo = acctNo.substring(0, 4) + " * * * " + acctNo.substring(size - 4);
							}
							accountView.setText(maskedAcctNo);
						} else {
							maskedAcctNo = acctNo.replaceAll("\\d{4}(?!$)", "$0 ");
							accountView.setText(maskedAcctNo);
						}
					}
				}
				remakeButton.setText("重新生成");
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

				if (statusCode == 401 || statusCode == 403) {
					SessionManager.getInstance().updateLoginState(false);
				}
				qrCodeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.qrcode_default));
				userNameView.setText("无二维码名片信息");
				remakeButton.setText("生成二维码");
				if (!StringUtils2.isEmpty(error_msg))
					showMessage(error_msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

		}, requestKey);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_iv_back_qr:
			finish();
			break;
		case R.id.tvSaveQr:
			// qrCodeBitmap stays null until an encode succeeds, so saving is refused before then.
			if (qrCodeBitmap == null) {
				showMessage("无效二维码，请重新生成后再保存！");
				return;
			}
			try {
				saveQrCodeImage(MyQrCodeActivity.this, qrCodeBitmap);
			} catch (Exception e) {
			}
			break;
		case R.id.tvRemakeQr:
			// The web page at this relative URL drives regeneration and returns its result to
			// onActivityResult under request code 100.
			intent = new Intent(activity, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL", "page/twoDimensionalCode/my2DBarcodes/generateBUSCard.html");
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			break;
		}

	}

	private void saveQrCodeImage(Context context, Bitmap bitmap) {
		if (isSdCardMounted()) { // 检测sd是否可用
			// Images go to a myQrCode folder at the root of external storage. Each file is named
			// by the current time in milliseconds, so repeated saves create separate files.
			File sdCardDir = new File(Environment.getExternalStorageDirectory(), "myQrCode");
			if (!sdCardDir.exists()) { // 自动创建myQrCode文件夹
				sdCardDir.mkdir();
			}
			// 将要保存的图片文件
			String fileName = System.currentTimeMillis() + ".jpeg";
			File imageFile = new File(sdCardDir, fileName);
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(imageFile);
				// The JPEG is written at quality 100. A false return from compress is turned into
				// an IOException, so both failure paths show the same message and return before
				// the media scan. The finally block closes the stream on every path.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
					throw new IOException();
				}
				outStream.flush();

			} catch (FileNotFoundException e) {
				showMessage("二维码保存失败");
				return;
			} catch (IOException e) {
				showMessage("二维码保存失败");
				return;
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
					}
				}
			}

			try {
				// 通知媒体库扫描新图片
				MediaScannerConnection.scanFile(activity, new String[] { imageFile.getAbsolutePath() }, null, null);
				// This is reached only after the file has been written and closed.
				showMessage("二维码保存成功");
			} catch (Exception e) {
			}
		} else {
			showMessage("未检测到SD卡！");
		}
	}

	private Bitmap loadBitmap(int drawableResId) {
		return BitmapFactory.decodeResource(this.getResources(), drawableResId);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the pixel memory. Clearing the field stops later code from using a
		// recycled bitmap.
		if (qrCodeBitmap != null) {
			qrCodeBitmap.recycle();
			qrCodeBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onMessageReceived(String rmMsg) {
		ScreenShotManager.getInstance().handleMessage(activity, getCurrentFocus(), rmMsg);
	}

	private void showMessage(String msg) {
		// One dialog instance is reused. Each call resets its title, text and button and attaches
		// a confirm listener that only dismisses it.
		if (messageDialog == null) {
			messageDialog = new MessageDialog2(activity);
		}
		messageDialog.setTitleText("温馨提示");
		messageDialog.setMessageText(msg);
		messageDialog.setButtonText("确 定");
		messageDialog.show();
		messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {

			@Override
			public void onConfirm() {
				messageDialog.dismiss();
			}
		});
	}

	/**
	 * 检测sd是否可用
	 */
	private boolean isSdCardMounted() {
		// We can read and write the media
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable. A read-only mount returns false, so saving stops
        // with the no-SD-card message.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
	}
	
	
	@Override
	protected void onResume() {
		// Re-reads the skin background each time the activity comes back to the foreground, so a
		// skin changed elsewhere is shown.
		super.onResume();
		// 标题栏皮肤背景
		layout = (RelativeLayout)findViewById(R.id.my_qrcode_titleLay);
        String bgPath = SkinConfig.getSkinDirectory(activity) +"/main_title_bg.png";
        layout.setBackgroundDrawable(getBitmapDrawable(bgPath));
	}

}
