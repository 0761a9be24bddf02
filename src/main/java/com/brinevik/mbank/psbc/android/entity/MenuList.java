/*
 * Groups a dynamic-menu change set: Gson reads three lists of DynamicMenuVo from ADD_MENU_LIST,
 * HIDE_MENU_LIST and UPDATE_MENU_LIST, and the object also carries MENU_GROUP and MENU_VERSION
 * strings.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.List;

public class MenuList extends YTBaseVo {
	/**
	 * The three lists have no initial value, so any list whose key is missing stays null, and
	 * callers must check before iterating.
	 */
	@Expose
	@SerializedName(value = "ADD_MENU_LIST")
	private List<DynamicMenuVo> ADD_MENU_LIST;

	@Expose
	@SerializedName(value = "HIDE_MENU_LIST")
	private List<DynamicMenuVo> HIDE_MENU_LIST;

	@Expose
	@SerializedName(value = "UPDATE_MENU_LIST")
	private List<DynamicMenuVo> UPDATE_MENU_LIST;

	private String MENU_GROUP;

	private String MENU_VERSION;

	public MenuList() {
		MENU_GROUP = "";
		MENU_VERSION = "";
	}

	public List<DynamicMenuVo> getADD_MENU_LIST() {
		return ADD_MENU_LIST;
	}

	public List<DynamicMenuVo> getHIDE_MENU_LIST() {
		return HIDE_MENU_LIST;
	}

	public String getMENU_GROUP() {
		return MENU_GROUP;
	}

	public String getMENU_VERSION() {
		return MENU_VERSION;
	}

	public List<DynamicMenuVo> getUPDATE_MENU_LIST() {
		return UPDATE_MENU_LIST;
	}

	public void setADD_MENU_LIST(List<DynamicMenuVo> aDD_MENU_LIST) {
		ADD_MENU_LIST = aDD_MENU_LIST;
	}

	public void setHIDE_MENU_LIST(List<DynamicMenuVo> hIDE_MENU_LIST) {
		HIDE_MENU_LIST = hIDE_MENU_LIST;
	}

	public void setMENU_GROUP(String mENU_GROUP) {
		MENU_GROUP = mENU_GROUP;
	}

	public void setMENU_VERSION(String mENU_VERSION) {
		MENU_VERSION = mENU_VERSION;
	}

	public void setUPDATE_MENU_LIST(List<DynamicMenuVo> uPDATE_MENU_LIST) {
		UPDATE_MENU_LIST = uPDATE_MENU_LIST;
	}

}
