/*
 * Wraps a list of FinancingExcellentVo items.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class FinancingExcellentList extends YTBaseVo {
	/**
	 * The field is named LIST while its accessors are getList and setList.
	 */
	private List<FinancingExcellentVo> LIST;

	public List<FinancingExcellentVo> getList() {
		return LIST;
	}

	public void setList(List<FinancingExcellentVo> LIST) {
		this.LIST = LIST;
	}

	@Override
	public String toString() {
		return "FinancingExcellentList{" +
				"list=" + LIST +
				'}';
	}
}
