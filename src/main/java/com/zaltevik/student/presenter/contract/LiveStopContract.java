/*
 * Ends a stream and loads the closing-window info. stopLive needs both the LiveUser from login and
 * the CreateLive from stream creation, and it yields a StopLive. stopInfo needs only the
 * CreateLive and yields a StopInfo. Errors come as text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.modle.response.live.StopInfo;
import com.zaltevik.student.modle.response.live.StopLive;

public interface LiveStopContract {
    interface View extends BaseView{
        //显示错误消息
        void showErrorMessage(String message);
        //关闭直播获取信息成功
        void stopLiveSucess(StopLive live);
        //获得主播信息成功
        void stopInfoSucess(StopInfo info);
    }
    //关闭直播行为
    void stopLive(Context context, LiveUser user, CreateLive livestatus);
    //获得主播关闭窗口信息
    void stopInfo(Context context, CreateLive liveEntity);
}
