/*
 * Hosts a ThirdFragment in this screen's container. The user id and title from the latest jumpTo
 * call are kept in static fields, and getAuthorId reads the id back. No presenter is created.
 */
package com.zaltevik.student.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.ui.fragment.ThirdFragment;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.FragmentUtils;

public class MySendContentActiviy extends BaseActivity {
    /**
     * Default title, overwritten by each jumpTo call.
     */
    private static String titleName = "我的动态";
    private static String userId;
    private Context context;

    /**
     * The id is kept statically so getAuthorId can return it. The value is overwritten by each
     * call.
     */
    public static void jumpTo(Context context, String id, String title) {
        context.startActivity(new Intent(context, MySendContentActiviy.class));
        userId = id;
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
        setContentView(R.layout.activity_my_send_content);
        // Puts a new ThirdFragment into the container each time onCreate runs, replacing whatever
        // the container held.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_my_send_content_parent, new ThirdFragment());
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter; this screen sends no requests of its own.
        return null;
    }

    /**
     * Returns null until jumpTo has been called in this process.
     */
    public static String getAuthorId() {
        return userId;
    }
}
