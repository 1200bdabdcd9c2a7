/*
 * Handles the SMS verification code, registration and password reset screens for a phone account.
 * sendCode validates the number, generates a 4-digit code on the device, sends it with a signature
 * to the server, and on a success reply remembers the phone and code in two fields. userRegister
 * and userResetPass repeat the phone checks, then compare the entered phone and code against those
 * fields before calling the server, so sendCode must succeed on this same presenter instance
 * first. Every server reply ends in the view as success, reLogin on the sign-error code, or an
 * error message.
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
import com.zaltevik.student.presenter.contract.AccountContract;
import com.zaltevik.student.utils.MD5Utils;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

/**
 * 账号相关Presenter
 */

public class AccountPresenter extends BasePresneter<AccountContract.View> implements AccountContract {

    //发送验证码的手机
    private String sendCodePhone;
    //本地生成的验证码
    private String sendRadomCode;

    /**
     * Attaches the view at construction, so getView() is available to the validation steps that
     * run before isViewBind is checked.
     */
    public AccountPresenter(AccountContract.View view) {
        attachView(view);
    }


    /**
     * 发送验证码
     */
    @Override
    public void sendCode(Context context, final String phone) {
        // Checks run in order and stop at the first failure, each showing its own message; the
        // network test comes before any input check.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        // A valid number has 11 characters, starts with 1 and has a second character other than 0,
        // 1 or 2: "13812345678" passes, "12812345678" is rejected two checks later, and the
        // 10-character "1381234567" fails here.
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (!isViewBind()) {
            return;
        }
        // The code is generated locally and sent to the server; the signature is the MD5 digest
        // applied twice to phone + code + a fixed suffix, concatenated in that order.
        final String randomCode = RandomUtil.generateNum(4);
        String md5_1 = MD5Utils.getMessageDigest(phone + randomCode + "SIGN_SALT_PLACEHOLDER");
        final String signature = MD5Utils.getMessageDigest(md5_1);
        ApiFactory.createApiService()
                .getPhoneCode(phone, randomCode, signature)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void successful(BaseObjectModle resModle) {
                        getView().hideLoading();
                        String code = resModle.getMsg();
                        // Only a success reply stores the phone and code, so a failed send leaves
                        // any earlier pair in place for later register or reset calls.
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            sendCodePhone = phone;
                            sendRadomCode = randomCode;
                            getView().sendCodeResult("验证码发送成功");
                        } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                            getView().reLogin();
                        } else {
                            getView().sendCodeResult("验证码发送失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        // The message returned by handlerErro is not used here; the view always
                        // gets the generic failure text.
                        HanlerErroPresenter.handlerErro(throwable.getMessage());
                        getView().sendCodeResult("验证码发送失败");
                    }
                });
    }


    /**
     * 用户注册
     *
     * @param phone
     * @param code
     * @param password
     * @param rePassword
     */
    @Override
    public void userRegister(Context context, final String phone, String code, final String password, String rePassword, String name, String idCardNum) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().showErrorMessage("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().showErrorMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            getView().showErrorMessage("请再次输入密码");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        // The phone must be the one that last got a successful sendCode reply; if none has,
        // sendCodePhone is null and every phone fails here.
        if (!TextUtils.equals(sendCodePhone, phone)) {
            getView().showErrorMessage("此手机号码没有收到验证码");
            return;
        }
        // Passwords need at least 6 characters and must match the retyped value; the code check
        // comes after these, so a wrong code is reported only once the passwords pass.
        if (password.length() < 6) {
            getView().showErrorMessage("密码不能小于6位");
            return;
        }
        if (!TextUtils.equals(password, rePassword)) {
            getView().showErrorMessage("两次密码不一致");
            return;
        }
        // The entered code is compared with the one generated in sendCode before any request is
        // made.
        if (!TextUtils.equals(sendRadomCode, code)) {
            getView().showErrorMessage("验证码不正确");
            return;
        }
        if (!isViewBind()) {
            return;
        }
        // name and idCardNum are sent without any local checks.
        ApiFactory.createApiService()
                .userRegister(phone, password, name, idCardNum, code)
                .compose(TransformUtils.<BaseObjectModle<String>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<String>>() {
                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void successful(BaseObjectModle<String> resModle) {
                        getView().hideLoading();
                        String code = resModle.getMsg();
                        // On success the phone is saved in shared preferences and the reply's data
                        // string is handed to the view.
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            //注册成功
                            SharedPreferencesUtils.putString(PreferencesTag.PHONE, phone);
                            String codeNo = resModle.getData();
                            getView().userRegisterSuccess(codeNo);
                        } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                            getView().reLogin();
                        } else {
                            // For any other reply the msg field itself is shown as the error text.
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        String msg = HanlerErroPresenter.handlerErro(throwable.getMessage());
                        getView().showErrorMessage(msg);
                    }
                });
    }

    @Override
    public void userResetPass(Context context, final String phone, String code, final String password, String rePassword) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().showErrorMessage("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            getView().showErrorMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            getView().showErrorMessage("请再次输入密码");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (!TextUtils.equals(sendCodePhone, phone)) {
            getView().showErrorMessage("此手机号码没有收到验证码");
            return;
        }
        if (password.length() < 6) {
            getView().showErrorMessage("密码不能小于6位");
            return;
        }
        if (!TextUtils.equals(password, rePassword)) {
            getView().showErrorMessage("两次密码不一致");
            return;
        }
        if (!TextUtils.equals(sendRadomCode, code)) {
            getView().showErrorMessage("验证码不正确");
            return;
        }
        if (!isViewBind()) {
            return;
        }
        // The fourth argument of resetUserPassword is passed as null.
        ApiFactory.createApiService()
                .resetUserPassword(phone, password, code, null)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void successful(BaseObjectModle resModle) {
                        getView().hideLoading();
                        String code = resModle.getMsg();
                        // Success only notifies the view; unlike registration, nothing is saved
                        // locally.
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            //重置成功
                            getView().userResetPassSuccess();
                        } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                            getView().reLogin();
                        } else {
                            getView().showErrorMessage(code);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        // Failures are mapped to display text by handlerErro and shown.
                        String msg = HanlerErroPresenter.handlerErro(throwable.getMessage());
                        getView().showErrorMessage(msg);
                    }
                });
    }

}
