package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brinevik.mbank.psbc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search screen asks the menus, the funds and the products for the keyword; with no match anywhere it says so. */
public class MenuSearchActivityTest extends ScreenTests {

    @Test
    public void aFundIsFoundAndAKeywordMatchingNothingShowsTheNoResultState() throws Exception {
        MenuSearchActivity page = Robolectric.setupActivity(MenuSearchActivity.class);
        final View fundLayout = page.findViewById(R.id.llFund);
        final View noResult = page.findViewById(R.id.tvNoResult);
        EditText box = (EditText) page.findViewById(R.id.etMenuSearch);

        box.setText("增利");
        AppAtServer.waitFor(() -> fundLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) page.findViewById(R.id.lvFund)).getAdapter().getCount());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llayoutMenuHotSearch).getVisibility());

        box.setText("无此产品");
        AppAtServer.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(View.GONE, fundLayout.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llManageMoney).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llMenu).getVisibility());
    }
}
