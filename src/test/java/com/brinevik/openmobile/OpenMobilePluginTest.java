package com.brinevik.openmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenMobilePluginTest {

    private WebView webView;

    @Test
    public void signsWithTheSimKeyAfterThePinIsSetAndVerified() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        OpenMobilePlugin plugin = new OpenMobilePlugin(activity, webView);

        plugin.checkSignCard("check");
        assertEquals("1", result().getString("STATUS"));
        plugin.setSignCardPin("123456", "123456", "setPin");
        assertEquals("1", result().getString("STATUS"));
        plugin.verifySignCardPin("654321", "verify");
        assertEquals("校验pin码失败,剩余2次", result().getString("MSG"));
        plugin.verifySignCardPin("123456", "verify");
        plugin.getSignData("amount=100", "sign");
        JSONObject sign = result();
        assertEquals("1", sign.getString("STATUS"));
        assertEquals(512, sign.getString("data").length());
    }

    @Test
    public void settingThePinBeforeTheCardIsCheckedAnswersTheSettingFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        OpenMobilePlugin plugin = new OpenMobilePlugin(activity, webView);

        plugin.setSignCardPin("123456", "123456", "setPin");
        assertEquals("0", result().getString("STATUS"));
    }

    private JSONObject result() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        return new JSONObject(url.substring(url.indexOf("('") + 2, url.lastIndexOf("')")));
    }
}
