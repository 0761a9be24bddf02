package cc.obvito.sdk.trade.hcesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.cardemulation.HostApduService;
import android.os.Looper;
import android.webkit.WebView;

import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.JmeCrypto;
import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.dao2.TaskInfoDao;
import cc.obvito.sdk.db.dao2.SysParamDao;
import cc.obvito.sdk.db.helper.DatabaseHelper;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.db.tblbean.TblSysParam;
import cc.obvito.sdk.db.tblbean.TblTaskInfo;
import cc.obvito.sdk.hce.service.CardService;
import cc.obvito.sdk.net.response.ResponseBean;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.task.TaskService;
import cc.obvito.sdk.task.model.TaskManager;
import cc.obvito.sdk.trade.card.CardDownloadHandler;
import cc.obvito.sdk.trade.card.SdkRegisterHandler;
import cc.obvito.sdk.trade.card.SubmitCardTask;
import cc.obvito.sdk.trade.card.UpdateCardTask;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.response.CardListResponse;
import cc.obvito.sdk.trade.response.KeyExchangeResponse;
import cc.obvito.sdk.trade.response.ParamUpdateResponse;
import cc.obvito.sdk.util.DbKeyProvider;
import cc.obvito.sdk.util.HexUtils;

import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.plugin.HcePlugin;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import server.BankServer;
import server.hce.HceCardHandler;

