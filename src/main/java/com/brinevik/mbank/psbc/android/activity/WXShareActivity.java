/*
 * Shows a transfer receipt built from a JSON string in the launching intent's extras, then
 * captures the receipt layout as a bitmap and passes it to WxShareSender for sharing to WeChat.
 * The base activity hooks split the work: getLayoutResId supplies the layout, initView looks up
 * the views, initData wires the back and share buttons to onClick, and initListener fills the
 * receipt fields. initListener writes into the text views assigned in initView, so it relies on
 * initView having run first. Share taps closer than two seconds apart are dropped.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ViewCaptureUtils;

import org.json.JSONObject;

/**
 * 本类描述: 分享到微信的界面
 */
public class WXShareActivity extends YTBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout shareViewLayout;
    private Button shareButton;
    private TextView transDateText;
    private TextView payeeNameText;
    private TextView payeeAcctText;
    private TextView bankNameText;
    private TextView amountText;
    private TextView payNameText;
    private TextView payAcctText;
    private TextView serviceWayText;
    private LinearLayout titleLayout;
    /**
     * Taken from the "content" extra; falls back to "示例机构" when the key is missing or its value is
     * empty.
     */
    private String shareContent;
    private ImageView serviceIcon;
    /**
     * Holds the most recent capture of the receipt layout; each share replaces it.
     */
    private Bitmap shareBitmap;

    /**
     * 上次点击事件的事件戳
     */
    private long lastClickTime18 = 0L;

    /**
     * 当前点击事件的事件戳
     */
    private long currentClickTime = 0L;

    private MessageDialog2 shareDialog = null;

    @Override
    protected void onMessageReceived(String action) {
        // Hands the received action and the focused view to the shared ScreenShotManager instance;
        // getCurrentFocus returns null when no view has focus.
        ScreenShotManager.getInstance().notifyScreenShot(activity, getCurrentFocus(), action);
    }

    @Override
    protected void initStatusBar() {
        // titleLayout is assigned in initView, so the alignment call below only receives the title
        // bar if initView has already run.
        super.initStatusBar();
        //将控件与statusBar顶部对齐
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wx_share;
    }

    @Override
    protected void initView() {

        titleText = (TextView) findViewById(R.id.title_normal_tv_title);
        backButton = (ImageView) findViewById(R.id.title_normal_iv_back);

        shareViewLayout = (LinearLayout) findViewById(R.id.lLayoutShareView);
        shareButton = (Button) findViewById(R.id.btnWXShare);

        titleText.setText("转账分享");
        transDateText = (TextView) findViewById(R.id.tvTransDate);
        payeeNameText = (TextView) findViewById(R.id.tvPayeeName);
        payeeAcctText = (TextView) findViewById(R.id.tvPayeeAcct);
        bankNameText = (TextView) findViewById(R.id.tvBankName);
        amountText = (TextView) findViewById(R.id.tvTranAmt);
        payNameText = (TextView) findViewById(R.id.tvPayName);
        payAcctText = (TextView) findViewById(R.id.tvPayAcct);
        serviceWayText = (TextView) findViewById(R.id.tvServiceWay);
        titleLayout = findViewById(R.id.llTitle);
        serviceIcon = findViewById(R.id.ivService);
        // The service icon stays hidden on this screen whatever data arrives.
        serviceIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        // Both buttons share this activity as listener; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    @Override
    protected void initListener() {
        // Without extras every receipt field keeps its text from the layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An absent "data" key yields "", which skips JSON parsing below.
            String data = bundle.getString("data", "");
            // The default applies only when the key is absent; an explicit empty value would get
            // past it, so the isEmpty check follows.
            shareContent = bundle.getString("content", "示例机构");
            if (StringUtils2.isEmpty(shareContent)) {
                shareContent = "示例机构";
            }
            if (!StringUtils2.isEmpty(data)) {
                try {
                    // Malformed text makes the constructor throw before any field is set, and the
                    // catch leaves the whole receipt blank.
                    JSONObject jsonObject = new JSONObject(data);
                    // optString with a "" default returns "" for a missing key instead of
                    // throwing, so one missing field blanks only its own text view.
                    String transDate = jsonObject.optString("START_DATE", "");
                    String payeeName = jsonObject.optString("PAYEE_NAME", "");
                    String payeeAcct = jsonObject.optString("PAYEE_ACCT_NO", "");
                    String bankName = jsonObject.optString("BANK_NAME", "");
                    String amount = jsonObject.optString("TRANS_AMT", "");
                    String paysName = jsonObject.optString("PAY_NAME", "");
                    String payAcct = jsonObject.optString("ACCT_NO", "");
                    String serviceWay = jsonObject.optString("ZZFS", "");
                    transDateText.setText(transDate);
                    payeeNameText.setText(payeeName);
                    payeeAcctText.setText(payeeAcct);
                    bankNameText.setText(bankName);
                    amountText.setText(amount);
                    payNameText.setText(paysName);
                    payAcctText.setText(payAcct);
                    serviceWayText.setText(serviceWay);
                } catch (Exception e) {
                    // 数据解析失败时不显示
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_normal_iv_back:
                finish();
                break;
            case R.id.btnWXShare:
                // Debounce: a share at t=1000 ms runs, a tap at 2500 is dropped (1500 < 2000) but
                // still moves the mark to 2500, so a tap at 4000 is also dropped and one at 4500
                // shares again.
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime18 < 2000L) {
                    lastClickTime18 = currentClickTime;
                    return;
                }
                lastClickTime18 = currentClickTime;
                shareToWeChat();//分享到微信
                break;
            default:
                break;
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareToWeChat() {
        // Renders the receipt layout, as currently filled, into a bitmap; that image is what gets
        // shared, not text.
        shareBitmap = ViewCaptureUtils.captureView(activity, shareViewLayout);

        // A null capture skips sharing without any message to the user.
        if (shareBitmap != null) {
            //分享微信好友
            new WxShareSender(activity).shareImage(
                    0,
                    shareBitmap);
        }
    }
}
