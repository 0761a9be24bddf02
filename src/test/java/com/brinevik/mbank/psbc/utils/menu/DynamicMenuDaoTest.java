package com.brinevik.mbank.psbc.utils.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Menus of a group file stored, read back, and the user's favourites added, re-sorted and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicMenuDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DynamicMenuDao dao = new DynamicMenuDao();

    @Before
    public void openDatabase() {
        DatabaseConfig.Builder builder = new DatabaseConfig.Builder(context);
        builder.setVersion(DatabaseSchema.schemaVersion);
        builder.setDatabaseName(DatabaseSchema.databaseName);
        builder.setExtraSql(DatabaseSchema.createTablesSql());
        DatabaseManager.getInstance().initialize(builder.build());
    }

    @After
    public void closeDatabase() {
        DatabaseManager.getInstance().reset();
    }

    private static String menu(String id, String name, String sort, String fav) {
        return "{\"MENU_ID\":\"" + id + "\",\"MENU_NAME\":\"" + name + "\",\"PAR_MENU_ID\":\"32\",\"MENU_SORT\":\""
                + sort + "\",\"HAS_CHILD\":\"n\",\"IS_NEED_LOGIN\":\"y\",\"FUNC_DO_WAY\":\"h\",\"MENU_IN_GROUPS\":\"109\","
                + "\"IS_FAV\":\"" + fav + "\",\"VIP_IS_FAV\":\"N\",\"GROUP_SHOW\":\"12\",\"MENU_URL\":\"page/" + id + ".html\"}";
    }

    private static List<String> ids(List<DynamicMenuVo> menus) {
        List<String> ids = new ArrayList<String>();
        for (DynamicMenuVo vo : menus) ids.add(vo.getMenuId());
        return ids;
    }

    private static int recentCount(String phone) {
        net.sqlcipher.Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT COUNT(*) FROM TRecentUsedMenu WHERE USE_PHONE=?", new String[] { phone });
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void anotherPhonesNewerUsesKeepThisPhonesRecentMenus() throws Exception {
        String[][] uses = { { "3201", "13800000001", "2024-05-01 09:00:00" }, { "3202", "13800000001", "2024-05-01 09:00:01" },
                { "3203", "13900000002", "2024-05-01 10:00:00" }, { "3204", "13900000002", "2024-05-01 10:00:01" },
                { "3205", "13900000002", "2024-05-01 10:00:02" } };
        for (String[] use : uses) {
            DatabaseManager.getInstance().getDatabase().execSQL(
                    "INSERT INTO TRecentUsedMenu (MENU_ID, USE_PHONE, USE_TIME) VALUES (?, ?, ?)", use);
        }
        dao.updateRecentUsedMenu(context, "13800000001");
        for (int i = 0; i < 50 && recentCount("13800000001") == 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, recentCount("13800000001"));
    }

    @Test
    public void storedMenusComeBackAndFavouritesFollowTheUsersOrder() throws Exception {
        DynamicMenuList list = new Gson().fromJson("{\"MENU_GROUP\":\"109\",\"LIST\":["
                + menu("3201", "账户查询", "2", "Y") + "," + menu("3202", "转账汇款", "10", "N") + ","
                + menu("3203", "理财产品", "9", "N") + "]}", DynamicMenuList.class);
        final CountDownLatch stored = new CountDownLatch(1);
        dao.addMenuList(list, "109", 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                stored.countDown();
            }
        });
        for (int i = 0; i < 250 && stored.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, stored.getCount());

        DynamicMenuVo transfer = dao.getMenuById(context, "3202", "109");
        assertEquals("转账汇款", transfer.getMenuName());
        assertEquals("H", transfer.getFuncDoWay());
        assertEquals(Arrays.asList("3201"), ids(dao.queryDefaultFavorMenus(context)));
        assertEquals(3, dao.queryMenusByPid(context, "32", "109").size());

        dao.addFavorMenuList(context, Arrays.asList(transfer, dao.getMenuById(context, "3203", "109")));
        assertEquals(Arrays.asList("3202", "3203"), ids(dao.queryCustomFavorMenus(context)));
        // re-sorted as the add-menu screen saves it: all cleared, then stored in the new order
        List<DynamicMenuVo> favourites = dao.queryCustomFavorMenus(context);
        dao.deleteAllCustomFavorMenus(context);
        dao.addFavorMenuList(context, Arrays.asList(favourites.get(1), favourites.get(0)));
        assertEquals(Arrays.asList("3203", "3202"), ids(dao.queryCustomFavorMenus(context)));

        dao.deleteCustomFavorMenu(context, transfer);
        assertEquals(Arrays.asList("3203"), ids(dao.queryCustomFavorMenus(context)));
        assertEquals(Arrays.asList("3202"), ids(dao.queryMenusByKeyword(context, "转账", "109")));
    }
}
