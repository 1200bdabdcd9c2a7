/*
 * Startup checks: autoLogin answers with loginSuccess carrying a sign string or with
 * autoLoginFailure, and checkVersion answers with haveNewVer or withoutNewVer. showErrorMessage
 * carries error text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * 启动时presenter,自动登录、检查新版本
 */
public interface WelcomeContract {
    interface View extends BaseView {
        void autoLoginFailure();//自动登录失败

        void loginSuccess(String sign);//自动登录成功

        void haveNewVer();//有新版本

        void withoutNewVer();//无新版本

        void showErrorMessage(String msg);
    }

    void autoLogin(Context context);//自动登录

    void checkVersion(Context context);//检测新版本

}
