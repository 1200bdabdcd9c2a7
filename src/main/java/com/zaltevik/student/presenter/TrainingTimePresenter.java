/*
 * Loads a coach's training times from the server and hands a non-empty list to the view.
 * getTrainingTimeByCoachId checks connectivity and the coach id before the request, then reads the
 * response's msg field to choose between success, re-login and an error message.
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
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.modle.response.TrainingTimeBase;
import com.zaltevik.student.presenter.contract.TrainingTimeContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class TrainingTimePresenter  extends BasePresneter<TrainingTimeContract.View> implements TrainingTimeContract{

    public TrainingTimePresenter (TrainingTimeContract.View view) {
        attachView(view);
    }

    @Override
    public void getTrainingTimeByCoachId(Context context, String coachId) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A null or empty id stops here with a fixed error message, so no request is made.
        if (TextUtils.isEmpty(coachId)){
            getView().showErrorMessage("教练不存在");
            return ;
        }
        // The request is sent only while a view is bound, since every callback calls getView()
        // when the response arrives.
        if (isViewBind()){
            ApiFactory.createApiService().getTrainingTimeByCoachId(coachId)
                    .compose(TransformUtils.<BaseObjectModle<TrainingTimeBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<TrainingTimeBase>>() {
                        @Override
                        public void successful(BaseObjectModle<TrainingTimeBase> data) {
                            // Loading is hidden on both the success and the error path, while
                            // beginStart here shows nothing.
                            getView().hideLoading();
                            String msg = data.getMsg();
                            if (TextUtils.equals(msg,AppConfig.CODE)){
                                TrainingTimeBase trainingTimeBase = data.getData();
                                List<TrainingTime> list = trainingTimeBase.getList();
                                // A null or empty list produces no callback at all, neither
                                // success nor error.
                                if (list != null && list.size() > 0){
                                    getView().getTrainingTimeSuccess(list);
                                }
                            }else if (TextUtils.equals(msg,AppConfig.SignErro)){
                                // A rejected sign asks the view to log in again instead of showing
                                // msg.
                                getView().reLogin();
                            }else {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            // The error text comes from HanlerErroPresenter, built from the
                            // throwable's message.
                            String handlerErro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(handlerErro);
                        }
                    });
        }
    }
}
