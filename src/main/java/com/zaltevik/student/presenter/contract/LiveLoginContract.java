package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.live.LiveUser;

/**
 * Login needs a phone and a password. On success it yields the LiveUser that createLive and
 * stopLive take.
 */
public interface LiveLoginContract {
    interface View extends BaseView{
        //显示错误提示，不如密码错误提示
        void showErrorMessage(String message);
        //登录融云服务器成功
        void liveLoginSuccess(LiveUser user);
    }
    //登录融云服务器
    void  liveUserLogin(Context context, String phone, String password);
}
