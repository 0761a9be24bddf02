package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.widget.keyboard.YTSafeEditText;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.view.SettingLoginPassword;
import com.brinevik.mbank.psbc.android.view.SettingTranPassword;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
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
import java.util.List;
import java.util.concurrent.Callable;

import server.BankServer;
import server.LoginServices;

/**
 * The login jobs against the server stand-in, each screen opened by its intent after the app's
 * start (MyApplication, initApp as SplashActivity calls it), typing on the safe keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "abc12345";

    private MyApplication app;

    @Before
    public void startTheApp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        AppAtServer.start();
        AppConfig.IS_LOCKED = false;
        SessionManager.getInstance().updateLoginState(false);
        HttpHelper.clearCookies();
    }

    @After
    public void stopServer() {
        LoginServices.users.get(MOBILE).password = PASSWORD;
        SessionManager.getInstance().updateLoginState(false);
        BankServer.stop();
    }

    /** Runs the main looper, the clock going on, until the condition holds (ten seconds at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static long lastTap;

    /**
     * A tap after a pause, so that the screens' guards against double taps let it through: they
     * read System.currentTimeMillis, the machine's clock, which the looper's idling does not move.
     */
    private static void click(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** The message of the app's message dialog that is showing, or null. */
    private static String tip() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof MessageDialog2 && dialog.isShowing()) {
                return ((TextView) dialog.findViewById(R.id.dialog_message_tv_msg)).getText().toString();
            }
        }
        return null;
    }

    private static void confirmTip() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MessageDialog2 && shown.get(i).isShowing()) {
                shown.get(i).findViewById(R.id.dialog_message_tv_confirm).performClick();
                return;
            }
        }
    }

    /** LoginActivity, started by its intent as Android does, on this new phone. */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    private static void login(Activity login, String mobile, String password) throws InterruptedException {
        AppAtServer.type(login.findViewById(R.id.etAccount), mobile);
        AppAtServer.type(login.findViewById(R.id.etPasswd), password);
        click(login.findViewById(R.id.btnLogin));
    }

    /** Logs in; the login opens the binding page for this new phone, and the user switches the binding on there. */
    private LoginActivity loggedIn() throws Exception {
        final LoginActivity login = openLogin();
        login(login, MOBILE, PASSWORD);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        AppAtServer.bind(shadowOf(login).getNextStartedActivity());
        assertTrue(SessionManager.getInstance().isInitialized());
        return login;
    }

    @Test
    public void aUserLogsInWithMobileAndPasswordTypedOnTheSafeKeyboard() throws Exception {
        LoginActivity login = loggedIn();

        assertTrue(login.isFinishing());
        assertNull(tip());
        assertTrue(SessionManager.getInstance().isSessionValid());
        assertEquals("张三", SessionManager.getInstance().getUserInfo().getCUST_NAME());
    }

    @Test
    public void aVipCustomerIsSentToTheVipLoginAndTypesOnlyThePassword() throws Exception {
        SessionManager.getInstance().saveLoginName(app, MOBILE, true);
        SessionManager.getInstance().setSkinType(app, "2");
        LoginActivity login = openLogin();
        Intent vip = shadowOf(login).getNextStartedActivity();
        assertEquals(VipLoginActivity.class.getName(), vip.getComponent().getClassName());

        final VipLoginActivity vipLogin = Robolectric.buildActivity(VipLoginActivity.class, vip).setup().get();
        AppAtServer.type(vipLogin.findViewById(R.id.etPasswdVip), PASSWORD);
        click(vipLogin.findViewById(R.id.btnLoginVip));
        waitFor(() -> vipLogin.isFinishing());
        assertTrue(vipLogin.isFinishing());
        assertEquals(MOBILE, SessionManager.getInstance().getUserInfo().getMOBILENO());
    }

    @Test
    public void aWrongPasswordBringsTheCaptchaAndAWrongCaptchaIsRefusedWithTheAppsMessage() throws Exception {
        final LoginActivity login = openLogin();
        login(login, MOBILE, "abc99999");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip() != null && !LoginServices.captchaOf(AppAtServer.sessionId()).isEmpty();
            }
        });
        assertEquals("登录密码错误，请重新输入", tip());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlRegistCode).getVisibility());
        assertFalse(SessionManager.getInstance().isSessionValid());
        confirmTip();

        final String shown = LoginServices.captchaOf(AppAtServer.sessionId());
        String wrong = (shown.charAt(0) == '0' ? "1" : "0") + shown.substring(1);
        AppAtServer.type(login.findViewById(R.id.etPasswd), PASSWORD);
        AppAtServer.type(login.findViewById(R.id.etCode), wrong);
        click(login.findViewById(R.id.btnLogin));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip() != null;
            }
        });
        assertEquals("验证码错误，请核对后重新输入", tip());
        assertFalse(login.isFinishing());
        confirmTip();

        // a new captcha is shown; with its code the login goes through
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown.equals(LoginServices.captchaOf(AppAtServer.sessionId()));
            }
        });
        AppAtServer.type(login.findViewById(R.id.etCode), LoginServices.captchaOf(AppAtServer.sessionId()));
        click(login.findViewById(R.id.btnLogin));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(login.isFinishing());
        assertTrue(SessionManager.getInstance().isSessionValid());
    }

    @Test
    public void aLoginTheServerMarksUnboundFirstOrRiskyOpensThePageTheCodeNames() throws Exception {
        String[][] cases = {
                { "13900139000", "xyz12345", "page/more/equipment_pinless/equipment_pinless2.html" },
                { "13700137000", "qwe12345", "page/person_set/login_pwd_upd.html?CLIENT_FLAG=1" },
                { "13600136000", "asd12345", "page/person/loginRiskValidation/loginRiskValidation.html?riskType=2" },
        };
        for (String[] user : cases) {
            SessionManager.getInstance().updateLoginState(false);
            HttpHelper.clearCookies();
            SessionManager.getInstance().addActiveName(app, user[0]); // a phone the user bound before
            final LoginActivity login = openLogin();
            login(login, user[0], user[1]);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(login).peekNextStartedActivity() != null;
                }
            });
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(user[0], page.getStringExtra("URL").startsWith(user[2]));
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        main.logout();

        assertFalse(SessionManager.getInstance().isSessionValid());
        assertNull(SessionManager.getInstance().getUserInfo());
        assertFalse(SessionManager.getInstance().isInitialized());
        assertTrue(HttpHelper.getCookies().isEmpty());
    }

    @Test
    public void theLoginPasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        loggedIn();
        final SettingLoginPassword setting = Robolectric.buildActivity(SettingLoginPassword.class,
                new Intent(app, SettingLoginPassword.class)).setup().get();
        final YTSafeEditText old = (YTSafeEditText) setting.findViewById(R.id.forlogin_passwd);

        AppAtServer.type(old, "abc99999");
        AppAtServer.type(setting.findViewById(R.id.trad_passwd), "abc54321");
        AppAtServer.type(setting.findViewById(R.id.trad_repasswd), "abc54321");
        click(setting.findViewById(R.id.save_set));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip() != null;
            }
        });
        assertEquals("原登录密码错误", tip());
        assertEquals("", old.getRealText().toString());
        assertEquals(PASSWORD, LoginServices.users.get(MOBILE).password);
        confirmTip();

        AppAtServer.type(old, PASSWORD);
        click(setting.findViewById(R.id.save_set));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip() != null;
            }
        });
        assertEquals(setting.getString(R.string.set_login_psw_success_msg), tip());
        assertEquals("abc54321", LoginServices.users.get(MOBILE).password);

        confirmTip();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(SettingTranPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("revise", next.getStringExtra("tranflag"));
        assertTrue(setting.isFinishing());
    }
}
