/*
 * Holds one entry's total earnings as a single string, empty until setZSY is called.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class TreasureVo extends YTBaseVo{

    /**
     * <col colname="ZSY" type="String" comment="总收益"/>
     */
    private String ZSY ="";

    public String getZSY() {
        return ZSY;
    }

    public void setZSY(String ZSY) {
        this.ZSY = ZSY;
    }
}
