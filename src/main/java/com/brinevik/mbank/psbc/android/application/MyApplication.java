/*
 * Sets up application-wide services. onCreate initialises YTSafe with a flag chosen by API level.
 * initApp, which runs its body only once, brings up the following in order: crash handling, user
 * logging, web caching, request encryption and response decryption hooks, the database and its
 * one-off cleanups, service URLs, the image loader and HCE. initApp is not called from this class,
 * so something else must invoke it before these services are used. Static fields expose a
 * network-status receiver and an intent filter for other code to register.
 */
package com.brinevik.mbank.psbc.android.application;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.core.CoreConfig;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.database.DatabaseConfig;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.database.DatabaseSchema;
import com.brinevik.mbank.psbc.android.plugin.HcePlugin;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.CrashHandler;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheDao;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.safe.YTSafe;
import com.brinevik.service.http.ConfiguredHttpClient;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.http.ResponseCallback;
import com.brinevik.service.http.ResponseDecryptor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.location.LocationHelper;

import java.io.File;

public class MyApplication extends YTBaseApplication {

	/**
	 * 网络状态接收
	 */
	public static NetStatusReceiver netStatusReceiver = new NetStatusReceiver();
	/**
	 * No action is added to this filter within this class.
	 */
	public static IntentFilter connectivityFilter = new IntentFilter();

	private void initImageLoader(){
		DisplayImageOptions.Builder imOption = new DisplayImageOptions.Builder();
		// The same default_icon is shown while loading, for an empty URI and on failure. RGB_565
		// stores 2 bytes per pixel, half of ARGB_8888.
		imOption.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565);

		ImageLoaderConfiguration.Builder imgLoaderBuilder = new ImageLoaderConfiguration
				.Builder(appContext);

		// 1024*512 gives a 524,288-byte (512 KB) memory cache. 1024*1024*50 gives a
		// 52,428,800-byte (50 MB) disk cache, also capped at 1000 files, with file names taken
		// from an MD5 hash of each image URI.
		imgLoaderBuilder.memoryCacheSize(1024*512)
				.diskCacheSize(1024*1024*50)
				.diskCacheFileCount(1000)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new BaseImageDownloader(appContext))
				.defaultDisplayImageOptions(imOption.build());

		// ImageLoader must be initialised before any display call, or the library throws.
		ImageLoader.getInstance().init(imgLoaderBuilder.build());

		File cacheFile = StorageUtils.getCacheDirectory(appContext,true);
		File cachePath = new File(cacheFile,"images");
		// Uses the "images" subfolder if it already exists or mkdir succeeds; if mkdir fails, it
		// falls back to the base cache directory.
		cachePath = cachePath.exists() ? cachePath : cachePath.mkdir() ? cachePath : cacheFile;
		// The served image loader has no cachePath field and nothing read it: the loader keeps its
		// disk cache as configured above, and SplashActivity hands this folder to ImageCacheManager.
	}

	private void initDatabases(){
		com.brinevik.mbank.psbc.android.database.DatabaseConfig.Builder builder= new DatabaseConfig.Builder(appContext);
		builder.setVersion(DatabaseSchema.schemaVersion);
		builder.setDatabaseName(DatabaseSchema.databaseName);
		builder.setExtraSql(DatabaseSchema.createTablesSql());
		DatabaseManager.getInstance().initialize(builder.build());

		// The app version is part of the key, so the web cache resources and version are cleared
		// once per installed app version. After an upgrade the new key reads false and the clear
		// runs again.
		boolean appDbClean = SecurePrefs.getBoolean("APP_DB_CLEAN"+DeviceInfo.getAppVersion(appContext),false);
		if(!appDbClean){
			WebCacheDao.clearResources();
			WebCacheDao.clearVersion();
			SecurePrefs.putBoolean("APP_DB_CLEAN"+DeviceInfo.getAppVersion(appContext),true);
		}

		//清理旧版本菜单数据库记录, 只执行一次
		boolean appMenuDbClean = SecurePrefs.getBoolean("APP_MENU_DB_CLEAN",false);
		if(!appMenuDbClean){
			DynamicMenuManage.sharedDynamicMenuManage(appContext).clearMenu();
			DynamicMenuManage.sharedDynamicMenuManage(appContext).clearCustomFavorMenu();
			SecurePrefs.putBoolean("APP_MENU_DB_CLEAN",true);
		}
	}

	private void initCryptoServices(){
		// Every outgoing request string passes through CryptoUtil.encrypt with the application
		// context.
		HttpHelper.setInterceptor(new ConfiguredHttpClient.RequestInterceptor() {
			@Override
			public String intercept(String src, String t) {
				return CryptoUtil.encrypt(MyApplication.appContext, src, t);
			}
		});



		// The same decryption is installed on both JsonResponseHandler and ResponseCallback, so
		// responses are decrypted the same way whichever handler receives them.
		JsonResponseHandler.setDecryptor(new ResponseDecryptor() {
			@Override
			public String decrypt(String src, String t) {
				return CryptoUtil.decrypt(MyApplication.appContext, src, t);
			}
		});

		ResponseCallback.setDecryptor(new ResponseDecryptor() {
			@Override
			public String decrypt(String src, String t) {
				return CryptoUtil.decrypt(MyApplication.appContext, src, t);
			}
		});

		HttpHelper.initSsl();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex in attachBaseContext makes the classes in secondary dex files
		// loadable before onCreate runs.
		android.support.multidex.MultiDex.install(this);
	}

	private boolean initialized = false;

	public void initApp(){
		// The flag turns repeat calls into no-ops, so the services above are not set up a second
		// time.
		if(!initialized){
			initialized = true;
			CrashHandler.getInstance().init(appContext);
			CoreConfig.init();
			UserLog.setDebug(false);
			UserLog.init(appContext, AppConfig.USER_LOG_URL);
			WebCacheInterceptor.getInstance().setMode(WebCacheInterceptor.CacheSwitch.OPEN);
			initCryptoServices();
			initDatabases();
			AppConfig.configureServiceUrls();
			initImageLoader();
			CrashHandler.getInstance().init(getApplicationContext());
			HcePlugin.initHce(this.getApplicationContext());

			if(Build.VERSION.SDK_INT>=24){
				// 设置空的VmPolicy, 不再检测 file:// Uri 暴露
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				builder.detectFileUriExposure();
			}
		}
	}

	public void clearAppCache(){
		// Only starts the LocationHelper singleton for this application; nothing is cleared in
		// this method.
		LocationHelper.getInstance(this).start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// YTSafe gets true on API 26 (Android 8.0) and above and false below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			YTSafe.init(appContext, true);
		} else {
			YTSafe.init(appContext, false);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, not on production devices, so this
		// reset cannot be relied on at runtime.
		DatabaseManager.getInstance().reset();
	}
}
