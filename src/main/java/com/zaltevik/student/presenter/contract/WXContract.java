/*
 * WeChat login steps: turn an authorization code into an access token, renew it with a refresh
 * token, verify a token with its openid, and fetch user info with a token. Each presenter call has
 * its own success callback on the View, and only verification also has a failure callback.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * 微信 presenter
 */

public interface WXContract {
    interface View extends BaseView{
        void getWXAccessTokenSuccess();
        void refreshWXRefreshTokenSuccess();
        void verifyWXAccessTokenSuccess();
        void verifyWXAccessTokenFailed();
        void getWXUserInfoSuccess();
        void showErrorMessage(String msg);
    }

    void getWXAccessToken(Context context, String code);

    void refreshWXRefreshToken(Context context, String refreshToken); //refresh_token

    void verifyWXAccessToken(Context context, String access_token, String openid); //access_token

    void getWXUserInfo(Context context, String accessToken, String openIdOrNionCode); //通过微信的token 获取用户信息

}
