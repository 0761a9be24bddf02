/*
 * Captures the current activity window as a bitmap, crops it to a vertical band given in percent,
 * and shares the result as an image to SinaWeibo, Wechat or WechatMoments. show() stores the crop
 * bounds, title, WebView and callback in one lazily created instance, then either shares at once
 * for a channel code or shows a popup whose buttons call shareScreenshot(). The capture runs
 * synchronously on the calling thread when a share starts, and the SDK or WxShareSender work is
 * posted to the UI thread afterwards. The Weibo path reports its result in a dialog and, on
 * success, runs the WebView callback.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * CLASS DESCRIPTION 分享二维码截屏(微信+新浪微博)
 */
public class ShareQrPopup {

    /**
     * Set by show(); must be an Activity context, since it is cast for the window capture and the
     * dialogs.
     */
    private Context context;
    private static ShareQrPopup instance;
    private PopupWindow popupWindow;
    /**
     * Shared by all three share buttons; see the throttle in bindClickListeners().
     */
    private long lastClickTime = 0;
    private long currentClickTime = 0;
    private String title; //标题
    private WebView webView; //WebView
    private String jsCallback; //jsCallback
    /**
     * Top edge of the crop as a percent of the window height; must be non-null when a share runs,
     * because it is unboxed.
     */
    private Double cropTopPercent; //裁剪值
    /**
     * Bottom edge of the crop as a percent of the window height, not a band height; it must exceed
     * cropTopPercent.
     */
    private Double cropBottomPercent; //裁剪值

    private MessageDialog2 messageDialog = null;

    /**
     * singleton getInstance
     */
    public static ShareQrPopup getInstance() {
        // Created on first use; one instance serves every caller, so the fields hold the latest
        // show() arguments.
        if (instance == null) {
            instance = new ShareQrPopup();
        }
        return instance;
    }

    /**
     * 分享到指定渠道
     */
    private void shareScreenshot(Context context, String channel, boolean isShowTime) {

        // The whole decor view is drawn, so the window must already be laid out; a zero width or
        // height makes createBitmap throw.
        View rootView = ((Activity)context).getWindow().getDecorView();

        //获取root的view也就是整个页面根布局的view
        int sWidth = rootView.getWidth();
        int sHeight = rootView.getHeight();
        // RGB_565 uses two bytes per pixel and has no alpha.
        Bitmap bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.RGB_565);   //之后利用带参数的view的draw方法画上页面
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        // Both edges are percents of the full height, truncated by intValue(). With sHeight 2000,
        // top 10 and bottom 90, startY is 200 and height is 1800, so the crop is 1600 rows
        // starting at row 200.
        int startY = new BigDecimal(sHeight).multiply(new BigDecimal(cropTopPercent / 100)).intValue();
        int height = new BigDecimal(sHeight).multiply(new BigDecimal(cropBottomPercent / 100)).intValue();

        //裁剪底边不超过截图高度
        if(height > bitmap.getHeight()){
            // For example, a bottom of 110 percent on 2000 rows gives 2200, cut back to 2000.
            height = bitmap.getHeight();
        }

        // height-startY is the band height and must be positive, so the bottom percent must be
        // larger than the top one and startY must lie inside the capture.
        Bitmap bm = Bitmap.createBitmap(bitmap , 0, startY, sWidth, height-startY, null, false);
        // Releases the full capture's pixels; only the cropped bitmap goes on to the share paths.
        if( null != bitmap && !bitmap.isRecycled() ){
            bitmap.recycle();//回收图片所占的内存
        }

