/*
 * Holds one phone entry of a contact: name, phone number, number label, and a normalized number
 * with hyphens and whitespace removed. Equality and hashing use name, phone and label only.
 */
package com.brinevik.mbank.psbc.android.activity.contacts;

/**
 * 联系人信息
 */
public class ContactInfo {
	/**
	 * 联系人名字
	 */
	public String name;

	/**
	 * 联系人电话
	 */
	public String phone;

	/**
	 * 联系人电话类型
	 */
	public String label;

	/**
	 * 联系人标准化的电话号码（去掉横线与空白）
	 */
	public String normalizedPhone;

	/**
	 * Leaves every field null, including normalizedPhone.
	 */
	public ContactInfo() {
	}

	public ContactInfo(String name, String phone, String label) {
		super();
		this.name = name;
		this.phone = phone;
		this.label = label;
		if (phone != null) {
			// For example "12-34 56" becomes "123456"; a null phone leaves normalizedPhone null.
			this.normalizedPhone = phone.replaceAll("\\-|\\s", "");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class comparison means an instance of a subclass never equals a ContactInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ContactInfo other = (ContactInfo) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (phone == null) {
			if (other.phone != null) {
				return false;
			}
		} else if (!phone.equals(other.phone)) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals compares, so equal objects give equal hashes.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		return result;
	}
	
}
