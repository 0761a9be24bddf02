/*
 * Holds the two flag strings and an optional UserMessageVo from a password check. Every field has
 * a plain getter and setter with no validation.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

public class PasswordCheckVo extends YTBaseVo {

    private String      MMXGBZ  ="";           //密码修改标志
    private String      MMJYBZ  ="";            //密码校验标志
    /**
     * Starts as null, unlike the flag strings, so getMessage returns null until setMessage is
     * called.
     */
    private UserMessageVo message = null;


    public String getMMJYBZ() {
        return MMJYBZ;
    }

    public String getMMXGBZ() {
        return MMXGBZ;
    }

    public UserMessageVo getMessage() {
        return message;
    }

    public void setMMJYBZ(String MMJYBZ) {
        this.MMJYBZ = MMJYBZ;
    }

    public void setMMXGBZ(String MMXGBZ) {
        this.MMXGBZ = MMXGBZ;
    }

    public void setMessage(UserMessageVo message) {
        this.message = message;
    }


}
