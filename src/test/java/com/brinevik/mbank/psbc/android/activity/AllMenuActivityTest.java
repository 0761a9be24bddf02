package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuDao;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** All menus by category; the keyword handed on by the search screen filters them, and the edit button opens the favourites editor. */
public class AllMenuActivityTest extends ScreenTests {
    private boolean stored;

    private static String menu(String id, String name, String parent) {
        return "{\"MENU_ID\":\"" + id + "\",\"MENU_NAME\":\"" + name + "\",\"PAR_MENU_ID\":\"" + parent
                + "\",\"MENU_SORT\":\"1\",\"HAS_CHILD\":\"n\",\"IS_NEED_LOGIN\":\"n\",\"FUNC_DO_WAY\":\"h\",\"MENU_IN_GROUPS\":\"109\","
                + "\"IS_FAV\":\"N\",\"VIP_IS_FAV\":\"N\",\"GROUP_SHOW\":\"12\",\"MENU_URL\":\"page/" + id + ".html\"}";
    }

    @Test
    public void theKeywordFiltersTheMenusAndEditOpensTheFavourites() throws Exception {
        DynamicMenuList list = new Gson().fromJson("{\"MENU_GROUP\":\"109\",\"LIST\":[" + menu("3201", "账户查询", "32")
                + "," + menu("3301", "转账汇款", "33") + "," + menu("3302", "跨行转账", "33") + "]}", DynamicMenuList.class);
        new DynamicMenuDao().addMenuList(list, "109", 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                stored = true;
            }
        });
        AppAtServer.waitFor(() -> stored);

        AllMenuActivity page = Robolectric.buildActivity(AllMenuActivity.class,
                new Intent().putExtra("KEY_WORD", "转账")).setup().get();
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rvMenuTransfer)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llayoutMenuSearch).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llayoutMenu).getVisibility());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rvMenuSearch)).getAdapter().getItemCount());

        ((EditText) page.findViewById(R.id.etSearch)).setText("账户");
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvMenuSearch)).getAdapter().getItemCount());
        ((EditText) page.findViewById(R.id.etSearch)).setText("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.llayoutMenu).getVisibility());

        page.findViewById(R.id.tvEdit).performClick();
        assertEquals(AddMenuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
