/*
 * Loads one page of the signed-in student's coaches and passes it to the attached MyCoachContract
 * view. A request goes out only when the device has a connection and the view is bound. It carries
 * the sign from UserInfoHelper, the page number and AppConfig.PAGE_SIZE. The reply's msg field
 * serves as the status: AppConfig.CODE delivers the list, AppConfig.SignErro asks the view to log
 * in again, and any other value is shown to the user as the error text.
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
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.MyCoachBase;
import com.zaltevik.student.presenter.contract.MyCoachContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.List;

public class MyCoachPresenter extends BasePresneter<MyCoachContract.View> implements MyCoachContract {

    /**
     * The view is attached here, before any request can start, because each callback reports back
     * through getView().
     */
    public MyCoachPresenter(MyCoachContract.View view) {
        attachView(view);
    }

    @Override
    public void getMyCoachList(Context context, int pageNo) {
        // Offline, no request is made and the view shows the NetException string resource instead.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            // The sign identifies the logged-in user to the server and goes with every request in
            // this presenter.
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyCoachList(sign, pageNo, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle <MyCoachBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<MyCoachBase>>() {
                        @Override
                        public void beginStart() {

                        }                       @Override
                        public void successful(BaseObjectModle<MyCoachBase> response) {
                            String code = response.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                MyCoachBase base = response.getData();
                                if (base != null) {
                                    List<MyCoach> list = base.getList();
                                    // An empty page makes no view callback, so the view gets
                                    // neither data nor an error for it. pageNo is passed back with
                                    // the list so the view knows which page it received.
                                    if (list.size() > 0) {
                                        getView().getMyCoachSuccess(list, pageNo);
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
                            // HanlerErroPresenter.handlerErro turns the throwable's message into
                            // display text, which the view then shows.
                            String erro = HanlerErroPresenter.handlerErro(throwable.getMessage());
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

}
