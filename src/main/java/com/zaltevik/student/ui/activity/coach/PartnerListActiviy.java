/*
 * Shows the practice-subject choices in a three-column grid. onCreate sets up the grid with an
 * adapter over an empty list. Each onResume asks the presenter for the subjects, and
 * getPartnerSubjectSucess replaces the list contents and redraws. The contract's booking-result
 * callback does nothing here, and errors are shown as a toast.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.PartnerBeanAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.PartnerModule;
import com.zaltevik.student.presenter.PartnerSubjectPresenter;
import com.zaltevik.student.presenter.contract.PartnerSubjectContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类简述：选择陪练科目界面
 */

public class PartnerListActiviy extends BaseActivity<PartnerSubjectPresenter> implements PartnerSubjectContract.View {

    private Context context;
    private RecyclerView recyclerView;
    private PartnerBeanAdapter adapter;
    /**
     * The adapter holds this same list, so updates clear and refill it in place.
     */
    private List<PartnerModule.PartnerBean> list = new ArrayList<>();
    public static void jumpTo(Context mContext) {
        mContext.startActivity(new Intent(mContext, PartnerListActiviy.class));
    }

    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("陪练科目");
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new PartnerBeanAdapter(context, list);
        // setPadding takes raw pixels, so this spacing is not scaled for screen density.
        recyclerView.setPadding(20, 10, 20, 10);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration draws padding10-sized gaps in a transparent colour, so it spaces the
        // cells without drawing visible lines.
        recyclerView.addItemDecoration(new DividerGridView((int) ResUtils.getDimension(R.dimen.padding10), ResUtils.getColor(R.color.tran)));
        recyclerView.setLayoutManager(layoutManager);
        // Stops the list from passing its scroll gestures to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the subjects on every resume, including the first.
        mPresenter.getPartnerSubject(context);

    }

    @Override
    protected PartnerSubjectPresenter onInitLogicImpl() {
        return new PartnerSubjectPresenter(this);
    }

    @Override
    public void showErrorMessage(String message, String code) {
        // Only the message is shown; the code argument is ignored.
        showToast(message);
    }

    @Override
    public void appointCoachResult(String message) {
    }

    @Override
    public void getPartnerSubjectSucess(List<PartnerModule.PartnerBean> beans) {
        // Replaces the old subjects so repeated resumes do not add duplicates.
        list.clear();
        list.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
