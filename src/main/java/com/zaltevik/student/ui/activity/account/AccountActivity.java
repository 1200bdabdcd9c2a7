/*
 * One screen serves registration, password reset and password change, chosen by the title passed
 * to jumpTo and compared with string resources in onCreate and onClick. The send button starts a
 * 60-second countdown and asks AccountPresenter for an SMS code; the confirm button sends the form
 * to AccountPresenter. After registration the returned sign goes to a second presenter,
 * UserDetailPresenter, whose success opens MainActivity. After a reset the stored user and all
 * shared preferences are cleared and the screen closes.
 */
package com.zaltevik.student.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.AccountPresenter;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.AccountContract;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

/**
 * 注册、重置密码、修改密码
 */
public class AccountActivity extends BaseActivity<AccountPresenter> implements AccountContract.View,
        UserDetailContract.View,View.OnClickListener {

    private Context context;
    private AppCompatEditText editPhone;
    private AppCompatEditText editCode;
    private AppCompatEditText editPassword;
    private AppCompatEditText editRepass;
    private AppCompatTextView textSend;
    private AppCompatTextView textSure;
    private LinearLayout layoutName;
    private LinearLayout layoutIdCard;
    private AppCompatEditText editName;
    private  AppCompatEditText editIdcard;
    private CountDownTimer timer;
    /**
     * Separate from mPresenter because registration success is followed by a user-detail fetch,
     * whose result arrives in getUserDetailSucess.
     */
    private UserDetailPresenter userDetailPresenter;
    /**
     * Static and set by jumpTo instead of an intent extra. It decides the mode, so it must equal
     * one of the three string resources exactly or the confirm button does nothing.
     */
    private static String titleName;
    public static void jumpTo(Context context, String name){
        context.startActivity(new Intent(context,AccountActivity.class));
        titleName=name;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_account);

        editPhone = (AppCompatEditText) findViewById(R.id.edit_activity_account_phone);
        editCode = (AppCompatEditText) findViewById(R.id.edit_activity_account_code);
        editPassword = (AppCompatEditText) findViewById(R.id.edit_activity_account_pass_word);
        editRepass = (AppCompatEditText) findViewById(R.id.edit_activity_account_repass_word);
        textSend = (AppCompatTextView) findViewById(R.id.text_activity_account_send_code);
        textSure = (AppCompatTextView) findViewById(R.id.text_activity_account_sure);
        layoutName= (LinearLayout) findViewById(R.id.layout_activity_account_name);
        layoutIdCard= (LinearLayout) findViewById(R.id.layout_activity_account_idcard);
        editName= (AppCompatEditText) findViewById(R.id.edit_activity_account_name);
        editIdcard= (AppCompatEditText) findViewById(R.id.edit_activity_account_idcard);

        textSend.setOnClickListener(this);
        textSure.setOnClickListener(this);

        initCountDownTimer();

        userDetailPresenter=new UserDetailPresenter(this);

        // Only registration shows the name and ID-card rows; the other modes leave them at the
        // layout's own visibility.
        if(TextUtils.equals(titleName, ResUtils.getString(R.string.user_register))){
            layoutIdCard.setVisibility(View.VISIBLE);
            layoutName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 60秒倒计时
     */
    private void initCountDownTimer() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59800 ms left shows "59秒".
                textSend.setText(millisUntilFinished / 1000 + "秒");
            }
            @Override
            public void onFinish() {
               // Re-enabling here is the only way the send button becomes usable again after a
               // tap.
               textSend.setEnabled(true);
                textSend.setText("发送");
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Every field is read for both buttons, even though only the confirm path uses most of
        // them.
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String passWord = editPassword.getText().toString().trim();
        String rePassWord = editRepass.getText().toString().trim();

        String name = editName.getText().toString().trim();
        String idcard = editIdcard.getText().toString().trim();
        switch (v.getId()){
            //发送短信验证码
            case R.id.text_activity_account_send_code:
                // An empty phone returns before the button is disabled, so no countdown or request
                // starts.
                if(TextUtils.isEmpty(phone))
                    return;
                textSend.setEnabled(false);
                timer.start();
                mPresenter.sendCode(context,phone);
                break;
            //注册、重置密码
            case R.id.text_activity_account_sure:
                if(TextUtils.equals(titleName,ResUtils.getString(R.string.user_register))){
                    // Name and ID card are sent only in registration mode, the only mode that
                    // shows their fields.
                    mPresenter.userRegister(context,phone,code,passWord,rePassWord,name,idcard);
                }//重置密码
                else if(TextUtils.equals(titleName,ResUtils.getString(R.string.reset_password))){
                    mPresenter.userResetPass(context,phone,code,passWord,rePassWord);
                }//变更密码
                else if(TextUtils.equals(titleName, ResUtils.getString(R.string.resetting_password))){
                    // Changing a password goes through the same userResetPass call, with the same
                    // arguments, as resetting it.
                    mPresenter.userResetPass(context,phone,code,passWord,rePassWord);
                }
                break;
        }
    }

    @Override
    protected AccountPresenter onInitLogicImpl() {
        return new AccountPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getUserDetailSucess(UserInfo userInfo) {
        MainActivity.jumpTo(context);
        finish();
    }

    @Override
    public void sendCodeResult(String message) {
        // Whatever message the code request returns is shown as a toast, by the same path as
        // errors.
        showErrorMessage(message);
    }


    //注册成功之后，获取用户的信息，然后跳转到首页
    @Override
    public void userRegisterSuccess(String sign) {
        userDetailPresenter.getUserDetailBySign(context,sign);
    }

    @Override
    public void userResetPassSuccess() {
        // Local user record and all preferences are cleared before the screen closes, dropping the
        // stored login state.
        UserInfoHelper.deleteAll();
        SharedPreferencesUtils.cleanAllSharedPreference(context);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating textSend after the screen is
        // gone.
        timer.cancel();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
