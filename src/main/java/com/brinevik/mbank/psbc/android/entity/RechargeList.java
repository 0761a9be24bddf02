/*
 * Wraps the list of recharge records in one field; getList returns null, not an empty list, until
 * setList runs.
 */
package com.brinevik.mbank.psbc.android.entity;

import java.util.List;

/**
 * 功能：缴费充值记录列表
 */
public class RechargeList {

    private List<RechargeVo> list;

    public List<RechargeVo> getList() {
        return list;
    }

    public void setList(List<RechargeVo> list) {
        this.list = list;
    }
}
