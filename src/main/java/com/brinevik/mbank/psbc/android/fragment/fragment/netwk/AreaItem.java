package com.brinevik.mbank.psbc.android.fragment.fragment.netwk;

/**
 * One province, city or town of the area picker.
 */
public class AreaItem {

	private final String code;
	private final String name;

	public AreaItem(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}
}
