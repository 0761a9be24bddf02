package com.brinevik.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类：检查权限
 */
public class PermissionChecker2 {

    private final Context appContext;

    public PermissionChecker2(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 判断权限是否被授权.
     *
     * @param permission 需要判断的权限名称
     * @return 是否被授权
     */
    private boolean isGranted(String permission) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(appContext, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param permissions 需要请求的权限
     * @return 未授权的权限
     */
    public String[] getDeniedPermissions(String... permissions) {
        String[] result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    deniedPermissions.add(permission);
                }
            }
            if (null == deniedPermissions || deniedPermissions.size() <= 0) {
                return result;
            }
            result = new String[deniedPermissions.size()];
            for (int i = 0; i < deniedPermissions.size(); i++) {
                result[i] = deniedPermissions.get(i);
            }
        }
        return result;
    }

}
