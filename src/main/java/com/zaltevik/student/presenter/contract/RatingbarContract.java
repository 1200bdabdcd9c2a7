/*
 * Coach rating: ratingbarToCoach submits the coach id, score, comment and order id, and the View
 * then gets success or an error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

/**
 * 教练评分
 */
public interface RatingbarContract {
    interface View extends BaseView{
        void ratingbarSucess();
        void showErrorMessage(String errorMessage);
    }
    void ratingbarToCoach(Context context,String coachId,String score,String content,String orderId);
}