        final Bitmap bitmap2 = bm;
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ShareSDK is initialised on each share, before the platform lookup.
                ShareSDK.initSDK(activity);
                //分享新浪微博平台
                if (channel.equals("SinaWeibo")) {
                    Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                    weibo.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform platform, int i) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("分享取消");
                                }
                            });
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog comes first, then the page callback: for
                                    // jsCallback "onShared" the WebView loads
                                    // "javascript:onShared()", and the inner post runs at once
                                    // because this is already the UI thread.
                                    showMessageDialog("分享成功");
                                    if (!StringUtils2.isEmpty(jsCallback) && webView != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl("javascript:" + jsCallback + "()");
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("分享失败");
                                }
                            });
                        }
                    });

                    SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // The title comes from show(); the image is the cropped screenshot.
                    sp.setTitle(title);
                    try {
                        // Writes the crop to share_pic.png in the image loader's cache directory,
                        // deleting any earlier file first, and shares it by path; any exception
                        // here falls back to handing the bitmap itself to the SDK.
                        File dirFile = new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(activity, true) + File.separator
                                + "share_pic.png");
                        if(dirFile.exists()){
                            dirFile.delete();
                        }
                        BitmapUtils.saveBitmap(dirFile.getAbsolutePath(), bitmap2);
                        sp.setImagePath(dirFile.getAbsolutePath());
                    } catch (Exception e) {
                        sp.setImageData(bitmap2);
                    }

                    // Returns at once; the result arrives through the listener.
                    weibo.share(sp);
                    // 分享微信平台
                } else if (channel.equals("Wechat")) {
                    // The Wechat paths close the popup themselves; the Weibo path closes it
                    // through showMessageDialog().
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    WxShareSender wxShareSender = new WxShareSender(activity, webView, jsCallback);
                    // Passes 0 here and 1 in the moments branch below, with the same bitmap.
                    wxShareSender.shareImage(0, bitmap2);

                    // 分享微信朋友圈平台
                } else {
                    // Any channel other than SinaWeibo or Wechat lands here and is shared with 1.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    WxShareSender wxShareSender = new WxShareSender(activity, webView, jsCallback);
                    wxShareSender.shareImage(1, bitmap2);
                }
            }
        });

    }


    /**
     * 绑定响应事件
     */
    private void bindClickListeners(View pupView) {
        // ll_friend shares to Wechat, ll_circle to WechatMoments and ll_weibo to SinaWeibo; cancel
        // closes the popup.
        LinearLayout ll_circle = (LinearLayout) pupView.findViewById(R.id.ll_circle);
        LinearLayout ll_friend = (LinearLayout) pupView.findViewById(R.id.ll_friend);
        LinearLayout ll_wb = (LinearLayout) pupView.findViewById(R.id.ll_weibo);
        LinearLayout ll_cancel = (LinearLayout) pupView.findViewById(R.id.cancel);

        ll_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 2000 ms of the previous tap on any share button is dropped and
                // still moves lastClickTime, so with taps every second only the first one shares.
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 2000) {
                    /**
                     * 点击太频繁不进行任何响应
                     */
                    lastClickTime = currentClickTime;
                    return;
                } else {
                    lastClickTime = currentClickTime;
                }
                // The crop bounds and context read here come from the latest show() call.
                shareScreenshot(context, "Wechat", true);
            }
        });
        ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 2000) {
                    /**
                     * 点击太频繁不进行任何响应
                     */
                    lastClickTime = currentClickTime;
                    return;
                } else {
                    lastClickTime = currentClickTime;
                }
                shareScreenshot(context, "WechatMoments", true);
            }
        });
        ll_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime < 2000) {
                    /**
                     * 点击太频繁不进行任何响应
                     */
                    lastClickTime = currentClickTime;
                    return;
                } else {
                    lastClickTime = currentClickTime;
                }
                shareScreenshot(context, "SinaWeibo", true);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs the dismiss listener, which clears popupWindow so the next
                // show() builds a new popup.
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 页面弹框
     */
    private void showMessageDialog(String text) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any result closes the popup first.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Closes a dialog still on screen before replacing it, so at most one result
                // dialog from here shows at a time.
                if(messageDialog != null && messageDialog.isShowing()){
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                messageDialog = new MessageDialog2(context);
                messageDialog.setTitleText("温馨提示");
                messageDialog.setMessageText(text);
                messageDialog.setButtonText("确 定");
                messageDialog.show();
                messageDialog.setOnConfirmListener(new MessageDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Dismisses whichever dialog the field holds when confirm is tapped.
                        messageDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * show PopUpMenu
     */
    public void show(Context context, View anchor, String title, Double cropTopPercent,
                     Double cropBottomPercent, String channel, WebView web, String jsCallback) {
        // Fields are overwritten on every call before any share starts, including the crop bounds
        // used by shareScreenshot().
        this.context = context;
        this.title = title;
        this.cropTopPercent = cropTopPercent;
        this.cropBottomPercent = cropBottomPercent;
        this.webView = web;
        this.jsCallback = jsCallback;

        // Codes: 1 SinaWeibo, 3 Wechat, 4 WechatMoments; null, empty or any other value, including
        // 2, shows the popup.
        if (!StringUtils2.isEmpty(channel) && channel.equals("1")) {
            shareScreenshot(context, "SinaWeibo", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("3")) {
            shareScreenshot(context, "Wechat", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("4")) {
            shareScreenshot(context, "WechatMoments", true);

        } else {
            LayoutInflater infla = LayoutInflater.from(context);
            // Built from the current context and released when dismissed. The handlers read the
            // context field, which each call updates.
            if (popupWindow == null) {
                //生成popupview
                View pupView = infla.inflate(R.layout.pup_share_qr_code, null);
                //生成popupwindow
                popupWindow = new PopupWindow(pupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                // Because the field is cleared on dismiss, a popup is never reused; each show()
                // after a dismissal inflates a new one on the caller's context.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow = null;
                    }
                });

                // Bound once per popup, after it is assigned; the handlers read the shared fields
                // at tap time.
                bindClickListeners(pupView);
            }

            // Reapplied on every show; the background drawable with outside touch lets a tap
            // outside close the popup.
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);  //设置动画
            popupWindow.setFocusable(true);               //设置弹窗为焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Shown centred over the anchor's window, which it fills.
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }

    }

}
