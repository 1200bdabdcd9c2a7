/*
 * Fragment that only inflates base_recycleview. Its setup and load hooks and reLogin are empty,
 * and it has no presenter.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;

/**
 * 我的课程-剩余课时
 */

public class CurriResidueFragment extends BaseFragment {


    public CurriResidueFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.base_recycleview;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // Null means this fragment has no presenter and issues no requests.
        return null;
    }

    @Override
    public void reLogin() {

    }
}
