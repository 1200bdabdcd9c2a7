/*
 * Fetches the signed-in user's profile by sign, stores it locally through UserInfoHelper and only
 * then reports it to the view. getUserDetailBySign checks connectivity and the sign. Loading is
 * shown when the request begins and hidden on either outcome.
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
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class UserDetailPresenter extends BasePresneter<UserDetailContract.View> implements UserDetailContract{
    public UserDetailPresenter(UserDetailContract.View view) {
        attachView(view);
    }
    @Override
    public void getUserDetailBySign(Context context, String sign) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A null or empty sign returns silently, with no message to the view.
        if (TextUtils.isEmpty(sign)) return;
        if (isViewBind()) {

            ApiFactory.createApiService().getUserDetailBySign(sign)
                    .compose(TransformUtils.<BaseObjectModle<UserInfo>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {

                        @Override
                        public void successful(BaseObjectModle<UserInfo> userInfoBaseObjectModle) {
                            getView().hideLoading();
                            String msg = userInfoBaseObjectModle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                UserInfo userInfo = userInfoBaseObjectModle.getData();
                                // The fetched record is given the sign that fetched it, so the
                                // stored row keeps it.
                                userInfo.setSign(sign);
                                Long insertId = UserInfoHelper.insertOrReplace(userInfo);
                                // Only an id other than -1 counts as stored; a -1 ends with
                                // loading hidden and no callback.
                                if (insertId != -1) {
                                    getView().getUserDetailSucess(userInfo);
                                }
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                // A rejected sign sends the user to log in again instead of
                                // showing msg.
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {
                            // Paired with hideLoading in both the success and the error callback.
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
