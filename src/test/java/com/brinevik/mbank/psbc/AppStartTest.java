package com.brinevik.mbank.psbc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.PrivacyActivity;
import com.brinevik.mbank.psbc.android.activity.SplashActivity;
import com.brinevik.mbank.psbc.android.activity.WelcomeGuideActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.ForceUpdateDialog;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.service.KillNotificationsService;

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
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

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
        BankServer.minVersion = "1.0";
        BankServer.newestVersion = "1.0";
    }

    @Test
    public void aNewerMinimumVersionForcesTheUpdate() throws Exception {
        BankServer.minVersion = "9.9";
        BankServer.newestVersion = "9.9";
        Application app = hostTheApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Dialog update = null;
        long deadline = System.currentTimeMillis() + 60000;
        while (update == null && System.currentTimeMillis() < deadline) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PrivacyActivity.class.getName())) {
                splash.pause();
                Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
                Thread.sleep(1500);
                privacy.findViewById(R.id.text_yes).performClick();
                splash.resume();
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof ForceUpdateDialog && latest.isShowing()) {
                update = latest;
            }
        }
        assertTrue("the forced update dialog shows", update != null);
        List<String> texts = show(splash.get());
        assertTrue(texts.contains("发现新版本") && texts.contains("立即更新"));
        update.onBackPressed();
        assertTrue("back doesn't close it", update.isShowing());

        // the update: the package the version names is downloaded and handed to the installer
        update.findViewById(R.id.dialog_sure_ll).performClick();
        Intent install = null;
        deadline = System.currentTimeMillis() + 30000;
        while (install == null && System.currentTimeMillis() < deadline) {
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("the installer is started", install != null && Intent.ACTION_VIEW.equals(install.getAction())
                && "application/vnd.android.package-archive".equals(install.getType()));
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertTrue("the downloaded package is the newest version", apk.getEntry("version") != null);
        }
    }

    /** The host as Android gives it to the app, pointed at the server stand-in. */
    static Application hostTheApp() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        // the server setting, as SetIpActivity saves it
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        Application app = RuntimeEnvironment.getApplication();
        // a user who allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        // the host hands bindService the binder of the app's notifications service, as Android does
        KillNotificationsService killer = Robolectric.buildService(KillNotificationsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), killer.onBind(null));

        // the host reports the app's task on top of the others
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SplashActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return app;
    }

    @Test
    public void startsThroughPrivacyAndGuideToHome() throws Exception {
        Application app = hostTheApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Activity shown = splash.get();
        show(shown);

        Activity main = null;
        long deadline = System.currentTimeMillis() + 60000;
        while (main == null && System.currentTimeMillis() < deadline) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            String name = next.getComponent().getClassName();
            if (name.equals(PrivacyActivity.class.getName())) {
                splash.pause();
                Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
                show(privacy);
                // the user reads the text for a while before agreeing (the app's start guard
                // drops a second screen started within a second of the last, by the wall clock)
                Thread.sleep(1500);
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
        // menus the AppLoad zip brought from the server's store, beside those the app ships
        assertTrue("Home shows the server's menus", home.contains("账户查询") && home.contains("转账汇款"));
        assertTrue("Home shows the app's own menus", home.contains("我的账户"));
        // the recommended finance product the server answered
        assertTrue("Home shows the server's products", home.contains("鑫享90天"));

        // The next start: the type-22 ad that the first one downloaded is shown with its countdown,
        // and with the same version the app goes straight to MainActivity.
        Activity again = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        boolean countdown = false;
        Intent next = null;
        deadline = System.currentTimeMillis() + 60000;
        while (next == null && System.currentTimeMillis() < deadline) {
            settle();
            TextView skip = again.findViewById(R.id.tvSkipTime);
            if (!countdown && skip.getVisibility() == View.VISIBLE) {
                countdown = true;
                show(again);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("the ad's countdown shows", countdown);
        assertTrue("the next start opens MainActivity", next != null
                && next.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    /** Runs the main looper on, with time, while the app's own threads talk to the server. */
    static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Prints the texts a screen shows, and those of a dialog over it. */
    private static List<String> show(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppAtServer.collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            AppAtServer.collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        return texts;
    }
}
