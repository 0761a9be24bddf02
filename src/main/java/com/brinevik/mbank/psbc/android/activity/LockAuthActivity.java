/*
 * Has the user draw an unlock pattern twice to set or change it, then hands an MD5 hash of the
 * first drawing back through an event. onPatternDetected stores each drawing as a string in
 * patterns[stepIndex]. processPattern then rejects drawings under 4 points, previews the first
 * drawing in the grid and compares it with the second. A match, the back key or the back button
 * calls finishWithResult. That posts a LockAuthEvent with the hash (empty when leaving) and the
 * callback extra, or just finishes when no callback was given.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.gesturelock.LockPatternView;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.adapter.PatternAdapter;
import com.brinevik.mbank.psbc.android.event.EventPoster;
import com.brinevik.mbank.psbc.android.event.LockAuthEvent;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.Md5Hasher;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.List;

/**
 * 锁屏设置
 */
public class LockAuthActivity extends YTBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {
    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private ImageView onlineServiceIcon;
    private TextView homePageText;
    private GridView patternGrid;
    private TextView infoText;
    private TextView tipText;
    private LockPatternView patternView;
    private PatternAdapter patternAdapter;
    private Animation shakeAnimation;
    /**
     * Index 0 holds the first drawing and index 1 the confirmation. stepIndex chooses which slot
     * the next drawing fills.
     */
    private String[] patterns = new String[]{"", ""};
    /**
     * 0 while waiting for the first drawing, 1 while waiting for the confirmation. It returns to 0
     * after maxErrorCount failed confirmations.
     */
    private int stepIndex = 0;
    /**
     * Counts confirmation attempts since the first drawing was accepted, matching or not, and is
     * compared against maxErrorCount.
     */
    private int errorCount = 0;
    private int maxErrorCount = 5;
    /**
     * Taken from the launching intent. When it is null, finishWithResult just finishes instead of
     * posting an event.
     */
    private String callback;
    private String authType;

