/*
 * Checks an enrollment form on the client and, if every check passes while a view is bound,
 * submits all fields in one API call. The checks run in a fixed order and stop at the first
 * failure, so each call shows at most one validation message. Connectivity is checked first, then
 * sign, phone, name, ID number, region, licence type, birth and sex. The photo, health form,
 * permit and recommender fields are passed through unchecked. Server codes end in success,
 * re-login or a message mapped by HanlerSignErroPresenter, and transport errors are mapped by
 * HanlerErroPresenter.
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
import com.zaltevik.student.presenter.contract.EnrollContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class EnrollPresenter extends BasePresneter<EnrollContract.View> implements EnrollContract {

    /**
     * The view is attached through the base class at construction, and every later getView() call
     * in this presenter depends on it.
     */
    public EnrollPresenter(EnrollContract.View view) {
        attachView(view);
    }

    @Override
    public void enroll(Context context, String sign, String phone, String idcardpic1, String idcardpic2, String name, final String sex, String birth, String idcardnum, String addressid, String cartypeid, String pic1inch, String healthform, String templivepermit, String recommendPhone) {
        // Connectivity is tested before any field, so an offline user sees only the network
        // message even when the form is also incomplete.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // An empty sign stops here without any message to the view.
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号不能为空");
            return;
        }
        // The phone checks only test length and leading digits. For example, "12345678901" has 11
        // characters and starts with "1", so it passes these two checks, but the next check
        // rejects it because it starts with "12".
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        //判断前两位不能是10,11,12
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            getView().showErrorMessage("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idcardnum)) {
            getView().showErrorMessage("请填写身份证号码");
            return;
        }
        // The region and licence-type ids are only checked for emptiness, not for format.
        if (TextUtils.isEmpty(addressid)) {
            getView().showErrorMessage("请选择报名地区");
            return;
        }
        if (TextUtils.isEmpty(cartypeid)) {
            getView().showErrorMessage("请选择驾照类型");
            return;
        }
        // birth and sex are both required and share the same message, so the user cannot
        // tell which one is missing.
        if (TextUtils.isEmpty(birth)) {
            getView().showErrorMessage("请填写正确的身份证号码即可");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            getView().showErrorMessage("请填写正确的身份证号码即可");
            return;
        }
        // The request is sent only while a view is bound; otherwise the method returns silently
        // after validation.
        if (isViewBind()) {
            // The optional image, form and recommender values are sent as given, whether they are
            // empty or not.
            ApiFactory.createApiService().enroll(sign, phone, idcardpic1, idcardpic2, name, sex, birth, idcardnum, addressid, cartypeid, pic1inch, healthform, templivepermit, recommendPhone)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle modle) {
                            // Loading is hidden before the code is read, so every server reply
                            // clears it; onError does the same below.
                            getView().hideLoading();
                            // The status travels in the msg field. AppConfig.CODE means success,
                            // AppConfig.SignErro triggers re-login, and any other value is treated
                            // as error text.
                            String code = modle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().enrollSucess();
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // An empty code becomes the generic service message, the
                                // sign-error string becomes a fixed notice, and any other code is
                                // shown as it is.
                                String msgErro = HanlerSignErroPresenter.handlerErro(code);
                                getView().showErrorMessage(msgErro);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().hideLoading();
                            // Transport failures are mapped from the exception message, so
                            // timeouts and unreachable-host errors reach the user as fixed
                            // resource strings.
                            String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(msg);
                        }
                    });
        }
    }
}
