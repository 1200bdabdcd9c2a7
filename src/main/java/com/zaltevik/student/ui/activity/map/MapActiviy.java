/*
 * Shows an AMap map centred on a fixed list of points, each marked with the same icon, with the
 * device's own location drawn as a dot whose accuracy circle is hidden. onCreate configures the
 * map once and calls addMyMarkToMap. The lifecycle overrides pass each event on to the MapView,
 * which relies on them to render and release. The screen title comes from a static field that
 * jumpTo sets, not from the Intent.
 */
package com.zaltevik.student.ui.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapActiviy extends BaseActivity {
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private Context context;
    private LatLng myLatLng;
    private List<LatLng> latLngList = new ArrayList<>();
    private UiSettings uiSettings;

    /**
     * Every instance shares this field: jumpTo writes it and setTitle reads it, so the last name
     * given is the one shown.
     */
    private static String titleName;

    public static void jumpTo(Context context, String name) {
        context.startActivity(new Intent(context, MapActiviy.class));
        titleName = name;

    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 必须放在onCreate方法中

        // aMap is unset on every new instance, so this block runs once per onCreate;
        // addMyMarkToMap depends on the myLocationStyle and aMap created here, so it is called
        // last.
        if (aMap == null) {
            myLocationStyle = new MyLocationStyle();
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setMinZoomLevel(12);
            uiSettings.setZoomControlsEnabled(false);
            // addMyMarkToMap switches this button back on afterwards, so it ends up shown.
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            aMap.setMyLocationEnabled(true);
            uiSettings.setLogoBottomMargin(-100
            );

            // addMyMarkToMap puts a marker on each of these two points and centres the camera on
            // the first.
            latLngList.add(new LatLng(39.763865, 116.336497));
            latLngList.add(new LatLng(39.763671, 116.335612));

            addMyMarkToMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Styles the location dot, then adds one marker per entry of latLngList and moves the camera
     * to the first point; if the list is empty it shows a toast instead.
     */
    private void addMyMarkToMap() {
        // A transparent border and a fill with alpha 0 make the accuracy circle invisible, so the
        // border width of 1 set below has no visible effect.
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(1);// 设置定位蓝点精度圆圈的边框宽度的方法。

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        for (int i = 0; i < latLngList.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLngList.get(i));
            markerOptions.title("名字");
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));

            aMap.addMarker(markerOptions);
        }

        // Only the first point is used to centre the camera, and the zoom is not set here;
        // setMinZoomLevel(12) keeps it at 12 or higher.
        if (latLngList.size() > 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(0)));
        } else {
            ToastUtils.showToast("还没有教练");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);// 必须放在onSaveInstanceState方法中
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    protected BasePresneter onInitLogicImpl() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
