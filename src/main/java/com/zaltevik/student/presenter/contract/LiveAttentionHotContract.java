/*
 * One call serves both the followed list and the most popular live list, chosen by the int
 * Distinguish. It takes a user id and pages by int page, and results arrive as a LiveAttention
 * list.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.live.LiveAttention;

import java.util.List;

public interface LiveAttentionHotContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //开始刷新界面
        void getLiveSucess(List<LiveAttention> liveAttentions);
    }
    //直播操作,关注或者最热
    void getAttentionHotLive(Context context, int Distinguish, String userId, int page);
}
