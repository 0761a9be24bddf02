package com.brinevik.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.config.AppConstants;

/**
 * @description:请求权限的Activity
 */
public class PermissionsActivity extends YTBaseActivity {

    //标记权限申请页面是否返回
    private boolean permissionsGranted;

    //检测权限
    private PermissionChecker2 permissionChecker2;

    /**
     * 检查权限申请返回的状态
     *
     * @param grantResults
     * @return
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求缺失权限
     *
     * @param permissions
     */
    private void requestMissing(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, AppConstants.PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 获取此次请求的权限
     */
    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra("com.brinevik.utils.permissions.extra_permission");
    }

    /**
     * 权限申请成功后，向之前的Activity返回
     */
    private void finishWithResult() {
        if (null != getIntent().getStringExtra("EXTRA_DATA") && getIntent().getStringExtra("EXTRA_DATA").length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA", getIntent().getStringExtra("EXTRA_DATA"));
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /*------------------------activity的生命周期------------------------*/
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onMessageReceived(String cmd) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == getIntent() || !getIntent().hasExtra("com.brinevik.utils.permissions.extra_permission")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        permissionChecker2 = new PermissionChecker2(this);
        permissionsGranted = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConstants.PERMISSION_REQUEST_CODE && allGranted(grantResults)
                && hasPermissions(permissions)) {
            permissionsGranted = true;
            finishWithResult();
        } else {
            permissionsGranted = false;
            if (null != getIntent().getStringExtra("EXTRA_DATA") && getIntent().getStringExtra("EXTRA_DATA").length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA", getIntent().getStringExtra("EXTRA_DATA"));
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionsGranted) {
            String[] permissions = getRequestedPermissions();
            if (permissionChecker2.getDeniedPermissions(permissions) != null && permissionChecker2.getDeniedPermissions(permissions).length > 0) {
                requestMissing(permissionChecker2.getDeniedPermissions(permissions));
            } else {
                finishWithResult();
            }
        } else {
            permissionsGranted = true; // 这里要改回来
        }
    }
}
