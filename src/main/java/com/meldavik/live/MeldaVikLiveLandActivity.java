/*
 * Runs a landscape face-liveness check and returns its outcome to the calling activity. onCreate
 * reads the XML parameters from EXTRA_PARAM into a CameraFaceConfig, registers this activity as
 * the camera view's callback and sizes the overlay after layout. CameraSurfaceView then drives the
 * flow through onLiving (action prompts), onProgress, onLivingError and onResult. Timeouts end the
 * activity with a numeric result code. A successful result writes the captured frames under the
 * app's files directory and returns that folder's path in EXTRA_RESULT_PATH. Lifecycle callbacks
 * pause, resume and destroy the camera view along with the activity.
 */
package com.meldavik.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavik.voice.VoicePlayer;
import com.meldavik.phoneface.model.LiveCode;
import com.meldavik.phoneface.model.result.Result;
import com.meldavik.phoneface.ui.config.CameraFaceCallback;
import com.meldavik.phoneface.ui.config.CameraFaceConfig;
import com.meldavik.phoneface.ui.view.CameraSurfaceView;
import com.meldavik.utils.CommonUtil;
import com.meldavik.utils.FileUtils;
import com.meldavik.utils.Logs;
import com.meldavik.view.CircleProgressBar;

import java.io.File;
import java.util.List;

public class MeldaVikLiveLandActivity extends Activity implements CameraFaceCallback{
    /**
     * The keys are built from MeldaVikLiveActivity's simple name, so callers of either activity use
     * the same extra names.
     */
    public static final String EXTRA_PARAM = MeldaVikLiveActivity.class.getSimpleName() + ".param";
    /**
     * On RESULT_OK this extra holds the face image directory, ending with a separator, in which
     * onResult wrote the face_live<i>.jpg files.
     */
    public static final String EXTRA_RESULT_PATH = MeldaVikLiveActivity.class.getSimpleName() + ".result_path";
    private static final String TAG = MeldaVikLiveActivity.class.getSimpleName();
    /**
     * Both directories are relative paths; onResult prefixes them with getFilesDir(), so the files
     * are stored in app-private storage.
     */
    private static final String ROOT_DIR = "MeldaVik_Face_Live" + File.separator;
    private static final String FACE_IMGS_DIR = ROOT_DIR + "face_imgs" + File.separator;

    FrameLayout frameLayout;
    CameraSurfaceView cameraView;
    ImageView scanImage;
    ImageView resultImage;
    TextView hintText;
    CircleProgressBar progressBar;
    Button reTestButton;
    ImageView voiceIcon,maskView;
    /**
     * Kept so stopScanAnimation can cancel the repeating animation; it stays null until the posted
     * layout pass has run.
     */
    private ObjectAnimator scanAnimator;

    /**
     * Toggled by the voice icon and read by onLiving and onTake before any sound is played.
     */
    boolean voiceEnabled = true;

