/*
 * Shows a form whose fee type is chosen on PaySubjectsActiviy, which is started for a result with
 * request code 1000. The returned "paySubject" extra names the type and sets up the price field.
 * The field is editable and empty when the price is "1"; otherwise it is locked and filled with
 * the fixed amount. The screen has no presenter, and its only click action opens the type picker.
 */
package com.zaltevik.student.ui.activity.pay;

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
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.StringUtils;

/**
 * 补缴费类型
 */

public class SupplementPayActiviy extends BaseActivity implements View.OnClickListener {
    /**
     * Default title; jumpTo overwrites it, and setTitle shows the current value.
     */
    private static String titleName = "补缴费";
    private Context context;

    public static void jumpTo(Context context, String titleName) {
        context.startActivity(new Intent(context, SupplementPayActiviy.class));
        SupplementPayActiviy.titleName = titleName;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }


    private AppCompatEditText editName, editPrice;
    private AppCompatTextView textSubject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_supplement_pay);
        editName = (AppCompatEditText) findViewById(R.id.text_activity_supplement_name);
        textSubject = (AppCompatTextView) findViewById(R.id.text_activity_supplement_subject);
        editPrice = (AppCompatEditText) findViewById(R.id.text_activity_supplement_price);

        textSubject.setOnClickListener(this);
    }

    /*保存点击条目的状态*/
    private SupplementPay.PaySubject paySubject;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_activity_supplement_subject:
                // 1000 is the only request code that onActivityResult acts on.
                startActivityForResult(new Intent(context, PaySubjectsActiviy.class), 1000);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes go straight to super. An absent extra makes
        // getName throw, and the catch leaves the form as it was.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            try {
                paySubject = data.getParcelableExtra("paySubject");
                textSubject.setText(paySubject.getName());
                String price = paySubject.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    //如果是1 说明价格是浮动的
                    if (!TextUtils.isEmpty(price) && TextUtils.equals(price, "1")) {
                        editPrice.setText("");
                        editPrice.setFocusable(true);
                        editPrice.setCursorVisible(true);
                        editPrice.setFocusableInTouchMode(true);
                        editPrice.requestFocus();
                    } else {
                        editPrice.setCursorVisible(false);
                        editPrice.setFocusable(false);
                        editPrice.setFocusableInTouchMode(false);
                        editPrice.setText(StringUtils.fenToYuan(price));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is created, so nothing in this activity may call mPresenter.
        return null;
    }
}
