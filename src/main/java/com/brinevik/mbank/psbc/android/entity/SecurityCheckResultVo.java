/*
 * Holds the six string fields a security check returns, each with a plain getter and setter. Five
 * of the fields start empty, while status starts as the text "true".
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 功能：安全检测返回结构
 */
public class SecurityCheckResultVo extends YTBaseVo {
    /**
     * Fixes the version identifier Java serialization checks; changing it makes instances
     * serialized under the old value unreadable.
     */
    private static final long serialVersionUID = -216873620518340550L;

    private String APP_VER = "";
    private String APP_MD5 = "";
    private String randomKey = "";
    private String AVC_VER_MIN = "";
    private String CLIENT_OS = "";
    /**
     * Because status defaults to "true" rather than empty, an instance whose status is never set
     * still reports "true". The value is text, so callers compare it with equals.
     */
    private String status = "true";

    public String getAPP_MD5() {
        return APP_MD5;
    }

    public String getAPP_VER() {
        return APP_VER;
    }

    public String getAVC_VER_MIN() {
        return AVC_VER_MIN;
    }

    public String getCLIENT_OS() {
        return CLIENT_OS;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public String getStatus() {
        return status;
    }

    public void setAPP_MD5(String APP_MD5) {
        this.APP_MD5 = APP_MD5;
    }

    public void setAPP_VER(String APP_VER) {
        this.APP_VER = APP_VER;
    }

    public void setAVC_VER_MIN(String AVC_VER_MIN) {
        this.AVC_VER_MIN = AVC_VER_MIN;
    }

    public void setCLIENT_OS(String CLIENT_OS) {
        this.CLIENT_OS = CLIENT_OS;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
