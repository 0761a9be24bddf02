/*
 * Carries a current date and time as two strings, CUR_DATE and CUR_TIME, both "" until set; no
 * parsing or formatting happens here.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 查询当前时间
 */
public class CurrentTimeVo extends YTBaseVo {

    private String CUR_TIME = "";
    private String CUR_DATE = "";

    public String getCUR_DATE() {
        return CUR_DATE;
    }

    public String getCUR_TIME() {
        return CUR_TIME;
    }

    public void setCUR_DATE(String cUR_DATE) {
        CUR_DATE = cUR_DATE;
    }

    public void setCUR_TIME(String cUR_TIME) {
        CUR_TIME = cUR_TIME;
    }

}
