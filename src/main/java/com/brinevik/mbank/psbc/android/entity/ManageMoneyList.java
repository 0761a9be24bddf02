/*
 * Wraps a list of ManageMoneyVo rows read from the JSON key LIST; getDataList returns null until
 * setDataList or parsing fills it.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class ManageMoneyList extends YTBaseVo {

    @Expose
    @SerializedName("LIST")
    private List<ManageMoneyVo> LIST;

    public List<ManageMoneyVo> getDataList() {
        return LIST;
    }

    public void setDataList(List<ManageMoneyVo> dataList) {
        this.LIST = dataList;
    }

}
