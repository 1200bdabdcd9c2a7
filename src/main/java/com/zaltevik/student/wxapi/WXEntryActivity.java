/*
 * Receives the result WeChat sends back after an authorization request and continues the login
 * flow from it. onCreate hands the launching intent to the SDK, which calls back onResp. A
 * successful response is accepted only if its state matches the one WXManager issued, and its code
 * is then exchanged for an access token through the presenter. On ERR_BAN it checks the cached
 * token, reuses the saved code, or starts a new login. Presenter callbacks then refresh the token
 * or open phone binding.
 */
package com.zaltevik.student.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.modle.helper.WXTokenHelper;
import com.zaltevik.student.modle.response.wx.WXToken;
import com.zaltevik.student.presenter.WXPresenter;
import com.zaltevik.student.presenter.contract.WXContract;
import com.zaltevik.student.ui.activity.account.BindingPhoneActiviy;
import com.zaltevik.student.utils.SharedPreferencesUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler,WXContract.View{

    private IWXAPI mApi;

    private WXPresenter wxPresenter;
    private Context context;
    private WXToken token;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Read once at creation; the ERR_BAN branch and both verify callbacks use this snapshot,
        // not a token saved later.
        token= WXTokenHelper.getToken();
        wxPresenter=new WXPresenter(this);
        mApi=WXManager.getInstance().getWxapi();
        // The SDK parses the intent and calls onReq or onResp on this activity.
        mApi.handleIntent(getIntent(),this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied, cancelled and send-failed results do nothing here; the activity just finishes
        // after the switch.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //用户取消
                break;
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // A response that is not an auth response throws ClassCastException here,
                    // which the catch below swallows.
                    SendAuth.Resp authResp=(SendAuth.Resp)resp;
                    // If no state is pending or it differs, the response is dropped; consuming
                    // clears the state, so replaying the same response fails.
                    if (!WXManager.getInstance().consumeAuthState(authResp.state)){
                        break;
                    }
                    String code=authResp.code;
                    // The code is saved before the token request so the ERR_BAN branch can retry with
                    // it when no token is cached.
                    SharedPreferencesUtils.putString(PreferencesTag.WXCODE,code);
                    wxPresenter.getWXAccessToken(context,code);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:  //授权失败
                break;
            case BaseResp.ErrCode.ERR_BAN:
                // 重新校验已有令牌，或用保存的 code 重新获取，否则重新登录
                if (token!=null){
                    wxPresenter.verifyWXAccessToken(context,token.getAccess_token(),token.getOpenid());
                }else {
                    String code=SharedPreferencesUtils.getString(PreferencesTag.WXCODE);
                    if (!TextUtils.isEmpty(code)){
                        wxPresenter.getWXAccessToken(context,code);
                    }else{
                        WXManager.getInstance().login();
                    }

                }
                break;
            default:
        }
        // Runs after every case, so the activity closes even when a presenter request was just
        // started.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(msg);
    }





    @Override
    public void reLogin() {

    }

    @Override
    public void getWXAccessTokenSuccess() {

    }

    @Override
    public void verifyWXAccessTokenSuccess() {

        // Verification success and failure both lead to the same refresh with the cached refresh
        // token.
        wxPresenter.refreshWXRefreshToken(context,token.getRefresh_token());
    }

    @Override
    public void verifyWXAccessTokenFailed() {
        wxPresenter.refreshWXRefreshToken(context,token.getRefresh_token());
    }

    @Override
    public void getWXUserInfoSuccess() {
        // Reaching user info ends the login here: the user goes on to bind a phone number and this
        // activity closes.
        BindingPhoneActiviy.jumpTo(context);
        finish();
    }


    @Override
    public void refreshWXRefreshTokenSuccess() {

    }
}
