/*
 * Loads data for the enrollment screens: paged lists of cities, paged training fields for a chosen
 * address, and a deprecated combined city and car-type query. Each method checks connectivity,
 * then that a view is bound, sends its request through ApiFactory and reports back through the
 * attached view. Responses are sorted by their msg field. AppConfig.CODE delivers data,
 * AppConfig.SignErro asks for a new login in the two paged calls, and request errors are
 * translated by HanlerErroPresenter. None of these requests show a loading indicator.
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
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.FieldModdle;
import com.zaltevik.student.presenter.contract.EnrollCityContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class EnrollCityPresenter extends BasePresneter<EnrollCityContract.View> implements EnrollCityContract {

    public EnrollCityPresenter(EnrollCityContract.View view) {
        attachView(view);
    }

    /**
     * 已弃用
     * @param context
     */
    @Deprecated
    @Override
    public void getEnrollCityAndType(Context context) {
        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (isViewBind()){

            // The user sign is the only argument this older query sends.
            String sign = UserInfoHelper.getSign();

            ApiFactory.createApiService().getEnrollCityAndType(sign)
                    .compose(TransformUtils.<BaseObjectModle<EnrollCityCarType>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<EnrollCityCarType>>() {
                        @Override
                        public void successful(BaseObjectModle<EnrollCityCarType> enrollCityCarTypeBaseObjectModle) {

                            String msg = enrollCityCarTypeBaseObjectModle.getMsg();

                            // This older call has no SignErro branch, so every non-CODE msg,
                            // including a sign error, is shown as an error message.
                            if (TextUtils.equals(msg,AppConfig.CODE)){

                                EnrollCityCarType cityCarType = enrollCityCarTypeBaseObjectModle.getData();

                                // A null data object ends the callback silently.
                                if (cityCarType == null) return;

                                // Only getCartype_list() reaches the view, and it is passed on
                                // even when empty.
                                List<EnrollCityCarType.CartypeList> list = cityCarType.getCartype_list();

                                getView().getEnrollCityCarType(list);

                            }else{

                                getView().showErrorMessage(msg);
                            }

                        }

                        @Override
                        public void onError(Throwable t) {

                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }

                        @Override
                        public void beginStart() {

                        }
                    });
        }
    }

    /**
     * page goes to the server as a number and pageSize as text, in that order; this call needs no
     * user sign.
     */
    @Override
    public void getEnrollNewCity(Context context,int page,String pageSize) {

        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (isViewBind()) {

            ApiFactory.createApiService().getEnrollNewCity(page,pageSize)
                    .compose(TransformUtils.<BaseObjectModle<CityModdle>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CityModdle>>() {
                        @Override
                        public void successful(BaseObjectModle<CityModdle> cityBaseObjectModle) {

                            String code = cityBaseObjectModle.getMsg();

                            if (TextUtils.equals(code, AppConfig.CODE)) {

                                // The server list is copied into a new ArrayList, so the view gets
                                // its own list object rather than the one inside the response.
                                List<CityModdle.CityBean> list = new ArrayList<>();
                                list.addAll(cityBaseObjectModle.getData().getList());

                                // An empty page, e.g. one with zero cities, returns without
                                // calling the view.
                                if (list.size() <= 0) return;

                                getView().getEnrollNewCity(list);

                            }else if (TextUtils.equals(code,AppConfig.SignErro)){

                                // Any msg other than CODE or SignErro ends the callback with no
                                // view call.
                                getView().reLogin();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);

                        }

                        @Override
                        public void beginStart() {

                        }
                    });

        }
    }

    @Override
    public void getEnrollField(Context context,int page,String pageSize,String addressId) {

        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        if (isViewBind()) {

            // The API takes addressId first, then page and pageSize, unlike this method's own
            // parameter order.
            ApiFactory.createApiService().getEnrollField(addressId,page,pageSize)
                    .compose(TransformUtils.<BaseObjectModle<FieldModdle>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<FieldModdle>>() {
                        @Override
                        public void successful(BaseObjectModle<FieldModdle> fieldModdleBaseObjectModle) {

                            String msg = fieldModdleBaseObjectModle.getMsg();


                            if (TextUtils.equals(msg, AppConfig.CODE)) {

                                List<FieldModdle.FieldBean> list = new ArrayList<>();
                                list.addAll(fieldModdleBaseObjectModle.getData().getList());

                                // As in getEnrollNewCity, a page with no fields makes no view
                                // call.
                                if (list.size() <= 0) return;

                                getView().getEnrollField(list);

                            }else if (TextUtils.equals(msg,AppConfig.SignErro)){

                                // A sign error asks for a new login; other non-CODE messages are
                                // not shown on this path.
                                getView().reLogin();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                            // Request errors are translated into readable text before being shown.
                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }

                        @Override
                        public void beginStart() {

                        }
                    });
        }
    }
}
