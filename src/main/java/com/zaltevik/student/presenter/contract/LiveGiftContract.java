/*
 * Loads live gift data with only a Context, and delivers GiftBeanBase items to the view or an
 * error message.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.live.GiftBeanBase;

import java.util.List;

public interface LiveGiftContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //获得礼物数据成功
        void  getLiveGiftSuccess(List<GiftBeanBase> gift);
    }
    //获得礼物数据
    void getLiveGift(Context context);
}
