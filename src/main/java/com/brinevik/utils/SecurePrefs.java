/*
 * Static helpers around one private SharedPreferences file of the application. String values
 * written through putSecure or putEncryptedString are encrypted with NativeCrypto and
 * Base64-encoded, and getSecure or getPrefString reverse that; booleans are stored in plain form.
 * encrypt and decrypt use a separate AES path with cryptoKey that does not touch the preferences,
 * so their output cannot be read back by getPrefString.
 */
package com.brinevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.util.security.AesCipher;
import com.brinevik.mbank.util.security.Base64Codec;
import com.brinevik.safe.encrypt.NativeCrypto;

import java.security.Key;

public class SecurePrefs {
	
	public static Key cryptoKey = AesCipher.buildKey(new String("1234567890123456").getBytes());
	/**
	 * Created when the class loads, so YTBaseApplication.getInstance() must already return the
	 * application by then.
	 */
	private final static SharedPreferences prefs = YTBaseApplication.getInstance().getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);

	public static String getSecure(String key) {
		return getPrefString(key, null);
	}
	
	public static String getSecure(String key, String defaultValue) {
		return getPrefString(key, defaultValue);
	}

	public static boolean putSecure(String key, String value) {
		return putEncryptedString(key, value);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static boolean putBoolean(String key, boolean bool) {
		Editor editor = prefs.edit();
		editor.putBoolean(key, bool);
		// The result of commit is ignored, so this returns true even when the write fails.
		editor.commit();
		
		return true;
	}
	
	/**
	 * 使用 cryptoKey 加密
	 */
	public static String encrypt(String value) {
		// Any failure, including a null value, yields an empty string rather than null.
		String retVal = "";//不能为null
		try {
			retVal = Base64Codec.encode(AesCipher.encrypt(value.getBytes(), cryptoKey));
		} catch (Exception e) {}
		return retVal;
	}
	
	/**
	 * 使用 cryptoKey 解密
	 */
	public static String decrypt(String value) {
		String retVal = "";//不能为null
		try {
			byte[] data = AesCipher.decrypt(Base64Codec.decode(value), cryptoKey);
			retVal = new String(data);
		} catch (Exception e) {}
		return retVal;
	}
	
	public static boolean putEncryptedString(String key, String value) {
		try{
			String crypted = Base64Codec.encode(NativeCrypto.getInstance().encrypt(value.getBytes()));
			Editor editor = prefs.edit();
			editor.putString(key, crypted);
			editor.commit();
		} catch (Exception e) {
			return false;
		}
		
		// Returns false when encryption or the write throws; the old entry is then kept.
		return true;
	}
	
	public static String getPrefString(String key, String defaultValue) {
		if(defaultValue == null) defaultValue = "";
		String value = prefs.getString(key, defaultValue);
		NativeCrypto safeCrypto = NativeCrypto.getInstance();
		// A stored value equal to the default is returned without decrypting, so an absent key
		// with default "0" gives "0"; a value that fails to decrypt gives an empty string.
		if(value != null && !defaultValue.equals(value)) {
			try{
				value = new String(safeCrypto.decrypt(Base64Codec.decode(value)));
			} catch (Exception e) {
				value = "";
			}
		}
		return value;
	}
	
}
