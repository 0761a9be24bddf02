package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import java.util.List;

/**
 * One page of a branch search: its number, the number of pages, and its branches.
 */
public class BranchPage {

	private String pageNo;
	private String pageCount;
	private List<BranchInfo> branches;

	public String getPageNo() {
		return pageNo;
	}

	public String getPageCount() {
		return pageCount;
	}

	public List<BranchInfo> getBranches() {
		return branches;
	}
}
