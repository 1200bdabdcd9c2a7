/*
 * Maps a server status code to display text. An empty code becomes the generic service error, the
 * sign-error string becomes a fixed notice to log in again, and any other code passes unchanged.
 */
package com.zaltevik.student.presenter;

import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.ResUtils;

public class HanlerSignErroPresenter {
    public static String handlerErro(String msg){
        if(TextUtils.isEmpty(msg))
        {
            msg = ResUtils.getString(R.string.HTTPServiceException);
        }else if(TextUtils.equals(msg,ResUtils.getString(R.string.sign_erro))){
            msg = "你的账号在其他手机登陆过\n请重新登录本程序";
        }
        return msg;
    }
}
