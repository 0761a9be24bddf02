/*
 * Static conversions between ints, shorts, bytes and uppercase hex strings, built on one digit
 * table; all multi-byte forms are big-endian.
 */
package com.brinevik.nfc3_0;

public class HexConverter {

	/**
	 * 16进制字符数组
	 */
	private static char[] hexDigits = {
	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 将字节数组转换为int型整数
	 * 
	 * @param bytes
	 * @return int型整数
	 */
	public static int bytesToInt(byte... bytes) {
		// Folds the bytes in big-endian order: {0x01, 0x02} gives 258; an empty array gives 0, and
		// past four bytes only the last four remain.
		int ret = 0;
		for (int i = 0; i < bytes.length; i++) {
			ret <<= 8;
			ret |= bytes[i] & 0xFF;
		}
		return ret;
	}

	/**
	 * 字节转换为16进制字符串
	 * 
	 * @param b
	 *            字节
	 * @return 16进制字符串
	 */
	public static String byteToHex(byte b) {
		byte[] bs = new byte[1];
		bs[0] = b;
		return bytesToHexString(bs);
	}

	/**
	 * byte数组转换成16进制字符串
	 * 
	 * @param bs
	 *            字节数组
	 * @return 16进制字符串
	 */
	public static String bytesToHexString(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			// The shift sign-extends negative bytes, so the mask is needed: byte 0xFF gives 15 for
			// both nibbles, producing "FF".
			sb.append(hexDigits[bs[i] >> 4 & 0x0F]);
			sb.append(hexDigits[bs[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 将int型数字转换为字节数组
	 * 
	 * @param i
	 * @return 字节数组
	 */
	public static byte[] intToBytes(int i) {
		byte[] bs = new byte[4];
		int mask = 0xFF;
		int temp = 0;
		for (int j = 0; j < 4; j++) {
			// An arithmetic shift followed by masking keeps each byte exact whatever the sign;
			// byte 0 is the most significant.
			temp = i >> (3 - j) * 8;
			bs[j] = (byte) (temp & mask);
		}
		return bs;
	}

	/**
	 * 将16进制字符串转换为byte字节数组
	 * 
	 * @param hex
	 *            16进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bs = null;
		try {
			// An empty, null or malformed string ends in the catch below and yields null rather
			// than an exception.
			if (hex.length() == 0) {
				throw new IllegalArgumentException("hex 字符串长度为0");
			}
			if (hex.length() % 2 != 0) {
				// Odd lengths are padded with F, so "ABC" becomes {0xAB, 0xCF}.
				hex = hex + "F";
			}

			bs = new byte[hex.length() / 2];
			// 组成每1个byte所需长度
			int unit = 2;
			// 每1个byte的数值
			byte result = 0;
			for (int i = 0; i < bs.length; i++) {
				int t = hex.charAt(unit * i);
				int v = hex.charAt(unit * i + 1);

				if (t >= '0' && t <= '9') {
					t = t - '0';
					// The high nibble goes in first and the low digit is added to it; byte
					// wraparound makes 0xA0 + 0x0B come out as 0xAB.
					result = (byte) ((t << 4) + 0x00);
				} else if (t >= 'A' && t <= 'F') {
					t = t - 'A';
					result = (byte) (((t + 10) << 4) + 0x00);
				} else if (t >= 'a' && t <= 'f') {
					t = t - 'a';
					result = (byte) (((t + 10) << 4) + 0x00);
				} else {
					throw new IllegalArgumentException("hex 字符串包含非法hex基数");
				}

				if (v >= '0' && v <= '9') {
					v = v - '0';
					result += v;
				} else if (v >= 'A' && v <= 'F') {
					v = v - 'A';
					result += (v + 10);
				} else if (v >= 'a' && v <= 'f') {
					v = v - 'a';
					result += (v + 10);
				} else {
					throw new IllegalArgumentException("hex 字符串包含非法hex基数");
				}
				bs[i] = result;
			}
		} catch (Exception e) {
			return null;
		}
		return bs;
	}

	/**
	 * 将short型数字转换为字节数组
	 * 
	 * @param i
	 * @return 字节数组
	 */
	public static byte[] shortToBytes(short i) {
		byte[] bs = new byte[2];
		int mask = 0xFF;
		int temp = 0;
		for (int j = 0; j < 2; j++) {
			temp = i >> (1 - j) * 8;
			bs[j] = (byte) (temp & mask);
		}
		return bs;
	}

	/**
	 * 将int型数字转换为16进制字符串
	 * 
	 * @param i
	 * @return 16进制字符串
	 */
	public static String intToHex(int i) {
		// Always eight digits; for example, 255 gives "000000FF".
		return bytesToHexString(intToBytes(i));
	}

	/**
	 * 将short型数字转换为16进制字符串
	 * 
	 * @param i
	 * @return 16进制字符串
	 */
	public static String shortToHex(short i) {
		// Always four digits; -1 gives "FFFF".
		return bytesToHexString(shortToBytes(i));
	}

}
