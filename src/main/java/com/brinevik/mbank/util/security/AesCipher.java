/*
 * AES helpers: buildKey wraps raw bytes as an AES key, and encrypt and decrypt run a Cipher with a
 * given transformation, AES/CBC/PKCS5Padding by default. Every call uses the UTF-8 bytes of the
 * static ivKey as the IV. A round trip therefore needs the same key, the same transformation and
 * the same ivKey on both sides. Each call creates its own Cipher, so calls share no cipher state.
 */
package com.brinevik.mbank.util.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/**
	 * Its UTF-8 form must be 16 bytes, the AES block size, or CBC init throws
	 * InvalidAlgorithmParameterException.
	 */
	static String ivKey = "IV_PLACEHOLDER16";
	static String bankCode = "DEMO";

	/**
	 * SecretKeySpec rejects a null or empty array; a length other than 16, 24 or 32 bytes is only
	 * rejected when the cipher is initialised.
	 */
	public static Key buildKey(byte[] rawKey) {
		return new SecretKeySpec(rawKey, "AES");
	}

	public static byte[] encrypt(byte[] plainText, Key key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encryptWithTransformation(plainText, key, "AES/CBC/PKCS5Padding");
	}

	/**
	 * With PKCS5 padding the output is the input rounded up to the next multiple of 16, e.g. 20
	 * bytes give 32 and 16 bytes give 32.
	 */
	public static byte[] encryptWithTransformation(byte[] plainText, Key key, String transformation)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivKey.getBytes("UTF-8")));
		return cipher.doFinal(plainText);
	}

	public static byte[] decrypt(byte[] cipherText, Key key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decryptWithTransformation(cipherText, key, "AES/CBC/PKCS5Padding");
	}

	/**
	 * A wrong key or IV usually fails the padding check at doFinal with BadPaddingException.
	 */
	public static byte[] decryptWithTransformation(byte[] cipherText, Key key, String transformation)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivKey.getBytes("UTF-8")));
		return cipher.doFinal(cipherText);
	}
}
