/*
 * Holds two strings from a face check, cryptType and resultParam, both "" until set; this class
 * does not act on either value.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class FaceCheckVo extends YTBaseVo {

    private static final long serialVersionUID = -4053837193525415663L;

    private String cryptType = "";

    private String resultParam = "";

    public String getCryptType() {
        return cryptType;
    }

    public String getResultParam() {
        return resultParam;
    }

    public void setCryptType(String cryptType) {
        this.cryptType = cryptType;
    }

    public void setResultParam(String resultParam) {
        this.resultParam = resultParam;
    }

}
