/*
 * Holds one list-page response for wealth products: Gson fills list from the JSON key LIST, with
 * each element a ManageMoneyQueryVo, while PRODUCT_NAME carries a name string that starts empty.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/**
 * 理财产品列表页面查询
 * 
 */
public class ManageMoneyQueryList extends YTBaseVo {
	@Expose
	@SerializedName(value = "LIST")
	private List<ManageMoneyQueryVo> list;
	private String PRODUCT_NAME = "";// 产品名称

	/**
	 * Returns the stored list itself, not a copy, so it is null when the response had no LIST key.
	 */
	public List<ManageMoneyQueryVo> getList() {
		return list;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public void setList(List<ManageMoneyQueryVo> list) {
		this.list = list;
	}

	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}

}
