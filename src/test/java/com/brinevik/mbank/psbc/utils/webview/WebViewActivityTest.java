package com.brinevik.mbank.psbc.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.common.zxing.ShowBarcodeActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.service.http.ResponseDecryptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void openAWebMenu() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        // the server setting and request crypto, as the app's start installs them
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
        HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
            @Override
            public String intercept(String src, String key) {
                return CryptoUtil.encrypt(app, src, key);
            }
        });
        ResponseCallback.setDecryptor(new ResponseDecryptor() {
            @Override
            public String decrypt(String src, String key) {
                return CryptoUtil.decrypt(app, src, key);
            }
        });
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("URL", "web/finance.html").putExtra("MENU_NAME", "理财产品").putExtra("IS_TITLE_SHOW", true);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    /** The call a page makes: prompt("jsbridge:Name.method", JSON arguments). */
    private void pageCalls(String call, String args) {
        JsPromptResult result = new JsPromptResult(null);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "jsbridge:" + call, args, result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void theMenusPageLoadsUnderItsTitle() {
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
}
