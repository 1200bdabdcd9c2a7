/*
 * Cancels a coach order for the signed-in user and reports the outcome to the attached view.
 * coachCancle checks connectivity, then the order id, then that a view is bound, and only then
 * sends the request with the stored user sign. The callback shows a loading indicator at start and
 * hides it on both success and error. It maps the response msg to one of three outcomes: success,
 * re-login, or an error message.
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
import com.zaltevik.student.presenter.contract.CoachCancleContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class CoachCanclePresenter extends BasePresneter<CoachCancleContract.View> implements CoachCancleContract {

    public CoachCanclePresenter(CoachCancleContract.View view) {
        // The view is attached at construction, so the later getView() calls in coachCancle and
        // its callback reach this view.
        attachView(view);
    }

    @Override
    public void coachCancle(Context context, String orderId) {


        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // A null or empty order id ends the call silently, with no message to the view.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }


        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            // The user sign from UserInfoHelper goes as the first request argument, ahead of the
            // order id.
            ApiFactory.createApiService().coachCancle(sign, orderId)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {

                            getView().hideLoading();

                            // The status is read from getMsg(). AppConfig.CODE means the cancel
                            // succeeded, AppConfig.SignErro sends the user to log in again, and
                            // any other text is shown to the user as it is.
                            String codde = baseObjectModle.getMsg();

                            if (TextUtils.equals(codde, AppConfig.CODE)) {

                                getView().coachCancleSucess();

                            } else if (TextUtils.equals(codde, AppConfig.SignErro)) {

                                getView().reLogin();
                            } else {

                                getView().showErrorMessage(codde);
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

                            // The throwable's message is translated by
                            // HanlerErroPresenter.handlerErro into the text shown to the user.
                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }
                    });


        }


    }
}
