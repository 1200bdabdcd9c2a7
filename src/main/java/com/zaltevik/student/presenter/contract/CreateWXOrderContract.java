/*
 * Covers creating payment orders. getPayorder asks the business server for an order from user,
 * class and order ids plus a type, and returns a MoneyorderBean. createALiOrder takes an order id
 * and amount and returns a payInfo string. payUnifiedorder and createWXorder both take a PayOrder
 * and have no View callback of their own.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.wx.GetPayorder;
import com.zaltevik.student.modle.response.wx.PayOrder;

public interface CreateWXOrderContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //求出支付需要的订单
        void  getPayorderSucess(GetPayorder.MoneyorderBean moneyOrder);
        //创建阿里巴巴订单成功
        void  createALiOrderSucess(String payInfo);
    }
    //创建预支付订单UnifiedOrder
    void payUnifiedorder(Context context, PayOrder orderPayInfo);
    //微信支付行为,创建微信支付订单
    void createWXorder(Context context,  PayOrder orderPayInfo);
    //生成业务服务器预支付的订单
    void getPayorder(Context context, String userId, String classId, String orderId, String type);
    //阿里巴巴支付宝接口
    void  createALiOrder(Context context, String orderId, String amount);
}
