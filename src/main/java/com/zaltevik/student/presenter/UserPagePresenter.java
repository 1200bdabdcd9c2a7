/*
 * Loads another user's page by user id and passes the result to the view. getUserPageById checks
 * connectivity and the id. The callback shows loading when the request begins, hides it on every
 * outcome, and chooses between success, re-login and error by the msg field.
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
import com.zaltevik.student.modle.response.UserPage;
import com.zaltevik.student.presenter.contract.UserPageContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class UserPagePresenter extends BasePresneter<UserPageContract.View> implements UserPageContract{
    public UserPagePresenter(UserPageContract.View view) {
        attachView(view);
    }

    @Override
    public void getUserPageById(Context context,String userId) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A null or empty id returns silently, with no error message.
        if (TextUtils.isEmpty(userId)) return;
        // The request is sent only while a view is bound, since each callback calls getView().
        if (isViewBind()) {
            ApiFactory.createApiService().getUserPageById(userId)
                    .compose(TransformUtils.<BaseObjectModle<UserPage>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<UserPage>>() {

                        @Override
                        public void successful(BaseObjectModle<UserPage> userPageBaseObjectModle) {
                            getView().hideLoading();
                            String msg = userPageBaseObjectModle.getMsg();
                            // A msg equal to AppConfig.CODE means success, AppConfig.SignErro
                            // means re-login, and any other msg is shown as the error text.
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                UserPage userPage = userPageBaseObjectModle.getData();
                                // A success with no data ends with loading hidden and no callback.
                                if (userPage != null){
                                    getView().getUserPageSucess(userPage);
                                }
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
                            getView().hideLoading();
                            // The error text comes from HanlerErroPresenter, built from the
                            // throwable's message.
                            String errMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errMsg);
                        }
                    });
        }
    }
}
