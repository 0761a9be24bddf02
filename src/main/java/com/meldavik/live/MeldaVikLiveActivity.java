/*
 * Runs a camera-based face liveness check. onCreate reads an XML parameter string from the
 * launching intent and parses it into a CameraFaceConfig for the CameraSurfaceView, which then
 * reports back through the CameraFaceCallback methods. onLiving turns each action state into a
 * hint text and an optional voice prompt, and onProgress drives the circular bar. onLivingError
 * either updates the hint or ends with a numeric result code. onResult saves the captured images
 * under the app's files directory and returns RESULT_OK. The soundEnabled flag, toggled by the
 * voice icon, gates every voice call, and the camera view is paused, resumed and destroyed along
 * with the activity.
 */
package com.meldavik.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class MeldaVikLiveActivity extends Activity implements CameraFaceCallback {


    /**
     * The caller puts the XML parameters under paramExtraKey, and reads the saved image directory
     * and the first image's bytes back under the two result keys.
     */
    public static final String paramExtraKey = MeldaVikLiveActivity.class.getSimpleName() + ".param";
    public static final String resultPathExtraKey = MeldaVikLiveActivity.class.getSimpleName() + ".result_path";
    public static final String resultByteExtraKey = MeldaVikLiveActivity.class.getSimpleName() + "BYTE";
    private static final String logTag=MeldaVikLiveActivity.class.getSimpleName();
    /**
     * Read by onLiving and onTake and flipped by the voice icon; it starts true, so prompts play
     * until the user mutes them.
     */
    boolean soundEnabled= true;

    CameraSurfaceView cameraView;
    ImageView resultImage;
    TextView hintText;
    CircleProgressBar progressBar;
    Button retestButton;
    ImageView voiceIcon;
    ImageView maskView;

    public void onBackPressed() {
        super.onBackPressed();
        // Code 0 is the value of RESULT_CANCELED, so backing out reads as a cancel to the caller.
        finishWithResult(0);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole check, since the user may hold still without
        // touching the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        String params=getIntent().getStringExtra(paramExtraKey);
        retestButton = (Button) findViewById(R.id.reTestBtn);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon);
        cameraView = (CameraSurfaceView) findViewById(R.id.surfaceView);
        resultImage = (ImageView) findViewById(R.id.resultImg);
        hintText = (TextView) findViewById(R.id.hintTv);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        maskView = (ImageView) findViewById(R.id.maskView);
        // Registers this activity to receive onLiving, onProgress, onLivingError, onResult and
        // onTake from the camera view.
        cameraView.setFaceCallback(this);
        retestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retest restarts detection through the same onResume call that the lifecycle
                // uses.
                cameraView.onResume();
            }
        });
        voiceIcon.setImageResource(soundEnabled?R.drawable.ic_volume_up_white_36dp:R.drawable.ic_volume_off_white_36dp);
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundEnabled=!soundEnabled;
                voiceIcon.setImageResource(soundEnabled?R.drawable.ic_volume_up_white_36dp:R.drawable.ic_volume_off_white_36dp);
            }
        });
        findViewById(R.id.closeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets the default RESULT_CANCELED with
                // no data.
                finish();
            }
        });
        CameraFaceConfig config=new CameraFaceConfig();
        // On a parse failure a toast shows CommonUtil.sMessage and setFaceConfig is never called.
        if(CommonUtil.parseParamsXml(params,config)) {
            cameraView.setFaceConfig(config);
        }else {
            Toast.makeText(this, CommonUtil.sMessage, Toast.LENGTH_SHORT).show();
        }
        // 255 becomes 1.0f in setWindowBrightness, which is full window brightness.
        setWindowBrightness(this, 255);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.onDestroy();
    }



    // 3左转、4右转、5抬头、
    @Override
    public void onLiving(int state) {
        // States not in the switch leave msg empty, so the hint is cleared rather than left stale.
        String msg="";
        Logs.i(logTag,"state:"+state);
        // Resets the overlay mask image on every state callback.
        maskView.setImageResource(R.drawable.mask4_portrait1);
        if(soundEnabled){
            VoicePlayer.getInstance().playStateVoice(this, state);
        }
        switch (state){
            case 1: msg="请眨眨眼";break;
            case 2: msg="请张张嘴";break;
            case 3: msg="请左转";break;
            case 4: msg="请右转";break;
            case 5: msg="请抬头";break;
            case 6: msg="请低头";break;
            case 7: msg="请转转头";break;
            case 8: msg="请上下点头";break;
            case 9: msg="请向前靠近一点";break;
            case 10: msg="请向后远离一点";break;
            case 11: msg="请直视摄像头";break;
            case 21: msg="请正脸面对镜头";break;
        }
        hintText.setText(msg);
    }

    @Override
    public void onLivingError(LiveCode liveCode) {
        switch (liveCode){
            // Lost-face and low-confidence errors only change the hint, and detection keeps
            // running.
            case ERROR_LIVE_NO_FACE:hintText.setText("请将人脸移入框中");break;
            case ERROR_POOL_CONFIDENCE:hintText.setText("请将人脸移入框中");break;
            // Each timeout pauses the camera and then finishes with its own code: 11 general, 13
            // no face, 14 no action. LiveCode values not listed do nothing.
            case ERROR_TIME_OUT:cameraView.onPause(); finishWithResult(11);break;
            case ERROR_TIME_OUT_NO_FACE:cameraView.onPause(); finishWithResult(13);break;
            case ERROR_TIME_OUT_NO_ACTION:cameraView.onPause(); finishWithResult(14);break;
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }





    @Override
    public void onProgress(int progress, int max) {
        Logs.i(logTag,"progress:"+progress+" max:"+max);
        // The maximum is applied before the progress value, so a new max already holds for this
        // update.
        progressBar.setMaxProgress(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void onResult(Result faceResult, List<byte[]> faceImages) {
        // The bar is hidden even when faceImages is null or empty. In that case nothing is saved
        // and the activity stays open.
        progressBar.setVisibility(View.GONE);
        if(faceImages!=null&&!faceImages.isEmpty()){
            byte[] resultByte=faceImages.get(0);
            resultImage.setImageBitmap(BitmapFactory.decodeByteArray(resultByte,0,resultByte.length));
            // Output goes to <filesDir>/MeldaVik_Face_Live/face_base64.txt and
            // <filesDir>/MeldaVik_Face_Live/face_imgs/.
            String liveDir = getFilesDir().getPath() + File.separator + "MeldaVik_Face_Live" + File.separator;
            String liveImageDir = liveDir + "face_imgs" + File.separator;
            FileUtils.writeFile(liveDir+"face_base64.txt", CommonUtil.encodeFaceListToBase64(faceImages));
            // The image directory is deleted before the loop writes the new images. With three
            // images the loop writes face_live0.jpg, face_live1.jpg and face_live2.jpg.
            FileUtils.deleteFile(liveImageDir);
            for(int i=0;i<faceImages.size();i++){
                FileUtils.writeFile(liveImageDir+"face_live"+i+".jpg",faceImages.get(i));
            }

            cameraView.onPause();
            // Reuses the launching intent as the result, so the param extra travels back together
            // with the path and the bytes of the first image.
            Intent intent=getIntent();
            intent.putExtra(resultPathExtraKey, liveImageDir);
            intent.putExtra(resultByteExtraKey,resultByte);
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
    public void onTake() {
        if(soundEnabled){
            VoicePlayer.getInstance().playSound(this,R.raw.tc_success);
        }
    }



    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }


    private void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the 0–255 range onto the 0–1 float that screenBrightness expects; for example, 128
        // gives about 0.502.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops any prompt still playing on the shared VoicePlayer once the screen is no longer
        // visible.
        VoicePlayer.getInstance().stop();
    }
}
