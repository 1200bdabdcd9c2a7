/*
 * Loads one page of the user's discounts for a MyDiscountContract view, after checking
 * connectivity and view binding. The sign, page number and AppConfig.PAGE_SIZE are sent. A success
 * status with a non-empty list goes to the view, and AppConfig.SignErro triggers reLogin. Any
 * other status is reported with a fixed message rather than the server's msg.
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
import com.zaltevik.student.modle.response.MyDiscount;
import com.zaltevik.student.modle.response.MyDiscountBase;
import com.zaltevik.student.presenter.contract.MyDiscountContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class MyDiscountPresenter extends BasePresneter <MyDiscountContract.View> implements MyDiscountContract {

    /**
     * The view is attached at construction so the callbacks can reach it through getView().
     */
    public MyDiscountPresenter(MyDiscountContract.View view) {
        attachView(view);
    }

    @Override
    public void getMyDiscountList(Context context, int pageNo) {
        // Offline, the NetException resource string is shown and the method returns without a
        // request.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyDiscountList(sign, pageNo, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle <MyDiscountBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<MyDiscountBase>>() {
                        @Override
                        public void beginStart() {

                        }                        @Override
                        public void successful(BaseObjectModle<MyDiscountBase> response) {
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                MyDiscountBase base = response.getData();
                                List <MyDiscount> list = base.getList();
                                // An empty list produces no callback, so the view gets no message
                                // for an empty page.
                                if (list.size() > 0) {
                                    getView().getMyDiscountSuccess(list);
                                }
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // Every status other than success or sign error maps to the same
                                // fixed text telling the user that no red packet has been received
                                // yet, whatever msg the server sent.
                                getView().showErrorMessage("您还没有收到红包");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Network or parsing failures reach here, and the throwable's message
                            // is converted to display text.
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }
}
