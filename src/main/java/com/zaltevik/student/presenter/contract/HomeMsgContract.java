package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.modle.response.HomeModule;
import com.zaltevik.student.modle.response.HomeNotice;

import java.util.List;

/**
 * Advertising and notices are requested per int page. addHomeModule takes no arguments, yet its
 * callback receives a list of HomeModule.
 */
public interface HomeMsgContract {
    interface View extends BaseView{
        //展示广告栏数据
        void getHomeAdvertisingSuccess(List<Advertising> advertisings);
        //展示公告数据
        void getHomeNoticeSuccess(List<HomeNotice> notices);
        //显示错误信息
        void  showErrorMessage(String error);
        //收集用户的行为成功
        void addHomeModuleSuccess(List<HomeModule> modules);
    }
    //请求广告栏数据
    void getHomeAdvertising(Context context, int page);
    //请求公告栏数据
    void getHomeNotice(Context context, int page);
    //收集用户点击行为
    void addHomeModule();
}
