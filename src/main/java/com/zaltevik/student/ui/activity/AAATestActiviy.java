/*
 * A minimal screen that shows the activity_aaaa_test layout under a back-button toolbar, titled
 * with whatever string the last jumpTo call supplied; it has no presenter, and reLogin hands off
 * to ActivityUtils.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;

public class AAATestActiviy extends BaseActivity {

    private Context context;
    /**
     * Static, so one value is shared by every instance and lasts between launches; only jumpTo
     * writes it and setTitle reads it.
     */
    private static String titleName;

    public static void jumpTo(Context context, String title) {
        context.startActivity(new Intent(context, AAATestActiviy.class));
        titleName = title;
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
        setContentView(R.layout.activity_aaaa_test);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
