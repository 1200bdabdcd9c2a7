/*
 * Resets the user's password after checking the two entries locally. Only when every check passes
 * and the view is bound does it send the account, the new password and the stored sign. A loading
 * state is shown while the request runs, and the result is reported as success, a new login or an
 * error.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.presenter.contract.ResetPassContract;

public class ResetPasswordPresenter extends BasePresneter<ResetPassContract.View> implements ResetPassContract {

    public ResetPasswordPresenter(ResetPassContract.View view) {
        attachView(view);
    }

    /**
     * Checks run in order and stop at the first failure: empty password, empty confirmation, a
     * password shorter than 6 characters, then a mismatch. There is no network check. Because
     * length is tested before equality, "abc" with "xyz" reports the length, while "abcdef" with
     * "abcdeg" reports the mismatch. account itself is never checked.
     */
    @Override
    public void resetPassword(Context context, String account, String pass, String confirmPass) {
        if (TextUtils.isEmpty(pass)) {
            getView().showErrorMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPass)) {
            getView().showErrorMessage("请再次输入密码");
            return;
        }
        if (pass.length() < 6) {
            getView().showErrorMessage("密码不能小于6位");
            return;
        }
        if (!TextUtils.equals(pass, confirmPass)) {
            getView().showErrorMessage("两次密码不一致");
            return;
        }
        if (isViewBind()) {
            ApiFactory.createApiService().resetUserPassword(account, pass, null, UserInfoHelper.getSign())
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle modle) {
                            // hideLoading runs before the branch, so the indicator from beginStart
                            // closes on every response, a sign error included.
                            getView().hideLoading();
                            String msg = modle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                getView().resetPasswordSuccess();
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
                            String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errorMsg);
                        }
                    });
        }
    }
}
