/*
 * Runs a camera screen that reads one side of an identity card, either from live preview frames or
 * from an image picked in the gallery, and returns the parsed fields to the caller as an
 * IDCardBean extra. On resume the activity checks permissions and validation, then initCamera
 * opens the camera, sizes the preview to the window and places the buttons around the viewfinder.
 * Once the surface exists, one Handler drives everything by message code. Message 206 alternates
 * autofocus and preview capture, 200 feeds each frame to OcrManager and schedules the next 206,
 * and 201 or 209 finish with a result. The scanEnabled flag pauses frame recognition while a
 * gallery pick is pending. The gallery path runs OcrEngine on a worker thread that reports back
 * through the same Handler with 209 or 210.
 */
package com.gardanex.ocr.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dordatro.android.engine.OcrEngine;
import com.dordatro.android.vo.IDCard;
import com.dordatro.cc.idcard.controler.CameraManager;
import com.dordatro.cc.idcard.controler.OcrManager;
import com.dordatro.cc.idcard.vo.IdCardInfo;
import com.brinevik.mbank.psbc.enterprise.R;

import java.io.UnsupportedEncodingException;

public class IDCardCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    public static final int RESULT_CODE_FAILURE = 401;
    /**
     * Result code passed to setResult together with the IDCardBean extra when either the live scan
     * or the gallery path succeeds.
     */
    public static final int RESULT_CODE_SUCCESS = 200;
    /**
     * Intent extra keys: ID_CARD_INFO carries the resulting IDCardBean back to the caller, and
     * IS_ID_CARD_FRONT is read in onCreate.
     */
    public static final String ID_CARD_INFO = "id_card_info";
    public static final String IS_ID_CARD_FRONT = "is_id_card_front";

    private final String TAG = "cc_smart";
    private SurfaceView sv_preview;
    private IDViewfinderView finderView;
    private TextView tipsTv;
    private CameraManager cameraManager;
    private OcrManager ocrManager;
    /**
     * Recognition region handed to recognIDCard with every frame; it is computed when the first
     * frame creates ocrManager, from the viewfinder rectangle.
     */
    private Rect rect;

    /**
     * When true, the next 206 message does a one-off focus and starts the periodic 202 focus loop;
     * surfaceDestroyed sets it back so a recreated surface starts that sequence again.
     */
    private boolean autoFocus = true;
    /**
     * Set by the open thread or by a failed join, and checked by initCamera after join.
     */
    private boolean cameraError = false;

    /**
     * While false, preview frames arriving as message 200 are dropped; onClick clears it before
     * opening the gallery, and the empty-pick, 209 and 210 paths set it back.
     */
    boolean scanEnabled = true; // 标记扫描流程是否进行
    RelativeLayout root;
    ImageView btnFlash, btnPhoto, btnBack;
    ImageView imgTips;
    private SurfaceHolder surfaceHolder;

    /**
     * Checked on every onResume; if any of these is missing, PermissionsActivity is started
     * instead of the camera.
     */
    private static final String[] ARR_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Opens the camera off the main thread, but initCamera joins it at once, so onResume still
     * waits for openCamera to return. A Thread can be started only once; that holds because
     * initCamera runs this block only while cameraManager is null and then drops the reference.
     */
    private Thread mCameraOpenThread = new Thread(new Runnable() {

        @Override
        public void run() {
            try {
                cameraManager.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
        }
    });

    /**
     * 手电筒是否打开
     */
    private boolean isFlashOn = false;

    /**
     * Request codes that let onActivityResult tell the permission screen apart from the gallery
     * pick.
     */
    public static final int HW_PERMISSION_REQUEST_CODE = 0x101;
    public static final int REQUEST_CODE_GO_FOR_PICTURE = 0x102;
    /**
     * True when scanning the front side; mapped to 1 for front or 2 for back for the tips image,
     * initFinder and recognIDCard.
     */
    private boolean mIsIdCardFront;

    /**
     * 引擎扫描线程回调消息
     */
    private Handler mCoreHandler = new CoreHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_id_card_camera);
        Intent intent = getIntent();
        if (intent != null) {
            // A present intent without the extra gives true; with a null intent the field keeps
            // its default false, meaning back side.
            mIsIdCardFront = intent.getBooleanExtra(IS_ID_CARD_FRONT, true);
        }
        // Must follow reading the flag, because initView chooses the tips image from it.
        initView();
    }

    private void initView() {
        sv_preview = (SurfaceView) this.findViewById(com.brinevik.mbank.psbc.enterprise.R.id.camera_sv);
        finderView = (IDViewfinderView) this.findViewById(com.brinevik.mbank.psbc.enterprise.R.id.camera_finderView);
        tipsTv = (TextView) this.findViewById(R.id.tips);
        root = (RelativeLayout) findViewById(com.brinevik.mbank.psbc.enterprise.R.id.root);
        btnFlash = (ImageView) findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_flash);
        btnPhoto = (ImageView) findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_photo);
        btnBack = (ImageView) findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_back);
        btnFlash.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        //  顶部提示图片
        imgTips = (ImageView) findViewById(com.brinevik.mbank.psbc.enterprise.R.id.iv_tips);
        // Back side (2) shows the emblem drawable; front and any other value show the face
        // drawable.
        switch (mIsIdCardFront ? 1 : 2) {
            case 2:
                imgTips.setBackgroundResource(R.drawable.emblem);
                break;
            case 1:
            default:
                imgTips.setBackgroundResource(R.drawable.people_face);
                break;
        }

    }

    /**
     * Only closes the camera; onDestroy calls it after removing the queued loop messages.
     */
    private void finishAll() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
    }


    private void initCamera() {

        if (cameraManager == null) {

            // The manager posts its callbacks to mCoreHandler, so the handler must exist before
            // this point.
            cameraManager = new CameraManager(this.getBaseContext(), mCoreHandler);

            mCameraOpenThread.start();
            try {
                // Blocks until openCamera has finished; join also makes the thread's write to
                // cameraError visible here.
                mCameraOpenThread.join();
                mCameraOpenThread = null;
            } catch (Exception e) {
                e.printStackTrace();
                cameraError = true;
            }
            // On failure the activity finishes before setParameters, so no surface callback is
            // ever registered.
            if (cameraError) {
                Toast.makeText(this.getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Sizes the preview and initialises the viewfinder from that size; refreshView then
            // places the buttons from the viewfinder's flash point.
            setParameters();

            refreshView();
        }
    }


    /**
     * Dispatches on msg.what and drives the whole scan loop. The handler is created while the
     * activity is constructed, so it processes messages on the main thread, including those posted
     * by the gallery worker. Codes 203, 204 and 205 show an error and finish; 204 shows the
     * Integer in msg.obj, or -1 when obj is null.
     */
    private class CoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 203: // 引擎过期
                    Toast.makeText(getBaseContext(), "引擎过期，请尽快更新！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 204:
                    int resultCode = msg.obj != null ? (Integer) msg.obj : -1;
                    Toast.makeText(IDCardCameraActivity.this.getBaseContext(), "授权失败-->" + resultCode, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 205:
                    Toast.makeText(IDCardCameraActivity.this.getBaseContext(), "引擎初始化失败！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                //自动聚焦回调
                case 202:
                    // Periodic focus: each 202 refocuses and reposts itself every two seconds
                    // until surfaceDestroyed or onDestroy removes it.
                    cameraManager.autoFoucs();
                    mCoreHandler.sendEmptyMessageDelayed(202, 2 * 1000);
                    break;
                //绘制矩形框只预览回调
                case 207:
                    // msg.obj must be an Integer; it is passed to the viewfinder to redraw its
                    // frame lines.
                    int index = (Integer) msg.obj;
                    finderView.setLineRect(index);
                    break;
                //身份证扫描成功
                case 201:
                    // Queued frame and capture messages are dropped so no further recognition
                    // starts while the result is built.
                    mCoreHandler.removeMessages(200);
                    mCoreHandler.removeMessages(206);
                    String pathResultImage = getCacheDir() + "/aidtest.jpg";
                    String pathHead = getCacheDir() + "/aidheadtest.jpg";
                    // getResult receives the two cache file paths for the card image and the head
                    // crop.
                    IdCardInfo cardInfo =
                            ocrManager.getResult(pathResultImage, pathHead);

                    // 识别成功返回传递信息
                     String idinfo = null;
                      try {
                          // The engine's character data is read as GBK text, then trimmed and
                          // parsed by Gson as JSON into IDCardBean.
                          idinfo = new String(cardInfo.getCharInfo(), "gbk");
                      } catch (UnsupportedEncodingException e) {
                          e.printStackTrace();
                      }
                    idinfo = idinfo.trim();//去除首尾空格
                    Gson gson = new Gson();//解析json
                    IDCardBean idCardBean = gson.fromJson(idinfo, IDCardBean.class);
                    idCardBean.setHeadPath(cardInfo.getHeadPath());
                    idCardBean.setImgPath(cardInfo.getImgPath());
                    String valid = idCardBean.getValid();
                    // Dots are removed from the validity value, e.g. "1.2-3.4" becomes "12-34".
                    valid = valid.replace(".", "");
                    idCardBean.setValid(valid);
                    Intent intent = new Intent();
                    intent.putExtra(ID_CARD_INFO, idCardBean);
                    setResult(RESULT_CODE_SUCCESS, intent);
                    finish();
                    break;
                case 200:
                    // Frames are ignored while a gallery pick is pending; nothing reschedules 206
                    // from here.
                    if (!scanEnabled) {
                        break;
                    }
                    // The OCR manager and recognition rect are built on the first frame, after
                    // setParameters has sized the viewfinder; if getViewfinder throws, this frame
                    // is skipped.
                    if (ocrManager == null) {
                        ocrManager = new OcrManager(mCoreHandler, IDCardCameraActivity.this);
                        try {
                            rect = cameraManager.getViewfinder(finderView.getFinder());
                        } catch (Exception e) {
                            break;
                        }
                    }
                    // msg.obj carries the raw preview frame bytes.
                    byte[] imageDataFrame = (byte[]) msg.obj;
                    if (null != imageDataFrame
                            && imageDataFrame.length > 0) {
                        // 正面 1，反面 2
                        ocrManager.recognIDCard(imageDataFrame,
                                cameraManager.getPreviewWidth(),
                                cameraManager.getPreviewHeight(), rect,
                                0,
                                mIsIdCardFront ? 1 : 2);
                        // The next capture is requested 100 ms after this frame is submitted,
                        // which forms the loop 206, then 200, then 206.
                        mCoreHandler.sendEmptyMessageDelayed(206, 100);
                    } else {
                        // A missing or empty frame resets the viewfinder lines, warns the user and
                        // retries after 500 ms.
                        finderView.setLineRect(0);
                        Toast.makeText(IDCardCameraActivity.this.getBaseContext(), "相机出现问题，请重启手机！", Toast.LENGTH_SHORT).show();
                        mCoreHandler.sendEmptyMessageDelayed(206, 500);
                    }
                    break;
                case 206:
                    // First 206 after the surface is ready: focus once, capture again after 500 ms
                    // and start the 202 focus loop after 1.5 s. Later 206 messages request focus
                    // together with a preview callback.
                    if (autoFocus) {
                        cameraManager.autoFoucs();
                        autoFocus = false;
                        mCoreHandler.sendEmptyMessageDelayed(206, 500);
                        mCoreHandler.sendEmptyMessageDelayed(202, 1500);

                    } else {
                        cameraManager.autoFocusAndPreviewCallback();
                    }
                    break;
                case 209:
                    // Gallery success: the worker's IDCardBean is returned as is, without the GBK
                    // and JSON step used for live frames.
                    Intent intent2 = new Intent();
                    intent2.putExtra(IDCardCameraActivity.ID_CARD_INFO, (IDCardBean) msg.obj);
                    setResult(RESULT_CODE_SUCCESS, intent2);
                    scanEnabled = true;
                    finish();
                    break;
                case 210:
                    // Gallery failure, including any worker exception: scanning is re-enabled and
                    // the capture loop restarts after 500 ms, replacing any queued 206 so only one
                    // is pending.
                    Toast.makeText(IDCardCameraActivity.this, "抱歉，解析失败,换个图片试试.", Toast.LENGTH_SHORT).show();
                    scanEnabled = true;
                    if (cameraManager != null) {
                        mCoreHandler.removeMessages(206);
                        mCoreHandler.sendEmptyMessageDelayed(206, 500);
                    }
                    break;
                case 208:
                    // msg.obj is an Integer tip code; codes without a case leave the tip text
                    // unchanged.
                    int tmp = ((Integer) msg.obj).intValue();
                    switch (tmp) {
                        case 1000:
                            tipsTv.setText("请将身份证置于此区域\r\n尝试对齐边缘");
                            break;
                        case 1001:
                            tipsTv.setText("距离稍近，请尝试远点");
                            break;
                        case 1002:
                            tipsTv.setText("距离稍远，请尝试靠近");
                            break;
                        case 1004:
                            tipsTv.setText("图像倾斜，请保持水平拍摄");
                            break;
                        case 1006:
                            tipsTv.setText("请将身份证正面至于此区域");
                            break;
                        case 1007:
                            tipsTv.setText("请将身份证反面至于此区域");
                    }
                    break;
                default:
                    // Any other code re-initialises the preview display, restarts the capture loop
                    // after 500 ms and shows the code in a toast.
                    cameraManager.initDisplay();
                    mCoreHandler.sendEmptyMessageDelayed(206, 500);
                    Toast.makeText(getBaseContext(), "<>" + msg.what, 0).show();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HW_PERMISSION_REQUEST_CODE:
                // Only result code 0 from the permission screen keeps this activity open; any
                // other code finishes it. onResume then runs again and rechecks the permissions.
                if (resultCode != 0) {
                    finish();
                }
                break;
            case REQUEST_CODE_GO_FOR_PICTURE:
                // A cancelled pick with no data resumes frame scanning without running
                // recognition.
                if (data == null) {
                    scanEnabled = true;
                    break;
                }
                try {
                    //获取的是图片路径
                    String inpath = ImageUtil.getImageAbsolutePath(IDCardCameraActivity.this, data.getData());
                    // Recognition runs on a worker thread; results reach the UI only through
                    // mCoreHandler messages.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OcrEngine engine = new OcrEngine();//准备识别
                                if (mIsIdCardFront) {
                                    String outpath = getCacheDir() + "/aidtest.jpg";//保存路径
                                    String headPath = getCacheDir() + "/aidheadtest.jpg";//保存照片路径
                                    IDCard idCard = engine.recognize(IDCardCameraActivity.this, inpath, outpath, headPath);
                                    int intRecognitionStatus = idCard.getRecogStatus();
                                    // Status 1 counts as recognized, but the result is accepted
                                    // only if the engine's type text is the front label, so a back
                                    // image picked in front mode ends in 210.
                                    if (intRecognitionStatus == 1) {
                                        if (idCard.getType().equals("正面")) {
                                            IDCardBean idCardBean = new IDCardBean(idCard.getName(), idCard.getCardNo(), idCard.getSex(), idCard.getEthnicity(), idCard.getBirth(),
                                                    idCard.getAddress(), idCard.getType(), idCard.getCover(), idCard.getAuthority(), idCard.getPeriod(), headPath, outpath);
                                            // The 209 message is posted with a one-second delay.
                                            mCoreHandler.sendMessageDelayed(mCoreHandler.obtainMessage(209, idCardBean), 1000);
                                        } else {
                                            mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                        }
                                    } else {
                                        mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                    }
                                } else {
                                    String outpath = getCacheDir() + "/aidtest.jpg";
                                    String headPath = getCacheDir() + "/aidheadtest.jpg";
                                    IDCard idCard = engine.recognize(IDCardCameraActivity.this, inpath, outpath, headPath);
                                    int intRecognitionStatus = idCard.getRecogStatus();
                                    if (intRecognitionStatus == 1) {
                                        // Back mode accepts only the back label; otherwise it
                                        // matches the front branch, including the cache paths.
                                        if (idCard.getType().equals("背面")) {
                                            IDCardBean idCardBean = new IDCardBean(idCard.getName(), idCard.getCardNo(), idCard.getSex(), idCard.getEthnicity(), idCard.getBirth(),
                                                    idCard.getAddress(), idCard.getType(), idCard.getCover(), idCard.getAuthority(), idCard.getPeriod(), headPath, outpath);
                                            mCoreHandler.sendMessageDelayed(mCoreHandler.obtainMessage(209, idCardBean), 1000);
                                        } else {
                                            mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                        }
                                    } else {
                                        mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from the engine or its result ends as 210.
                                mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    mCoreHandler.sendMessage(mCoreHandler.obtainMessage(210));
                }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Picking an image pauses frame recognition until the empty-pick path or message 209 or
        // 210 re-enables it.
        if (viewId == com.brinevik.mbank.psbc.enterprise.R.id.iv_photo) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GO_FOR_PICTURE);
            scanEnabled = false;

        } else if (viewId == com.brinevik.mbank.psbc.enterprise.R.id.iv_flash) {
            // The flag changes only when the camera manager reports success, so a failed toggle
            // leaves the state as it was.
            if (isFlashOn) {
                boolean isClose = cameraManager.closeFlashlight();
                if (isClose) {
                    isFlashOn = false;
                }
            } else {
                boolean isOpen = cameraManager.openFlashlight();
                if (isOpen) {
                    isFlashOn = true;
                }
            }
        } else if (viewId == com.brinevik.mbank.psbc.enterprise.R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the frame, capture and focus loops before the camera is closed, so none of them
        // runs against a closed camera.
        mCoreHandler.removeMessages(200);
        mCoreHandler.removeMessages(206);
        mCoreHandler.removeMessages(202);
        finishAll();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, including the return from the permission screen and from the
        // gallery; initCamera does nothing once cameraManager exists.
        if (!PermissionsActivity.PermissionUtils.hasAllPermissionsGranted(this, ARR_PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, HW_PERMISSION_REQUEST_CODE,
                    ARR_PERMISSIONS);
        } else {

         /*授权操作*/
            if (PermissionsActivity.PermissionUtils.checkValidation(this.getPackageName())) {
                /*初始化相机主要操作*/
                initCamera();

            } else {
                // Failed validation only shows a toast; the camera is not opened and the activity
                // stays open.
                Toast.makeText(this,
                        "当前程序不支持，请联系供应商！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sizes the preview view to the largest whole-percent scale of the camera preview size that
     * fits the window, which keeps the camera's aspect ratio. It then registers the surface
     * callback and initialises the viewfinder. A zero preview width or height shows a toast and
     * finishes.
     */
    private void setParameters() {
        // 初始化参数
        cameraManager.setCameraFlashModel(Camera.Parameters.FLASH_MODE_OFF);
        cameraManager.setPreviewSize();

        int cameraWidth = cameraManager.getPreviewWidth();
        int cameraHeight = cameraManager.getPreviewHeight();
        int finalWidth = 0;
        int finalHeight = 0;
        if (cameraWidth != 0 && cameraHeight != 0) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            @SuppressWarnings("deprecation")
            int windW = display.getWidth();
            @SuppressWarnings("deprecation")
            int windH = display.getHeight();
            // For one specific tablet model, the display height is replaced with 800 before
            // scaling.
            if ("Lenovo".equals(Build.MANUFACTURER)) {
                if ("IdeaTabS2110AH".equals(Build.MODEL)) {
                    windH = 800;
                }
            }
            new StringBuilder().append(windW).append("<--------W----WindowManager-----H------->").append(windH);

            // Shrink case, used when the camera size reaches the window in either dimension: the
            // scale drops 1% at a time until both sides fit. Example: with a 1920x1080 camera and
            // a 1080x1920 window, 57% gives a width of 1094, which is too wide, and 56% gives
            // 1075x604, which is used.
            if (windW <= cameraWidth || windH <= cameraHeight) {
                float f;
                finalHeight = cameraHeight;
                finalWidth = cameraWidth;
                for (f = 100.0F; (finalWidth > windW) || (finalHeight > windH); ) {
                    f -= 1.0F;
                    new StringBuilder("---xx----->").append(f / 100.0D);
                    finalWidth = (int) (cameraWidth * f / 100.0D);
                    finalHeight = (int) (cameraHeight * f / 100.0D);
                }

            } else {
                // Grow case, used when the window is larger in both dimensions: the scale rises 1%
                // at a time and keeps the last size strictly smaller than the window. Example:
                // with a 640x480 camera and a 1080x1920 window, 168% gives 1075x806 and 169% gives
                // a width of 1081, so 1075x806 is kept.
                int tmpW = cameraWidth;
                int tmpH = cameraHeight;

                float f = 100.0F;
                finalWidth = tmpW;
                finalHeight = tmpH;
                while ((windW > tmpW) && (windH > tmpH)) {
                    f += 1.0F;
                    new StringBuilder("---xx----->").append(f / 100.0D);
                    tmpW = (int) (cameraWidth * f / 100.0D);
                    tmpH = (int) (cameraHeight * f / 100.0D);
                    if ((windW > tmpW) && (windH > tmpH)) {
                        finalWidth = tmpW;
                        finalHeight = tmpH;
                    }
                }

            }

            new StringBuilder().append(finalWidth).append("<--------W----setParameters-----H------->")
                    .append(finalHeight);
            ViewGroup.LayoutParams para = this.sv_preview.getLayoutParams();
            para.width = finalWidth;
            para.height = finalHeight;

            // Fixes the surface buffer to the computed size so it matches the view's layout size.
            this.sv_preview.getHolder().setFixedSize(finalWidth, finalHeight);
            this.sv_preview.setLayoutParams(para);
            this.surfaceHolder = this.sv_preview.getHolder();
            // Once registered, surfaceCreated and surfaceChanged follow for the resized surface,
            // and those callbacks start the preview and the capture loop.
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(3);
            // The returned array places the tips image, with index 0 used as Y and index 1 as X.
            float[] cardTips = finderView.initFinder(finalWidth, finalHeight, mCoreHandler, mIsIdCardFront ? 1 : 2);
            imgTips.setY(cardTips[0]);
            imgTips.setX(cardTips[1]);

            return;
        }
        Toast.makeText(this.getBaseContext(), "照相机未启动！！", Toast.LENGTH_SHORT).show();
        finish();

        return;
    }

    /**
     * 根据取景框调整按钮位置和大小
     */
    public void refreshView() {
        // flashWH holds a left margin, a vertical margin and a square side length. The flash
        // button applies them from the top, while the back and photo buttons use the same values
        // from the bottom.
        float[] flashWH = finderView.getFlashPoint();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) btnFlash.getLayoutParams();
        param.leftMargin = (int) flashWH[0];
        param.topMargin = (int) flashWH[1];
        param.width = (int) flashWH[2];
        param.height = (int) flashWH[2];
        btnFlash.setLayoutParams(param);


        RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
        backParam.leftMargin = (int) flashWH[0];
        backParam.bottomMargin = (int) flashWH[1];
        backParam.width = (int) flashWH[2];
        backParam.height = (int) flashWH[2];
        btnBack.setLayoutParams(backParam);

        RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) btnPhoto.getLayoutParams();
        photoParam.leftMargin = (int) flashWH[0];
        photoParam.bottomMargin = (int) flashWH[1];
        photoParam.width = (int) flashWH[2];
        photoParam.height = (int) flashWH[2];
        btnPhoto.setLayoutParams(photoParam);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (null != holder.getSurface()) {
            this.surfaceHolder = holder;
            // Every surface change re-binds the preview, re-initialises the display and restarts
            // the capture loop after 500 ms.
            cameraManager.setPreviewDisplay(surfaceHolder);
            cameraManager.initDisplay();
            mCoreHandler.sendEmptyMessageDelayed(206, 500);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reopens the camera when the surface is recreated after surfaceDestroyed closed it, and
        // runs setParameters again.
        if (!cameraManager.cameraOpened()) {
            cameraManager.openCamera();
            setParameters();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the periodic focus and resets autoFocus so the next 206 restarts the focus
        // sequence; the camera is closed along with the surface.
        mCoreHandler.removeMessages(202);
        autoFocus = true;
        cameraManager.closeCamera();
        surfaceHolder = null;
    }
}
