package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The fund searches, opened by the intents the app starts them with: what matches in the server's store, or the empty state. */
public class FundSearchTest extends ScreenTests {

    @Test
    public void theFundSearchListsTheMatchingFundsOrSaysThereIsNone() throws Exception {
        FundSearchActivity page = Robolectric.setupActivity(FundSearchActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.lvFundSearchResult);
        final TextView info = (TextView) page.findViewById(R.id.tvFundInfo);
        EditText box = (EditText) page.findViewById(R.id.etFundSearch);

        box.setText("00000");
        AppAtServer.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());

        box.setText("无此基金");
        AppAtServer.waitFor(() -> "您搜索的内容不存在".equals(info.getText().toString()));
        assertEquals("您搜索的内容不存在", info.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aKeywordWithASpaceAfterItStillListsTheMatchingFunds() throws Exception {
        FundSearchActivity page = Robolectric.setupActivity(FundSearchActivity.class);
        final ListView list = (ListView) page.findViewById(R.id.lvFundSearchResult);
        ((EditText) page.findViewById(R.id.etFundSearch)).setText("00000 ");
        AppAtServer.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void theFundAndProductSearchShowsBothMatchesOrTheNoResultState() throws Exception {
        FundAndManageMoneySearchActivity page = Robolectric.setupActivity(FundAndManageMoneySearchActivity.class);
        final View funds = page.findViewById(R.id.llFund);
        final View products = page.findViewById(R.id.llManageMoney);
        final View noResult = page.findViewById(R.id.tvNoResult);
        EditText box = (EditText) page.findViewById(R.id.etMenuSearch);

        box.setText("稳");
        AppAtServer.waitFor(() -> funds.getVisibility() == View.VISIBLE && products.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) page.findViewById(R.id.lvFund)).getAdapter().getCount());
        assertEquals(1, ((ListView) page.findViewById(R.id.lvManageMoney)).getAdapter().getCount());

        box.setText("无此产品");
        AppAtServer.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(View.GONE, funds.getVisibility());
        assertEquals(View.GONE, products.getVisibility());
    }
}
