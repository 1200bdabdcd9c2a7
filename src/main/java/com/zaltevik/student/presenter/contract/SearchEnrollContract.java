/*
 * Enrollment lookup: searchEnrollById takes only a Context and reports either a SearchEnrollResult
 * or an error message to the View.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.SearchEnrollResult;

/**
 * 查询报名
 */

public interface SearchEnrollContract {
    interface View extends BaseView{
        void searchEnrollSuccess(SearchEnrollResult res);
        void showErrorMessage(String msg);
    }

    void searchEnrollById(Context context);

}
