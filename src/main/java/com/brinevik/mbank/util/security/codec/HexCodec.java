/*
 * Converts between byte arrays, ints, big integers and uppercase hex text, with static helpers
 * that need no shared state.
 */
package com.brinevik.mbank.util.security.codec;

import java.math.BigInteger;

/**
 * Crypto工具类
 */
public class HexCodec {

    /**
     * Joins two single hex digits into one byte: "A","B" gives 0xA0 | 0x0B = 0xAB.
     */
    private static byte HexPairToByte(String highHex, String lowHex) {
        return (byte) ((Byte.decode("0x" + highHex).byteValue() << 4) | 
            (Byte.decode("0x" + lowHex).byteValue()));
    }

    /**
     * 二进制转字符串
     */
    public static String bytesToHex(byte[] bAry) {
        String sRet = "";
        for (int i = 0; i < bAry.length; i++) {
            // Masking with 0xFF keeps the byte unsigned, and one-digit results get a leading zero,
            // so -1 becomes "FF" and 10 becomes "0A".
            String sCurr = Integer.toHexString(bAry[i] & 0x00FF);
            if (sCurr.length() == 1) {
                sRet += "0" + sCurr;
            } else {
                sRet += sCurr;
            }
        }
        return sRet.toUpperCase();
    }

    public static byte[] intToBytes(int value) {
        byte[] byte_src = new byte[4];
        // Big-endian order: 0x12345678 yields {0x12, 0x34, 0x56, 0x78}.
        byte_src[0] = (byte) ((value & 0xFF000000) >>> 24);
        byte_src[1] = (byte) ((value & 0x00FF0000) >>> 16);
        byte_src[2] = (byte) ((value & 0x0000FF00) >>> 8);
        byte_src[3] = (byte) (value & 0x000000FF);
        return byte_src;
    }

    public static byte[] hexToBytes(String str) {
        // Two characters make each byte; an odd trailing character is dropped by the integer
        // division.
        byte[] byteAry = new byte[str.length() / 2];
        for (int i = 0; i < byteAry.length; i++) {
            byteAry[i] = HexPairToByte(str.substring(2 * i, 2 * i + 1), str.substring(2 * i + 1, 2 * i + 1 + 1));
        }
        return byteAry;
    }

    public static BigInteger hexToBigInteger(String hex) {
        // Spaces are stripped first, so "0A 1B" parses as 0x0A1B = 2587.
        return new BigInteger(removeSpaces(hex), 16);
    }

    public static String removeSpaces(String e) {
        return e.replaceAll(" ", "");
    }
}
