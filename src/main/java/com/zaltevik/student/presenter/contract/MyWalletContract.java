/*
 * Backs the wallet screen: recent purchase records load with only a Context, and a withdrawal
 * request sends the fee as a string. The withdrawal callback carries no data, and error text goes
 * to showErrorMessage.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.BuyRecord;

import java.util.List;

public interface MyWalletContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //获得购买记录成功
        void getBuyRecordSucess(List<BuyRecord> records);
        //提现申请，成功或者失败
        void sendWithdrawSucess();
    }
    //获取最近购买记录
    void getBuyRecord(Context context);
    //用户申请提现
    void  sendWithdrawApply(Context context, String fee);
}
