package com.brinevik.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * Deletes everything inside the directory; the directory itself stays.
	 */
	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearDirectory(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	/**
	 * Deletes the directory and everything inside it.
	 */
	public static void deleteDirectory(String path) {
		clearDirectory(path);
		new File(path).delete();
	}

	/**
	 * The asset's text as UTF-8, or null when it can't be read.
	 */
	public static String readAssetFile(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			IoUtils.closeQuietly(in);
		}
	}
}
