/*
 * Holds a list of MetalVo items and two URL strings.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class MetalList extends YTBaseVo {
    @SerializedName("result")
    @Expose
    private List<MetalVo> result;
    private String detailUrl;
    private String moreUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<MetalVo> getResult() {
        return result;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setResult(List<MetalVo> result) {
        this.result = result;
    }
}
