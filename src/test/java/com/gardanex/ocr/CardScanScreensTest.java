package com.gardanex.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.gardanex.ocr.bankcard.BankCardCameraActivity;
import com.gardanex.ocr.drivercard.DriverCardCameraActivity;
import com.gardanex.ocr.idcard.IDCardCameraActivity;
import com.gardanex.ocr.idcard.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The card scans run up to the OCR engine's licence checks, which the engine stand-ins refuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardScanScreensTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the scan as the page's plugin does and returns it, resumed. */
    private <T extends Activity> ActivityController<T> openFromPage(Class<T> screen, int requestCode, Intent extras) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.startActivityForResult(new Intent(page, screen).putExtras(extras), requestCode);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, started).setup();
    }

    private Activity startFromPage(Class<? extends Activity> screen, int requestCode, Intent extras) {
        return openFromPage(screen, requestCode, extras).get();
    }

    private void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private Intent pickedImage(Activity screen, byte[] bytes) throws Exception {
        File file = new File(screen.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void bankCardScanAsksForTheCameraThenStopsAtTheLicence() {
        ActivityController<BankCardCameraActivity> controller = openFromPage(BankCardCameraActivity.class, 369, new Intent());
        Activity scan = controller.get();
        ShadowActivity shadow = shadowOf(scan);
        ShadowActivity.IntentForResult permissionRequest = shadow.getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), permissionRequest.intent.getComponent().getClassName());

        grantPermissions();
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, permissionRequest.intent).setup().get();
        ShadowActivity permissionShadow = shadowOf(permissions);
        assertTrue(permissions.isFinishing());
        shadow.receiveResult(permissionRequest.intent, permissionShadow.getResultCode(), null);
        controller.pause().resume();

        assertEquals("当前程序不支持，请联系供应商！", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void refusedCameraPermissionClosesTheScan() {
        Activity scan = startFromPage(IDCardCameraActivity.class, 370, new Intent());
        ShadowActivity.IntentForResult permissionRequest = shadowOf(scan).getNextStartedActivityForResult();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, permissionRequest.intent).setup().get();
        permissions.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        shadowOf(scan).receiveResult(permissionRequest.intent, shadowOf(permissions).getResultCode(), null);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void idCardFromTheGalleryFailsWhenTheEngineRefuses() throws Exception {
        grantPermissions();
        Activity scan = startFromPage(IDCardCameraActivity.class, 370,
                new Intent().putExtra(IDCardCameraActivity.IS_ID_CARD_FRONT, false));
        assertEquals("当前程序不支持，请联系供应商！", ShadowToast.getTextOfLatestToast());

        scan.findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, pickedImage(scan, new byte[]{1, 2, 3}));

        waitFor(() -> "抱歉，解析失败,换个图片试试.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());
    }

    @Test
    public void cancelledGalleryPickIsNoFailedParse() {
        grantPermissions();
        Activity scan = startFromPage(IDCardCameraActivity.class, 370, new Intent());
        scan.findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("当前程序不支持，请联系供应商！", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void driverCardFromTheGalleryReturnsTheEnginesRefusal() throws Exception {
        grantPermissions();
        Activity scan = startFromPage(DriverCardCameraActivity.class, 1, new Intent());
        scan.findViewById(com.brinevik.mbank.psbc.creditcard.R.id.iv_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // A JPEG header for a 2000 x 2000 picture, above the screen's 3,000,000-pixel floor.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xC0, 0, 17, 8, 0x07, (byte) 0xD0, 0x07, (byte) 0xD0,
                3, 1, 0x22, 0, 2, 0x11, 1, 3, 0x11, 1, (byte) 0xFF, (byte) 0xD9};
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, pickedImage(scan, jpeg));

        waitFor(scan::isFinishing);
        assertEquals("授权错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(DriverCardCameraActivity.RESULT_RECOG_FAILED, shadowOf(scan).getResultCode());
    }
}
