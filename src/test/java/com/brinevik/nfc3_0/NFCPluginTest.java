package com.brinevik.nfc3_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import device.nfc.DebitCard;
import device.nfc.PurseCard;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CardIsoDepShadow.class)
public class NFCPluginTest {

    private Activity activity;
    private WebView webView;
    private NFCPlugin plugin;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        plugin = new NFCPlugin(activity, webView);
        // a tag with IsoDep (technology 3), as Android hands it to the app on a tap
        plugin.setTag(Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 1L));
    }

    @Test
    public void checkingAnOpenNfcAnswersOneAndWaitsForTheCard() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        plugin.checkNfcState("nfcState", "cardInfo");
        assertEquals("javascript:nfcState('1')", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingADebitCardGivesItsNumberExpiryBalanceAndLog() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        card.addLog("240501093000", 2000, 0x00, "SHOP");
        card.addLog("240502181500", 550, 0x00, "CAFE");
        CardIsoDepShadow.card = card;

        JSONObject info = read("cardInfo");
        assertEquals("6217000010001234567", info.getString("cardNo"));
        assertEquals("301231", info.getString("endDate"));
        assertEquals(123.45, info.getDouble("balance"), 0);
        JSONArray trans = info.getJSONArray("trans");
        assertEquals(2, trans.length());
        assertEquals("24/05/02", trans.getJSONObject(0).getString("date"));
        assertEquals(5.5, trans.getJSONObject(0).getDouble("authMoney"), 0);
    }

    @Test
    public void aBlockedCardGivesThePluginsReadError() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        card.block();
        CardIsoDepShadow.card = card;

        JSONObject error = read("cardInfo");
        assertEquals("1", error.getString("state"));
        assertEquals("00000997", error.getString("errorCode"));
    }

    @Test
    public void loadingADebitCardSendsTheCryptogramAndWritesTheIssuersNewBalance() throws Exception {
        DebitCard card = new DebitCard("6217000010001234567", "301231", 12345);
        CardIsoDepShadow.card = card;
        read("cardInfo");

        plugin.creaditLoadForAcct("10000", "10000", "", "load");
        JSONObject load = result();
        assertEquals("0", load.getString("state"));
        assertTrue(load.getJSONObject("iccData").getString("pboc").contains("9F270180"));
        assertEquals("000000010000", load.getJSONObject("iccData").getString("amt"));

        // the issuer's answer: 91 (ARPC, response code 3030), then 72 with a script setting 223.45
        plugin.scriptResultNotice("910A" + "1122334455667788" + "3030" + "7211860F" + "04DA9F790A" + "000000022345"
                + "00000000", "notice");
        JSONObject notice = result();
        assertEquals("0", notice.getString("state"));
        assertTrue(notice.getJSONObject("iccData").getString("pboc").contains("9F270140"));
        assertEquals(223.45, read("cardInfo").getDouble("balance"), 0);
    }

    @Test
    public void loadingAPurseCardCreditsItAndListsTheLoad() throws Exception {
        CardIsoDepShadow.card = new PurseCard("00011234567890123456", 5000);
        JSONObject info = read("cardInfo");
        assertEquals("1234567890123456", info.getString("cpuCardNo"));
        assertEquals(50.0, info.getDouble("balance"), 0);

        plugin.initializeForLoad("01", "2000", "112233445566", "init");
        assertEquals(32, result().getString("tacStr").length());

        plugin.creditForLoad("20240501120000", "AABBCCDD", "credit");
        JSONObject credit = result();
        assertEquals("0000", credit.getString("transNo"));
        assertEquals(8, credit.getString("transTAC").length());
        assertEquals(70.0, credit.getDouble("balance"), 0);

        plugin.queryTransInfo("5", "trans");
        JSONArray trans = result().getJSONArray("trans");
        assertEquals(1, trans.length());
        assertEquals(20.0, trans.getJSONObject(0).getDouble("authMoney"), 0);
        assertEquals("20240501", trans.getJSONObject(0).getString("date"));
    }

    private JSONObject read(String callback) throws Exception {
        plugin.queryCardInfo(callback);
        shadowOf(Looper.getMainLooper()).idle();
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
