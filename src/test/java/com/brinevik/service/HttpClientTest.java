package com.brinevik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.AreaTree;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseDecryptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        final Application app = RuntimeEnvironment.getApplication();
        HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
            @Override
            public String intercept(String src, String key) {
                return CryptoUtil.encrypt(app, src, key);
            }
        });
        JsonResponseHandler.setDecryptor(new ResponseDecryptor() {
            @Override
            public String decrypt(String src, String key) {
                return CryptoUtil.decrypt(app, src, key);
            }
        });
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
