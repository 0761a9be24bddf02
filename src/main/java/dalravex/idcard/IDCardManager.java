/*
 * Singleton that configures and drives ID card scanning through CaptureActivity. recognizeWithSide
 * resets the shared result and status, checks that a camera can be opened, and then either starts
 * CaptureActivity or reports the denied camera. Package-private setters store the result and
 * status, which onCardDectected then reports to the IDCallBack. setView switches to custom mode,
 * where the public pause, continue, flash, photo and stop methods act on the registered activity
 * and camera; outside custom mode they do nothing.
 */
package dalravex.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;

public class IDCardManager {
    public static final int ID_IMAGEMODE_LOW = 0;
    public static final int ID_IMAGEMODE_MEDIUM = 1;
    public static final int ID_IMAGEMODE_HIGH = 2;
    /**
     * Held statically. The constructor seeds it with an empty EXIDCardResult, and each
     * recognizeWithSide clears it to null until setResult stores a new one.
     */
    private static EXIDCardResult result;
    private boolean useLog = true;
    private CaptureActivity activity;
    private View mView = null;
    /**
     * Set only by setView; it gates getResult and every custom-mode control method.
     */
    private boolean isCustom = false;
    private IDCallBack callBack;
    private String packageName = null;

    private int scanMode = ID_IMAGEMODE_HIGH;
    /**
     * Outcome code read by onCardDectected: -1 means failure, 0 success and 1 cancel, matching the
     * IDCallBack codes. It is reset to -1 for each recognition.
     */
    private int status = -1;
    private int scanFrameColor = 0xFF1A6CC7;
    private int tipRightColor = 0xFF1A6CC7;
    private int tipErrorColor = 0xFFFF0000;
    private boolean isFront = true;
    private int tipTextSize = 24;
    private String tipFrontRightText = "请将身份证放在屏幕中央，正面朝上";
    private String tipFrontErrorText = "检测到身份证背面，请将正面朝上";
    private String tipBackRightText = "请将身份证放在屏幕中央，背面朝上";
    private String tipBackErrorText = "检测到身份证正面，请将背面朝上";

    private ViewEvent viewEvent;

    private boolean showPhoto = true;

    private IDCardManager() {
        result = new EXIDCardResult();
    }

    private static class LazyHolder {
        private static IDCardManager INSTANCE = new IDCardManager();
    }

