/*
 * A deprecated contract that loads the user's message list in one call, with no paging. Results
 * arrive as a MyMessage list or as error text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyMessage;

import java.util.List;

@Deprecated
public interface MyMessageContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //显示消息内容成功
        void getMyMessageSuccess(List<MyMessage> myMessages);
    }
    //获取我的消息界面
    void  getMyMessageList(Context context);
}
