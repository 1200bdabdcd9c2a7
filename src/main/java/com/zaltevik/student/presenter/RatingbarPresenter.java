/*
 * Submits a student's rating of a coach for an order. It checks the network and the two required
 * ids. Then, while the view is bound, it sends the stored sign with the coach, score, content and
 * order id. The result is reported as ratingbarSucess, a new login or an error message.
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
import com.zaltevik.student.presenter.contract.RatingbarContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class RatingbarPresenter extends BasePresneter<RatingbarContract.View> implements RatingbarContract {

    /**
     * The view attached here is the one that shows the loading state and the results below.
     */
    public RatingbarPresenter(RatingbarContract.View view) {
        attachView(view);
    }

    @Override
    public void ratingbarToCoach(Context context, String coachId, String score, String content, String orderId) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A missing coachId or orderId ends the call silently, with no message. score and content
        // are sent even when empty.
        if (TextUtils.isEmpty(coachId)) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().ratingbarToCoach(sign, coachId, score, content, orderId)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle modle) {
                            // hideLoading comes first, so the indicator started in beginStart is
                            // cleared whichever branch follows, reLogin included.
                            getView().hideLoading();
                            String msg = modle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                getView().ratingbarSucess();
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // Server messages other than the two known codes are shown raw,
                                // without mapping.
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {
                            // The indicator shown here is hidden at the start of both successful
                            // and onError.
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Thrown errors hide the indicator first, then show the message mapped
                            // by HanlerErroPresenter.
                            getView().hideLoading();
                            String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errorMsg);
                        }
                    });
        }
    }
}
