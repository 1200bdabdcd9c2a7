/*
 * Shows a paged list of CurriDetail rows fetched through MyCurriPresenter.getMyCurriDetailList
 * with the current page number. onInitView finds the views, and onLoadData2Remote builds the
 * adapter and attaches the refresh and scroll listeners. The success callback needs that adapter,
 * so onLoadData2Remote must have run first. The field page is the shared state: onResume,
 * pull-to-refresh and reaching the top set it to 1, and each scroll-down adds 1.
 * getMyCurriDetailSuccess clears the list only when page is 1 and otherwise appends.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CurriDetailAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.response.CurriDetail;
import com.zaltevik.student.modle.response.CurriPreview;
import com.zaltevik.student.presenter.MyCurriPresenter;
import com.zaltevik.student.presenter.contract.MyCurriContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程-课次明细
 */

public class CurriDetailFragment extends BaseFragment<MyCurriPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        MyCurriContract.View {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private CurriDetailAdapter detailAdapter;
    /**
     * Given to CurriDetailAdapter and only changed in place, so notifyDataSetChanged redraws this
     * same list.
     */
    private List<CurriDetail> detailList = new ArrayList<>();

    /**
     * Page that was last requested. For example, after a fresh load and two scroll-downs it is 3,
     * and the list holds pages 1 to 3 in order.
     */
    private int page = 1;


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeLayout = rootView.findViewById(R.id.layout_recycler_view_swipe);
    }

    @Override
    protected void onLoadData2Remote() {
        detailAdapter = new CurriDetailAdapter(mContext, detailList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(mContext, LinearLayoutManager.VERTICAL, 20, ResUtils.getColor(R.color.windowback_color)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(detailAdapter);

        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                // Incremented before the call, so the request is for the next page: from 1 it asks
                // for 2, and that result is appended.
                page++;
                mPresenter.getMyCurriDetailList(mContext, page);
            }

            @Override
            public void onScrolledToTop() {
                // Going back to 1 makes the next result replace the whole list instead of being
                // appended.
                page = 1;
                mPresenter.getMyCurriDetailList(mContext, page);
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_curriculum_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every return to the screen, so old pages are dropped and the list restarts at
        // page 1.
        page = 1;
        mPresenter.getMyCurriDetailList(mContext, page);
    }

    @Override
    protected MyCurriPresenter onInitLogicImpl() {
        return new MyCurriPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Reloads page 1, which replaces the list, then stops the spinner.
        page = 1;
        mPresenter.getMyCurriDetailList(mContext, page);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getMyCurriDetailSuccess(List<CurriDetail> result) {
        // Example: page 1 with 10 rows clears and shows 10; a later page 2 with 10 rows makes 20.
        // An empty result at page 1 empties the list.
        if (page == 1) {
            detailList.clear();
        }
        detailList.addAll(result);
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyCurriPreviewSuccess(List<CurriPreview> result02, List<CurriPreview> result03, List<String> strings) {

    }

    @Override
    public void reLogin() {
        // Delegates re-login to the shared ActivityUtils instance with the fragment's context.
        ActivityUtils.getInstance().reLogin(mContext);
    }
}
