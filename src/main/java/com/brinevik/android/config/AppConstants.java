/*
 * Holds static default codes and the request code that askPermissionsDefault passes to
 * PermissionsActivity.
 */
package com.brinevik.android.config;

public class AppConstants {

    public static String DEFAULT_CODE = "001";
    public static String DEFAULT_TYPE = "001";
    // 申请权限时所用requestCode
    public static int PERMISSION_REQUEST_CODE=0x800;

}
