/*
 * Loads supplementary payment items with only a Context and hands them to the view as a PaySubject
 * list, or hands over error text on failure.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.SupplementPay;

import java.util.List;

public interface PaySubjectContract {
    interface View extends BaseView{
        //显示缴费列表
        void getPaySubjectSuccess(List<SupplementPay.PaySubject> subjects);
        //显示错误信息
        void showErrorMessage(String message);
    }
    //获取补缴明细
    void getPaySubject(Context context);
}
