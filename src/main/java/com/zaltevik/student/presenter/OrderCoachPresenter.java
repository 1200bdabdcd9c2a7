/*
 * Loads the student's study progress and pages through a coach search for booking, passing each
 * outcome to OrderCoachContract.View. Both methods follow one flow: an offline device gets an
 * error message at once; otherwise a request is built through ApiFactory, but only while the view
 * is bound. The CallBack then sends the server's msg to success, relogin or error handling. Server
 * messages are mapped by HanlerSignErroPresenter.handlerErro before display, and thrown errors by
 * HanlerErroPresenter.handlerErro.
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
import com.zaltevik.student.modle.response.MyStudyProgress;
import com.zaltevik.student.presenter.contract.OrderCoachContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约教练p
 */

public class OrderCoachPresenter extends BasePresneter<OrderCoachContract.View> implements OrderCoachContract {

    /**
     * attachView runs before any method can be called, so the isViewBind and getView calls in the
     * request methods see this view.
     */
    public OrderCoachPresenter(OrderCoachContract.View view) {
        attachView(view);
    }

    /**
     * Reports progress through three view calls: getMyProgressSuccess when data is present,
     * reLogin on AppConfig.SignErro, and getMyProgressFaild on every other server or transport
     * failure, so the view can stop waiting. The offline early return shows a message but does not
     * call getMyProgressFaild.
     */
    @Override
    public void getMyStudyDriverProgress(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            // The sign from UserInfoHelper is the only argument; the AppConfig.SignErro branch
            // below sends the user to log in again.
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getMyStudyDriverProgress(sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<MyStudyProgress>>() {
                        @Override
                        public void successful(BaseObjectModle<MyStudyProgress> modle) {
                            // The response can arrive after the view is no longer available, so
                            // each callback checks getView before using it.
                            if (getView() != null) {
                                String msg = modle.getMsg();
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                    MyStudyProgress data = modle.getData();
                                    // A success code with no data still counts as a failure: msg
                                    // equal to AppConfig.CODE with null data calls
                                    // getMyProgressFaild.
                                    if (data != null) {
                                        getView().getMyProgressSuccess(data);
                                    } else {
                                        getView().getMyProgressFaild();
                                    }
                                } else if (TextUtils.equals(msg, AppConfig.SignErro)) {
                                    getView().reLogin();
                                } else {
                                    String errorMsg = HanlerSignErroPresenter.handlerErro(msg);
                                    getView().showErrorMessage(errorMsg);
                                    getView().getMyProgressFaild();
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() != null) {
                                String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(errorMsg);
                                getView().getMyProgressFaild();
                            }
                        }
                    });
        }
    }

    /**
     * Searches coaches by area, field and car type, one page of AppConfig.PAGE_SIZE at a time.
     * Unlike the progress call, it sends no sign and has no reLogin branch.
     */
    @Override
    public void getCoaches(Context context, String addressId, String fieldId, String carTypeId, int page) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A page of 0 ends the call before any request and shows no message; every other value,
        // negative ones included, is sent unchanged along with AppConfig.PAGE_SIZE.
        if (page == 0) {
            return;
        }
        if (isViewBind()) {
            ApiFactory.createApiService().getCoaches(addressId, fieldId, carTypeId, page, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<MyCoachBase>>() {
                        @Override
                        public void successful(BaseObjectModle<MyCoachBase> modle) {
                            if (getView() != null) {
                                String msg = modle.getMsg();
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                    MyCoachBase data = modle.getData();
                                    if (data != null) {
                                        // The coaches are copied into a new ArrayList, so the view
                                        // holds a list object separate from the response model;
                                        // null data reports nothing to the view at all.
                                        List<MyCoach> list = new ArrayList<>();
                                        list.addAll(data.getList());
                                        getView().getCoachesSuccess(list);
                                    }
                                } else {
                                    // Every non-success msg is mapped by HanlerSignErroPresenter
                                    // and shown; the list view gets no separate failure callback.
                                    String errorMsg = HanlerSignErroPresenter.handlerErro(msg);
                                    getView().showErrorMessage(errorMsg);
                                }
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport failures likewise only show the mapped exception message.
                            if (getView() != null) {
                                String errorMsg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(errorMsg);
                            }
                        }
                    });
        }
    }
}
