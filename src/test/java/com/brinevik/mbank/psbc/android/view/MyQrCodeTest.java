package com.brinevik.mbank.psbc.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BankServer;

/**
 * The logged-in user's QR codes, each screen started by its intent (nothing in the app opens
 * them): the business card that the server keeps, and the referral code; each picture is read
 * back with zxing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeTest {

    @Before
    public void logIn() throws Exception {
        AppAtServer.start();
        UserInfoVo user = new UserInfoVo();
        user.setCUST_NO("C0001");
        SessionManager.getInstance().saveUserInfo(user);
    }

    @After
    public void stop() {
        SessionManager.getInstance().updateLoginState(false);
        BankServer.stop();
    }

    private static String read(ImageView view) throws Exception {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void aBusinessCardMadeOnItsPageShowsAsTheCodeOfTheServersCard() throws Exception {
        final MyQrCodeActivity card = Robolectric.buildActivity(MyQrCodeActivity.class, new Intent()).setup().get();
        final TextView name = (TextView) card.findViewById(R.id.tvUserName1);
        AppAtServer.waitFor(() -> name.getText().length() > 0);
        assertEquals("无二维码名片信息", name.getText().toString());

        // the card's page, opened for its result, hands the card back through the page's bridge
        card.findViewById(R.id.tvRemakeQr).performClick();
        Intent page = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "jsbridge:SysClientJs.createBusinessCard",
                "[\"{\\\"CUST_NAME\\\":\\\"张三\\\",\\\"ACCT_NO\\\":\\\"6217000010001234\\\"}\"]",
                new JsPromptResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        shadowOf(card).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        AppAtServer.waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals("6217 * * * 1234", ((TextView) card.findViewById(R.id.tvUserAccount)).getText().toString());
        assertEquals("psbc://pmbank=QC000001C0001", read((ImageView) card.findViewById(R.id.my_qrcode)));
    }

    @Test
    public void theReferralCodeCarriesTheCustomerNumber() throws Exception {
        MyQrCodeForMenuActivity referral = Robolectric.buildActivity(MyQrCodeForMenuActivity.class, new Intent()).setup().get();
        assertEquals("https://wap.bank.example/mobilebank/weixinRecordOfReferences.do?customerId=C0001",
                read((ImageView) referral.findViewById(R.id.my_qrcode_menu)));
    }
}
