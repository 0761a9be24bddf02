/*
 * Declares static native conversions from NV21 byte arrays into other pixel layouts, backed by the
 * library loaded as "yuv"; the Java side adds no size checks.
 */
package com.meldavik.yuvtorgb;

public class ImageNdk {
	static {
		// Runs once when the class is first initialized. A missing library throws
		// UnsatisfiedLinkError at that point.
		System.loadLibrary("yuv");
	}

	public static native int nativeNV21ToRGB24(byte[] nv21Buffer, byte[] rgbBuffer, int[] widthAndHeight,
			int offsetInAndOut);

	public static native int nativeNV21ToI420(byte[] nv21Buffer, byte[] rgbBuffer, int width, int height);

	public static native int nativeNV21ToYV12(byte[] nv21Buffer, byte[] rgbBuffer, int width, int height);

	public static native int nativeNV21ToNV12(byte[] nv21Buffer, byte[] rgbBuffer, int width, int height);

	public static native int nativeNV21ToBGR24(byte[] nv21Buffer, byte[] bgr24Buffer, int[] widthAndHeight,
			int offsetInAndOut);

	public static native void nativeUnInit();
}
