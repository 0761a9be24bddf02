/*
 * Holds one product row of the list page as three strings for ID, name and type, each starting
 * empty so getters return "" rather than null until a setter or Gson assigns a value.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 理财产品列表页面查询
 * 
 * 
 */
public class ManageMoneyQueryVo extends YTBaseVo {
	private String PRODUCT_ID = "";// 产品id
	private String PRODUCT_NAME = "";// 产品名称
	private String PRODUCT_TYPE = "";// 产品类型

	public String getPRODUCT_ID() {
		return PRODUCT_ID;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}

	public void setPRODUCT_ID(String pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}

	public void setPRODUCT_NAME(String pRODUCT_NAME) {
		PRODUCT_NAME = pRODUCT_NAME;
	}

	public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
		PRODUCT_TYPE = pRODUCT_TYPE;
	}

	
}
