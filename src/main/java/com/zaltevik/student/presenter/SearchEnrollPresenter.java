/*
 * Looks up the current student's enrollment record by the stored sign and reports it to
 * SearchEnrollContract.View. After a network check, and while the view is bound, it shows a
 * loading state and sends the request. The state is hidden on any response or error. The view then
 * gets the result, a new login or a mapped error message.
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
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.presenter.contract.SearchEnrollContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class SearchEnrollPresenter extends BasePresneter<SearchEnrollContract.View> implements SearchEnrollContract {

    public SearchEnrollPresenter(SearchEnrollContract.View view) {
        attachView(view);
    }

    @Override
    public void searchEnrollById(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().searchEnrollById(sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<SearchEnrollResult>>() {
                        @Override
                        public void successful(BaseObjectModle<SearchEnrollResult> modle) {
                            getView().hideLoading();
                            String msg = modle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                // No null check is made here, so searchEnrollSuccess can receive
                                // null when a success code comes with no data.
                                SearchEnrollResult data = modle.getData();
                                getView().searchEnrollSuccess(data);

                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // Non-success server messages are mapped by
                                // HanlerSignErroPresenter, while thrown errors below use
                                // HanlerErroPresenter.
                                String errorMsg = HanlerSignErroPresenter.handlerErro(msg);
                                getView().showErrorMessage(errorMsg);
                            }
                        }

                        @Override
                        public void beginStart() {
                            // The loading shown here is hidden first in both successful and
                            // onError.
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errorMsg);
                        }
                    });
        }
    }
}
