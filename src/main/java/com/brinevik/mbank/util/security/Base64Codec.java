/*
 * Standard-alphabet Base64. encode packs each 3 bytes into 24 bits and writes four 6-bit
 * characters. It pads a final 1 or 2 bytes with '=' and adds a space after every 15 full groups,
 * or 60 characters. decodeTo skips any characters up to ' ' between 4-character groups, so it
 * reads those spaces back, and it stops at the first '='.
 */
package com.brinevik.mbank.util.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Maps a character to its 6-bit value; '=' maps to 0 so padding adds no bits, and any other
	 * character throws.
	 */
	private static int base64Value(char c)
	{
		int r;
		if (c >= 'A' && c <= 'Z') // Alphabetic
			r = c - 65;
		else if (c >= 'a' && c <= 'z') // Alphabetic
			r = c - 97 + 26;
		else if (c >= '0' && c <= '9') // Numeric
			r = c - 48 + 26 + 26;
		else
		{ // Symbol
			switch (c)
			{
				case '+':
					r = 62;
					break;
				case '/':
					r = 63;
					break;
				case '=':
					r = 0;
					break;
				default:
					throw new RuntimeException("unexpected code: " + c);
			}

		}

		return r;
	}

	public static String encode(byte[] in)
	{
		int iLen = in.length;

		StringBuffer sb = new StringBuffer(in.length * 3 / 2);

		// The loop runs while at least 3 bytes remain. It ends with inBuffPosn at len+1 (2 left),
		// len+2 (1 left) or len+3 (none left); for 5 bytes, len is 2 and one group leaves
		// inBuffPosn at 3.
		int len = iLen - 3;
		int inBuffPosn = 0;
		int lineCounter = 0;
		while (inBuffPosn <= len)
		{

			int v = in[inBuffPosn++];
			// Masks sign extension so byte -1 counts as 255.
			v = v & 0xff;
			v <<= 8;

			v |= in[inBuffPosn++] & 0xff;
			v <<= 8;

			v |= in[inBuffPosn++] & 0xff;

			sb.append(alphabet[(v >> 18) & 0x3f]);
			sb.append(alphabet[(v >> 12) & 0x3f]);
			sb.append(alphabet[(v >> 6) & 0x3f]);
			sb.append(alphabet[(v) & 0x3f]);
			// a space after every 15 groups
			if (lineCounter++ >= 14)
			{
				lineCounter = 0;
				sb.append(" ");
			}
		}

		if (inBuffPosn == len + 1) // two bytes left
		{
			int v = (in[inBuffPosn++] & 255) << 16;
			v |= (in[inBuffPosn++] & 255) << 8;

			sb.append(alphabet[(v >> 18) & 0x3f]);
			sb.append(alphabet[(v >> 12) & 0x3f]);
			sb.append(alphabet[(v >> 6) & 0x3f]);
			sb.append("=");
		}
		else if (inBuffPosn == len + 2) // one byte left
		{
			// For byte 0xFF, v is 0xFF0000, giving indices 63 and 48 and the output "/w==".
			int v = in[inBuffPosn++] & 255;
			v = v << 16;
			sb.append(alphabet[(v >> 18) & 0x3f]);
			sb.append(alphabet[(v >> 12) & 0x3f]);
			sb.append("==");
		}

		return sb.toString();
	}

	private static void decodeTo(String in, OutputStream os) throws IOException {
		int iLen = in.length();
		int i = 0;

		while (true) {
			// Skip whitespace between groups
			while (i < iLen && (int)in.charAt(i) <= ' ')
				i++;

			if (i == iLen)
				return;

			// Reads four characters at once, so the input after whitespace must come in full
			// groups of 4, or charAt throws.
			int codes = (base64Value(in.charAt(i)) << 18) + (base64Value(in.charAt(i + 1)) << 12)
					+ (base64Value(in.charAt(i + 2)) << 6) + base64Value(in.charAt(i + 3));
			os.write(0xff & codes >> 16);
			// '=' in third place means the group held one byte; in fourth place, two bytes.
			if (in.charAt(i + 2) == '=')
				return;

			os.write(0xff & codes >> 8);
			if (in.charAt(i + 3) == '=')
				return;

			os.write(0xff & codes);
			i += 4;
		}
	}

	public static byte[] decode(String s) {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			decodeTo(s, os);
		}
		catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] r = os.toByteArray();
		try {
			os.close();
		}
		catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return r;
	}
}
