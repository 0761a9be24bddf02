/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, or an empty string if MD5
 * is unavailable.
 */
package com.brinevik.utils;

import java.security.MessageDigest;

public class Md5Utils {

	public static String md5Hex(byte[] bts) {
		MessageDigest messageDigest = null;
		byte[] md = null;
		String md5str = "";
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return md5str;
		}

		md = messageDigest.digest(bts);
		int i;
		StringBuffer buf = new StringBuffer();

		for (int offset = 0; offset < md.length; offset++) {
			i = md[offset];
			// Signed bytes are shifted to 0 to 255 and padded, so -1 prints "ff" and 10 prints
			// "0a".
			if (i < 0) i += 256;
			if (i < 16) buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		md5str = buf.toString();
		
		return md5str;
	}
	
}
