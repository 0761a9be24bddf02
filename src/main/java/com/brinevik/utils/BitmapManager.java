/*
 * Decodes images from app resources or from file paths into BitmapDrawables, and records every
 * decoded Bitmap in a list. recycleAll later recycles them all at once. A failed decode returns
 * null and adds nothing to the list.
 */
package com.brinevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 管理Bitmap的回收.
 */
public class BitmapManager {

	/**
	 * Entries are never removed, so after recycleAll they remain in the list as recycled bitmaps.
	 */
	protected ArrayList<Bitmap> bitmaps; // Bitmap bitmaps记录
	private Context context;

	public BitmapManager(Context context) {
		bitmaps = new ArrayList<Bitmap>();
		this.context = context;
	}

	/**
	 * 从Resource中读取图片
	 * 
	 * @param id
	 * @return BitmapDrawable 返回类型
	 */
	public BitmapDrawable decodeResource(int id) {
		BitmapDrawable bm = null;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true; // 是否可被清除
		options.inInputShareable = true; // 来一个共享内存标示， 指示是否与原Bitmap共享内存 可用于复制的时候
		InputStream is = context.getResources().openRawResource(id);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception localException) {

		} finally {
			// The resource stream is closed whether or not decoding succeeded.
			IoUtils.closeQuietly(is);
		}
		if (bitmap != null) {
			bitmaps.add(bitmap);
			bm = new BitmapDrawable(context.getResources(), bitmap);
		}
		return bm;
	}

	/**
	 * 从sdcard中读取图片
	 * 
	 * @param strPath
	 * @return BitmapDrawable 返回类型
	 */
	public BitmapDrawable decodeFile(String strPath) {
		BitmapDrawable bd = null;
		Bitmap bitmap = null;

		try {
			// A missing file and a decode failure both return null without throwing.
			if ((new File(strPath)).exists()) {
				bitmap = BitmapFactory.decodeFile(strPath);
			}
		} catch (Exception e) {
		}

		if (bitmap != null) {
			bitmaps.add(bitmap);
			bd = new BitmapDrawable(context.getResources(), bitmap);
		}

		return bd;
	}

	public BitmapDrawable getDrawable(int id) {
		return decodeResource(id);
	}

	public BitmapDrawable loadDrawable(String path) {
		return decodeFile(path);
	}

	/**
	 * 回收所有已记录的Bitmap
	 */
	public void recycleAll() {
		// Recycling skips bitmaps that are already recycled, so calling this repeatedly does no
		// harm. The manager should not be used to hand out drawables that are still shown on
		// screen.
		if (bitmaps.size() == 0) {
			return;
		}
		for (int i = 0; i < bitmaps.size(); i++) {
			if (!bitmaps.get(i).isRecycled()) {
				bitmaps.get(i).recycle();
			}
		}
		System.gc();
	}
}
