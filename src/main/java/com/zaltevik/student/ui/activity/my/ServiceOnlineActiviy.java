/*
 * Shows a list of service contact strings fetched by ServiceOnlinePresenter in a swipe-to-refresh
 * list. There is no page counter. onResume and both scroll callbacks request the whole contact
 * list, and getContactSuccess always replaces the list contents with the response. Pull-to-refresh
 * only hides the spinner.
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
import com.zaltevik.student.adapter.ServiceOnlineAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.presenter.ServiceOnlinePresenter;
import com.zaltevik.student.presenter.contract.ServiceOnlineContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceOnlineActiviy extends BaseActivity<ServiceOnlinePresenter> implements SwipeRefreshLayout.OnRefreshListener, ServiceOnlineContract.View {
    /**
     * Fixed title; jumpTo takes no title argument, so this value is never replaced.
     */
    private static String titleName = "客服中心";
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ServiceOnlineAdapter adapter;
    /**
     * List the adapter is built over; getContactSuccess refills it in place.
     */
    private List<String> serviceList = new ArrayList<>();

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, ServiceOnlineActiviy.class));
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
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        adapter = new ServiceOnlineAdapter(context, serviceList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 10, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {

            @Override
            public void onScrolledDown() {
                // Scrolling down requests the full list again, not a further page, and the
                // response replaces the rows instead of extending them.
                mPresenter.getServiceContact(context);
            }

            @Override
            public void onScrolledToTop() {
                // Scrolling to the top sends the same full request as scrolling down.
                mPresenter.getServiceContact(context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the whole contact list.
        mPresenter.getServiceContact(context);
    }

    @Override
    protected ServiceOnlinePresenter onInitLogicImpl() {
        return new ServiceOnlinePresenter(this);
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
    public void getContactSuccess(List<String> list) {
        // Clearing before adding means a repeated response shows no duplicates, and an empty
        // response leaves the list empty.
        this.serviceList.clear();
        this.serviceList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; no request is made, so the rows change only through a resume
        // or a scroll.
        swipeLayout.setRefreshing(false);
    }
}
