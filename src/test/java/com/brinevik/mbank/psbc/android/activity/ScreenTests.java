package com.brinevik.mbank.psbc.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;

import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.service.http.ResponseDecryptor;
import com.brinevik.utils.SecurePrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.BankServer;

/** What the screens of issue 5 need around them: the server stand-in, request crypto, database and image loader, as the app sets them up. */
final class ScreenTests {

    private ScreenTests() {
    }

    static void start() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base, base);
        final Application app = RuntimeEnvironment.getApplication();
        HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
            @Override
            public String intercept(String src, String key) {
                return CryptoUtil.encrypt(app, src, key);
            }
        });
        ResponseDecryptor decryptor = new ResponseDecryptor() {
            @Override
            public String decrypt(String src, String key) {
                return CryptoUtil.decrypt(app, src, key);
            }
        };
        JsonResponseHandler.setDecryptor(decryptor);
        ResponseCallback.setDecryptor(decryptor);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        DatabaseConfig.Builder builder = new DatabaseConfig.Builder(app);
        builder.setVersion(DatabaseSchema.schemaVersion);
        builder.setDatabaseName(DatabaseSchema.databaseName);
        builder.setExtraSql(DatabaseSchema.createTablesSql());
        DatabaseManager.getInstance().initialize(builder.build());
    }

    static void stop() throws Exception {
        // SecurePrefs keeps the first application's preferences for the whole run: none of a
        // test's settings may reach the next test.
        Field prefs = SecurePrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        DatabaseManager.getInstance().reset();
        ImageLoader.getInstance().destroy();
        BankServer.stop();
    }

    /** Runs the main looper until done holds, or five seconds pass. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
