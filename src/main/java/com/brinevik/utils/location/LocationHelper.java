/*
 * Wraps a Baidu LocationClient that reports battery-saving fixes with addresses in bd09ll
 * coordinates every ten minutes. Coordinates and address parts live in static fields and are
 * mirrored to SecurePrefs: start and requestLocation first load the saved values, and
 * onReceiveLocation overwrites the fields, saves them and then calls the callback given to the
 * last requestLocation. getInstance shares one helper; the public constructor makes others that
 * still share the static fields.
 */
package com.brinevik.utils.location;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

/**
 * 定位工具类
 */
public class LocationHelper implements BDLocationListener {

	private static LocationHelper instance;
	private LocationClient locationClient;
	private LocationClientOption locationOption;
	public Vibrator vibrator;

	private static Double longitude; 	// 经度
	private static Double latitude; 	// 纬度
	private static String address; 		// 地址
	private static String province; 	// 省
	private static String city; 		// 市
	private boolean located = false; 	// 是否定位成功
	private LocationCallback callback; 	// 定位成功后的回调函数

	public LocationHelper(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(this);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		initOption();
	}

	/**
	 * The first call must pass a context, since context[0] is read; later calls ignore any
	 * argument and return the same instance.
	 */
	public static LocationHelper getInstance(Context... context) {
		if (instance == null) {
			instance = new LocationHelper(context[0]);
		}
		return instance;
	}

	/**
	 * 初始化定位的配置信息
	 */
	private void initOption() {
		locationOption = new LocationClientOption();
		locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 低功耗定位模式
		locationOption.setCoorType("bd09ll"); // 设置坐标类型
		locationOption.setScanSpan(10 * 60 * 1000); // 设置扫描的间隔，10分钟
		locationOption.setIsNeedAddress(true); // 设置获取当前的位置需要的是地址名称
		locationClient.setLocOption(locationOption);
	}

	/**
	 * 从缓存加载数据
	 */
	private void loadCache() {
		longitude = Double.valueOf(SecurePrefs.getPrefString("longitude", "0"));
		latitude = Double.valueOf(SecurePrefs.getPrefString("latitude", "0"));
		address = SecurePrefs.getPrefString("address", "");
		province = SecurePrefs.getPrefString("province", "");
		city = SecurePrefs.getPrefString("city", "");
		// A cached longitude of exactly 0, which is also the default when nothing is saved, means
		// not located.
		if (longitude.doubleValue() == 0) {
			located = false;
		} else {
			located = true;
		}
	}

	/**
	 * 储存数据到缓存
	 */
	private void saveCache() {
		// A longitude printing as 4.9E-324 is saved as "0", which loadCache then reads as not
		// located.
		if("4.9E-324".equals(String.valueOf(longitude))){
			SecurePrefs.putEncryptedString("longitude", "0");
		} else {
			SecurePrefs.putEncryptedString("longitude", String.valueOf(longitude));
		}
		
		if("4.9E-324".equals(String.valueOf(latitude))){
			SecurePrefs.putEncryptedString("latitude", "0");
		} else {
			SecurePrefs.putEncryptedString("latitude", String.valueOf(latitude));
		}
		
		// Every field is written encrypted through putEncryptedString, so loadCache must read them
		// with getPrefString.
		if(StringUtils2.isEmpty(address)){
			SecurePrefs.putEncryptedString("address", "");
		} else {
			SecurePrefs.putEncryptedString("address", address);
		}
		
		if(StringUtils2.isEmpty(province)){
			SecurePrefs.putEncryptedString("province", "");
		} else {
			SecurePrefs.putEncryptedString("province",province);
		}
		
		if(StringUtils2.isEmpty(city)){
			SecurePrefs.putEncryptedString("city", "");
		} else {
			SecurePrefs.putEncryptedString("city", city);
		}
		
	}

	/**
	 * 启动定位
	 */
	public void start() {
		// Clearing the callback means periodic fixes after start do not trigger a callback left by
		// an earlier requestLocation.
		callback = null;
		loadCache();
		locationClient.start();
	}

	/**
	 * 请求定位
	 */
	public void requestLocation(LocationCallback callback) {
		this.callback = callback;
		loadCache();
		locationClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		//刷新状态
		located = true;
		// 获取当前的经纬度
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		address = location.getAddrStr();
		city = location.getCity();
		province = location.getProvince();
		// 储存当前的参数
		saveCache();
		// The callback runs only after saveCache, so it can read both the updated fields and the
		// saved values.
		if (callback != null) {
			callback.onLocated();
		}
	}

	/**
	 * 定位回调
	 * 
	 */
	public interface LocationCallback {
		/**
		 * 定位成功
		 */
		void onLocated();
	}

}
