/*
 * Pairs a list of FundQueryVo matches from the JSON key LIST with a FUNC_KEY string that starts as
 * "".
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class FundQueryList extends YTBaseVo {

    @Expose
    @SerializedName("LIST")
    private List<FundQueryVo> LIST;

    private String FUNC_KEY = "";

    public List<FundQueryVo> getDataList() {
        return LIST;
    }

    public String getFUNC_KEY() {
        return FUNC_KEY;
    }

    public void setDataList(List<FundQueryVo> dataList) {
        this.LIST = dataList;
    }

    public void setFUNC_KEY(String fUNC_KEY) {
        FUNC_KEY = fUNC_KEY;
    }
}
