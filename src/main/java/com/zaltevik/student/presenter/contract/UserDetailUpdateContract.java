/*
 * Profile update: updateUserDetail submits a whole UserInfo, and the View learns only of success,
 * which carries no data, or an error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.UserInfo;

/**
 * 更新用户详细资料
 */
public interface UserDetailUpdateContract {
    interface View extends BaseView{
        void updateUserDetailSucess();
        void showErrorMessage(String message);
    }

    void updateUserDetail(Context context, UserInfo userInfo);

}
