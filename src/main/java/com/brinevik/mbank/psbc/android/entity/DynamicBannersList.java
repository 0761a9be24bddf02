/*
 * Wraps a list of DynamicBannersVo banners read from the JSON key LIST.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 动态配置广告列表
 */
public class DynamicBannersList extends YTBaseVo {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("LIST")
    private List<DynamicBannersVo> LIST;

    /**
     * The accessor names say dataList while the field and key are LIST; the list is null until set
     * or parsed.
     */
    public List<DynamicBannersVo> getDataList() {
        return LIST;
    }

    public void setDataList(List<DynamicBannersVo> dataList) {
        this.LIST = dataList;
    }
}
