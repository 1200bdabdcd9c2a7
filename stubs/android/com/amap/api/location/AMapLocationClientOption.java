// A plain stand-in for the AMap location SDK (not that SDK): how AMapLocationClient locates.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean locationCacheEnable = true;
    private long httpTimeOut = 30000;

    /**
     * The device's provider each mode locates with.
     */
    public enum AMapLocationMode {
        // low power: the network (cell and WiFi) location, no GPS
        Battery_Saving(LocationManager.NETWORK_PROVIDER);

        final String provider;

        AMapLocationMode(String provider) {
            this.provider = provider;
        }
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /**
     * true: one location, then the client stops.
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        onceLocationLatest = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    /**
     * true: the provider's last known location is reported first.
     */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    /**
     * How long to wait for the first location before reporting a failure.
     */
    public AMapLocationClientOption setHttpTimeOut(long millis) {
        httpTimeOut = millis;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }

    boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    long getHttpTimeOut() {
        return httpTimeOut;
    }
}
