package com.dordatro.idcard.reg;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the card-recognition engine's native library (bank cards and ID cards), which is
 * not here. It does no recognition and holds no licence: every recognition is refused as for an
 * unlicensed app, by message 204 to the scan screen's handler, and the licence text is empty.
 */
public class NativeOcr {

    private static final int NOT_LICENSED = -1;

    private final Handler handler;

    public NativeOcr(Handler handler) {
        this.handler = handler;
    }

    private int refuse() {
        if (handler != null) {
            handler.sendEmptyMessage(204);
        }
        return NOT_LICENSED;
    }

    public int RecYuvImg(byte[] image, int width, int height, int[] rect, byte[] result) {
        return refuse();
    }

    public int RecYuvImg(byte[] image, int width, int height, int[] rect, byte[] result, int engineType) {
        return refuse();
    }

    public int RecYuvImg(byte[] image, int width, int height, int[] rect, byte[] result, int engineType, Context context) {
        return refuse();
    }

    public int RecYuvImg(byte[] image, int width, int height, int[] rect, byte[] result, byte[] keyType, byte[] modelName) {
        return refuse();
    }

    public int RecYuvImgVertical(byte[] image, int width, int height, int[] rect, byte[] result, int engineType) {
        return refuse();
    }

    public int RecYuvImgNew(byte[] image, int width, int height, int[] rect, byte[] result, int engineType,
                            int orientation, int confusRate) {
        return refuse();
    }

    /**
     * No licence: the buffer stays empty.
     */
    public int LicenseStr(byte[] license) {
        return 0;
    }

    // Nothing has been read, so there is no card, image or field to give.

    public long DupImage(long image, int[] rect) {
        return 0;
    }

    public int GetCardBinInfo(long engine, byte[] info, int size) {
        return 0;
    }

    public int GetCardNum(byte[] num, int size) {
        return 0;
    }

    public int GetCardNumRectThread(int[] rect) {
        return 0;
    }

    public int GetCharInfoThread(int[] info, int size) {
        return 0;
    }

    public long GetHeadInfo(int[] info) {
        return 0;
    }

    public int GetResult(byte[] result, int size) {
        return 0;
    }

    public int GetResultNew(byte[] result, int size) {
        return 0;
    }

    public long GetTrnImageThread() {
        return 0;
    }

    public int Interupt(int engineType) {
        return 0;
    }

    public void ClearAll(int engineType) {
    }

    public void closeOCR(long[] engine) {
    }

    public void freeImage(long engine, long[] image) {
    }

    public void SaveImage(long image, byte[] fileName) {
    }
}
