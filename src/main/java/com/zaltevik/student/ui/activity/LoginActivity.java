/*
 * Signs the user in with phone and password, then loads the user's details before opening the main
 * screen. onCreate prefills the form from SharedPreferences. The login button sends the trimmed
 * fields and the checkbox state to the login presenter. Its loginSuccess callback passes the
 * returned sign to a second presenter, and that presenter's getUserDetailSucess opens MainActivity
 * and closes this screen. Failures from either presenter reach the one showErrorMessage, because
 * the activity implements both contracts; the other taps open registration, password reset, the
 * agreement or WXManager login.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.LoginPresenter;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.LoginContract;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.ui.activity.account.AccountActivity;
import com.zaltevik.student.utils.SharedPreferencesUtils;
import com.zaltevik.student.wxapi.WXManager;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, UserDetailContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void setTitle() {
        // The toolbar is made visible and its left button hidden, so this screen has no back
        // arrow.
        setToolbarVisible(View.VISIBLE);
        setTitleCenter("登录");
        setToolbarLeftHide();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        editPhone = (AppCompatEditText) findViewById(R.id.text_login_input_phone);
        editPass = (AppCompatEditText) findViewById(R.id.text_login_input_password);
        textLogin = (AppCompatTextView) findViewById(R.id.text_activity_login_sure);
        textLogin.setOnClickListener(this);
        textRigist = (AppCompatTextView) findViewById(R.id.text_activity_login_register);
        textRigist.setOnClickListener(this);
        textReset = (AppCompatTextView) findViewById(R.id.text_activity_login_forget_pass);
        textReset.setOnClickListener(this);
        textArgument = (AppCompatTextView) findViewById(R.id.text_activity_login_argument);
        textArgument.setOnClickListener(this);
        imageWXLogin = (AppCompatImageView) findViewById(R.id.image_activity_wx_login);
        imageWXLogin.setOnClickListener(this);

        box = (AppCompatCheckBox) findViewById(R.id.box_activity_login);
        box.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this call changes the box's state,
        // onCheckedChanged writes the same value back and boxFlag stays in step with the box.
        box.setChecked(boxFlag);

        // A separate presenter, used only from loginSuccess; it reports back through this
        // activity's UserDetailContract.View methods.
        userDetailPresenter = new UserDetailPresenter(this);

        String phone = SharedPreferencesUtils.getString(PreferencesTag.PHONE);
        String pass = SharedPreferencesUtils.getString(PreferencesTag.PASSWORD);
        editPhone.setText(phone);
        editPass.setText(pass);
    }

    private AppCompatEditText editPhone, editPass;
    private AppCompatTextView textLogin, textRigist, textReset, textArgument;
    private AppCompatImageView imageWXLogin;

    private AppCompatCheckBox box;
    /**
     * Starts as true and then follows the checkbox; its value goes unchanged into the last
     * argument of userLogin.
     */
    private boolean boxFlag = true;

    private UserDetailPresenter userDetailPresenter;

    @Override
    protected LoginPresenter onInitLogicImpl() {
        return new LoginPresenter(this);
    }

    @Override
    public void reLogin() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_login_sure:
                // Both fields are trimmed, so spaces typed before or after the phone or password
                // are not sent.
                String phone = editPhone.getText().toString().trim();
                String pass = editPass.getText().toString().trim();
                mPresenter.userLogin(context, phone, pass, boxFlag);
                break;
            case R.id.text_activity_login_register:
                // Register and forget-password open the same AccountActivity; the visible label
                // text passed along is the only thing that tells the two apart.
                AccountActivity.jumpTo(context, textRigist.getText().toString().trim());
                break;
            case R.id.text_activity_login_forget_pass:
                AccountActivity.jumpTo(context, textReset.getText().toString().trim());
                break;
            case R.id.text_activity_login_argument:
                AgreementActiviy.jumpTo(context);
                break;
            case R.id.image_activity_wx_login:
                // The screen closes only when WXManager reports true; otherwise it stays open so
                // password login is still possible.
                if (WXManager.getInstance().login()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getUserDetailSucess(UserInfo userInfo) {
        MainActivity.jumpTo(context);
        finish();
    }

    @Override
    public void loginSuccess(String sign) {
        // The sign from the login step is the key for fetching the user details; MainActivity
        // opens only after this second request succeeds.
        userDetailPresenter.getUserDetailBySign(context, sign);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.boxFlag = isChecked;
    }
}
