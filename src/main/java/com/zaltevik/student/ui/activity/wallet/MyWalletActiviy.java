/*
 * Wallet menu screen that has no presenter and makes no remote calls. It finds three text views in
 * activity_my_wallet and wires only the record and withdraw rows. A tap on either row opens
 * BuyRecordActiviy or WithdrawActiviy through onClick.
 */
package com.zaltevik.student.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * 我的钱包
 */

public class MyWalletActiviy extends BaseActivity implements View.OnClickListener {
    private static String titleName = "我的钱包";
    private Context context;
    private AppCompatTextView textBalance;//余额
    private AppCompatTextView textRecord;//购买记录
    private AppCompatTextView textWithdraw;//提现申请

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, MyWalletActiviy.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(MyWalletActiviy.titleName);
    }

    /**
     * Returning null leaves this activity with no presenter, so nothing here reaches the presenter
     * layer.
     */
    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_wallet);

        textBalance = findViewById(R.id.text_activity_my_wallet_balance);
        textRecord = findViewById(R.id.text_activity_my_wallet_record);
        textWithdraw = findViewById(R.id.text_activity_my_wallet_withdraw);

        // Only these two rows get the click listener; the balance view does not react to taps.
        textRecord.setOnClickListener(this);
        textWithdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses by view id. Only the two wired rows can reach here, and any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.text_activity_my_wallet_record:
                BuyRecordActiviy.jumpTo(context);
                break;
            case R.id.text_activity_my_wallet_withdraw:
                WithdrawActiviy.jumpTo(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void reLogin() {
        // Delegates re-login to the shared ActivityUtils instance with this activity as context.
        ActivityUtils.getInstance().reLogin(context);
    }

}
