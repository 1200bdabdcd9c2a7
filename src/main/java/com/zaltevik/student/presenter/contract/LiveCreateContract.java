package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.live.ChangeLive;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveUser;

/**
 * createLive takes the LiveUser returned by live login, plus a title, and yields a CreateLive.
 * changeLive sets a stream's live state, by uid and token.
 */
public interface LiveCreateContract {
    interface View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //创建走播成功
        void createLiveSuccess(CreateLive live);
        //修改直播信息成功
        void changeLiveSucess(ChangeLive live);
    }
    //直播操作，开始走播，传递LiveUser对象和走播标题
    void createLive(Context context, LiveUser liveUser, String title);
    //修改直播信息
    void changeLive(Context context, String uid, String token, String stream, String liveState);
}
