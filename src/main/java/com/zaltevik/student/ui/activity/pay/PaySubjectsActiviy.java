/*
 * Lists the available fee types in a vertical RecyclerView with dividers, loading them once
 * through PaySubjectPresenter when the screen is created. The adapter and getPaySubjectSuccess
 * share the same list object. The callback therefore refills that list in place and then only
 * notifies the adapter.
 */
package com.zaltevik.student.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.PaySubjectAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.presenter.PaySubjectPresenter;
import com.zaltevik.student.presenter.contract.PaySubjectContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;

import java.util.ArrayList;
import java.util.List;

public class PaySubjectsActiviy extends BaseActivity<PaySubjectPresenter> implements PaySubjectContract.View {

    /**
     * Fixed title; this screen has no jumpTo overload that changes it.
     */
    private static String titleName = "缴费类型";

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, PaySubjectsActiviy.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The field initialiser has already created paySubjecs, so the adapter holds the live list
        // from the start.
        adapter = new PaySubjectAdapter(context, paySubjecs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so getPaySubjectSuccess always has
        // an adapter to notify.
        mPresenter.getPaySubject(context);
    }

    @Override
    protected PaySubjectPresenter onInitLogicImpl() {
        return new PaySubjectPresenter(this);
    }

    private RecyclerView recyclerView;
    private PaySubjectAdapter adapter;
    private List<SupplementPay.PaySubject> paySubjecs = new ArrayList<>();

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getPaySubjectSuccess(List<SupplementPay.PaySubject> paySubjects) {
        // Clearing first means a repeated response replaces the rows instead of adding duplicates.
        // An empty response empties the screen.
        paySubjecs.clear();
        paySubjecs.addAll(paySubjects);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
