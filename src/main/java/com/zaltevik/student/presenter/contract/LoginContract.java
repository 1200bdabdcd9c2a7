package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * userLogin takes an indirectLogin flag. On success it hands back the user id.
 */
public interface LoginContract {
    interface  View extends BaseView{
        //登录成功
        void loginSuccess(String userId);
        //显示错误信息
        void showErrorMessage(String message);
    }

    //用户登录
    void userLogin(Context context, String userPhone, String userPass, boolean indirectLogin);
}
