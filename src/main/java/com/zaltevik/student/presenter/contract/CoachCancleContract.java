package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * Cancelling an appointment needs only its order id. Success carries no data.
 */
public interface CoachCancleContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //取消预约界面
        void coachCancleSucess();
    }
    //取消预约操作
    void  coachCancle(Context context, String orderId);
}
