/*
 * Binds a phone number to the account together with a name and ID-card number. Sending a code
 * starts a 60-second countdown and asks BangdingPhonePresenter for the SMS; confirming sends name,
 * ID card, phone and code to it. On success the returned sign is passed to UserDetailPresenter,
 * whose success opens MainActivity and finishes this screen.
 */
package com.zaltevik.student.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.BangdingPhonePresenter;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.BangdingContract;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * 绑定手机号
 */
public class BindingPhoneActiviy extends BaseActivity<BangdingPhonePresenter> implements
View.OnClickListener, BangdingContract.View, UserDetailContract.View{

    private AppCompatEditText editPhone;
    private AppCompatEditText editCode;
    private AppCompatTextView textSendCode;
    private AppCompatTextView textSure;
    private Context context;
    private CountDownTimer timer;
    /**
     * Second presenter, created in onCreate and used only after a successful binding, to load the
     * user by sign.
     */
    private UserDetailPresenter detailPresenter;
    /**
     * Fixed title; unlike the other account screens, jumpTo takes no title.
     */
    private static String titleName = "绑定手机号";
    private AppCompatEditText editName;
    private AppCompatEditText editIdCardnum;

    public static void jumpTo(Context context){
        context.startActivity(new Intent(context,BindingPhoneActiviy.class));
    }

    @Override
    public void setTitle() {
        // The left toolbar item is hidden instead of being wired to close the screen, as the other
        // account screens do.
        setToolbarLeftHide();
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_bangding_phone);
        editName= (AppCompatEditText) findViewById(R.id.edit_binging_phone_name);
        editIdCardnum= (AppCompatEditText) findViewById(R.id.edit_binging_id_card_num);
        textSendCode= (AppCompatTextView) findViewById(R.id.text_binging_phone_send_code);
        editPhone= (AppCompatEditText) findViewById(R.id.edit_binging_phone_phone);
        editCode= (AppCompatEditText) findViewById(R.id.edit_binging_phone_code);
        textSure = (AppCompatTextView) findViewById(R.id.text_binging_phone_sure);

        textSendCode.setOnClickListener(this);
        textSure.setOnClickListener(this);

        initCountDownTimer();
        detailPresenter=new UserDetailPresenter(this);
    }

    /**
     * 60秒倒计时
     */
    private void initCountDownTimer() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left: 42300 ms shows "42秒".
                textSendCode.setText(millisUntilFinished / 1000 + "秒");
            }
            @Override
            public void onFinish() {
                // Until this runs the send button stays disabled, for the full 60 seconds.
                textSendCode.setEnabled(true);
                textSendCode.setText("发送验证码");
            }
        };
    }

    @Override
    protected BangdingPhonePresenter onInitLogicImpl() {
        return new BangdingPhonePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Phone is read for both buttons; the other fields are read only on confirm.
        String phone = editPhone.getText().toString().trim();

        switch (v.getId()) {
                //发送短信验证码
                case R.id.text_binging_phone_send_code:
                    // Disabled until the countdown's onFinish, so repeated taps start no other
                    // send; the presenter checks the phone.
                    textSendCode.setEnabled(false);
                    timer.start();
                    mPresenter.sendCode(context, phone);
                    break;
                //绑定手机号
                case R.id.text_binging_phone_sure:
                    // No field is checked here; all values go to the presenter trimmed but
                    // otherwise as typed.
                    String code = editCode.getText().toString().trim();
                    String idCardNum=editIdCardnum.getText().toString().trim();
                    String name = editName.getText().toString().trim();
                    // Argument order is name, ID card, phone, code, which differs from the order
                    // the fields are read above.
                    mPresenter.bangdingPhone(context, name, idCardNum,phone,code);
                    break;
            }


    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getUserDetailSucess(final UserInfo userInfo) {
        MainActivity.jumpTo(context);
        finish();
    }

    @Override
    public void sendCodeResult(String message) {
        // The message returned for the code request is shown as a toast.
        showErrorMessage(message);
    }

    @Override
    public void bangdingPhoneSuccess(String sign) {
        // The sign from binding is used at once to fetch the user's details; MainActivity opens
        // only after that fetch succeeds.
        detailPresenter.getUserDetailBySign(context,sign);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches the button after destruction.
        timer.cancel();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
