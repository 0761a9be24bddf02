package com.brinevik.mbank.psbc.utils.webcache;

import android.content.Context;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.log.Logger;
import com.brinevik.mbank.psbc.utils.webview.WebCacheSettings;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.IoUtils;
import com.brinevik.utils.Md5Utils;
import com.brinevik.utils.SecurePrefs;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * web资源缓存管理：预置资源包、取服务端版本与资源列表、后台下载变化的资源、为拦截器提供资源
 */
public class WebCacheManager {

    public static final String TAG = WebCacheManager.class.getSimpleName();

    /**
     * 服务端版本与资源列表的地址（相对备用服务地址）
     */
    public static final String VERSION_PATH = "/webapp/version.json";

    private static volatile WebCacheManager instance;

    private Context context;
    private WebCacheStorage storage;
    private WebCacheDownloader downloader;

    private WebCacheManager() {
        context = YTBaseApplication.getInstance();
        storage = new WebCacheStorage(WebCacheSettings.getInstance(context).getCacheDir());
        downloader = new WebCacheDownloader(storage);
    }

    public static WebCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 每个版本解压一次assets中的资源包到缓存，条目路径即资源URL；没有资源包时不做任何事
     */
    public void initResources(String packName, String appVersion) {
        if (SecurePrefs.getBoolean("WEBCACHE_INIT" + appVersion, false)) {
            return;
        }
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(context.getAssets().open(packName));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[10240];
                    int len;
                    while ((len = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    byte[] data = out.toByteArray();
                    WebCacheResourceVo resourceVo = new WebCacheResourceVo("/" + entry.getName(), Md5Utils.md5Hex(data));
                    storage.saveResource(resourceVo, new ByteArrayInputStream(data));
                }
            }
            SecurePrefs.putBoolean("WEBCACHE_INIT" + appVersion, true);
        } catch (Exception e) {
            Logger.debug(TAG, "initResources " + packName + " 未解压: " + e);
        } finally {
            IoUtils.closeQuietly(zip);
        }
    }

    /**
     * 后台取服务端版本；版本变化时保存新的资源列表，再下载本地没有的资源
     */
    public void start2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VersionList remote = fetchVersionList();
                if (remote == null) {
                    return;
                }
                WebCacheVersionVo local = WebCacheDao.queryVersion();
                if (local == null || !remote.version.equals(local.getVersion())) {
                    // 资源列表保存成功后才记录版本，失败时下次启动重新保存
                    if (WebCacheDao.saveResources(remote.resources)) {
                        WebCacheDao.saveVersion(new WebCacheVersionVo(remote.version, 1));
                    }
                }
                // 已缓存的资源在下载时跳过
                downloader.start(remote.resources);
            }
        }, TAG).start();
    }

    private VersionList fetchVersionList() {
        InputStream in = downloader.fetchStream(PathConfig.externalPath(VERSION_PATH));
        if (in == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), VersionList.class);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 资源列表中有该路径时返回其缓存（未缓存时先下载），否则返回null
     */
    public InputStream openResource(String path) {
        WebCacheResourceVo resourceVo = WebCacheDao.queryResource(path);
        return resourceVo == null ? null : downloader.openResource(resourceVo);
    }

    private static class VersionList {
        String version;
        List<WebCacheResourceVo> resources;
    }
}
