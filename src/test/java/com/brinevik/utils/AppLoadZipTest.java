package com.brinevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.VersionControlVo;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.service.PathConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.BankServer;

/**
 * The start's download of appLoad/AppLoad_A.zip, read back as SplashActivity reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLoadZipTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void theZipGivesTheSplashAdItsPictureAndTheVersion() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appLoad");
        try (InputStream in = new URL(PathConfig.externalPath("appLoad/AppLoad_A.zip")).openStream()) {
            ZipUtils.unzip(in, dir.getPath(), true);
        }

        List<DynamicBannersVo> ads = new Gson().fromJson(read(dir, "AppLoad_BankAdv"),
                new TypeToken<List<DynamicBannersVo>>() {}.getType());
        BannerCache.getInstance().setBanners(ads);
        List<DynamicBannersVo> splash = BannerCache.getInstance().getValidBanners("22");
        assertEquals(1, splash.size());
        URLConnection picture = new URL(PathConfig.sdPath(splash.get(0).getFILE_PATH())).openConnection();
        assertEquals("image/png", picture.getContentType());

        VersionControlVo version = new Gson().fromJson(read(dir, "AppLoad_AppVersion_A"), VersionControlVo.class);
        assertEquals(BankServer.minVersion, version.getAVC_VER_MIN());
        assertTrue(read(dir, "AppLoad_MenuCHange_A").contains("\"MENU_GROUP\":\"109\""));
    }

    @Test
    public void filesInFoldersThatHaveNoEntryOfTheirOwnAreUnpacked() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("ad/1.png"));
            zip.write("picture".getBytes("UTF-8"));
            zip.closeEntry();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appLoad");
        ZipUtils.unzip(new ByteArrayInputStream(bytes.toByteArray()), dir.getPath(), true);
        assertEquals("picture", read(dir, "ad/1.png"));
    }
}
