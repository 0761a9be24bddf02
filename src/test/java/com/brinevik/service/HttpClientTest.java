package com.brinevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.AreaTree;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.http.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;

import server.BankServer;

/**
 * The older request style (HttpClient, RequestParams, ResponseCallback) reaches the server through
 * the same session and request crypto as HttpHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private Object answer;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        // the server stand-in and the request crypto, as the app's start sets them up
        AppAtServer.start();
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    private void post(RequestParams params) throws InterruptedException {
        String key = CryptoUtil.generateKey();
        HttpClient.post(ServerConfig.getUrl("channel/http.do"), params, new ResponseCallback(AreaTree.class, key) {
            @Override
            public void onSuccess(Object result) {
                answer = result;
            }

            @Override
            public void onFailure(String errorCode, String message) {
                answer = errorCode + " " + message;
            }
        }, key);
        for (int i = 0; answer == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRequestNamingNoServiceGetsTheAreaTree() throws Exception {
        post(new RequestParams(0));
        AreaTree tree = (AreaTree) answer;
        assertEquals("北京市", tree.getProvinces().get(0).getName());
    }

    @Test
    public void aServiceTheServerLacksReachesOnFailureWithItsCode() throws Exception {
        post(RequestBuilder.setService(new RequestParams(0), "noSuchService/query", RequestBuilder.buildHeader()));
        assertTrue(String.valueOf(answer), String.valueOf(answer).startsWith("-700 未知的服务：noSuchService/query"));
    }
}
