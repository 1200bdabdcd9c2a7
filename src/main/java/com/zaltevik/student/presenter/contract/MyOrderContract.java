/*
 * Loads the user's orders by pageNo and hands them to the view as a MyOrder list, or as error text
 * on failure; the page is not echoed back.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyOrder;

import java.util.List;

public interface MyOrderContract {
    interface  View extends BaseView{
        //显示错误消息
        void showErrorMessage(String message);
        //显示订单数据
        void getMyOrderSuccess(List<MyOrder> myOrders);
    }
    //获得用户订单信息
    void getMyOrderList(Context context, int pageNo);
}
