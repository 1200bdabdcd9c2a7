/*
 * Supplies customer-service phone numbers to ServiceOnlineContract.View. It keeps a list preset in
 * the constructor with three numbers. After a successful request it replaces them with the
 * non-empty phones from the server, and the same list object is handed to the view each time. Sign
 * errors lead to a new login and other failures show a message, leaving the list as it was.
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
import com.zaltevik.student.modle.response.ServiceOnline;
import com.zaltevik.student.presenter.contract.ServiceOnlineContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceOnlinePresenter extends BasePresneter<ServiceOnlineContract.View> implements ServiceOnlineContract {
    /**
     * Shared by the constructor and every response. It is cleared and refilled in place rather
     * than replaced, so a view holding this reference sees later changes.
     */
    List<String> list = new ArrayList<String>();

    /**
     * The three preset numbers are what the view gets if a successful response carries no data or
     * no phone entries.
     */
    public ServiceOnlinePresenter(ServiceOnlineContract.View view) {
        attachView(view);
        list.add("400-0000-000");
        list.add("0000-1234567");
        list.add("0000-7654321");

    }

    @Override
    public void getServiceContact(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getServiceContact(sign)
                    .compose(TransformUtils.<BaseObjectModle<ServiceOnline>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<ServiceOnline>>() {
                        @Override
                        public void successful(BaseObjectModle<ServiceOnline> modle) {
                            String msg = modle.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                ServiceOnline data = modle.getData();
                                if (data != null) {
                                    List<ServiceOnline.PhoneBean> phoneBeans = new ArrayList<ServiceOnline.PhoneBean>();
                                    phoneBeans.addAll(data.getList());
                                    // The old numbers are cleared only when the server sends at
                                    // least one entry, and entries with empty phones are then
                                    // skipped. Two entries with one blank phone leave a one-number
                                    // list, and all-blank phones leave it empty.
                                    if (phoneBeans.size() > 0) {
                                        list.clear();
                                        for (ServiceOnline.PhoneBean bean : phoneBeans) {
                                            String phone = bean.getPhone();
                                            if (!TextUtils.isEmpty(phone)) {
                                                list.add(phone);
                                            }
                                        }
                                    }
                                }
                                // Reached for any success code, so the view gets the current list
                                // even when data was null and nothing was replaced.
                                getView().getContactSuccess(list);
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                String errorMsg = HanlerSignErroPresenter.handlerErro(msg);
                                getView().showErrorMessage(errorMsg);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(errorMsg);

                        }
                    });
        }
    }
}
