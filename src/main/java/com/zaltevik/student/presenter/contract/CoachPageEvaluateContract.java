/*
 * Loads one coach's evaluation data by coach id and hands it to the view as a single MyCoach, or
 * hands error text to showErrorMessage.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyCoach;

public interface CoachPageEvaluateContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //开始绘制评论界面
        void getCoachEvaluateSuccess(MyCoach myCoach);

    }
    //获取教练评价的界面数据
    void getCoachEvaluateById(Context context, String coachId);
}
