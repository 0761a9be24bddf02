package com.dordatro.cc.idcard.controler;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scan screens' camera: the back camera's preview, focus, flash, and one preview frame at a
 * time, handed to the screen's handler as message 200 with the NV21 bytes.
 */
public class CameraManager {

    private static final int MAX_PREVIEW_WIDTH = 1920;

    private final Context context;
    private final Handler handler;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            handler.obtainMessage(200, data).sendToTarget();
        }
    };

    public CameraManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Throws when there is no camera or it cannot be opened.
     */
    public void openCamera() {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
        }
    }

    public boolean cameraOpened() {
        return camera != null;
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setCameraFlashModel(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    public boolean openFlashlight() {
        return switchFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean closeFlashlight() {
        return switchFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private boolean switchFlash(String mode) {
        try {
            setCameraFlashModel(mode);
            return camera != null && mode.equals(camera.getParameters().getFlashMode());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Takes the largest preview size no wider than 1920; the size stays 0 x 0 without a camera.
     */
    public void setPreviewSize() {
        previewWidth = 0;
        previewHeight = 0;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= MAX_PREVIEW_WIDTH && size.width * size.height > previewWidth * previewHeight) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
        }
        if (previewWidth > 0) {
            parameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(parameters);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * The finder, drawn in screen pixels, in the preview frame's pixels.
     */
    public Rect getViewfinder(Rect finder) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Rect rect = new Rect(finder.left * previewWidth / dm.widthPixels, finder.top * previewHeight / dm.heightPixels,
                finder.right * previewWidth / dm.widthPixels, finder.bottom * previewHeight / dm.heightPixels);
        rect.intersect(0, 0, previewWidth, previewHeight);
        return rect;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initDisplay() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void autoFoucs() {
        try {
            if (camera != null) {
                camera.autoFocus(focusCallback);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focuses and asks for the next preview frame.
     */
    public void autoFocusAndPreviewCallback() {
        if (camera != null) {
            autoFoucs();
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
