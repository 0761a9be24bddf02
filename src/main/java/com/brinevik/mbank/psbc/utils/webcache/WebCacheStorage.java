/*
 * Keeps downloaded resources as files in one directory, each named by the MD5 hex of its URL
 * followed by the expected content MD5. Saving writes to a ".temp" sibling, deletes older files
 * for the same URL, then renames the temp file to the final name. Opening recomputes the file's
 * MD5 and deletes the file on a mismatch. exists2 and hasTempFile let callers tell a finished file
 * from a download in progress.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import com.brinevik.service.PathConfig;
import com.brinevik.utils.IoUtils;
import com.brinevik.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

class WebCacheStorage {

    public static final String TAG = WebCacheStorage.class.getSimpleName();

    private String cacheDir = "";
    private WebCacheKeyHolder keyHolder;

    public WebCacheStorage(String cacheDir) {
        keyHolder = WebCacheKeyHolder.getInstance("WEBCACHE_KEY_PLACEHOLDER");
        this.cacheDir = cacheDir;

        // 创建目录
        File file = new File(this.cacheDir);
        // mkdirs also creates missing parent directories. Its result is not checked, so a failure
        // shows up later as failed saves.
        if (!file.exists()) {
            // 目录不存在，则尝试创建目录
            file.mkdirs();
        }
    }

    /**
     * Hashes the file in 10 KB chunks. It returns null for a path that is not a regular file or on
     * a read error, and openCached then treats that as a mismatch.
     */
    private String computeMd5(final File file) {
        String md5 = null;
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024 * 10];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }

                md5 = toHex(digest.digest());
                digest.reset();
            } catch (Exception e) {
                // 计算失败时返回null
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        return md5;
    }

    /**
     * Produces two lower-case hex characters per byte. The shift binds before the mask, and the
     * mask keeps only four bits after sign extension: b = -1 (0xff) gives 'f' twice, so the pair
     * reads "ff".
     */
    private String toHex(byte[] bytes) {
        char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] chars = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            chars[index++] = digits[b >>> 4 & 0xf];
            chars[index++] = digits[b & 0xf];
        }
        return new String(chars);
    }

    /**
     * 删除该URL已缓存的旧文件（不包括临时文件）
     * @param url 资源URL
     */
    private void deleteStaleFiles(final String url) {
        // Selects every name that starts with the URL's hash and does not end in ".temp". This
        // removes earlier versions with a different MD5 suffix, and any existing final file of the
        // same name, while leaving in-progress temp files alone.
        TempFileFilter filter = new TempFileFilter(Md5Utils.md5Hex(url.getBytes()), ".temp");

        File dir = new File(cacheDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(filter);
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 保存时先写入临时文件，完整写入后再重命名为目标文件，保证存在的缓存文件都是完整的
     */
    public void saveResource(final WebCacheResourceVo resourceVo, InputStream in) {
        String url = resourceVo.getUrl();
        // The file name hashes the URL with the external-dir prefix removed, whereas exists2,
        // hasTempFile and openCached hash getUrl() as given.
        if (url.startsWith(PathConfig.getExternalDir())) {
            url = url.replaceFirst(PathConfig.getExternalDir(), "");
        }

        String fileName = Md5Utils.md5Hex(url.getBytes()) + resourceVo.getFileMd5();
        String tempFilePath = cacheDir + File.separator + fileName + ".temp";
        String targetPath = cacheDir + File.separator + fileName;
        OutputStream os = null;
        try {
            File tempFile = new File(tempFilePath);
            // Creating the empty temp file first makes hasTempFile report a download in progress
            // before any bytes arrive.
            tempFile.createNewFile();

            byte[] buff = new byte[1024 * 4];
            os = new FileOutputStream(tempFile);
            int len;
            while ((len = in.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();

            // Old files are deleted after the data is flushed and before the rename, for both the
            // raw and the stripped URL, so the target name is free when the rename runs.
            deleteStaleFiles(resourceVo.getUrl());
            deleteStaleFiles(url);

            tempFile.renameTo(new File(targetPath));

        } catch (Exception e) {
            // 保存失败时删除不完整的临时文件，以便之后重新下载
            IoUtils.closeQuietly(os);
            new File(tempFilePath).delete();
        } finally {
            // The input stream is closed on every path, so callers must not reuse it. On failure,
            // os is closed a second time here, which closeQuietly tolerates.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Checks only the final, renamed file, so a ".temp" file alone gives false.
     */
    public boolean exists2(final WebCacheResourceVo resourceVo) {
        String fileName = Md5Utils.md5Hex(resourceVo.getUrl().getBytes()) + resourceVo.getFileMd5();
        String filePath = cacheDir + File.separator + fileName;
        File file = new File(filePath);
        return file.exists();
    }

    public boolean hasTempFile(final WebCacheResourceVo resourceVo) {
        String fileName = Md5Utils.md5Hex(resourceVo.getUrl().getBytes()) + resourceVo.getFileMd5();
        String tempFilePath = cacheDir + File.separator + fileName + ".temp";
        File file = new File(tempFilePath);
        return file.exists();
    }

    /**
     * Returns null when the file is absent or its checksum differs, and deletes a mismatched file
     * so the next openResource downloads it again. fileMd5 must be lower-case hex to equal toHex's
     * output.
     */
    public InputStream openCached(final WebCacheResourceVo resourceVo) {
        InputStream in = null;
        if (exists2(resourceVo)) {
            String fileName = Md5Utils.md5Hex(resourceVo.getUrl().getBytes()) + resourceVo.getFileMd5();
            String filePath = cacheDir + File.separator + fileName;
            File file = new File(filePath);
            try {
                String md5 = computeMd5(file);
                if (!resourceVo.getFileMd5().equals(md5)) {
                    // 计算出来的md5与记录的md5不符合，说明文件损坏，删除
                    file.delete();
                } else {
                    in = new FileInputStream(file);
                }
            } catch (Exception e) {
                // 打开失败时返回null
            }
        }
        return in;
    }

    /**
     * Despite the name, accept() passes the files that do not end with the suffix and start with
     * the prefix.
     */
    class TempFileFilter implements FilenameFilter {

        private String prefix;
        private String suffix;

        public TempFileFilter(String prefix, String suffix){
            this.prefix = prefix;
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(prefix) && !filename.endsWith(suffix);
        }
    }
}
