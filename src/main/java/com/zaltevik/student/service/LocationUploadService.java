/*
 * Runs as a started Android service that reports the device location. On creation it registers
 * itself with the shared LocationClient, initializes that client with the application context and
 * starts locating. Each fix arrives in locationSucess and is passed to
 * LocationPresenter.locationUpload as latitude and longitude; the address is not sent. The static
 * helpers build the explicit intent that starts or stops the service. The View callbacks for
 * loading, re-login and messages have empty bodies, so location errors and upload results produce
 * no visible effect.
 */
package com.zaltevik.student.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zaltevik.student.location.LocationClient;
import com.zaltevik.student.presenter.LocationPresenter;
import com.zaltevik.student.presenter.contract.LocationContract;

public class LocationUploadService extends Service implements LocationContract.View,LocationClient.OnLocationResultLister {

    private LocationPresenter locationPresenter;
    public static void startService(Context context){
        Intent intent=new Intent(context, LocationUploadService.class);
        context.startService(intent);
    }

    public static void stopService(Context context){
        Intent intent=new Intent(context, LocationUploadService.class);
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after the service is killed.
        // Recreation runs onCreate again, which restarts locating.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationPresenter = new LocationPresenter(this);
        LocationClient.getInstance().setLocationResultLister(this);
        LocationClient.getInstance().initLocation(getApplicationContext());
        LocationClient.getInstance().startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void locationSucess(double lat, double lng, String address) {
        locationPresenter.locationUpload(getApplicationContext(),lat,lng);
    }

    @Override
    public void locationErrorMessage(String message) {
        showErrorMessage(message);
    }

    @Override
    public void reLogin() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void locationUploadSuccess() {
        showErrorMessage("位置上报成功");

    }
}
