/*
 * Displays the app's usage agreement, loaded from the agreement string resource, in a text view
 * under a back-button toolbar with a fixed title; jumpTo takes no arguments because nothing
 * changes between launches, and no presenter is involved.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;

public class AgreementActiviy extends BaseActivity {

    private Context context;
    /**
     * Private, static and given a value here, with nothing in the class reassigning it, so
     * setTitle always shows this title.
     */
    private static String titleName = "使用协议";

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, AgreementActiviy.class));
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
        setContentView(R.layout.activity_agreement);
        textView = (AppCompatTextView) findViewById(R.id.text_activity_agreement_content);
        // The text view has to be found after setContentView, otherwise findViewById returns null
        // and this call throws.
        textView.setText(ResUtils.getString(R.string.agreement));
    }

    private AppCompatTextView textView;

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
