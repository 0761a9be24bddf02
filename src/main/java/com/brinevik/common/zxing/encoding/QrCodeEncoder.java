package com.brinevik.common.zxing.encoding;

import android.graphics.Bitmap;

import com.brinevik.common.zxing.utils.QrCodeGenerator;
import com.google.zxing.WriterException;

/**
 * 二维码名片编码：固定大小，有 logo 时放在中间。
 */
public class QrCodeEncoder {

	private static final int SIZE = 400;

	private Bitmap logo;

	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	public Bitmap encode(String content) throws WriterException {
		if (logo == null) {
			return QrCodeGenerator.createQrCode(content, SIZE, SIZE);
		}
		return QrCodeGenerator.createQrCodeWithLogo(logo, content, SIZE, SIZE);
	}
}
