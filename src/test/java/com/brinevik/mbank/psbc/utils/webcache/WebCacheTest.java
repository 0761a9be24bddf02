package com.brinevik.mbank.psbc.utils.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.webkit.WebResourceResponse;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.webview.WebCacheSettings;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import server.BankServer;
import server.web.WebCacheHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class WebCacheTest {

    @Before
    public void setUp() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
    }

    @After
    public void tearDown() {
        BankServer.stop();
    }

    @Test
    public void fetchesVersionsDownloadsChangedFilesAndServesThemFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance().initialize(new DatabaseConfig.Builder(app)
                .setVersion(DatabaseSchema.schemaVersion).setExtraSql(DatabaseSchema.createTablesSql()).build());
        String cacheDir = WebCacheSettings.getInstance(app).getCacheDir();

        WebCacheManager.getInstance().start2();
        File oldScript = await(cacheDir, "/webapp/app.js", "document.getElementById('app').innerText = 'ready';");
        File page = await(cacheDir, "/webapp/index.html", null);
        await(cacheDir, "/webapp/style.css", null);
        page.setLastModified(1000L);
        String firstVersion = WebCacheDao.queryVersion().getVersion();

        WebCacheHandler.SERVER.put("app.js", "document.title = 'v2';");
        WebCacheManager.getInstance().start2();
        await(cacheDir, "/webapp/app.js", "document.title = 'v2';");
        assertFalse(oldScript.exists());
        assertEquals(1000L, page.lastModified()); // unchanged files are not downloaded again
        assertFalse(firstVersion.equals(WebCacheDao.queryVersion().getVersion()));

        BankServer.stop();
        String url = PathConfig.getExternalDir() + "/webapp/app.js";
        assertEquals("document.title = 'v2';", read(WebCacheInterceptor.getInstance().intercept(url + "?t=2").getData()));
        assertNull(WebCacheInterceptor.getInstance().intercept(PathConfig.getExternalDir() + "/webapp/other.js"));

        // with the cache switched off in the settings, plain resources go to the network
        WebCacheSettings.getInstance(app).setCachePolicy(WebCacheSettings.CacheMode.NO);
        assertNull(WebCacheInterceptor.getInstance().intercept(url));
        WebCacheSettings.getInstance(app).setCachePolicy(WebCacheSettings.CacheMode.PART);
        DatabaseManager.getInstance().reset();
    }

    @Test
    public void aCachedFileThatNoLongerMatchesItsMd5IsFetchedAgain() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "check");
        String content = "body { margin: 0; }";
        WebCacheResourceVo style = new WebCacheResourceVo("/webapp/style.css", md5(content));
        WebCacheDownloader downloader = new WebCacheDownloader(new WebCacheStorage(dir.getPath()));
        assertEquals(content, read(downloader.openResource(style)));

        FileOutputStream out = new FileOutputStream(new File(dir, md5("/webapp/style.css") + md5(content)));
        out.write("tampered".getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(content, read(downloader.openResource(style)));
    }

    private static String md5(String text) {
        return Md5Utils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the cached file of the URL (with the content's MD5, or any when null). */
    private static File await(String dir, String url, String content) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] files = new File(dir).listFiles((d, name) -> name.startsWith(md5(url))
                    && !name.endsWith(".temp") && (content == null || name.endsWith(md5(content))));
            if (files != null && files.length == 1) {
                return files[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError(url + " not cached");
    }

    private static String read(InputStream in) throws Exception {
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
