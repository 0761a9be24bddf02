package com.brinevik.mbank.psbc.android.activity;

import android.app.Application;
import android.content.SharedPreferences;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;
import com.brinevik.utils.SecurePrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import server.BankServer;

/** What the screen tests need around them: the server stand-in, request crypto, database and image loader, as the app sets them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public abstract class ScreenTests {

    @Before
    public void startScreens() throws Exception {
        start();
    }

    @After
    public void stopScreens() throws Exception {
        stop();
    }

    static void start() throws Exception {
        AppAtServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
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
        // The bus keeps the screens of earlier tests registered, and they would take a test's events first.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
