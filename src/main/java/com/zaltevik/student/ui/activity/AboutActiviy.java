/*
 * Shows the app's version name under a back-button toolbar with a fixed title; onCreate inflates
 * the layout, looks up the version text view and fills it once, and no presenter is used.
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
import com.zaltevik.student.utils.AppUtils;

public class AboutActiviy extends BaseActivity {

    private Context context;
    private static String titleName;

    public static void jumpTo(Context context, String title) {
        context.startActivity(new Intent(context, AboutActiviy.class));
        titleName = title;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("版本信息");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_about);

        // findViewById can only find this view after setContentView has inflated the layout, so
        // the lookup must stay below it.
        textVer = (AppCompatTextView) findViewById(R.id.text_activity_about_ver);
        // Appending an empty string turns the result into a String; a null version name would be
        // displayed as the text null.
        textVer.setText(AppUtils.getAppVersionName(context)+"");
    }

    private AppCompatTextView textVer;

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
