/*
 * Runs a barcode scanner screen: live camera frames and gallery images are decoded, and the
 * decoded text is either handed back through EventBus or checked with the server before the screen
 * closes. onResume builds a fresh CameraManager and opens the camera once the preview surface
 * exists, either directly or from surfaceCreated, and then creates a CaptureActivityHandler. A
 * live hit arrives in handleDecode, and a gallery hit arrives through decodeImage; both end in
 * handleScanResult. onPause releases the handler, the camera and the home receiver in that order,
 * so each resume starts from a clean state.
 */
package com.brinevik.common.zxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.brinevik.common.zxing.camera.CameraManager;
import com.brinevik.common.zxing.decode.BitmapDecoder;
import com.brinevik.common.zxing.event.CreateBarcodeEvent;
import com.brinevik.common.zxing.receiver.HomeWatcherReceiver;
import com.brinevik.common.zxing.utils.AmbientLightManager;
import com.brinevik.common.zxing.utils.BeepManager;
import com.brinevik.common.zxing.utils.BitmapCompressor;
import com.brinevik.common.zxing.utils.QrCodeCheckVo;
import com.brinevik.common.zxing.utils.TitleBarHelper;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.StringUtils2;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * 摄像头扫描
 *
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * The static receiver, context and handler are shared by every instance, so activityContext
	 * always points at the most recently initialised CaptureActivity.
	 */
	private static final String TAG = CaptureActivity.class.getSimpleName();
	private static HomeWatcherReceiver homeWatcherReceiver = null;
	private static Context activityContext;
	/**
	 * A message with what == 0 finishes the activity held in activityContext; this handler is the
	 * one passed to HomeWatcherReceiver when it is registered.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				((CaptureActivity) activityContext).finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * True only between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether
	 * the camera can be opened at once.
	 */
	private boolean hasSurface;
	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private AmbientLightManager ambientLightManager;

	private RelativeLayout navigationBar;
	private LinearLayout navigBar;
	private TextView flashLampText;
	private RelativeLayout topBar;
	private View viewHeight;
	/**
	 * Set from the launching intent; together with appType it chooses between the two bottom bars
	 * and the transparent title layout.
	 */
	private Boolean thirdType = false;
	private String appType;
	private boolean flashLampOn = false;

	private CameraManager cameraManager;
	/**
	 * Non-null only while a decode session is active; it is nulled on pause and before every
	 * restart so that initCamera or reinitCamera builds a new one.
	 */
	private CaptureActivityHandler captureHandler;
	/**
	 * Holds a result that arrived while no capture handler existed, so it can be forwarded once
	 * one is created.
	 */
	private Result lastResult;

	private ViewfinderView viewfinderView;

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; it is registered on every resume and unregistered
	 * on every pause so that registrations stay paired.
	 */
	private static void registerHomeReceiver(Context context) {
		homeWatcherReceiver = new HomeWatcherReceiver(context, handler);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeWatcherReceiver, filter);
	}

	/**
	 * OnCreate中初始化一些辅助类，如InactivityTimer（不活动监控器）等
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The window feature must be requested before setContentView, which initView calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
	}

	private TitleBarHelper titleBar;
	private int callbackHashCode;

	private void initView() {
		setContentView(R.layout.capture);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("callback") != null) {
			// The hashcode and callback name are later packed into the ScanResultEvent, so the
			// listener can tell which caller the result is meant for.
			this.callbackHashCode = getIntent().getExtras().getInt("hashcode");
			this.callbackName = getIntent().getExtras().getString("callback");
			this.fromCallback = true;
		}
		
			if(getIntent().getExtras()!=null){
				if (getIntent().getExtras().getString("callback") != null) {
					this.callbackHashCode = getIntent().getExtras().getInt("hashcode");
					this.callbackName = getIntent().getExtras().getString("callback");
					this.fromCallback = true;
				}
				if(getIntent().getExtras().getString("appType")!=null){
					this.appType = getIntent().getExtras().getString("appType");
				}
				if(getIntent().getExtras().getBoolean("thirdType")){
					this.thirdType = getIntent().getExtras().getBoolean("thirdType");
				}
			}
			
		
		activityContext = this;
		
		flashLampText = (TextView) findViewById(R.id.camera_flash_lamp);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		ambientLightManager = new AmbientLightManager(this);
		navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
		navigBar = (LinearLayout)findViewById(R.id.navig_bar);
		topBar=(RelativeLayout)findViewById(R.id.topBar);
		viewHeight=findViewById(R.id.viewHeight);

		// The final false argument leaves existing stored values untouched and only fills in
		// missing defaults, such as the settings BeepManager reads.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		View titleBarView = findViewById(R.id.topBar);
		if (titleBarView != null) {
			titleBar = new TitleBarHelper(this, titleBarView);
			titleBar.setTitle("扫一扫");
			titleBar.setLeftButton("", true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The appType "003" or a true thirdType shows the alternate bar; every other case gets
			// the transparent title and a spacer sized to the viewfinder.
			if(!StringUtils2.isEmpty(appType) && appType.equals("003")){
				navigationBar.setVisibility(View.GONE);
				navigBar.setVisibility(View.VISIBLE);
			}else if(thirdType){
				navigationBar.setVisibility(View.GONE);
				navigBar.setVisibility(View.VISIBLE);
			}else{
				topBar.setBackgroundColor(this.getResources().getColor(R.color.capture_title_transpt));
				DisplayMetrics  dm =new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The viewfinder side is three quarters of the shorter screen edge, and its top
				// offset is a third of the leftover height. On a 1080x1920 screen, minLength is
				// 810 and the offset is (1920 - 810) / 3 = 370, so the spacer becomes 370 + 810 +
				// 70dp tall.
				int minLength = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
				
				int topToViewFinderViewheight = (dm.heightPixels - minLength)   / 3 ;
				
				android.view.ViewGroup.LayoutParams params = viewHeight.getLayoutParams();
				params.height = topToViewFinderViewheight + minLength + DeviceInfo.dp2px(this,70.0F);
				
				viewHeight.setLayoutParams(params);
				navigationBar.setVisibility(View.VISIBLE);
				navigBar.setVisibility(View.GONE);
				// Both branches add the same gallery button; they differ only in the boolean
				// passed to setRightTextButton.
				if (fromCallback) {
					titleBar.setRightTextButton("相册", false, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intentFromGallery = new Intent(
									Intent.ACTION_GET_CONTENT);
							intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
							intentFromGallery.setType("image/*"); // 选择图片
							startActivityForResult(
									Intent.createChooser(
											intentFromGallery, "选择图片"), 2);
						}
					}, 15.0F);
				} else {
					titleBar.setRightTextButton("相册", true, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intentFromGallery = new Intent(
									Intent.ACTION_GET_CONTENT);
							intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
							intentFromGallery.setType("image/*"); // 选择图片
							startActivityForResult(
									Intent.createChooser(
											intentFromGallery, "选择图片"), 2);
						}
					}, 15.0F);
				}
			}
		}
	}

	/**
	 * 启动相机
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// A new CameraManager is built on each resume because onPause closes the driver of the
		// previous one.
		cameraManager = new CameraManager(getApplication());
		flashLampOn = false;
		// Torch state is reset along with the new camera, so the label starts at "open" again.
		flashLampText.setText(R.string.flash_lamp_open);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		captureHandler = null;

		showViewfinder();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		// When the surface already exists, surfaceCreated will not fire again, so the camera is
		// opened here; otherwise surfaceCreated does it.
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		beepManager.updatePrefs();
		ambientLightManager.start(cameraManager);
		inactivityTimer.onResume();

		decodeFormats = null;
		characterSet = null;

		// The matching unregisterHomeReceiver call is in onPause.
		registerHomeReceiver(this);
	}

	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	/**
	 * 退出相机
	 */
	@Override
	protected void onPause() {

		// Quitting the handler before closeDriver stops decode work before the camera goes away.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		ambientLightManager.stop();
		beepManager.close();
		cameraManager.closeDriver();
		// The callback is removed only when no surface exists; if one does, it stays attached, and
		// a later resume opens the camera directly.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

		unregisterHomeReceiver(this);
		super.onPause();
	}

	private static void unregisterHomeReceiver(Context context) {
		if (homeWatcherReceiver != null)
			context.unregisterReceiver(homeWatcherReceiver);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and then falls through to return true, so back, focus and
		// camera keys are all consumed.
		case KeyEvent.KEYCODE_BACK:
			finish();
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:
			// Handle these events so they don't launch the Camera app
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Decodes a gallery image in attempts numbered from 1 to maxAttempts, and each retry shrinks
	 * the image further. The bitmap is first loaded through BitmapCompressor with 300 as the size
	 * argument.
	 */
	private void decodeImage(final Uri uri, final int maxAttempts,
			final int attempt) {

		Bitmap bitmap = BitmapCompressor.getCompressedBitmap(this, uri, 300);

		if (attempt > 1) {// 完成一巡，启用第二巡(因为放大或缩小后，结果是不一样的)
			// From the second attempt on, the scale is 0.6^(attempt-1): attempt 2 uses 0.6,
			// attempt 3 uses 0.36, and attempt 5 uses about 0.13.
			Matrix matrix = new Matrix();
			matrix.postScale((float) Math.pow(0.6f, attempt - 1),
					(float) Math.pow(0.6f, attempt - 1));
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		if (bitmap != null) {

			BitmapDecoder bitmapDecoder = new BitmapDecoder(this);

			bitmapDecoder.decode(bitmap, new BitmapDecoder.DecodeCallback() {

				@Override
				public void onDecoded(Bitmap bitmap, Result result) {
					// The bitmap is recycled as soon as the decoder reports back, whether or not a
					// code was found.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if (result != null) {
						handleScanResult(result);
					} else {
						// On a miss, decoding is retried recursively with the next attempt number,
						// and the alert appears only after the last attempt fails.
						if (attempt < maxAttempts) {
							decodeImage(uri, maxAttempts, attempt + 1);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CaptureActivity.this);
							builder.setTitle("温馨提示");
							builder.setMessage("不支持此类型二维码图片扫描");
							builder.setPositiveButton(R.string.button_ok, null);
							builder.setOnCancelListener(null);
							builder.show();
						}
					}

				}
			});
		}
	}

	public void openAlbum(View view) {
		Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		intentFromGallery.setType("image/*"); // 选择图片
		startActivityForResult(Intent.createChooser(intentFromGallery, "选择图片"),
				2);
	}

	public void openFlashLamp(View view) {
		// Toggles the torch and keeps the label in step with flashLampOn.
		if(!flashLampOn){
			flashLampOn = true;
			flashLampText.setText(R.string.flash_lamp_close);
			cameraManager.setTorch(true);
		}else{
			flashLampOn = false;
			flashLampText.setText(R.string.flash_lamp_open);
			cameraManager.setTorch(false);
		}
	}

	/********************************** SurfaceHolder.Callback ************************************/

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/********************************** CaptureHandler ************************************/

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param scaleFactor
	 *            amount by which thumbnail was scaled
	 * @param barcode
	 *            A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();

		// Only live scans pass a non-null bitmap, so only they beep and get result points drawn.
		final boolean fromLiveScan = (barcode != null);
		if (fromLiveScan) {
			beepManager.playBeepSoundAndVibrate();
			// Then not from history, so beep/vibrate and we have an image to
			// draw on
			drawResultPoints(barcode, scaleFactor, rawResult);
		}

		processResult(rawResult, barcode);
	}

	/**
	 * Superimpose a line for 1D or dots for 2D to highlight the key features of
	 * the barcode.
	 * 
	 * @param barcode
	 *            A bitmap of the captured image.
	 * @param scaleFactor
	 *            amount by which thumbnail was scaled
	 * @param rawResult
	 *            The decoded results which contains the points to draw.
	 */
	private void drawResultPoints(Bitmap barcode, float scaleFactor,
			Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		// Two points are joined by a 4px line. Four points from UPC_A or EAN_13 become two lines
		// drawn at the paint's default stroke width. Any other count is drawn as 10px dots.
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_points));
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
			} else if (points.length == 4
					&& (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
							.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				// Hacky special case -- draw two lines, for the barcode and
				// metadata
				drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
				drawResultLine(canvas, paint, points[2], points[3], scaleFactor);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					if (point != null) {
						// Points are given in full-frame coordinates, so they are multiplied by
						// scaleFactor: with a factor of 0.5, the point (200, 100) is drawn at
						// (100, 50).
						canvas.drawPoint(scaleFactor * point.getX(),
								scaleFactor * point.getY(), paint);
					}
				}
			}
		}
	}

	private static void drawResultLine(Canvas canvas, Paint paint,
			ResultPoint a, ResultPoint b, float scaleFactor) {
		if (a != null && b != null) {
			canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
					scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
		}
	}

	// Put up our own UI for how to handle the decoded contents.
	private void processResult(Result rawResult, Bitmap barcode) {
		handleScanResult(rawResult);
	}

	private boolean fromCallback = false;
	private String callbackName;

	private void handleScanResult(final Result result) {
		final Intent intent = getIntent();
		if (result != null) {
			// The decoded text is stored on the launching intent itself, so the same intent later
			// carries the server fields back through setResult.
			intent.putExtra("scan_result", result.getText());
			String scan_Html_url = intent.getStringExtra("scan_result");// 二维码扫描　地址
	
			if (fromCallback) {
				// In callback mode the result goes out over EventBus, and the activity neither
				// calls the server nor finishes here.
				EventBus.getDefault().post(
						new ScanResultEvent(this.callbackHashCode, this,
								scan_Html_url, this.callbackName));
			} else {
	
				ServiceRequest request = new ServiceRequest("systemService/getQcCode4Client");
				request.put("clientType", "AD");
				request.put("qcCodeTxt", scan_Html_url);
				if(appType!=null){
				request.put("APP_TYPE", appType);
				}
				// The same generated key is given to both the JSON response handler and the
				// request call.
				String key = CryptoUtil.generateKey();
				HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<QrCodeCheckVo>(
								QrCodeCheckVo.class, key) {

							@SuppressLint("NewApi")
							@Override
							public void onFailure(int httpStatusCode,
									String msg) {

								// The check skips the dialog if the activity is already closing,
								// which a dialog on a finishing activity would not survive.
								if (!CaptureActivity.this.isFinishing()) {
									AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
									builder.setTitle("温馨提示");
									builder.setMessage(msg);
									builder.setPositiveButton(R.string.button_ok, null);
									// Cancel and dismiss both drop the current handler and call
									// reinitCamera, which reuses the still-open camera so that
									// scanning resumes after the message.
									builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(DialogInterface dialog) {
											// Quitting and nulling the handler first makes
											// reinitCamera create a new one.
											if (captureHandler != null) {
												captureHandler.quit();
												captureHandler = null;
											}

											showViewfinder();
											SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
													.getHolder();
											reinitCamera(surfaceHolder);
										}
									});
									builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
										
										@Override
										public void onDismiss(DialogInterface arg0) {
											if (captureHandler != null) {
												captureHandler.quit();
												captureHandler = null;
											}

											showViewfinder();
											SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
													.getHolder();
											reinitCamera(surfaceHolder);
										}
									});
									
									builder.show();
								}
							}
		
							@Override
							public void onSuccess(QrCodeCheckVo body) {
								// A null body leaves the screen open with no result set.
								if (body != null) {
									intent.putExtra("scan_url",
											body.getGO_URL());
									intent.putExtra("scan_login",
											body.getIS_NEED_LGN());
									intent.putExtra("scan_back",
											body.getRET_TYP());
									intent.putExtra("scan_suc",
											body.getSUC_LGN_FlAG());
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}, key);
			}
		}
	}

	public void barcodeCreate(View view) {
		// Posts CreateBarcodeEvent and closes this screen on the UI thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				EventBus.getDefault().post(new CreateBarcodeEvent());
				finish();// 生成二维码，关闭当前页面
			}
		});
	}

	/**
	 * Returns the capture handler itself, which is null while no decode session exists.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	/********************************** CaptureActivity ************************************/

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// An already-open camera means a session is running, so this returns without creating
		// another handler.
		if (cameraManager.isOpen()) {

			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}

			// Passing nulls forwards any result parked in lastResult to the newly created handler.
			handleDecodeResult(null, null);
		} catch (IOException ioe) {

			// Both I/O and runtime failures from opening the camera end in the same error dialog.
			showCameraError();
		} catch (RuntimeException e) {

			showCameraError();
		}
	}

	// 重新创建扫描处理器，不再打开摄像头
	private void reinitCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		try {
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}

			handleDecodeResult(null, null);
		} catch (RuntimeException e) {

			showCameraError();
		}
	}

	/**
	 * Displays an alert dialog to the user letting them know that the camera
	 * failed to open.
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CaptureActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		// FinishListener is attached to both the OK button and cancel, so the dialog closes the
		// same way whichever path the user takes.
		builder.setPositiveButton(R.string.button_ok, new FinishListener(
				CaptureActivity.this));
		builder.setOnCancelListener(new FinishListener(CaptureActivity.this));
		builder.show();
	}

	/**
	 * 更新扫描结果
	 */
	private void handleDecodeResult(Bitmap barcode, Result result) {

		// Without a handler, the result (possibly null) is parked in lastResult. With one, a new
		// result replaces the parked one, any pending result is sent as decode_succeeded, and
		// lastResult is then cleared.
		if (captureHandler == null) {
			lastResult = result;
			return;
		} else {
			if (result != null) {
				lastResult = result;
			}
			if (lastResult != null) {
				Message message = Message.obtain(captureHandler,
						R.id.decode_succeeded, lastResult);
				captureHandler.sendMessage(message);
			}
			lastResult = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// -1 is Activity.RESULT_OK; only a confirmed gallery pick is decoded, and up to
				// five attempts are allowed.
				if (-1 == resultCode) {
					Uri	uri =data.getData();
					if(uri!=null ){
						decodeImage(uri, 5, 1);
					}
				} 
				break;
			default:
				break;
		}
	}

	public void paymentCode(View view) {
		// Each of these three buttons closes the screen with its own fixed result code for the
		// caller to act on.
		setResult(46);
		finish();
	}

	public void transferCode(View view) {
		setResult(45);
		finish();
	}

	public void withDrawals(View view) {
		setResult(47);
		finish();
	}

}
