/*
 * Recognises ID card images given as file paths. Only the front side has View callbacks, and its
 * success yields a name and a card number; discernBack has no matching callback.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

public interface IdcardDiscernContract {
    interface  View extends BaseView{
        //识别身份证正面图案成功
        void discernFontSuccess(String name, String cardNo);
        //识别身份证正面图案失败
        void  discernFontErro(String message);
    }
    //识别身份证正面
    void discernFont(Context context, String imageFontPath);
    //识别身份证反面
    void discernBack(Context context, String imageBackPath);

}
