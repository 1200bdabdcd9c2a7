/*
 * Pages the user's coach list by int page. The success callback echoes that page with the list, so
 * the view can tell a first load from an appended one.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyCoach;

import java.util.List;

public interface MyCoachContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //显示教练界面数据
        void getMyCoachSuccess(List<MyCoach> myCoaches, int page);

    }
    //获取教练界面数据
    void  getMyCoachList(Context context, int page);
}
