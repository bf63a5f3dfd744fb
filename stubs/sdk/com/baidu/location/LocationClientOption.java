// Stand-in for the Baidu location SDK's request options (the SDK is not served; see README,
// Stand-ins). LocationClient reads the scan span and the GPS switch; the rest is kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode mode = LocationMode.Hight_Accuracy;
    /**
     * coorType is kept but never applied: locate() returns the property's coordinates unchanged,
     * while the SDK converts them to the chosen coordinate system.
     */
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress, openGps, locationNotify, ignoreCacheException = true;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client reports once per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }
}
