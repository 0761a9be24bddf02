package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.GridView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseDecryptor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.BankServer;

/** The skin page lists the server's skins after the default one and applies the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinListSetActivityTest {

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base, base);
        final Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
            @Override
            public String intercept(String src, String key) {
                return CryptoUtil.encrypt(app, src, key);
            }
        });
        JsonResponseHandler.setDecryptor(new ResponseDecryptor() {
            @Override
            public String decrypt(String src, String key) {
                return CryptoUtil.decrypt(app, src, key);
            }
        });
    }

    @After
    public void stop() {
        ImageLoader.getInstance().destroy();
        BankServer.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersSkinsFollowTheDefaultAndATapAppliesOne() throws Exception {
        final SkinListSetActivity page = Robolectric.setupActivity(SkinListSetActivity.class);
        final GridView grid = (GridView) page.findViewById(R.id.skin_gridview);
        waitFor(() -> grid.getAdapter().getCount() > 1);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("默认皮肤", ((SkinThumbnailVo) grid.getAdapter().getItem(0)).getSKIN_NAME());
        assertEquals("中国红", ((SkinThumbnailVo) grid.getAdapter().getItem(2)).getSKIN_NAME());

        final File title = new File(SkinConfig.getSkinDirectory(page) + "/main_title_bg.png");
        grid.performItemClick(null, 2, 2);
        waitFor(() -> title.exists());
        assertTrue(title.exists());

        grid.performItemClick(null, 0, 0);
        assertTrue(!title.exists());
    }
}
