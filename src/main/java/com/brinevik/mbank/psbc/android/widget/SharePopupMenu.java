/*
 * Shares a page's title, text, image and link to SinaWeibo, YixinMoments, Wechat or WechatMoments.
 * It shares at once when show() gets a channel code, and otherwise shows a full-screen popup whose
 * buttons pick the channel. One lazily created instance serves every caller, and its fields hold
 * what the latest show() call passed, so share(), the button handlers and the result dialogs all
 * read that data. Weibo and Yixin go through ShareSDK and report back through a listener, while
 * the Wechat paths hand the data to WxShareSender. A successful SDK share shows a dialog and then
 * runs the JavaScript callback in the given WebView.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.yixin.utils.YixinClientNotExistException;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.WXShareActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.wxshare.WxShareSender;
import com.brinevik.utils.StringUtils2;

import java.util.HashMap;

/**
 * CLASS DESCRIPTION  分享
 */
public class SharePopupMenu {

    /**
     * Set on each show() call; share() and showMessageDialog() cast it to Activity, so it must be
     * an Activity context.
     */
    private Context context;
    private static SharePopupMenu instance;
    private PopupWindow popupWindow;
    /**
     * Time of the last tap on any share button, whether the tap was accepted or dropped, so a tap
     * on one button also blocks the others for 2000 ms.
     */
    private long lastClickTime = 0;
    /**
     * Holds the time of the tap being checked; every button handler writes it.
     */
    private long currentClickTime = 0;
    private String title; //标题
    private String content; //描述
    private String imageUrl; //图片
    private String linkUrl; //链接
    /**
     * Receives the JavaScript callback after an SDK share completes; if it or jsCallback is null
     * or empty, no callback runs.
     */
    private WebView webView; //WebView
    private String jsCallback; //jsCallback

    /**
     * Dialog most recently built by showMessageDialog(); its confirm handler dismisses whatever
     * this field holds at that moment.
     */
    private MessageDialog2 messageDialog = null;

    /**
     * singleton getInstance
     */
    public static SharePopupMenu getInstance() {
        // Created on first use and only assigned here, so state from one show() call stays until
        // the next call overwrites it.
        if (instance == null) {
            instance = new SharePopupMenu();
        }
        return instance;
    }

