package com.brinevik.utils.image;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件工具
 *
 */
class ImageFileUtils {
    private static List<String> supportedExtensions = new ArrayList<>();

    static {
        supportedExtensions.add("jpg");
        supportedExtensions.add("jpeg");
        supportedExtensions.add("png");
        supportedExtensions.add("webp");
        supportedExtensions.add("gif");
    }

    /**
     * 判断图片文件的大小是否大于配置的大小，maxSize 不大于0时总是返回 true
     *
     * @param maxSize
     *        单位是k
     * @param file
     * @return
     *         true : 是, false:否
     */
    static boolean exceedsSize(int maxSize, String file) {
        if (maxSize > 0) {
            File image = new File(file);
            // maxSize is in KB; << 10 multiplies by 1024, so 200 means 204800 bytes. A missing
            // file never exceeds.
            if (!image.exists() || image.length() <= (maxSize << 10)) { // 1024
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是 JPEG 格式
     */
    static boolean isJpeg(String file) {
        boolean retVal = false;
        if (!TextUtils.isEmpty(file) && file.lastIndexOf(".") >= 0) {
            // A name without a dot is not treated as JPEG. The test uses contains, not equals.
            String extension = file.substring(file.lastIndexOf("."), file.length()).toLowerCase();
            if (extension.contains("jpg") || extension.contains("jpeg")) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * 获取文件扩展名
     */
    static String getExtension(String file) {
        // An empty name or one without a dot defaults to ".jpg"; the returned extension keeps its dot.
        return TextUtils.isEmpty(file) || file.lastIndexOf(".") < 0 ? ".jpg" : file.substring(file.lastIndexOf("."), file.length());
    }
}
