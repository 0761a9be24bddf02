/*
 * Value object with one string field, MENU_URL_MD5, that starts empty and is read and written
 * through its getter and setter.
 */
package com.brinevik.android.entity;

/**
 * 黑名单的实体类
 *
 */
public class BlackUrl extends YTBaseVo {

    private String MENU_URL_MD5 = "";

    public String getMENU_URL_MD5() {
        return MENU_URL_MD5;
    }

    public void setMENU_URL_MD5(String mENU_URL_MD5) {
        MENU_URL_MD5 = mENU_URL_MD5;
    }

}
