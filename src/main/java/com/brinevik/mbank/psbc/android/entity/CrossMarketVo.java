/*
 * Carries one cross-marketing item: display flags, image and link addresses, a customer number, a
 * push count and a time window, all as strings.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class CrossMarketVo extends YTBaseVo {
    /**
     * Every field starts as an empty string, so an unset getter returns "" rather than null; a
     * setter can still store null.
     */
    private String imageFlag = "";  //文字图片标识
    private String style = "";      //跳转样式
    private String img = "";    //图片地址
    private String url = "";    //超链接地址
    private String custNo = ""; //客户编号
    /**
     * The count and both times are not parsed here; comparisons or arithmetic need parsing first.
     */
    private String pushNum = "";    //推送次数
    private String startTime = "";  //开始时间
    private String endTime = "";    //结束时间

    public String getCustNo() {
        return custNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public String getImg() {
        return img;
    }

    public String getPushNum() {
        return pushNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPushNum(String pushNum) {
        this.pushNum = pushNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
