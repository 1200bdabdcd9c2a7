/*
 * Loads the user's coupons page by page through pageNo and hands them to the view as a MyDiscount
 * list, or hands over error text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyDiscount;

import java.util.List;

public interface MyDiscountContract {
    interface  View extends BaseView{
        //显示错误消息
        void showErrorMessage(String message);
        //显示优惠劵数据
        void getMyDiscountSuccess(List<MyDiscount> myDiscounts);
    }
    //返回我的优惠劵
    void getMyDiscountList(Context context,int pageNo);
}
