/*
 * Books a coach for a course at a start time: appointCoach checks the network and the three
 * inputs, then posts them with the stored user sign and reports the reply to the view. The view's
 * showErrorMessage takes a code or message plus an extra text, and null is passed as the second
 * argument for local failures and transport errors.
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
import com.zaltevik.student.presenter.contract.AppointCoachContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class AppointCoachPresenter extends BasePresneter<AppointCoachContract.View> implements AppointCoachContract {

    /**
     * Attaches the view so getView() works in the checks that run before isViewBind.
     */
    public AppointCoachPresenter(AppointCoachContract.View view) {
        attachView(view);
    }

    @Override
    public void appointCoach(Context context, final String coachId, String courseId, String startTime) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException), null);
            return;
        }
        // Each empty selection stops with its own prompt; nothing is sent unless coach, course and
        // start time are all present.
        if (TextUtils.isEmpty(coachId)) {
            getView().showErrorMessage("请选择教练", null);
            return;
        }
        if (TextUtils.isEmpty(courseId)) {
            getView().showErrorMessage("请选择预约的科目", null);
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            getView().showErrorMessage("请选择预约的开始时间", null);
            return;
        }
        if (!isViewBind()) {
            return;
        }
        // The sign is read from UserInfoHelper at call time, so the request carries whatever sign
        // is stored when appointCoach runs.
        String sign = UserInfoHelper.getSign();
        ApiFactory.createApiService()
                .appointCoach(sign, coachId, courseId, startTime)
                .compose(TransformUtils.<BaseObjectModle>mainThread())
                .subscribe(new CallBack<BaseObjectModle>() {
                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void successful(BaseObjectModle resModle) {
                        getView().hideLoading();
                        String code = resModle.getMsg();
                        // On a failure reply both the msg code and the cha text go to the view; a
                        // sign-error reply triggers reLogin instead.
                        String msg = resModle.getCha();
                        if (TextUtils.equals(code, AppConfig.CODE)) {
                            getView().appointCoachResult("预约成功");
                        } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                            getView().reLogin();
                        } else {
                            getView().showErrorMessage(code, msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().hideLoading();
                        // Transport failures pass through handlerErro and are shown with no extra
                        // text.
                        String msg = HanlerErroPresenter.handlerErro(throwable.getMessage());
                        getView().showErrorMessage(msg, null);
                    }
                });
    }


}
