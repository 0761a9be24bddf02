package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.fragment.fragment.SubMenuFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.creditcard.VipCreditCardFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.LargeHomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.VipHomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.life.VipLifeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.managemoney.VipManageMoneyFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.mine.VipMineFragment;
import com.brinevik.mbank.psbc.android.widget.guide.LayoutGuideDialog;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

    /** The app's start as Android runs it: the launcher, privacy, the AppLoad download, the guide, then MainActivity. */
    @Before
    public void openMain() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        AppAtServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SplashActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        for (int i = 0; i < 3000 && controller == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            } else if (next.getComponent().getClassName().equals(PrivacyActivity.class.getName())) {
                splash.pause();
                Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
                Thread.sleep(1500);
                privacy.findViewById(R.id.text_yes).performClick();
                splash.resume();
            } else if (next.getComponent().getClassName().equals(WelcomeGuideActivity.class.getName())) {
                Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, next).setup().get();
                java.lang.reflect.Field start = WelcomeGuideActivity.class.getDeclaredField("startButton");
                start.setAccessible(true);
                ((View) start.get(guide)).performClick();
            } else if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            }
        }
        main = controller.get();
        settle();
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().updateLoginState(false);
        ScreenTests.stop();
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
        return texts(main);
    }

    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        AppAtServer.collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + String.join(" | ", texts));
        return texts;
    }

    /** Logs in on the LoginActivity that MainActivity started, and comes back to MainActivity. */
    private void logIn(Intent started) throws Exception {
        logIn(started, "13800138000", "abc12345");
    }

    private void logIn(Intent started, String mobile, String password) throws Exception {
        logIn(started, mobile, password, false);
    }

    /**
     * remember ticks the login screen's "remember the account", which a login by gesture or finger needs next time.
     * On this new phone the login opens the binding page, whose switch binds the phone.
     */
    private void logIn(Intent started, String mobile, String password, boolean remember) throws Exception {
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        AppAtServer.type(login.findViewById(R.id.etAccount), mobile);
        AppAtServer.type(login.findViewById(R.id.etPasswd), password);
        if (remember) {
            login.findViewById(R.id.cbSave).performClick();
        }
        tap(login.findViewById(R.id.btnLogin));
        waitFor(() -> login.isFinishing());
        bind(shadowOf(app).getNextStartedActivity());
        controller.restart().start().resume();
        settle();
    }

    /** The device-binding page, as the app opened it: the user switches the binding on and the page closes. */
    private static void bind(Intent page) throws Exception {
        AppAtServer.bind(page).pause().stop().destroy();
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
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabCreditCard));
        assertTrue(texts().contains("登录查看信用卡账单"));

        touchGuidesAway(); // the tab's guide to its menus
        tap(main.findViewById(R.id.rlCard));
        logIn(shadowOf(main).getNextStartedActivity());
        List<String> shown = texts();
        assertTrue(shown.contains("****1234"));
        assertTrue(shown.contains("￥16,750.00"));
    }

    @Test
    public void theMineTabsSignInOpensTheServersPageForTheUser() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.rbTabMine));
        tap(main.findViewById(R.id.llSignIn));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("web/signin.html?CUST_NO=1000001&CUST_NAME=%E5%BC%A0%E4%B8%89", page.getStringExtra("URL"));
    }

    /** A logged-in user's page asks for the session, the branch that opened the account and the user's code for two shops. */
    @Test
    public void aPageGetsTheLoggedInUsersSessionOpenOrgAndShopCodes() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        main.openWebPage("web/third.html");
        controller.pause().stop();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        Callable<String> script = () -> shadowOf(view).getLastLoadedUrl();

        pageCalls(web, "SysClientJs.getSession", "{\"callback\":\"onSession\"}");
        waitFor(() -> script.call().startsWith("javascript:onSession("));
        assertTrue(script.call(), script.call().contains("\"CUST_NO\":\"1000001\""));
        pageCalls(web, "ThirdJs.getOpenOrg", "onOrg");
        waitFor(() -> script.call().startsWith("javascript:onOrg("));
        assertEquals("javascript:onOrg({\"openOrg\":\"11001\"})", script.call());

        pageCalls(web, "ThirdJs.getUniqueCode", "{\"fn\":\"onCode\",\"shopid\":\"S1\"}");
        waitFor(() -> script.call().startsWith("javascript:onCode("));
        String first = script.call();
        assertTrue(first, first.matches("javascript:onCode\\('\\{\"mac\":\"\\d{15}\"\\}'\\)"));
        pageCalls(web, "ThirdJs.getUniqueCode", "{\"fn\":\"onCode2\",\"shopid\":\"S2\"}");
        waitFor(() -> script.call().startsWith("javascript:onCode2("));
        assertFalse(script.call().endsWith(first.substring(first.indexOf('\''))));
    }

    /** A page keeps two values in its session storage and reads the first one back. */
    @Test
    public void aPageReadsBackEachKeyItKeptInSessionStorage() throws Exception {
        main.openWebPage("web/third.html");
        controller.pause().stop();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pageCalls(web, "SysClientJs.setSessionStorage", "first", "1");
        pageCalls(web, "SysClientJs.setSessionStorage", "second", "2");
        assertEquals("1", pageAsks(web, "SysClientJs.getSessionStorage", "first"));
    }

    /** A page seals a text under a fresh key of its own and opens it again with that key. */
    @Test
    public void aPageOpensWhatItSealedUnderItsOwnKey() throws Exception {
        main.openWebPage("web/third.html");
        controller.pause().stop();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String text = "0123456789abcdef0123456789abcdef";
        JSONObject sealed = new JSONObject(pageAsks(web, "SysClientJs.encryptDataWithSM", text));
        // two equal blocks of the text don't show as two equal blocks of the sealed text
        byte[] bytes = android.util.Base64.decode(sealed.getString("text"), android.util.Base64.DEFAULT);
        assertFalse(Arrays.equals(Arrays.copyOfRange(bytes, 0, 16), Arrays.copyOfRange(bytes, 16, 32)));
        assertEquals(text, pageAsks(web, "SysClientJs.decryptDataWithSM", sealed.getString("text"), sealed.getString("key")));
    }

    /** What a plugin's method answers a page's call. */
    private static String pageAsks(WebViewActivity web, String call, String... args) {
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(r -> { });
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), "jsbridge:" + call, new org.json.JSONArray(Arrays.asList(args)).toString(), result);
        return result.getStringResult();
    }

    /** The item of a menu grid that shows the name, tapped as its grid hands the tap on. */
    private static View menu(View view, String name) {
        if (view.getParent() instanceof AdapterView && view.getVisibility() == View.VISIBLE) {
            List<String> texts = new ArrayList<>();
            AppAtServer.collect(view, texts);
            if (texts.contains(name)) {
                AdapterView<?> grid = (AdapterView<?>) view.getParent();
                int position = grid.getPositionForView(view);
                grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = menu(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aHomeWebMenuOpensItsPageAndOneThatNeedsLoginOpensLoginFirst() throws Exception {
        texts();
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "理财产品") != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("web/finance.html", page.getStringExtra("URL"));

        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "信用卡") != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLifeTabShowsTheServersLifeMenus() throws Exception {
        tap(main.findViewById(R.id.rbTabLife));
        assertTrue(texts().contains("水费缴纳"));
        shadowOf(app).clearNextStartedActivities();
        tap(main.findViewById(R.id.ivOnlineService));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("URL").startsWith("https://"));
    }

    @Test
    public void theManageMoneyTabShowsTheServersListsAndTheTreasureOfALoggedInUser() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        List<String> shown = texts();
        assertTrue(shown.contains("鑫享90天"));
        assertTrue(shown.contains("稳健增长混合"));

        // the treasure a logged-in user holds, summed by the server
        tap(main.findViewById(R.id.tvLogin));
        logIn(shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.llRefresh));
        waitFor(() -> "62,345.67".equals(((TextView) main.findViewById(R.id.tvMoney)).getText().toString()));
        assertEquals("62,345.67", ((TextView) main.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void theFollowedFundsComeFromTheServerAndAPagesDeleteAndAddChangeMyFocus() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        tap(main.findViewById(R.id.tvLogin));
        logIn(shadowOf(main).getNextStartedActivity());
        waitFor(() -> texts().contains("我的关注(2)"));
        assertTrue(texts().contains("我的关注(2)"));

        tap(main.findViewById(R.id.rlMyFocusTitle));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFocusActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<MyFocusActivity> focus = Robolectric.buildActivity(MyFocusActivity.class, started).setup();
        settle();
        View fund = focus.get().findViewById(R.id.ivFund);
        assertEquals(View.VISIBLE, fund.getVisibility());
        assertEquals(View.VISIBLE, focus.get().findViewById(R.id.ivManageMoney).getVisibility());

        // the fund's page, opened from My focus, unfollows it, and a fund page follows another
        tap(fund);
        Intent page = shadowOf(focus.get()).getNextStartedActivity();
        focus.pause().stop();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        pageCalls(web, "SysClientJs.deleteFund", "{\"JJDM\":\"000001\"}");
        focus.restart().start().resume();
        settle();
        assertEquals(View.GONE, fund.getVisibility());

        focus.pause().stop();
        pageCalls(web, "SysClientJs.addFund", "{\"ADD_TYP\":\"0\",\"JJDM\":\"000002\",\"FUNC_NAME\":\"货币增利\",\"FUNC_TYPE\":\"货币型\"}");
        focus.restart().start().resume();
        settle();
        assertEquals(View.VISIBLE, fund.getVisibility());

        // back on the manage-money tab, the followed fund is the one the page added
        focus.pause().stop().destroy();
        controller.restart().start().resume();
        settle();
        assertEquals("货币增利", ((TextView) main.findViewById(R.id.tvFundName1)).getText().toString());
    }

    /** The call a page makes through the bridge: prompt("jsbridge:Name.method", its string arguments). */
    private static void pageCalls(WebViewActivity web, String call, String... args) {
        AppAtServer.pageCalls((android.webkit.WebView) web.findViewById(R.id.webview), call, new org.json.JSONArray(Arrays.asList(args)).toString());
    }

    /** The user touches each function guide away, and the dialog that shows next, if any. */
    private static Dialog touchGuidesAway() throws Exception {
        for (int i = 0; i < 6; i++) {
            boolean guide = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof LayoutGuideDialog) {
                    d.dismiss();
                    guide = true;
                }
            }
            settle();
            if (!guide) {
                break;
            }
        }
        Dialog last = ShadowDialog.getLatestDialog();
        return last != null && last.isShowing() ? last : null;
    }

    @Test
    public void aVipCustomerTakesTheOfferedSkinAndTheTabsTurnVip() throws Exception {
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity(), "13500135000", "vip12345");
        Dialog offer = touchGuidesAway();
        offer.findViewById(R.id.dialog_show_vip_skin_tv_open).performClick();
        settle();
        tap(main.findViewById(R.id.rbTabHome));
        waitFor(() -> texts().contains("鑫享90天"));
        assertTrue(texts().contains("鑫享90天"));
        assertTrue(visible(VipHomeFragment.class));
        assertTrue(texts().contains("账户查询"));
        // each tab shows its VIP fragment with the server's data
        // his own credit card, not another customer's
        tap(main.findViewById(R.id.rbTabCreditCard));
        assertTrue(visible(VipCreditCardFragment.class) && texts().contains("****5678"));
        assertFalse(texts().contains("****1234"));
        tap(main.findViewById(R.id.rbTabManageMoney));
        assertTrue(visible(VipManageMoneyFragment.class) && texts().contains("稳健增长混合"));
        tap(main.findViewById(R.id.rbTabLife));
        assertTrue(visible(VipLifeFragment.class) && texts().contains("水费缴纳"));
        tap(main.findViewById(R.id.rbTabMine));
        assertTrue(visible(VipMineFragment.class) && texts().contains("尊贵的钱七,您好！"));
    }

    private boolean visible(Class<?> fragment) {
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    @Test
    public void afterALoginFromTheMineTabTheOtherTabsShowTheLoggedInUser() throws Exception {
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabManageMoney));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlHasLogin).getVisibility());
        assertTrue(texts().contains("我的关注(2)"));
    }

    /** The script the page was last handed. */
    private static String lastScript(WebViewActivity web) {
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** A page switches the gesture on: the lock screen takes the pattern twice and hands it to the page as the app sends it at login. */
    @Test
    public void aPageSwitchesTheGestureOnAndGetsThePatternBack() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        WebViewActivity web = homePage("理财产品");
        pageCalls(web, "SysClientJs.setGestureOn", "{\"callback\":\"onGesture\"}");
        LockAuthActivity lock = Robolectric.buildActivity(LockAuthActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        AppAtServer.draw(lock.findViewById(R.id.lockPatternLogin), "03678");
        AppAtServer.draw(lock.findViewById(R.id.lockPatternLogin), "03678");
        assertTrue(lock.isFinishing());
        assertEquals("javascript:onGesture(\"f2033fe2c7efa446e48ed20416c727b6\")", lastScript(web));
    }

    /** A page reports the login expired: the app says so, logs out on the server, closes the page, and the Mine tab asks for login again. */
    @Test
    public void aPagesSessionTimeoutLogsOutOnTheServerAndGoesHome() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        final String session = AppAtServer.sessionId();
        assertEquals("13800138000", LoginServices.userOf(session));
        WebViewActivity web = homePage("理财产品");
        pageCalls(web, "SysClientJs.sessionTimeout", "会话超时");
        assertEquals("会话超时，请重新登录", ShadowToast.getTextOfLatestToast());
        waitFor(() -> LoginServices.userOf(session).isEmpty());
        assertEquals("", LoginServices.userOf(session));
        assertTrue(web.isFinishing());
        controller.restart().start().resume();
        assertFalse(SessionManager.getInstance().isSessionValid());
        tap(main.findViewById(R.id.rbTabMine));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back on MainActivity, the user logs out on the Mine tab and taps it again: the login screen it opens. */
    private LoginActivity logOutAndOpenLogin() throws Exception {
        controller.restart().start().resume();
        tap(main.findViewById(R.id.rbTabMine));
        tap(main.findViewById(R.id.llLogout));
        confirm();
        waitFor(() -> !SessionManager.getInstance().isSessionValid());
        tap(main.findViewById(R.id.rbTabMine));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** After a page has switched the gesture on, the login screen offers it: a wrong pattern gets the server's message, the store's logs in. */
    @Test
    public void afterLogoutTheLoginOffersTheGestureAndOnlyTheStoresPatternLogsIn() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity(), "13800138000", "abc12345", true);
        pageCalls(homePage("理财产品"), "SysClientJs.addGesture");
        final LoginActivity login = logOutAndOpenLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.llPatternLogin).getVisibility());

        AppAtServer.draw(login.findViewById(R.id.lockPatternLogin), "01258");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog2);
        assertEquals("手势密码错误，请重新绘制",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv_msg)).getText().toString());
        assertFalse(SessionManager.getInstance().isSessionValid());
        AppAtServer.draw(login.findViewById(R.id.lockPatternLogin), "03678");
        waitFor(() -> login.isFinishing());
        assertTrue(SessionManager.getInstance().isSessionValid());
    }

    /** A page switches the fingerprint on, the finger checked on its dialog; after logout the login screen logs in by the finger. */
    @Test
    public void afterAPageSwitchesTheFingerprintOnAFingerLogsIn() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity(), "13800138000", "abc12345", true);
        WebViewActivity web = homePage("理财产品");
        pageCalls(web, "SysClientJs.openFingerAuth", "onFinger");
        sensor.authenticationSucceeds();
        settle();
        assertEquals("javascript:onFinger('1')", lastScript(web));

        final LoginActivity login = logOutAndOpenLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.llFingerLogin).getVisibility());
        sensor.authenticationSucceeds();
        waitFor(() -> login.isFinishing());
        assertTrue(SessionManager.getInstance().isSessionValid());
        assertEquals("13800138000", SessionManager.getInstance().getUserInfo().getMOBILENO());
    }

    /** Logs in on the login screen that an edition started, typing on its safe keyboard, and comes back to the edition. */
    private void logInTo(ActivityController<? extends Activity> edition, Class<? extends Activity> loginClass) throws Exception {
        Intent started = shadowOf(edition.get()).getNextStartedActivity();
        assertEquals(loginClass.getName(), started.getComponent().getClassName());
        edition.pause().stop();
        final Activity login = Robolectric.buildActivity(loginClass, started).setup().get();
        AppAtServer.type(login.findViewById(R.id.login_et_account), "13800138000");
        AppAtServer.type(login.findViewById(R.id.login_et_passwd), "abc12345");
        tap(login.findViewById(R.id.login_bt_login));
        waitFor(() -> login.isFinishing());
        bind(shadowOf(app).getNextStartedActivity());
        edition.restart().start().resume();
        settle();
    }

    /** Taps the left (confirm) button of the confirm dialog showing. */
    private static void confirm() throws Exception {
        Thread.sleep(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_tv_left).performClick();
        settle();
    }

    /**
     * A sale edition as MainActivity opens it by its menu id: its own lists from the server, its
     * own login by the "mine" item, the user in its drawer, and the drawer's logout.
     */
    private void editionLogsInAndOut(String menuId, Class<? extends Activity> edition, Class<? extends Activity> login,
            String... lists) throws Exception {
        Thread.sleep(1100);
        main.openMenuById(menuId, null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(edition.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(edition, started).setup();
        settle();
        assertTrue(texts(screen.get()).containsAll(Arrays.asList(lists)));

        Thread.sleep(1100);
        assertTrue(menu(screen.get().getWindow().getDecorView(), "我的") != null);
        logInTo(screen, login);
        DrawerLayout drawer = (DrawerLayout) screen.get().findViewById(R.id.drawer);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
        assertEquals("欢迎您，张三", ((TextView) screen.get().findViewById(R.id.tvWelcome)).getText().toString());

        tap(screen.get().findViewById(R.id.llayoutExit));
        confirm();
        waitFor(() -> !SessionManager.getInstance().isSessionValid());
        assertFalse(SessionManager.getInstance().isSessionValid());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void theSaleEditionListsItsMenusLogsInByItsOwnLoginAndLogsOut() throws Exception {
        editionLogsInAndOut("999901", SaleActivity.class, SaleLoginActivity.class, "直销开户", "直销理财");
    }

    @Test
    public void theNewSaleEditionListsItsMenusLogsInByItsOwnLoginAndLogsOut() throws Exception {
        editionLogsInAndOut("999902", NewSaleActivity.class, NewSaleLoginActivity.class, "新客开户", "新客理财");
    }

    /** The enterprise edition from its Home menu: its own three lists; a menu that needs login opens it after the login. */
    @Test
    public void theEnterpriseEditionListsItsMenusAndOpensOneAfterLogin() throws Exception {
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "小企业服务") != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterpriseActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<EnterpriseActivity> enterprise = Robolectric.buildActivity(EnterpriseActivity.class, started).setup();
        settle();
        assertTrue(texts(enterprise.get()).containsAll(Arrays.asList("企业账户", "企业转账", "企业贷款")));

        Thread.sleep(1100);
        menu(enterprise.get().getWindow().getDecorView(), "企业账户");
        Intent login = shadowOf(enterprise.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        enterprise.pause().stop();
        final LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AppAtServer.type(loginScreen.findViewById(R.id.etAccount), "13800138000");
        AppAtServer.type(loginScreen.findViewById(R.id.etPasswd), "abc12345");
        tap(loginScreen.findViewById(R.id.btnLogin));
        waitFor(() -> loginScreen.isFinishing());
        bind(shadowOf(app).getNextStartedActivity());
        enterprise.restart().start().resume();
        settle();
        Intent page = shadowOf(enterprise.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("web/corp/account.html", page.getStringExtra("URL"));
    }

    @Test
    public void theMineTabsRefreshShowsTheUsersAssetsCreditCardAndLoanFromTheServer() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.rbTabMine));
        assertTrue(texts().contains("--"));
        tap(main.findViewById(R.id.llRefresh1));
        waitFor(() -> texts().contains("74,690.67"));
        // accounts and holdings summed, the user's credit card and loan
        assertTrue(texts().containsAll(Arrays.asList("74,690.67", "3,250.00", "16,750.00", "10-10", "150,000.00")));
    }

    /** A home menu's web page, opened and shown while MainActivity waits behind it. */
    private WebViewActivity homePage(String menuName) throws Exception {
        tap(main.findViewById(R.id.rbTabHome));
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), menuName) != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    }

    @Test
    public void aPageSettingTheLargeSkinShowsTheLargeHomeWithTheUsersDefaultAccount() throws Exception {
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        pageCalls(homePage("理财产品"), "SysClientJs.setSkinVersion", "3");
        controller.restart().start().resume();
        tap(main.findViewById(R.id.rbTabHome));
        assertTrue(visible(LargeHomeFragment.class));
        tap(main.findViewById(R.id.ivRefresh));
        waitFor(() -> texts().contains("¥ 12,345.00"));
        assertTrue(texts().containsAll(Arrays.asList("6217***4567", "¥ 12,345.00")));
    }

    @Test
    public void afterLoginTheHomeOffersTheThreePayeesPaidLastAndOneOpensItsTransfer() throws Exception {
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabMine));
        logIn(shadowOf(main).getNextStartedActivity());
        touchGuidesAway();
        tap(main.findViewById(R.id.rbTabHome));
        List<String> shown = texts();
        assertTrue(shown.containsAll(Arrays.asList("王* | 3445", "李* | 2333", "赵* | 2888")));
        assertFalse(shown.contains("钱* | 9001"));

        tap(main.findViewById(R.id.llFastTransfer1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("page/transfer/smart_phone_transfer/trans.html", page.getStringExtra("URL"));
        assertEquals("6222020200112233445", ((TransferVo) page.getSerializableExtra("TRANSFER_INFO")).getPAYEE_ACCT_NO());
    }

    @Test
    public void aFundAPageFollowedGetsItsDetailsFromTheServerAtTheNextStart() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        tap(main.findViewById(R.id.tvLogin));
        logIn(shadowOf(main).getNextStartedActivity());
        pageCalls(homePage("理财产品"), "SysClientJs.addFund", "{\"ADD_TYP\":\"0\",\"JJDM\":\"000002\",\"FUNC_NAME\":\"货币增利\",\"FUNC_TYPE\":\"0\"}");
        controller.destroy();

        // the page gave the fund without its yield; the next start asks the server for the followed fund and product
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        tap(main.findViewById(R.id.rbTabManageMoney));
        assertEquals("货币增利", ((TextView) main.findViewById(R.id.tvFundName1)).getText().toString());
        assertEquals("1.85", ((TextView) main.findViewById(R.id.tvFundReturnValue1)).getText().toString());
    }

    /** Taps the item that shows the text (not a field): the item's own click listener takes it, or its list hands the tap on. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
                if (item.hasOnClickListeners()) {
                    return item.performClick();
                } else if (item.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    return list.performItemClick(item, position, list.getItemIdAtPosition(position));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The screen the given one started, opened as Android opens it while MainActivity waits behind. */
    private <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (from == main) {
            controller.pause().stop();
        }
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        settle();
        return opened;
    }

    /** Taps 生活缴费 on the screen: SubMenuActivity shows its children, and one opens its page. */
    private void childrenOpenFrom(Activity screen) throws Exception {
        Thread.sleep(1100);
        assertTrue(tapText(screen.getWindow().getDecorView(), "生活缴费"));
        SubMenuActivity sub = next(screen, SubMenuActivity.class);
        assertTrue(texts(sub).containsAll(Arrays.asList("生活缴费", "电费缴纳", "燃气缴费")));
        assertTrue(tapText(sub.getWindow().getDecorView(), "燃气缴费"));
        assertEquals("web/gas.html", shadowOf(sub).getNextStartedActivity().getStringExtra("URL"));
    }

    private interface ScreenCheck {
        void on(Activity screen) throws Exception;
    }

    /** All menus, from Home's last tile, and then the menu search for the name, each screen handed to the check. */
    private void fromAllMenusAndTheMenuSearch(String name, ScreenCheck check) throws Exception {
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "全部") != null);
        check.on(next(main, AllMenuActivity.class));

        controller.restart().start().resume();
        tap(main.findViewById(R.id.llSearch));
        MenuSearchActivity search = next(main, MenuSearchActivity.class);
        ((EditText) search.findViewById(R.id.etMenuSearch)).setText(name);
        settle();
        check.on(search);
    }

    @Test
    public void aParentMenuShowsItsChildrenFromAllMenusTheMenuSearchAndHomeAndAChildOpens() throws Exception {
        fromAllMenusAndTheMenuSearch("生活缴费", this::childrenOpenFrom);

        // from Home, the sub-menus show in the tab's own SubMenuFragment
        controller.restart().start().resume();
        settle();
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "生活缴费") != null);
        settle();
        assertTrue(visible(SubMenuFragment.class) && texts().containsAll(Arrays.asList("电费缴纳", "燃气缴费")));
        Thread.sleep(1100);
        assertTrue(tapText(main.getWindow().getDecorView(), "电费缴纳"));
        assertEquals("web/power.html", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
    }

    /** Taps 基金 on the screen: SubMenuActivity shows the fund screen, whose search bar, new fund and child open their pages. */
    private void fundScreenOpensFrom(Activity screen) throws Exception {
        Thread.sleep(1100);
        assertTrue(tapText(screen.getWindow().getDecorView(), "基金"));
        SubMenuActivity sub = next(screen, SubMenuActivity.class);
        waitFor(() -> texts(sub).contains("新发债券优选"));
        assertTrue(texts(sub).containsAll(Arrays.asList("请输入基金代码或关键字", "优选基金", "首发基金", "新发债券优选", "稳健增长混合", "货币增利")));
        assertEquals("基金定投", ((DynamicBannersVo) ((ViewFlow) sub.findViewById(R.id.viewFlow1)).getAdapter().getItem(0)).getADV_TITLE());
        tap(sub.findViewById(R.id.rlayoutMenuSearch));
        assertEquals(FundSearchActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1100);
        assertTrue(tapText(sub.getWindow().getDecorView(), "新发债券优选"));
        assertTrue(shadowOf(sub).getNextStartedActivity().getStringExtra("URL").startsWith("page/fund/newFund/newFund.html?FROM_PAGEGG=newFundKHD&FUNC_CODE=000004&"));
        Thread.sleep(1100);
        assertTrue(tapText(sub.getWindow().getDecorView(), "优选基金"));
        assertEquals("page/fund/uSelectFund/uSelectFund.html", shadowOf(sub).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void theFundMenuFromAllMenusAndTheMenuSearchShowsItsSearchBarBannerAndFundsAndTheyOpen() throws Exception {
        fromAllMenusAndTheMenuSearch("基金", this::fundScreenOpensFrom);
    }

    /** On a new phone 账户查询's login opens the binding page; once the phone is bound there, 账户查询 opens its page. */
    @Test
    public void theAccountQueryOpensItsPageOnceThePhoneIsBoundAndTheVipHomesScanOpensTheScanner() throws Exception {
        touchGuidesAway();
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "账户查询") != null);
        logIn(shadowOf(main).getNextStartedActivity(), "13500135000", "vip12345");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("page/account/acct_query/account_L.html", page.getStringExtra("URL"));

        // the app's own scan menu is the VIP skin's
        touchGuidesAway().findViewById(R.id.dialog_show_vip_skin_tv_open).performClick();
        tap(main.findViewById(R.id.rbTabHome));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "扫一扫") != null);
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the favourites editor as the user does: All menus from Home's last tile, then its edit button. */
    private AddMenuActivity editor() throws Exception {
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "全部") != null);
        AllMenuActivity all = next(main, AllMenuActivity.class);
        tap(all.findViewById(R.id.tvEdit));
        return next(all, AddMenuActivity.class);
    }

    @Test
    public void allMenusListsEveryCategoryAndAFavouriteTakenOffHomeIsAddedBack() throws Exception {
        touchGuidesAway();
        Thread.sleep(1100);
        assertTrue(menu(main.getWindow().getDecorView(), "全部") != null);
        AllMenuActivity all = next(main, AllMenuActivity.class);
        for (int list : new int[] {R.id.rvMenuSpecial, R.id.rvMenuAccount, R.id.rvMenuTransfer, R.id.rvMenuFinancialTool,
                R.id.rvMenuCrossBorderFinance, R.id.rvMenuPostalService, R.id.rvMenuLoan, R.id.rvMenuManageMoney,
                R.id.rvMenuCreditCard, R.id.rvMenuLife}) {
            assertTrue(((RecyclerView) all.findViewById(list)).getAdapter().getItemCount() > 0);
        }
        all.finish();

        // 理财产品 taken off Home in the editor
        controller.restart().start().resume();
        AddMenuActivity edit = editor();
        Thread.sleep(1100);
        assertTrue(menu(edit.findViewById(R.id.gvMenu), "理财产品") != null);
        tap(edit.findViewById(R.id.tvSure));
        controller.restart().start().resume();
        settle();
        assertFalse(texts().contains("理财产品"));

        // and put back from its category
        edit = editor();
        RecyclerView category = (RecyclerView) edit.findViewById(R.id.rvMenuManageMoney);
        category.measure(0, 0);
        category.layout(0, 0, 480, 400);
        assertTrue(tapText(category, "理财产品"));
        tap(edit.findViewById(R.id.tvSure));
        controller.restart().start().resume();
        settle();
        assertTrue(texts().contains("理财产品"));
    }

    @Test
    public void theFundMenusNewFundsShowAndItsSearchBarOpensTheFundSearch() throws Exception {
        tap(main.findViewById(R.id.rbTabManageMoney));
        Thread.sleep(1100);
        assertTrue(tapText(main.getWindow().getDecorView(), "基金"));
        settle();
        assertTrue(visible(SubMenuFragment.class));
        waitFor(() -> texts().contains("新发债券优选"));
        assertTrue(texts().containsAll(Arrays.asList("新发债券优选", "(000004)", "1000元起购")));

        tap(main.findViewById(R.id.rlayoutMenuSearch));
        assertEquals(FundSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
