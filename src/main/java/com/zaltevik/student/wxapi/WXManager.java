/*
 * Lazily created singleton around the WeChat SDK API: it builds the API object, registers the app
 * id and sends an authorization request carrying a random state string. It holds that one pending
 * state until WXEntryActivity checks and clears it through consumeAuthState, which returns false
 * unless login set a state first.
 */
package com.zaltevik.student.wxapi;

import com.zaltevik.student.base.BaseApplication;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXManager {
    private  static WXManager mInstance;
    private IWXAPI wxapi;
    private final SecureRandom random = new SecureRandom();
    private String authState;
    /**
     * The instance is created on the first call under the class lock, checked again inside it so
     * two racing threads don't both construct one.
     */
    public static WXManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (WXManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new WXManager();
                }
            }
        }
        return mInstance;
    }

    private boolean regToWx(){
        wxapi = getWxapi();
        return wxapi.registerApp(AppConfig.WX_APP_ID);
    }

    public boolean login() {
        boolean res = regToWx();
        // The install check runs after registration; without WeChat a toast is shown and no state
        // is stored.
        if(! wxapi.isWXAppInstalled()){
            ToastUtils.showToast("您的手机没有安装微信");
            return false;
        }
        if (res) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 130 random bits written in base 32 give at most 26 characters.
            String state = new BigInteger(130, random).toString(32);
            // A new login replaces any pending state, so only the latest request's response can
            // match.
            synchronized (this) {
                authState = state;
            }
            req.state = state;
            return wxapi.sendReq(req);
        }
        return false;
    }

    synchronized boolean consumeAuthState(String state) {
        String expected = authState;
        // Cleared before the comparison, so each state matches at most once and a mismatch also
        // discards it.
        authState = null;
        return expected != null && expected.equals(state);
    }


    public IWXAPI getWxapi(){
        // A new API object is created on every call and replaces the field.
        wxapi=WXAPIFactory.createWXAPI(BaseApplication.getContext(), AppConfig.WX_APP_ID);
        return wxapi;
    }


}
