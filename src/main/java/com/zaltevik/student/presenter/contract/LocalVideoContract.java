/*
 * Gathers local video entries starting from a given File and returns them to the view as a
 * VideoBean list, or returns error text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.VideoBean;

import java.io.File;
import java.util.List;

public interface LocalVideoContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String message);
        //获取本地视频信息成功
        void  getLocalVideoSucess(List<VideoBean> videoUrl);
    }
    //获取本地视频
    void getLocalVideo(Context context, File file);
}
