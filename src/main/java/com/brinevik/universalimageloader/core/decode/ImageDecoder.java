package com.brinevik.universalimageloader.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

/**
 * Provide decoding image to {@link Bitmap} for ImageLoader
 */
public interface ImageDecoder {
    /**
     * Decodes the image described by the given info and returns it as a Bitmap.
     */
    Bitmap decode(ImageDecodingInfo imageDecodingInfo);
}
