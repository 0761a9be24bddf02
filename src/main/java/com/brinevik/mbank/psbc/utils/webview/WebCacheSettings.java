package com.brinevik.mbank.psbc.utils.webview;

import android.content.Context;

import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.utils.FileUtils;
import com.brinevik.utils.SecurePrefs;

import java.io.File;

/**
 * web缓存设置：缓存策略与缓存目录
 */
public class WebCacheSettings {

    /**
     * NO：只拦截加密资源<br>
     * PART：缓存web资源<br>
     */
    public enum CacheMode {
        NO, PART
    }

    private static WebCacheSettings instance;

    private File cacheDir;
    private CacheMode cachePolicy;

    private WebCacheSettings(Context context) {
        cacheDir = new File(context.getFilesDir(), "webcache");
        // 设置页保存的开关，"0"为关闭
        setCachePolicy("0".equals(SecurePrefs.getSecure("name_cache_policy")) ? CacheMode.NO : CacheMode.PART);
    }

    public static synchronized WebCacheSettings getInstance(Context context) {
        if (instance == null) {
            instance = new WebCacheSettings(context.getApplicationContext());
        }
        return instance;
    }

    public CacheMode getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(CacheMode cachePolicy) {
        this.cachePolicy = cachePolicy;
        WebCacheInterceptor.getInstance().setMode(cachePolicy == CacheMode.NO
                ? WebCacheInterceptor.CacheSwitch.CLOSE : WebCacheInterceptor.CacheSwitch.OPEN);
    }

    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }

    /**
     * 清空缓存目录，返回目录是否存在且为空
     */
    public boolean ensureCacheDir() {
        if (cacheDir.exists()) {
            FileUtils.clearDirectory(cacheDir.getAbsolutePath());
        } else {
            cacheDir.mkdirs();
        }
        String[] left = cacheDir.list();
        return left != null && left.length == 0;
    }
}
