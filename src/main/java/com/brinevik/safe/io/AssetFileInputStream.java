/*
 * An InputStream whose opening, reading and closing all run in native code from the yt_safe
 * library. The constructor opens the named file through the given Context, and each read or close
 * call forwards to a native method whose return value is passed back unchanged.
 */
package com.brinevik.safe.io;

import android.content.Context;

import java.io.InputStream;

public class AssetFileInputStream extends InputStream {

    private int contentLen = 0;
    private int fid = 0;

    static {
        System.loadLibrary("yt_safe");
    }

    public AssetFileInputStream(Context context, String fileName) {
        open(context, fileName);
    }

    private synchronized native void open(Context context, String fileName);

    private synchronized native void close0();

    private native int readBytes(byte[] b, int offset, int len);

    private native int readByte();

    public void close() {
        close0();
    }

    public int read() {
        return readByte();
    }

    @Override
    public int read(byte[] buffer) {
        return readBytes(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return readBytes(buffer, offset, length);
    }
}
