package com.brinevik.common.zxing;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import device.camera.PictureInFront;

/**
 * Robolectric's Camera with the stand-in picture in front of the lens: each frame the app asks
 * for is the picture's.
 */
@Implements(Camera.class)
public class PictureCameraShadow extends ShadowCamera {

    static Bitmap picture;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback != null && picture != null) {
            Camera.Size size = getParameters().getPreviewSize();
            invokePreviewCallback(PictureInFront.previewFrame(picture, size.width, size.height));
        }
    }
}
