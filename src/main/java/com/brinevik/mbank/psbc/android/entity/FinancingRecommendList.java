/*
 * Wraps a list of FinancingRecommendVo items.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class FinancingRecommendList extends YTBaseVo {
	/**
	 * The field is named LIST while its accessors are getList and setList.
	 */
	private List<FinancingRecommendVo> LIST;

	public List<FinancingRecommendVo> getList() {
		return LIST;
	}

	public void setList(List<FinancingRecommendVo> LIST) {
		this.LIST = LIST;
	}

	@Override
	public String toString() {
		return "FinancingRecommendList{" +
				"list=" + LIST +
				'}';
	}
}
