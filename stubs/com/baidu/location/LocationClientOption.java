/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served): the options that the
 * LocationClient stand-in reads (mode, scan span, whether an address is wanted).
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode;
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        // the stand-in reports Android's coordinates as they are
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
