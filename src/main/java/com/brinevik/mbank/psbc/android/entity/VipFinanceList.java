/*
 * Wraps the list of high-end wealth products in one field whose getter returns null until setLIST
 * runs.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 高端理财
 */

public class VipFinanceList extends YTBaseVo {

    private List<VipFinanceVo> LIST;

    public List<VipFinanceVo> getLIST() {
        return LIST;
    }

    public void setLIST(List<VipFinanceVo> LIST) {
        this.LIST = LIST;
    }
}
