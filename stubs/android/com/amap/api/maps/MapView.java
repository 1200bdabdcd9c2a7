// A stand-in for the AMap 3D map SDK (not that SDK), whose map needs native libraries: a plain
// view that draws the map's markers (their icons, on a tile grid) where a Web Mercator projection
// around the camera puts them. It keeps its AMap's camera across onSaveInstanceState/onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "map_view_camera_lat";
    private static final String KEY_LNG = "map_view_camera_lng";
    private static final String KEY_ZOOM = "map_view_camera_zoom";
    private static final int TILE_SIZE = 256;

    private final AMap map = new AMap(this);
    private final Paint gridPaint = new Paint();
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
        gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
        gridPaint.setStrokeWidth(1);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Puts back the camera that onSaveInstanceState kept, if any.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setCamera(new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Drops the markers and the icons drawn for them.
     */
    public void onDestroy() {
        resumed = false;
        map.clear();
        icons.clear();
    }

    /**
     * Redraws after a change to the map; a paused map waits for onResume.
     */
    void refresh() {
        if (resumed) {
            invalidate();
        }
    }

    /**
     * Only a background, a tile grid and the marker icons are drawn here. Unlike the SDK's map
     * view, no map imagery, my-location dot, zoom controls or logo appear, and the map type
     * changes nothing. The view also takes no pan, zoom or marker-tap gestures, so marker titles
     * are never shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        double worldSize = TILE_SIZE * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double centreX = worldX(camera.target, worldSize);
        double centreY = worldY(camera.target, worldSize);
        int width = getWidth();
        int height = getHeight();

        double tile = worldSize / Math.pow(2, Math.floor(camera.zoom));
        double left = centreX - width / 2.0;
        double top = centreY - height / 2.0;
        for (double x = Math.ceil(left / tile) * tile - left; x < width; x += tile) {
            canvas.drawLine((float) x, 0, (float) x, height, gridPaint);
        }
        for (double y = Math.ceil(top / tile) * tile - top; y < height; y += tile) {
            canvas.drawLine(0, (float) y, width, (float) y, gridPaint);
        }

        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null || marker.getIcon() == null) {
                continue;
            }
            Drawable icon = getIcon(marker.getIcon().getResourceId());
            int x = (int) Math.round(worldX(marker.getPosition(), worldSize) - left);
            int y = (int) Math.round(worldY(marker.getPosition(), worldSize) - top);
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // the icon's bottom centre sits on the point
            icon.setBounds(x - w / 2, y - h, x - w / 2 + w, y);
            icon.draw(canvas);
        }
    }

    private Drawable getIcon(int resourceId) {
        Drawable icon = icons.get(resourceId);
        if (icon == null) {
            icon = ContextCompat.getDrawable(getContext(), resourceId);
            icons.put(resourceId, icon);
        }
        return icon;
    }

    private static double worldX(LatLng latLng, double worldSize) {
        return (latLng.longitude + 180) / 360 * worldSize;
    }

    private static double worldY(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
