/*
 * User home page: getUserPageById loads a UserPage for one user id and delivers it, or an error
 * message, to the View.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.UserPage;

/**
 * 用户主页
 */

public interface UserPageContract {
    interface View extends BaseView{
        void getUserPageSucess(UserPage page);
        void showErrorMessage(String msg);
    }

    void getUserPageById(Context context, String userId);
}
