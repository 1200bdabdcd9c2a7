/*
 * Logs into the live service with a phone and password and hands the first LiveUser returned to
 * the view. liveUserLogin checks connectivity, non-empty inputs and binding, then calls
 * liveUserLogin on the live service. A response is accepted only when ret is 200 and the payload
 * code is 0. Transport errors and rejected responses both end in showErrorMessage.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.modle.response.live.LiveUserBase;
import com.zaltevik.student.modle.response.live.base.BaseLiveObject;
import com.zaltevik.student.presenter.contract.LiveLoginContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveLoginPresenter extends BasePresneter<LiveLoginContract.View> implements LiveLoginContract {

    public LiveLoginPresenter(LiveLoginContract.View view) {
        attachView(view);
    }

    @Override
    public void liveUserLogin(Context context, String phone, String password) {

        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // An empty phone or password returns silently. Unlike LoginPresenter, there are no length
        // or prefix checks here.
        if(TextUtils.isEmpty(phone)) {

            return;
        }

        if(TextUtils.isEmpty(password)) {

            return;
        }

        if(!isViewBind()){return;}


        ApiFactory.createLiveService().liveUserLogin(phone,password)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseLiveObject<LiveUserBase>>() {
                    @Override
                    public void onError(Throwable e) {

                        String error = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(error);
                    }

                    @Override
                    public void successful(BaseLiveObject<LiveUserBase> model) {

                        // The wrapper's msg is shown both for a non-200 ret and for a payload code
                        // other than 0.
                        if(model.getRet() == 200) {

                            LiveUserBase base = model.getData();
                            if(base.getCode() == 0) {

                                List<LiveUser> list = new ArrayList<>();
                                list.addAll(base.getInfo());
                                // The info list can hold several users, but only the first is
                                // passed on. If code is 0 and info is empty, the view gets no call
                                // at all.
                                if(list.size() > 0) {

                                    LiveUser user = list.get(0);
                                    getView().liveLoginSuccess(user);
                                }

                            } else {

                                String message = model.getMsg();
                                getView().showErrorMessage(message);
                            }
                        } else {

                            String message = model.getMsg();
                            getView().showErrorMessage(message);
                        }
                    }

                    @Override
                    public void beginStart() {

                    }
                });
    }
}
