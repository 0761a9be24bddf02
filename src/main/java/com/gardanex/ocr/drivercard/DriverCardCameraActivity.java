/*
 * Captures a driver card with the camera for OCR, and also accepts a picture chosen from the
 * gallery. onCreate binds the views. onResume checks permissions and validation, then initCamera
 * opens the camera, sizes the preview to the window and places the finder and buttons. Once the
 * surface exists, mHandler runs a loop: one initial autofocus, then repeated focus-and-capture
 * requests whose frame bytes arrive as message 200 for recognition; when message 201 arrives, the
 * result is read. Both the live and gallery paths decode a GBK JSON result into a DriverCardBean,
 * return it under DRIVER_CARD_INFO with RESULT_CODE_SUCCESS and finish, while mOcrHandler reports
 * gallery failures.
 */
package com.gardanex.ocr.drivercard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.gardanex.ocr.idcard.PermissionsActivity;
import com.dordatro.cc.vehicle.controler.CameraManager;
import com.dordatro.cc.vehicle.controler.OcrManager;
import com.dordatro.cc.vehicle.vo.VehicleInfo;
import com.dordatro.vehicle.ocr.OcrEngine;
import com.dordatro.vehicle.vo.VehicleInfo2;
import com.brinevik.mbank.psbc.creditcard.R;

import java.io.UnsupportedEncodingException;

