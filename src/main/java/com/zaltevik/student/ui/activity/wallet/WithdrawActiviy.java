/*
 * Withdrawal-request screen that sets the activity_wallet_withdraw layout and its title. It builds
 * a MyRecordPresenter with itself as view but never calls it, so both success callbacks are empty.
 * Only error toasts and re-login have any effect.
 */
package com.zaltevik.student.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.BuyRecord;
import com.zaltevik.student.presenter.MyRecordPresenter;
import com.zaltevik.student.presenter.contract.MyWalletContract;
import com.zaltevik.student.utils.ActivityUtils;

import java.util.List;

/**
 * 提现申请
 */

public class WithdrawActiviy extends BaseActivity<MyRecordPresenter> implements MyWalletContract.View {

    private static String titleName = "提现申请";
    private Context context;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, WithdrawActiviy.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(WithdrawActiviy.titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallet_withdraw);

    }

    @Override
    protected MyRecordPresenter onInitLogicImpl() {
        // The presenter receives this activity as the MyWalletContract.View it reports to.
        return new MyRecordPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        // Presenter errors surface only as a toast.
        showToast(msg);
    }

    @Override
    public void getBuyRecordSucess(List<BuyRecord> result) {

    }

    @Override
    public void sendWithdrawSucess() {

    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

}
