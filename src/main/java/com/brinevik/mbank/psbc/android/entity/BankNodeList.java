/*
 * Maps a branch-site response for Gson: the JSON array branchSiteList fills nodes, and STATUS and
 * MSG fill the status and message strings.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.ArrayList;

/**
 * 分行网点列表
 */
public class BankNodeList extends YTBaseVo {

    @Expose
    @SerializedName("branchSiteList")
    private ArrayList<BankNodeVo> nodes;// 网点表信息

    @Expose
    @SerializedName("STATUS")
    private String status = "";// 处理状态

    @Expose
    @SerializedName("MSG")
    private String msg = "";// 返回信息

    public String getMsg() {
        return msg;
    }

    public ArrayList<BankNodeVo> getNodes() {
        return nodes;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNodes(ArrayList<BankNodeVo> nodes) {
        this.nodes = nodes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
