/*
 * Returns the MD5 digest of a string's UTF-8 bytes, or of a byte array, as 32 lowercase hex
 * characters, two per digest byte with the high nibble first.
 */
package com.brinevik.mbank.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Hasher {

	public static String md5Hex(String s) throws UnsupportedEncodingException {
		return md5Hex(s.getBytes("utf-8"));
	}

	public static String md5Hex(byte[] src) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(src);
		} catch (Exception e) {
			// sneakyThrow throws itself, so this throw is never reached; checked exceptions leave
			// the method unchecked.
			throw sneakyThrow(e);
		}
		byte[] array = md5.digest();
		char[] result = new char[32];
		int i, k;
		for (i = 0, k = 0; i < 16; i++) {
			byte b = array[i];
			// The byte widens with its sign, but masking keeps the right nibble: 0xAB gives 'a'
			// then 'b'.
			result[k++] = hexDigits[b >>> 4 & 0xf];
			result[k++] = hexDigits[b & 0xf];
		}
		return new String(result);

	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
