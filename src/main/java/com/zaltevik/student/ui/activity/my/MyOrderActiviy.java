/*
 * Shows the user's orders in a swipe-to-refresh list that loads page by page through
 * MyOrderPresenter. The page counter is shared by the scroll listener, onResume, onRefresh and the
 * success callback. Callers set it before asking the presenter for that page, and
 * getMyOrderSuccess reads it to choose between replacing and appending. The adapter is built over
 * the orders list, and changes to that list are followed by notifyDataSetChanged. The screen title
 * comes from a static field that jumpTo sets.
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
import com.zaltevik.student.adapter.MyOrderAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.MyOrder;
import com.zaltevik.student.presenter.MyOrderPresenter;
import com.zaltevik.student.presenter.contract.MyOrderContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActiviy extends BaseActivity<MyOrderPresenter> implements SwipeRefreshLayout.OnRefreshListener, MyOrderContract.View {
    /**
     * Static, so the title from the latest jumpTo call is seen by any instance until the next call
     * overwrites it.
     */
    private static String titleName;
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private MyOrderAdapter orderAdapter;
    private List<MyOrder> orders = new ArrayList<>();

    /**
     * One-based number of the most recently requested page; while it is 1, an arriving result
     * replaces the list.
     */
    private int page = 1;

    public static void jumpTo(Context context, String title) {
        context.startActivity(new Intent(context, MyOrderActiviy.class));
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
        setContentView(R.layout.activity_my_order);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new MyOrderAdapter(context, orders);
        recyclerView.setAdapter(orderAdapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {

            @Override
            public void onScrolledDown() {
                // Each downward-scroll callback asks for the next page, e.g. from page 2 it
                // requests page 3, and the result is appended.
                page++;
                mPresenter.getMyOrderList(context, page);
            }

            @Override
            public void onScrolledToTop() {
                // Reaching the top resets to page 1, so the response replaces the list instead of
                // being added to it.
                page = 1;
                mPresenter.getMyOrderList(context, page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back to page 1 on every resume, so the returning screen replaces the list rather than
        // append the current page again.
        page = 1;
        mPresenter.getMyOrderList(context, page);
    }


    @Override
    protected MyOrderPresenter onInitLogicImpl() {
        return new MyOrderPresenter(this);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getMyOrderSuccess(List<MyOrder> orders) {
        // Decided by the value of page when the response arrives, not when it was requested: page
        // 1 clears and refills, page 2 or higher appends.
        if (page == 1) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Loads page 1, which replaces the list, and hides the spinner.
        page = 1;
        swipeLayout.setRefreshing(false);
        mPresenter.getMyOrderList(context, page);
    }
}
