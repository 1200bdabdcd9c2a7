/*
 * Uploads one latitude and longitude pair as doubles. Success carries nothing back, and failures
 * come as message text.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;

public interface LocationContract {
    interface View extends BaseView{
        //向服务器上传坐标成功
        void locationUploadSuccess();
        //显示错误信息
        void showErrorMessage(String message);
    }

    //上传地址坐标
    void  locationUpload(Context context,double Latitude,double Longitude);
}
