/*
 * Backs a two-page pager: fragments are shown in the order addFragment adds them, and each page's
 * title comes from a fixed two-entry array at the same position.
 */
package com.zaltevik.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程的两页：课程预览、课次明细，标题按加入顺序
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"课程预览", "课次明细"};
    /**
     * Page order is insertion order, so the first fragment added gets the first title and the
     * second gets the second.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 and 1 get the fixed titles; a third added fragment would still be paged but
        // get a null title instead of an index error.
        return position < TITLES.length ? TITLES[position] : null;
    }
}
