/*
 * Wraps a list of OptimizFundVo items that Gson reads from the JSON key result; the list has no
 * default, so it is null when that key is absent.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class OptimizFundList extends YTBaseVo {

	@Expose
	@SerializedName(value = "result")
	private List<OptimizFundVo> result;

	public List<OptimizFundVo> getResult() {
		return result;
	}

	public void setResult(List<OptimizFundVo> result) {
		this.result = result;
	}

}
