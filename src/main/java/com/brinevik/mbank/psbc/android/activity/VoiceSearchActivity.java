/*
 * Implements a press-and-hold voice search screen. Touching down on the record image starts the
 * recorder and a countdown that caps recording time, and releasing or timing out stops both.
 * Recordings of at least 300 ms are read from file, Base64-encoded on a worker thread and handed
 * back to the handler as message 3, which posts a JSON request. The response's result id is looked
 * up as a menu, and a found menu reaches openMenu one second later through message 4. openMenu
 * routes by menu id, funcDoWay and login state to native screens, sub-menus, web pages, login, the
 * scanner or a phone call. While idle, messages 0 to 2 rotate three sample phrases in a loop.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.Manifest;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.log.Logger;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.TipDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.entity.VoiceSearchResultVo;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.VoiceRecorder;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * 语音搜索 实现类
 */
public class VoiceSearchActivity extends YTBaseActivity implements OnClickListener,
        OnTouchListener {
    /**
     * Title bar container, handed to the status bar helper in initStatusBar.
     */
    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout recordLayout;
    private LinearLayout hintTextLayout;
    private ImageView hintImage;
    private ImageView recordImage;
    private TextView hintText1;
    private TextView hintText2;
    private TextView hintText3;
    private TextView pressHint;
    private TextView hintText;
    private TextView errorHint;
    private TextView emptyHint;
    private TextView resultText;
    private CountDownTimer timer;
    /**
     * Tick period of the countdown in milliseconds; onTick does nothing, so only the total length
     * maxRecordTime has an effect.
     */
    private final int tickInterval = 1000;
    /**
     * Gap in milliseconds between phrase rotations after the first one; initData schedules the
     * first rotation with its own literal 3000.
     */
    private final int switchDelay = 3000;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Messages 0, 1 and 2 each show a phrase set and schedule the next id (0 to 1, 1
     * to 2, 2 back to 0). Message 3 carries Base64 audio to send, and message 4 carries a
     * DynamicMenuVo to open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showHintAndSwitch("我要充值", "手机充值", "充值", 1);
                    break;
                case 1:
                    showHintAndSwitch("我要买理财", "查看理财产品", "查看基金产品", 2);
                    break;
                case 2:
                    showHintAndSwitch("我要转账", "查看交易明细", "查看我的账户", 0);
                    break;
                // The encoding thread posts here, so the request and its UI changes start on the
                // handler's thread, not the worker thread.
                case 3:
                    sendSpeechRequest((String) msg.obj);
                    break;
                case 4:
                    // Sent by showSearchResult one second after a recognized id matches a menu.
                    openMenu((DynamicMenuVo) msg.obj);
                    break;
            }
        }
    };
    /**
     * Created on first use by showTipDialog and reused for every later tip.
     */
    private TipDialog dialog;
    /**
     * Created by showLoading; hideLoading sets it back to null, so the next showLoading creates a
     * new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * 录制最长时间，可由 intent 的 recordMaxTime 覆盖
     */
    private long maxRecordTime = 10000L;
    /**
     * True once stopRecording has run for the current recording and reset by startRecording.
     * releaseRecording reads it so that a release after the countdown already stopped the recorder
     * does not stop it a second time.
     */
    private boolean stopped = false;
    private VoiceRecorder recorder;//声音实现类
    /**
     * Set when recording starts and compared with lastEventTime to reject short presses.
     * navigateToMenu also reuses it as the last-open timestamp for menu 440201.
     */
    private long recordStartTime;
    /**
     * Must be set before stopRecording runs, because stopRecording measures the recording as
     * lastEventTime minus recordStartTime.
     */
    private long lastEventTime;//最后一次动作处理时间

    @Override
    protected void setTitleText(String title) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Passes the title layout to the status bar helper, which depends on titleLayout already
        // being assigned.
        statusBarHelper.setTitleView(titleLayout).apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_search;
    }

    @Override
    protected void initViews() {
        // The extra is read as a String holding milliseconds, and Long.parseLong throws on
        // non-numeric text. For example, "5000" caps recording at 5 s, and the timeout toast then
        // says 5 seconds.
        if (getIntent() != null && getIntent().getStringExtra("recordMaxTime") != null) {
            //获取录制最长时间
            maxRecordTime = Long.parseLong(getIntent().getStringExtra("recordMaxTime"));
        }
        titleLayout = (LinearLayout) findViewById(R.id.ll_voice_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_voice_back);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_voice_record);
        hintTextLayout = (LinearLayout) findViewById(R.id.ll_voice_hint_text);
        hintText1 = (TextView) findViewById(R.id.tv_voice_hint_text1);
        hintText2 = (TextView) findViewById(R.id.tv_voice_hint_text2);
        hintText3 = (TextView) findViewById(R.id.tv_voice_hint_text3);
        hintImage = (ImageView) findViewById(R.id.iv_voice_hint);
        recordImage = (ImageView) findViewById(R.id.iv_voice_record);
        pressHint = (TextView) findViewById(R.id.tv_voice_press_hint);
        hintText = (TextView) findViewById(R.id.tv_voice_hint_text);
        errorHint = (TextView) findViewById(R.id.tv_voice_error_hint);
        emptyHint = (TextView) findViewById(R.id.tv_voice_empty_hint);
        resultText = (TextView) findViewById(R.id.tv_result);
        //初始化识别效果
        hintText1.setText("我要转账");
        hintText2.setText("查看交易明细");
        hintText3.setText("查看我的账户");
        // One recorder is created per activity and reused for every press.
        recorder = new VoiceRecorder();
        // Below API 23 this probes the microphone by actually opening it, and the result is
        // ignored here. startRecording repeats the check before each recording.
        if (Build.VERSION.SDK_INT < 23) {
            if (!canRecordAudio()) {
                //判断是否开启应用开启录音权限，结果未使用
            }
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        // A touch listener rather than a click listener, so press and release can map separately
        // to start and stop.
        recordImage.setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        //切换效果
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_voice_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only rotation ids 0 to 2, which stops the self-rescheduling loop when the
        // activity is destroyed.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the menu while this screen is in front.
        SessionManager.getInstance().setMenuVisible(false);
        // A menu stored in the session before sending the user to login is picked up here when
        // this screen resumes, so the menu opens after login returns.
        DynamicMenuVo menuVo = SessionManager.getInstance().getDynamicMenu();
        if (menuVo != null) {
            // Cleared before and after openMenu so that the same pending menu is not replayed on
            // the next resume. The bank-linked flag and the pending transfer are also reset first.
            SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
            SessionManager.getInstance().setBankLinked(false);
            SessionManager.getInstance().setTransfer((TransferVo) null);
            this.openMenu(menuVo);
            SessionManager.getInstance().setDynamicMenu((DynamicMenuVo) null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down and up are handled; other actions such as move or cancel fall through with no
        // effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                releaseRecording();
                break;
        }
        // Consumes every event, so the view keeps receiving the sequence and the ACTION_UP
        // arrives.
        return true;
    }

    /**
     * 带动画 并显示文字
     *
     * @param str1
     * @param str2
     * @param str3
     * @param what
     */
    private void showHintAndSwitch(String str1, String str2, String str3, int what) {
        // Scales the phrase layout from full size to zero about the center of its parent over one
        // second, keeping the end state.
        ScaleAnimation scaleAnimationOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        scaleAnimationOut.setDuration(1000);
        scaleAnimationOut.setFillAfter(true);
        hintTextLayout.setAnimation(scaleAnimationOut);
        scaleAnimationOut.start();

        // The text is swapped, then a zero-to-full scale is set on the same layout. Because
        // setAnimation replaces the view's current animation, the scale-in is the animation left
        // attached to the layout.
        ScaleAnimation scaleAnimationIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        scaleAnimationIn.setDuration(1000);
        scaleAnimationIn.setFillAfter(true);
        hintText1.setText(str1);
        hintText2.setText(str2);
        hintText3.setText(str3);
        hintTextLayout.setAnimation(scaleAnimationIn);
        scaleAnimationIn.start();
        // The what argument is the next phrase id, which produces the cycle 0, 1, 2, 0.
        handler.sendEmptyMessageDelayed(what, switchDelay);
    }

    private void releaseRecording() {
        // Timestamped before anything else because stopRecording computes the recording length
        // from this value.
        lastEventTime = System.currentTimeMillis();
        // The timer exists only after some recording has started. If the countdown already fired,
        // stopped is true, so a late release only cancels the timer.
        if (timer != null) {
            timer.cancel();
            if (!stopped) {
                stopRecording();
            }
        }
    }

    private void showSearchResult(String id, VoiceSearchResultVo vo) {
        // Looks the recognized id up among menus of type "109", the same type string passed to
        // SubMenuActivity.
        DynamicMenuVo menuVo = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(id, "109");
        // Only a response with an empty error field can lead to navigation.
        if (TextUtils.isEmpty(vo.getError())) {
            if (menuVo != null) {
                errorHint.setVisibility(View.GONE);
                hintText.setText("");
                Message msg = Message.obtain();
                msg.obj = menuVo;
                msg.what = 4;
                // The one-second delay through message 4 leaves the recognized text on screen
                // before the next screen opens.
                handler.sendMessageDelayed(msg, 1000);
            } else {
                errorHint.setVisibility(View.VISIBLE);
                hintText.setText("");
                // No menu matches the id, so the recognized text is shown with a not-understood
                // message.
                resultText.setText(vo.getResult().getRecognitionResult());
                errorHint.setText("不好意思，我没有理解您说的话");
            }
        } else {
            hintText.setText("");
        }
    }

    private void sendSpeechRequest(String speechData) {
        showLoading();
        // A fresh key for each request, handed to the callback.
        final String callKey = CryptoUtil.generateKey();
        // The body is assembled by string concatenation. speechData is NO_WRAP Base64, which uses
        // only letters, digits, '+', '/' and '=', so it needs no JSON escaping. _t carries the
        // current time in milliseconds.
        String body = ("{"
                        + "\"header\": {"
                        + "\"service\": \"speechService/executeSpeechRecognition\","
                        + "\"staticData\": \"false\","
                        + "\"option\": \"\","
                        + "\"_t\": \""
                        + System.currentTimeMillis()
                        + "\""
                        + "},"
                        + "\"payload\": {"
                        + "\"speechData\": \""
                        + speechData
                        + "\","
                        + "\"CLIENT_INFO\": \""
                        + DeviceInfo.getClientInfo(this)
                        + "\","
                        + "\"CLIENT_NO\": \""
                        + DeviceInfo
                        .getClientNo(this)
                        + "\","
                        + "\"APP_VERSION\": \""
                        + DeviceInfo
                        .getAppVersion(this)
                        + "\""
                        + "}"
                        + "}");
        ResponseCallback callback = new ResponseCallback(callKey) {
            @Override
            public void onFailure(int statusCode, String error) {
                hideLoading();
                // On failure the idle prompt is restored and a network error toast is shown.
                hintText.setText("长按输入语音...");
                ToastUtils.showShort(VoiceSearchActivity.this.activity, "连接服务器异常，请检查网络原因");
            }

            @Override
            public void onSuccess(int statusCode, String serviceStr, String res) {
                hideLoading();
                Logger.debug("callback", "收到post响应内容-->" + serviceStr);
                // Gson maps the service string into the result object. Fields absent from the JSON
                // stay null, which the TextUtils.isEmpty checks below tolerate.
                VoiceSearchResultVo vo = new Gson().fromJson(serviceStr, VoiceSearchResultVo.class);
                if (vo != null) {
                    // A success field of exactly "false" ends the handling with the server message
                    // as a toast; no hint views change.
                    if (!TextUtils.isEmpty(vo.getSuccess()) && "false".equals(vo.getSuccess())) {
                        ToastUtils.showShort(VoiceSearchActivity.this.activity, vo.getMessage());
                    } else {
                        // A non-empty error shows the message in both hint views. A result present
                        // in the same response then overrides these views below.
                        if (!TextUtils.isEmpty(vo.getError())) {
                            errorHint.setVisibility(View.VISIBLE);
                            emptyHint.setVisibility(View.VISIBLE);
                            hintText.setText(vo.getMessage());
                            resultText.setVisibility(View.GONE);
                            errorHint.setText(vo.getMessage());
                        }
                        //显示搜索结果
                        if (vo.getResult() != null) {
                            emptyHint.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(vo.getResult().getId())) {
                                errorHint.setVisibility(View.VISIBLE);
                                hintText.setText("");
                                resultText.setVisibility(View.GONE);
                                errorHint.setText(vo.getMessage());
                            } else {
                                resultText.setVisibility(View.VISIBLE);
                                resultText.setText(vo.getResult().getRecognitionResult());
                                showSearchResult(vo.getResult().getId(), vo);
                            }
                        } else {
                            // No result: the error hint is hidden again, so an error set just
                            // above shows only through hintText and emptyHint.
                            errorHint.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        // Names of the success and failure functions expected by ResponseCallback.
        callback.successFunc = "success";
        callback.failureFunc = "failure";
        // The path is resolved against the configured server address.
        String filterUrl = ServerConfig.getUrl("channel/dataTrans.do");
        HttpHelper.postParams(filterUrl, body, callback, null);
    }

    private void startRecording() {
        try {
            resultText.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);
            // An empty network type counts as offline, and nothing is recorded.
            if (TextUtils.isEmpty(DeviceInfo.getNetworkType(activity))) {
                ToastUtils.showShort(activity, "无网络连接，请连接网络重试！");
            } else {
                // Below API 23 the microphone probe decides. From API 23 a missing RECORD_AUDIO
                // grant triggers a request and returns, so the user must press again after
                // granting.
                if (Build.VERSION.SDK_INT < 23) {
                    if (!canRecordAudio()) {
                        //判断是否开启应用开启录音权限
                        ToastUtils.showShort(activity, "请您先开启录音权限");
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!((YTBaseActivity) activity).hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                        ((YTBaseActivity) activity).requestRuntimePermissions(new String[]{Manifest.permission.RECORD_AUDIO});
                        return;
                    }
                }
                // Order matters: the start time and the stopped reset come before the countdown
                // and the recorder, so that a timeout or release measures from this press.
                recordStartTime = System.currentTimeMillis();
                stopped = false;
                startCountDown();
                recorder.startRecord();
                // The UI switches to listening mode: the animated hint image shows, while the
                // phrase rotation and the record button hide.
                errorHint.setVisibility(View.GONE);
                pressHint.setText("松开结束");
                hintText.setText("我正在听，请吩咐...");
                hintImage.setVisibility(View.VISIBLE);
                hintTextLayout.setVisibility(View.GONE);
                recordImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // 启动录音失败时不做处理
        }
    }

    /**
     * Reached from releaseRecording on finger up and from the countdown's onFinish at the time
     * cap.
     */
    private void stopRecording() {
        recorder.stopRecord();
        pressHint.setText("请按住说话");
        hintText.setText("长按输入语音...");
        hintImage.setVisibility(View.GONE);
        recordImage.setVisibility(View.VISIBLE);
        hintImage.setAnimation(null);
        // Marks this recording as stopped, so that a later release does not stop it again.
        stopped = true;
        // Presses shorter than 300 ms are discarded. For example, down at 1000 ms and up at 1250
        // ms gives 250 and a "you didn't seem to speak" prompt; up at 1400 ms gives 400 and the
        // file is sent.
        if (lastEventTime - recordStartTime < 300L) {
            errorHint.setVisibility(View.VISIBLE);
            hintText.setText("您好像没有说话，请您吩咐！");
            errorHint.setVisibility(View.GONE);
            resultText.setVisibility(View.GONE);
        } else {
            // The recorder's file path is read and uploaded.
            sendAudioFile(recorder.getRecordFile());
        }
    }

    private void startCountDown() {
        // Cancels any earlier countdown so that only one timer can stop the current recording.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(maxRecordTime, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Integer division gives whole seconds for the toast: 10000 gives 10, and 5500
                // gives 5.
                long finalTime = maxRecordTime / 1000;
                ToastUtils.showShort(activity, "采集声音不能超过" + finalTime + "秒");
                // Setting the time here makes the measured length equal the full cap, which is
                // well over 300 ms, so the capped recording is sent.
                lastEventTime = System.currentTimeMillis();
                stopRecording();
            }
        };
        timer.start();
    }

    /**
     * @param chunkData 录音文件路径
     */
    public void sendAudioFile(String chunkData) {
        try {
            final File file = new File(chunkData);
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from the file length cast to int.
            final byte[] audioBytes = new byte[(int) file.length()];
            fis.read(audioBytes);
            // Base64 encoding runs off the calling thread. The result is posted as message 3, so
            // the request is built on the handler's thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    String data = Base64.encodeToString(audioBytes, Base64.NO_WRAP);
                    Message msg = handler.obtainMessage(3, data);
                    handler.sendMessage(msg);
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            });
            thread.start();
            // Closing the stream here is possible because the worker thread only uses the byte
            // array already filled.
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openMenu(DynamicMenuVo menu) {
        // The menu is recorded as recently used before any routing or permission check.
        DynamicMenuManage.sharedDynamicMenuManage(activity).addRecentUsedMenu(menu);
        // The fixed ids "999900", "999901" and "999902" open native screens directly, and "999903"
        // opens the scanner.
        if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999900")) {
            startActivity(new Intent(activity, EnterpriseActivity.class));
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999901")) {
            startActivity(new Intent(activity, SaleActivity.class));
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999902")) {
            startActivity(new Intent(activity, NewSaleActivity.class));
        } else if (!StringUtils2.isEmpty(menu.getMenuId()) && menu.getMenuId().equals("999903")) {
            // Below API 23 the camera availability check decides. From API 23 a missing CAMERA
            // grant triggers a request and returns without scanning.
            if (Build.VERSION.SDK_INT < 23) {
                if (!DeviceInfo.isCameraAvailable()) {
                    showTipDialog("请您先开启相机权限");
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                    requestRuntimePermissions(new String[]{Manifest.permission.CAMERA});
                    return;
                }
            }
            Intent intent = new Intent(activity, CaptureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appType", AppConfig.APP_TYPE);
            intent.putExtras(bundle);
            // The scanner starts for a result with the scan request code and receives the app type
            // in its extras.
            startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);
        } else {
            // A null funcDoWay opens menuUrl in the web view, and only when the URL is non-empty.
            if (menu.getFuncDoWay() == null) {
                if (!StringUtils2.isEmpty(menu.getMenuUrl())) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Without auto-login, a login-required menu goes to a fixed page instead of
                    // its own URL. This happens when the session is not initialized, or when the
                    // user's BIND_STATUS is "0".
                    if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin() != null
                            && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin() != null
                            && menu.getIsNeedLogin().equals("Y")
                            && SessionManager.getInstance().getUserInfo() != null
                            && SessionManager.getInstance().getUserInfo().getBIND_STATUS() != null
                            && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                            && SessionManager.getInstance().getUserInfo().getBIND_STATUS().equals("0")) {
                        bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    } else {
                        bundle.putString("MENU_NAME", menu.getMenuName());
                        bundle.putString("MENU_DESC", menu.getMenuDesc());
                        bundle.putString("MENU_ID", menu.getMenuId());
                        // The menu named "云闪付" gets "?isFirstTime=true" appended to its trimmed
                        // URL.
                        if (menu.getMenuName() != null
                                && menu.getMenuName().equals("云闪付")) {
                            bundle.putString("URL", menu.getMenuUrl().trim()
                                    + "?isFirstTime=true");
                        } else {
                            bundle.putString("URL", menu.getMenuUrl().trim());
                        }
                    }
                    // An http URL outside the server and resource prefixes is logged as event
                    // 100701 and uploaded at once. The title flag is true only when the URL
                    // contains "psbc_title=true".
                    if (menu.getMenuUrl().startsWith("http") &&
                            !menu.getMenuUrl().startsWith(ServerConfig.getServerUrl()) &&
                            !menu.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
                        UserLog.addLog(activity, 100701, "", 0, 0, menu.getMenuUrl());
                        UserLog.uploadLogs(activity);
                        if (menu.getMenuUrl().contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (menu.getMenuUrl().contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        }
                    }
                    // The blacklist check uses the menu's own trimmed URL, even when the bundle
                    // carries a replacement page, and a match shows a warning instead of opening.
                    if (DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                        DialogHelper.showWarning(activity, "您没有访问权限！");
                    } else {
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } else {
                if (menu.getFuncDoWay().equals("N")) {
                    // With funcDoWay "N", a menu with children opens the sub-menu screen, except
                    // id "45", which opens a fixed web page. A menu without children goes through
                    // checkMenuAccess.
                    if (menu.getHasChild().equals("Y")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("keyParentMenu", menu);
                        if (!StringUtils2.isEmpty(menu.getMenuId())
                                && menu.getMenuId().equals("45")) {
                            openWebUrl("page/soldierCard/soldierCard_main.html?index=1");
                        } else {
                            // The sub-menu screen gets the parent menu, type "109" and the
                            // voice-search flag.
                            bundle.putString("MENU_TYPE", "109");
                            Intent intent = new Intent(this, SubMenuActivity.class);
                            bundle.putString("isVoiceSearchIntent", "true");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        checkMenuAccess(menu);
                    }
                } else if (menu.getFuncDoWay().equals("H")) {
                    if (!StringUtils2.isEmpty(menu.getMenuUrl())) {
                        Bundle bundle = new Bundle();
                        // With funcDoWay "H", a login-required menu with no valid session is
                        // stored in the session before login starts, so onResume can reopen it
                        // afterwards.
                        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {
                            SessionManager.getInstance().setDynamicMenu(menu);
                            startLoginIfNeeded();
                        } else {
                            // The menus named "短信服务" and "联系我们" skip the network check; any other
                            // menu shows a tip when offline.
                            if (!menu.getMenuName().equals("短信服务") && !menu.getMenuName().equals("联系我们") &&
                                    !NetworkChecker.isNetworkConnected(activity, activity, true)) {
                                showTipDialog("网络异常，请检查网络连接");
                            } else {
                                //登录为空并且不是免密点跳转免密
                                if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                                } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                                        && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                                } else {
                                    bundle.putString("MENU_NAME", menu.getMenuName());
                                    bundle.putString("MENU_DESC", menu.getMenuDesc());
                                    bundle.putString("MENU_ID", menu.getMenuId());
                                    if (menu.getMenuName().equals("云闪付")) {
                                        bundle.putString("URL", menu.getMenuUrl().trim()
                                                + "?isFirstTime=true");
                                    } else {
                                        bundle.putString("URL", menu.getMenuUrl().trim());
                                    }
                                }
                                // Same page substitution and blacklist rule as the null-funcDoWay
                                // branch, with the voice-search flag added.
                                if (!DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    if (menu.getMenuUrl().startsWith("http") &&
                                            !menu.getMenuUrl().startsWith(ServerConfig.getServerUrl()) &&
                                            !menu.getMenuUrl().startsWith(ServerConfig.getResourceUrl())) {
                                        UserLog.addLog(activity, 100701, "", 0, 0, menu.getMenuUrl());
                                        UserLog.uploadLogs(activity);
                                        if (menu.getMenuUrl().contains("psbc_title=true")) {
                                            bundle.putBoolean("IS_TITLE_SHOW", true);
                                        } else if (menu.getMenuUrl().contains("psbc_title=false")) {
                                            bundle.putBoolean("IS_TITLE_SHOW", false);
                                        } else {
                                            bundle.putBoolean("IS_TITLE_SHOW", false);
                                        }
                                    }
                                    bundle.putString("isVoiceSearchIntent", "true");
                                    // For menu "4330", a user whose CUST_TYPE is "99" gets a fixed
                                    // page in place of the menu URL; both branches then start the
                                    // same intent.
                                    if (menu.getMenuId().equals("4330")) {//主题卡
                                        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getCUST_TYPE().equals("99")) {
                                            bundle.putString("URL", "page/theme_card/index_page_jump.html");
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else {
                                    DialogHelper.showWarning(activity, "您没有访问权限！");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a relative page in the web view; the title flag is set only when the URL contains
     * "psbc_title=true".
     */
    public void openWebUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        if (url.contains("psbc_title=true")) {
            bundle.putBoolean("IS_TITLE_SHOW", true);
        } else if (url.contains("psbc_title=false")) {
            bundle.putBoolean("IS_TITLE_SHOW", false);
        } else {
            bundle.putBoolean("IS_TITLE_SHOW", false);
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        bundle.putString("isVoiceSearchIntent", "true");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens a URL in the online-service web view, with the voice-search flag.
     */
    public void openOnlineService(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
        bundle.putString("isVoiceSearchIntent", "true");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //免密菜单
    protected void checkMenuAccess(DynamicMenuVo menu) {
        Bundle bundle = new Bundle();
        // 先判断菜单的免密状态
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {//需要登录 并且未登录时
            startLoginIfNeeded();
            // The menu is stored for onResume to replay once login returns to this screen.
            SessionManager.getInstance().setDynamicMenu(menu);
        } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");//免密
            Intent intent = new Intent(activity, WebViewActivity.class);
            bundle.putString("isVoiceSearchIntent", "true");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") &&
                !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS()) && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
            bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
            Intent intent = new Intent(activity, WebViewActivity.class);
            bundle.putString("isVoiceSearchIntent", "true");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            navigateToMenu(menu);
        }
    }

    /**
     * Routes a leaf menu by name or id to a web page, the calendar, the online service or a phone
     * call, after the login and network checks.
     */
    private void navigateToMenu(DynamicMenuVo menu) {
        Bundle bundle = new Bundle();
        if (menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()) {//需要登录 并且未登录时
            startLoginIfNeeded();
            SessionManager.getInstance().setDynamicMenu(menu);
        } else {
            if (!NetworkChecker.isNetworkConnected(activity, activity, true)) {
                showTipDialog("网络异常，请检查网络连接");
            } else {
                if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    bundle.putString("isVoiceSearchIntent", "true");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!SessionManager.getInstance().isAutoLogin() && menu.getIsNeedLogin().equals("Y")
                        && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
                        && "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
                    bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    bundle.putString("isVoiceSearchIntent", "true");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // The menu URL is trimmed and checked against the blacklist before any name-based
                // routing, and a match shows a warning.
                if (!DialogHelper.isBlacklisted(menu.getMenuUrl().trim())) {
                    if (menu.getMenuName().equals("邮乐商城")) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        bundle.putString("URL", menu.getMenuUrl());
                        bundle.putString("isVoiceSearchIntent", "true");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menu.getMenuName().equals("金融日历")) {
                        Intent intent = new Intent(activity, CalendarActivity.class);
                        startActivity(intent);
                    } else if (menu.getMenuName().equals("邮乐特卖")) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        bundle.putString("URL", menu.getMenuUrl());
                        bundle.putString("isVoiceSearchIntent", "true");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (menu.getMenuId().equals("440201")) {
                        // Debounce for menu "440201": the previous open time is kept in
                        // recordStartTime, and an open within 1 s of it only updates the stamp.
                        // For example, a stamp of 4500 and a call at 5000 gives 500, so nothing
                        // opens; a call at 6000 opens the page.
                        lastEventTime = System.currentTimeMillis();
                        if (lastEventTime - recordStartTime < 1000L) {
                            recordStartTime = lastEventTime;
                        } else {
                            recordStartTime = lastEventTime;
                            openOnlineService("https://online-service.example:8080/onlineService/pages/phone/index.html");
                        }
                    } else if (menu.getMenuId().equals("440202")) {
                        // From API 23 a missing CALL_PHONE grant starts a request with a reason
                        // and the number. Otherwise the call is placed at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            //如果android 6.0要动态申请权限
                            if (!hasPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
                                startPermissionRequestWithReason(AppConfig.REQUEST_CODE_CALL_PHONE, "55555", new String[]{Manifest.permission.CALL_PHONE});
                            } else {
                                DeviceInfo.callPhone(activity, "55555");
                            }
                        } else {
                            DeviceInfo.callPhone(activity, "55555");
                        }
                    }
                } else {
                    DialogHelper.showWarning(activity, "您没有访问权限！");
                }
            }
        }
    }

    /**
     * Reuses one dialog and only replaces its title, message and button text. The confirm listener
     * is set after show, and it dismisses the dialog.
     */
    protected void showTipDialog(String tipMsg) {
        if (dialog == null) {
            dialog = new TipDialog(activity);
        }
        dialog.setTipTitle("温馨提示");
        dialog.setTipMessage(tipMsg);
        dialog.setButtonText("确 定");
        dialog.show();
        dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks isShowing so that repeated calls do not show the dialog twice.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(activity);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Any exception during dismissal or animation clearing is swallowed, and the field is nulled
     * once dismiss returns.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
                // clear animation
                LoadingDialog.loadingView.clearAnimation();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens login only when the session is invalid, with a slide-in transition.
     */
    public void startLoginIfNeeded() {
        if (!SessionManager.getInstance().isSessionValid()) {
            startActivity(new Intent(this, LoginActivity.class));
            setTransitionAnimation(R.anim.in_from_right, R.anim.out_from_right);
        }
    }

    /**
     * 是否开启录音权限
     */
    public boolean canRecordAudio() {
        boolean canRecord = true;
        int bufferSize = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            // Where recording is blocked, start can throw IllegalStateException; it is caught so
            // that the state check below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            canRecord = false;
            audioRecord.release();
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return canRecord;
    }
}
