/*
 * An Android activity that reads a bank card either from live camera preview frames or from an
 * image the user picks, and returns it to the caller as a BankCardBean extra with
 * RESULT_CODE_SUCCESS. onResume checks permissions, then initCamera opens the camera on a joined
 * thread, sizes the preview surface, finder and buttons, and registers the surface callbacks.
 * Everything after that runs through CoreHandler on the UI thread. surfaceChanged posts 206, which
 * drives focusing and frame requests. Frames arrive as 200 and go to OcrManager, and the 201, 209
 * and 210 messages either finish with a result or resume scanning. The flag field pauses frame
 * recognition while the picker is open, and onDestroy clears queued work before releasing the
 * camera and engine.
 */
package com.gardanex.ocr.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardanex.ocr.idcard.PermissionsActivity;
import com.dordatro.cc.bank.card.controler.CameraManager;
import com.dordatro.cc.bank.card.controler.OcrManager;
import com.dordatro.cc.bank.card.vo.BankCardInfo;
import com.brinevik.mbank.psbc.enterprise.R;

import java.io.UnsupportedEncodingException;

/**
 * Acts as its own SurfaceHolder callback and click listener, so the preview surface lifecycle and
 * the three buttons all end up calling into the same CameraManager instance.
 */
public class BankCardCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private final String TAG = "cc_smart";
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * True only until the first 206 message is handled; that first pass runs a single autofocus
     * and starts the periodic 202 focus loop, and every later 206 requests autofocus plus a
     * preview callback instead.
     */
    private boolean autoFocus = true;
    /**
     * Built lazily from the finder on the first frame and reused for every later frame; lineRect
     * has zero height and marks the scan line.
     */
    private Rect rect, lineRect;
    /**
     * Written by the camera-open thread and read by initCamera only after join, so the join makes
     * the write visible.
     */
    private boolean cameraError = false;

    private SurfaceView sv_preview;
    private BankCardViewfinderView finderView;
    ImageView btnFlash, btnPhoto, btnBack;

    private SurfaceHolder surfaceHolder;
    private CameraManager cameraManager;

    RelativeLayout root;
    private int count = 0;
    private OcrManager ocrManager;
    /**
     * When false, frames delivered as 200 are ignored; it is cleared when the image picker opens
     * and set again on 209, on 210, or when the picker returns without a usable pick.
     */
    boolean flag = true;
    private static final String[] ARR_PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code for PermissionsActivity; the result is handled in onActivityResult.
     */
    public static final int HW_PERMISSION_REQUEST_CODE = 0x101;
    public static final int REQUEST_CODE_GO_FOR_PICTURE = 0x102;
    /**
     * The value this activity passes to setResult along with the BANK_CARD_INFO extra.
     */
    public static final int RESULT_CODE_SUCCESS = 200;
    public static final int RESULT_CODE_FAILURE = 401;
    public static final String BANK_CARD_INFO = "bank_card_info";

    /**
     * camera open thread
     */
    private Thread mCameraOpenThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The exception is caught here so that join in initCamera returns normally, and
            // failure is reported only through cameraError.
            try {
                cameraManager.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
        }
    });

    /**
     * Only flipped when CameraManager reports that the toggle succeeded, so it follows the actual
     * flash state.
     */
    private boolean isFlashOn = false;

    /**
     * core  handler
     */
    private Handler mCoreHandler = new CoreHandler();

    /**
     * inner handler for UI thread
     */
    private class CoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 200 frame, 201 live result, 202 periodic focus, 203–205 engine
            // errors, 206 next frame request, 207 scan line position, 208 alignment hint, 209
            // picked-image result, 210 recognition failure.
            switch (msg.what) {
                case 200: {
                    if (flag) {
                        if (ocrManager == null) {
                            ocrManager = new OcrManager(mCoreHandler, BankCardCameraActivity.this);
                            rect = cameraManager.getViewfinder(finderView.getFinder());
                            lineRect = new Rect();
                            lineRect.left = (int) (rect.left + (rect.right - rect.left) * 0.2f);
                            lineRect.right = rect.right - (int) ((rect.right - rect.left) * 0.2f);
                            lineRect.bottom = (int) (rect.top + (rect.bottom - rect.top) * 0.6);
                            lineRect.top = lineRect.bottom;
                        }
                        // The frame bytes travel in msg.obj; an empty or missing buffer shows a
                        // toast and resets the finder line.
                        byte[] data = (byte[]) msg.obj;
                        if (data != null && data.length > 0) {
                            ocrManager.recognBC(data, cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight(),
                                    rect, lineRect);
                            // Requests the next frame 50 ms after handing this one to the engine,
                            // which keeps a continuous scan loop running until 201 removes the
                            // pending 206.
                            mCoreHandler.sendEmptyMessageDelayed(206, 50);
                        } else {
                            finderView.setLineRect(0);
                            Toast.makeText(getBaseContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT).show();
                            mCoreHandler.sendEmptyMessageDelayed(206, 500);
                        }
                    }
                    break;
                }
                case 203:
                    Toast.makeText(getBaseContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case 204:
                    // Defaults to 0 when the failure message carries no code.
                    int errCode = 0;
                    if (msg.obj != null)
                        errCode = (Integer) msg.obj;
                    Toast.makeText(getBaseContext(), "授权失败！" + errCode, Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case 205:
                    Toast.makeText(getBaseContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case 201:
                    // Cancels pending frame and focus-setup messages so no further frame is
                    // recognised once a result is being returned.
                    mCoreHandler.removeMessages(200);
                    mCoreHandler.removeMessages(206);
                    String path = getCacheDir() + "/abankcardtest.jpg";
                    // The engine writes the card image to this cache path; the card's bin info
                    // comes back as GBK bytes holding JSON, which Gson maps to BankCardBean.
                    BankCardInfo cardInfo = ocrManager.getResult(path);

                    String content = null;
                    try {
                        content = new String(cardInfo.getBinInfo(), "gbk").trim();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Gson gson = new Gson();
                    BankCardBean chipInfoBean = gson.fromJson(content, BankCardBean.class);
                    chipInfoBean.setPath(cardInfo.getImgPath());
                    Intent intent2 = new Intent();
                    intent2.putExtra(BANK_CARD_INFO, chipInfoBean);
                    setResult(RESULT_CODE_SUCCESS, intent2);
                    finish();
                    break;
                case 202:
                    // Reposts itself every 2000 ms, so focusing repeats until onDestroy removes
                    // 202.
                    cameraManager.autoFoucs();
                    mCoreHandler.sendEmptyMessageDelayed(202, 2000);
                    break;
                case 206:
                    // Timeline from the first 206: focus now, a second 206 at +500 ms that starts
                    // frame callbacks, and a 202 at +1500 ms that then repeats every 2000 ms.
                    if (autoFocus) {
                        cameraManager.autoFoucs();
                        autoFocus = false;
                        mCoreHandler.sendEmptyMessageDelayed(206, 500);
                        mCoreHandler.sendEmptyMessageDelayed(202, 1500);
                    } else {
                        cameraManager.autoFocusAndPreviewCallback();
                    }
                    break;
                case 210:
                    // 解析失败
                    Toast.makeText(BankCardCameraActivity.this, "抱歉，解析失败,换个图片试试.", Toast.LENGTH_SHORT).show();
                    // Re-enables live scanning after a failed pick; any queued 206 is removed
                    // before reposting so that only one frame loop is running.
                    flag = true;
                    if (cameraManager != null) {
                        mCoreHandler.removeMessages(206);
                        mCoreHandler.sendEmptyMessageDelayed(206, 500);
                    }
                    break;
                case 209:
                    // Bean already parsed on the picker's worker thread; only the result delivery
                    // happens here on the UI thread.
                    BankCardBean chipInfoBean1 = (BankCardBean) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra(BANK_CARD_INFO, chipInfoBean1);
                    setResult(RESULT_CODE_SUCCESS, intent);
                    flag = true;
                    finish();
                    break;
                case 208:
                    // 请确认银行卡号对齐横线且没有反光、背景对比度清晰
                    Toast.makeText(getBaseContext(), "请确认银行卡号对齐横线且没有反光、背景对比度清晰", Toast.LENGTH_LONG).show();
                    break;
                case 207:
                    // The obj is an Integer position that the finder view uses to draw the scan
                    // line.
                    int line = (Integer) msg.obj;
                    finderView.setLineRect(line);
                    break;
                default:
                    // Any unrecognised code reinitialises the display, restarts the frame loop
                    // after 500 ms and shows the code in a toast.
                    cameraManager.initDisplay();
                    mCoreHandler.sendEmptyMessageDelayed(206, 500);
                    Toast.makeText(getBaseContext(), "<>" + msg.what, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_bank_card_camera);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued frame and focus messages are dropped before finishAll closes the camera and
        // engine, so none of them runs against released objects.
        mCoreHandler.removeMessages(200);
        mCoreHandler.removeMessages(206);
        mCoreHandler.removeMessages(202);
        finishAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PermissionsActivity; initCamera itself
        // only does work the first time, while cameraManager is still null.
        boolean hasPermission = PermissionsActivity.PermissionUtils.hasAllPermissionsGranted(BankCardCameraActivity.this,
                ARR_PERMISSIONS);
        if (!hasPermission) {
            PermissionsActivity.startActivityForResult(BankCardCameraActivity.this, HW_PERMISSION_REQUEST_CODE,
                    ARR_PERMISSIONS);
            return;
        } else {
            // A failed package-name check shows a toast and leaves the camera unopened without
            // finishing the activity.
            boolean isValid = PermissionsActivity.PermissionUtils.checkValidation(getPackageName());
            if (!isValid) {
                Toast.makeText(BankCardCameraActivity.this, "当前程序不支持，请联系供应商！", Toast.LENGTH_SHORT)
                        .show();
                return;
            } else {
                initCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HW_PERMISSION_REQUEST_CODE: {
                // Any result other than RESULT_CANCELED from the permission screen finishes this
                // activity.
                if (resultCode != RESULT_CANCELED) {
                    finish();
                }
                break;
            }
            case REQUEST_CODE_GO_FOR_PICTURE: {
                // A pick without data, as a cancel can deliver, and a non-OK result that does
                // carry data only re-enable live recognition.
                if (data == null) {
                    flag = true;
                    break;
                }
                try {
                    // Resolves the picked content URI to a file path; any exception here, as in
                    // the worker below, reports failure through 210.
                    String inpath = ImageUtil.getImageAbsolutePath(this,
                            data.getData());
                    final String outpath = getCacheDir() + "/abankcardtest.jpg";
                    if (resultCode == RESULT_OK) {
                        // Recognition runs off the UI thread, and outcomes return only as handler
                        // messages; a recogStatus other than 1 counts as failure.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    BankCardInfo cardInfo = ocrManager.recognBC(inpath, outpath);
                                    if (cardInfo == null || cardInfo.getRecStatus() != 1) {
                                        mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                    } else {
                                        String str_BankInfo = null;
                                        try {
                                            str_BankInfo = new String(cardInfo.getBinInfo(), "gbk").trim();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        Gson gson = new Gson();
                                        BankCardBean bankCardBean = gson.fromJson(str_BankInfo, BankCardBean.class);
                                        bankCardBean.setPath(cardInfo.getImgPath());
                                        // Success is delivered as 209 after a 1000 ms delay rather
                                        // than immediately.
                                        mCoreHandler.sendMessageDelayed(
                                                mCoreHandler.obtainMessage(209, bankCardBean),
                                                1000);
                                    }
                                } catch (Exception e) {
                                    mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                }
                            }
                        }).start();
                    } else {
                        // A non-OK pick that still carries data also just resumes live scanning.
                        flag = true;
                    }
                } catch (Exception e) {
                    mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Binds the views and their click listeners.
     */
    private void initView() {
        sv_preview = (SurfaceView) findViewById(R.id.camera_sv);
        finderView = (BankCardViewfinderView) findViewById(R.id.camera_finderView);

        root = (RelativeLayout) findViewById(R.id.root);
        btnFlash = (ImageView) this.findViewById(R.id.iv_flash);
        btnPhoto = (ImageView) this.findViewById(R.id.iv_photo);
        btnBack = (ImageView) this.findViewById(R.id.iv_back);

        btnFlash.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * initilize
     */
    private void initCamera() {

        // Guarded so that later resumes reuse the camera; a Thread can be started only once, which
        // is why it is started only here and then dropped.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getBaseContext(), mCoreHandler);
            mCameraOpenThread.start();
            try {
                // Blocks the UI thread until the open attempt completes, so cameraError is final
                // before it is checked.
                mCameraOpenThread.join();
                mCameraOpenThread = null;
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
            if (cameraError) {
                Toast.makeText(getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Sizing needs the opened camera's preview size, so this must follow a successful
            // open.
            setParameters();
            refreshView();
        }
    }

    /**
     * release resource.
     */
    private void finishAll() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
        if (ocrManager != null)
            ocrManager.closeEngine();
    }


    private void setParameters() {
        // Flash starts off, matching isFlashOn's initial false.
        cameraManager.setCameraFlashModel("off");
        cameraManager.setPreviewSize();
        int PreviewW = cameraManager.getPreviewWidth();
        int PreviewH = cameraManager.getPreviewHeight();
        // A zero preview dimension means no usable preview size was set, and the activity
        // finishes.
        if (PreviewW == 0 || PreviewH == 0) {
            Toast.makeText(getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int screenW = d.getWidth();
        int screenH = d.getHeight();

        // For one specific device model the screen height is forced to 800.
        if ("Lenovo".equals(Build.MANUFACTURER) && "IdeaTabS2110AH".equals(Build.MODEL)) {
            screenH = 800;
        }


        new StringBuilder().append(PreviewW).append("<--------W----getPreviewWidth-----H------->").append(PreviewH);
        new StringBuilder().append(screenW).append("<--------W----WindowManager-----H------->").append(screenH);
        // Scale the preview size in 1% steps so that it fits inside the screen
        int finalW = PreviewW;
        int finalH = PreviewH;
        // Grows by 1% steps while both sides stay strictly under the screen. Example: preview
        // 640x480 on a 1080x1920 screen reaches 168% = 1075x806; 169% gives 1081, which exceeds
        // 1080, so 1075x806 is kept.
        if (screenW > PreviewW && screenH > PreviewH) {
            float xx = 100.0f;
            int scaledW = PreviewW;
            int scaledH = PreviewH;
            while (screenW > scaledW && screenH > scaledH) {
                xx = xx + 1.0f;
                scaledW = (int) (PreviewW * xx / 100.0);
                scaledH = (int) (PreviewH * xx / 100.0);
                if (screenW > scaledW && screenH > scaledH) {
                    finalW = scaledW;
                    finalH = scaledH;
                }
            }

        } else {
            // Shrinks by 1% steps until both sides fit. Example: 1920x1080 on a 1280x720 screen:
            // 67% gives 1286 wide, too wide, while 66% gives 1267x712, which fits.
            float xx = 100.0f;
            while (finalW > screenW || finalH > screenH) {
                xx = xx - 1.0f;
                new StringBuilder("---xx2----->").append(xx / 100.0);
                finalH = (int) (PreviewH * xx / 100.0);
                finalW = (int) (PreviewW * xx / 100.0);
            }
        }

        new StringBuilder().append(finalW).append("<--------W----setParameters-----H------->").append(finalH);

        // The view size and the surface buffer both use the final size so that the displayed
        // preview and the finder geometry agree; case 200 maps the finder back to preview
        // coordinates through getViewfinder.
        ViewGroup.LayoutParams params = sv_preview.getLayoutParams();
        params.width = finalW;
        params.height = finalH;
        sv_preview.getHolder().setFixedSize(finalW, finalH);
        sv_preview.setLayoutParams(params);

        surfaceHolder = sv_preview.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The finder receives the handler, which makes it a possible sender of messages to
        // CoreHandler.
        finderView.initFinder(finalW, finalH, mCoreHandler);
    }


    public void refreshView() {
        // The finder supplies a left margin, a vertical margin and a side length; flash uses the
        // vertical value as a top margin, while back and photo use it as a bottom margin.
        float flashPoints[] = finderView.getFlashPoint();
        RelativeLayout.LayoutParams flashParam = (RelativeLayout.LayoutParams) btnFlash.getLayoutParams();
        flashParam.leftMargin = (int) flashPoints[0];
        flashParam.topMargin = (int) flashPoints[1];
        flashParam.width = (int) flashPoints[2];
        flashParam.height = (int) flashPoints[2];
        btnFlash.setLayoutParams(flashParam);

        flashParam = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
        flashParam.leftMargin = (int) flashPoints[0];
        flashParam.bottomMargin = (int) flashPoints[1];
        flashParam.width = (int) flashPoints[2];
        flashParam.height = (int) flashPoints[2];
        btnBack.setLayoutParams(flashParam);

        flashParam = (RelativeLayout.LayoutParams) btnPhoto.getLayoutParams();
        flashParam.leftMargin = (int) flashPoints[0];
        flashParam.bottomMargin = (int) flashPoints[1];
        flashParam.width = (int) flashPoints[2];
        flashParam.height = (int) flashPoints[2];
        btnPhoto.setLayoutParams(flashParam);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        // Each surface change binds the holder, initialises the display and posts another 206 to
        // restart the frame loop.
        if (surfaceHolder.getSurface() != null) {
            new StringBuilder("surfaceChanged. w=").append(w).append(". h=").append(h);
            this.surfaceHolder = surfaceHolder;
            cameraManager.setPreviewDisplay(this.surfaceHolder);
            cameraManager.initDisplay();
            mCoreHandler.sendEmptyMessageDelayed(206, 500);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // 当surfaceview被创建的时候调用
        if (!cameraManager.cameraOpened()) {
            cameraManager.openCamera();
            setParameters();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Closes the camera whenever the surface goes away; surfaceCreated reopens it if needed.
        cameraManager.closeCamera();
        this.surfaceHolder = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GO_FOR_PICTURE);
            // Pauses frame recognition while the picker is open; onActivityResult or a later
            // 209/210 restores it.
            flag = false;
        } else if (id == R.id.iv_flash) {
            // Toggles the flash and changes isFlashOn only when CameraManager reports that the
            // change succeeded.
            if (isFlashOn) {
                if (cameraManager.closeFlashlight()) {
                    isFlashOn = false;
                }
            } else {
                if (cameraManager.openFlashlight()) {
                    isFlashOn = true;
                }
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

}
