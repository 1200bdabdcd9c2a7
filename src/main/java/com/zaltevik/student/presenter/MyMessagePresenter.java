/*
 * Loads the message list for a MyMessageContract view and is marked deprecated. Unlike the other
 * presenters, it sends no sign and always requests page 1 with AppConfig.PAGE_SIZE. Its reply is a
 * BaseListModle whose data is the list itself rather than a wrapper object.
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
import com.zaltevik.student.modle.response.MyMessage;
import com.zaltevik.student.presenter.contract.MyMessageContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

@Deprecated
public class MyMessagePresenter extends BasePresneter <MyMessageContract.View> implements MyMessageContract {

    /**
     * Attaching the view here lets the request callbacks report through getView().
     */
    public MyMessagePresenter(MyMessageContract.View view) {
        attachView(view);
    }

    @Override
    public void getMyMessageList(Context context) {
        // Offline, the NetException resource string is shown and nothing is requested.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            // The page number is fixed at 1, so this method only ever loads the first page.
            ApiFactory.createApiService().getMyMessageList(1, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseListModle<MyMessage>>mainThread())
                    .subscribe(new CallBack<BaseListModle<MyMessage>>() {
                        @Override
                        public void beginStart() {

                        }                       @Override
                        public void successful(BaseListModle<MyMessage> response) {
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                List<MyMessage> list = response.getData();
                                // An empty list produces no view callback.
                                if (list.size() > 0) {
                                    getView().getMyMessageSuccess(list);
                                }
                            } else {
                                // There is no sign-error branch, so any msg other than
                                // AppConfig.CODE, a sign error included, is shown as text.
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The throwable's message is turned into display text by
                            // HanlerErroPresenter.handlerErro.
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

}
