package com.ralvovan.TESOlivenesslibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;

/**
 * Stand-in for the TESO liveness library's screen (camera, face tracking and motion prompts run by
 * the SenseTime engine), which is not here. It keeps the options LivenessHelper passes and starts
 * the engine; the engine stand-in holds no licence, so the screen ends at once with RESULT_CANCELED
 * and the engine's answer as "extra_message", as it does without camera permission
 * (MESSAGE_ERROR_NO_PERMISSIONS) or when the user backs out (MESSAGE_CANCELED).
 */
public class LivenessActivity extends Activity {

    public static final String EXTRA_RESULT_PATH = "com.ralvovan.TESOlivenesslibrary.result_path";
    public static final String EXTRA_MESSAGE = "extra_message";

    public static String termialNum;
    public static String tokenNum;
    public static int cryptType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        termialNum = intent.getStringExtra("termialNum");
        tokenNum = intent.getStringExtra("tokenNum");
        cryptType = intent.getIntExtra("cryptType", 0);
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finishWith("MESSAGE_ERROR_NO_PERMISSIONS");
            return;
        }
        LivenessCode code = MotionLivenessApi.getInstance().init(this);
        finishWith(code.name());
    }

    @Override
    public void onBackPressed() {
        finishWith("MESSAGE_CANCELED");
    }

    private void finishWith(String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_MESSAGE, message));
        finish();
    }
}
