/*
 * Tries a silent login at startup from the phone and password kept in shared preferences.
 * autoLogin checks connectivity, then the stored credentials, then whether a view is bound, and
 * only then sends the login request. The msg field of the reply decides between three outcomes:
 * success with the returned data, a request to log in again, or an error shown as text. Loading is
 * shown when the request starts and hidden on every outcome.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.presenter.contract.WelcomeContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

public class WelcomePresenter extends BasePresneter<WelcomeContract.View> implements WelcomeContract {

    public WelcomePresenter(WelcomeContract.View view) {
        attachView(view);
    }

    @Override
    public void autoLogin(Context context) {
        String userName = SharedPreferencesUtils.getString(PreferencesTag.PHONE);
        String userPass = SharedPreferencesUtils.getString(PreferencesTag.PASSWORD);
        // Connectivity is checked before the credentials, so a device that is offline and has
        // nothing stored still gets the network error rather than autoLoginFailure.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // If either value is null or empty, the view gets autoLoginFailure and no request is made.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            getView().autoLoginFailure();
            return;
        }
        // With no bound view, nothing is sent and nothing is reported.
        if (isViewBind()) {
            ApiFactory.createApiService().login(userName, userPass)
                    .compose(TransformUtils.<BaseObjectModle<String>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<String>>() {
                        @Override
                        public void successful(BaseObjectModle<String> modle) {
                            getView().hideLoading();
                            String msg = modle.getMsg();
                            // The msg string decides the outcome, not a numeric code. A match with
                            // AppConfig.CODE passes data to loginSuccess, a match with
                            // AppConfig.SignErro asks for reLogin, and any other msg is shown as
                            // it is.
                            if (TextUtils.equals(msg, AppConfig.CODE)) {//登录成功
                                String data = modle.getData();
                                getView().loginSuccess(data);
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is hidden here too, so the indicator from beginStart does
                            // not stay up after a failed request.
                            getView().hideLoading();
                            String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }


    }

    @Override
    public void checkVersion(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {

        }
    }
}
