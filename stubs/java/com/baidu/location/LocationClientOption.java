// Stand-in for the Baidu location SDK: the options a LocationClient scans with.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        // Every provider's last known location is read anyway.
    }

    public void setCoorType(String coorType) {
        // Fixes are handed on in the device's own coordinates.
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