/**
 * The cloud-card jobs as a page drives them through HcePlugin, against the card server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HceCloudCardTest {
    private static final String APPLY = "{\"callback\":\"cb\",\"userName\":\"Li Lei\",\"telNo\":\"13800138000\",\"email\":\"\","
            + "\"mainCardNum\":\"6217000000000000001\",\"mainCardExpDate\":\"\",\"idType\":\"01\","
            + "\"idValue\":\"110101199001011234\",\"password\":\"123456\"}";
    /** GET PROCESSING OPTIONS with the terminal's data (amount 10.00, CNY, date, unpredictable number). */
    private static final String GPO = "80A80000238321" + "24000000" + "000000001000" + "000000000000" + "0156"
            + "0000000000" + "0156" + "250101" + "00" + "12345678" + "00";
    private HceCardHandler cardServer;
    private Application app;
    private HcePlugin plugin;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        for (String[] field : new String[][]{{"cc.obvito.sdk.db.helper.DatabaseHelper", "instance"},
                {"cc.obvito.sdk.db.helper.DatabaseHelper", "database"}, {"cc.obvito.sdk.trade.hcesdk.HceManager", "instance"},
                {"cc.obvito.sdk.trade.hcesdk.HceSdk", "instance"}, {"cc.obvito.sdk.hce.service.CardService", "context"},
                {"cc.obvito.sdk.task.model.TaskManager", "instance"}, {"cc.obvito.sdk.task.TaskRunner", "instance"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        cardServer = HceCardHandler.SERVER;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // the app's server setting (as SetIpActivity and the start command set it), then its start
        AppAtServer.start();
        ((MyApplication) app).initApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        plugin = new HcePlugin(activity, webView);
    }

    @After
    public void tearDown() {
        BankServer.stop();
    }

    @Test
    public void registrationReachesTheServerButTheBlankedKeyNamesCollide() throws Exception {
        // The SDK stores both exchanged keys under hidden names that are blank here, so the second
        // insert hits the first one's key and the SDK reports its own database error.
        JSONObject result = page(() -> plugin.initHCESDK("{\"callback\":\"cb\",\"userId\":\"u1\"}"));
        assertEquals("H0400010", result.getString("code"));
    }

    @Test
    public void cardIsAppliedForActivatedListedPaidWithAndCancelled() throws Exception {
        registered("u1");
        JSONObject applied = page(() -> plugin.applyCloudCardForSubmit(APPLY));
        assertEquals("S0000000", applied.getString("code"));
        String token = applied.getString("token");
        String card = "\"callback\":\"cb\",\"token\":\"" + token + "\",\"tokenSn\":\"01\"";

        assertEquals("S0000000", page(() -> plugin.activateCloudCardForGetMsgAuthCode("{" + card + "}")).getString("code"));
        String sms = cardServer.card(token).smsCode;
        String wrong = sms.startsWith("0") ? "1" + sms.substring(1) : "0" + sms.substring(1);
        assertEquals("H0600020", page(() -> plugin.activateCloudCardForSubmit("{" + card + ",\"activateCode\":\"" + wrong + "\"}")).getString("code"));
        assertEquals("S0000000", page(() -> plugin.activateCloudCardForSubmit("{" + card + ",\"activateCode\":\"" + sms + "\"}")).getString("code"));

        JSONArray cards = new JSONArray(pageText(() -> plugin.getAllCloudCards("cb")));
        assertEquals(1, cards.length());
        assertEquals("02", cards.getJSONObject(0).getString("status"));
        assertEquals("0001", cards.getJSONObject(0).getString("panLast4"));

        CardService service = Robolectric.buildService(CardService.class).create().get();
        byte[] ppse = service.processCommandApdu(HexUtils.hexToBytes("00A404000E325041592E5359532E444446303100"), null);
        assertTrue(HexUtils.toHexString(ppse).matches("6F.*A000000333010101.*9000"));
        byte[] select = service.processCommandApdu(HexUtils.hexToBytes("00A4040008A00000033301010100"), null);
        assertTrue(HexUtils.toHexString(select).matches("6F..8408A000000333010101A5.*9000"));
        byte[] gpo = HexUtils.hexToBytes(GPO);
        String answer = HexUtils.toHexString(service.processCommandApdu(gpo, null));
        assertTrue(answer, answer.matches("77.*9F3602.*9F2608.*9000"));
        assertTrue(cardServer.verifyCryptogram(token, gpo, answer));
        assertEquals("6900", HexUtils.toHexString(service.processCommandApdu(HexUtils.hexToBytes("00B2010C00"), null)));
        assertEquals("6D00", HexUtils.toHexString(service.processCommandApdu(HexUtils.hexToBytes("80AE80001D" + "00".repeat(29) + "00"), null)));

        assertEquals("S0000000", page(() -> plugin.cancelCloudCard("{" + card + "}")).getString("code"));
        assertEquals("cancelled", cardServer.card(token).status);
        assertEquals(0, new JSONArray(pageText(() -> plugin.getAllCloudCards("cb"))).length());
    }

    @Test
    public void usedUpKeysAreRenewedInTheBackgroundOnTheNextStart() throws Exception {
        String token = activeCardWithKeysUsedUp();
        CardParam cardParam = new CardParam(token, "01");
        // a foreground service shows its notice on a channel of the app's
        String channel = shadowOf(startTaskService().get()).getLastForegroundNotification().getChannelId();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        List<TblCardKey> keys = awaitDb(() -> new CardKeyDao(app).findValidKeys(cardParam), list -> !list.isEmpty());
        assertEquals(3, keys.size());
        assertEquals(6, cardServer.card(token).keys.size());
        assertEquals(cardServer.card(token).keys.get(3)[2], keys.get(0).getClUmd());

        // A payment with a new key is verified by the server, and its risk notice starts the task again.
        CardService service = Robolectric.buildService(CardService.class).create().get();
        assertTrue(cardServer.verifyCryptogram(token, HexUtils.hexToBytes(GPO), pay(service)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TaskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aRefusedKeyUpdateIsRetriedOnEachStartUpToThreeTimesADay() throws Exception {
        String token = activeCardWithKeysUsedUp();
        CardParam cardParam = new CardParam(token, "01");
        cardServer.card(token).status = "cancelled";
        ServiceController<TaskService> task = startTaskService();
        for (int failures = 1; failures <= 3; failures++) {
            String expected = String.valueOf(failures);
            TblTaskInfo info = awaitDb(() -> new TaskInfoDao(app).findTask(cardParam, "00"), t -> expected.equals(t.getErrorNum()));
            assertEquals(expected, info.getErrorNum());
            assertEquals(failures < 3 ? "00" : "02", info.getStatus());
            task.withIntent(new Intent(app, TaskService.class)).startCommand(0, failures + 1);
        }
        // given up for the day: the fourth start sends nothing
        Thread.sleep(500);
        assertEquals("3", awaitDb(() -> new TaskInfoDao(app).findTask(cardParam, "00"), t -> true).getErrorNum());
        assertTrue(awaitDb(() -> new CardKeyDao(app).findValidKeys(cardParam), list -> true).isEmpty());
    }

    @Test
    public void eachDaysRefreshLoadsTheStoredCardsAfresh() throws Exception {
        registered("u1");
        TaskManager manager = TaskManager.getInstance(app);
        manager.refreshIfDue();
        assertTrue(manager.isReady());
        page(() -> plugin.applyCloudCardForSubmit(APPLY));
        for (int day = 1; day <= 2; day++) {
            java.lang.reflect.Field nextRunTime = TaskManager.class.getDeclaredField("nextRunTime");
            nextRunTime.setAccessible(true);
            nextRunTime.set(manager, 0L);
            manager.refreshIfDue();
            assertFalse(manager.isReady());
            assertEquals(1, manager.getCardEntries().size());
        }
    }

    @Test
    public void cardsThatAreNotStoredWholeFailTheirDownloadAndActivation() throws Exception {
        registered("u1");
        String pin = "00112233445566778899AABBCCDDEEFF";
        String key = limitKey(pin);
        String keyUnderAnotherPin = limitKey("FFEEDDCCBBAA99887766554433221100");
        String dgis = ",\"personalizedData\":[\"9103|A50A500843444F5544434152\"]";
        // an applied card's activation, its keys not under the access PIN
        SubmitCardTask activation = new SubmitCardTask(app, client);
        activation.setCardParam(new CardParam(page(() -> plugin.applyCloudCardForSubmit(APPLY)).getString("token"), "01"));
        activation.setAccessPin(pin);
        assertEquals("H0400010", answered(activation, ParamUpdateResponse.class, "\"limitKey\":[" + keyUnderAnotherPin + "]" + dgis));
        CardDownloadHandler download = new CardDownloadHandler(app, client);
        download.setAccessPin(pin);
        // a card list of two active cards, the first one's DGIs missing
        assertEquals("H0400010", answered(download, CardListResponse.class,
                "\"card\":[" + listedCard("6001", key, "") + "," + listedCard("6002", key, dgis) + "]"));
        // a card list whose keys are not under the access PIN
        assertEquals("H0400010", answered(download, CardListResponse.class,
                "\"card\":[" + listedCard("6003", keyUnderAnotherPin, dgis) + "]"));
        assertEquals(0, new JSONArray(pageText(() -> plugin.getAllCloudCards("cb"))).length());
    }

    @Test
    public void theAccessPinStaysOutOfTheHandlersTextAndTheirFailureLog() throws Exception {
        registered("u1");
        String pin = "00112233445566778899AABBCCDDEEFF";
        String otherPin = "FFEEDDCCBBAA99887766554433221100";
        // answers that fail under the access PIN, so that each handler logs its failure
        CardDownloadHandler download = new CardDownloadHandler(app, client);
        download.setAccessPin(pin);
        assertEquals("H0400010", answered(download, CardListResponse.class,
                "\"card\":[" + listedCard("6001", limitKey(otherPin), "") + "]"));
        String underAnotherPin = JSONObject.quote(CryptoUtil2.encryptToBase64(otherPin, "0123456789ABCDEF0123456789ABCDEF"));
        SdkRegisterHandler registration = new SdkRegisterHandler(app, client);
        registration.setAccessPin(pin);
        assertEquals("H0400010", answered(registration, KeyExchangeResponse.class,
                "\"confKey\":" + underAnotherPin + ",\"macKey\":" + underAnotherPin));
        SubmitCardTask activation = new SubmitCardTask(app, client);
        activation.setCardParam(new CardParam(page(() -> plugin.applyCloudCardForSubmit(APPLY)).getString("token"), "01"));
        activation.setAccessPin(pin);
        assertEquals("H0400010", answered(activation, ParamUpdateResponse.class, "\"limitKey\":[" + limitKey(otherPin) + "]"));
        UpdateCardTask renewal = new UpdateCardTask(app);
        renewal.setAccessPin(pin);
        assertFalse(String.valueOf(download).contains(pin) || String.valueOf(registration).contains(pin)
                || String.valueOf(activation).contains(pin) || String.valueOf(renewal).contains(pin));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> String.valueOf(item.msg).contains(pin)));
    }

    private final List<String> reported = new ArrayList<>();
    private final MpaClientInterface client = (MpaClientInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{MpaClientInterface.class}, (proxy, method, args) -> reported.add(((RspCode) args[0]).getCode()));

    /** Hands the SDK's handler a card server's answer, as the network does; returns the code it reports. */
    private <T extends ResponseBean> String answered(ResponseCallback<T> handler, Class<T> type, String fields) {
        handler.handleResponse(new Gson().fromJson("{\"rspCode\":\"S0000000\"," + fields + "}", type), 200);
        return reported.isEmpty() ? null : reported.remove(0);
    }

    private static String listedCard(String token, String limitKey, String dgis) {
        return "{\"token\":\"" + token + "\",\"tokenSn\":\"01\",\"status\":\"01\",\"panLast4\":\"0001\","
                + "\"mainCardNum\":\"6217000000000000001\",\"limitKey\":[" + limitKey + "]" + dgis + "}";
    }

    /** A limit key whose halves are encrypted under the given access PIN. */
    private static String limitKey(String accessPin) {
        String half = JSONObject.quote(CryptoUtil2.encryptToBase64(accessPin, "0123456789ABCDEF0123456789ABCDEF"));
        return "{\"keyIndex\":\"1\",\"credentialIndex\":\"0001\",\"clUmd\":" + half + ",\"clMd\":" + half
                + ",\"version\":\"01\",\"expiryDate\":\"20991231\",\"atc\":\"0001\"}";
    }

    /** An applied and activated card whose three keys the terminal has used up. */
    private String activeCardWithKeysUsedUp() throws Exception {
        registered("u1");
        String token = page(() -> plugin.applyCloudCardForSubmit(APPLY)).getString("token");
        String card = "\"callback\":\"cb\",\"token\":\"" + token + "\",\"tokenSn\":\"01\"";
        page(() -> plugin.activateCloudCardForGetMsgAuthCode("{" + card + "}"));
        String sms = cardServer.card(token).smsCode;
        assertEquals("S0000000", page(() -> plugin.activateCloudCardForSubmit("{" + card + ",\"activateCode\":\"" + sms + "\"}")).getString("code"));
        CardService service = Robolectric.buildService(CardService.class).create().get();
        for (int i = 0; i < 3; i++) {
            assertTrue(pay(service).endsWith("9000"));
        }
        assertEquals("6985", pay(service));
        return token;
    }

    /** The app's next start: the SDK starts TaskService, which Android then runs. */
    private ServiceController<TaskService> startTaskService() {
        shadowOf(app).clearStartedServices();
        HcePlugin.initHce(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TaskService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(TaskService.class, start).create().startCommand(0, 1);
    }

    /** Idles the main looper for the card server's answers until the SDK's database shows what is awaited (10 s at most). */
    private <T> T awaitDb(Supplier<T> read, Predicate<T> done) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 200 && (value == null || !done.test(value)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            BaseDao.openDatabase(app);
            value = read.get();
            BaseDao.closeDatabase(app);
        }
        return value;
    }

    /**
     * The state a successful registration leaves on both sides: the server knows the device, the
     * SDK holds its mpaId and the exchanged keys under the names SysParamDao reads.
     */
    private void registered(String userId) {
        String deviceHash = DbKeyProvider.getDeviceHash(app);
        HceCardHandler.Device device = cardServer.registerDevice(userId, deviceHash, null);
        BaseDao.openDatabase(app);
        TblSdkInfo sdkInfo = new TblSdkInfo();
        sdkInfo.setUserId(userId);
        sdkInfo.setDeviceHash(deviceHash);
        sdkInfo.setMpaId(device.mpaId);
        sdkInfo.setStatus("03");
        assertTrue(new SdkInfoDao(app).insert(sdkInfo));
        TblSysParam confKey = new TblSysParam();
        confKey.setDataKey("confKey");
        confKey.setDataValue(JmeCrypto.encryptBase64(device.confKey));
        TblSysParam macKey = new TblSysParam();
        macKey.setDataKey("macKey");
        macKey.setDataValue(JmeCrypto.encryptBase64(device.macKey));
        assertTrue(new SysParamDao(app).insertAll(Arrays.asList(confKey, macKey)));
        BaseDao.closeDatabase(app);
    }

    /** A terminal's PPSE, SELECT and GPO in one tap; returns the GPO's answer. */
    private static String pay(CardService service) {
        service.processCommandApdu(HexUtils.hexToBytes("00A404000E325041592E5359532E444446303100"), null);
        service.processCommandApdu(HexUtils.hexToBytes("00A4040008A00000033301010100"), null);
        String answer = HexUtils.toHexString(service.processCommandApdu(HexUtils.hexToBytes(GPO), null));
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        return answer;
    }

    private JSONObject page(Runnable call) throws Exception {
        return new JSONObject(pageText(call));
    }

    /** Runs a page call and waits for the plugin to answer the page's callback. */
    private String pageText(Runnable call) throws InterruptedException {
        webView.loadUrl("about:blank");
        call.run();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url.startsWith("javascript:cb('")) {
                return url.substring("javascript:cb('".length(), url.length() - 2);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the page got no answer");
    }
}
