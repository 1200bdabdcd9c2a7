/*
 * Loads the subjects a student can book for practice and submits a booking for a chosen coach,
 * subject and start time. Each call checks the network first and reaches the server only while the
 * view is bound, sending the UserInfoHelper sign with the request. Errors are shown through the
 * two-argument showErrorMessage. Every path passes null as the second argument except a rejected
 * booking, which passes the model's cha value. Successful results reach the view through
 * getPartnerSubjectSucess and appointCoachResult.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.PartnerModule;
import com.zaltevik.student.presenter.contract.PartnerSubjectContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class PartnerSubjectPresenter extends BasePresneter<PartnerSubjectContract.View> implements PartnerSubjectContract {

    /**
     * The view is attached before any call so that isViewBind can gate the requests below.
     */
    public PartnerSubjectPresenter(PartnerSubjectContract.View view) {
        attachView(view);
    }

    /**
     * The view hears of success only when the list has at least one entry. A null model, a null
     * list or an empty list leaves the view without any callback, so a successful response with
     * zero subjects shows nothing.
     */
    @Override
    public void getPartnerSubject(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException), null);
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getPartnerSubject(sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<PartnerModule>>() {
                        @Override
                        public void successful(BaseObjectModle<PartnerModule> modle) {
                            // The response can come back after the view is no longer available, so
                            // each callback checks getView before using it.
                            if (getView() != null) {
                                String msg = modle.getMsg();
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                    PartnerModule data = modle.getData();
                                    if (data != null) {
                                        List<PartnerModule.PartnerBean> list = data.getList();
                                        if (list != null && list.size() > 0) {
                                            getView().getPartnerSubjectSucess(list);
                                        }
                                    }
                                } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                    // AppConfig.SignErro is tested before the generic branch, so
                                    // an invalid sign leads to a new login instead of a message.
                                    getView().reLogin();
                                } else {
                                    // Other server messages are mapped by
                                    // HanlerSignErroPresenter.handlerErro before display.
                                    String errorMsg = HanlerSignErroPresenter.handlerErro(msg);
                                    getView().showErrorMessage(errorMsg, null);
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(errorMsg, null);
                            }
                        }
                    });
        }
    }

    /**
     * Books a practice session. Checks run in the order network, coach, subject, time, so only the
     * first missing field is reported. driveLicense is never checked and may be empty.
     */
    @Override
    public void sendPartnerSubject(Context context, String coachId, String subject, String time, String driveLicense) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException), null);
            return;
        }
        if (TextUtils.isEmpty(coachId)) {
            getView().showErrorMessage("请选择教练", null);
            return;
        }
        if (TextUtils.isEmpty(subject)) {
            getView().showErrorMessage("请选择预约陪练的科目", null);
            return;
        }
        if (TextUtils.isEmpty(time)) {
            getView().showErrorMessage("请选择预约的开始时间", null);
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().sendPartnerSubject(sign, coachId, subject, time, driveLicense)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle modle) {
                            if (getView() != null) {
                                String msg = modle.getMsg();
                                // A rejected booking shows the raw msg, unmapped, together with
                                // cha. There is no AppConfig.SignErro branch here, so a sign error
                                // also appears as a message.
                                String cha = modle.getCha();
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                    // The view receives a fixed success text, not anything taken
                                    // from the response.
                                    getView().appointCoachResult("预约成功");
                                } else {
                                    getView().showErrorMessage(msg, cha);
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                // Transport errors go through HanlerErroPresenter and carry null
                                // as the second value.
                                String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(errorMsg, null);
                            }
                        }
                    });
        }
    }
}
