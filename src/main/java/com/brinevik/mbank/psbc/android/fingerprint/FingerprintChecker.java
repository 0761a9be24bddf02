package com.brinevik.mbank.psbc.android.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * 指纹功能检测
 */
public class FingerprintChecker {

    private static FingerprintManager getManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 设备是否有指纹硬件
     */
    public static boolean isSupported(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * 系统中是否已录入指纹
     */
    public static boolean hasEnrolledFingerprints(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /**
     * 有指纹硬件且已录入指纹
     */
    public static boolean isFingerprintAvailable(Context context) {
        return isSupported(context) && hasEnrolledFingerprints(context);
    }
}
