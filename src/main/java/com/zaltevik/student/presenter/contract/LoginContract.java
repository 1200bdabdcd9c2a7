package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * userLogin takes an isCheck flag, whether the user agreement is ticked. On success it hands back
 * the sign.
 */
public interface LoginContract {
    interface  View extends BaseView{
        //登录成功
        void loginSuccess(String sign);
        //显示错误信息
        void showErrorMessage(String message);
    }

    //用户登录
    void userLogin(Context context, String userPhone, String userPass, boolean isCheck);
}
