package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.service.PathConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class SetIpActivityTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void anAddressTypedInPointsTheAppAtItAndIsListedAgain() throws Exception {
        String base = AppAtServer.start();
        String hostAndPort = base.substring("http://".length(), base.indexOf("/mbank"));
        SetIpActivity setting = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        assertEquals(base, ((EditText) setting.findViewById(R.id.setting_et_service_url)).getText().toString());

        // the addresses of another server, with this one's host put in their place on saving
        ((EditText) setting.findViewById(R.id.setting_et_service_url)).setText("http://10.1.2.3:8080/mbank_f");
        ((EditText) setting.findViewById(R.id.setting_et_resource_url)).setText("http://10.1.2.3:8080/mbank_f/images");
        ((EditText) setting.findViewById(R.id.setting_et_menu_url)).setText("http://10.1.2.3:8080/mbank_f/images/default");
        ((EditText) setting.findViewById(R.id.ip_read)).setText(hostAndPort);
        setting.findViewById(R.id.setting_bt_update).performClick();
        assertEquals(base, PathConfig.getInternalDir());
        assertEquals(base + "/images", PathConfig.getCacheDir());

        // shown again: the addresses, and the saved host in the list
        SetIpActivity again = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        assertEquals(base + "/images/default", ((EditText) again.findViewById(R.id.setting_et_menu_url)).getText().toString());
        again.findViewById(R.id.ip_chance).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(hostAndPort, list.getListView().getAdapter().getItem(0));
        shadowOf(list.getListView()).performItemClick(0);
        assertEquals(hostAndPort, ((EditText) again.findViewById(R.id.ip_read)).getText().toString());
    }

    @Test
    public void anAddressWithoutTheAppsPathIsSavedAsTyped() throws Exception {
        String base = AppAtServer.start();
        String hostAndPort = base.substring("http://".length(), base.indexOf("/mbank"));
        SetIpActivity setting = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.setting_et_service_url)).setText("http://10.1.2.3:8080/mbank_f");
        ((EditText) setting.findViewById(R.id.setting_et_resource_url)).setText("http://" + hostAndPort + "/images");
        ((EditText) setting.findViewById(R.id.ip_read)).setText(hostAndPort);
        setting.findViewById(R.id.setting_bt_update).performClick();
        assertEquals(base, PathConfig.getInternalDir());
        assertEquals("http://" + hostAndPort + "/images", PathConfig.getCacheDir());
    }
}
