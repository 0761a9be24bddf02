/*
 * Lists the saved messages for the signed-in mobile number and opens one when tapped. showMessages
 * loads them from DynamicMenuManage. It runs from initListener and again on a MESSAGE_SUCCESS
 * event, swapping the adapter's list and switching the empty state. A tap marks the message read
 * both in memory and in DynamicMenuManage. It then opens the message's URL in WebViewActivity, or
 * passes the message itself to MessageDetailActivity when it has no URL.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.adapter.MessageAdapter;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.android.event.EventMessage;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 *
 */
public class MessageActivity extends YTBaseActivity {

    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private ImageView onlineServiceIcon;
    private TextView homePageText;
    private LinearLayout noDataLayout;
    private RecyclerView messageList;
    /**
     * Replaced as a whole in showMessages. The click listener reads items by position from this
     * field, so it must stay the same list the adapter holds; showMessages sets both together.
     */
    private List<MessageVo> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * Set in initListener from the session's user info. It is used both to load messages and to
     * store their read status.
     */
    private String mobileNo = "";
    private MessageDialog2 dialog = null;

    /**
     * Shared by item taps and the online-service and home links. The back button is not debounced.
     */
    private long lastClickTime9 = 0;
    private long currentClickTime = 0;

    private MessageAdapter.OnMessageClickListener itemClickListener = new MessageAdapter.OnMessageClickListener() {
        @Override
        public void onItemClick(int pos) {
            // 单位毫秒 1000毫秒内重复点击不起作用
            currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime9 < 1000) {
                lastClickTime9 = currentClickTime;
            } else {
                lastClickTime9 = currentClickTime;

                // Status "1" is set on the item and also saved through DynamicMenuManage, so the
                // row is redrawn as read without reloading the whole list.
                messages.get(pos).setStatus("1");
                messageAdapter.refreshItem(pos);

                DynamicMenuManage.sharedDynamicMenuManage(activity).setMessageStatus(messages.get(pos).getMSGID(), mobileNo, "1");

                String url = messages.get(pos).getURL();
                // 消息中携带网页地址，内部打开网页
                if (!StringUtils2.isEmpty(url)) {
                    openMessageUrl(url);
                } else {	// 普通消息，可能不携带网页
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", (Serializable) messages.get(pos));

                    Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    private void openMessageUrl(String url) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("URL", url);
        // 根据psbc_title字段判断是否显示标题栏
        if (url.contains("psbc_title=true")) {
            bundle1.putBoolean("IS_TITLE_SHOW", true);
        } else if (url.contains("psbc_title=false")) {
            bundle1.putBoolean("IS_TITLE_SHOW", false);
        } else {
            // 默认显示标题栏
            bundle1.putBoolean("IS_TITLE_SHOW", true);
        }

        Intent intentWeb = new Intent(activity, WebViewActivity.class);
        intentWeb.putExtras(bundle1);
        startActivity(intentWeb);
    }

    @Override
    protected void onMessageReceived(String text) {
        ScreenShotManager.getInstance().show(this, getCurrentFocus(), text);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // 沉浸式状态栏
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
        homePageText = (TextView) findViewById(R.id.tvHomePage);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        messageList = (RecyclerView) findViewById(R.id.rvMessage);
        messageList.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        messageList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the initial empty list, and showMessages swaps in the loaded one
        // later.
        messageAdapter = new MessageAdapter(activity, messages, itemClickListener);
        messageList.setAdapter(messageAdapter);
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onlineServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单位毫秒 1000毫秒内重复点击不起作用
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime9 < 1000) {
                    lastClickTime9 = currentClickTime;
                } else {
                    lastClickTime9 = currentClickTime;
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://support.example:8080/onlineService/pages/phone/index.html");
                    Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        homePageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单位毫秒 1000毫秒内重复点击不起作用
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime9 < 1000) {
                    lastClickTime9 = currentClickTime;
                } else {
                    lastClickTime9 = currentClickTime;
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // mobileNo must be set before showMessages, because the load is keyed by it.
        mobileNo = SessionManager.getInstance().getUserInfo().getMOBILENO();
        showMessages();
    }

    /** Loads the saved messages into the list, and shows the list or, with none, the empty state. */
    private void showMessages() {
        messages = DynamicMenuManage.sharedDynamicMenuManage(activity).getMessage(mobileNo);
        messageAdapter.setMessages(messages);
        // A null result from DynamicMenuManage shows the empty state, the same as an empty list.
        if (messages == null || messages.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list contents and the empty-state visibility are both refreshed here.
     */
    public void onEvent(EventMessage eventMessage) {
        // Only MESSAGE_SUCCESS reloads the list; every other event type is ignored.
        switch (eventMessage.getEventType()) {
            case MESSAGE_SUCCESS:
                showMessages();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否需要返回主页
        if (SessionManager.getInstance().isHomeGuideShown()) {
            finish();
            return;
        }
    }
}
