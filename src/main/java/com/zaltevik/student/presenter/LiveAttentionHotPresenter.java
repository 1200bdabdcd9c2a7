/*
 * Loads a list of live rooms for one user, either the rooms the user follows or the hot rooms, and
 * hands it to the attached view as LiveAttention items. getAttentionHotLive checks connectivity,
 * view binding and the uid, picks an endpoint by type and subscribes with a CallBack. A response
 * counts as success only when the wrapper's ret is 200 and the payload's code is 0. Any other
 * outcome becomes showErrorMessage. Each view call inside the callbacks is wrapped in isViewBind,
 * since the response is handled after the method has returned.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.modle.response.live.LiveAttentionBase;
import com.zaltevik.student.modle.response.live.LiveHot;
import com.zaltevik.student.modle.response.live.LiveHotBase;
import com.zaltevik.student.modle.response.live.base.BaseLiveObject;
import com.zaltevik.student.presenter.contract.LiveAttentionHotContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAttentionHotPresenter extends BasePresneter<LiveAttentionHotContract.View> implements LiveAttentionHotContract {


    /**
     * Binding the view in the constructor means getView() can be used as soon as the presenter
     * exists.
     */
    public LiveAttentionHotPresenter(LiveAttentionHotContract.View view) {

        attachView(view);
    }

    @Override
    public void getAttentionHotLive(Context context, int type, String uid,int pageIndex) {

        // When offline, the shared network-error string is shown and no request is made.
        if(!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // A missing view or an empty uid ends the call with no request and no message to the user.
        if(!isViewBind()){return;}

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // 0：关注，1：热门
        switch (type) {

            // Type 0 goes through the API service's getFollow and type 1 through the live
            // service's getHot. Any other type value matches no case, so nothing is sent and the
            // view gets no callback.
            case 0:
                ApiFactory.createApiService().getFollow(uid)
                        .compose(TransformUtils.mainThread())
                        .subscribe(new CallBack<BaseLiveObject<LiveAttentionBase>>() {
                            @Override
                            public void onError(Throwable e) {

                                // The exception message is passed through
                                // HanlerErroPresenter.handlerErro, and the resulting text is what
                                // the user sees.
                                String erroMessage = HanlerErroPresenter.handlerErro(e.getMessage());
                                if(isViewBind()) {

                                    getView().showErrorMessage(erroMessage);
                                }
                            }

                            @Override
                            public void successful(BaseLiveObject<LiveAttentionBase> model) {

                                // There are two levels of failure: a ret other than 200, or a
                                // payload code other than 0. Both are reported with the wrapper's
                                // msg.
                                if (model.getRet() == 200) {


                                    LiveAttentionBase attentionBase = model.getData();

                                    if (attentionBase.getCode() == 0) {

                                        // The view gets a new ArrayList holding the info entries,
                                        // not the payload's own list object.
                                        List<LiveAttention> list = new ArrayList<>();
                                        list.addAll(attentionBase.getInfo());

                                        if(isViewBind()) {

                                            getView().getLiveSucess(list);
                                        }

                                    } else {

                                        String message = model.getMsg();
                                        if(isViewBind()) {

                                            getView().showErrorMessage(message);
                                        }
                                    }

                                } else {

                                    String message = model.getMsg();
                                    if(isViewBind()) {

                                        getView().showErrorMessage(message);
                                    }
                                }
                            }

                            @Override
                            public void beginStart() {

                            }
                        });
                break;
            case 1:
                ApiFactory.createLiveService().getHot(uid)
                        .compose(TransformUtils.mainThread())
                        .subscribe(new CallBack<BaseLiveObject<LiveHotBase>>() {
                            @Override
                            public void onError(Throwable e) {

                                String erroMessage = HanlerErroPresenter.handlerErro(e.getMessage());
                                if(isViewBind()) {

                                    getView().showErrorMessage(erroMessage);
                                }
                            }

                            @Override
                            public void successful(BaseLiveObject<LiveHotBase> model) {

                                if (model.getRet() == 200) {


                                    LiveHotBase hot = model.getData();

                                    if (hot.getCode() == 0) {

                                        // Hot rooms are nested one level deeper than followed
                                        // rooms. Only the first LiveHot's getList() reaches the
                                        // view. With info [A, B], the view gets A's rooms and B is
                                        // dropped. With an empty info, an empty list is still
                                        // delivered through getLiveSucess.
                                        List<LiveAttention> list = new ArrayList<>();

                                        List<LiveHot> hots = new ArrayList<>();
                                        hots.addAll(hot.getInfo());

                                        if(hots.size() > 0) {

                                            list.addAll(hots.get(0).getList());
                                        }

                                        if(isViewBind()) {

                                            getView().getLiveSucess(list);
                                        }

                                    } else {

                                        String message = model.getMsg();
                                        if(isViewBind()) {

                                            getView().showErrorMessage(message);
                                        }
                                    }

                                } else {

                                    String message = model.getMsg();
                                    if(isViewBind()) {

                                        getView().showErrorMessage(message);
                                    }
                                }
                            }

                            @Override
                            public void beginStart() {

                            }
                        });
                break;
        }
    }
}
