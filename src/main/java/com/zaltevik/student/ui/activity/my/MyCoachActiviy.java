/*
 * Shows the user's coaches in a vertical list that MyCoachPresenter loads page by page. onResume,
 * pull-to-refresh and a scroll back to the top each ask for page 1, and a downward scroll asks for
 * the next page. getMyCoachSuccess puts each answer into the one list the adapter shows. The
 * screen title comes from the static titleName that jumpTo sets.
 */
package com.zaltevik.student.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.MyCoachAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.presenter.MyCoachPresenter;
import com.zaltevik.student.presenter.contract.MyCoachContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyCoachActiviy extends BaseActivity<MyCoachPresenter> implements SwipeRefreshLayout.OnRefreshListener, MyCoachContract.View {


    /**
     * Static, so every instance shares it, and the last jumpTo call decides the title that
     * setTitle reads.
     */
    private static String titleName;

    /**
     * startActivity only schedules the launch and returns, so the title assignment after it still
     * runs before the new instance exists.
     */
    public static void jumpTo(Context context, String titleName) {
        Intent intent = new Intent(context, MyCoachActiviy.class);
        context.startActivity(intent);
        MyCoachActiviy.titleName = titleName;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private MyCoachAdapter coachAdapter;
    private List<MyCoach> coachList;

    /**
     * One-based page counter. onResume, onRefresh and onScrolledToTop set it back to 1, and each
     * downward scroll raises it by one before the request.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The adapter is built around this list, and getMyCoachSuccess fills it in place before
        // notifying the adapter.
        coachList = new ArrayList<>();
        setContentView(R.layout.base_recycleview_refresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        coachAdapter = new MyCoachAdapter(context, coachList, 4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 10, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(coachAdapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                // Raised before the call, so from page 1 the first downward scroll asks for page
                // 2.
                page++;
                mPresenter.getMyCoachList(context, page);
            }

            @Override
            public void onScrolledToTop() {
                page = 1;
                mPresenter.getMyCoachList(context, page);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, including the first one after
        // onCreate, so onCreate makes no request of its own.
        page = 1;
        mPresenter.getMyCoachList(context, page);
    }

    @Override
    protected MyCoachPresenter onInitLogicImpl() {
        return new MyCoachPresenter(this);
    }


    @Override
    public void onRefresh() {
        page = 1;
        // The spinner is hidden at once, not when the reply comes back.
        swipeLayout.setRefreshing(false);
        mPresenter.getMyCoachList(context, page);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void getMyCoachSuccess(List<MyCoach> coachList, int page) {
        // page is the one this response was asked for, whatever the counter holds by now. Page 1
        // clears first so a reload replaces the list, and other pages append.
        if (page == 1) this.coachList.clear();
        this.coachList.addAll(coachList);
        coachAdapter.notifyDataSetChanged();

    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
