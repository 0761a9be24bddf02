package com.brinevik.nfc3_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import device.nfc.DebitCard;
import device.nfc.PurseCard;
import device.nfc.StandInCard;
import server.BankServer;

/**
 * A page in the app's web screen reads and loads cards through NFCJs; the card reaches the screen
 * as Android delivers it to the activity in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class, shadows = CardIsoDepShadow.class)
public class NFCPluginTest {

    private ActivityController<WebViewActivity> page;
    private WebView webView;

    @Before
    public void openAPageOnAPhoneWithNfcOn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        AppAtServer.start();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("URL", "web/card.html")).setup();
        webView = (WebView) page.get().findViewById(R.id.webview);
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void checkingAnOpenNfcAnswersOneAndWaitsForTheCardUntilTheScreenLeavesTheFront() {
        AppAtServer.pageCalls(webView, "NFCJs.checkNfcState", "[\"nfcState\",\"cardInfo\"]");
        assertEquals("javascript:nfcState('1')", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(page.get()));
        assertSame(page.get(), nfc.getEnabledActivity());
        assertEquals(IsoDep.class.getName(), nfc.getTechLists()[0][0]);

        page.pause();
        assertSame(page.get(), nfc.getDisabledActivity());
    }

    @Test
    public void readingADebitCardGivesItsNumberExpiryBalanceAndLog() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        card.addLog("240501093000", 2000, 0x00, "SHOP");
        card.addLog("240502181500", 550, 0x00, "CAFE");

        JSONObject info = read(card);
        assertEquals("6217000010001234567", info.getString("cardNo"));
        assertEquals("301231", info.getString("endDate"));
        assertEquals(123.45, info.getDouble("balance"), 0);
        JSONArray trans = info.getJSONArray("trans");
        assertEquals(2, trans.length());
        assertEquals("24/05/02", trans.getJSONObject(0).getString("date"));
        assertEquals(5.5, trans.getJSONObject(0).getDouble("authMoney"), 0);
    }

    @Test
    public void aFullLogGivesAllItsRecordsTheOldestIncluded() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        for (int day = 1; day <= 10; day++) {
            card.addLog(String.format("2405%02d120000", day), 100 * day, 0x00, "SHOP");
        }

        JSONArray trans = read(card).getJSONArray("trans");
        assertEquals(10, trans.length());
        assertEquals("24/05/01", trans.getJSONObject(9).getString("date"));
        assertEquals(1.0, trans.getJSONObject(9).getDouble("authMoney"), 0);
    }

    @Test
    public void aBlockedCardGivesThePluginsReadError() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        card.block();

        JSONObject error = read(card);
        assertEquals("1", error.getString("state"));
        assertEquals("00000997", error.getString("errorCode"));
    }

    @Test
    public void loadingADebitCardSendsTheCryptogramAndWritesTheIssuersNewBalance() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        read(card);

        // the amount, not the script result, goes into the GENERATE AC packet and field 55
        JSONObject load = call("creaditLoadForAcct", "1500", "", "", "load");
        assertEquals("0", load.getString("state"));
        String pboc = load.getJSONObject("iccData").getString("pboc");
        assertTrue(pboc.contains("9F270180"));
        assertTrue(pboc.contains("9F0206000000001500"));
        assertEquals("000000001500", load.getJSONObject("iccData").getString("amt"));

        // the issuer's answer: 91 (ARPC, response code 3030), then 72 with a script setting 223.45
        JSONObject notice = call("scriptResultNotice", "910A" + "1122334455667788" + "3030" + "7211860F" + "04DA9F790A"
                + "000000022345" + "00000000", "notice");
        assertEquals("0", notice.getString("state"));
        assertTrue(notice.getJSONObject("iccData").getString("pboc").contains("9F270140"));
        assertEquals(223.45, read(card).getDouble("balance"), 0);
    }

    @Test
    public void loadingAPurseCardCreditsItAndListsTheLoad() throws Exception {
        JSONObject info = read(new PurseCard("00011234567890123456", 5000));
        assertEquals("1234567890123456", info.getString("cpuCardNo"));
        assertEquals(50.0, info.getDouble("balance"), 0);

        assertEquals(32, call("initializeForLoad", "01", "2000", "112233445566", "init").getString("tacStr").length());

        JSONObject credit = call("creditForLoad", "20240501120000", "AABBCCDD", "credit");
        assertEquals("0000", credit.getString("transNo"));
        assertEquals(8, credit.getString("transTAC").length());
        assertEquals(70.0, credit.getDouble("balance"), 0);

        JSONArray trans = call("queryTransInfo", "5", "trans").getJSONArray("trans");
        assertEquals(1, trans.length());
        assertEquals(20.0, trans.getJSONObject(0).getDouble("authMoney"), 0);
        assertEquals("20240501", trans.getJSONObject(0).getString("date"));
    }

    /**
     * The page waits for a card and the card is held to the phone: Android fills the tag into the
     * screen's foreground dispatch and hands that intent to the screen in front.
     */
    private JSONObject read(StandInCard card) throws Exception {
        CardIsoDepShadow.card = card;
        AppAtServer.pageCalls(webView, "NFCJs.checkNfcState", "[\"nfcState\",\"cardInfo\"]");
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 1L);
        shadowOf(NfcAdapter.getDefaultAdapter(page.get())).getIntent().send(page.get(), 0,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Intent delivered = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), delivered.getComponent().getClassName());
        page.newIntent(delivered);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return result();
    }

    private JSONObject call(String call, String... args) throws Exception {
        AppAtServer.pageCalls(webView, "NFCJs." + call, new JSONArray(args).toString());
        return result();
    }

    /**
     * The JSON the plugin hands the page's callback: javascript:cb('...') with \\uXXXX escapes.
     */
    private JSONObject result() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String arg = url.substring(url.indexOf("('") + 2, url.lastIndexOf("')"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arg.length(); i++) {
            if (arg.startsWith("\\u", i)) {
                sb.append((char) Integer.parseInt(arg.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(arg.charAt(i));
            }
        }
        return new JSONObject(sb.toString());
    }
}
