/*
 * Hosts two curriculum pages in a ViewPager with matching tabs: a preview fragment first and a
 * detail fragment second. The title comes from the static titleName that jumpTo sets after
 * starting the activity. The screen has no presenter of its own.
 */
package com.zaltevik.student.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.FragmentAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.ui.fragment.CurriDetailFragment;
import com.zaltevik.student.ui.fragment.CurriPreviewFragment;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * 我的课程
 */

public class MyCurriculumActivity extends BaseActivity {


    /**
     * Shared by all instances, so the latest jumpTo call wins.
     */
    private static String titleName;

    public static void jumpTo(Context context, String titleName) {
        Intent intent = new Intent(context, MyCurriculumActivity.class);
        context.startActivity(intent);
        MyCurriculumActivity.titleName = titleName;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_curriculum);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_curriculum);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be on the pager first, because setupWithViewPager builds the tabs from
        // the adapter's pages.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * The order of the addFragment calls is the tab order: index 0 is the preview and index 1 the
     * detail.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentAdapter viewPagerAdapter = new FragmentAdapter(
                getSupportFragmentManager());
        // 将会显示的Fragment加入adapter
        viewPagerAdapter.addFragment(new CurriPreviewFragment());
        viewPagerAdapter.addFragment(new CurriDetailFragment());

        viewPager.setAdapter(viewPagerAdapter);
    }


    @Override
    protected BasePresneter onInitLogicImpl() {
        // No presenter is used here, and the two fragments provide all the content shown.
        return null;
    }


    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
