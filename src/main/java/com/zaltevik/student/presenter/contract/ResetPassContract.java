/*
 * Password reset: resetPassword takes the phone number, the new password and its confirmation, and
 * answers through resetPasswordSuccess or showErrorMessage on the View.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * 重设密码
 */
public interface ResetPassContract {
    interface  View extends BaseView {
        void resetPasswordSuccess();//重设密码成功

        void showErrorMessage(String message);//提示错误
    }
    void resetPassword(Context context,String phone,String password,String confirmPass);
}
