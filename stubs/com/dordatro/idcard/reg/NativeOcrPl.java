package com.dordatro.idcard.reg;

/**
 * Stand-in for the vehicle-licence engine's native library, which is not here. It does no
 * recognition: startBCR refuses the licence it is given (answer 200, which the engine reports as
 * RECOGN_OCRMSG_ERROR), so no engine is ever made and nothing past it runs.
 */
public class NativeOcrPl {

    private static final int LICENSE_REFUSED = 200;

    public int startBCR(long[] engine, byte[] pwd, byte[] key, int language, byte[] license) {
        return LICENSE_REFUSED;
    }

    public int LicenseStr(byte[] license) {
        return 0;
    }

    // Without an engine, none of these has anything to work on.

    public void closeBCR(long[] engine) {
    }

    public void setoption(long engine, byte[] option, byte[] value) {
    }

    public int doImageBCR(long engine, long image, long[] field) {
        return 0;
    }

    public void freeBField(long engine, long field, int flag) {
    }

    public void freeImage(long engine, long[] image) {
    }

    public int getFieldId(long field) {
        return 0;
    }

    public void getFieldRect(long field, int[] rect) {
    }

    public void getFieldText(long field, byte[] text, int size) {
    }

    public void codeConvert(long engine, byte[] text, int code) {
    }

    public long getNextField(long field) {
        return 0;
    }

    public int imageChecking(long engine, long image, int flag) {
        return 0;
    }

    public long loadImageMem(long engine, long address, int width, int height, int bytes) {
        return 0;
    }

    public void setProgressFunc(long engine, boolean hasFunc) {
    }

    public int GetOcrResultJSON(long engine, long[] field, byte[] result) {
        return 0;
    }

    public void SaveImage(long engine, long image, byte[] fileName) {
    }
}
