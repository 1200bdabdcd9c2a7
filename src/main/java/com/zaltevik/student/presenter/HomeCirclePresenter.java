/*
 * Loads the paged post feed and sends delete, like and comment requests for posts. Every method
 * follows the same steps: check connectivity, return silently on missing input, send only while a
 * view is bound with the user's sign from UserInfoHelper, then dispatch the reply by the code in
 * msg. The feed result is processed on the client before delivery. Each post is flagged when the
 * current user appears in its like list. When called from MySendContentActiviy, only posts by that
 * screen's author id are delivered. Replies are ignored when getView() returns null.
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
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.modle.response.HomeCircleBase;
import com.zaltevik.student.presenter.contract.HomeCicleContract;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.my.MySendContentActiviy;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCirclePresenter extends BasePresneter<HomeCicleContract.View> implements HomeCicleContract {

    public HomeCirclePresenter(HomeCicleContract.View view) {

        attachView(view);
    }


    @Override
    public void getHomeCircle(Context context,  int page) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A page of 0 makes no request and no callback.
        if (page == 0) {
            return;
        }
       // The author filter depends on the calling screen. From MySendContentActiviy it is that
       // screen's static author id. From any other screen it is empty, and the filtered list built
       // below is then never delivered.
       final String userId;
        if (context instanceof MySendContentActiviy) {
            userId= MySendContentActiviy.getAuthorId();
        }else{
            userId="";
        }
        if (isViewBind()) {
            final String sign = UserInfoHelper.getSign();

            ApiFactory.createApiService().getHomeCircle(sign, page, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle<HomeCircleBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<HomeCircleBase>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<HomeCircleBase> modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    HomeCircleBase circleBase = modle.getData();
                                    // The posts are copied into a local list, but the post objects
                                    // themselves are shared with the response, so the flags below
                                    // are set on the response's posts.
                                    List<HomeCircle> list = new ArrayList<HomeCircle>();
                                    List<HomeCircle> myCircle = new ArrayList<HomeCircle>();
                                    list.addAll(circleBase.getList());
                                    if (list.size() > 0) {
                                        // Example: if a post is liked by users "7" and "9" and the
                                        // current user is "9", the inner loop sets false at "7",
                                        // then true at "9", and stops. If the current user is
                                        // absent, the flag ends false. A post with no likes keeps
                                        // its previous flag because the inner loop never runs.
                                        for (HomeCircle circle : list) {
                                            for (HomeCircle.ThumbListBean thumb : circle.getThumb_list()) {
                                                if (thumb.getUser_id().equals(UserInfoHelper.getUserId())) {
                                                    //点赞flag
                                                    circle.setMyThumbFlag(true);
                                                    break;
                                                } else {
                                                    circle.setMyThumbFlag(false);
                                                }
                                            }
                                            // Posts whose author equals the filter id are
                                            // collected for the MySendContentActiviy view.
                                            if (circle.getUserid().equals(userId)) {
                                                myCircle.add(circle);
                                            }
                                        }
                                        // MainActivity receives every post of the page,
                                        // MySendContentActiviy receives only the matching posts,
                                        // and any other screen receives nothing. An empty page
                                        // sends no callback at all.
                                        if (context instanceof MainActivity) {
                                            getView().getHomeCircleSuccess(list);
                                        } else if (context instanceof MySendContentActiviy) {
                                            getView().getHomeCircleSuccess(myCircle);
                                        }

                                    }

                                } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                    getView().reLogin();
                                } else {
                                    // This branch shows the raw code directly, while the other
                                    // methods in this presenter map non-success codes through
                                    // HanlerSignErroPresenter.
                                    getView().showErrorMessage(code);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView()  != null) {
                                // The exception message is mapped to a resource string before
                                // display.
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(msg);
                            }
                        }
                    });
        }
    }


    @Override
    public void deleteMyCircle(Context context, String circleId) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // An empty circle id makes no request and shows nothing.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().deleteMyCircle(sign, circleId)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    getView().deleteMyCircleSuccess();
                                } else {
                                    // Non-success codes, including the sign error, are shown as
                                    // mapped text; no re-login is triggered here.
                                    String msgErro = HanlerSignErroPresenter.handlerErro(code);
                                    getView().showErrorMessage(msgErro);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView()  != null) {
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void addThumbByCircleId(Context context, String circleId) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // The like request needs only a non-empty circle id.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().addThumbByCircleId(sign, circleId)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    // The local like flag is not changed here; the view only gets
                                    // addThumbSuccess.
                                    getView().addThumbSuccess();
                                } else {
                                    String msgErro = HanlerSignErroPresenter.handlerErro(code);
                                    getView().showErrorMessage(msgErro);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView()  != null) {
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void addCommentByCircleId(Context context, String circleId, String content) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        // Both the circle id and the content must be non-empty. If either is empty, the method
        // returns without a message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            // Only the comment text goes through StringUtils.string2Unicode before sending; the
            // circle id is sent as given.
            String commentUnicode = StringUtils.string2Unicode(content);
            ApiFactory.createApiService().addCommentByCircleId(sign, circleId, commentUnicode)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    getView().addCommentSuccess();
                                } else {
                                    String msgErro = HanlerSignErroPresenter.handlerErro(code);
                                    getView().showErrorMessage(msgErro);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView()  != null) {
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(msg);
                            }
                        }
                    });
        }
    }
}
