package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.MyStudyProgress;

import java.util.List;

/**
 * getCoaches filters by area, field and car type, and pages by pageNo. Study progress has its own
 * failure callback besides showErrorMessage.
 */
public interface OrderCoachContract {
    interface  View  extends BaseView{
        //显示错误消息
        void showErrorMessage(String message);
        //开始绘制教练列表
        void getCoachesSuccess(List<MyCoach> myCoaches);
        //显示用户学车进度
        void getMyProgressSuccess(MyStudyProgress myStudyProgress);
        //获取用户学车进度失败
        void getMyProgressFaild();
    }
    //侧边栏查找教练
    void  getCoaches(Context context, String addressId, String fieldId, String carTypeId, int pageNo);
    //获取当前用户学车进度
    void getMyStudyDriverProgress(Context context);
}
