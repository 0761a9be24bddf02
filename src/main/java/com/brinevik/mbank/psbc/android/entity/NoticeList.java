/*
 * Wraps a list of NotiveVo items that Gson reads from the JSON key result into LIST, reached
 * through getDataList and setDataList; LIST stays null when the key is missing.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class NoticeList extends YTBaseVo {

	@Expose
	@SerializedName(value = "result")
	private List<NotiveVo> LIST;

	public List<NotiveVo> getDataList() {
		return LIST;
	}

	public void setDataList(List<NotiveVo> dataList) {
		LIST = dataList;
	}

}
