package com.brinevik.common.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brinevik.common.zxing.camera.CameraManager;
import com.brinevik.common.zxing.decode.BitmapDecoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * 扫描处理器：在主线程上收发消息。预览帧在解码线程上识别，识别不到就再要一帧，识别到就交给
 * CaptureActivity.handleDecode，并停下这条解码线程。
 */
public final class CaptureActivityHandler extends Handler {

	private static final String BARCODE_BITMAP = "barcode_bitmap";
	private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final Map<DecodeHintType, Object> hints;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running = true;

	CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		this.hints = BitmapDecoder.hints(decodeFormats, baseHints, characterSet);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			running = false;
			decodeThread.quit();
			Bundle bundle = message.peekData();
			Bitmap barcode = null;
			float scaleFactor = 1.0f;
			if (bundle != null) {
				barcode = bundle.getParcelable(BARCODE_BITMAP);
				scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
			}
			activity.handleDecode((Result) message.obj, barcode, scaleFactor);
		} else if (message.what == R.id.decode_failed) {
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/** Runs on the decode thread. */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		Result result = BitmapDecoder.decode(source, hints);
		if (result == null) {
			Message.obtain(this, R.id.decode_failed).sendToTarget();
			return;
		}
		Message message = Message.obtain(this, R.id.decode_succeeded, result);
		int[] thumbnail = source.renderThumbnail();
		int thumbnailWidth = source.getThumbnailWidth();
		int thumbnailHeight = source.getThumbnailHeight();
		Bitmap barcode = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
		barcode.setPixels(thumbnail, 0, thumbnailWidth, 0, 0, thumbnailWidth, thumbnailHeight);
		Bundle bundle = new Bundle();
		bundle.putParcelable(BARCODE_BITMAP, barcode);
		bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
		message.setData(bundle);
		message.sendToTarget();
	}

	public void quit() {
		running = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
