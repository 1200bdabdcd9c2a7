/*
 * Opens a live room for a logged-in LiveUser and changes the state of a room's stream, reporting
 * results to the attached view. createLive checks connectivity, the title and the user, passes the
 * user's fields to createLiveRoom, and delivers the first CreateLive returned. changeLive requires
 * four non-empty strings, sends them to changeLiveState and delivers the first ChangeLive. In both
 * methods a response is accepted only when ret is 200 and the payload code is 0. Binding is
 * checked once, before the request.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.response.live.ChangeLive;
import com.zaltevik.student.modle.response.live.ChangeLiveBase;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.CreateLiveBase;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.modle.response.live.base.BaseLiveObject;
import com.zaltevik.student.presenter.contract.LiveCreateContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveCreatePresenter extends BasePresneter<LiveCreateContract.View> implements LiveCreateContract {

    public LiveCreatePresenter(LiveCreateContract.View view) {
        attachView(view);
    }

    @Override
    public void createLive(Context context, LiveUser user,String title) {

            if (!NetUtils.isInternetConnection(context)) {

                getView().showErrorMessage(ResUtils.getString(R.string.NetException));
                return;
            }

            // An empty title gets a prompt asking for a live title. A null user returns with no
            // message at all.
            if (TextUtils.isEmpty(title)) {

                getView().showErrorMessage("请填写个直播的标题吧");
                return;
            }

            if(user == null) {

                return;
            }

            if(!isViewBind()){return;}

            // Every room field except the title comes from the LiveUser.
            String avatar = user.getAvatar();
            String avatar_thumb = user.getAvatar_thumb();
            String city = user.getCity();
            // lat and lng are always sent as empty strings, whatever the user's location.
            String lat = "";
            String lng = "";
            String province = user.getProvince();
            String token = user.getToken();
            String uid = user.getId();
            String uname = user.getUser_nicename();

            // Arguments are positional and must follow createLiveRoom's parameter order. The title
            // sits between province and token, then come the literal "0" and an empty string, then
            // uid and uname.
            ApiFactory.createLiveService().createLiveRoom(avatar,avatar_thumb,city,lat,lng,province,title,token,"0","",uid,uname)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseLiveObject<CreateLiveBase>>() {
                        @Override
                        public void onError(Throwable e) {

                            String error = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(error);
                        }

                        @Override
                        public void successful(BaseLiveObject<CreateLiveBase> model) {

                            if(model.getRet() == 200) {

                                CreateLiveBase base = model.getData();
                                // If code is 0 but info is empty, the size check means the view
                                // gets neither createLiveSuccess nor an error, so the caller sees
                                // no outcome.
                                if(base.getCode() == 0) {

                                    List<CreateLive> list = new ArrayList<>();

                                    list.addAll(base.getInfo());
                                    if(list.size() > 0) {

                                        CreateLive live = list.get(0);
                                        getView().createLiveSuccess(live);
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

    @Override
    public void changeLive(Context context, String uid, String token, String stream, String liveState) {

        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // An empty uid, token, stream or liveState ends the call silently, before binding is
        // checked and without telling the user.
        if(TextUtils.isEmpty(uid)) {

            return;
        }

        if(TextUtils.isEmpty(token)) {

            return;
        }

        if(TextUtils.isEmpty(stream)) {

            return;
        }

        if(TextUtils.isEmpty(liveState)) {

            return;
        }


        if(!isViewBind()){return;}


        ApiFactory.createLiveService().changeLiveState(uid,token,stream,liveState)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseLiveObject<ChangeLiveBase>>() {
                    @Override
                    public void onError(Throwable e) {

                        String error = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(error);
                    }

                    @Override
                    public void successful(BaseLiveObject<ChangeLiveBase> model) {

                        if(model.getRet() == 200) {

                            ChangeLiveBase change = model.getData();
                            // For a payload code other than 0, the message comes from the
                            // ChangeLiveBase itself. A non-200 ret uses the wrapper's msg instead.
                            if(change.getCode() == 0) {

                                List<ChangeLive> list = new ArrayList<>();
                                list.addAll(change.getInfo());

                                getView().changeLiveSucess(list.get(0));
                            } else {

                                String message = change.getMsg();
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
