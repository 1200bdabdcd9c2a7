/*
 * Profile fetch keyed by a sign string: getUserDetailBySign yields a UserInfo through the View's
 * success callback, or an error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.UserInfo;

/**
 * 获取用户详细资料
 */

public interface UserDetailContract {
    interface View extends BaseView{
        void getUserDetailSucess(UserInfo userInfo);
        void showErrorMessage(String errorMessage);
    }

    void getUserDetailBySign(Context context, String sign);
}
