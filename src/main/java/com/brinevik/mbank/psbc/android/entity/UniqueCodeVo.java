/*
 * Carries four string values for the unique code: custmac, mac, componentf and components. Each is
 * empty by default and has a plain getter and setter.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 唯一码
 */

public class UniqueCodeVo extends YTBaseVo {
    /**
     * componentf and components differ only by their last letter, so check the accessor name when
     * wiring either one.
     */
    private String custmac = "";
    private String componentf = "";
    private String mac = "";
    private String components = "";

    public String getComponentf() {
        return componentf;
    }

    public String getComponents() {
        return components;
    }

    public String getCustmac() {
        return custmac;
    }

    public String getMac() {
        return mac;
    }

    public void setComponentf(String componentf) {
        this.componentf = componentf;
    }

    public void setComponents(String components) {
        this.components = components;
    }

    public void setCustmac(String custmac) {
        this.custmac = custmac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
