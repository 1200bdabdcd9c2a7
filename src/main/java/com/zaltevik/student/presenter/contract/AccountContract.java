/*
 * Declares what the account screens need: sending a verification code, registering and resetting a
 * password, each taking a Context and form strings. The View receives the code-send result, the
 * registration result as a string, a reset success with no data, and error text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

public interface AccountContract {
    interface View extends BaseView{
        //发送验证码返回消息
        void sendCodeResult(String code);
        //显示错误信息
        void showErrorMessage(String message);
        //注册成功发放积分数
        void userRegisterSuccess(String data);
        //重置密码返回消息
        void  userResetPassSuccess();

    }
    //发送验证码
    void sendCode(Context context, String userPhone);
    //用户注册
    void userRegister(Context context, String userPhone, String code, String pass, String rePass,
                      String name, String idCardNum);
    //找回密码
    void  userResetPass(Context context, String userPhone, String code, String pass,
                        String rePass);

}
