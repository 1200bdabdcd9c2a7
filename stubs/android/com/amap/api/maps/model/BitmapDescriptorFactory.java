// A stand-in for the AMap 3D map SDK (not that SDK): makes marker icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    /**
     * An icon drawn from a drawable or mipmap resource of the app.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
