package com.brinevik.mbank.psbc.android.entity;

/**
 * 缴费内容选项：显示的内容及其代码
 */
public class PaymentVo {
    private String content;
    private String code;

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
