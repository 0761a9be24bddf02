package com.brinevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息工具类：版本、网络、设备标识、相机、拨号、尺寸换算。
 * Values that can't be read give "" rather than null.
 */
public class DeviceInfo {

	// ==================== 尺寸 ====================
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕分辨率，如 "1080*1920"
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	// ==================== 版本 ====================
	/**
	 * 应用版本名（versionName），读不到时为 ""
	 */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		return getAppVersion(context);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 客户端信息：厂商与型号
	 */
	public static String getClientInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// ==================== 网络 ====================
	/**
	 * "WIFI", "WAP" (a mobile connection through a WAP gateway), "MOBILE", or "" when there is
	 * no connection.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String extra = info.getExtraInfo();
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return "WAP";
		}
		return "MOBILE";
	}

	public static String getNetworkTypeWithWap(Context context) {
		return getNetworkType(context);
	}

	public static String getNetworkMode(Context context) {
		return getNetworkType(context);
	}

	public static boolean isWifi(Context context) {
		return "WIFI".equals(getNetworkType(context));
	}

	/**
	 * "1" on Wi-Fi, else "0"
	 */
	public static String getWifiFlag(Context context) {
		return isWifi(context) ? "1" : "0";
	}

	private static WifiInfo wifiInfo(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return isWifi(context) && wm != null ? wm.getConnectionInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getWifiName(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	public static String getWifiMac(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	/**
	 * First IPv4 address that is not loopback, or "".
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * On Wi-Fi the address the Wi-Fi connection holds, else that of any interface.
	 */
	public static String getIpAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		if (info != null && info.getIpAddress() != 0) {
			int ip = info.getIpAddress();
			return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
		}
		return getIpAddress();
	}

	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 系统 HTTP 代理 "host:port"，未设置时为 ""
	 */
	public static String getHttpProxy(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (StringUtils2.isEmpty(host)) {
			return "";
		}
		String port = System.getProperty("http.proxyPort");
		return host + ":" + (port == null ? "" : port);
	}

	/**
	 * "1" while a VPN interface (tun or ppp) is up, else "0"
	 */
	public static String getVpnProxy() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
					return "1";
				}
			}
		} catch (Exception e) {
		}
		return "0";
	}

	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm.getSimOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	// ==================== 设备标识 ====================
	/**
	 * 硬件序列号
	 */
	public static String getDeviceId() {
		return Build.SERIAL == null ? "" : Build.SERIAL;
	}

	/**
	 * The phone's IMEI; "" where the system withholds it.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return getImei(context);
	}

	public static String getTelephonyDeviceId(Context context) {
		return getImei(context);
	}

	public static String getClientNo(Context context) {
		return getImei(context);
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * A random UUID made on first use and kept in the app's preferences.
	 */
	public static String getAndroidUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * The Android ID, or the kept UUID where there is none.
	 */
	public static String getUniqueId(Context context) {
		String id = getAndroidId(context);
		return id.length() > 0 ? id : getAndroidUuid(context);
	}

	public static String getBackupDeviceId(Context context) {
		return getUniqueId(context);
	}

	public static String getDefaultClientNo(Context context) {
		return getUniqueId(context);
	}

	/**
	 * The IMEI, or the unique id where it is withheld.
	 */
	public static String getDeviceCode(Context context) {
		String imei = getImei(context);
		return imei.length() > 0 ? imei : getUniqueId(context);
	}

	public static String getTerminalId(Context context) {
		return getDeviceCode(context);
	}

	// ==================== 安全 ====================
	/**
	 * 是否已 root：系统签名为 test-keys，或常见路径下有 su
	 */
	public static boolean isRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
				"/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * "1" on an emulator, else "0"
	 */
	public static String getVirtualEquipment() {
		boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu");
		return emulator ? "1" : "0";
	}

	/**
	 * The system fingerprint API exists from Android 6.0 (API 23); below it fingerprint login is
	 * restricted.
	 */
	public static boolean isFingerprintRestricted() {
		return Build.VERSION.SDK_INT < 23;
	}

	// ==================== 相机/定位/电话 ====================
	/**
	 * Below Android 6.0 a refused camera permission shows only as a camera that won't open.
	 */
	public static boolean isCameraUsable() {
		Camera camera = null;
		try {
			camera = Camera.open();
			return camera != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	public static boolean isCameraAvailable() {
		return isCameraUsable();
	}

	public static boolean hasCameraPermission() {
		return isCameraUsable();
	}

	/**
	 * Opens the camera app; the photo is written to image.png in external storage, where the
	 * callers' onActivityResult reads it.
	 */
	public static void takePhoto(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory(), "image.png");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openCamera(Activity activity, int requestCode) {
		takePhoto(activity, requestCode);
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * 打开拨号界面，号码已填好
	 */
	public static void dialPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void callPhone(Context context, String number) {
		dialPhone(context, number);
	}
}
