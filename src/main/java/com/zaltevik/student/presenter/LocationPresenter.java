/*
 * Sends a latitude and longitude for the user identified by the stored sign, and turns the reply
 * into one of three view calls. A msg equal to AppConfig.CODE calls locationUploadSuccess. A msg
 * equal to AppConfig.SignErro calls reLogin. Any other msg is shown as an error.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.presenter.contract.LocationContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class LocationPresenter extends BasePresneter<LocationContract.View> implements LocationContract {

    public LocationPresenter(LocationContract.View view) {
        attachView(view);
    }

    @Override
    public void locationUpload(Context context,double lat, double lon) {

        // After the connectivity check there is no isViewBind or input check, so the request is
        // sent whenever the device is online.
        if(!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        String sign = UserInfoHelper.getSign();
        // lat and lon are forwarded exactly as passed. Nothing here checks their range, so a value
        // such as 91.0 latitude is sent unchanged.
        ApiFactory.createApiService().locationUpload(sign,lat,lon)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void onError(Throwable e) {

                        String erroType = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erroType);
                    }

                    @Override
                    public void successful(BaseObjectModle modle) {

                        String message = modle.getMsg();

                        if(TextUtils.equals(message, AppConfig.CODE)) {

                            getView().locationUploadSuccess();
                        } else if(TextUtils.equals(message,AppConfig.SignErro)) {

                            // A sign mismatch calls reLogin instead of showing the msg text to the
                            // user.
                            getView().reLogin();
                        } else {

                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }
                });
    }
}
