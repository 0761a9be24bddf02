package com.brinevik.mbank.psbc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.PrivacyActivity;
import com.brinevik.mbank.psbc.android.activity.SplashActivity;
import com.brinevik.mbank.psbc.android.activity.WelcomeGuideActivity;
import com.brinevik.mbank.psbc.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BankServer;

/**
 * The app's start as Android runs it, against the server stand-in: MyApplication, then the
 * manifest's launcher (SplashActivity), privacy on a first run, the AppLoad download, the ad
 * countdown, the welcome guide and MainActivity's Home tab. Prints what each screen shows. It is
 * the README's start command: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void startsThroughPrivacyAndGuideToHome() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        // the server setting, as SetIpActivity saves it
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        Application app = RuntimeEnvironment.getApplication();
        // a user who allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Activity shown = splash.get();
        show(shown);

        Activity main = null;
        for (int step = 0; step < 400 && main == null; step++) {
            settle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            String name = next.getComponent().getClassName();
            if (name.equals(PrivacyActivity.class.getName())) {
                splash.pause();
                Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
                show(privacy);
                privacy.findViewById(R.id.text_yes).performClick();
                splash.resume();
            } else if (name.equals(WelcomeGuideActivity.class.getName())) {
                shown = Robolectric.buildActivity(WelcomeGuideActivity.class, next).setup().get();
                show(shown);
                java.lang.reflect.Field start = WelcomeGuideActivity.class.getDeclaredField("startButton");
                start.setAccessible(true);
                ((View) start.get(shown)).performClick();
            } else if (name.equals(MainActivity.class.getName())) {
                main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
        }
        assertTrue("MainActivity is reached", main != null);
        for (int i = 0; i < 50; i++) {
            settle();
        }
        List<String> home = show(main);
        assertTrue("Home shows the tabs", home.contains(main.getString(R.string.tab_home)));
    }

    /** Runs the main looper on, with time, while the app's own threads talk to the server. */
    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Prints the texts a screen shows, and those of a dialog over it. */
    private static List<String> show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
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
}
