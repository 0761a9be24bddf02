/*
 * Wraps the user's followed items as a list of MyFocusVo plus a toatl string; neither field has a
 * default, so both read null until set.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class MyFocusList extends YTBaseVo {
	private List<MyFocusVo> LIST;
	
	private String toatl;

	public List<MyFocusVo> getLIST() {
		return LIST;
	}

	public String getToatl() {
		return toatl;
	}

	public void setLIST(List<MyFocusVo> lIST) {
		LIST = lIST;
	}

	public void setToatl(String toatl) {
		this.toatl = toatl;
	}

	
}
