/*
 * Checks a mobile number, asks the server to text a code for it, and then binds that number to the
 * stored WXUserInfo profile. sendCode must succeed first, because only its success callback fills
 * sendCodePhone and sendRadomCode, and bangdingPhone refuses any phone or code that does not match
 * them. Both requests follow the same path: local checks, then a request from ApiFactory switched
 * to the main thread by TransformUtils. The request ends in a CallBack whose beginStart shows
 * loading and whose successful and onError hide it and branch on the reply's msg.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.WXUserHelper;
import com.zaltevik.student.modle.response.wx.WXUserInfo;
import com.zaltevik.student.presenter.contract.BangdingContract;
import com.zaltevik.student.utils.MD5Utils;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

public class BangdingPhonePresenter extends BasePresneter<BangdingContract.View> implements BangdingContract {

    /**
     * Phone of the last code send the server accepted; it is null until then, so bangdingPhone
     * fails the match until a send succeeds.
     */
    private String sendCodePhone;
    /**
     * Four-digit code generated locally for that accepted send; bangdingPhone compares the user's
     * input with it, not with anything the server returns.
     */
    private String sendRadomCode;


    public BangdingPhonePresenter(BangdingContract.View myView) {
        attachView(myView);
    }

    @Override
    public void sendCode(Context context, final String phone) {

        // The phone rules below are checked in this order, and the first failure shows its message
        // and stops: non-empty, exactly 11 characters, first character 1, second character not 0,
        // 1 or 2. For example 13912345678 passes, while 12912345678 fails the last check.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }

        // If the view is detached, nothing is sent and no message is shown.
        if (isViewBind()) {


            // The same four digits go to the server and are kept for later comparison, so both
            // sides use one code.
            final String randomCode = RandomUtil.generateNum(4);
            // The token is MD5 applied twice: first to phone, code and a fixed salt joined in that
            // order, then to that digest; changing the order or the salt changes the token.
            String md51 = MD5Utils.getMessageDigest(phone + randomCode + "SIGN_SALT_PLACEHOLDER");
            String token = MD5Utils.getMessageDigest(md51);

            ApiFactory.createApiService().getPhoneCode(phone, randomCode, token)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {
                            getView().hideLoading();
                            String code = baseObjectModle.getMsg();
                            // Only the CODE reply stores phone and code; a failed or errored send
                            // leaves the previous pair in place.
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                sendCodePhone = phone;
                                sendRadomCode = randomCode;
                                getView().sendCodeResult("验证码发送成功");
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                // A SignErro reply sends the user to log in again instead of
                                // reporting a send result.
                                getView().reLogin();
                            } else {
                                getView().sendCodeResult("验证码发送失败");
                            }
                        }

                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable state) {
                            getView().hideLoading();

                            // The mapped error text is discarded here, and the view gets a fixed
                            // failure message.
                            HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().sendCodeResult("验证码发送失败");
                        }
                    });
        }
    }

    @Override
    public void bangdingPhone(Context context, final String name, final String idCardNum, final String phone, final String code) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorMessage("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().showErrorMessage("请输入验证码");
            return;
        }
        if (phone.length() != 11) {
            getView().showErrorMessage("手机号位数不正确");
            return;
        }
        if (!phone.startsWith("1")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }
        if (phone.startsWith("10") || phone.startsWith("11") || phone.startsWith("12")) {
            getView().showErrorMessage("手机号格式不正确");
            return;
        }

        // Rejects a number that differs from the last accepted send, for example when the field
        // was edited after the code was requested.
        if (!TextUtils.equals(sendCodePhone, phone)) {
            getView().showErrorMessage("此手机号码没有收到验证码");
            return;
        }

        if (!TextUtils.equals(sendRadomCode, code)) {
            getView().showErrorMessage("验证码不正确");
            return;
        }

        // Without stored profile data the call returns without telling the view.
        WXUserInfo wxUserInfo = WXUserHelper.getWXUserInfo();
        if (wxUserInfo == null) {
            return;
        }

        if (isViewBind()) {
            String sex;
            // Maps the profile's numeric sex to the text the API takes: 1 to male, 2 to female,
            // and any other value to male.
            switch (wxUserInfo.getSex()) {
                case 1:
                    sex = "男";
                    break;
                case 2:
                    sex = "女";
                    break;
                default:
                    sex = "男";
                    break;
            }
            // Besides the profile fields, the name, ID card number, phone and the already matched
            // code are sent.
            ApiFactory.createApiService().bangdingPhone(wxUserInfo.getOpenid(), wxUserInfo.getNickname(), sex, wxUserInfo.getHeadimgurl(), idCardNum, name, phone, code)
                    .compose(TransformUtils.<BaseObjectModle<String>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<String>>() {
                        @Override
                        public void successful(BaseObjectModle<String> baseObjectModle) {
                            getView().hideLoading();
                            String code = baseObjectModle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                String data = baseObjectModle.getData();
                                // The bound phone is saved in preferences before the view is told,
                                // so code reacting to bangdingPhoneSuccess can read it.
                                SharedPreferencesUtils.putString(PreferencesTag.PHONE, phone);

                                getView().bangdingPhoneSuccess(data);

                            } else if (TextUtils.equals(code, "need phone")) {
                                // nothing is shown for this answer
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                // Any other msg is shown to the user as the raw text the server
                                // sent.
                                getView().showErrorMessage(code);
                            }
                        }

                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable state) {
                            getView().hideLoading();

                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            // Network errors are reported through sendCodeResult with the mapped
                            // message, not through showErrorMessage.
                            getView().sendCodeResult(mes);
                        }
                    });
        }
    }
}
