/*
 * Compresses an image file into a JPEG in the application's cache directory. get returns an
 * instance that only holds a context; its compress(String) creates a temp file there and builds a
 * second, per-file instance whose constructor reads the Exif data and the pixel size without
 * decoding. That instance's compress() picks a sample size from the size, decodes, rotates by
 * Exif, and writes JPEG at quality 60. The static compressBitmap and toPngBytes encode an existing
 * Bitmap to bytes.
 */
package com.brinevik.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩器
 *
 */
public class ImageCompressor {
    private Context context;
    private String sourcePath;
    private File outputFile;
    private ExifInterface exif;
    private int width;
    private int height;

    /**
     * Needs a readable image: width and height come from a bounds-only decode, and Exif is loaded
     * only when the file's extension contains jpg or jpeg.
     */
    ImageCompressor(String file, File output) throws IOException {
        if (ImageFileUtils.isJpeg(file)) {
            exif = new ExifInterface(file);
        }
        this.outputFile = output;
        this.sourcePath = file;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    private ImageCompressor(Context context) {
        this.context = context;
    }

    /**
     * 压缩到应用缓存目录的压缩器
     */
    public static ImageCompressor get(Context context) {
        return new ImageCompressor(context.getApplicationContext());
    }

    /**
     * 压缩图片文件，结果写在缓存目录里
     */
    public File compress(String file) throws IOException {
        // The temp file keeps the source's extension, even though compress always writes JPEG
        // data.
        File output = File.createTempFile("compressed", ImageFileUtils.getExtension(file), context.getCacheDir());
        return new ImageCompressor(file, output).compress();
    }

    /**
     * 根据Exif 旋转图片
     */
    private Bitmap rotateByExif(Bitmap bitmap) {
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Other Exif orientations, including mirrored ones, leave the angle at 0, and the
            // bitmap is redrawn with no rotation.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 计算采样率
     */
    private int calculateSampleSize() {
        int sampleSize = 1;
        // Odd dimensions are rounded up to even and stored back in the fields. Example: 4000x3000
        // gives scale 0.75 and long side 4000, so sample size 2; 1080x2400 gives scale 0.45 and
        // ceil(2400 / (1280 / 0.45)) = ceil(0.84) = 1.
        this.width = this.width % 2 == 1 ? this.width + 1 : this.width;
        this.height = this.height % 2 == 1 ? this.height + 1 : this.height;
        int longSide = Math.max(this.width, this.height);
        int shortSide = Math.min(this.width, this.height);
        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                sampleSize = 1;
            } else if (longSide < 4990) {
                sampleSize = 2;
            } else if (longSide > 4990 && longSide < 10240) {
                sampleSize = 4;
            } else {
                sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            sampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
        }
        return sampleSize;
    }

    /**
     * 压缩图片
     * 
     * @throws IOException
     */
    File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every second pixel on each axis, so a quarter of the pixels.
        options.inSampleSize = calculateSampleSize();
        Bitmap bitmap =
                BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + sourcePath);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap = rotateByExif(bitmap);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // The bitmap is recycled once its JPEG bytes are in baos, so it must not be used after
        // this.
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(outputFile);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        baos.close();
        return outputFile;
    }

    public static byte[] compressBitmap(Bitmap bmp, int limitKB, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        // PNG at 100 is tried first; while the result exceeds limitKB kilobytes, JPEG is retried
        // at quality 100, 95 and so on down to 50, so at most eleven JPEG passes, and the last
        // result is kept even if it is still too large.
        while (output.toByteArray().length > limitKB * 1024 && quality >= 50) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 5;
        }
        return release(bmp, output, isRecycle);
    }

    public static byte[] toPngBytes(Bitmap bmp, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return release(bmp, output, isRecycle);
    }

    /** The compressed bytes, once the bitmap is recycled if asked. */
    private static byte[] release(Bitmap bmp, ByteArrayOutputStream output, boolean isRecycle) {
        // Recycling before reading is possible because the encoded bytes already sit in output.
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
