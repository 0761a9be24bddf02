/*
 * Holds the startup response: hot menu, upgrade menu and advert lists, plus the update flag,
 * description and address. The three lists start as null while the three strings start empty.
 * Iterating a list that was never set therefore throws NullPointerException, while the strings
 * read back as "".
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;
import com.brinevik.mbank.psbc.utils.menu.entity.HotMenuVo;

import java.util.List;

/**
 * 初始化请求
 */

public class SplashInitVo extends YTBaseVo {

    /**
     * <col colname="HOT_MENU" type="List<HotMenuVo>" comment="本地化热门菜单列表"/>
     * <col colname="MENU_LIST" type="List<MenuList>" comment="升级菜单列表"/>
     * <col colname="ADV_LIST" type="List<DynamicBannersVo>" comment="广告列表"/>
     * <col colname="IS_NEED_UPD" type="String" comment="是否需要更新"/>
     * <col colname="VER_DESC" type="String" comment="更新提示"/>
     * <col colname="VER_URL" type="String" comment="更新地址"/>
     */
    @SerializedName("MENU_LIST")
    @Expose
    private List<MenuList> MENU_LIST;

    /**
     * In Gson, SerializedName fixes the JSON key regardless of any field naming policy. Expose
     * only matters when the Gson instance excludes unexposed fields, and in that mode only
     * MENU_LIST and ADV_LIST are read or written.
     */
    @SerializedName("ADV_LIST")
    @Expose
    private List<DynamicBannersVo> ADV_LIST;

    /**
     * These four fields carry no annotations, so Gson maps them by their own field names unless a
     * naming policy renames them.
     */
    private String IS_NEED_UPD = "";
    private String VER_DESC = "";
    private String VER_URL = "";
    /**
     * HOT_MENU has no initializer, so getHOT_MENU returns null until setHOT_MENU runs.
     */
    private List<HotMenuVo> HOT_MENU;

    public List<DynamicBannersVo> getADV_LIST() {
        return ADV_LIST;
    }

    public List<HotMenuVo> getHOT_MENU() {
        return HOT_MENU;
    }

    public String getIS_NEED_UPD() {
        return IS_NEED_UPD;
    }

    public List<MenuList> getMENU_LIST() {
        return MENU_LIST;
    }

    public String getVER_DESC() {
        return VER_DESC;
    }

    public String getVER_URL() {
        return VER_URL;
    }

    public void setADV_LIST(List<DynamicBannersVo> ADV_LIST) {
        this.ADV_LIST = ADV_LIST;
    }

    public void setHOT_MENU(List<HotMenuVo> HOT_MENU) {
        this.HOT_MENU = HOT_MENU;
    }

    public void setIS_NEED_UPD(String IS_NEED_UPD) {
        this.IS_NEED_UPD = IS_NEED_UPD;
    }

    public void setMENU_LIST(List<MenuList> MENU_LIST) {
        this.MENU_LIST = MENU_LIST;
    }

    public void setVER_DESC(String VER_DESC) {
        this.VER_DESC = VER_DESC;
    }

    public void setVER_URL(String VER_URL) {
        this.VER_URL = VER_URL;
    }
}
