/*
 * Lists notices in a vertical list that HomeMsgPresenter loads page by page. onResume,
 * pull-to-refresh and a scroll back to the top request page 1, and a downward scroll requests the
 * next page. getHomeNoticeSuccess adds each answer to the list the adapter shows. The title comes
 * from the static titleName that jumpTo sets, and the other HomeMsgContract callbacks are left
 * empty.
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
import android.view.LayoutInflater;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.HomeNoticeAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.modle.response.HomeModule;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.presenter.HomeMsgPresenter;
import com.zaltevik.student.presenter.contract.HomeMsgContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页通知
 * 我的消息
 */

public class MyMessageActiviy extends BaseActivity<HomeMsgPresenter> implements SwipeRefreshLayout.OnRefreshListener, HomeMsgContract.View {

    /**
     * Static and shared, so the last jumpTo call sets the title that setTitle reads.
     */
    private static String titleName;

    /**
     * The title is assigned after startActivity, which only schedules the launch, so it is set
     * before the new instance runs.
     */
    public static void jumpTo(Context context, String titleName) {
        Intent intent = new Intent(context, MyMessageActiviy.class);
        context.startActivity(intent);
        MyMessageActiviy.titleName = titleName;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    private HomeNoticeAdapter noticeAdapter;
    private List<HomeNotice> notices;


    /**
     * One-based page number of the latest request, reset to 1 on resume, refresh and top scroll.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The same list is handed to the adapter, and getHomeNoticeSuccess changes it in place and
        // then notifies.
        notices = new ArrayList<>();
        setContentView(R.layout.base_recycleview_refresh);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);

        // A narrow line view, inflated without a parent, that is passed to the adapter as
        // footerView.
        View footerView = LayoutInflater.from(context).inflate(R.layout.base_line_narrow, null);

        noticeAdapter = new HomeNoticeAdapter(context, notices, footerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(noticeAdapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                // The page number rises on each downward scroll, and getHomeNoticeSuccess adds
                // that page below the list.
                page++;
                mPresenter.getHomeNotice(context, page);
            }

            @Override
            public void onScrolledToTop() {
                // Back at the top, the list reloads from page 1, which clears it before the new
                // items go in.
                page = 1;
                mPresenter.getHomeNotice(context, page);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1, including the first one after onCreate, so
        // onCreate makes no request itself.
        page = 1;
        mPresenter.getHomeNotice(context, page);
    }

    @Override
    protected HomeMsgPresenter onInitLogicImpl() {
        return new HomeMsgPresenter(this);
    }


    @Override
    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * This screen shows only notices, so home module and advertising results are ignored.
     */
    @Override
    public void addHomeModuleSuccess(List<HomeModule> homeModules) {

    }

    @Override
    public void getHomeAdvertisingSuccess(List<Advertising> advertisings) {

    }

    /**
     * The callback carries no page number, so the choice reads the page field as it stands when
     * the answer arrives.
     */
    @Override
    public void getHomeNoticeSuccess(List<HomeNotice> homeNotice) {
        // Page 1 replaces the list, later pages are appended to it.
        if (page == 1) notices.clear();
        notices.addAll(homeNotice);
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Reloads the first page, which replaces the list, and hides the spinner.
        page = 1;
        swipeLayout.setRefreshing(false);
        mPresenter.getHomeNotice(context, page);
    }

    @Override
    public void reLogin() {
        // Delegates to ActivityUtils.reLogin with this activity as the context.
        ActivityUtils.getInstance().reLogin(context);
    }
}
