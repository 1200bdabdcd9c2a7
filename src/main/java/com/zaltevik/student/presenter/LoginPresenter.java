/*
 * Checks login input locally, then logs in with the phone and password and hands the returned sign
 * to the view. Local checks run in order: network, phone, password, agreement flag, then view
 * binding. The first failure shows its own message and stops. On a successful reply, the phone is
 * stored in shared preferences before loginSuccess is called. The loading indicator is shown in
 * beginStart and hidden in both onError and successful.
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
import com.zaltevik.student.presenter.contract.LoginContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

public class LoginPresenter extends BasePresneter<LoginContract.View> implements LoginContract {


    public LoginPresenter(LoginContract.View view) {
        attachView(view);
    }

    @Override
    public void userLogin(Context context, final String phone, final String password,boolean isCheck) {

        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // 手机号需为 11 位且以 13-19 开头
        if(TextUtils.isEmpty(phone)) {

            getView().showErrorMessage("手机号不能为空");
            return;
        } else if(phone.length() != 11) {

            getView().showErrorMessage("手机号位数不正确");
            return;
        } else if(!phone.startsWith("1")) {

            // Only length and prefixes are checked. For "10987654321" the length is 11 and it
            // starts with "1", so it reaches the next branch and is rejected. "13912345678" passes
            // all four checks. The remaining characters are not checked to be digits.
            getView().showErrorMessage("手机号格式不正确");
            return;
        } else if(phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {

            getView().showErrorMessage("手机号格式不正确");
            return;
        }

        if(TextUtils.isEmpty(password)) {

            getView().showErrorMessage("密码不能为空");
            return;
        }

        // The agreement flag is checked after the phone and password, so input errors are reported
        // before the agreement prompt.
        if(!isCheck) {

            getView().showErrorMessage("你是否同意用户协议?");
            return;
        }

        if(!isViewBind()){return;}


        ApiFactory.createApiService().login(phone,password)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseObjectModle<String>>() {
                    @Override
                    public void onError(Throwable e) {

                        // hideLoading runs before the error is shown, on failure as on success, so
                        // the indicator never stays up after a reply.
                        getView().hideLoading();
                        String erroMessage = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erroMessage);
                    }

                    @Override
                    public void successful(BaseObjectModle<String> modle) {

                        getView().hideLoading();
                        String message = modle.getMsg();
                        if(TextUtils.equals(message, AppConfig.CODE)) {

                            // The phone is saved only when msg equals AppConfig.CODE, so a
                            // rejected login leaves the stored phone as it was.
                            SharedPreferencesUtils.putString(PreferencesTag.PHONE,phone);

                            // The response data string is the sign. It is passed to loginSuccess,
                            // and this presenter keeps no copy of it.
                            String sign = modle.getData();

                            getView().loginSuccess(sign);
                        } else {

                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    public void beginStart() {


                        // showLoading is matched by hideLoading in both onError and successful.
                        getView().showLoading();
                    }
                });
    }
}
