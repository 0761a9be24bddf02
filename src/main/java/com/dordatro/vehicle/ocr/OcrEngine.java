/*
 * Runs native OCR on a vehicle-document image through NativeOcrPl and returns a VehicleInfo2
 * holding a state code and, on success, a JSON result buffer. The public getVehicleInfo calls pick
 * simplified Chinese and go through getIdCardInfo, which may gate on device checks, reads a
 * license asset, starts the engine, runs recognizing, then closes the engine. Native handles live
 * in pEngine, pImage and pField, each mirrored by a one-slot array that native calls write into.
 * The order startBCR, loadImageMem, doImageBCR, GetResult, freeBFields, freeImage, closeBCR
 * matters because each call reads handles set by earlier ones. A static cancel flag is shared by
 * all instances.
 */
package com.dordatro.vehicle.ocr;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.telephony.TelephonyManager;

import com.dordatro.idcard.reg.NativeOcrPl;
import com.dordatro.vehicle.manager.StringManager;
import com.dordatro.vehicle.vo.VehicleInfo2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OcrEngine{
	
	/**
	 * Recognition states stored on VehicleInfo2; getIdCardInfo also stores unmapped startBCR
	 * return codes directly as states, so those numbers can appear alongside these.
	 */
	private static final int RECOGN_NONE = 0;
	public static final int RECOGN_OK = 1;
	private static final int RECOGN_CANCEL = -1;
	public static final int RECOGN_FAIL = -2;
	public static final int RECOGN_BLUR = 3; 
	public static final int RECOGN_LANGUAGE = 4; 
	public static final int RECOGN_TIME_OUT = 7; 
	public static final int RECOGN_OCRMSG_ERROR = 8;
	
	private static final int RECOGN_IMEI_ERROR = 5; 
	private static final int RECOGN_FAIL_CDMA = 6; 
	public static final int RECOGN_ENGINE_INIT_ERROR = 9;
	public static final int RECOGN_ENGINE_NUMBER_OUT = 10;
	public static final int RECOGN_LOCAL_TIME_OUT = 11;
	public static final int RECOGN_NUMBER_TO_CRETAE_FAILED = 12;
	public static final int RECOGN_TIME_TO_CRETAE_FAILED = 13;
	
	public static final int IDC_NAME_CH = 2;		//姓名
	public static final int IDC_COUNTRY = 10;	//国籍
	public static final int IDC_ISSUEDATE = 8;	//发证日期
	public static final int IDC_USE_CHARACE = 15;
	public static final int IDC_VEHICLE_TYPE = 14;
	public static final int IDC_PN = 12;		//号牌号码
	public static final int IDC_MODEL = 16;	//品牌型号
	public static final int IDC_VIN = 17;	//VIN
	public static final int IDC_ENGINE_PN = 18;		//发动机号码
	public static final int IDC_REGISTERDATE = 19;	//注册日期
	
	private static final int BIDC_NON		 = 0; 
	private static final int BIDC_NAME		 = 1; 	//姓名
	private static final int BIDC_CARDNO	 = 3; 
	private static final int BIDC_SEX		 = 4; 
	private static final int BIDC_BIRTHDAY	 = 5; 
	private static final int BIDC_ADDRESS	 = 6; 
	private static final int BIDC_ISSUE_AUTHORITY = 7;	// 签发机关
	private static final int BIDC_VALID_PERIOD = 9;		//有效期限
	private static final int BIDC_FOLK		 = 11;		//民族
	private static final int BIDC_MEMO		 = 99;
	
	/**
	 * Language ids passed to startBCR as nLanguage; only the simplified and traditional Chinese
	 * values are tested in this class.
	 */
	private static final int OCR_LAN_NIL = 0;
	private static final int OCR_LAN_ENGLISH = 1;
	private static final int OCR_LAN_CHINESE_SIMPLE = 2;														// Chinese Simple
	private static final int OCR_LAN_EUROPEAN = 3;																							// (English,French,German,Italish,Spanish,Netherland)
	private static final int OCR_LAN_RUSSIAN	 = 4;
	private static final int OCR_LAN_JAPAN = 6;
	private static final int OCR_LAN_CENTEURO = 7;																//Czech,Hungarian,Polish,Romanian
	private static final int OCR_LAN_CHINESE_TRADITIONAL = 21; 	//	Chinese Traditional
	/**
	 * Text codes: getIdCardInfo picks B5 for traditional Chinese and GB otherwise, while
	 * getFieldText treats only GB2B5 as Big5.
	 */
	private static final int OCR_CODE_NIL = 0;																							// empty
	private static final int OCR_CODE_GB  = 1;																							// GB
	private static final int OCR_CODE_B5  = 2;
	private static final int OCR_CODE_GB2B5 = 3;
	// for cancel recognition in every activity.
	private static boolean OPT_CANCEL = false;
	
	private static final int MIN_WIDTH_LIMIT = 1024;
	private static final int MIN_HEIGHT_LIMIT = 720;
	
	/**
	 * Each ppX array is an out-parameter that a native call fills; pX holds the copied value that
	 * later calls read, and zero means no handle.
	 */
	protected long[] ppEngine = null;
	protected long[] ppImage = null;
	protected long[] ppField = null;
	protected long pEngine = 0;
	protected long pImage = 0;
	protected long pField = 0; 
	protected NativeOcrPl mNativeOcr = null;
	protected boolean mBeCancel = false;
	/**
	 * Fetched lazily from the context and cached, shared by checkCDMA and getIdCardInfo.
	 */
	private TelephonyManager telephonyManager;
	private List<String> list = new ArrayList<String>();
	/**
	 * Neither flag is assigned after initialization in this class, so both device gates in
	 * getIdCardInfo are skipped.
	 */
	private boolean checkImei = false;
	private boolean checkCDMA = false;

	/**
	 * One-slot arrays let native calls hand back engine, image and field handles by reference.
	 */
	public OcrEngine()
	{
		ppEngine = new long[1];
		ppImage = new long[1];
		ppField = new long[1];
		mNativeOcr = new NativeOcrPl();
	};
	
	
	/**
	 * Returns true only when the phone type is CDMA.
	 */
	private boolean checkCDMA(Context context) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Zeroes both engine copies after closing so setProgressFunc's pEngine != 0 guard treats the
	 * engine as closed.
	 */
	private void closeBCR() {
		if (ppEngine != null && mNativeOcr != null) {
			mNativeOcr.closeBCR(ppEngine);
			ppEngine[0] = 0;
			pEngine = 0;
		}
	}
	
	/**
	 * getIdCardInfo clears this flag before every run, and recognizing reads it only in the blur
	 * branch.
	 */
	public static void doCancel() {
		OPT_CANCEL = true;
	}
	
	/**
	 * Returns true when native recognition returns 1, storing the first field handle in pField; a
	 * return of 3 marks the run as cancelled for isCancel, any other value is a plain failure.
	 */
	private boolean doImageBCR(String path) {
		boolean bResult = false;

		mBeCancel = false;

		mNativeOcr.setoption(pEngine, StringManager.convertToUnicode("-fmt"),null);
		
		int nRet = mNativeOcr.doImageBCR(pEngine, pImage, ppField);//recognition
		// The image is saved to path before the return code is checked, so it is written whatever
		// the outcome.
		saveImgJpg(pEngine,pImage,path);					
		if (nRet == 1)
		{
			pField = ppField[0];
			bResult = true;
		}else if ( nRet == 3 ) {
			mBeCancel = true;
		}
		return bResult;
	}

	/**
	 * Releases the field list and zeroes both copies so isFieldEnd reports the end.
	 */
	private void freeBFields() 
	{
		if (mNativeOcr != null) 
		{
			mNativeOcr.freeBField(pEngine, ppField[0], 0);
			ppField[0] = 0;
			pField = 0;
		}
	}

	private void freeImage() {
		if (mNativeOcr != null) {
			mNativeOcr.freeImage(pEngine, ppImage);
			ppImage[0] = 0;
			pImage = 0;
		}
	}

	private int getFieldId() 
	{
		return mNativeOcr.getFieldId(pField);
	}
	
	/**
	 * Native order is left, top, right, bottom: {10, 20, 110, 60} becomes a 100 by 40 Rect at (10,
	 * 20).
	 */
	private Rect getFieldRect() 
	{
		Rect rc = new Rect();
		int[] rc2 = new int[4];
		mNativeOcr.getFieldRect(pField, rc2);
		rc.left = rc2[0];
		rc.top = rc2[1];
		rc.right = rc2[2];
		rc.bottom = rc2[3];
		return rc;
	}
	
	/**
	 * Reads at most 256 bytes of field text; for GB2B5 the bytes are converted natively in place
	 * and decoded as Big5, every other code is decoded as GBK.
	 */
	private String getFieldText(int code) 
	{
		byte[] bText = new byte[256];
		mNativeOcr.getFieldText(pField, bText, 256);//geting text  
		String szText = null;
		
		if(code == OCR_CODE_GB2B5) 
		{
			mNativeOcr.codeConvert(pEngine, bText, code);
			szText = StringManager.convertBig5ToUnicode(bText);
		}else 
		{
			szText = StringManager.convertGbkToUnicode(bText);
		}
		
		return szText;
	}
	
	/**
	 * Builds the result for a file path; the do/while(false) lets any gate break straight to the
	 * return with only a state set.
	 */
	private VehicleInfo2 getIdCardInfo(Context context,
			int subId,String path) {
		VehicleInfo2 idcard = new VehicleInfo2();
		boolean bResult = true;
		do {
			if(checkImei){
				if (!bResult)
					break;
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
				}
				bResult = showImei(telephonyManager.getDeviceId());
				if (!bResult) {
					idcard.setRecognState(RECOGN_IMEI_ERROR);
					break;
				}
			}
			if (checkCDMA)
				if (bResult)
					bResult = checkCDMA(context);
				if (!bResult) {
					idcard.setRecognState(RECOGN_FAIL_CDMA);
					break;
				}

			// Example: subId 21 gives OCR_CODE_B5 (2); the public callers pass 2, giving
			// OCR_CODE_GB (1).
			int sOcr = OCR_CODE_NIL;
			if (subId == OCR_LAN_CHINESE_TRADITIONAL)
			{
				sOcr = OCR_CODE_B5;
			}else 
			{
				sOcr = OCR_CODE_GB;
			}

			// Clears any cancel request left from an earlier run.
			OPT_CANCEL = false;
			byte[] licensebuf = new byte[256];
			AssetManager aaa = context.getAssets();
			try {
				// A single read of at most 256 bytes; if the asset cannot be opened the exception
				// is swallowed and startBCR still runs.
				InputStream isq = aaa.open("license.info");
				isq.read(licensebuf);
				isq.close();
			} catch (IOException e) {
			}

			int sRet = -1;
			// startBCR returns 1 on success; closeBCR runs only on that path, since no engine
			// handle exists otherwise.
			sRet = startBCR("", "", subId, licensebuf);
			if (sRet == 1) {
				if (path != null) {
					idcard = recognizing(path, false, sOcr);

				}
				closeBCR();
			} else {
				// Example: 100 becomes RECOGN_LOCAL_TIME_OUT (11), 200 becomes RECOGN_OCRMSG_ERROR
				// (8), and any other code, such as 12, is stored unchanged.
				if (sRet == 100) {
					idcard.setRecognState(RECOGN_LOCAL_TIME_OUT);
				} else if (sRet == 200) {
					idcard.setRecognState(RECOGN_OCRMSG_ERROR);
				} else {
					idcard.setRecognState(sRet);
				}
			}

		} while (false);
		return idcard;
	}
	
	/**
	 * Same flow as the path variant, but recognizes the imageData bytes and passes path on so the
	 * image is saved there.
	 */
	private VehicleInfo2 getIdCardInfo(Context context,
			int subId,byte[] imageData,byte[] data,String path) {
		VehicleInfo2 idcard = new VehicleInfo2();
		boolean bResult = true;
		do {
			if(checkImei){
				if (!bResult)
					break;
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
				}
				bResult = showImei(telephonyManager.getDeviceId());
				if (!bResult) {
					idcard.setRecognState(RECOGN_IMEI_ERROR);
					break;
				}
			}
			if (checkCDMA)
				if (bResult)
					bResult = checkCDMA(context);
				if (!bResult) {
					idcard.setRecognState(RECOGN_FAIL_CDMA);
					break;
				}

			int sOcr = OCR_CODE_NIL;
			if (subId == OCR_LAN_CHINESE_TRADITIONAL)
			{
				sOcr = OCR_CODE_B5;
			}else 
			{
				sOcr = OCR_CODE_GB;
			}
			
			OPT_CANCEL = false;
			byte[] licensebuf = new byte[256];
			AssetManager aaa = context.getAssets();
			try {
				InputStream isq = aaa.open("license.info");
				isq.read(licensebuf);
				isq.close();
			} catch (IOException e) {
			}

			int sRet = -1;
			sRet = startBCR("", "", subId, licensebuf);
			if (sRet == 1) {
				if (imageData != null) {
					idcard = recognizing(imageData, false, sOcr,path);
				}
				closeBCR();
			} else {
				if (sRet == 100) {
					idcard.setRecognState(RECOGN_LOCAL_TIME_OUT);
				} else if (sRet == 200) {
					idcard.setRecognState(RECOGN_OCRMSG_ERROR);
				} else {
					idcard.setRecognState(sRet);
				}
			}

		} while (false);
		return idcard;
	}	
	
	/**
	 * Advances along the native field list until pField becomes 0.
	 */
	private void  getNextField(){
		if(!isFieldEnd()){
			pField = mNativeOcr.getNextField(pField);
		}
	}
	
	/**
	 * The native check returns 2 for a blurred image; without a native wrapper the image counts as
	 * sharp.
	 */
	private boolean isBlurImage() 
	{
		if(mNativeOcr != null)
		{
			int nRet = mNativeOcr.imageChecking(pEngine, pImage, 0);//blur checking 
			if(nRet == 2){
				return true;
			}
		}
		return false;
	}

	private boolean isCancel() {
		return mBeCancel;
	}
	
	// is end of text
	private boolean isFieldEnd() {
		return  (pField == 0);
	}
	
	/**
	 * Only a nonzero pixel address is loaded; on success the image handle is stored in both pImage
	 * and ppImage[0].
	 */
	private boolean loadImageMem(long base_addr, int w, int h, int nbyte) {
		boolean bResult = false;

		if (base_addr != 0) {
			pImage = mNativeOcr.loadImageMem(pEngine, base_addr, w, h, nbyte);
			if (pImage != 0) {
				ppImage[0] = pImage;
				bResult = true;
			}
		}
		return bResult;
	}
	
	/**
	 * Decodes the file with ImageEngine, hands its width, height, component count and pixel
	 * address to loadImageMem, then recognizes; if init or load fails an empty VehicleInfo2 with
	 * no state set is returned.
	 */
	private VehicleInfo2 recognizing(String path, boolean blurCheck, int code) 
	{	
		VehicleInfo2 idcard = new VehicleInfo2();
		boolean bResult = false;
		int[] nWidth = new int[1];//图像宽度
		int[] nHeight = new int[1];//图像高度
		int[] nByte = new int[1];//像素位数
		int nRet = -1;
		long nAddr = 0;
		ImageEngine engine = new ImageEngine();
		bResult = engine.init(1,90);
		if( !bResult ) return idcard;	
		bResult = engine.load(path);
		if( !bResult ) return idcard;
		nWidth[0] =   engine.getWidth();
		nHeight[0] =  engine.getHeight();
		nByte[0] =   engine.getComponent();
		nAddr = engine.getDataEx();
		bResult = loadImageMem(nAddr, nWidth[0], nHeight[0], nByte[0]);
		engine.finalize();

		if (bResult) 
		{
			do {
				// Both callers pass blurCheck as false, so this branch is not taken from this
				// class.
				if ( blurCheck && isBlurImage() && !OPT_CANCEL) {
					freeImage();
					idcard.setRecognState(RECOGN_BLUR);
					break;
				}
				
				// An empty path is passed, so the saved-image call receives only the terminator
				// byte.
				if (doImageBCR("")) 
				{
					// GetResult writes the JSON result into this 10 KB buffer, which is stored on
					// the result only when it returns 1.
					byte[] buffer = new byte[1024 * 10];
					nRet = GetResult(buffer);
					if (nRet == 1) 
					{
						idcard.setCharInfo(buffer);
						idcard.setRecognState(RECOGN_OK);
					}
					else
					{
						idcard.setRecognState(RECOGN_FAIL);
					}
					// Fields are freed after success and after cancel, but not on the plain
					// failure branch.
					freeBFields();
				} 
				else if (isCancel()) 
				{
					idcard.setRecognState(RECOGN_CANCEL);
					freeBFields();
				}
				else
				{
					idcard.setRecognState(RECOGN_FAIL);
				}
				// The native image is released for every outcome except the blur branch, which
				// frees it itself.
				freeImage();
			} while (false);
		}
			return idcard;
		}
	
	/**
	 * Byte-array twin of the path variant; it saves the image to path and reads the result into a
	 * 4 KB buffer.
	 */
	private VehicleInfo2 recognizing(byte[] imageData, boolean blurCheck, int code,String path) 
	{	
		VehicleInfo2 idcard = new VehicleInfo2();
		boolean bResult = false;
		int[] nWidth = new int[1];//图像宽度
		int[] nHeight = new int[1];//图像高度
		int[] nByte = new int[1];//像素位数
		int nRet = -1;
		long nAddr = 0;
		ImageEngine engine = new ImageEngine();
		bResult = engine.init(1,90);
		if( !bResult ) return idcard;
		bResult = engine.load(imageData);
		if( !bResult ) return idcard;
		nWidth[0] =   engine.getWidth();
		nHeight[0] =  engine.getHeight();
		nByte[0] =   engine.getComponent();
		nAddr = engine.getDataEx();
		bResult = loadImageMem(nAddr, nWidth[0], nHeight[0], nByte[0]);
		engine.finalize();

		if (bResult) 
		{
			do {
				if ( blurCheck && isBlurImage() && !OPT_CANCEL) {
					freeImage();
					idcard.setRecognState(RECOGN_BLUR);
					break;
				}
				if (doImageBCR(path)) 
				{
					byte[] buffer = new byte[1024 * 4];
					nRet = GetResult(buffer);
					if (nRet == 1) 
					{
						idcard.setCharInfo(buffer);
						idcard.setRecognState(RECOGN_OK);
					}
					else
					{
						idcard.setRecognState(RECOGN_FAIL);
					}
					freeBFields();
				} 
				else if (isCancel()) 
				{
					idcard.setRecognState(RECOGN_CANCEL);
					freeBFields();
				}
				else
				{
					idcard.setRecognState(RECOGN_FAIL);
				}
				freeImage();
			} while (false);
		}
			return idcard;
		}
	
	/**
	 * Only forwards while an engine is open.
	 */
	private void setProgressFunc(boolean hasFunc) 
	{
		if (pEngine != 0 && mNativeOcr != null) 
		{
			mNativeOcr.setProgressFunc(pEngine, hasFunc);
		}	 
	}
	
	/**
	 * Appends the fixed entries to list, then returns true when imei equals any entry.
	 */
	private boolean showImei(String imei){
		list.add("860486020187290");
		list.add("860173019034341");
		list.add("356380052217276");
		list.add("356380052217284");
		list.add("356394051387741");
		list.add("356394051387758");
		list.add("867591010180784");
		list.add("862059010072380");
		list.add("356380052316136");
		list.add("356380052366396");
		list.add("356380053266404");
		list.add("356394052367163");
		list.add("356394052367171");
		list.add("862059010051301");
		list.add("356394052361448");
		list.add("356394052361455");
		list.add("356394051320460");
		list.add("356394051320478");
		for (Object o : list) {
            if(imei.equals(o.toString())){
            	return true;
            }
		}
		return false;
	}
	
	/**
	 * Note the native call takes the password before the key; on a return of 1 the new engine
	 * handle is copied into pEngine.
	 */
	private int startBCR(String key, String pwd, int nLanguage,
			byte[] FieldXmlBuf) {
		int nResult = -1;
		nResult = mNativeOcr.startBCR(ppEngine, StringManager.convertUnicodeToAscii(pwd),
				StringManager.convertUnicodeToAscii(key), nLanguage, FieldXmlBuf);
		if (nResult == 1) {
			pEngine = ppEngine[0];
		}

		return nResult;
	}
	
	/**
	 * Fills data with the JSON result through the engine and field handles; 1 means success.
	 */
	public int GetResult(byte[] data) 
	{
		int nRet = 0;
		nRet = mNativeOcr.GetOcrResultJSON(pEngine, ppField, data);
		return nRet;
	}
	
	/**
	 * Drops the handles and wrapper; methods that dereference the arrays or mNativeOcr without a
	 * null check cannot run afterwards.
	 */
	@Override
	public void finalize() 
	{
		ppEngine = null;
		ppImage = null;
		ppField = null;
		mNativeOcr = null;
		pEngine = 0;
		pImage = 0;
	}
	
	/**
	 * Decodes the whole 1024-byte buffer as GBK, including bytes past the reported size, and
	 * returns the text followed by the size as a string; if GBK is unavailable the text is the
	 * exception message.
	 */
	public List<String> getLicense() 
	{
		byte[] license = new byte[1024];
		int size = mNativeOcr.LicenseStr(license);
		String strGBK = null;
		try {
			strGBK = new String(license, "gbk");
		} catch (UnsupportedEncodingException e) {
			strGBK = e.toString();
			e.printStackTrace();
		}
		List<String> list = new ArrayList<String>();
		list.add(strGBK);
		list.add(String.valueOf(size));
		return list;
	}
	
	/**
	 * Uses simplified Chinese, so fields are decoded as GBK.
	 */
	public VehicleInfo2 getVehicleInfo(Context context,String path) 
	{
		return getIdCardInfo(context, OCR_LAN_CHINESE_SIMPLE,path);
	}
		
	public VehicleInfo2 getVehicleInfo(Context context,byte[] ima,String path) 
	{
		return getIdCardInfo(context, OCR_LAN_CHINESE_SIMPLE,ima,null,path);
	}

	/**
	 * Example: "a.jpg" becomes "a.jpg0", encoded as six GBK bytes with the last set to 0.
	 */
	public void saveImgJpg(long pEngine,  long pImage,String path) 
	{
		if (mNativeOcr != null) 
		{
			// the appended character is replaced by a NUL terminator for the native side
			StringBuffer osrtJPG = new StringBuffer(path).append('0');
			byte[] osrtJPG_Buffer = null;
			try {
				osrtJPG_Buffer = osrtJPG.toString().getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			osrtJPG_Buffer[osrtJPG_Buffer.length -1]=0x00;
			mNativeOcr.SaveImage(pEngine, pImage, osrtJPG_Buffer);
		}
	}
}
