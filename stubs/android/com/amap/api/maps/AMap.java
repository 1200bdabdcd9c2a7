// A stand-in for the AMap 3D map SDK (not that SDK): the map model behind a MapView. It keeps the
// zoom limit, the my-location settings, the map type, the markers added and the camera position
// so they can be read back; the MapView draws the markers around the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MAX_ZOOM = 19;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private float minZoomLevel = 3;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 10;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The camera can't zoom out past level; a camera further out is brought in to it.
     */
    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
        setCamera(cameraTarget, cameraZoom);
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMapType(int type) {
        mapType = type;
        mapView.refresh();
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.refresh();
        return marker;
    }

    /**
     * The markers added, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target != null ? update.target : cameraTarget,
                update.zoom != null ? update.zoom : cameraZoom);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    void setCamera(LatLng target, float zoom) {
        cameraTarget = target;
        cameraZoom = Math.max(minZoomLevel, Math.min(MAX_ZOOM, zoom));
        mapView.refresh();
    }

    void clear() {
        markers.clear();
        mapView.refresh();
    }
}
