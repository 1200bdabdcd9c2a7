/*
 * Maps a raw network exception message to user text. Empty messages, ones ending in the no-address
 * string and ones equal to the 404 string become the generic service error. Ones starting with the
 * timeout string become the timeout text, and all others pass unchanged.
 */
package com.zaltevik.student.presenter;

import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.ResUtils;

public class HanlerErroPresenter {
    public static String handlerErro(String msg){
        if(TextUtils.isEmpty(msg))
        {
            msg = ResUtils.getString(R.string.HTTPServiceException);
        }else if(msg.endsWith(ResUtils.getString(R.string.HTTP_no_address))){
            msg = ResUtils.getString(R.string.HTTPServiceException);
        }else if(TextUtils.equals(msg,ResUtils.getString(R.string.HTTP404))){
            msg = ResUtils.getString(R.string.HTTPServiceException);
        }else if(msg.startsWith(ResUtils.getString(R.string.HTTP_Timeout))){
            msg = ResUtils.getString(R.string.timeout);
        }
        return msg;
    }
}
