package com.brinevik.mbank.psbc.wxshare;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    public static byte[] compressBitmap(Bitmap bmp, int limitKB, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        while (output.toByteArray().length > limitKB * 1024 && quality >= 50) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 5;
        }
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] toPngBytes(Bitmap bmp, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
