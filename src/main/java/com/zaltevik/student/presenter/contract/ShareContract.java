/*
 * Sharing: getShareContentFromWeb delivers a ShareModule or an error message to the View.
 * shareFriend, shareCircle and showShareDialog each take a Context, and the dialog call also takes
 * a TextView.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;
import android.widget.TextView;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.ShareModule;

/**
 * 分享内容
 */
public interface ShareContract {
    interface View extends BaseView{
        void getShareContentSuccess(ShareModule shareModule);
        void showErrorMessage(String errorMessage);
    }

    void getShareContentFromWeb(Context context);
    void shareFriend(Context context);
    void shareCircle(Context context);
    void showShareDialog(Context context, TextView textView);
}
