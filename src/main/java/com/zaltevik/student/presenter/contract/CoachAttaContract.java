/*
 * Defines the coach certification exchange between a presenter and its View. The presenter can ask
 * whether the user is already certified, submit a new certification, or update an existing one
 * identified by authId. Submit and update take the same fields in the same order, and update adds
 * authId in front. Each outcome has its own View callback.
 */
package com.zaltevik.student.presenter.contract;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.modle.response.CoachAuth;

/**
 * 教练认证
 */
public interface CoachAttaContract {
    /**
     * showErrorMessage is the only failure callback, shared by the query, the submission and the
     * update.
     */
    interface View extends BaseView {
        //显示错误信息
        void showErrorMessage(String message);
        //查询认证信息结果
        void isAttestationResult(CoachAuth coachAuth);
        //提交认证成功
        void addAttestationSucess();
        //修改认证成功
        void updateAttestationSucess();
    }

    //查询是否认证过
    void isAttestation(Context context);

    //提交认证
    void addAttestation(Context context, String licenseType, String region, String venue, String cellPhoneNumber,
                        String realName, String numberplateNumber, String carModel, String idCardFront,
                        String idCardVerso, String drivingLicence, String vehicleLicence);

    //修改认证
    void updateAttestation(Context context, String authId, String licenseType, String region, String venue,
                           String cellPhoneNumber, String realName, String numberplateNumber, String carModel,
                           String idCardFront, String idCardVerso, String drivingLicence, String vehicleLicence);
}
