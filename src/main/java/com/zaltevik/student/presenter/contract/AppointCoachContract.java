package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * Booking a coach takes the coach and course ids and the start time as strings. The error
 * callback carries a code alongside the message.
 */
public interface AppointCoachContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String code, String message);
        //预约教练是否成功
        void appointCoachResult(String result);

    }
    //预约教练行为
    void appointCoach(Context context, String coachId, String courseId, String startTime);
}
