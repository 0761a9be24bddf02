/*
 * Wraps a list of SkinThumbnailVo entries used for preview-image downloads.
 */
package com.brinevik.mbank.psbc.android.entity.skin;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 说明：主题预览图下载用list。系统级主题要下载预览图。用作list解析返回的字符串。
 *
 */
public class SkinThumbnailListVo extends YTBaseVo {

    private static final long serialVersionUID = +111111111114L;
    private List<SkinThumbnailVo> list;

    public List<SkinThumbnailVo> getLIST() {
        return list;
    }

    public void setLIST(List<SkinThumbnailVo> list) {
        this.list = list;
    }
}
