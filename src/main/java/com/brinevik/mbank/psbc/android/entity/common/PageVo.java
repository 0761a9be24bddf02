/*
 * Holds paging state shared by other modules' value objects: current page number, total record
 * count and total page count. All three are strings defaulting to empty, so comparing pages or
 * computing the next page needs parsing first and a guard for "", because Integer.parseInt("")
 * throws NumberFormatException.
 */
package com.brinevik.mbank.psbc.android.entity.common;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 说明：分页vo,用作各个模块vo引用
 *
 */
public class PageVo extends YTBaseVo {
    private static final long serialVersionUID = 1L;
    private String pageNo = "";// 当前页码
    private String totalCount = "";// 总记录数
    private String totalPageCount = "";// 总页数

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPageCount() {
        return totalPageCount;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(String totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

}
