/*
 * Loads one coach's details for the evaluation page and hands them to the attached view.
 * getCoachEvaluateById checks connectivity, the id and view binding before requesting by id.
 * Unlike the cancel and order requests, it passes no user sign. The callback toggles the loading
 * indicator around the request and sorts the response by its msg field into success, re-login or
 * an error message.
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
import com.zaltevik.student.modle.response.CoachDetails;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.presenter.contract.CoachPageEvaluateContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class CoachPageEvalutePresenter extends BasePresneter<CoachPageEvaluateContract.View> implements CoachPageEvaluateContract {

    public CoachPageEvalutePresenter(CoachPageEvaluateContract.View view) {
        // Attaching the view here is what lets getView() inside the request callbacks reach the
        // page.
        attachView(view);

    }

    @Override
    public void getCoachEvaluateById(Context context, String id) {

        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // A null or empty id returns without any feedback to the view, so no loading indicator is
        // started either.
        if (TextUtils.isEmpty(id)) {

            return;
        }

        if (isViewBind()) {

            ApiFactory.createApiService().getCoachEvaluateById(id)
                    .compose(TransformUtils.<BaseObjectModle<CoachDetails>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CoachDetails>>() {
                        @Override
                        public void successful(BaseObjectModle<CoachDetails> details) {

                            //关闭加载框
                            getView().hideLoading();

                            String code = details.getMsg();

                            // On AppConfig.CODE the coach is taken from getData().getDetails(). A
                            // null coach is dropped without calling the view, so no success
                            // callback fires.
                            if (TextUtils.equals(code, AppConfig.CODE)) {

                                MyCoach coach = details.getData().getDetails();

                                if (coach != null) {

                                    getView().getCoachEvaluateSuccess(coach);
                                }

                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {

                                // A sign error asks the view to send the user back to login
                                // instead of showing text.
                                getView().reLogin();
                            } else {

                                // Any msg other than the two known codes is treated as readable
                                // text and displayed.
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {

                            //开启加载框
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable t) {

                            //关闭加载框
                            getView().hideLoading();

                            // Errors from the request arrive here, and their raw message is
                            // translated by HanlerErroPresenter before display.
                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }
                    });


        }

    }
}
