/*
 * Coach schedule lookup: getTrainingTimeByCoachId fetches the training times for one coach id, and
 * the View receives them as a TrainingTime list or an error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.TrainingTime;

import java.util.List;

/**
 * 获取教练训练时间
 */

public interface TrainingTimeContract {
    interface View extends BaseView{
        void getTrainingTimeSuccess(List<TrainingTime> trainingTimes);
        void showErrorMessage(String msg);
    }
     void getTrainingTimeByCoachId(Context context, String coachId);
}
