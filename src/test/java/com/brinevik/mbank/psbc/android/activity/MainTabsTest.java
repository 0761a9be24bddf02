package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.service.http.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.BankServer;

/**
 * The tabs of MainActivity as the app opens it, each tapped on its RadioButton, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private MyApplication app;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        AppAtServer.start();
        app.initApp();
        AppConfig.IS_LOCKED = false;
        SessionManager.getInstance().updateLoginState(false);
        HttpHelper.clearCookies();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
    }

    @After
    public void stopServer() {
        SessionManager.getInstance().updateLoginState(false);
        BankServer.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A tap a second and more after the last, past the screens' wall-clock double-tap guards. */
    private static void tap(View view) throws Exception {
        Thread.sleep(1100);
        view.performClick();
        settle();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        System.out.println("== " + String.join(" | ", texts));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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

    @Test
    public void theCreditCardTabShowsTheLoginCardToAUserNotLoggedIn() throws Exception {
        tap(main.findViewById(R.id.rbTabCreditCard));
        assertTrue(texts().contains("登录查看信用卡账单"));
    }

    @Test
    public void theManageMoneyTabShowsTheServersLists() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        List<String> shown = texts();
        assertTrue(shown.contains("鑫享90天"));
        assertTrue(shown.contains("稳健增长混合"));
    }
}
