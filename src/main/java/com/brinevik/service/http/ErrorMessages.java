package com.brinevik.service.http;

/**
 * The text shown for the failure codes that the response handlers report themselves.
 */
class ErrorMessages {
    static String messageFor(int code) {
        switch (code) {
            case -800:
                return "Json数据格式错误";
            case -801:
                return "Json格式错误";
            case -901:
                return "SSL证书校验错误";
            default:
                return "链接超时或网络异常";
        }
    }
}
