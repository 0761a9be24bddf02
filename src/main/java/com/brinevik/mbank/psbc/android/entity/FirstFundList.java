/*
 * Wraps the FirstFundVo entries found under the JSON key result; with no initializer, result is
 * null until set or parsed.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 资讯基金列表对象
 */
public class FirstFundList extends YTBaseVo {

    @Expose
    @SerializedName("result")
    private List<FirstFundVo> result;

    public List<FirstFundVo> getResult() {
        return result;
    }

    public void setResult(List<FirstFundVo> result) {
        this.result = result;
    }
}
