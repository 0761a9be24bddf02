package com.brinevik.common.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing 编码），黑色模块、白色底。
 */
public class QrCodeGenerator {

	/** The logo takes at most this share of the code's width, within what level H can lose. */
	private static final int LOGO_SHARE = 5;

	public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
		return toBitmap(encode(content, width, height, ErrorCorrectionLevel.M));
	}

	/**
	 * The logo is scaled to fit a fifth of the width and drawn in the middle; the code is made at
	 * the highest error correction so that the modules under it can be recovered.
	 */
	public static Bitmap createQrCodeWithLogo(Bitmap logo, String content, int width, int height)
			throws WriterException {
		Bitmap code = toBitmap(encode(content, width, height, ErrorCorrectionLevel.H));
		if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
			return code;
		}
		float scale = Math.min(1f, Math.min((float) width / LOGO_SHARE / logo.getWidth(),
				(float) height / LOGO_SHARE / logo.getHeight()));
		int w = Math.round(logo.getWidth() * scale);
		int h = Math.round(logo.getHeight() * scale);
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		new Canvas(code).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
		return code;
	}

	private static BitMatrix encode(String content, int width, int height, ErrorCorrectionLevel level)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, level);
		hints.put(EncodeHintType.MARGIN, 1);
		return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	}

	private static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