    /**
     * Shared by the back, home and online-service taps, so a tap on one within 1000 ms of a tap on
     * another is also ignored.
     */
    private long lastClickTime6 = 0;
    private long currentClickTime = 0;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // 沉浸式状态栏
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lock_auth;
    }

    @Override
    protected void onMessageReceived(String text) {
        ScreenShotManager.getInstance().show(activity, getCurrentFocus(), text);
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        titleText = (TextView) findViewById(R.id.tvTitle);
        onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
        homePageText = (TextView) findViewById(R.id.tvHomePage);
        patternGrid = (GridView) findViewById(R.id.gvPattern);
        infoText = (TextView) findViewById(R.id.tvInfo);
        tipText = (TextView) findViewById(R.id.tvTip);
        patternView = (LockPatternView) findViewById(R.id.lockPatternLogin);
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(this);
        onlineServiceIcon.setOnClickListener(this);
        homePageText.setOnClickListener(this);
        patternView.setOnPatternListener(this);
    }

    @Override
    protected void initListener() {
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.tv_shake_left_right);
        patternAdapter = new PatternAdapter(this);
        patternGrid.setAdapter(patternAdapter);

        callback = getIntent().getStringExtra("callback");
        authType = getIntent().getStringExtra("type");
        // "1" gives the set-pattern title and "2" the change-pattern title. Any other value keeps
        // the layout's own title.
        if (authType.equals("1")) {
            titleText.setText("设置手势密码");
        } else if (authType.equals("2")) {
            titleText.setText("修改手势密码");
        }

        infoText.setText("请绘制解锁图案");

        String mMobileNo = SessionManager.getInstance().getMobileNo(this);
        if (!StringUtils2.isEmpty(mMobileNo)) {
            // The track is shown unless the value stored under this mobile number is something
            // other than "true". With no stored value, the default "true" shows it. With no mobile
            // number, the view keeps its own setting.
            String localSaveTrack = SecurePrefs.getPrefString(mMobileNo + AppConfig.PATTERN_TRACK_KEY, "true");
            if (localSaveTrack.equals("true")) {
                patternView.showPatternTrack(true);
            } else {
                patternView.showPatternTrack(false);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> patternList) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the first drawing makes finishWithResult send an empty hash, so the caller
        // receives no pattern.
        patterns[0] = "";
        finishWithResult();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> patternList) {
        // parsePattern later reads this string one character at a time, taking each character as a
        // cell index from 0 to 8.
        patterns[stepIndex] = LockPatternView.patternToString(patternList);
        patternView.clearPattern();

        processPattern();
    }

    @Override
    public void onPatternCleared() {
    }

    /**
     * 将手势字符串转出图形模式参数
     */
    private int[] parsePattern(String pattern) {
        // Returns nine slots with 1 at each cell index named in the string and 0 elsewhere. For
        // example, "0124" marks slots 0, 1, 2 and 4. Null input or strings shorter than 4 give all
        // zeros.
        int ia[] = new int[9];
        if (pattern == null || pattern.length() < 4) {
            return ia;
        }

        int i;
        for (i = 0; i < pattern.length(); i++) {
            ia[Integer.parseInt(pattern.substring(i, i + 1))] = 1;
        }

        return ia;
    }

    /**
     * 处理绘制密码
     */
    private void processPattern() {
        // A drawing under 4 points neither advances stepIndex nor counts as an error, so the user
        // simply redraws at the same step.
        if (patterns[stepIndex].length() < 4) {
            tipText.setText("至少连接4个点，请重新绘制");
        } else {
            tipText.setText("");

            if (stepIndex == 0) {
                // The accepted first drawing is previewed in the grid, and the next drawing
                // becomes the confirmation.
                patternAdapter.setPattern(parsePattern(patterns[stepIndex]));
                stepIndex++;
                errorCount = 0;
                infoText.setText("请再次绘制解锁图案");
            } else {
                // Drawing is disabled while the result is handled. After a mismatch it is
                // re-enabled 800 ms later, once the shake has been cancelled.
                errorCount++;
                patternView.setEnabled(false);

                // With maxErrorCount at 5, the first mismatch makes errorCount 1 and shows 4 tries
                // left, and the fourth shows 1 left. The fifth reaches the final branch and
                // restarts from the first drawing.
                if (patterns[0].equals(patterns[1])) {
                    finishWithResult();
                } else if (errorCount < maxErrorCount) {
                    int count = maxErrorCount - errorCount;
                    tipText.setText("手势密码两次设置不一致，您还剩" + count + "次尝试机会");
                    tipText.startAnimation(shakeAnimation);
                    tipText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (shakeAnimation != null) {
                                shakeAnimation.cancel();
                            }
                            patternView.setEnabled(true);
                        }
                    }, 800);
                } else {
                    // On restart the preview is cleared and the next drawing fills patterns[0]
                    // again. errorCount goes back to 0 once a new first drawing is accepted.
                    stepIndex = 0;
                    infoText.setText("请绘制解锁图案");
                    tipText.setText("");
                    patternAdapter.clear();
                    patternView.setEnabled(true);
                }
            }
        }
    }

    /**
     * 返回给调用接口
     */
    private void finishWithResult() {
        // With a callback, this only posts the event and does not call finish itself; the event
        // carries this activity. The hash is taken from the raw pattern string and stays empty
        // when no pattern was kept or hashing throws.
        if (callback != null) {
            String patternJson = "";

            if (!StringUtils2.isEmpty(patterns[0])) {
                try {
                    patternJson = Md5Hasher.md5Hex(patterns[0]);
                } catch (Exception e) {
                }
            }
            EventPoster.postLockAuthEvent(new LockAuthEvent(patternJson, callback, this));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // 单位毫秒 1000毫秒内重复点击不起作用
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime6 < 1000) {
                    lastClickTime6 = currentClickTime;
                } else {
                    lastClickTime6 = currentClickTime;
                    // Leaving by the back button clears the first drawing, as onBackPressed does,
                    // so the caller gets an empty hash.
                    patterns[0] = "";
                    finishWithResult();
                }
                break;
            case R.id.tvHomePage:
                // 单位毫秒 1000毫秒内重复点击不起作用
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime6 < 1000) {
                    lastClickTime6 = currentClickTime;
                } else {
                    lastClickTime6 = currentClickTime;
                    // Sets the home-guide flag and finishes. MessageActivity's onResume also
                    // finishes while this flag is set.
                    SessionManager.getInstance().setHomeGuideShown(true);
                    finish();
                }
                break;
            case R.id.ivOnlineService:
                // 单位毫秒 1000毫秒内重复点击不起作用
                currentClickTime = System.currentTimeMillis();
                if(currentClickTime - lastClickTime6 < 1000) {
                    lastClickTime6 = currentClickTime;
                } else {
                    lastClickTime6 = currentClickTime;
                    // Opens the online service page in its own web view, and this screen stays
                    // open underneath.
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://support.example:8080/onlineService/pages/phone/index.html");
                    Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
