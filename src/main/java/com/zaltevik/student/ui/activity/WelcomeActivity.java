/*
 * Shows a splash for one second, then decides where to go. With a stored user it asks
 * UserDetailPresenter for that user's details by sign and opens MainActivity on success; otherwise
 * it opens LoginActivity. Each of these exits finishes this screen, so Back does not return to the
 * splash.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.contract.UserDetailContract;

public class WelcomeActivity extends BaseActivity<UserDetailPresenter> implements UserDetailContract.View {
    private Context context;
    private String sign;
    @Override
    public void setTitle() {
        setToolbarVisible(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_welcome);

        // The one-second delay keeps the splash visible before the login check in handler runs.
        handler.sendEmptyMessageDelayed(0,1000);

    }

    @Override
    protected UserDetailPresenter onInitLogicImpl() {
        return new UserDetailPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // A failed detail request is treated as not logged in: the message is shown and the user
        // is sent to login.
        showToast(message);
        LoginActivity.jumpTo(context);
        finish();
    }

    @Override
    public void getUserDetailSucess(UserInfo userInfo) {
        MainActivity.jumpTo(context);
        finish();
    }

    @Override
    public void reLogin() {
        LoginActivity.jumpTo(context);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens nothing afterwards.
        handler.removeMessages(0);
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it is bound to the main looper and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Only what 0 is acted on; if mPresenter is null the message is ignored and the splash
            // stays.
            switch (msg.what) {
                case 0:
                    //如果已经登录

                    if(mPresenter!=null) {
                        //获取登录用户的sign
                        UserInfo userInfo = UserInfoHelper.getUserInfo();
                        if(userInfo!=null) {
                            sign = userInfo.getSign();
                            mPresenter.getUserDetailBySign(context,sign);
                        }else{
                            LoginActivity.jumpTo(context);
                            finish();
                        }
                    }
            }
        }

    };
}
