/*
 * Feeds the home circle list by int page and acts on single posts by circleContentId: deleting,
 * commenting with message text, and liking. Each action has its own success callback with no
 * arguments, so none of them carries updated posts. Errors come as text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.HomeCircle;

import java.util.List;

public interface HomeCicleContract {
    interface View extends BaseView{
        //展示首页圈子数据成功
        void getHomeCircleSuccess(List<HomeCircle> circles);
        //显示错误提示
        void  showErrorMessage(String message);
        //删除圈子帖子成功
        void deleteMyCircleSuccess();
        //添加圈子帖子评论成功
        void addCommentSuccess();
        //用户点赞成功
        void addThumbSuccess();
    }
    //请求圈子数据
    void getHomeCircle(Context context, int page);
    //删除圈子评论
    void deleteMyCircle(Context context, String circleContentId);
    //对帖子发布评论
    void addCommentByCircleId(Context context, String circleContentId, String messageInfo);
    //添加帖子赞
    void addThumbByCircleId(Context context, String circleContentId);
}
