/*
 * Singleton that runs the asset image-pack extraction only when needed, using a stored flag per
 * domain together with the version marker file that AssetUnzipper creates.
 */
package com.brinevik.mbank.psbc.utils.imagecache;

import android.os.Handler;

import com.brinevik.log.Logger;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;

import java.io.File;

public class ImageCacheManager {
	public static final String TAG = ImageCacheManager.class.getSimpleName();

	private static volatile ImageCacheManager instance = null;
	private Handler handler = new Handler();

	/**
	 * Double-checked locking: instance is volatile, so a thread that sees it as non-null also sees
	 * a fully built object.
	 */
	public static ImageCacheManager getInstance(){
		if(instance == null){
			synchronized(ImageCacheManager.class){
				if(instance == null){
					instance = new ImageCacheManager();
				}
			}
		}
		return instance;
	}

	public void initImages(String imagePackName,String domain,String destImageCacheDir){
		boolean flag = SecurePrefs.getBoolean("IMAGE_INIT"+domain, false);
		File tempFile = new File(destImageCacheDir+File.separator+
				DeviceInfo.getAppVersion(MyApplication.getContext())+"LOl45sdfsL4.ca");
		// Extraction runs if the last attempt failed or the marker for the current app version is
		// missing; after an app update the marker name changes, so the pack is extracted again.
		// Storing the result lets a failed run be retried on the next call.
		if(!flag || !tempFile.exists()){
			boolean result = AssetUnzipper.copyAndExtract(MyApplication.getContext(), imagePackName, destImageCacheDir);
			SecurePrefs.putBoolean("IMAGE_INIT"+domain, result);
		}
	}

	private Runnable startupLogTask = new Runnable() {
		@Override
		public void run() {
			Logger.info(TAG,"==== 启动图片解压缩 ====");
		}
	};
}
