/*
 * Loads the subjects a student still has to pay for and hands them to PaySubjectContract.View.
 * After a network check, and only while the view is bound, it requests the list with the stored
 * sign. The callback then shows the list, starts a new login on AppConfig.SignErro, or shows an
 * error.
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
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.presenter.contract.PaySubjectContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

/**
 * 缴费科目
 */

public class PaySubjectPresenter extends BasePresneter<PaySubjectContract.View> implements PaySubjectContract {

    /**
     * Attaching the view here is what isViewBind later checks before a request is made.
     */
    public PaySubjectPresenter(PaySubjectContract.View view) {
        attachView(view);
    }

    @Override
    public void getPaySubject(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getPaySubject(sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<SupplementPay>>() {
                        @Override
                        public void successful(BaseObjectModle<SupplementPay> modle) {
                            String msg = modle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                SupplementPay data = modle.getData();
                                // A null model folds into a null list. Null data and an empty list
                                // therefore both end with no view call, so a successful response
                                // with zero subjects shows nothing.
                                List<SupplementPay.PaySubject> list = data == null ? null : data.getList();
                                if (list != null && list.size() > 0) {
                                    getView().getPaySubjectSuccess(list);
                                }
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // This server message is shown raw; it does not pass through an
                                // error handler the way transport errors do.
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Thrown errors are mapped by HanlerErroPresenter from the exception
                            // message before display.
                            String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errorMsg);
                        }
                    });
        }
    }
}
