// Stand-in for the Baidu location SDK's fix (the SDK is not served; see README, Stand-ins).
package com.baidu.location;

public class BDLocation {
    /**
     * The Baidu SDK uses other values for these codes (61 for GPS, 161 for network), so compare
     * against the constants rather than literal numbers.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeCriteriaException = 2;
    public static final int TypeNetWorkException = 3;
    public static final int TypeOffLineLocation = 4;
    public static final int TypeNetWorkLocation = 5;
    public static final int TypeServerError = 6;

    private final int locType;
    private final double latitude, longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
