/*
 * Extracts a zipped image pack from the app's assets into an image cache directory, naming each
 * output file by a hash of its path inside the archive. copyAndExtract opens the asset, points the
 * shared temporary folder at a subfolder of the target, and passes the stream to unzipToCache.
 * unzipToCache writes each entry into that folder, moves it under its derived name into the cache
 * directory, and finally creates a marker file named after the app version. ImageCacheManager
 * checks for that marker to decide whether extraction has to run again.
 */
package com.brinevik.mbank.psbc.utils.imagecache;

import android.content.Context;

import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.nostra13.universalimageloader.utils.L;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.FileUtils;
import com.brinevik.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetUnzipper {
	/**
	 * Temporary folder that holds extracted entries before they are renamed; it defaults to a
	 * folder under filesDir, and copyAndExtract overwrites it before each extraction.
	 */
	public static String cacheDir;

	static {
		cacheDir = MyApplication.getContext().getFilesDir()
				+ File.separator + "webcachetemp";
	}

	private static void unzipToCache(InputStream source, String webImageCacheDir, boolean isChache,Context context)
			throws IOException, NoSuchAlgorithmException {
		if (source != null) {
			File cachetemp = new File(cacheDir);
			if (!cachetemp.exists()) {
				cachetemp.mkdirs();
			}
			// Removes leftovers from an earlier run so that a stale file cannot be renamed into
			// the cache.
			FileUtils.clearDirectory(cachetemp.getAbsolutePath());
			ZipInputStream zip = new ZipInputStream(source);
			ZipEntry entry = zip.getNextEntry();
			byte[] buffer = new byte[10240];
			while (entry != null) {
				if (!entry.isDirectory()) {
					// Flattens nested entries into single files in the temporary folder, e.g.
					// "img/a.png" becomes "img_a.png".
					String zipEntryName = entry.getName().replace("/", "_");
					File f = new File(cacheDir + File.separator + zipEntryName);
					if (isChache || !f.exists()) {
						MessageDigest md5 = MessageDigest.getInstance("MD5");
						if (f.exists() && f.isFile()) {
							f.delete();
						}
						f.createNewFile();
						FileOutputStream out = new FileOutputStream(f);
						try {
						int count = -1;
						// On a ZipInputStream, read returns bytes of the current entry only and
						// stops at that entry's end.
						while ((count = zip.read(buffer)) > 0) {
							md5.update(buffer, 0, count);
							out.write(buffer, 0, count);
						}
						out.flush();
						} finally {
						out.close();
						}
						// the cached file is named after the hash of its path inside the archive
						byte[] digestBytes = md5Digest((File.separator
								+ entry.getName()).getBytes());
						// The 16-byte digest is read as a signed number, so abs() keeps the name
						// free of a minus sign; in base 36 the value 46655 would give "zzz.0".
						BigInteger bi = new BigInteger(digestBytes);
						String rename = bi.abs().toString(36) + ".0";
						f.renameTo(new File(webImageCacheDir
								+ File.separator + rename));
						md5.reset();
					}
				}
				entry = zip.getNextEntry();
			}
			zip.close();
			// The marker is created only after every entry has been processed, so an exception
			// part-way through leaves no marker and a later check sees the extraction as
			// incomplete.
			FileUtils.clearDirectory(cachetemp.getAbsolutePath());
			File tempFile = new File(webImageCacheDir+File.separator+
					DeviceInfo.getAppVersion(context)+"LOl45sdfsL4.ca");
            tempFile.createNewFile();
		}
	}

	/**
	 * Returns false on any exception, including a missing asset, and true once the whole archive
	 * has been extracted.
	 */
	public static boolean copyAndExtract(Context context, String assetFileName, String webImageCacheDir) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetFileName);
			cacheDir = webImageCacheDir+File.separator+"imagetemp";
			unzipToCache(in, webImageCacheDir, true,context);
		} catch (Exception e) {
			return false;
		} finally {
			IoUtils.closeQuietly(in);
		}
		return true;
	}
	/**
	 * Hashes the given bytes with MD5; if the algorithm is unavailable, it logs the error and
	 * returns null.
	 */
	private static byte[] md5Digest(byte[] buffer) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(buffer);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			L.e(e);
		}
		return null;
	}
}
