/*
 * Extracts a zip stream into a directory, creating it if needed. Entries whose canonical path
 * would fall outside the directory are skipped, and existing files or folders are replaced only
 * when overwrite is true.
 */
package com.brinevik.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.brinevik.log.Logger;

public class ZipUtils {

	public static void unzip(InputStream fis, String toPath, boolean overwrite) throws IOException {
		if (fis == null)
			return;

		File fToPath = new File(toPath);
		if (!fToPath.exists())
			fToPath.mkdirs();

		ZipInputStream zis = new ZipInputStream(fis);
		try {
		ZipEntry zipEntry = zis.getNextEntry();
		byte[] buffer = new byte[1024 * 1024];
		while (zipEntry != null) {
			File entryFile = new File(toPath + File.separator + zipEntry.getName());
			if (!isInside(fToPath, entryFile)) {// 跳过解析后位于目标目录之外的条目，防止写到目标目录之外
				Logger.d("ZIP", "Unsecurity ZipFile!!!");
				zipEntry = zis.getNextEntry();
				continue;
			}

			if (zipEntry.isDirectory()) {
				File folder = entryFile;
				if (overwrite || !folder.exists()) {
					folder.mkdir();
				}
			} else {
				File file = entryFile;
				if (overwrite || !file.exists()) {
					// Parent folders are created here because a file entry can come before its
					// folder entry or have none.
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						int len;
						// read returns -1 at the end of the current entry, so this copies only
						// that entry's bytes.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
					}
				}
			}
			zipEntry = zis.getNextEntry();
		}
		} finally {
		zis.close();
		}
	}

	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator stops a sibling such as /data/appx from passing as inside
		// /data/app.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

}
