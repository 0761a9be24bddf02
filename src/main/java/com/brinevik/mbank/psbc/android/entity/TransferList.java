/*
 * Wraps the list of transfer payees in one field whose getter returns null until setLIST is
 * called.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 功能：转账列表解析
 */

public class TransferList extends YTBaseVo {

    private List<TransferVo> LIST;

    public List<TransferVo> getLIST() {
        return LIST;
    }

    public void setLIST(List<TransferVo> LIST) {
        this.LIST = LIST;
    }
}
