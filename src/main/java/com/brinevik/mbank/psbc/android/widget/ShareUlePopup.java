/*
 * Shares a webpage link to Wechat or WechatMoments through WxShareSender, either at once for
 * channel code 3 or 4 or through a popup offering the two. show() stores the share data in one
 * lazily created instance. After a direct share it clears the context and WebView fields right
 * after posting the work, and the popup's dismiss listener clears them when the popup closes. The
 * posted work holds its own activity and WebView references, so clearing the fields does not
 * affect a share already started.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;

/**
 * CLASS DESCRIPTION 分享到微信(好友+朋友圈)
 */
public class ShareUlePopup {

    /**
     * Set by show() and cleared after a direct share or on dismiss; the popup buttons use the
     * clicked view's context instead.
     */
    private Context context;
    private static ShareUlePopup instance;
    private PopupWindow popupWindow;
    private long lastClickTime = 0;
    private long currentClickTime = 0;
    private String title; //标题
    private String content; //描述
    private String imageUrl; //图片
    private String linkUrl; //链接
    private WebView webView; //WebView
    private String jsCallback; //jsCallback

    private MessageDialog2 messageDialog = null;

    /**
     * singleton getInstance
     */
    public static ShareUlePopup getInstance() {
        // Created on first use; every caller gets this one instance.
        if (instance == null) {
            instance = new ShareUlePopup();
        }
        return instance;
    }

    /**
     * 分享到指定渠道
     */
    private void shareToWechat(Context context, String channel, boolean isShowTime) {

        BitmapFactory.decodeResource(context.getResources(), R.drawable.psbc_icon_share);

        // Must be an Activity context, or this cast throws.
        final Activity activity = (Activity) context;
        // Copied to a local before posting: dismissing the popup below runs the dismiss listener,
        // which nulls webView, and show() nulls it right after a direct share, yet the sender
        // still gets the WebView.
        final WebView web = webView;
        // A null or empty linkUrl falls back to the fixed site address.
        final String url = StringUtils2.isEmpty(linkUrl) ? "http://www.bank.example" : linkUrl;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 分享微信平台
                if (channel.equals("Wechat")) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Built after the dismiss, so the local copy is what supplies the WebView;
                    // title, content, imageUrl and jsCallback are read from the fields when this
                    // runs.
                    WxShareSender wxShareSender = new WxShareSender(activity, web, jsCallback);
                    // Passes 0 here and 1 in the WechatMoments branch below.
                    wxShareSender.shareWebpage(0, title, content, url, imageUrl);

                    // 分享微信朋友圈平台
                } else if (channel.equals("WechatMoments")) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    WxShareSender wxShareSender = new WxShareSender(activity, web, jsCallback);
                    wxShareSender.shareWebpage(1, title, content, url, imageUrl);
                }
            }
        });

    }


    /**
     * 绑定响应事件
     */
    private void bindClickListeners(View pupView) {

        LinearLayout ll_circle = (LinearLayout) pupView.findViewById(R.id.ll_circle);
        LinearLayout ll_friend = (LinearLayout) pupView.findViewById(R.id.ll_friend);
        LinearLayout ll_cancel = (LinearLayout) pupView.findViewById(R.id.cancel);
        // Captures the popup this layout belongs to; bindClickListeners() must run after
        // popupWindow is assigned, or this is null.
        final PopupWindow window = popupWindow;

        ll_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons use one 2000 ms throttle, and a dropped tap still resets
                // lastClickTime.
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
                // v.getContext() is the context the popup was inflated with, which stays usable
                // after the context field is cleared on dismiss.
                shareToWechat(v.getContext(), "Wechat", true);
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
                shareToWechat(v.getContext(), "WechatMoments", true);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // window is the popup these listeners were bound to, right after it was
                // created.
                window.dismiss();
            }
        });

    }


    /**
     * show PopUpMenu
     */
    public void show(Context context, View anchor, String title, String content, String imageUrl, String linkUrl,
                     String channel, String header, WebView web, String jsCallback) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.webView = web;
        this.jsCallback = jsCallback;

        if (!StringUtils2.isEmpty(channel) && channel.equals("3")) {
            shareToWechat(context, "Wechat", true);
            // Cleared right after posting; the posted runnable keeps its own activity and WebView
            // references.
            this.context = null;
            this.webView = null;

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("4")) {
            shareToWechat(context, "WechatMoments", true);
            this.context = null;
            this.webView = null;

        } else {
            // Any other channel value, including null or empty, shows the popup.
            LayoutInflater infla = LayoutInflater.from(context);
            // Built when no popup is held; released again when it is dismissed.
            if (popupWindow == null) {
                //生成popupview
                View pupView = infla.inflate(R.layout.pup_share_ule, null);
                //生成popupwindow
                popupWindow = new PopupWindow(pupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

                // Bound after popupWindow is assigned, since the cancel listener captures it.
                bindClickListeners(pupView);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing popupWindow makes the next show() build a new popup; context
                        // and webView are dropped with it.
                        popupWindow = null;
                        ShareUlePopup.this.context = null;
                        webView = null;
                    }
                });
            }

            // Reapplied on each show; the background drawable with outside touch lets a tap
            // outside close the popup and run the dismiss listener.
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);  //设置动画
            popupWindow.setFocusable(true);               //设置弹窗为焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }

    }

}
