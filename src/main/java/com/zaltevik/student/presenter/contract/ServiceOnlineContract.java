/*
 * Support contact lookup: getServiceContact reports the platform's contacts to the View as a list
 * of strings, or reports an error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

import java.util.List;

/**
 * 平台客服联系方式
 */

public interface ServiceOnlineContract {
    interface View extends BaseView{
        void getContactSuccess(List<String> strings);
        void showErrorMessage(String msg);
    }

    void getServiceContact(Context context);
}
