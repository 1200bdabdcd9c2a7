/*
 * Supplies the home screen with three kinds of data: paged advertisements and paged notices
 * fetched from the API, and a fixed set of eight module entries built locally. Both remote loads
 * follow the same steps: connectivity check, page 0 ignored, request only while a view is bound,
 * and dispatch by the status code in msg. Neither remote request sends the user's sign. Transport
 * errors are mapped through HanlerErroPresenter before display, and replies are dropped when
 * getView() returns null.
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
import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.modle.response.AdvertisingBase;
import com.zaltevik.student.modle.response.HomeModule;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.modle.response.HomeNoticeBase;
import com.zaltevik.student.presenter.contract.HomeMsgContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMsgPresenter extends BasePresneter<HomeMsgContract.View> implements HomeMsgContract {

    public HomeMsgPresenter(HomeMsgContract.View view) {
        attachView(view);
    }

    @Override
    public void getHomeAdvertising(Context context, int page) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // A page of 0 makes no request and no callback.
        if (page == 0) {
            return;
        }
        if (isViewBind()) {
            ApiFactory.createApiService().getHomeAdvertising(page, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle<AdvertisingBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<AdvertisingBase>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<AdvertisingBase> modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    // The advertisement list is passed to the view even when it is
                                    // empty, unlike the notice list below.
                                    List<Advertising> lv = modle.getData().getList();
                                    getView().getHomeAdvertisingSuccess(lv);
                                }else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                    getView().reLogin();
                                }else{
                                    getView().showErrorMessage(code);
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
    public void addHomeModule() {
        // The modules are built from fixed icon resources and labels, in display order. No network
        // is involved, so the view gets the list whenever one is attached.
        List<HomeModule> lv = new ArrayList<>();
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_guide, "学车指南"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_apply, "报名中心"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_school, "在线学堂"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_share, "乐分享"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_coach, "预约教练"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_partner, "预约陪练"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_exam, "预约考试"));
        lv.add(new HomeModule(R.mipmap.icon_home_fragment_module_payfee, "在线缴费"));
        if (getView()  != null) {
            getView().addHomeModuleSuccess(lv);
        }
    }

    @Override
    public void getHomeNotice(Context context, int page) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if(page==0)
        {
            return;
        }
        if(isViewBind())
        {
            ApiFactory.createApiService().getHomeNotice(page, AppConfig.PAGE_SIZE)
                    .compose(TransformUtils.<BaseObjectModle<HomeNoticeBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<HomeNoticeBase>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<HomeNoticeBase> modle) {
                            if (getView()  != null) {
                                String code = modle.getMsg();
                                if (TextUtils.equals(code, AppConfig.CODE)) {
                                    List<HomeNotice> list = modle.getData().getList();
                                    // An empty notice page sends no callback, so the view keeps
                                    // what it already shows.
                                    if (list.size() > 0) {
                                        getView().getHomeNoticeSuccess(list);
                                    }
                                }else{
                                    getView().showErrorMessage(code);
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
