package com.brinevik.common.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 图片识别：在后台线程用 zxing 识别一张图片里的二维码或条码，结果回到主线程。
 * The callback gets the picture back, and a null result when the picture holds no code.
 */
public class BitmapDecoder {

	public interface DecodeCallback {
		void onDecoded(Bitmap bitmap, Result result);
	}

	private final Handler mainHandler;

	public BitmapDecoder(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	public void decode(final Bitmap bitmap, final DecodeCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int[] pixels = new int[width * height];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
				final Result result = decode(new RGBLuminanceSource(width, height, pixels),
						hints(null, null, null));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onDecoded(bitmap, result);
					}
				});
			}
		}, "BitmapDecoder").start();
	}

	/**
	 * The formats to look for (QR and the common bar codes when none are given) and the text's
	 * character set, over the caller's own hints.
	 */
	public static Map<DecodeHintType, Object> hints(Collection<BarcodeFormat> formats,
			Map<DecodeHintType, ?> baseHints, String characterSet) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		if (formats == null || formats.isEmpty()) {
			formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
					BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return hints;
	}

	/**
	 * Tries the local threshold first, then the global one, which copes better with evenly lit
	 * pictures; null when neither finds a code.
	 */
	public static Result decode(LuminanceSource source, Map<DecodeHintType, ?> hints) {
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			reader.reset();
		}
		try {
			return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
