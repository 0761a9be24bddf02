package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.PathConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal settings screen: each entry opens its page of the server in the web screen. */
public class PersonalSetActivityTest extends ScreenTests {

    @Test
    public void anEntryOpensItsPageAndBackCloses() {
        PersonalSetActivity page = Robolectric.setupActivity(PersonalSetActivity.class);
        assertEquals("个人设置", ((TextView) page.findViewById(R.id.title_normal_tv_title)).getText().toString());

        page.findViewById(R.id.personal_set_btn_lmtmanage).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PathConfig.internalPath("page/myAccount/lmtManage.html"), started.getStringExtra("URL"));

        page.findViewById(R.id.title_normal_iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backWithNoPageStackedClosesTheScreen() {
        PersonalSetActivity page = Robolectric.setupActivity(PersonalSetActivity.class);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
