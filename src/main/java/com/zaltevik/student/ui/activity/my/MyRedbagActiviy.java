/*
 * Shows the user's discount coupons in a swipe-to-refresh list paged through MyDiscountPresenter.
 * Scrolling and resuming set a page counter and request that page, and getMyDiscountSuccess clears
 * the list on page 1 and appends to it otherwise. jumpTo stores the calling context and the title
 * in static fields. onCreate passes that context, together with this activity, to
 * MyDiscountAdapter, and onDestroy clears it again. Pull-to-refresh resets the page and hides the
 * spinner without requesting data.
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
import com.zaltevik.student.adapter.MyDiscountAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.MyDiscount;
import com.zaltevik.student.presenter.MyDiscountPresenter;
import com.zaltevik.student.presenter.contract.MyDiscountContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyRedbagActiviy extends BaseActivity<MyDiscountPresenter> implements SwipeRefreshLayout.OnRefreshListener, MyDiscountContract.View {
    /**
     * Default title, replaced by the title argument on every jumpTo call.
     */
    private static String titleName = "我的优惠券";
    private Context context;
    /**
     * Context of the screen that opened this one; static, so it is null before the first jumpTo
     * call and again after onDestroy.
     */
    private static Context parentContext;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private MyDiscountAdapter discountAdapter;
    private List<MyDiscount> discountList = new ArrayList<>();
    /**
     * One-based page of the latest request; 1 means the next result replaces the list.
     */
    private int page = 1;

    public static void jumpTo(Context context, String title) {
        context.startActivity(new Intent(context, MyRedbagActiviy.class));
        parentContext = context;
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
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        // The adapter receives this activity and parentContext, which is null if this activity was
        // created without a preceding jumpTo call.
        discountAdapter = new MyDiscountAdapter(context, parentContext, discountList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 0, ResUtils.getColor(R.color.windowback_color)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(discountAdapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {

            @Override
            public void onScrolledDown() {
                // From page 1, a scroll down requests page 2 and its result is appended to the
                // coupons already shown.
                page++;
                mPresenter.getMyDiscountList(context, page);
            }

            @Override
            public void onScrolledToTop() {
                // Back at the top, page returns to 1 so the response replaces the rows rather than
                // extending them.
                page = 1;
                mPresenter.getMyDiscountList(context, page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        mPresenter.getMyDiscountList(context, page);
    }


    @Override
    protected MyDiscountPresenter onInitLogicImpl() {
        return new MyDiscountPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getMyDiscountSuccess(List<MyDiscount> list) {
        // Page 1 empties the list first, so a resume after three loaded pages shows only the first
        // page again; any higher page appends.
        if (page == 1) {
            discountList.clear();
        }
        discountList.addAll(list);
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset and no request is sent, so the rows change on the next scroll
        // to the top or the next resume.
        page = 1;
        swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the caller's context once this screen is destroyed.
        parentContext = null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
