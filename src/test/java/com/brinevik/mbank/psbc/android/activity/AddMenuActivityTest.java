package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuDao;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.SecurePrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favourites editor: a menu tapped in its category is added, a favourite tapped in the grid is removed, and the sure button stores the grid. */
public class AddMenuActivityTest extends ScreenTests {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DynamicMenuManage store = DynamicMenuManage.sharedDynamicMenuManage(context);
    private boolean stored;

    private static String menu(String id, String name, String sort) {
        return "{\"MENU_ID\":\"" + id + "\",\"MENU_NAME\":\"" + name + "\",\"PAR_MENU_ID\":\"32\",\"MENU_SORT\":\"" + sort
                + "\",\"HAS_CHILD\":\"n\",\"IS_NEED_LOGIN\":\"n\",\"FUNC_DO_WAY\":\"h\",\"MENU_IN_GROUPS\":\"109\","
                + "\"IS_FAV\":\"N\",\"VIP_IS_FAV\":\"N\",\"GROUP_SHOW\":\"12\",\"MENU_URL\":\"page/" + id + ".html\"}";
    }

    private static List<String> ids(List<DynamicMenuVo> menus) {
        List<String> ids = new ArrayList<String>();
        for (DynamicMenuVo vo : menus) ids.add(vo.getMenuId());
        return ids;
    }

    @Test
    public void aMenuIsAddedAFavouriteRemovedAndTheGridStored() throws Exception {
        DynamicMenuList list = new Gson().fromJson("{\"MENU_GROUP\":\"109\",\"LIST\":[" + menu("3201", "账户查询", "1")
                + "," + menu("3202", "转账汇款", "2") + "]}", DynamicMenuList.class);
        new DynamicMenuDao().addMenuList(list, "109", 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                stored = true;
            }
        });
        AppAtServer.waitFor(() -> stored);
        SecurePrefs.putBoolean("IS_MENU_SUCCESS_400", true);
        store.getFavorMenuList(); // the home screen's first read, which clears the table once
        store.addCustomFavorMenus(store.getMenuListByPid("32", "109").subList(0, 1));

        AddMenuActivity page = Robolectric.setupActivity(AddMenuActivity.class);
        GridView grid = (GridView) page.findViewById(R.id.gvMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the categories show after the grid
        assertEquals(Arrays.asList("3201"), ids(store.getFavorMenuListByOrder()));
        assertEquals(1, grid.getAdapter().getCount());

        RecyclerView account = (RecyclerView) page.findViewById(R.id.rvMenuAccount);
        account.measure(0, 0);
        account.layout(0, 0, 480, 400);
        account.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("3202", ((DynamicMenuVo) grid.getAdapter().getItem(0)).getMenuId());

        Thread.sleep(1000); // the screen ignores a second tap within a second
        page.findViewById(R.id.tvSure).performClick();
        assertEquals(Arrays.asList("3202"), ids(store.getFavorMenuListByOrder()));
    }
}
