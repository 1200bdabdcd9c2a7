/*
 * Implements MyWalletContract with two wallet actions: loading the user's buy records and sending
 * a withdrawal request for an amount. Both actions check connectivity and view binding and send
 * the sign from UserInfoHelper. Both show a loading indicator that successful and onError each
 * hide. The withdrawal validates the amount text locally before any request is made.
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
import com.zaltevik.student.modle.base.BaseListModle;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.BuyRecord;
import com.zaltevik.student.presenter.contract.MyWalletContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class MyRecordPresenter extends BasePresneter <MyWalletContract.View> implements MyWalletContract {

    /**
     * The view is attached here so both actions can report through getView().
     */
    public MyRecordPresenter(MyWalletContract.View view) {
        attachView(view);
    }

    @Override
    public void getBuyRecord(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getBuyRecord(sign)
                    .compose(TransformUtils.<BaseListModle<BuyRecord>>mainThread())
                    .subscribe(new CallBack<BaseListModle<BuyRecord>>() {
                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void successful(BaseListModle<BuyRecord> response) {
                            // The indicator is hidden first, so it clears for every reply status.
                            getView().hideLoading();
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                List<BuyRecord> list = response.getData();
                                // An empty list makes no callback, so the view receives nothing
                                // for it.
                                if (list.size() > 0) {
                                    getView().getBuyRecordSucess(list);
                                }
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The indicator is hidden on failure too, then the converted error
                            // text is shown.
                            getView().hideLoading();
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    @Override
    public void sendWithdrawApply(Context context, String money) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // An empty or null amount returns silently with no message, unlike a non-positive or
        // unparseable amount.
        if (TextUtils.isEmpty(money)) return;
        try {
            // The amount is parsed only to validate it, and the original string is what gets sent.
            // For example, "50" parses to 50.0 and passes. "0" and "-5" stop with the
            // cannot-be-below-zero message, since the test is v <= 0. "abc" throws
            // NumberFormatException and stops with the input-error message.
            float v = Float.parseFloat(money);
            if (v <= 0.0F) {
                getView().showErrorMessage("提现金额不能小于0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().showErrorMessage("提现金额输入错误");
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            // The raw BaseObjectModle type is used because only its status msg is read.
            ApiFactory.createApiService().sendWithdrawApply(sign, money)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void successful(BaseObjectModle objectModle) {
                            getView().hideLoading();
                            String code = objectModle.getMsg();
                            // Success carries no data, so the view is simply told the withdrawal
                            // was sent. There is no sign-error branch, so any other msg is shown
                            // as text.
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().sendWithdrawSucess();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The loading indicator is cleared before the failure message is
                            // shown.
                            getView().hideLoading();
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

}
