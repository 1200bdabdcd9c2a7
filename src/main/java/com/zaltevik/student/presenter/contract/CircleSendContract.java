/*
 * Pairs loading circle topics with posting circle content. sendCircleContent takes the EditText
 * itself rather than its text, plus separate string lists for images and videos. Success carries
 * no data, and failures arrive as message text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;
import android.widget.EditText;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.CircleType;

import java.util.List;

public interface CircleSendContract {
    interface View extends BaseView{
        //获取圈子主题
        void getCircleTypeSucess(List<CircleType> circleType);
        //发送圈子内容成功
        void sendCircleSucess();
        //显示错误信息
        void showErrorMessage(String message);
    }
    //获取圈子主题
    void getCircleType(Context context);
    //发送圈子内容
    void sendCircleContent(Context context, EditText editText, List<String> imageList, List<String> videoList);
}
