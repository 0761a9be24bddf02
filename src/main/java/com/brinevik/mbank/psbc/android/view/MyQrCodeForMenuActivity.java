/*
 * Shows the signed-in customer's QR code and lets the user share a snapshot of it or open a
 * recommendation web page. initView fills the widget fields, and initData routes the back and
 * share rows to onClick. initListener then builds the encoder with a logo and renders the code
 * from the session's customer number. The friend-share row opens a popup built on first use, whose
 * two active rows capture the QR area as a bitmap and pass it to WxShareSender. Both rows handled
 * in onClick go through one 3000 ms tap filter kept in clickRecords.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.encoding.QrCodeEncoder;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ViewCaptureUtils;

import java.util.HashMap;
import java.util.Map;

public class MyQrCodeForMenuActivity extends YTBaseActivity implements View.OnClickListener{

    private TextView titleText; // 标题文本
    private ImageView backIcon; // 返回按钮图标
    private String title = "我的二维码";
    private ImageView qrCodeImage;
    private QrCodeEncoder qrEncoder = null;
    private LinearLayout qrZoneLayout; //二维码区域布局
    private LinearLayout myShareLayout; //我的分享区域布局
    private LinearLayout shareFriendLayout; //分享给朋友区域布局
    /**
     * Stays empty unless loadQrCode finds a valid session with a non-empty customer number.
     */
    private String qrContent = "";

    //记录最近操作时间
    public Map<String, Long> clickRecords = new HashMap<>();

    //二维码图片
    private Bitmap qrBitmap;
    //分享出去的图片
    private Bitmap shareBitmap;

    //分享弹出框
    private PopupWindow sharePopup;

    private MessageDialog2 progressDialog = null;
    private boolean isProcessing = false;

    /**
     * Passes a message from the base activity to ScreenShotManager together with the view that has
     * focus, which is null when nothing in the window is focused.
     */
    @Override
    protected void onMessageReceived(String message) {
        ScreenShotManager.getInstance().share(activity, getCurrentFocus(), message);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.my_qrcode_for_menu;
    }

    /**
     * Looks up the views that the later setup steps use, so it has to run before initData and
     * initListener.
     */
    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.title_iv_back_qr);
        titleText = (TextView) findViewById(R.id.title_tv_title_qr);
        qrCodeImage = (ImageView) findViewById(R.id.my_qrcode_menu);
        qrZoneLayout = (LinearLayout) findViewById(R.id.lLayoutQrZone);
        myShareLayout = (LinearLayout) findViewById(R.id.lLayoutMyShare);
        shareFriendLayout = (LinearLayout) findViewById(R.id.lLayoutShareToFriend);
    }

    /**
     * Each of the three views reports to onClick, which picks the action by view id.
     */
    @Override
    protected void initData() {
        backIcon.setOnClickListener(this);
        myShareLayout.setOnClickListener(this);
        shareFriendLayout.setOnClickListener(this);

    }

    /**
     * Reads titleText and qrCodeImage, so initView must already have run.
     */
    @Override
    protected void initListener() {
        qrEncoder = new QrCodeEncoder();
        // Set before loadQrCode calls encode, so the encoder already has the logo when it produces
        // the first code.
        qrEncoder.setLogo(loadBitmapResource(R.drawable.qrc_code_logo));//传入的图片信息
        // The shown title is the field's value with "推荐" appended.
        titleText.setText(title+"推荐");
        loadQrCode();
    }

    /**
     * 分享二维码
     */
    private void shareQrCode(boolean isWx){
        // Captures qrZoneLayout as it is currently drawn, so the shared image matches what is on
        // screen; if the capture returns null, nothing is sent. true (friend row) selects scene 0
        // and false (moments row) selects scene 1.
        shareBitmap = ViewCaptureUtils.captureView(activity, qrZoneLayout);
        if(shareBitmap!=null){
            if(isWx){//朋友
                new WxShareSender(activity).shareImage(0,shareBitmap);
            }else{//转发
                new WxShareSender(activity).shareImage(1,shareBitmap);
            }
        }
    }

    /**
     * 加载bitmap资源
     */
    private Bitmap loadBitmapResource(int rId){
        // BitmapFactory returns null when the resource cannot be decoded, and that null is
        // returned unchanged.
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), rId);
        return image;
    }

    /**
     * 加载二维码
     */
    private void loadQrCode(){
        // Encodes only when the session is valid, user info exists and the customer number is
        // non-empty; otherwise the image view keeps whatever the layout gave it.
        if(SessionManager.getInstance().isSessionValid()&&SessionManager.getInstance().getUserInfo()!=null
                &&!StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getCUST_NO())){
            qrContent = "https://wap.bank.example/mobilebank/weixinRecordOfReferences.do?customerId=" +
                    SessionManager.getInstance().getUserInfo().getCUST_NO();
            try{
                // A WriterException is caught and ignored, which leaves the image unchanged and
                // shows no error.
                qrBitmap = qrEncoder.encode(qrContent);
                qrCodeImage.setImageBitmap(qrBitmap);
            }catch(WriterException e){}
        }
    }

    @Override
    public void onClick(View v) {
        long currentTime;
        switch (v.getId()) {
             case R.id.title_iv_back_qr://返回
                this.finish();
                break;
             case R.id.lLayoutShareToFriend://分享给朋友
                 // The first tap only records its time and goes on. Each later tap measures the
                 // gap from the last recorded tap, always stores the new time, and stops if the
                 // gap is under 3000 ms. Example: taps at 0, 2500 and 5000 ms open the popup only
                 // at 0, because each later gap is 2500 ms. Both rows use the same key, so a tap
                 // on one row counts against the other.
                 currentTime = System.currentTimeMillis();
                 if(clickRecords==null || clickRecords.get("FINGER_LAST_CLICK")==null){
                     // Recreates the map if it has been set to null, so the filter still works.
                     if(clickRecords==null){clickRecords = new HashMap<>();}
                     clickRecords.put("FINGER_LAST_CLICK",currentTime);
                 }else{
                     long durTime = currentTime-clickRecords.get("FINGER_LAST_CLICK");
                     clickRecords.put("FINGER_LAST_CLICK",currentTime);
                     clickRecords.put("FINGER_DUR_TIME",durTime);
                     if(durTime<3000){
                         break;
                     }
                 }
                 showSharePopup();
                 break;
            case R.id.lLayoutMyShare://"我的分享"
                currentTime = System.currentTimeMillis();
                // Same filter and same key as the friend-share branch above.
                if(clickRecords==null || clickRecords.get("FINGER_LAST_CLICK")==null){
                    if(clickRecords==null){clickRecords = new HashMap<>();}
                    clickRecords.put("FINGER_LAST_CLICK",currentTime);
                }else{
                    long durTime = currentTime-clickRecords.get("FINGER_LAST_CLICK");
                    clickRecords.put("FINGER_LAST_CLICK",currentTime);
                    clickRecords.put("FINGER_DUR_TIME",durTime);
                    if(durTime<3000){
                        break;
                    }
                }
                // The page path goes to WebViewActivity under the extra key "URL".
                Bundle bundle=new Bundle();
                bundle.putString("URL", "page/twoDBarcodesRecommend/main.html");
                Intent openDirectIntent=new Intent(MyQrCodeForMenuActivity.this,WebViewActivity.class);
                openDirectIntent.putExtras(bundle);
                startActivity(openDirectIntent);
            default:
                break;
        }
    }

    /**
     * 显示分享内容
     */
    private void showSharePopup(){
        // Built once and then reused, so the row listeners below are attached only on the first
        // call.
        if (sharePopup == null) {
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.pup_share, null);
            sharePopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
            sharePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            //分享至QQ
            LinearLayout shareQQ = (LinearLayout) contentView
                    .findViewById(R.id.ll_qq);
            //分享至朋友圈
            LinearLayout shareCircle = (LinearLayout) contentView
                    .findViewById(R.id.ll_circle);
            //分享至朋友
            LinearLayout shareFriend = (LinearLayout) contentView
                    .findViewById(R.id.ll_friend);
            //分享至微博
            LinearLayout shareWeibo = (LinearLayout) contentView
                    .findViewById(R.id.ll_weibo);
            //取消
            LinearLayout cancel = (LinearLayout) contentView
                   .findViewById(R.id.cancel);
            // QQ and Weibo rows are hidden, which leaves friend, moments and cancel.
            shareQQ.setVisibility(View.GONE);
            shareWeibo.setVisibility(View.GONE);
            //分享至朋友
            shareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup first, then captures and shares with scene 0.
                    sharePopup.dismiss();
                    shareQrCode(true);
                }
            });
            //分享至朋友圈
            shareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup first, then captures and shares with scene 1.
                    sharePopup.dismiss();
                    shareQrCode(false);
                }
            });

            //取消
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup.dismiss();
                }
            });
        }
        // Skips showing when the popup is already open. Otherwise it is shown centred on the
        // window's decor view.
        if (!sharePopup.isShowing()) {
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
