/*
 * Wraps the AMap location SDK behind one shared instance. initLocation builds the client and a
 * low-power, address-returning option set. startLocation applies those options and starts a
 * request. onLocationChanged then passes each result to the single registered
 * OnLocationResultLister, either as latitude, longitude and address or as the SDK's error text.
 */
package com.zaltevik.student.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationClient implements AMapLocationListener {

    private static LocationClient singleton;

    private Context context;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test keeps two threads that both saw null from each building one.
     */
    public static LocationClient getInstance() {
        if (singleton == null) {
            synchronized (LocationClient.class) {
                if (singleton == null) {
                    singleton = new LocationClient();
                }
            }
        }
        return singleton;
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Replaces any earlier client and option set. The options are only stored here and reach the
     * client in startLocation.
     */
    public void initLocation(Context context) {
    //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);

        // Network timeout in milliseconds, so 20000 is 20 seconds.
        mLocationOption.setHttpTimeOut(20000);
    }

    /**
     * Dereferences mLocationClient, so calling this before initLocation throws
     * NullPointerException. The options are reapplied on every start, so edits to mLocationOption
     * take effect at the next call.
     */
    public void startLocation() {
        Log.d("-------", "开始定位");
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (mapLocation == null) {
            return;
        }
        // A null result is ignored, error code 0 means success, and any other code goes to
        // locationErrorMessage. With no listener set, both outcomes are dropped silently.
        if (mapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            double latitude = mapLocation.getLatitude();
            double longitude = mapLocation.getLongitude();
            String address = mapLocation.getAddress();
            if (null != locationResultLister) {
                locationResultLister.locationSucess(latitude, longitude, address);
            }
        } else {
            //定位失败，回调错误信息
            if (null != locationResultLister) {
                locationResultLister.locationErrorMessage(mapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Holds one listener. Each call to the setter replaces the previous listener, and null stops
     * delivery.
     */
    private OnLocationResultLister locationResultLister;
    public void setLocationResultLister(final OnLocationResultLister locationResultLister) {
        this.locationResultLister = locationResultLister;
    }

    public interface OnLocationResultLister {
        void locationSucess(double latitude, double longitude, String address);

        void locationErrorMessage(String errorInfo);
    }
}
