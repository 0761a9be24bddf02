package com.brinevik.userlog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.userlog.vo.UserLogVo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BankServer;
import server.web.LogUploadHandler;

@RunWith(RobolectricTestRunner.class)
public class UserLogTest {

    @After
    public void tearDown() {
        BankServer.stop();
    }

    @Test
    public void logsWaitUntilFiveThenAreUploadedAndCleared() throws Exception {
        // the app's start, with the server setting pointed at the stand-in
        AppAtServer.start();
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        UserLog.deviceId = "device-1";
        UserLog.ipAddress = "10.0.0.2";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = LogUploadHandler.SERVER.logs().size();

        for (int i = 0; i < 4; i++) {
            UserLog.addLog(activity, 100701, "", 0, 0, "web/menu" + i + ".html");
        }
        UserLog.uploadLogs(activity);
        assertEquals(4, UserLogVo.findAll().size());

        UserLog.addLog(activity, 100100, "13800000000", 0, 0, "");
        UserLog.uploadLogs(activity);
        assertEquals(0, UserLogVo.findAll().size());

        List<JsonObject> logs = LogUploadHandler.SERVER.logs();
        for (int i = 0; i < 100 && logs.size() < before + 5; i++) {
            Thread.sleep(100);
            logs = LogUploadHandler.SERVER.logs();
        }
        assertEquals(before + 5, logs.size());
        JsonObject first = logs.get(before);
        assertEquals(100701, first.get("EVENT_ID").getAsInt());
        assertEquals("web/menu0.html", first.get("URL").getAsString());
        assertEquals("device-1", first.get("DEVICE_ID").getAsString());
        assertEquals("10.0.0.2", first.get("IP_ADDR").getAsString());
        assertEquals(100100, logs.get(before + 4).get("EVENT_ID").getAsInt());
    }
}
