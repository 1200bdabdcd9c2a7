/*
 * Fetches the gift list using the stored sign and hands it to the attached view. getLiveGift
 * checks connectivity and binding first. On a response, a msg equal to AppConfig.CODE means
 * success. Any other msg is shown to the user as the error text.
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
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.presenter.contract.LiveGiftContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftPresenter extends BasePresneter<LiveGiftContract.View> implements LiveGiftContract {


    public LiveGiftPresenter(LiveGiftContract.View view) {

        attachView(view);
    }

    @Override
    public void getLiveGift(Context context) {

        if(!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if(!isViewBind()){return;}


        // The only request argument is the sign read from UserInfoHelper when this method runs;
        // the Context is used only for the connectivity check.
        ApiFactory.createApiService().getLiveGift(UserInfoHelper.getSign())
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseListModle<GiftBeanBase>>() {
                    @Override
                    public void onError(Throwable e) {

                        String error = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(error);
                    }

                    @Override
                    public void successful(BaseListModle<GiftBeanBase> modle) {

                        // This response type signals success with its msg string rather than a
                        // ret/code pair, so the same field is both the success marker and the
                        // error message.
                        String message = modle.getMsg();
                        if(TextUtils.equals(message, AppConfig.CODE)) {

                            // The view receives a fresh ArrayList filled from the response data.
                            List<GiftBeanBase> list = new ArrayList<>();
                            list.addAll(modle.getData());
                            getView().getLiveGiftSuccess(list);
                        } else {

                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }
                });
    }
}
