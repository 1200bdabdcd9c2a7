// A plain stand-in for the AMap location SDK (not that SDK). The served SDK's low-power mode asks
// AMap's cloud with the cells and WiFi networks around the phone, which can't be had here; this
// client reports instead the location Android's LocationManager has, as a device would: the
// mode's provider, its last known location when the cache is on, then its updates, on the main
// thread. The address comes from the device's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean located;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            located(location);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!located) {
                report(new AMapLocation(option.getLocationMode().provider, 13, "网络定位失败，" + option.getHttpTimeOut() + "毫秒内没有得到位置"));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        located = false;
        final String provider = option.getLocationMode().provider;
        try {
            final Location cached = option.isLocationCacheEnable() ? locationManager.getLastKnownLocation(provider) : null;
            if (cached != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        located(cached);
                    }
                });
                if (option.isOnceLocationLatest()) {
                    return;
                }
            }
            // Updates are requested every 2000 ms whatever interval the option holds, whereas
            // AMap's client repeats at the option's interval (2000 ms by default).
            locationManager.requestLocationUpdates(provider, INTERVAL, 0, deviceListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(new AMapLocation(provider, 12, "缺少定位权限"));
                }
            });
            return;
        }
        handler.postDelayed(timeout, option.getHttpTimeOut());
    }

    private void located(Location location) {
        located = true;
        if (option.isOnceLocationLatest()) {
            locationManager.removeUpdates(deviceListener);
            handler.removeCallbacks(timeout);
        }
        report(new AMapLocation(location, option.isNeedAddress() ? address(location) : ""));
    }

    private String address(Location location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? "" : found.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
