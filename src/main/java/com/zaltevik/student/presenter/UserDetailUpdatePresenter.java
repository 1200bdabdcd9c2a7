/*
 * Sends edited profile fields to the server and, once they are accepted, saves the same UserInfo
 * locally and stores its phone in shared preferences. updateUserDetail strips the file-server
 * prefix from the logo path before sending. The callback updates the local copy only when the
 * server returns success.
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
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.contract.UserDetailUpdateContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

public class UserDetailUpdatePresenter extends BasePresneter<UserDetailUpdateContract.View> implements UserDetailUpdateContract{
    public UserDetailUpdatePresenter(UserDetailUpdateContract.View view) {
        attachView(view);
    }

    @Override
    public void updateUserDetail(Context context,final  UserInfo userInfo) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // Null input returns silently, after the network check has already passed.
        if (userInfo == null) return;
        String logoPath = userInfo.getLogo();
        // Only a logo starting with AppConfig.FILE_URL is changed, so FILE_URL + "img/a.png" is
        // sent as "img/a.png", while other or null logos are sent as they are. String.replace
        // removes every occurrence, not just the leading one.
        logoPath = logoPath != null && logoPath.startsWith(AppConfig.FILE_URL)?logoPath.replace(AppConfig.FILE_URL,""):logoPath;
        if (isViewBind()) {
            // The sign from userInfo identifies the user; name, sex and birth are sent as given.
            ApiFactory.createApiService().updateUserDetail(userInfo.getSign(),userInfo.getName(),logoPath,userInfo.getSex(),userInfo.getBirth())
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {

                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {
                            getView().hideLoading();
                            String msg = baseObjectModle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                // The local save uses the caller's object, whose logo still holds
                                // the full path, not the stripped one that was sent.
                                Long insertId = UserInfoHelper.insertOrReplace(userInfo);
                                // A -1 id skips both the phone write and the success callback.
                                if (insertId != -1) {
                                    // The phone is written only after the local save succeeds.
                                    SharedPreferencesUtils.putString(PreferencesTag.PHONE,userInfo.getPhone());
                                    getView().updateUserDetailSucess();
                                }
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                // A rejected sign asks the view to log in again instead of showing
                                // msg.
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
                            String errMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errMsg);
                        }
                    });
        }
    }
}
