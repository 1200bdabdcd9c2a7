/*
 * Drives WeChat sign-in for a WXContract view: exchanging a login code for a token, refreshing a
 * token, checking a token and loading the user profile. Each method first checks connectivity and
 * reports a network error to the view. Otherwise it calls the service from
 * ApiFactory.createWXService() and handles the reply in a CallBack. The two token calls save the
 * token through WXTokenHelper and then chain into getWXUserInfo. That method stores the profile
 * through WXUserHelper and is the only place the view hears of a finished login. Request errors
 * become text through HanlerErroPresenter.handlerErro before they reach showErrorMessage.
 */
package com.zaltevik.student.presenter;

import android.content.Context;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.helper.WXTokenHelper;
import com.zaltevik.student.modle.helper.WXUserHelper;
import com.zaltevik.student.modle.response.wx.BaseWX;
import com.zaltevik.student.modle.response.wx.WXToken;
import com.zaltevik.student.modle.response.wx.WXUserInfo;
import com.zaltevik.student.presenter.contract.WXContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class WXPresenter extends BasePresneter<WXContract.View> implements WXContract {

    /**
     * The view is attached here, before any request can start, because every method below reports
     * through getView().
     */
    public WXPresenter(WXContract.View view) {
        attachView(view);
    }

    /**
     * Exchanges the login code for a token, with grant type authorization_code. On errcode 0 the
     * token is stored, the user info table is emptied, then getWXUserInfo runs with the new token
     * and openid. If that last call fails, the table stays empty and the failure is shown.
     */
    @Override
    public void getWXAccessToken(final Context context, String code) {
        // When offline, the request is never built: no token is stored or cleared, and only the
        // network message is shown.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        ApiFactory.createWXService()
                .getWXAccessToken(AppConfig.WX_APP_ID, AppConfig.WX_APP_SECRET, code, "authorization_code")
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<WXToken>() {
                    @Override
                    public void successful(WXToken wxToken) {
                        // A reply with a nonzero errcode carries no usable token, so it skips
                        // storage and falls through to the failure message below.
                        if (wxToken.getErrcode() == 0) {
                            //Token存入数据库
                            Long ret = WXTokenHelper.insertOrReplace(wxToken);
                            if (ret != -1) {
                                //返回值不为-1，保存成功
                                WXUserHelper.deleteAll();//清空UserInfo用户信息表
                                // The token and openid just received are passed on directly, so
                                // the profile request does not depend on reading the saved row
                                // back.
                                getWXUserInfo(context, wxToken.getAccess_token(), wxToken.getOpenid());
                                // Returning here keeps the failure message from showing; the view
                                // learns of success only from getWXUserInfo's callback.
                                return;
                            }
                        }
                        // This is reached both for a nonzero errcode and for a failed save (-1),
                        // so the view gets the same text for either case.
                        getView().showErrorMessage("微信登录失败");
                    }

                    // This is left empty, so no loading indicator is shown while the token request
                    // runs.
                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors are turned into display text from the exception message
                        // alone.
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * This follows the same save-then-fetch path as getWXAccessToken, but it uses the
     * refresh_token grant and sends only the app id, with no secret. The user info table is not
     * emptied first, so the old profile stays until getWXUserInfo stores the new one.
     */
    @Override
    public void refreshWXRefreshToken(final Context context, String refresh_token) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        ApiFactory.createWXService()
                .refreshWXRefreshToken(AppConfig.WX_APP_ID, "refresh_token", refresh_token)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<WXToken>() {
                    @Override
                    public void successful(WXToken wxToken) {
                        if (wxToken.getErrcode() == 0) {
                            //Token存入数据库
                            Long ret = WXTokenHelper.insertOrReplace(wxToken);
                            if (ret != -1) {
                                //返回值不为-1，保存成功
                                getWXUserInfo(context, wxToken.getAccess_token(), wxToken.getOpenid());
                                return;
                            }
                        }
                        getView().showErrorMessage("微信登录失败");
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * This only checks a token and stores nothing. A reply chooses between
     * verifyWXAccessTokenSuccess and verifyWXAccessTokenFailed by errcode. A request error goes to
     * showErrorMessage instead, so the view has three outcomes to handle.
     */
    @Override
    public void verifyWXAccessToken(Context context, String access_token, String openid) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        ApiFactory.createWXService()
                .verifyWXAccessToken(access_token, openid)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseWX>() {
                    @Override
                    public void successful(BaseWX baseWX) {
                        if (baseWX.getErrcode() == 0) {
                            getView().verifyWXAccessTokenSuccess();
                        } else {
                            getView().verifyWXAccessTokenFailed();
                        }


                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * This is the final step of both token flows and can also be called on its own with a stored
     * token and openid; the profile is requested with language zh-CN.
     */
    @Override
    public void getWXUserInfo(Context context, String access_token, String openid) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        ApiFactory.createWXService()
                .getWXUserInfo(access_token, openid, "zh-CN")
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<WXUserInfo>() {
                    @Override
                    public void successful(WXUserInfo wxUserInfo) {
                        // The profile is written before the view is notified. On a nonzero errcode
                        // nothing is written; after getWXAccessToken that leaves the user table
                        // empty.
                        if (wxUserInfo.getErrcode() == 0) {
                            WXUserHelper.insertOrReplace(wxUserInfo);
                            getView().getWXUserInfoSuccess();
                        } else {
                            getView().showErrorMessage("微信登录失败");
                        }
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }
}
