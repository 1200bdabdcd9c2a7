package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * Phone binding takes a name and an ID card number along with phone and code. sendCode reports
 * through the same View.
 */
public interface BangdingContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //绑定手机返回信息
        void bangdingPhoneSuccess(String phone);
        //发送验证码返回信息
        void  sendCodeResult(String result);

    }
    //绑定手机
    void bangdingPhone(Context context, String name, String idCardNum, String phone, String code);
    //获取验证码
    void sendCode(Context context, String phone);

}
