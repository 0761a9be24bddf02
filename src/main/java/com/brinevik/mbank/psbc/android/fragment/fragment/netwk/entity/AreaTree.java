package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import java.util.List;

/**
 * The areas branches can be searched in: provinces, their cities and towns.
 */
public class AreaTree {

	private List<ProvinceInfo> provinces;

	public List<ProvinceInfo> getProvinces() {
		return provinces;
	}
}
