/*
 * Holds a single confirmation captcha string that starts as "" and is replaced by whatever the
 * setter receives, null included.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class ConfirmCodeVo extends YTBaseVo {

    private static final long serialVersionUID = 8752553931471664326L;

    private String captchaSecurity = ""; // 确认验证码

    public String getCaptchaSecurity() {
        return captchaSecurity;
    }

    public void setCaptchaSecurity(String captchaSecurity) {
        this.captchaSecurity = captchaSecurity;
    }

}
