package com.brinevik.mbank.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinevik.service.request.ServiceRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void theServerOpensWhatCryptoUtilSealsAndAnswersUnderTheSameKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String key = CryptoUtil.generateKey();
        String sealed = CryptoUtil.encrypt(app, new ServiceRequest("fundSelectService/queryFuncListTJS").toJson(), key);
        assertFalse(sealed.isEmpty() || sealed.contains("queryFuncListTJS"));

        URL url = new URL("http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE + "/channel/http.do");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(sealed.getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = conn.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertFalse(answer.startsWith("{"));

        JSONObject json = new JSONObject(CryptoUtil.decrypt(app, answer, key));
        assertTrue(json.getBoolean("success"));
        // the recommended funds that are open: two of the store's three
        assertEquals(2, json.getJSONObject("result").getJSONArray("LIST").length());
        // an answer cut short (three bytes gone, no longer whole AES blocks) opens as ""
        assertEquals("", CryptoUtil.decrypt(app, answer.substring(4), key));
    }
}
