/*
 * Holds a list of string codes under signCode; the list starts null and the setter stores the
 * caller's list reference, not a copy.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class AppConfusedRandomCodeList extends YTBaseVo {

    private static final long serialVersionUID = 1L;

    private List<String> signCode;

    public List<String> getSignCode() {
        return signCode;
    }

    public void setSignCode(List<String> signCode) {
        this.signCode = signCode;
    }

}
