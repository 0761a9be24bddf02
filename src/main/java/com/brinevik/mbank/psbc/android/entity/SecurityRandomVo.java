/*
 * Carries only the random key string for a security check, which stays empty until setRandomKey
 * runs.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 安全检测随机数
 */

public class SecurityRandomVo extends YTBaseVo {

    /**
     * <col colname="randomKey" type="String" comment="随机数"/>
     */
    private static final long serialVersionUID = -542882681340149766L;

    /**
     * Same property name and empty default as randomKey in SecurityCheckResultVo.
     */
    private String randomKey = "";

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