    /**
     * 分享到指定渠道
     */
    private void share(Context context, String channel, boolean isShowTime) {

        // Bundled share icon, used as the Weibo or Yixin image only when no imageUrl was supplied.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.psbc_icon_share);

        // Throws ClassCastException unless the context is an Activity, which is needed for
        // runOnUiThread and the SDK calls.
        final Activity activity = (Activity) context;
        // A null or empty linkUrl falls back to the fixed site address, so every share carries a
        // link.
        final String url = StringUtils2.isEmpty(linkUrl) ? "http://www.bank.example" : linkUrl;

        // All SDK and WxShareSender work is posted to the UI thread; from a click handler it runs
        // at once, since Activity.runOnUiThread runs directly when already on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Initialises ShareSDK before the platform lookup, on every share.
                ShareSDK.initSDK(activity);
                //分享新浪微博平台
                if (channel.equals("SinaWeibo")) {
                    Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                    // Each callback posts to the UI thread before it shows a dialog or touches the
                    // WebView.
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
                                    // The result dialog comes first, then the page callback; the
                                    // inner post runs at once because this is already the UI
                                    // thread. For jsCallback "onShared" the WebView loads
                                    // "javascript:onShared()".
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
                    // The Weibo post uses a fixed title rather than the title field, and its text
                    // is the content with the fixed site address appended.
                    sp.setTitle("示例掌上金融");
                    sp.setText(content + "http://www.bank.example");
                    sp.setUrl(url);
                    // An empty imageUrl sends the bundled icon bitmap; otherwise the SDK gets the
                    // URL.
                    if (StringUtils2.isEmpty(imageUrl)) {
                        sp.setImageData(bitmap);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }

                    // Returns before the outcome is known; the result arrives through the listener
                    // set above.
                    weibo.share(sp);
                    //分享易信平台
                } else if (channel.equals("YixinMoments") && !com.brinevik.utils.DeviceInfo.getModel(context).equals("vivo X6SPlus D")) {
                    Platform yixin_moments = ShareSDK.getPlatform(activity, YixinMoments.NAME);
                    yixin_moments.setPlatformActionListener(new PlatformActionListener() {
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
                                    // A missing or outdated Yixin client gets its own message;
                                    // every other error shows the generic failure text.
                                    if (throwable instanceof YixinClientNotExistException) {
                                        showMessageDialog("目前您的易信版本过低或未安装，需要安装易信才能使用");
                                    } else {
                                        showMessageDialog("分享失败");
                                    }
                                }
                            });
                        }
                    });

                    YixinMoments.ShareParams sp = new YixinMoments.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle("示例掌上金融");
                    // Unlike Weibo, the Yixin text is the content alone, with no address appended.
                    sp.setText(content);
                    sp.setUrl(url);
                    if (StringUtils2.isEmpty(imageUrl)) {
                        sp.setImageData(bitmap);
                    } else {
                        sp.setImageUrl(imageUrl);
                    }

                    yixin_moments.share(sp);

                    // 分享微信平台
                } else if (channel.equals("Wechat")) {
                    // The Wechat paths close the popup themselves before handing off; the SDK
                    // paths close it through showMessageDialog().
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    WxShareSender wxShareSender = new WxShareSender(activity, webView, jsCallback);
                    // Passes 0 for the Wechat channel, where the WechatMoments branch passes 1
                    // with the same other arguments.
                    wxShareSender.shareWebpage(0, title, content, url, imageUrl);

                    // 分享微信朋友圈平台
                } else if (channel.equals("WechatMoments")) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    WxShareSender wxShareSender = new WxShareSender(activity, webView, jsCallback);
                    wxShareSender.shareWebpage(1, title, content, url, imageUrl);
                }
            }
        });

    }


    /**
     * 绑定响应事件
     */
    private void bindClickListeners(View pupView) {
        // ll_qq starts the YixinMoments share, ll_friend Wechat, ll_circle WechatMoments and
        // ll_weibo SinaWeibo; cancel only closes the popup.
        LinearLayout ll_qq = (LinearLayout) pupView.findViewById(R.id.ll_qq);
        LinearLayout ll_circle = (LinearLayout) pupView.findViewById(R.id.ll_circle);
        LinearLayout ll_friend = (LinearLayout) pupView.findViewById(R.id.ll_friend);
        LinearLayout ll_wb = (LinearLayout) pupView.findViewById(R.id.ll_weibo);
        LinearLayout ll_cancel = (LinearLayout) pupView.findViewById(R.id.cancel);

        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 2000 ms after the previous tap on any share button is dropped,
                // and the dropped tap still restarts the window. With taps at 0, 1500 and 3000 ms,
                // the first shares, the second is dropped and moves lastClickTime to 1500, and the
                // third, only 1500 ms later, is dropped too.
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
                // Reads the context field from the latest show() call, which matches the popup's
                // context whenever this popup is showing.
                share(context, "YixinMoments", true);
            }
        });
        ll_friend.setOnClickListener(new View.OnClickListener() {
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
                share(context, "Wechat", true);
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
                share(context, "WechatMoments", true);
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
                share(context, "SinaWeibo", true);
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without sharing; popupWindow is set whenever this button can be
                // tapped, since the button belongs to it.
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
                // Any share result closes the share popup before the dialog appears.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // A new dialog is built for each message on the context field from the latest
                // show() call.
                messageDialog = new MessageDialog2(context);
                messageDialog.setTitleText("温馨提示");
                messageDialog.setMessageText(text);
                messageDialog.setButtonText("确 定");
                messageDialog.show();
                // Confirm just dismisses the dialog held in messageDialog.
                messageDialog.setOnConfirmListener(new MessageDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        messageDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * show PopUpMenu
     */
    public void show(Context context, View anchor, String title, String content, String imageUrl, String linkUrl,
                     String channel, String header, WebView web, String jsCallback) {
        // Every field is overwritten on each call, with nulls too, before any share starts;
        // share() and the handlers read them later.
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.webView = web;
        this.jsCallback = jsCallback;

        // Channel codes: 1 SinaWeibo, 2 YixinMoments, 3 Wechat, 4 WechatMoments, 5 opens
        // WXShareActivity; null, empty or any other value shows the popup.
        if (!StringUtils2.isEmpty(channel) && channel.equals("1")) {
            share(context, "SinaWeibo", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("2")) {
            share(context, "YixinMoments", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("3")) {
            share(context, "Wechat", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("4")) {
            share(context, "WechatMoments", true);

        } else if (!StringUtils2.isEmpty(channel) && channel.equals("5")) {
            // Code 5 passes header as "data" and content as "content" to WXShareActivity and never
            // touches the popup.
            Intent intent = new Intent(context, WXShareActivity.class);
            Bundle b = new Bundle();
            b.putString("data", header);
            b.putString("content", content);

            intent.putExtras(b);
            context.startActivity(intent);

        } else {
            LayoutInflater infla = LayoutInflater.from(context);
            // The popup and its listeners are built from the caller's context and reused by later
            // calls from that same context. The handlers read the context field, which each call updates.
            if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
                //生成popupview
                View pupView = infla.inflate(R.layout.pup_share, null);
                //生成popupwindow
                popupWindow = new PopupWindow(pupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

                // Listeners are bound only when the popup is built, so a reused popup keeps its
                // first set, which reads the shared fields at tap time.
                bindClickListeners(pupView);
            }

            // These settings are reapplied on every show, for new and reused popups alike;
            // focusable with outside touch and a background drawable lets a tap outside close the
            // popup.
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);  //设置动画
            popupWindow.setFocusable(true);               //设置弹窗为焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Shown centred over the anchor's window, and with MATCH_PARENT in both directions it
            // covers that window.
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }

    }

}
