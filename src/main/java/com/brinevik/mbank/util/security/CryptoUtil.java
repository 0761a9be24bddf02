package com.brinevik.mbank.util.security;

import android.app.Application;
import android.content.Context;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request crypto. Each request has its own random key: the body is AES-encrypted with it
 * (AesCipher), and the key itself travels in front, RSA-encrypted with the server's certificate
 * (UserCert.der in the assets), as "rsa(key)|aes(body)" in Base64. The answer comes back
 * AES-encrypted with the same key. A failure gives "", never null.
 */
public class CryptoUtil {
	private static final String CERT = "UserCert.der";
	private static final String KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * A new request key: 16 letters and digits, the 128 bits of an AES key.
	 */
	public static String generateKey() {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	public static String encrypt(Context context, String src, String key) {
		try {
			String wrappedKey = encryptPassword(context, key);
			byte[] body = AesCipher.encrypt(src.getBytes("UTF-8"), AesCipher.buildKey(key.getBytes("UTF-8")));
			return wrappedKey.length() == 0 ? "" : wrappedKey + "|" + Base64Codec.encode(body).replaceAll(" ", "");
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(Context context, String src, String key) {
		try {
			byte[] data = AesCipher.decrypt(Base64Codec.decode(src), AesCipher.buildKey(key.getBytes("UTF-8")));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * RSA with the server's certificate, for text that only the server may read.
	 */
	public static String encryptPassword(Context context, String content) {
		try {
			Application app = (Application) context.getApplicationContext();
			return RsaEncryptor.getInstance(app, CERT).encrypt(content).replaceAll(" ", "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * SM4 with a key of the caller's own, the text in Base64.
	 */
	public static String encryptWithSM(Context context, String content, String key) {
		try {
			return Base64Codec.encode(sm4(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8")))
					.replaceAll(" ", "");
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptWithSM(Context context, String content, String key) {
		try {
			return new String(sm4(Cipher.DECRYPT_MODE, key).doFinal(Base64Codec.decode(content)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher sm4(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS5Padding", new BouncyCastleProvider());
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "SM4"));
		return cipher;
	}
}
