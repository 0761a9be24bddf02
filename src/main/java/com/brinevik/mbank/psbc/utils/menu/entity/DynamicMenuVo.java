/*
 * Holds one menu entry as Gson maps it from upper-case JSON keys, plus a few client-only fields
 * that carry no annotations and are filled only through setters. Flag values are kept as strings
 * and compared against the code constants declared at the top of the class. Most string fields
 * start as "" rather than null, so an absent key leaves that default in place, while the three
 * icon paths and FUNC_DO_WAY start as null. When Gson is built to honour @Expose, the image
 * resource ids and the shake and expanded flags are skipped in both directions. FieldBinding tags
 * the favourite flags, the sort key and the id with positions 0, 1 and 2.
 */
package com.brinevik.mbank.psbc.utils.menu.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.annotation.FieldBinding;
import com.brinevik.android.entity.YTBaseVo;

public class DynamicMenuVo extends YTBaseVo {
    private static final long serialVersionUID = -2263142636310369617L;
    /**
     * Values for hasChild. "N" is also the value of MENU_TYPE_NATIVE and MENU_FAV_DEFAULT_NOT, so
     * what a raw "N" means depends only on which field holds it.
     */
    public static final String MENU_HAS_CHILD = "Y";
    public static final String MENU_NO_CHILD = "N";
    /**
     * Type codes: "N" cannot be told apart from the other "N" constants by value, so compare each
     * field against the constant meant for that field.
     */
    public static final String MENU_TYPE_NATIVE = "N";
    public static final String MENU_TYPE_HTML = "H";
    /**
     * A two-character code, so it never equals the single-letter "Y" or "N" favourite defaults.
     */
    public static final String MENU_FAV_NOT = "00";
    public static final String MENU_FAV_DEFAULT = "Y";
    public static final String MENU_FAV_DEFAULT_NOT = "N";

    @Expose(deserialize = true, serialize = true)
    @SerializedName("MENU_ID")
    @FieldBinding(position = 2)
    private String menuId = "";
    @Expose
    @SerializedName("MENU_NAME")
    private String menuName = "";
    @Expose
    @SerializedName("MENU_ICON_PATH")
    private String menuIconPath;
    @Expose
    @SerializedName("VIP_ICON_PATH")
    private String vipIconPath;
    @Expose
    @SerializedName("VIP_FAV_ICON_PATH")
    private String vipFavIconPath;
    @Expose
    @SerializedName("PAR_MENU_ID")
    private String parMenuId = "";
    @Expose
    @SerializedName("MENU_URL")
    private String menuUrl = "";
    @Expose
    @SerializedName("MENU_SORT")
    @FieldBinding(position = 1)
    private String menuSort = "";
    @Expose
    @SerializedName("HAS_CHILD")
    private String hasChild = "";
    @Expose
    @SerializedName("MENU_DESC")
    private String menuDesc = "";
    @Expose
    @SerializedName("MENU_CLASS")
    private String menuClazz = "";
    @Expose
    @SerializedName("IS_NEED_LOGIN")
    private String isNeedLogin = "";
    @Expose
    @SerializedName("MENU_IN_GROUPS")
    private String menuInGroups = "";
    /**
     * Both favourite flags share position 0 and style -1, unlike the id and sort bindings, which
     * use the default style.
     */
    @Expose
    @SerializedName("IS_FAV")
    @FieldBinding(position = 0, style = -1)
    private String isFavDefault = "";
    @Expose
    @SerializedName("VIP_IS_FAV")
    @FieldBinding(position = 0, style = -1)
    private String isVipFavDefault = "";
    @Expose
    @SerializedName("MENU_LVL")
    private String menuLvl = "";
    /**
     * These three have no Gson annotations and no initializer, so each stays 0 until code assigns
     * a resource id.
     */
    private int menuImgRes;
    private int vipMenuImgRes;
    private int vipFavMenuImgRes;
    /**
     * Unlike the other strings, this defaults to "1", so a response without GROUP_SHOW still
     * carries "1".
     */
    @Expose
    @SerializedName("GROUP_SHOW")
    private String groupShow = "1";

    /**
     * No initializer, so this stays null when the key is absent, unlike the other flags, which
     * default to "".
     */
    @Expose
    @SerializedName("FUNC_DO_WAY")
    private String funcDoWay;

    /**
     * Both are view state only: shaking starts enabled and groups start collapsed, and neither is
     * sent or read as JSON under an Expose-only Gson.
     */
    private boolean isCanShake = true; // 菜单是否显示抖动动画
    private boolean isExpanded = false;     // 分组菜单是否展开


    public String getFuncDoWay() {
        return this.funcDoWay;
    }

    public String getGroupShow() {
        return this.groupShow;
    }

    public String getHasChild() {
        return this.hasChild;
    }

    public String getIsFavDefault() {
        return this.isFavDefault;
    }

    public String getIsNeedLogin() {
        return this.isNeedLogin;
    }

    public String getIsVipFavDefault() {
        return this.isVipFavDefault;
    }

    public String getMenuClazz() {
        return this.menuClazz;
    }

    public String getMenuDesc() {
        return this.menuDesc;
    }

    public String getMenuIconPath() {
        return this.menuIconPath;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public int getMenuImgRes() {
        return this.menuImgRes;
    }

    public String getMenuInGroups() {
        return this.menuInGroups;
    }

    public String getMenuLvl() {
        return this.menuLvl;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public String getMenuSort() {
        return this.menuSort;
    }

    public String getMenuUrl() {
        return this.menuUrl;
    }

    public String getParMenuId() {
        return this.parMenuId;
    }

    public String getVipFavIconPath() {
        return this.vipFavIconPath;
    }

    public int getVipFavMenuImgRes() {
        return this.vipFavMenuImgRes;
    }

    public String getVipIconPath() {
        return this.vipIconPath;
    }

    public int getVipMenuImgRes() {
        return this.vipMenuImgRes;
    }

    public boolean isCanShake() {
        return this.isCanShake;
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    public void setCanShake(boolean isCanShake) {
        this.isCanShake = isCanShake;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setFuncDoWay(String funcDoWay) {
        this.funcDoWay = funcDoWay;
    }

    public void setGroupShow(String groupShow) {
        this.groupShow = groupShow;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public void setIsFavDefault(String isFavDefault) {
        this.isFavDefault = isFavDefault;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public void setIsVipFavDefault(String isVipFavDefault) {
        this.isVipFavDefault = isVipFavDefault;
    }

    public void setMenuClazz(String menuClazz) {
        this.menuClazz = menuClazz;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public void setMenuIconPath(String menuIconPath) {
        this.menuIconPath = menuIconPath;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuImgRes(int menuImgRes) {
        this.menuImgRes = menuImgRes;
    }

    public void setMenuInGroups(String menuInGroups) {
        this.menuInGroups = menuInGroups;
    }

    public void setMenuLvl(String menuLvl) {
        this.menuLvl = menuLvl;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuSort(String menuSort) {
        this.menuSort = menuSort;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setParMenuId(String parMenuId) {
        this.parMenuId = parMenuId;
    }

    public void setVipFavIconPath(String vipFavIconPath) {
        this.vipFavIconPath = vipFavIconPath;
    }

    public void setVipFavMenuImgRes(int vipFavMenuImgRes) {
        this.vipFavMenuImgRes = vipFavMenuImgRes;
    }

    public void setVipIconPath(String vipIconPath) {
        this.vipIconPath = vipIconPath;
    }

    public void setVipMenuImgRes(int vipMenuImgRes) {
        this.vipMenuImgRes = vipMenuImgRes;
    }
}
