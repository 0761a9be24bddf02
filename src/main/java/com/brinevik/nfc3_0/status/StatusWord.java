/*
 * Translates ISO 7816 response status words into Chinese descriptions and tests for the success
 * word 9000. CardException uses the description in its message.
 */
package com.brinevik.nfc3_0.status;

import com.brinevik.nfc3_0.HexConverter;

public class StatusWord {

    /**
     * An unlisted word returns an unknown-error message ending in the word's hex, so the result is
     * never empty.
     */
    public static String getStatusMessage(short statusWord) {
        String result = "";
        // The switch matches the exact 16-bit value, so a word such as 6A82 with a different low
        // byte falls to the default.
        switch (statusWord) {
            // 0x9000 exceeds the short range, so it needs a cast and matches as -28672. The other
            // listed words fit in a short without one.
            case (short) 0x9000:
                result = "正确返回";
                break;
            case 0x6581:
                result = "内存错误";
                break;
            case 0x6700:
                result = "长度错误";
                break;
            case 0x6882:
                result = "不支持安全报文";
                break;
            case 0x6901:
                result = "命令不接受";
                break;
            case 0x6981:
                result = "命令与文件结构不匹配";
                break;
            case 0x6982:
                result = "安全状态不满足";
                break;
            case 0x6983:
                result = "验证方法锁定";
                break;
            case 0x6985:
                result = "使用条件不满足";
                break;
            case 0x6986:
                result = "命令不允许";
                break;
            case 0x6987:
                result = "安全报文数据对象丢失";
                break;
            case 0x6988:
                result = "安全报文数据对象不正确";
                break;
            case 0x6A80:
                result = "数据域参数不正确";
                break;
            case 0x6A81:
                result = "功能不支持";
                break;
            case 0x6A82:
                result = "文件没找到";
                break;
            case 0x6A83:
                result = "记录没找到";
                break;
            case 0x6A84:
                result = "文件中没有足够空间";
                break;
            case 0x6A85:
                result = "Lc和TLV结构不一致";
                break;
            case 0x6A86:
                result = "p1和p2参数不正确";
                break;
            case 0x6D00:
                result = "INS不支持或错误";
                break;
            case 0x6E00:
                result = "CLA不支持或错误";
                break;
            case 0x6F00:
                result = "无准确诊断";
                break;
            case 0x1000:
                result = "response 返回指令异常";
                break;
            default: {
                result = String.format("未知错误：%s", HexConverter.shortToHex(statusWord));
            }
            break;
        }

        return result;
    }

    /**
     * Every other word, including the error words listed above, returns false.
     */
    public static boolean isSuccess(short statusWord) {
        return statusWord == (short) 0x9000;
    }

}
