/*
 * Captures a region of the screen matching a view, at half scale. It also downscales an image file
 * to fit a given height or width and overwrites that file with a PNG of the result. Both methods
 * return null on failure instead of throwing.
 */
package com.brinevik.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ViewCaptureUtils {

	private static String TAG = "ImageUtil";

	/**
	 * 
	 * @param activity
	 *            所在的Activity的对象
	 * @param view
	 *            截图内容的View对象
	 * @return
	 */
	public static Bitmap captureView(Activity activity, View view) {
		// 获取屏幕
		View dView = activity.getWindow().getDecorView();
		// The whole window is drawn into a cache bitmap, and the view's area is cut from it at the
		// view's screen position.
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		// 获取可见区域
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// 建立矩阵对象，并进行缩放
		Matrix m = new Matrix();
		// The crop is halved, so a 400x300 view yields a 200x150 bitmap.
		m.postScale(0.5f, 0.5f);

		Bitmap b = null;
		// A view region extending past the cached bitmap throws IllegalArgumentException, and null
		// is returned.
		try {
			// 进行截取
			b = Bitmap.createBitmap(bmp, location[0], location[1], view.getWidth(), view.getHeight(), m, true);
		} catch (IllegalArgumentException e) {
		}
		dView.destroyDrawingCache();
		return b;
	}

	/**
	 * 压缩成指定长宽的图片并覆盖原图
	 * 
	 * @return Bitmap 返回类型
	 */
	public static Bitmap compressFile(File f, int heights, int widths) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			BitmapFactory.decodeFile(f.getAbsolutePath(), op); // 获取尺寸信息
			// 比例压缩
			int width = op.outWidth;
			int height = op.outHeight;
			double scale = 0.0;
			// Only the longer side is checked against its limit. For 4000x3000 with widths 1000,
			// scale is 4.0. Square images and images within bounds keep scale 1 and decode at full
			// size.
			if (width > height && width > widths) {
				scale = (float) width / (float) widths;
				height = (int) (height / scale);
				width = widths;
			} else if (width < height && height > heights) {
				scale = (float) height / (float) heights;
				width = (int) (width / scale);
				height = heights;
			} else {
				width = 0;
				height = 0;
			}

			if (scale <= 0) {
				scale = 1.0;
			}

			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// The scale is truncated to an int sample size, so 2.7 becomes 2.
			newOpts.inSampleSize = (int) scale;
			newOpts.inJustDecodeBounds = false;
			newOpts.outHeight = height;
			newOpts.outWidth = width;
			bm = BitmapFactory.decodeFile(f.getAbsolutePath(), newOpts);// 此时返回bm为压缩后的位图
			if (bm == null) {
				return null;
			}
			// 覆盖原图
			FileOutputStream out = null;
			// The file is overwritten with a PNG of the decoded bitmap, whatever its original
			// format.
			out = new FileOutputStream(f.getAbsolutePath());
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "compressFile failed", e);
		}
		return bm;
	}
}
