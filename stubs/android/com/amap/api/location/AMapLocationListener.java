// A plain stand-in for the AMap location SDK (not that SDK): told of each location or failure.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
