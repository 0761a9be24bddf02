package com.brinevik.mbank.psbc.utils.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The web cache tables, created from DatabaseSchema as MyApplication.initDatabases does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCacheDaoTest {

    @Before
    public void openDatabase() {
        DatabaseConfig.Builder builder = new DatabaseConfig.Builder(RuntimeEnvironment.getApplication());
        builder.setVersion(DatabaseSchema.schemaVersion);
        builder.setDatabaseName(DatabaseSchema.databaseName);
        builder.setExtraSql(DatabaseSchema.createTablesSql());
        DatabaseManager.getInstance().initialize(builder.build());
    }

    @After
    public void closeDatabase() {
        DatabaseManager.getInstance().reset();
    }

    @Test
    public void savedResourcesReplaceTheOldOnesAndAreFoundByUrl() {
        assertTrue(WebCacheDao.saveResources(Arrays.asList(new WebCacheResourceVo("a.js", "m1"))));
        assertTrue(WebCacheDao.saveResources(Arrays.asList(
                new WebCacheResourceVo("b.js", "m2"), new WebCacheResourceVo("c.css", "m3"))));
        assertNull(WebCacheDao.queryResource("a.js"));
        assertEquals("m3", WebCacheDao.queryResource("c.css").getFileMd5());

        WebCacheDao.saveVersion(new WebCacheVersionVo("1.0.1", 1));
        WebCacheDao.saveVersion(new WebCacheVersionVo("1.0.2", 0));
        assertEquals("1.0.2", WebCacheDao.queryVersion().getVersion());
        WebCacheDao.clearResources();
        assertNull(WebCacheDao.queryResource("b.js"));
    }
}
