/*
 * Names the skin archives and builds the skin directory under the app's external cache.
 */
package com.brinevik.mbank.psbc.config;

import android.content.Context;

public class SkinConfig {

    private static String DEFAULT_SKIN_2X_FILE = "defult_skin_2x.zip";
    private static String DEFAULT_SKIN_3X_FILE = "defult_skin_3x.zip";

    // 推送皮肤文件名
    public static String PUSH_SKIN_FILE = "pushskin.zip";
    private static String SKIN_SUBDIR = "custom/defult";
    private static String CURRENT_SKIN_NAME = null;
    private static String CURRENT_SKIN_PATH = null;

    public static String getSkinFolderName() {
        return SKIN_SUBDIR;
    }

    public static String getSkinDirectory(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable, and the
        // concatenation then yields "null/skin/custom/defult".
        return context.getExternalCacheDir() + "/skin/" + getSkinFolderName();
    }

}
