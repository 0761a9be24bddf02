/*
 * Wraps a list of FundVo rows read from the JSON key LIST, reached through getDataList and
 * setDataList; the list stays null until set or parsed.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class FundList extends YTBaseVo {

    @Expose
    @SerializedName("LIST")
    private List<FundVo> LIST;

    public List<FundVo> getDataList() {
        return LIST;
    }

    public void setDataList(List<FundVo> dataList) {
        this.LIST = dataList;
    }

}
