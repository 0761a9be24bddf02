/*
 * Shows one message passed in the launching Intent as a serializable MessageVo under the key
 * "message": its title, the first 16 characters of its receive time, and its content split into
 * indented paragraphs. initView finds the views, initData attaches the three click handlers, and
 * initListener fills in the text, so the views must be found before either of the other two runs.
 * The home-page handler sets the session's home-guide flag before closing, and
 * MyFocusActivity.onResume reads that same flag and finishes when it is set.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.android.widget.JustifyTextView;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;

public class MessageDetailActivity extends YTBaseActivity{
    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private ImageView onlineServiceIcon;
    private TextView homePageText;
    private TextView titleText, timeText;
    private JustifyTextView contentText;
    /**
     * lastClickTime10 is shared by the online-service and home-page handlers, so a tap on one
     * within a second of a tap on the other is ignored too.
     */
    private long lastClickTime10 = 0, currentClickTime = 0;

    @Override
    protected void onMessageReceived(String message){
        ScreenShotManager.getInstance().handleScreenShot(MessageDetailActivity.this, getCurrentFocus(), message);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // Uses titleLayout, which is only assigned in initView.
        immersionBar.titleBar(titleLayout).init();
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);

        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
        homePageText = (TextView)findViewById(R.id.tvHomePage);

        titleText = (TextView)findViewById(R.id.tvTitle);
        timeText = (TextView)findViewById(R.id.tvTime);
        contentText= (JustifyTextView)findViewById(R.id.tvContent);
    }

    @Override
    protected void initData() {
        //返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });

        //在线客服
        onlineServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickTime = System.currentTimeMillis();
                // A tap less than 1000 ms after the previous one is dropped but still moves the
                // timestamp forward. Taps at 0, 800 and 1700 ms therefore act only once: 800 is
                // 800 ms after 0, and 1700 is 900 ms after 800.
                if(currentClickTime - lastClickTime10 < 1000){
                    lastClickTime10 = currentClickTime;
                }else{
                    lastClickTime10 = currentClickTime;
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://onlineservice.example:8080/onlineService/pages/phone/index.html");
                    Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        //首页
        homePageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime10 < 1000){
                    lastClickTime10 = currentClickTime;
                }else{
                    lastClickTime10 = currentClickTime;

                    // The flag outlives this screen; MyFocusActivity.onResume finishes whenever it
                    // finds the flag set.
                    SessionManager.getInstance().setHomeGuideShown(true);

                    MessageDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initListener(){
        Bundle bundle = this.getIntent().getExtras();
        if(null != bundle){
            MessageVo item = (MessageVo) bundle.getSerializable("message");

            titleText.setText(item.getMSGTITLE());

            // Only the first 16 characters of the receive time are shown, so the stored value must
            // be at least that long.
            timeText.setText(item.getReceiveTime().substring(0, 16));

            //处理\n换行符
            String tempStr = item.getMSGCONTENT().replace("\\n","\n");
            // The content carries literal backslash-n pairs, which the replace turns into real
            // newlines. Each resulting line is then shown as its own paragraph. split drops
            // trailing empty strings, so blank lines at the end vanish.
            String items[] = tempStr.split("\n");
            // Cleared first because the loop below only appends.
            contentText.setText("");
            for(int i=0;i<items.length;i++){
                String str = items[i];
                if(i > 0) contentText.append("\n");
                // Each paragraph gets two ideographic spaces (U+3000) as a first-line indent, and
                // newlines go only between paragraphs. For example, "a\\nb" becomes two lines,
                // each starting with two U+3000 spaces, holding a and b.
                contentText.append("\u3000\u3000"+str);
            }
        }
    }
}
