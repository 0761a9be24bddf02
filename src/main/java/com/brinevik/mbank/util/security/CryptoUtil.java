package com.brinevik.mbank.util.security;

import android.app.Application;
import android.content.Context;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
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
	 * SM4 (CBC) with a key of the caller's own: a fresh random IV goes in front of the sealed text,
	 * the whole in Base64.
	 */
	public static String encryptWithSM(Context context, String content, String key) {
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			byte[] body = sm4(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes("UTF-8"));
			byte[] sealed = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, sealed, iv.length, body.length);
			return Base64Codec.encode(sealed).replaceAll(" ", "");
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptWithSM(Context context, String content, String key) {
		try {
			byte[] sealed = Base64Codec.decode(content);
			return new String(sm4(Cipher.DECRYPT_MODE, key, Arrays.copyOf(sealed, 16))
					.doFinal(sealed, 16, sealed.length - 16), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher sm4(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", new BouncyCastleProvider());
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "SM4"), new IvParameterSpec(iv));
		return cipher;
	}
}
