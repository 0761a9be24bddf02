/*
 * Static helpers for bitmaps: rounding, Base64 conversion, size-limited JPEG compression, reading
 * and writing files, finding a media path from a Uri, starting the system crop screen and
 * downloading an image over HTTP. Most helpers catch their I/O exceptions and return null or false
 * instead of throwing.
 */
package com.brinevik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	public static Bitmap toRoundBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);
		// Radius is half the width using integer division, so a 200x200 bitmap gets radius 100 and
		// becomes a circle, and a width of 101 gives 50. The roundPx argument plays no part in the
		// result.
		float radius = w / 2;
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(output);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// SRC_IN keeps source pixels only where the grey rounded mask was drawn, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;

	}

	/**
	 * 将base64转换为bitmap
	 * 
	 * @param base64
	 * @return
	 */
	public static Bitmap decodeBase64(String base64) {
		byte[] bitmapArray;
		// Base64.decode throws IllegalArgumentException on malformed input; bytes that are not an
		// image make decodeByteArray return null.
		bitmapArray = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		return bitmap;
	}

	public static Bitmap compressToSize(String filepath, Context context) {
		Bitmap bitmap = null;
		File mFile = null;
		try {
			// The compressor's output file is decoded and then deleted. On IOException the
			// original file is decoded instead.
			mFile = com.brinevik.utils.image.ImageCompressor.get(context).compress(filepath);
			bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
			mFile.delete();
		} catch (IOException e) {
			bitmap = BitmapFactory.decodeFile(filepath);
		}
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Sizes are in whole KB by integer division, so 1023 bytes counts as 0.
		int total = baos.toByteArray().length / 1024;
		boolean isCompress = false;
		int options = 100;
		int subtract = 5;
		// Loops until the JPEG is at most 250 KB or quality reaches 0. The first pass scales once, by 0.6 at 500 KB or
		// more, else by 0.75. Each pass then lowers quality by 5, starting at 95. Example: 600 KB
		// at quality 100 is scaled to 0.36 of the area, then encoded at 95.
		while (total > 250 && options >= subtract) {
			if (!isCompress) {
				isCompress = true;
				Matrix matrix = new Matrix();
				if (total >= 500) {
					matrix.setScale(0.6f, 0.6f);// 图片缩放
				} else {
					matrix.setScale(0.75f, 0.75f);// 图片缩放
				}
				// The isCompress flag keeps this scaling to the first pass only, whatever the
				// remaining loop count.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			baos.reset();
			// 质量压缩方法，把压缩后的数据存放到baos中
			options -= subtract;// 每次都减少5
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			total = baos.toByteArray().length / 1024;
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// If the first encode was already at most 250 KB, the loop never runs and this decodes the
		// quality-100 JPEG.
		return bitmap;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;

		String[] projection = { MediaStore.Images.Media.DATA };
		// Returns null when the resolver gives no cursor; a Uri without the DATA column makes
		// getColumnIndexOrThrow throw.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(projection[0]);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 通过base64将图片编码
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String encodeToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		String base64 = null;
		try {
			if (null != bitmap) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				// NO_WRAP yields one line with no line breaks. A null bitmap returns null.
				base64 = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			}
		} catch (IOException e) {
		} finally {
			try {
				if (null != baos) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
			}
		}
		return base64;
	}

	/**
	 * 通过base64将图片按指定质量编码
	 * 
	 * @param bitmap
	 * @param quality
	 * @return
	 */
	public static String encodeToBase64WithQuality(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = null;
		String base64 = null;
		try {
			if (null != bitmap) {
				baos = new ByteArrayOutputStream();
				// quality goes straight to JPEG compression, where 0 gives the smallest output and
				// 100 the largest.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				base64 = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			}
		} catch (IOException e) {
		} finally {
			try {
				if (null != baos) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
			}
		}
		return base64;
	}

	/**
	 * 启动系统裁减位图activity
	 * 
	 * @param activity
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	@SuppressLint("NewApi")
	public static void startCropActivity(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
		// The crop screen is asked for a 1:1 region scaled to outputX by outputY. The result comes
		// back to the activity's onActivityResult with requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		// The cropped image is to be written to crop_output.jpg in the external storage root; this
		// extra is null if that file could not be created.
		intent.putExtra("output", createExternalUri("crop_output.jpg"));
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean saveBitmap(String fileUrl, Bitmap bitmap) {
		boolean flag = false;
		try {
			File file = new File(fileUrl);
			if (!file.exists() || file.isDirectory()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// flag becomes true only after the whole file has been written and closed.
			flag = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return flag;
	}

	public static Uri createExternalUri(String uri) {
		File file = new File(Environment.getExternalStorageDirectory(), uri);
		try {
			// An existing file is left unchanged; a failure to create it is dropped, and the
			// exists check below then returns null.
			file.createNewFile();
		} catch (IOException e) {
		}
		Uri mUri = null;
		if (file.exists()) {
			mUri = Uri.fromFile(file);
		}
		return mUri;
	}

	public static Bitmap downloadBitmap(String imgUrl) {
		URL url = null;
		HttpURLConnection connection;
		try {
			url = new URL(imgUrl);
			connection = (HttpURLConnection) url.openConnection();
			InputStream inputStream = connection.getInputStream();
			// decodeStream returns null if the body is not an image; any network or URL error also
			// returns null.
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bmp;
		} catch (Exception e) {
		}
		return null;
	}

}
