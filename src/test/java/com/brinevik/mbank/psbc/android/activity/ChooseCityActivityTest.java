package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.event.CityChosenEvent;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.City;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BankServer;

/** The city list from the app's asset, searched by name and by pinyin; the city tapped is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class ChooseCityActivityTest {
    private String chosen;

    @Before
    public void start() throws Exception {
        AppAtServer.start();
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    public void onEvent(CityChosenEvent event) {
        chosen = event.getCityName();
    }

    @Test
    public void aCityIsFoundByNameAndByPinyinAndHandedBack() throws Exception {
        ChooseCityActivity page = Robolectric.buildActivity(ChooseCityActivity.class,
                new Intent().putExtra("flag", "1").putExtra("callback1", "onCity")).setup().get();
        EditText box = (EditText) page.findViewById(R.id.et_search);
        ListView results = (ListView) page.findViewById(R.id.listview_search_result);

        box.setText("南京");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("南京市", ((City) results.getAdapter().getItem(0)).getCITY_NAME());

        box.setText("hangzh");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("杭州市", ((City) results.getAdapter().getItem(0)).getCITY_NAME());

        box.setText("无此城");
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());

        box.setText("hangzh");
        EventBus.getDefault().register(this);
        shadowOf(results).performItemClick(0);
        EventBus.getDefault().unregister(this);
        assertEquals("杭州市", chosen);
        assertTrue(page.isFinishing());
    }
}
