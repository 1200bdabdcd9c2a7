/*
 * Loads one page of the user's orders for a MyOrderContract view, showing a loading indicator
 * while the request runs. A request is sent only when the device is online, pageNo is non-zero and
 * the view is bound. The sign, page and AppConfig.PAGE_SIZE are sent. AppConfig.CODE delivers a
 * non-empty list, AppConfig.SignErro triggers reLogin, and any other msg is shown as text.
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
import com.zaltevik.student.modle.response.MyOrder;
import com.zaltevik.student.modle.response.MyOrderBase;
import com.zaltevik.student.presenter.contract.MyOrderContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class MyOrderPresenter extends BasePresneter <MyOrderContract.View> implements MyOrderContract {


    /**
     * The view is attached before any request so every callback can reach it.
     */
    public MyOrderPresenter(MyOrderContract.View view) {
        attachView(view);
    }

    @Override
    public void getMyOrderList(Context context, int pageNo) {
        // The connectivity check comes first, so an offline device sees the network message even
        // when pageNo is 0.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A pageNo of 0 returns silently, with no request and no message to the view.
        if (pageNo == 0) {
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyOrderList(sign, pageNo, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle <MyOrderBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<MyOrderBase>>() {
                        @Override
                        public void beginStart() {
                            // Loading is shown as the request begins. successful and onError each
                            // hide it, so both outcomes end the indicator.
                            getView().showLoading();
                        }   @Override
                        public void successful(BaseObjectModle<MyOrderBase> response) {
                            // The indicator is hidden before the status is inspected, so it clears
                            // whatever the reply contains.
                            getView().hideLoading();
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                MyOrderBase base = response.getData();
                                if (base != null) {
                                    List<MyOrder> list = base.getList();
                                    // An empty page makes no callback, so the view receives
                                    // nothing for it.
                                    if (list.size() > 0) {
                                        getView().getMyOrderSuccess(list);
                                    }
                                }
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The indicator is hidden on failure as well, before the converted
                            // error text is shown.
                            getView().hideLoading();
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

}
