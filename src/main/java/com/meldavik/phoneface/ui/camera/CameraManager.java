package com.meldavik.phoneface.ui.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.meldavik.phoneface.ui.camera.open.GingerbreadOpenCameraInterface;
import com.meldavik.phoneface.ui.camera.open.OpenCameraManager;
import com.meldavik.utils.Logs;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images.
 *
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private static final int MIN_FRAME_WIDTH = 440;
    private static final int MIN_FRAME_HEIGHT = 360;
    private static final int MAX_FRAME_WIDTH = 960;
    private static final int MAX_FRAME_HEIGHT = 540;

    private static CameraManager mCameraInterface;

    private final Context context;
    private final CameraConfigManager configManager;
    private final PreviewFrameDispatcher previewCallback;
    private AutoFocusManager autoFocusManager;
    private Camera camera;
    private boolean initialized;
    private boolean previewing;
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;
    private Rect framingRectInPreview;
    private int mOrientation = -1;
    private RectF framingRect;
    private int mDisplayOrientation = -1;
    private byte[] mYuvBytes;



    public CameraManager(Context context, View cameraOverview) {
        this.context = context;
        this.configManager = new CameraConfigManager(context, cameraOverview);
        previewCallback = new PreviewFrameDispatcher(configManager);
    }

    public static void destroy() {
        mCameraInterface = null;
    }

    /**
     * 适配不同分辨率缩放问题
     *
     * @param resolution The resolution.
     * @param hardMin    The hard min.
     * @param hardMax    The hard max.
     * @return the int
     */
    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Three quarters of the given size; 1920 gives 1440 and 1080 gives 810.
        int dim = 3 * resolution / 4; // Target 3/4 of each dimension
        return dim;
    }

    /**
     * Each call replaces the shared instance; destroy clears it.
     */
    public static synchronized CameraManager newInstance(Context context, View cameraOverview) {
        mCameraInterface = new CameraManager(context,cameraOverview);
        return mCameraInterface;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            // The preview callback is removed before stopping and releasing, so no frame is
            // delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
            // Make sure to clear these each time we close the camera, so that any scanning rect
            // requested by intent is forgotten.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user
     * where to place the face.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public synchronized RectF getFramingRect() {
        RectF rect = null;
        if (framingRect == null) {
            if (camera == null) {
                return rect;
            }
            Point screenResolution = configManager.getScreenResolution();
            Logs.d(TAG, "打印screenResolution : " + screenResolution);
            if (screenResolution == null) {
                // Called early, before init even finished
                return rect;
            }
            // Cached until the camera closes. On a 1920x1080 screen the rect is 1440x810 at left
            // 240, top 135. Returns null while the camera is closed or the screen size is not yet
            // known.
            int width = findDesiredDimensionInRange(screenResolution.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
            int height = findDesiredDimensionInRange(screenResolution.y, MAX_FRAME_HEIGHT, MIN_FRAME_HEIGHT);

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new RectF(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Logs.d(TAG, "Calculated framing rect: " + framingRect);
        }
        rect = framingRect;
        return rect;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Whether the camera is open.
     */
    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @param cameraId The id of the camera to open.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // From here on, cameraId is the value the opener left in
            // GingerbreadOpenCameraInterface.sCameraId. The orientation and parameter steps below
            // use that id, not the one passed in.
            theCamera = new OpenCameraManager().build().open(cameraId);
            cameraId = GingerbreadOpenCameraInterface.sCameraId;
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        // Camera parameters are read only once per CameraManager, even across close and reopen. A
        // framing size requested before that point is applied here and then cleared.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
            if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
                setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
                requestedFramingRectWidth = 0;
                requestedFramingRectHeight = 0;
            }
        }

        Camera.Parameters parameters = theCamera.getParameters();
        // The original parameters are saved so they can be restored if the camera rejects the
        // desired ones. The restore step is skipped when getParameters returned null.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            Logs.e(TAG, "setDesiredCameraParameters cameraId:" + cameraId);
            // A value given through setDisplayOrientation wins. setCameraDisplayOrientation also
            // stores its result here, so later opens reuse the first computed orientation even if
            // the screen has rotated since.
            if (mDisplayOrientation != -1) {
                theCamera.setDisplayOrientation(mDisplayOrientation);
                Logs.i(TAG, "displayOrientation:" + mDisplayOrientation);
            } else {
                setCameraDisplayOrientation(context, cameraId, theCamera);
            }
            configManager.setDesiredCameraParameters(theCamera, false, cameraId);
            Logs.e(TAG, "setDesiredCameraParameters");
        } catch (RuntimeException re) {
            // Reset:
            Logs.d(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Logs.d(TAG, "Resetting to saved camera params: " + parametersFlattened);
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera, true, cameraId);
                } catch (RuntimeException re2) {
                    Logs.d(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
    }

    /**
     * Sends the latest preview frame to the handler.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            // Sends whatever frame FrameCopyCallback stored last, which is null before the first
            // frame. arg1 and arg2 carry the camera resolution's width and height.
            byte[] data = mYuvBytes;
            Point cameraResolution = configManager.getCameraResolution();
            handler.obtainMessage(message,
                    cameraResolution.x, cameraResolution.y, data).sendToTarget();
        }
    }

    public void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera is mirrored, so its angle is inverted. With sensor 270 and rotation
            // 90, (360 - 360 % 360) % 360 gives 0. A back camera with sensor 90 and rotation 0
            // gives 90.
            result = ( 360 - (degrees + info.orientation) % 360 ) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        mDisplayOrientation = result;

        Logs.d(TAG, "result:" + result);
        Logs.d(TAG, "CameraInfo.orientation:" + info.orientation);
        Logs.d(TAG, "MODEL:" + Build.MODEL);
        /**
         * set face orientation
         */
        if (mOrientation == -1) {
            mOrientation = result;
            if ("SK600".equals(Build.MODEL)) {
                mOrientation = 90;
            }
        }
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
    }

    /**
     * Allows third party apps to specify the scanning rectangle dimensions, rather than determine
     * them automatically based on screen resolution.
     *
     * @param width  The width in pixels to scan.
     * @param height The height in pixels to scan.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        //设置识别区域大小
        if (initialized) {
            // The size is clamped to the framing bounds and centred. With bounds of 1080x1920 and
            // a request of 1200x800, the rect is 1080x800 at left 0, top 560. Before
            // initialization, the size is stored and applied on the next open.
            Point screenResolution = configManager.getFramingBounds();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new RectF(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Logs.d(TAG, "Calculated manual framing rect: " + framingRect);
            framingRectInPreview = null;
        } else {
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * 设置闪光灯
     *
     * @param newSetting if {@code true}, light should be turned on if currently off. And vice versa.
     */
    public synchronized void setTorch(boolean newSetting) {
        boolean currentSetting = configManager.getTorchState(camera);
        if (newSetting != currentSetting) {
            Camera theCamera = camera;
            if (theCamera != null) {
                // Autofocus is paused while the torch setting changes and resumed afterwards.
                if (autoFocusManager != null) {
                    autoFocusManager.stop();
                }
                configManager.setTorch(camera, newSetting);
                if (autoFocusManager != null) {
                    autoFocusManager.start();
                }
            }
        }
    }

    /**
     * 开启预览
     */
    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            // The frame callback is attached after preview starts. A new autofocus manager is
            // created on every start and dropped in stopPreview.
            theCamera.startPreview();
            theCamera.setPreviewCallback(new FrameCopyCallback());
            previewing = true;
            autoFocusManager = new AutoFocusManager(context, camera);
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Keeps the latest preview frame.
     */
    private class FrameCopyCallback implements Camera.PreviewCallback{
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The array given to the callback is stored as is, replacing the previous frame.
            mYuvBytes = data;
        }
    }
}
