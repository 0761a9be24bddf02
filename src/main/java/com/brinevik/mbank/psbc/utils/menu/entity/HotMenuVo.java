/*
 * Plain holder for a menu id, its sort key and an app type, all as strings. With no Gson
 * annotations, a Gson instance that does not filter on @Expose would map these fields by their
 * exact upper-case names.
 */
package com.brinevik.mbank.psbc.utils.menu.entity;

import com.brinevik.android.entity.YTBaseVo;

public class HotMenuVo extends YTBaseVo{
    private String MENU_ID;
    private String MENU_SORT;
    private String APP_TYPE;

    public String getAPP_TYPE() {
        return APP_TYPE;
    }

    public String getMENU_ID() {
        return MENU_ID;
    }

    public String getMENU_SORT() {
        return MENU_SORT;
    }

    public void setAPP_TYPE(String appType) {
        APP_TYPE = appType;
    }

    public void setMENU_ID(String menuId) {
        MENU_ID = menuId;
    }

    public void setMENU_SORT(String menuSort) {
        MENU_SORT = menuSort;
    }

}
