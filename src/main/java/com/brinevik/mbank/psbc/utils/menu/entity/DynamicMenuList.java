/*
 * Gson-mapped container for one menu group: the "LIST" array becomes a list of DynamicMenuVo
 * entries and "MENU_GROUP" becomes the group's identifier string. Both fields stay null until they
 * are set or deserialized.
 */
package com.brinevik.mbank.psbc.utils.menu.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.ArrayList;

public class DynamicMenuList extends YTBaseVo {
    @SerializedName("LIST")
    @Expose
    private ArrayList<DynamicMenuVo> dataList;

    @SerializedName("MENU_GROUP")
    @Expose
    private String menuGroup;

    public ArrayList<DynamicMenuVo> getDataList() {
        return this.dataList;
    }

    public String getMenuGroup() {
        return this.menuGroup;
    }

    public void setDataList(ArrayList<DynamicMenuVo> dataList) {
        this.dataList = dataList;
    }

    public void setMenuGroup(String menuGroup) {
        this.menuGroup = menuGroup;
    }
}
