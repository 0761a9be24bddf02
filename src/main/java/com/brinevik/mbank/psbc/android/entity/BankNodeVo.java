/*
 * Describes one bank branch site as read from JSON: each of its thirteen string fields is bound by
 * @SerializedName to an upper-case key such as BRANCH_ID or LATITUDE, and each getter or setter
 * reads or writes one field. BankNodeList holds these objects in its nodes list.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

public class BankNodeVo extends YTBaseVo {

    /**
     * For Java serialization, a fixed serialVersionUID stops the runtime from deriving one from
     * the class shape, so adding a field does not by itself make earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("BRANCH_ID")
    private String branch_id = ""; // 网点ID

    @Expose
    @SerializedName("BRANCH_NAME")
    private String branch_name = ""; // 网点名称

    @Expose
    @SerializedName("BRCH_ADDR")
    private String brch_addr = ""; // 网点地址

    @Expose
    @SerializedName("BRCH_PHONE")
    private String brch_phone = ""; // 网点电话

    @Expose
    @SerializedName("BRCH_POST")
    private String brch_post = ""; // 邮编

    @Expose
    @SerializedName("BRCH_SERV")
    private String brch_serv = ""; // 网点服务

    @Expose
    @SerializedName("BRCH_TYPE")
    private String brch_type = ""; // 网点类型

    /**
     * City and town codes are kept as text, so a value such as "0100" survives exactly, where an
     * int field would hold 100.
     */
    @Expose
    @SerializedName("CITY_CODE")
    private String city_code = ""; // 城市代码

    @Expose
    @SerializedName("EDITOR_ID")
    private String editor_id = ""; // 编辑人ID

    @Expose
    @SerializedName("EDITOR_TIME")
    private String editor_time = ""; // 编辑时间

    /**
     * Coordinates are kept as text. A site with no LATITUDE keeps "", and Double.parseDouble("")
     * throws NumberFormatException, so parse with a guard before using it as a number.
     */
    @Expose
    @SerializedName("LATITUDE")
    private String latitude = "";// 纬度

    @Expose
    @SerializedName("LONGITUDE")
    private String longitude = "";// 经度

    @Expose
    @SerializedName("TOWN_CODE")
    private String town_code = "";// 区县代码

    public String getBranch_id() {
        return branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBrch_addr() {
        return brch_addr;
    }

    public String getBrch_phone() {
        return brch_phone;
    }

    public String getBrch_post() {
        return brch_post;
    }

    public String getBrch_serv() {
        return brch_serv;
    }

    public String getBrch_type() {
        return brch_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getEditor_id() {
        return editor_id;
    }

    public String getEditor_time() {
        return editor_time;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTown_code() {
        return town_code;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setBrch_addr(String brch_addr) {
        this.brch_addr = brch_addr;
    }

    public void setBrch_phone(String brch_phone) {
        this.brch_phone = brch_phone;
    }

    public void setBrch_post(String brch_post) {
        this.brch_post = brch_post;
    }

    public void setBrch_serv(String brch_serv) {
        this.brch_serv = brch_serv;
    }

    public void setBrch_type(String brch_type) {
        this.brch_type = brch_type;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setEditor_id(String editor_id) {
        this.editor_id = editor_id;
    }

    public void setEditor_time(String editor_time) {
        this.editor_time = editor_time;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTown_code(String town_code) {
        this.town_code = town_code;
    }
}
