/*
 * Process-wide singleton that runs bank-card recognition. A caller passes a DataCallBack or
 * ViewEvent and a Context to recognize. recognize probes the camera, then starts CardRecoActivity
 * or reports camera denial. The activity registers itself through setActivity, which also caches
 * its handler. In view mode, set by setView, pause, continue, stop, flash and photo calls reach
 * that activity or handler. The static manageCardInfo and the status field hold the result.
 * callBackData reports them and then resets both. Scan colours, tip text and orientation are
 * stored here and read back through package-private getters.
 */
package dalravex.bankcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class BankManager{
	static public final int ORIENTATION_PORTRAIT = 1;
	static public final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2;
	static public final int ORIENTATION_LANDSCAPE_LEFT = 3;
	static public final int ORIENTATION_LANDSCAPE_RIGHT = 4;
	
	private CardRecoActivity activity;
    private Context mContext;
    private DataCallBack mDataCallBack;
    private ViewEvent mViewEvent;
    private View mView = null;
    /**
     * Static, so the images are shared by every caller of the getters below instead of belonging
     * to one recognition run.
     */
    public static Bitmap markedCardImage = null;
    public static Bitmap fullCardImage = null;
    
    private Handler recoHandler;
    
    public enum supportOrientations {
		onlyPortrait,
		onlyLandscapeLeft,
		allSupport,
	}
    
    /**
     * By default recognition accepts every orientation until setRecoSupportOrientation narrows it.
     */
    private supportOrientations supportOrientation = supportOrientations.allSupport;
    
    private BankManager(){}
    
    private boolean useLog = false;
    private boolean useView = false;
    private boolean isPhoto = false;
    private int scanFrameColor = 0xff1A6CC7;
    private int scanTipColor = 0xff1A6CC7;
    private String scanTipText = "请将扫描线对准银行卡号";
    private int laserColor = 0xff1A6CC7;
    private boolean showPhoto = true;
    private boolean bFilt = false;
    
    /**
     * Created lazily by startDeteted and set to null again by callBackData after each reported
     * result.
     */
    private static EXBankCardInfo manageCardInfo;
    private static String packageName = null;
    
    public static String getPackageName(){
    	return packageName;
    }
    
    public static void setPackageName(String package_name) {
    	packageName = package_name;
    }
    
    private static class LazyHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization makes this thread-safe.
         */
        private static BankManager INSTANE = new BankManager();
    }

    public static BankManager getInstance() {
        return LazyHolder.INSTANE;
    }

    /**
     * Callbacks from an earlier call are not cleared. If a ViewEvent was set before, both it and
     * this DataCallBack receive onCameraDenied.
     */
    public void recognize(DataCallBack mDataCallBack, Context mContext){
        this.mContext = mContext;
    	this.mDataCallBack = mDataCallBack;
    	startDeteted();
    }
    
    public void recognize(ViewEvent mViewEvent, Context mContext){
        this.mContext = mContext;
    	this.mViewEvent = mViewEvent;
    	startDeteted();
    }
    
    /**
     * Values -1, 0 and 1 match DataCallBack's fail, success and cancel codes. callBackData
     * dispatches on them, and -1 is the resting value.
     */
    private int status = -1;
    
    void setStatus(int status){
    	this.status = status;
    };
    
    private void startDeteted(){
    	// The card info is reused if it already exists, so a result still waiting to be reported
    	// is not replaced.
    	if(manageCardInfo == null){
    		manageCardInfo = new EXBankCardInfo();
    	}
        if(hardwareSupportCheck()){
            Intent intent = new Intent(mContext, CardRecoActivity.class);
            mContext.startActivity(intent);
        }else{
        	if(mDataCallBack != null){
        		mDataCallBack.onCameraDenied();
        	}
        	if(mViewEvent != null){
        		mViewEvent.onCameraDenied();
        	}
        }
    }
    
    /**
     * Probes the camera by opening the default camera and round-tripping its parameters. Any
     * exception, or a null camera, counts as unsupported. An opened camera is released after the
     * probe.
     */
    public static boolean hardwareSupportCheck() {     
        // Acts as a 0/1 flag. It becomes 1 only when the camera opened and its parameters
        // round-tripped without an exception.
        int numberOfCameras = 0;  
        Camera mCamera = null;  
        boolean permissionGranted = true;  
        try{  
            mCamera = Camera.open();  
            Camera.Parameters p = mCamera.getParameters();  
            mCamera.setParameters(p);  
        }catch(Exception e){  
            permissionGranted = false;  
        }  
          
        // A camera that opened but then failed the parameter round-trip still yields false, and it
        // is still released.
        if(mCamera != null) {  
            if(permissionGranted) {  
                numberOfCameras = 1;  
            }  
            mCamera.release();  
            mCamera = null;  
        }  
        return (numberOfCameras > 0 ? true : false);  
    }
    
    void callBackData(){
    	switch(status){
    	// Any status other than -1, 0 or 1 matches no case, so no callback fires, but the reset
    	// below still runs.
    	case -1:
    		mDataCallBack.onRecFailed(DataCallBack.CARD_CODE_FAIL);
    		break;
    	case 0:
    		mDataCallBack.onRecSuccess(DataCallBack.CARD_CODE_SUCCESS, manageCardInfo);
    		break;
    	case 1:
    		mDataCallBack.onRecCanceled(DataCallBack.CARD_CODE_CANCEL);
    		break;
    	}
    	// Resetting after each report means a second call with no new result reports failure. For
    	// example, status 0 gives onRecSuccess(0, info), and a repeat call then gives
    	// onRecFailed(-1).
    	manageCardInfo = null;
    	setStatus(-1);
    }
    
    void callBackDataCustom(boolean isFormat){
    	// Only valid after recognize was called with a ViewEvent, because mViewEvent is otherwise
    	// null.
    	mViewEvent.onBankCardDetected(isFormat);
    }
    
    public EXBankCardInfo recPhoto(Bitmap origin){    	
    	// Runs a separate BankPhoto pass on the given bitmap and does not touch the shared status
    	// or card info.
    	return new BankPhoto().photoRec(origin);
    }
    
    public EXBankCardInfo getCardInfo(){
    	// Results are only exposed this way in view mode. Otherwise they arrive through
    	// DataCallBack.onRecSuccess.
    	if(useView){
    		return manageCardInfo;
    	}else{
    		return null;
    	}
    }
    
    public void pauseRecognize(){
    	if(useView){
    		activity.pauseRec();
    	}
    }
    
    public void continueRecognize(){
    	if(useView){
    		activity.restartPreview();
    	}
    }
    
    public void stopRecognize(){
    	if(useView){
    		// Message code 1002 goes to the activity's handler. recoHandler is only set by
    		// setActivity, so this needs the activity to have registered first.
    		Message message = recoHandler.obtainMessage(1002);  
            recoHandler.sendMessage(message);
    	}
    }
    
    public void openPhoto(){
    	if(useView){
    		activity.startPhotoRec();
    	}
    }
    
    public Bitmap getFullCardImage(){
    	return fullCardImage;
    }
    
    public Bitmap getMarkedCardImage(){
    	return markedCardImage;
    }
    
    public void setView(View view){
    	this.mView = view;
    	// No method in this class sets useView back to false, so view mode stays on for the
    	// singleton's lifetime.
    	useView = true;
    }
    
    public void setFlash(boolean value){
    	if(useView){
    		// Message code 1003 carries the flash on/off value as its obj.
    		Message message = recoHandler.obtainMessage(1003,value);
            recoHandler.sendMessage(message);
    	}
    }
    
    public void setRecoSupportOrientation(supportOrientations orientation){
    	this.supportOrientation = orientation;
    }
    
    public void setUseLog(boolean useLog){
    	this.useLog = useLog;
    }
    
    public void setScanTipText(String scanTipText){
    	this.scanTipText = scanTipText;
    }
    
    public void setScanTipColor(int color){
    	this.scanTipColor = color;
    }
    
    public void setScanFrameColor(int color){
    	this.scanFrameColor = color;
    }
    
    public void setLaserColor(int color){
    	this.laserColor = color;
    }
    
    public void setShowPhoto(boolean show){
    	this.showPhoto = show;
    }
    
    public String getSDKVersion(){
    	return "3.1";
    }
    
    boolean isUseLog(){
    	return useLog;
    };
    
    boolean isUseView(){
    	return useView;
    }
    
    boolean isShowPhoto(){
    	return showPhoto;
    }
    
    boolean getFilt(){
    	return bFilt;
    }
    
    void invalideView(int color){
    	mViewEvent.invalideView(color);
    }
    
    Rect getRectByOrientation(int orientation){
    	return mViewEvent.getRectByOrientation(orientation);
    }
    
    int getScanFrameColor(){
    	// ORing in 0xff000000 forces full opacity. For example, 0x1A6CC7 becomes 0xff1A6CC7, while
    	// the default already has that alpha and is unchanged.
    	return 0xff000000 | scanFrameColor;
    }
    
    int getScanTipColor(){
    	return 0xff000000 | scanTipColor;
    }
    
    String getScanTipText(){
    	return scanTipText;
    }
    
    int getLaserColor(){
    	return 0xff000000 | laserColor;
    }
    
    void setPhoto(boolean isPhoto){
    	this.isPhoto = isPhoto;
    }
    
    void setCardInfo(EXBankCardInfo cardInfo){
    	BankManager.manageCardInfo = cardInfo;
    }
    
    void setActivity(CardRecoActivity activity){
    	this.activity = activity;
    	// The handler is cached here so that stopRecognize and setFlash can post messages without
    	// going through the activity.
    	this.recoHandler = activity.getmHandler();
    }
    
    supportOrientations getSupportOrientation(){
    	return supportOrientation;
    }
    
    View getView(){
    	return this.mView;
    }
    
}
