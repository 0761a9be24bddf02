package com.gardanex.ocr.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.brinevik.utils.permissions.PermissionChecker2;
import com.dordatro.cc.idcard.engine.OcrEngine;

/**
 * Asks for the permissions a scan screen needs. It returns RESULT_CANCELED once all are granted
 * and RESULT_OK when one is refused, so the scan screen closes only on a refusal.
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "com.gardanex.ocr.idcard.extra_permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] denied = new PermissionChecker2(this).getDeniedPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        if (denied == null || denied.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(denied, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result = RESULT_CANCELED;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_OK;
            }
        }
        setResult(result);
        finish();
    }

    public static class PermissionUtils {

        public static boolean hasAllPermissionsGranted(Context context, String[] permissions) {
            String[] denied = new PermissionChecker2(context).getDeniedPermissions(permissions);
            return denied == null || denied.length == 0;
        }

        /**
         * The recognition engine is licensed for named packages: the package must appear in the
         * licence the engine holds.
         */
        public static boolean checkValidation(String packageName) {
            String license = new OcrEngine(null).getLicense();
            return packageName != null && license != null && license.contains(packageName);
        }
    }
}
