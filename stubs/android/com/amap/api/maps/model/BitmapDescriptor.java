// A stand-in for the AMap 3D map SDK (not that SDK): a marker icon, kept as its drawable
// resource and drawn by the MapView that shows it.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
