package com.brinevik.mbank.psbc.android.activity.contacts;

/**
 * 通讯录列表的一项：名字、号码与分组字母（sortKey，"#"为非字母）。
 */
public class ContactBean {
	public String name;
	public String number;
	public String sortKey;

	public ContactBean(String name, String number, String sortKey) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
	}
}
