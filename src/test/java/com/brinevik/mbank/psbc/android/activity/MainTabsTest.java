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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.BankServer;
import server.LoginServices;

/**
 * The tabs of MainActivity as the app opens it, each tapped on its RadioButton, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private MyApplication app;
    private ActivityController<MainActivity> controller;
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
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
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

    /** Types the text on the safe keyboard that the field opens, switching pads as needed. */
    private static void type(View field, String text) {
        field.performClick();
        View keyboard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : text.toCharArray()) {
            Button key = find(keyboard, String.valueOf(c));
            if (key == null) {
                find(keyboard, Character.isDigit(c) ? "123" : "ABC").performClick();
                key = find(keyboard, String.valueOf(c));
            }
            key.performClick();
        }
    }

    private static Button find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in on the LoginActivity that MainActivity started, and comes back to MainActivity. */
    private void logIn(Intent started) throws Exception {
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        SessionManager.getInstance().addActiveName(app, "13800138000");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        type(login.findViewById(R.id.etAccount), "13800138000");
        type(login.findViewById(R.id.etPasswd), "abc12345");
        tap(login.findViewById(R.id.btnLogin));
        waitFor(() -> login.isFinishing());
        controller.restart().start().resume();
        settle();
    }

    @Test
    public void theMineTabAsksForLoginFirstAndThenShowsTheUser() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.rbTabMine));
        assertTrue(texts().contains("欢迎您，张三"));
    }

    @Test
    public void theCreditCardTabShowsTheLoginCardAndAfterLoginTheServersCards() throws Exception {
        tap(main.findViewById(R.id.rbTabCreditCard));
        assertTrue(texts().contains("登录查看信用卡账单"));

        tap(main.findViewById(R.id.rlCard));
        logIn(shadowOf(main).getNextStartedActivity());
        List<String> shown = texts();
        assertTrue(shown.contains("****1234"));
        assertTrue(shown.contains("￥16,750.00"));
    }

    @Test
    public void theManageMoneyTabShowsTheServersLists() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        List<String> shown = texts();
        assertTrue(shown.contains("鑫享90天"));
        assertTrue(shown.contains("稳健增长混合"));
    }
}
