package com.brinevik.mbank.psbc.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.service.http.ResponseDecryptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.BankServer;

/**
 * What the app's start sets up for a screen, for tests that open one by its intent: the service
 * the base screens bind, the server stand-in with the app pointed at it, and the request crypto.
 */
public class AppAtServer {

    public static String start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
            @Override
            public String intercept(String src, String key) {
                return CryptoUtil.encrypt(app, src, key);
            }
        });
        ResponseDecryptor decryptor = new ResponseDecryptor() {
            @Override
            public String decrypt(String src, String key) {
                return CryptoUtil.decrypt(app, src, key);
            }
        };
        JsonResponseHandler.setDecryptor(decryptor);
        ResponseCallback.setDecryptor(decryptor);
        return base;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
