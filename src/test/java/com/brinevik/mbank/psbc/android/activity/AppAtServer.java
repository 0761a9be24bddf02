package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.service.http.ResponseDecryptor;

import org.apache.http.cookie.Cookie;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import server.BankServer;
import server.LoginServices;

/**
 * What the app's start sets up for a screen, for tests that open one by its intent: the service
 * the base screens bind, the server stand-in with the app pointed at it, and the request crypto.
 */
public class AppAtServer {

    public static String start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // each test's app is a new process: the session of the tests run before is gone
        java.lang.reflect.Field session = SessionManager.class.getDeclaredField("sharePrefManager");
        session.setAccessible(true);
        session.set(null, null);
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

    /** The session cookie that the server gave the app. */
    public static String sessionId() {
        for (Cookie cookie : HttpHelper.getCookies()) {
            if (LoginServices.COOKIE.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The call a page makes through the bridge: prompt("jsbridge:Name.method", JSON arguments). */
    public static void pageCalls(WebView webView, String call, String args) {
        // the WebView hands the prompt a result that answers the page once confirmed
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "jsbridge:" + call, args, result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device-binding page, as a login on a new phone opened it: the user switches the binding on (the page's activeUser(true)). */
    public static ActivityController<WebViewActivity> bind(Intent page) {
        assertEquals("page/more/equipment_pinless/equipment_pinless2.html", page.getStringExtra("URL"));
        ActivityController<WebViewActivity> binding = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        pageCalls((WebView) binding.get().findViewById(R.id.webview), "SysClientJs.activeUser", "[true]");
        return binding;
    }

    /** Adds the texts of the visible text views under view, in layout order. */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the field and types the text on the safe keyboard that it opens, switching pads as needed. */
    public static void type(View field, String text) {
        field.performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
        for (char c : text.toCharArray()) {
            String label = String.valueOf(c);
            Button key = findButton(keyboard.getWindow().getDecorView(), label);
            if (key == null) {
                findButton(keyboard.getWindow().getDecorView(), Character.isDigit(c) ? "123" : "ABC").performClick();
                key = findButton(keyboard.getWindow().getDecorView(), label);
            }
            key.performClick();
        }
    }

    /** Draws through the cells given as digits row*3+column, by touch on a gesture pattern view. */
    public static void draw(View view, String cells) {
        float size = view.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0));
        }
        int last = cells.charAt(cells.length() - 1) - '0';
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * size, (last / 3 + 0.5f) * size, 0));
    }

    /** The button under view that shows the label, or null. */
    public static Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
