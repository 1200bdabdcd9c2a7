/*
 * Queries, submits and updates a coach's certification record, and each request is signed with
 * UserInfoHelper.getSign. isAttestation passes the server's CoachAuth to the view. addAttestation
 * and updateAttestation run the same chain of required-field checks, and both report success
 * through addAttestationSucess. Every request goes through ApiFactory with the TransformUtils
 * main-thread transform and a CallBack that branches on msg: CODE is success, SignErro triggers
 * reLogin, and any other msg is shown as raw text. None of these requests shows or hides a loading
 * indicator.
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
import com.zaltevik.student.modle.response.CoachAuth;
import com.zaltevik.student.presenter.contract.CoachAttaContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

/**
 * Holds no state of its own; each method reads the sign from UserInfoHelper at the moment it
 * sends.
 */
public class CoachAttaPresenter extends BasePresneter<CoachAttaContract.View> implements CoachAttaContract {

    public CoachAttaPresenter(CoachAttaContract.View myView) {
        attachView(myView);
    }

    @Override
    public void isAttestation(Context context) {

        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // When the view is not bound, the query is skipped without any message.
        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            ApiFactory.createApiService().isAttestation(sign)

                    .compose(TransformUtils.<BaseObjectModle<CoachAuth>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CoachAuth>>() {
                        @Override
                        public void successful(BaseObjectModle<CoachAuth> baseObjectModle) {

                            String code = baseObjectModle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                // The data object goes to the view as returned; no null check is
                                // made here.
                                CoachAuth coachAuth = baseObjectModle.getData();
                                getView().isAttestationResult(coachAuth);
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(code);
                            }

                        }

                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void onError(Throwable state) {
                            // Thrown errors are mapped to text by HanlerErroPresenter before being
                            // shown.
                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().showErrorMessage(mes);
                        }
                    });
        }

    }

    /**
     * All values are plain strings; the image fields are passed on as given and nothing is
     * uploaded in this method.
     */
    @Override
    public void addAttestation(Context context, String licenseType, String region, String venue, String cellPhoneNumber, String realName, String numberplateNumber, String carModel, String idCardFront, String idCardVerso, String drivingLicence, String vehicleLicence) {


        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // Fields are checked in parameter order, and only the first empty one is reported, so a
        // form with several blanks shows one message per attempt. For example, empty region and
        // venue report only the region message.
        if (TextUtils.isEmpty(licenseType)) {
            getView().showErrorMessage("请选择你的驾照类型");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            getView().showErrorMessage("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(venue)) {
            getView().showErrorMessage("请选择你签约的场地");
            return;
        }
        if (TextUtils.isEmpty(cellPhoneNumber)) {
            getView().showErrorMessage("请填写电话号码");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            getView().showErrorMessage("请填写您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(numberplateNumber)) {
            getView().showErrorMessage("请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(carModel)) {
            getView().showErrorMessage("请填写你的车型");
            return;
        }
        // The four image fields only need to be non-empty strings; their content is not checked
        // here.
        if (TextUtils.isEmpty(idCardFront)) {
            getView().showErrorMessage("请上传你的身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idCardVerso)) {
            getView().showErrorMessage("请上传你的身份证反面照片");
            return;
        }
        if (TextUtils.isEmpty(drivingLicence)) {
            getView().showErrorMessage("请上传你的驾驶证照片");
            return;
        }
        if (TextUtils.isEmpty(vehicleLicence)) {
            getView().showErrorMessage("请上传你的行驶证照片");
            return;
        }

        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            // drivingLicence and vehicleLicence each fill two adjacent parameters of the API call,
            // so the service method receives fourteen arguments, with sign first.
            ApiFactory.createApiService().addAttestation(sign, licenseType, region, venue, cellPhoneNumber, realName, numberplateNumber, carModel, idCardFront,
                    idCardVerso, drivingLicence, drivingLicence, vehicleLicence, vehicleLicence)

                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {

                            String code = baseObjectModle.getMsg();
                            // Only msg decides the outcome; the reply's data is not read for a
                            // submission.
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().addAttestationSucess();
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // Unlike CircleSendPresenter, the msg is shown without passing
                                // through HanlerSignErroPresenter.
                                getView().showErrorMessage(code);
                            }

                        }

                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void onError(Throwable state) {
                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().showErrorMessage(mes);
                        }
                    });
        }
    }

    /**
     * Same checks and reply handling as addAttestation, plus an authId that selects the record to
     * change.
     */
    @Override
    public void updateAttestation(Context context, String authId, String licenseType, String region, String venue, String cellPhoneNumber, String realName, String numberplateNumber, String carModel, String idCardFront, String idCardVerso, String drivingLicence, String vehicleLicence) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // An empty authId stops the update silently, before any field check, so the view gets no
        // message.
        if (TextUtils.isEmpty(authId)) {
            return;
        }
        if (TextUtils.isEmpty(licenseType)) {
            getView().showErrorMessage("请选择你的驾照类型");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            getView().showErrorMessage("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(venue)) {
            getView().showErrorMessage("请选择你签约的场地");
            return;
        }
        if (TextUtils.isEmpty(cellPhoneNumber)) {
            getView().showErrorMessage("请填写电话号码");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            getView().showErrorMessage("请填写您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(numberplateNumber)) {
            getView().showErrorMessage("请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(carModel)) {
            getView().showErrorMessage("请填写你的车型");
            return;
        }
        if (TextUtils.isEmpty(idCardFront)) {
            getView().showErrorMessage("请上传你的身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idCardVerso)) {
            getView().showErrorMessage("请上传你的身份证反面照片");
            return;
        }
        if (TextUtils.isEmpty(drivingLicence)) {
            getView().showErrorMessage("请上传你的驾驶证照片");
            return;
        }
        if (TextUtils.isEmpty(vehicleLicence)) {
            getView().showErrorMessage("请上传你的行驶证照片");
            return;
        }

        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            // Argument order matches addAttestation with authId inserted after sign, giving
            // fifteen arguments, and the two licence images are again repeated.
            ApiFactory.createApiService().updateAttestation(sign, authId, licenseType, region, venue, cellPhoneNumber, realName, numberplateNumber, carModel, idCardFront,
                    idCardVerso, drivingLicence, drivingLicence, vehicleLicence, vehicleLicence)

                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {

                            String code = baseObjectModle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                // An update success calls the same view method as a new
                                // submission, so the view cannot tell them apart from this call.
                                getView().addAttestationSucess();
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                getView().showErrorMessage(code);
                            }

                        }

                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void onError(Throwable state) {
                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().showErrorMessage(mes);
                        }
                    });
        }
    }

}
