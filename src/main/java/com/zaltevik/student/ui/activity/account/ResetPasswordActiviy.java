/*
 * Lets the user set a new password for the phone number the app already holds, then exits the app.
 * The phone comes from shared preferences or, if that is empty, from the stored user record, and
 * is only displayed. The finish button sends it with both password entries to
 * ResetPasswordPresenter. On success all local user data is cleared before exiting.
 */
package com.zaltevik.student.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.presenter.ResetPasswordPresenter;
import com.zaltevik.student.presenter.contract.ResetPassContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

/**
 * 重置密码
 */
public class ResetPasswordActiviy extends BaseActivity<ResetPasswordPresenter> implements ResetPassContract.View {
    private Context context;
    private AppCompatTextView textPhone;
    private AppCompatEditText editPass;
    private AppCompatEditText editRePass;
    private AppCompatTextView textFinish;
    /**
     * Static title set by jumpTo right after startActivity; setTitle reads it.
     */
    private static String titleName;
    public static void jumpTo(Context context,String title){
        context.startActivity(new Intent(context,ResetPasswordActiviy.class));
        titleName=title;
    }
    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_reset_password);

        textPhone= (AppCompatTextView) findViewById(R.id.text_activity_reset_password_phone);
        String phone= SharedPreferencesUtils.getString(PreferencesTag.PHONE);

        // Fallback when the preference is empty. This path needs a stored user, since getPhone is
        // called directly on the result of getUserInfo.
        if(TextUtils.isEmpty(phone)){
            phone = UserInfoHelper.getUserInfo().getPhone();
        }

        textPhone.setText(phone);
        editPass= (AppCompatEditText) findViewById(R.id.edit_activity_reset_password);
        editRePass = (AppCompatEditText) findViewById(R.id.edit_activity_reset_password_re);
        textFinish = (AppCompatTextView) findViewById(R.id.text_activity_reset_password_finish);

        textFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone sent is the one displayed, not read again from storage; both password
                // entries are trimmed, so leading or trailing spaces never reach the presenter.
                mPresenter.resetPassword(context,textPhone.getText().toString().trim(),editPass.getText().toString().trim(),editRePass.getText().toString().trim());
            }
        });
    }

    @Override
    protected ResetPasswordPresenter onInitLogicImpl() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void resetPasswordSuccess() {
        // Clearing comes before exit, so the stored user and preferences are already gone when the
        // app closes.
        UserInfoHelper.deleteAll();
        SharedPreferencesUtils.cleanAllSharedPreference(context);
        ActivityUtils.getInstance().exit(context);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
