/*
 * File upload: uploadFile sends a list of file paths with a type string, and on success the View
 * receives a path list plus a type string.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

import java.util.List;

/**
 * 上传文件
 */
public interface UploadFileContract {
    interface View extends BaseView{
        void uploadFileSuccess(List<String> filePath,String type);
        void showErrorMessage(String message);
    }

    void uploadFile(Context context,List<String> files,String type);

}
