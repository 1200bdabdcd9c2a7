/*
 * Lists partner schools and submits an application to one by coach id, subject, time and licence
 * type, all as strings. The error callback takes a residue string before the message, and the
 * application result comes back as a string.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.PartnerModule;

import java.util.List;

public interface PartnerSubjectContract {
    interface  View extends BaseView{
        //显示错误信息
        void showErrorMessage(String residue,String message);
        //向服务器申请代报名
        void appointCoachResult(String result);
        //获得合作学校信息成功
        void getPartnerSubjectSucess(List<PartnerModule.PartnerBean> partners);
    }
    //获得所有合作学校的信息
    void  getPartnerSubject(Context context);
    //用户向平台申请合作学校
    void sendPartnerSubject(Context context, String coachId, String subject, String time, String driveLicense);
}
