// A plain stand-in for the AMap location SDK (not that SDK): a location the device reported
// (error code 0) or why there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String address;

    AMapLocation(Location location, String address) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
        this.address = address;
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }
}
