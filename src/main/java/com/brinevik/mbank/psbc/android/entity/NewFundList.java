/*
 * Gson-annotated wrapper for the fund records under the "LIST" key; getDataList() and
 * setDataList() read and replace that one list reference.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class NewFundList extends YTBaseVo {
	@Expose
	@SerializedName("LIST")
	private List<NewFundVo> LIST;

	public List<NewFundVo> getDataList() {
		return LIST;
	}

	public void setDataList(List<NewFundVo> list) {
		LIST = list;
	}

}
