package com.brinevik.common.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.brinevik.common.zxing.utils.BitmapCompressor;
import com.brinevik.common.zxing.utils.QrCodeGenerator;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.service.KillNotificationsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PictureCameraShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /** The code NativePlugin.createErCode has ShowBarcodeActivity draw for a card of the store's. */
    private static final String CARD_CODE = "MOBILE\u001d1\u001d6217000010001234567";

    @Before
    public void startServer() throws Exception {
        String base = "http://127.0.0.1:" + BankServer.start(0) + BankServer.BASE;
        AppConfig.setEnvironment(base, base + "/images", base + "/images/default");
    }

    @After
    public void stopServer() {
        BankServer.stop();
        PictureCameraShadow.picture = null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Opens the scanner as a screen of the app does, for a result. */
    private ActivityController<CaptureActivity> openScanner(Intent extras) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.startActivityForResult(new Intent(page, CaptureActivity.class).putExtras(extras), 0);
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup();
    }

    /** Picks the picture in the gallery the scanner opens from its album button. */
    private void pickFromGallery(CaptureActivity capture, Bitmap picture) throws Exception {
        File file = new File(capture.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        capture.findViewById(R.id.btnTopRight).performClick();
        ShadowActivity shadow = shadowOf(capture);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The code a page has ShowBarcodeActivity draw (NativePlugin.createErCode), as shown. */
    private static Bitmap shownCode(String content, String title) {
        // The host hands bindService the binder of the notifications service, as Android does.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShowBarcodeActivity.start(page, content, title);
        ShowBarcodeActivity shown = Robolectric.buildActivity(ShowBarcodeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ImageView image = (ImageView) shown.findViewById(R.id.show_barcode_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void aShownCardCodePickedFromTheGalleryIsDecodedCheckedByTheServerAndReturnedWithItsPage() throws Exception {
        Bitmap code = shownCode(CARD_CODE, "借记卡");
        CaptureActivity capture = openScanner(new Intent()).get();
        pickFromGallery(capture, code);

        waitFor(capture::isFinishing);
        ShadowActivity shadow = shadowOf(capture);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(CARD_CODE, result.getStringExtra("scan_result"));
        assertEquals("page/card/cardCode.html?CARD_ID=6217000010001234567&CODE_TYPE=1", result.getStringExtra("scan_url"));
        assertEquals("Y", result.getStringExtra("scan_login"));
        assertEquals("1", result.getStringExtra("scan_suc"));
    }

    /** A web page waiting for its scan, as WebViewForOnlineServiceActivity does. */
    public static class Page {
        volatile ScanResultEvent received;

        public void onEvent(ScanResultEvent event) {
            received = event;
        }
    }

    @Test
    public void aPageScansWithTheCameraAndGetsTheTextBack() throws Exception {
        Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        PictureCameraShadow.picture = QrCodeGenerator.createQrCodeWithLogo(logo, "转账 6217000010001234567", 300, 300);
        final Page page = new Page();
        EventBus.getDefault().register(page);
        try {
            CaptureActivity capture = openScanner(new Intent().putExtra("hashcode", 42).putExtra("callback", "onScan")).get();
            // Android creates the preview's surface, and the camera starts
            capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

            waitFor(() -> page.received != null);
            assertEquals("转账 6217000010001234567", page.received.result);
            assertEquals(42, page.received.webViewHash);
            assertEquals("onScan", page.received.callback);
            assertEquals(capture, page.received.activity);
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }

    @Test
    public void aCodeTheServerDoesNotKnowShowsItsRefusalAndTheScannerStaysOpen() throws Exception {
        CaptureActivity capture = openScanner(new Intent()).get();
        pickFromGallery(capture, QrCodeGenerator.createQrCode("HELLO", 300, 300));

        waitFor(() -> latestDialogMessage() != null);
        assertEquals("不支持此类型二维码", latestDialogMessage());
        assertTrue(!capture.isFinishing());
    }

    @Test
    public void aPictureWithNoCodeGivesTheAppsMessageAfterEveryAttempt() throws Exception {
        CaptureActivity capture = openScanner(new Intent()).get();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        pickFromGallery(capture, photo);

        waitFor(() -> latestDialogMessage() != null);
        assertEquals("不支持此类型二维码图片扫描", latestDialogMessage());
    }

    @Test
    public void theCompressorBoundsTheLongestSideAndKeepsSmallPicturesAndRefusesNonPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap large = BitmapCompressor.compress(app, png(1000, 600), 300);
        assertEquals(300, large.getWidth());
        assertEquals(180, large.getHeight());
        Bitmap small = BitmapCompressor.compress(app, png(200, 100), 300);
        assertEquals(200, small.getWidth());
        assertEquals(100, small.getHeight());
        assertNull(BitmapCompressor.compress(app, "not a picture".getBytes("UTF-8"), 300));
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
