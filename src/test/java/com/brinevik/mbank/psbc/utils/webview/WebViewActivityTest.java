package com.brinevik.mbank.psbc.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.common.zxing.ShowBarcodeActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.service.PathConfig;
import com.gardanex.ocr.bankcard.BankCardBean;
import com.gardanex.ocr.bankcard.BankCardCameraActivity;
import com.gardanex.ocr.idcard.IDCardBean;
import com.gardanex.ocr.idcard.IDCardCameraActivity;
import com.ralvovan.TESOlivenesslibrary.LivenessActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void openAWebMenu() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppAtServer.start();
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("URL", "web/finance.html").putExtra("MENU_NAME", "理财产品").putExtra("IS_TITLE_SHOW", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    /** The call a page makes: prompt("jsbridge:Name.method", JSON arguments). */
    private void pageCalls(String call, String args) {
        AppAtServer.pageCalls(webView, call, args);
    }

    private String lastScript() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void theMenusPageLoadsUnderItsTitle() {
        // the title bar shows the title once it has sized its sides, 50 ms on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(PathConfig.internalPath("web/finance.html"), lastScript());
        assertEquals("理财产品", ((TextView) activity.findViewById(R.id.tvTopTextTitle)).getText().toString());
    }

    @Test
    public void aPagesCallReachesTheNativePluginAndItsCallbackComesBack() {
        pageCalls("SysClientJs.getLoginState", "[\"onLoginState\"]");
        assertEquals("javascript:onLoginState('false')", lastScript());
    }

    @Test
    public void aCardCodeNeedsTheCardAndItsTitle() {
        pageCalls("SysClientJs.createErCode", "[\"6217000010001234567\"]");
        assertNull(shadowOf(activity).getNextStartedActivity());

        pageCalls("SysClientJs.createErCode", "[\"6217000010001234567,借记卡\"]");
        assertEquals(ShowBarcodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPagesPostIsAnsweredByTheServer() throws Exception {
        String post = "{\"url\":\"" + PathConfig.internalPath("channel/http.do") + "\",\"success\":\"onFund\",\"failure\":\"onError\","
                + "\"params\":\"{\\\"header\\\":{\\\"service\\\":\\\"fundSelectService/queryFuncInfo\\\"},\\\"payload\\\":{\\\"JJDM\\\":\\\"000002\\\"}}\"}";
        pageCalls("SysClientJs.post", org.json.JSONObject.quote(post).replace("\\/", "/").replaceFirst("^", "[") + "]");
        for (int i = 0; (lastScript() == null || !lastScript().startsWith("javascript:onFund")) && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastScript(), lastScript().startsWith("javascript:onFund({"));
        assertTrue(lastScript(), lastScript().contains("货币增利"));
        assertTrue(lastScript(), lastScript().endsWith(",200)"));
    }

    @Test
    public void aPagesAlertWithoutAnOkFunctionShows() {
        pageCalls("SysClientJs.alertinfo", new JSONArray().put("{\"title\":\"温馨提示\",\"msg\":\"已提交\",\"ok_text\":\"确定\"}").toString());
        List<String> texts = new ArrayList<>();
        AppAtServer.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("已提交"));
    }

    /** The screen that the plugin opened for a result, answered as that screen would answer. */
    private ShadowActivity.IntentForResult answer(int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started;
    }

    private void waitForScript(String prefix) throws Exception {
        for (int i = 0; (lastScript() == null || !lastScript().startsWith(prefix)) && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastScript(), lastScript().startsWith(prefix));
    }

    /** The JSON that the last script handed to the page's function as its one string argument. */
    private JSONObject argument(String function) throws Exception {
        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:" + function + "("));
        String arg = script.substring(("javascript:" + function + "(").length(), script.length() - 1);
        return new JSONObject(new JSONArray("[" + arg + "]").getString(0));
    }

    private File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoTakenForThePageComesBackAsBase64() throws Exception {
        pageCalls("SysClientJs.imageUpload", "[\"onImage\"]");
        choose(0);
        picture(Environment.getExternalStorageDirectory(), "image.png");
        answer(AppConfig.REQUEST_CAMERA, Activity.RESULT_OK, null);

        waitForScript("javascript:onImage(\"");
        assertTrue(lastScript().length() > "javascript:onImage(\"\")".length());
    }

    @Test
    public void aGalleryImageComesBackWithThePagesData() throws Exception {
        pageCalls("SysClientJs.imageUpload2", new JSONArray().put("{\"callbackFunction\":\"onImage\",\"callbackData\":\"front\"}").toString());
        choose(1);
        File file = picture(activity.getCacheDir(), "picked.png");
        answer(AppConfig.REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        waitForScript("javascript:onImage(");
        JSONObject result = argument("onImage");
        assertEquals("front", result.getString("backData"));
        assertTrue(result.getString("imageData").length() > 0);
    }

    @Test
    public void aScannedBankCardComesBackToTheScanCallback() throws Exception {
        pageCalls("SysClientJs.scanBankCard", "[\"onCard\"]");
        BankCardBean card = new BankCardBean();
        card.setPath("/cards/bank.jpg");
        answer(369, BankCardCameraActivity.RESULT_CODE_SUCCESS, new Intent().putExtra(BankCardCameraActivity.BANK_CARD_INFO, card));

        assertEquals("/cards/bank.jpg", argument("onCard").getString("path"));
    }

    @Test
    public void anIdCardScanTakesItsSideAndCallbackFromJson() throws Exception {
        pageCalls("SysClientJs.scanIDCard", "[\"onId\"]");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pageCalls("SysClientJs.scanIDCard", new JSONArray().put("{\"shouldFront\":\"2\",\"callback\":\"onId\"}").toString());
        IDCardBean card = new IDCardBean("张三", "110101199001011234", "男", "汉", "19900101", "北京", "", "", "", "", "", "");
        Intent started = answer(370, IDCardCameraActivity.RESULT_CODE_SUCCESS, new Intent().putExtra(IDCardCameraActivity.ID_CARD_INFO, card)).intent;

        assertEquals(IDCardCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(false, started.getBooleanExtra(IDCardCameraActivity.IS_ID_CARD_FRONT, true));
        assertEquals("110101199001011234", argument("onId").getJSONObject("Num").getString("value"));
    }

    @Test
    public void aPagesLivenessCheckGetsTheLivenessScreensAnswer() throws Exception {
        String params = "<resultParam><param><timeOut>10</timeOut><termialNum>1234567890</termialNum></param></resultParam>";
        pageCalls("SysClientJs.faceCheck", new JSONArray().put(new JSONObject().put("params", params).put("callback", "onFace").toString()).toString());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.intent.getIntExtra("timeOut", 0));

        // the engine stand-in holds no licence: the screen ends at once with its refusal
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        assertTrue(liveness.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        AppAtServer.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.txt_error_license_not_found)));
    }

    @Test
    public void aPhoneLoginCodeOpensTheLoginForItsNumberInPlaceOfThePage() throws Exception {
        String post = new JSONObject().put("url", PathConfig.internalPath("channel/http.do")).put("success", "onLogin").put("failure", "onError")
                .put("params", "{\"header\":{\"service\":\"qrCodeMobileLoginService/getPhoneMobileLogin\"},\"payload\":{\"QR_CODE\":\"QL20240001\"}}").toString();
        pageCalls("SysClientJs.post", new JSONArray().put(post).toString());
        AppAtServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.etAccount)).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThirdPartysCallRunsOnlyWhereTheServerGrantsItTheFunction() throws Exception {
        pageCalls("UleJs.getCustNo", "[\"onCustNo\",\"EXPRESS01\"]");
        pageCalls("ThirdJs.getLocationInfo", "[\"onLocation\",\"EXPRESS01\"]");
        waitForScript("javascript:onLocation(");
        assertEquals("0", argument("onLocation").getString("longitude"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript().startsWith("javascript:onLocation("));

        pageCalls("UleJs.getCustNo", "[\"onCustNo\",\"MALL01\"]");
        waitForScript("javascript:onCustNo(");
    }
}
