package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.modle.response.CurriPreview;

import java.util.List;

/**
 * The preview callback delivers three lists at once: subject two courses, subject three courses
 * and the booked course ids.
 * The order list loads by pageNo.
 */
public interface MyCurriContract {
    interface View extends BaseView{
        //显示错误提示
        void showErrorMessage(String erro);
        //显示课程中心预览数据
        void  getMyCurriPreviewSuccess(List<CurriPreview> subjectTwoList,
                                       List<CurriPreview> subjectThreeList, List<String> bookedCourseIds);
        //开始绘制课程中心的订单列表
        void  getMyCurriDetailSuccess(List<CurriDetail> detailBeans);
    }
    //我的课程中心界面加载数据
    void getMyCurriPreviewList(Context context);
    //我的课程中心订单列表
    void  getMyCurriDetailList(Context context, int pageNo);
}
