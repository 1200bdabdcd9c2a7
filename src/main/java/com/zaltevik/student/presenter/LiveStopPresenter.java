/*
 * Ends a live room and fetches its closing summary, both keyed by the CreateLive's stream.
 * stopLive sends the user's id and token with the stream to stopRoom and delivers the first
 * StopLive. stopInfo sends only the stream and delivers the first StopInfo. Both need
 * connectivity, non-null inputs and a bound view before any request. Both accept a response only
 * at ret 200 with payload code 0. The two methods share no state, so their order is left to the
 * caller.
 */
package com.zaltevik.student.presenter;

import android.content.Context;

import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.modle.response.live.StopInfo;
import com.zaltevik.student.modle.response.live.StopInfoBase;
import com.zaltevik.student.modle.response.live.StopLive;
import com.zaltevik.student.modle.response.live.StopLiveBase;
import com.zaltevik.student.modle.response.live.base.BaseLiveObject;
import com.zaltevik.student.presenter.contract.LiveStopContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveStopPresenter extends BasePresneter<LiveStopContract.View> implements LiveStopContract {

    public LiveStopPresenter(LiveStopContract.View view) {

        attachView(view);
    }

    @Override
    public void stopLive(Context context, LiveUser user, CreateLive live) {

        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // A null user or a null live ends the call with no request and no message.
        if(user == null ) {

            return;
        }

        if(live == null) {

            return;
        }

        if(!isViewBind()){return;}


        // uid and token come from the LiveUser; only the stream is taken from the CreateLive.
        String uid = user.getId();
        String token = user.getToken();
        String stream = live.getStream();

        ApiFactory.createLiveService().stopRoom(uid,token,stream)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseLiveObject<StopLiveBase>>() {
                    @Override
                    public void onError(Throwable e) {

                        String erroMessage = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erroMessage);
                    }

                    @Override
                    public void successful(BaseLiveObject<StopLiveBase> model) {

                        if(model.getRet() == 200) {

                            StopLiveBase base = model.getData();
                            if(base.getCode() == 0) {

                                List<StopLive> list = new ArrayList<>();
                                list.addAll(base.getInfo());

                                // The first StopLive in info is what the view receives.
                                getView().stopLiveSucess(list.get(0));
                            } else  {

                                // When the code is not 0, the message comes from the payload's
                                // getMsg. A non-200 ret uses the wrapper's msg.
                                String message = base.getMsg();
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

    @Override
    public void stopInfo(Context context, CreateLive live) {

        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if(live == null) {

            return;
        }

        if(!isViewBind()){return;}

        // stopInfo needs only the stream, with no uid or token, so it can be called with just the
        // CreateLive.
        String stream = live.getStream();

        ApiFactory.createLiveService().stopInfo(stream)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseLiveObject<StopInfoBase>>() {
                    @Override
                    public void onError(Throwable e) {

                        String erroMessage = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erroMessage);
                    }

                    @Override
                    public void successful(BaseLiveObject<StopInfoBase> model) {

                        if(model.getRet() == 200) {

                            StopInfoBase stopInfo = model.getData();

                            if(stopInfo.getCode() == 0) {

                                List<StopInfo> list = new ArrayList<>();
                                list.addAll(stopInfo.getInfo());

                                // The first StopInfo in info is what the view receives.
                                getView().stopInfoSucess(list.get(0));
                            } else {

                                String message = stopInfo.getMsg();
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
