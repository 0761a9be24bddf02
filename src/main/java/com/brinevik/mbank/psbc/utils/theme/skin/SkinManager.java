package com.brinevik.mbank.psbc.utils.theme.skin;

import android.content.Context;

import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.FileUtils;
import com.brinevik.utils.IoUtils;
import com.brinevik.utils.Md5Utils;
import com.brinevik.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 换肤：皮肤包从图片服务器下载，校验 MD5 后解压到 SkinConfig.getSkinDirectory，各页面从那里读取
 * 背景图；恢复默认皮肤即删除该目录。
 */
public class SkinManager {

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_DAMAGED = 2;
    private static final int RESULT_FAILED = 0;

    private static SkinManager instance;
    private final Context context;

    private SkinManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinManager(context);
        }
        return instance;
    }

    /**
     * Runs on a thread of its own; the callback is called there.
     */
    public void changeSkin(final SkinThumbnailVo skin, final SkinChangeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(install(skin));
            }
        }).start();
    }

    int install(SkinThumbnailVo skin) {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(PathConfig.cachePath(skin.getFILE_PATH())).openConnection();
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            byte[] zip = out.toByteArray();
            if (!Md5Utils.md5Hex(zip).equalsIgnoreCase(skin.getMD5_VALUE())) {
                return RESULT_DAMAGED;
            }
            String dir = SkinConfig.getSkinDirectory(context);
            FileUtils.deleteDirectory(dir);
            ZipUtils.unzip(new ByteArrayInputStream(zip), dir, true);
            return RESULT_SUCCESS;
        } catch (Exception e) {
            return RESULT_FAILED;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 恢复默认皮肤
     */
    public void resetDefaultSkin() {
        FileUtils.deleteDirectory(SkinConfig.getSkinDirectory(context));
    }
}