    /**
     * Runs in a posted Runnable because measured sizes are still 0 during onCreate. It sizes both
     * views from the mask's measured height.
     */
    private void adjustLayoutSizes() {
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams maskParam = (FrameLayout.LayoutParams) maskView.getLayoutParams();
                // Keeps the mask at a 1440:720 width-to-height ratio; for example, a measured
                // height of 360 gives a width of 720.
                maskParam.width = 1440 * maskView.getMeasuredHeight() / 720;
                maskView.setLayoutParams(maskParam);

                FrameLayout.LayoutParams surParam = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                // Camera height is 520/720 of the mask height; a 360 px mask gives 260 px. Integer
                // math multiplies first to avoid truncating the ratio to 0.
                surParam.height = 520 * maskView.getMeasuredHeight() / 720;
                cameraView.setLayoutParams(surParam);

                startScanAnimation(maskView.getMeasuredHeight());
            }
        });
    }

    private void startScanAnimation(int frameHeight) {
        // Slides the scan line from 96 px above its layout position down to the mask height, once
        // every 2 s, until it is cancelled.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanImage, "translationY", -96,frameHeight);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        scanAnimator = objectAnimator;
    }
    /**
     * Maps 0..255 onto the window's 0..1.0 brightness range; 255 gives 1.0 and 128 gives about
     * 0.502.
     */
    private void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0 to 1.0
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Safe to call repeatedly or before the animation has started; a null animator is simply
     * skipped.
     */
    private void stopScanAnimation() {
        if(scanAnimator != null) {
            scanAnimator.cancel();
            scanImage.clearAnimation();
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the user performs actions that involve no touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_land);

        String xmlString = getIntent().getStringExtra(EXTRA_PARAM);
        frameLayout = (FrameLayout) findViewById(R.id.frameL);
        reTestButton = (Button) findViewById(R.id.reTestBtn);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon);

        cameraView = (CameraSurfaceView) findViewById(R.id.surfaceView);
        scanImage = (ImageView)findViewById(R.id.scanIv);
        resultImage = (ImageView) findViewById(R.id.resultImg);
        hintText = (TextView) findViewById(R.id.hintTv);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        maskView = (ImageView)findViewById(R.id.maskView);
        // Must be set before the camera starts delivering events, because every liveness callback
        // below arrives through this registration.
        cameraView.setFaceCallback(this);
        reTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts detection on the same camera view without recreating the activity.
                cameraView.onResume();
            }
        });
        voiceIcon.setImageResource(voiceEnabled ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceEnabled = !voiceEnabled;
                voiceIcon.setImageResource(voiceEnabled ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
            }
        });
        findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CameraFaceConfig config = new CameraFaceConfig();
        // When parsing fails, the camera view never receives a config and the user only sees
        // CommonUtil.sMessage in a toast. Shake detection is always forced on after a successful
        // parse.
        if (CommonUtil.parseParamsXml(xmlString, config)) {
            config.setShakeDetect(true);
            cameraView.setFaceConfig(config);
        } else {
            Toast.makeText(this, CommonUtil.sMessage, Toast.LENGTH_SHORT).show();
        }
        //自动设定屏幕亮度
        setWindowBrightness(this,255);
        progressBar.setTextColor(Color.parseColor("#0039ff"));
        progressBar.setCircleColor(Color.parseColor("#0039ff"));
        progressBar.setCircleRollColor(Color.parseColor("#e4eaff"));
        // Must run after setContentView, because the posted Runnable reads views that were bound
        // above.
        adjustLayoutSizes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinite animator before releasing the camera view, so no animation keeps
        // running against a destroyed activity.
        stopScanAnimation();
        cameraView.onDestroy();
    }

    @Override
    public void onLiving(int step) {
        Logs.i(TAG, "state:" + step);
        if(voiceEnabled) {
            VoicePlayer.getInstance().playAction(this, step);
        }
        // Step values with no case leave the hint text empty instead of showing the previous
        // prompt.
        String prompt = "";
        switch (step) {
            case 1: {
                prompt = "请眨眨眼";
                break;
            }
            case 2: {
                prompt = "请张张嘴";
                break;
            }
            case 3: {
                prompt = "请左转";
                break;
            }
            case 4: {
                prompt = "请右转";
                break;
            }
            case 5: {
                prompt = "请抬头";
                break;
            }
            case 6: {
                prompt = "请低头";
                break;
            }
            case 7:
                prompt = "请转转头";
                break;
            case 8:
                prompt = "请上下点头";
                break;
            case 9:
                prompt = "请向前靠近一点";
                break;
            case 10:
                prompt = "请向后远离一点";
                break;
            case 11:
                prompt = "请直视摄像头";
                break;
            case 21:
                prompt = "请正脸面对镜头";
                break;
        }
        hintText.setText(prompt);
    }

    @Override
    public void onLivingError(LiveCode livingCode) {
        // No-face and low-confidence errors only update the hint and let detection continue. The
        // timeout cases pause the camera and finish with result code 11, 13 or 14. Any other
        // LiveCode value is ignored.
        switch (livingCode) {
            case ERROR_LIVE_NO_FACE: {
                hintText.setText("请将人脸移入框中");
                break;
            }
            case ERROR_POOL_CONFIDENCE: {
                hintText.setText("请将人脸移入框中");
                break;
            }
            case ERROR_TIME_OUT: {
                hintText.setText("检测超时");
                cameraView.onPause();
                finishWithResult(11);
                break;
            }
            case ERROR_TIME_OUT_NO_FACE: {
                cameraView.onPause();
                finishWithResult(13);
                stopScanAnimation();
                break;
            }
            case ERROR_TIME_OUT_NO_ACTION: {
                cameraView.onPause();
                finishWithResult(14);
                stopScanAnimation();
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public void onProgress(int progress, int max) {
        Logs.i(TAG, "progress:" + progress +" max:"+max);
        // The max is set before the progress, so each value is drawn against the limit reported in
        // the same callback.
        progressBar.setMaxProgress(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void onResult(Result result, List<byte[]> image) {
        stopScanAnimation();
        progressBar.setVisibility(View.GONE);
        // With no images, the activity only stops the scan line and hides the progress bar. It
        // stays open and returns no result.
        if (image != null && !image.isEmpty()) {
            byte[] resultImageBuf = image.get(0);
            resultImage.setImageBitmap(BitmapFactory.decodeByteArray(resultImageBuf,
                    0, resultImageBuf.length));
            String filesDir = getFilesDir().getPath() + File.separator;
            String rootDir = filesDir + ROOT_DIR;
            String faceImgsDir = filesDir + FACE_IMGS_DIR;
            // All frames are stored together as one base64 text file in the root directory, next
            // to the per-frame JPEGs written below.
            FileUtils.writeFile(rootDir + "face_base64.txt", CommonUtil.encodeFaceListToBase64(image));
            // Clears the previous run's JPEGs first, so the returned folder holds only this run's
            // frames. They are indexed 0..n-1, and frame 0 is the one displayed.
            FileUtils.deleteFile(faceImgsDir);
            for (int i = 0; i < image.size(); ++i) {
                FileUtils.writeFile(faceImgsDir + "face_live" + i + ".jpg", image.get(i));
            }
            cameraView.onPause();
            Intent intent = getIntent();
            // The launching intent is reused as the result intent, so the caller gets its original
            // extras back along with the path.
            intent.putExtra(EXTRA_RESULT_PATH, faceImgsDir);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts any prompt audio once the activity is no longer visible; onPause only pauses the
        // camera.
        VoicePlayer.getInstance().stop();
    }

    @Override
    public void onTake() {
        if(voiceEnabled) {
            VoicePlayer.getInstance().playSound(MeldaVikLiveLandActivity.this, R.raw.tc_success);
        }
    }
}
