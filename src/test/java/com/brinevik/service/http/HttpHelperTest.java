package com.brinevik.service.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {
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

    private void send(String service) throws InterruptedException {
        String key = CryptoUtil.generateKey();
        send(service, key, new JsonResponseHandler<Map>(Map.class, key) {
            @Override
            public void onSuccess(Map result) {
                answer = result;
            }

            @Override
            public void onFailure(int statusCode, String message) {
                answer = statusCode + " " + message;
            }
        });
    }

    private void send(String service, String key, JsonResponseHandler<?> handler) throws InterruptedException {
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), new ServiceRequest(service), handler, key);
        for (int i = 0; answer == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theNoticesComeBackAsTheResult() throws Exception {
        send("smallPostalNoticeService/queryPostalNotice");
        List<?> notices = (List<?>) ((Map<?, ?>) answer).get("LIST");
        assertEquals(2, notices.size());
        assertEquals("系统升级公告", ((Map<?, ?>) notices.get(0)).get("title"));
    }

    @Test
    public void aHandlerGivenOnlyTheKeyTakesAnAnswerWithAResultAsSuccess() throws Exception {
        // as the calendar notes and the logout send theirs
        String key = CryptoUtil.generateKey();
        send("smallPostalNoticeService/queryPostalNotice", key, new JsonResponseHandler(key) {
            @Override
            public void onSuccess(Object result) {
                answer = "success";
            }

            @Override
            public void onFailure(int statusCode, String message) {
                answer = statusCode + " " + message;
            }
        });
        assertEquals("success", answer);
    }

    @Test
    public void anErrorEnvelopeReachesOnFailure() throws Exception {
        send("noSuchService/query");
        assertTrue(String.valueOf(answer), String.valueOf(answer).startsWith("-700 未知的服务：noSuchService/query"));
    }
}
