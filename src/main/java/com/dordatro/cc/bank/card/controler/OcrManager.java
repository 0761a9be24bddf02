package com.dordatro.cc.bank.card.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

import com.dordatro.cc.bank.card.vo.BankCardInfo;
import com.dordatro.cc.idcard.engine.OcrEngine;

/**
 * Hands bank-card images to the engine: preview frames, whose outcome the engine reports to the
 * screen's handler itself (201 once the number is read, 203 to 205 when it cannot run), and image
 * files, read at once.
 */
public class OcrManager {

    private static final int ENGINE_BANK_CARD = 0;

    private final OcrEngine engine;
    private final Context context;
    private final byte[] result = new byte[1024 * 4];

    public OcrManager(Context context) {
        this(null, context);
    }

    public OcrManager(Handler handler, Context context) {
        this.context = context;
        engine = new OcrEngine(handler);
    }

    /**
     * The engine reads the number inside rect; lineRect is the guide line the finder draws over it.
     */
    public void recognBC(byte[] data, int width, int height, Rect rect, Rect lineRect) {
        engine.RecYuvImg(data, width, height, rect, result, ENGINE_BANK_CARD, context);
    }

    /**
     * The last card read, with its image saved as a JPEG file.
     */
    public BankCardInfo getResult(String path) {
        byte[] binInfo = new byte[1024 * 4];
        engine.GetCardBinInfo(binInfo);
        engine.saveImgJpg(path);
        return new BankCardInfo(1, binInfo, path);
    }

    /**
     * Reads the card in an image file; the status is the engine's (1 read). Null when the file is
     * no image.
     */
    public BankCardInfo recognBC(String inPath, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(inPath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int status = engine.RecYuvImg(toNv21(bitmap, width, height), width, height, new Rect(0, 0, width, height),
                result, ENGINE_BANK_CARD, context);
        if (status != 1) {
            return new BankCardInfo(status, null, null);
        }
        return getResult(outPath);
    }

    public void closeEngine() {
        engine.closeOCR();
    }

    /**
     * NV21, as the camera gives it: the luma plane, then V and U interleaved for each 2 x 2 block.
     */
    private static byte[] toNv21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
