package cc.obvito.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cc.obvito.sdk.device.info.PhoneHardwareInfo;
import cc.obvito.sdk.device.info.PhoneInfo;
import cc.obvito.sdk.device.info.PhoneSoftwareInfo;

import java.io.File;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /**
     * 设备是否支持NFC主机卡模拟
     */
    public static boolean isNfcHceSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    /**
     * 设备已ROOT或开启了USB调试
     */
    public static boolean isRootedOrAdbEnabled(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 采集设备软硬件信息，无法读取应用信息时返回null
     */
    public PhoneInfo collectDeviceReport(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
            return null;
        }
        PhoneHardwareInfo hardwareInfo = new PhoneHardwareInfo();
        hardwareInfo.setTerminalType(Build.MODEL);
        hardwareInfo.setTerminalSn(Build.SERIAL);
        hardwareInfo.setAndroidId(getDeviceId(context));
        hardwareInfo.setIsSupportNfc(String.valueOf(isNfcHceSupported(context)));
        PhoneSoftwareInfo softwareInfo = new PhoneSoftwareInfo();
        softwareInfo.setMobileOsType("Android");
        softwareInfo.setMobileOsVersion(Build.VERSION.RELEASE);
        softwareInfo.setMobileAppName(context.getPackageName());
        softwareInfo.setMobileAppVersion(packageInfo.versionName);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setPhoneHardwareInfo(hardwareInfo);
        phoneInfo.setPhoneSoftwareInfo(softwareInfo);
        return phoneInfo;
    }
}