public class DriverCardCameraActivity extends Activity implements
		SurfaceHolder.Callback,View.OnClickListener{
	public static final int HW_PERMISSION_REQUEST_CODE = 0x101;
	public static final int REQUEST_CODE_GO_FOR_PICTURE = 0x102;
	public static final int RESULT_CODE_SUCCESS = 200;
	public static final int RESULT_CODE_FAILURE = 401;
	public static final int RESULT_RECOG_FAILED = 104;
	public static final String DRIVER_CARD_INFO = "vehicleInfo";
	public static final String IS_ID_CARD_FRONT = "is_id_card_front";
	/**
	 * Read from the IS_ID_CARD_FRONT extra, defaulting to true; it selects finder type 1 when true
	 * and 2 when false.
	 */
	private boolean mIsIdCardFront;
	private final String  TAG			="cc_smart";
	private SurfaceHolder surfaceHolder;
	private CameraManager cameraManager;
	private DriverViewfinderView finderView;
    boolean flag1 = true;
	private Rect rect;
	/**
	 * Starts true so the first 206 message runs one plain autofocus and starts the repeating 202
	 * focus; after that, every 206 requests a focused preview frame instead.
	 */
	private boolean autoFoucs = true;
	private boolean autoFocus = true;
	/** 照相机打开失败标志*/
	private boolean cameraError = false;

	private OcrManager ocrManager;
	private SurfaceView sv_preview;
	private TextView tipsTv;
	RelativeLayout root;
	/**
	 * Runs once: initCamera starts it and joins it, then drops the reference, so a failure to open
	 * only shows up through cameraError.
	 */
	private Thread mCameraOpenThread = new Thread(new Runnable() {

		@Override
		public void run() {
			// 开启摄像头
			try {
				cameraManager.openCamera();
			} catch (Exception e1) {
				e1.printStackTrace();
				cameraError = true;
			}
		}
	});

	ImageView btnFlash,btnPhoto,btnBack;
	private boolean isFlashOn = false;
	private static final String[]  ARR_PERMISSIONS					= new String[] {
			Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Only closes the camera; onDestroy calls it after removing pending handler messages.
	 */
	private void finishAll() {
		if (cameraManager != null)
			cameraManager.closeCamera();
	}

	/**
	 * The null check means only the first onResume with permissions does any work, and later
	 * resumes reuse the manager. join blocks the UI thread until the open attempt ends, so the
	 * cameraError check sees the outcome, and a failure shows a toast and finishes before any
	 * sizing.
	 */
	private void initCamera() {
		if(cameraManager == null){
			cameraManager = new CameraManager(getBaseContext(), mHandler);
			// 在子线程中开启摄像头
			mCameraOpenThread.start();
			try {
				mCameraOpenThread.join();
				mCameraOpenThread = null;
			} catch (Exception e) {
				e.printStackTrace();
				cameraError = true;
			}

			if (cameraError) {
				Toast.makeText(getBaseContext(), "照相机未启动！", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
			// Sizing comes before refreshView because the finder's flash point read there is set
			// by initFinder inside setParameters.
			setParameters();
			refreshView();
		}
	}

	private void initView() {
		sv_preview = (SurfaceView) findViewById(R.id.camera_sv);
		finderView = (DriverViewfinderView) findViewById(R.id.camera_finderView);
		tipsTv = (TextView) findViewById(R.id.tips);
		root = (RelativeLayout) findViewById(R.id.root);
		btnFlash = (ImageView) findViewById(R.id.iv_flash);
		btnPhoto = (ImageView) findViewById(R.id.iv_photo);
		btnBack = (ImageView) findViewById(R.id.iv_back);

		btnFlash.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Scales the camera preview size in whole-percent steps, so the SurfaceView keeps the
	 * preview's aspect ratio while fitting the window. It then registers the surface callback and
	 * sizes the finder to match. A zero preview dimension means no usable preview, so the activity
	 * finishes.
	 */
	@SuppressWarnings("deprecation")
	private void setParameters() {
		// 初始化为无闪光灯模式
		cameraManager.setCameraFlashModel(Camera.Parameters.FLASH_MODE_OFF);
		cameraManager.setPreviewSize();
		int pWidth = cameraManager.getPreviewWidth();
		int pHeight = cameraManager.getPreviewHeight();
		if(pWidth != 0 && pHeight != 0){
			WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();

			int wWidth = display.getWidth();
			int wHeight = display.getHeight();

			// lenovo tab s2110a 特殊处理
			if(Build.MANUFACTURER.equals("Lenovo") && Build.MODEL.equals("IdeaTabS2110AH")){
				wHeight = 800;
			}
			Log.d(TAG, wWidth+"<--------W----WindowManager-----H------->"+wHeight);

			int pWidthCopy=pWidth;
			int pHeigthCopy=pHeight;

			//窗口比预览尺寸大
			if(wWidth > pWidthCopy && wHeight > pHeigthCopy){
				float tempMax = 100;
				//找拉伸的尺寸
				int tempWidth = pWidthCopy;
				int tempHeidht = pHeigthCopy;
				do{
					tempMax++;
					Log.d(TAG, "---xx----->"+tempMax/100.0);
					tempWidth = (int) (pWidthCopy * tempMax/100.0);
					tempHeidht = (int) (pHeigthCopy * tempMax/100.0);
					if(wWidth > tempWidth && wHeight > tempHeidht){
						pWidth = tempWidth;
						pHeight = tempHeidht;
					}
				}while (wWidth > tempWidth && wHeight > tempHeidht);
				Log.d(TAG, "<------11--wWidth > pWidth && wHeight > pHeight------>");
			}else {
				float tempMax = 100;

				// 缩小到窗口能容纳的尺寸
				while (wWidth < pWidth || wHeight < pHeight){
					tempMax--;
					Log.d(TAG, "---xx----->"+tempMax/100.0);
					pWidth = (int) (pWidthCopy * tempMax/100.0);
					pHeight = (int) (pHeigthCopy * tempMax/100.0);
				}


				Log.d(TAG, "<-----22---tempWidth > wWidth || tempHeidht > wHeight------>");
			}
			
			Log.d(TAG, pWidth+"<--------W----setParameters-----H------->"+pHeight);
			
			ViewGroup.LayoutParams params = sv_preview.getLayoutParams();
			params.width = pWidth;
			params.height = pHeight;
			
			// 摄像头预览
			sv_preview.getHolder().setFixedSize(pWidth, pHeight);
			sv_preview.setLayoutParams(params);
			surfaceHolder = sv_preview.getHolder();

			// The callback is registered only here, so surfaceChanged, which starts the preview
			// and the focus loop, runs only after sizing.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			// 取景框大小及位置
			finderView.initFinder(pWidth, pHeight, mHandler,mIsIdCardFront?1:2);
		}else{
			Toast.makeText(getBaseContext(), "照相机未启动！！", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode){
			case HW_PERMISSION_REQUEST_CODE:
				// Any nonzero result from the permission screen finishes; zero lets the next
				// onResume check permissions again.
				if (resultCode != 0) {
					finish();
				}
				break;
			case REQUEST_CODE_GO_FOR_PICTURE:
				// Resolves the picked URI to a file path, then recognizes on a background thread
				// so the engine call does not block the UI; failures are sent to mOcrHandler as
				// codes.
				if (intent != null) {
					try {
						final String inpath = ImageUtil.getImageAbsolutePath(DriverCardCameraActivity.this, intent.getData());
						new Thread(new Runnable() {
							public void run() {
								OcrEngine ocrEngine = new OcrEngine();
								try {
									String dirPicture = Environment.getExternalStorageDirectory() + "/avehicletest.jpg";
									ExifInterface exif = new ExifInterface(inpath);
									int h = Integer
											.parseInt(exif
													.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
									int w = Integer
											.parseInt(exif
													.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
									Log.i("hello123","h*w="+h+"*"+w);
									// Pictures of 3,000,000 pixels or fewer skip the engine and
									// only produce the 212 notice. For example, 1600x1200
									// (1,920,000) is rejected and 2000x1600 (3,200,000) is
									// recognized.
									if(w*h<=3000000){
										mOcrHandler.sendMessage(mHandler.obtainMessage(212));
									}else{
										VehicleInfo2 vehicleInfo2 = ocrEngine.getVehicleInfo(DriverCardCameraActivity.this, ImageUtil.readStream(inpath), dirPicture);
										// A state of 1 means success; any other state is passed on
										// unchanged as the message code, so mOcrHandler's cases 3,
										// 8 and 11 come from here.
										if (vehicleInfo2.getYMRecognState() == 1) {
											String charinfo=null;
											try {
												// The engine's character info is GBK-encoded JSON;
												// trim removes surrounding padding before Gson maps
												// it to DriverCardBean.
												charinfo = new String(vehicleInfo2.getCharInfo(),"gbk");
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											charinfo = charinfo.trim();
											DriverCardBean driverCardBean = new Gson().fromJson(charinfo,DriverCardBean.class);
											driverCardBean.setImgPath(dirPicture);
											Log.i("hello",""+charinfo);
											Intent intent = new Intent();
											intent.putExtra(DRIVER_CARD_INFO, driverCardBean);
											setResult(RESULT_CODE_SUCCESS, intent);
											finish();//结束当前activity
										} else {
											mOcrHandler.sendEmptyMessage(vehicleInfo2.getYMRecognState());
										}
									}
								} catch (Exception e) {
									// An exception while reading the EXIF sizes, the file or the
									// engine becomes -2, which finishes with RESULT_RECOG_FAILED.
									mOcrHandler.sendEmptyMessage(-2);
								}
							}
						}).start();
					}catch (Exception e){
						// A failure while resolving the picked path becomes 210, which falls
						// through to mOcrHandler's default toast.
						mOcrHandler.sendMessage(mHandler.obtainMessage(210));
					}
				}
				break;
		}
	}
    @Override
    public void onClick(View v) {
        // The photo button opens the image picker, whose result returns to onActivityResult. The
        // flash button flips isFlashOn only when the manager reports success, which keeps the flag
        // in step with the lamp.
        switch (v.getId()) {
            case R.id.iv_photo:
                Intent intent = new Intent();
                // 从相册选取图片
                intent.setAction(Intent.ACTION_PICK);

                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GO_FOR_PICTURE);
                flag1 = false;
                break;
            case R.id.iv_flash:
                if (isFlashOn){
                    boolean result = cameraManager.closeFlashlight();
                    if (result) {
                        isFlashOn = false;
                    }
                }else{
                    boolean result = cameraManager.openFlashlight();
                    if (result) {
                        isFlashOn = true;
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only reads the intent and binds views; the camera opens later in onResume, after the
		// permission check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_driver_card_camera);
        Intent intent = getIntent();
        if (intent != null){
            mIsIdCardFront = intent.getBooleanExtra(IS_ID_CARD_FRONT,true);
        }
		initView();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending frame (200), focus (206), repeating focus (202) and finder animation (100)
		// messages are dropped before the camera is closed.
		mHandler.removeMessages(100);
		mHandler.removeMessages(200);
		mHandler.removeMessages(206);
		mHandler.removeMessages(202);
		finishAll();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Until every permission in ARR_PERMISSIONS is granted, this launches the permission
		// screen instead of opening the camera. With permissions, the camera starts only if
		// checkValidation accepts the package name; otherwise only a toast shows.
		if(!PermissionsActivity.PermissionUtils.hasAllPermissionsGranted(this,ARR_PERMISSIONS))
		{
			PermissionsActivity.startActivityForResult(this, HW_PERMISSION_REQUEST_CODE, ARR_PERMISSIONS);
		}else{
			if(PermissionsActivity.PermissionUtils.checkValidation(getPackageName()))
			{
				initCamera();
			}else{
				Toast.makeText(this,"当前程序不支持，请联系供应商！",Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 根据屏幕设置 定位按钮位置
	 */
	public void refreshView() {
		// The finder's flash point array holds index 0 as the left margin, 1 as the top or bottom
		// margin and 2 as the square side used for all three buttons.
		float[] f = finderView.getFlashPoint();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnFlash.getLayoutParams();
		layoutParams.leftMargin = (int) f[0];
		layoutParams.topMargin = (int) f[1];
		layoutParams.width = (int) f[2];
		layoutParams.height = (int) f[2];
		btnFlash.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
        layoutParams2.leftMargin = (int)f[0];
        layoutParams2.bottomMargin = (int)f[1];
        layoutParams2.width = (int)f[2];
        layoutParams2.height = (int)f[2];
        btnBack.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) btnPhoto.getLayoutParams();
        layoutParams3.leftMargin = (int)f[0];
        layoutParams3.bottomMargin = (int)f[1];
        layoutParams3.width = (int)f[2];
        layoutParams3.height = (int)f[2];
        btnPhoto.setLayoutParams(layoutParams3);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Each change reattaches the preview and restarts focusing with a 206 after 500 ms. Any
		// old 202 is removed first, and it is restarted here only after the initial autofocus has
		// run, so two repeating loops never overlap.
		if (holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		surfaceHolder = holder;
		// start preview with new settings
		cameraManager.setPreviewDisplay(surfaceHolder);
		cameraManager.initDisplay();
		mHandler.sendEmptyMessageDelayed(206, 500);
		mHandler.removeMessages(202);
		if (!autoFoucs) {
			mHandler.sendEmptyMessageDelayed(202, 1800);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Reopens the camera and reapplies sizing when an earlier surfaceDestroyed has closed it.
		if (!cameraManager.cameraOpened()) {
			cameraManager.openCamera();
			setParameters();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
		// Removes the repeating focus before closing the camera so no queued 202 reaches a closed
		// camera.
		mHandler.removeMessages(202);
		cameraManager.closeCamera();
		surfaceHolder = null;
	}
	/**
	 * Turns gallery-recognition codes into feedback on the main thread. Codes 3, -2, 8 and 11 end
	 * the activity with RESULT_RECOG_FAILED, 1 is ignored, and 212 or any other code only shows a
	 * toast and leaves the camera running.
	 */
	private Handler mOcrHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					break;
				case 3:// 图像模糊，请重新拍照！
					Toast.makeText(DriverCardCameraActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
					setResult(RESULT_RECOG_FAILED);
					finish();
					break;
				case 212:
					Toast.makeText(DriverCardCameraActivity.this, R.string.pixelslow, Toast.LENGTH_SHORT).show();
					break;
				case -2:// 识别失败
					Toast.makeText(DriverCardCameraActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
					setResult(RESULT_RECOG_FAILED);
					finish();
					break;
				case 8:
					Toast.makeText(DriverCardCameraActivity.this,
							"授权错误！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_RECOG_FAILED);
					finish();
					break;
				case 11:// 引擎过期
					Toast.makeText(DriverCardCameraActivity.this,
							"引擎过期！", Toast.LENGTH_SHORT).show();
					setResult(RESULT_RECOG_FAILED);
					finish();
					break;
				default:
					Toast.makeText(DriverCardCameraActivity.this, "信息提取失败，暂不支持图像存储在外置存储卡", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * The main-thread driver for the capture loop; it is passed to CameraManager, OcrManager and
	 * the finder view.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					// Advances the finder scan animation and reposts itself every 8 ms until
					// onDestroy removes it.
					finderView.scan();
					mHandler.sendEmptyMessageDelayed(100, 8);
					break;

				case 200:
					// The OcrManager and the finder rectangle in preview coordinates are created
					// on the first frame, once the finder has its size.
					if (ocrManager == null) {
						ocrManager = new OcrManager(mHandler,
								DriverCardCameraActivity.this);
						// 取景框的坐标位置
						rect = cameraManager.getViewfinder(finderView
								.getFinder());
					}
					byte[] b = (byte[]) msg.obj;
					// A non-empty frame is recognized and the next focus-and-capture is requested
					// 100 ms later; an empty frame resets the finder lines and retries after 500
					// ms.
					if (b != null && b.length > 0){
						ocrManager.recognBC(b,
								cameraManager.getPreviewWidth(),
								cameraManager.getPreviewHeight(), rect);
						mHandler.sendEmptyMessageDelayed(206, 100);
					}else{
						finderView.setLineRect(0);
						Toast.makeText(getBaseContext(),"相机出现问题，请重启手机！",Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessageDelayed(206, 500);
					}
					break;
				case 201:
					// Cancels pending frames and focus requests first so no more recognition runs.
					// It then asks OcrManager for the result with the external-storage picture
					// path, which is also stored on the bean.
					mHandler.removeMessages(200);
					mHandler.removeMessages(206);
					String dirPicture = Environment.getExternalStorageDirectory() + "/avehicletest.jpg";
					VehicleInfo vehicleInfo = ocrManager.getResult(dirPicture);
					String charinfo = null;
					try {
						charinfo = new String(vehicleInfo.getCharInfo(),"gbk");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					charinfo = charinfo.trim();
					DriverCardBean driverCardBean = new Gson().fromJson(charinfo,DriverCardBean.class);
					driverCardBean.setImgPath(dirPicture);
					Log.i("hello",""+charinfo);
					Intent intent = new Intent();
					intent.putExtra(DRIVER_CARD_INFO, driverCardBean);
					setResult(RESULT_CODE_SUCCESS, intent);
					finish();
					break;
				case 206:
					if(autoFoucs){
						cameraManager.autoFoucs();
						autoFoucs = false;
						mHandler.sendEmptyMessageDelayed(206, 500);
						mHandler.sendEmptyMessageDelayed(202, 1800);
					}else{
						cameraManager.autoFocusAndPreviewCallback();
					}
				    break;
				case 207:
					// obj must be a boxed Integer; it is unboxed into the finder's line state.
					int rectType = (int) msg.obj;
					finderView.setLineRect(rectType);
					break;
				case 203:
					Toast.makeText(getBaseContext(),"引擎过期，请尽快更新！",Toast.LENGTH_LONG).show();
					finish();
					break;
				case 204:
					// The error code is optional; without obj the toast shows 0.
					int errorCode = 0;
					if (msg.obj != null){
						errorCode = (int) msg.obj;
					}
					Toast.makeText(getBaseContext(),"授权失败！"+errorCode,Toast.LENGTH_LONG).show();
					finish();
					break;
				case 205:
					Toast.makeText(getBaseContext(),"引擎初始化失败！",Toast.LENGTH_LONG).show();
					finish();
					break;
				case 202:
					// Repeats plain autofocus every 2000 ms until surfaceDestroyed, surfaceChanged
					// or onDestroy removes it.
					cameraManager.autoFoucs();
					mHandler.sendEmptyMessageDelayed(202, 2000);
					break;
				default:
					// Any other code re-initializes the display and restarts the 500 ms focus
					// cycle.
					cameraManager.initDisplay();
					mHandler.sendEmptyMessageDelayed(206, 500);
					break;
			}
		};
	};




}