    public static IDCardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Probes the camera by opening it and writing back its own parameters. A failure in either
     * step is caught and yields false, and a camera that did open is released before returning.
     */
    public static boolean hardwareSupportCheck() {
        Camera camera = null;
        boolean canUse = false;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            canUse = true;
        } catch (Exception e) {
        }
        if (camera != null) {
            camera.release();
            return canUse;
        } else {
            return false;
        }
    }

    /**
     * Restarts the camera preview before asking the handler to resume autofocus; this relies on
     * setmContext having registered the activity.
     */
    public void continueRecognize() {
        if (isCustom) {
            CameraManager.get().startPreview();
            CaptureActivityHandler handler = (CaptureActivityHandler) activity.getHandler();
            handler.restartAutoFocus();
        }
    }

    String getPackageName() {
        return packageName;
    }

    /**
     * Returns the stored result only in custom mode and null otherwise; in callback mode the
     * result reaches the caller through onRecSuccess.
     */
    public EXIDCardResult getResult() {
        if (isCustom) {
            return result;
        }
        return null;
    }

    /**
     * ORing in the alpha byte forces the colour to be opaque: 0x1A6CC7 becomes 0xFF1A6CC7, and any
     * alpha the caller supplied is replaced by 0xFF.
     */
    int getScanFrameColor() {
        return 0xFF000000 | scanFrameColor;
    }

    public int getScanMode() {
        return scanMode;
    }

    String getTipBackErrorText() {
        return tipBackErrorText;
    }

    String getTipBackRightText() {
        return tipBackRightText;
    }

    int getTipErrorColor() {
        return tipErrorColor;
    }

    String getTipFrontErrorText() {
        return tipFrontErrorText;
    }

    String getTipFrontRightText() {
        return tipFrontRightText;
    }

    int getTipRightColor() {
        return tipRightColor;
    }

    int getTipTextSize() {
        return tipTextSize;
    }

    View getView() {
        return mView;
    }

    boolean isCustom() {
        return isCustom;
    }

    boolean isFront() {
        return isFront;
    }

    boolean isShowPhoto() {
        return showPhoto;
    }

    boolean isUseLog() {
        return useLog;
    }

    /**
     * Sends the stored status to callBack, which only the IDCallBack overload of recognizeWithSide
     * assigns. A status other than -1, 0 or 1 reports nothing, and a failure passes a null bitmap.
     */
    void onCardDectected() {

        switch (status) {
            case -1:
                callBack.onRecFailed(IDCallBack.CARD_CODE_FAIL, null);
                break;
            case 0:
                callBack.onRecSuccess(IDCallBack.CARD_CODE_SUCCESS, result);
                break;
            case 1:
                callBack.onRecCanceled(IDCallBack.CARD_CODE_CANCEL);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards directly to the ViewEvent stored by the ViewEvent overload of recognizeWithSide.
     */
    void onCardDectectedCustom(boolean status) {
        viewEvent.onCardDetected(status);
    }

    public void openPhoto() {
        if (isCustom) {
            activity.onPhotoBtnClickID();
        }
    }

    public void pauseRecognize() {
        if (isCustom) {
            CaptureActivityHandler handler = (CaptureActivityHandler) activity.getHandler();
            handler.pausePreview();
        }
    }

    /**
     * Runs photo recognition synchronously on the caller's thread; a null result counts as failure
     * and hands the original bitmap back.
     */
    public void recPhoto(Bitmap bitmap, PhotoCallBack callBack) {
        IDPhoto photo = new IDPhoto();
        EXIDCardResult result = photo.photoRec(bitmap);
        if (result != null) {
            callBack.onPhotoRecSuccess(result);
        } else {
            callBack.onPhotoRecFailed(bitmap);
        }
    }

    /**
     * Clearing result and status first means that a scan which never sets them is reported as a
     * failure rather than with the previous card's data. The chosen side is stored here and also
     * passed to the activity under the "isFont" extra.
     */
    public void recognizeWithSide(ViewEvent viewEvent, Context context, boolean front) {
        this.viewEvent = viewEvent;
        this.isFront = front;
        result = null;
        status = -1;
        if (hardwareSupportCheck()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isFont", front);
            context.startActivity(intent);
        } else {
            viewEvent.onCameraDenied();
        }
    }

    /**
     * Follows the same flow as the ViewEvent overload, except that outcomes go to callBack and a
     * missing camera triggers callBack.onCameraDenied.
     */
    public void recognizeWithSide(IDCallBack callBack, Context context, boolean front) {
        this.callBack = callBack;
        this.isFront = front;
        result = null;
        status = -1;
        if (hardwareSupportCheck()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isFont", front);
            context.startActivity(intent);
        } else {
            callBack.onCameraDenied();
        }
    }

    private Context mContext;

    public void setFlash(boolean on) {
        if (isCustom) {
            if (on) {
                CameraManager.get().enableFlashlight();
            } else {
                CameraManager.get().disableFlashlight();
            }
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    void setResult(EXIDCardResult result) {
        IDCardManager.result = result;
    }

    public void setScanFrameColor(int scanFrameColor) {
        this.scanFrameColor = scanFrameColor;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public void setTipBackErrorText(String tipBackErrorText) {
        this.tipBackErrorText = tipBackErrorText;
    }

    public void setTipBackRightText(String tipBackRightText) {
        this.tipBackRightText = tipBackRightText;
    }

    public void setTipErrorColor(int tipErrorColor) {
        this.tipErrorColor = tipErrorColor;
    }

    public void setTipFrontErrorText(String tipFrontErrorText) {
        this.tipFrontErrorText = tipFrontErrorText;
    }

    public void setTipFrontRightText(String tipFrontRightText) {
        this.tipFrontRightText = tipFrontRightText;
    }

    public void setTipRightColor(int tipRightColor) {
        this.tipRightColor = tipRightColor;
    }

    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
    }

    public void setUseLog(boolean useLog) {
        this.useLog = useLog;
    }

    /**
     * Registering a view is the only way into custom mode, and nothing here clears isCustom again
     * afterwards.
     */
    public void setView(View view) {
        mView = view;
        isCustom = true;
    }

    /**
     * Stores the activity used by the custom-mode calls, together with its application context;
     * those calls require this to have run first.
     */
    void setmContext(CaptureActivity activity) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
    }

    public void stopRecognize() {
        if (isCustom) {
            activity.finish();
        }
    }

    /**
     * These result codes mirror the status values that onCardDectected switches on.
     */
    public interface IDCallBack {
        int CARD_CODE_SUCCESS = 0;
        int CARD_CODE_CANCEL = 1;
        int CARD_CODE_FAIL = -1;

        void onCameraDenied();

        void onRecCanceled(int code);

        void onRecFailed(int code, Bitmap bitmap);

        void onRecSuccess(int code, EXIDCardResult result);
    }

    public interface PhotoCallBack {
        void onPhotoRecFailed(Bitmap bitmap);

        void onPhotoRecSuccess(EXIDCardResult result);
    }
}
