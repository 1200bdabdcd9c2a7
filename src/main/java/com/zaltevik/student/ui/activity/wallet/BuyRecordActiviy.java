/*
 * Shows a pull-to-refresh list of BuyRecord rows through MyRecordPresenter, which is built with
 * this activity as its view and reports back through getBuyRecordSucess or showErrorMessage. A
 * load is requested in onResume, on pull-to-refresh and on every scroll-down or reach-top event.
 * Each request asks for the whole list with no page argument. Because page is never moved off 1,
 * each success clears records before adding, so the adapter always shows only the latest result.
 */
package com.zaltevik.student.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.BuyRecordAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.BuyRecord;
import com.zaltevik.student.presenter.MyRecordPresenter;
import com.zaltevik.student.presenter.contract.MyWalletContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */

public class BuyRecordActiviy extends BaseActivity<MyRecordPresenter> implements SwipeRefreshLayout.OnRefreshListener, MyWalletContract.View {

    /**
     * Text placed in the centre of the title bar by setTitle.
     */
    private static String titleName = "购买记录";
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private BuyRecordAdapter recordAdapter;
    /**
     * Handed to BuyRecordAdapter in onCreate and only refilled in place, never reassigned, so the
     * list the adapter was given is the one that changes.
     */
    private List<BuyRecord> records = new ArrayList<>();
    private Context context;
    /**
     * Starts at 1 and is only ever set back to 1, so getBuyRecordSucess, the only reader, always
     * takes the clearing branch.
     */
    private int page = 1;

    /**
     * Opens this screen from any Context with an explicit Intent carrying no extras.
     */
    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, BuyRecordActiviy.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(BuyRecordActiviy.titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous scroll listener below can pass the activity, since this inside it
        // would mean the listener.
        context = this;
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        swipeLayout = findViewById(R.id.layout_recycler_view_swipe);

        // The adapter starts over an empty list; rows appear only after the first success
        // callback.
        recordAdapter = new BuyRecordAdapter(context, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recordAdapter);

        swipeLayout.setOnRefreshListener(this);
        // The records come unpaged, so scrolling down keeps page 1 and the whole list that comes
        // back replaces the rows. Reaching the top resets it to 1 as well.
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledDown() {
                // Requests the full list again. The result replaces the rows rather than adding to
                // them, because page stays 1.
                mPresenter.getBuyRecord(context);
            }

            @Override
            public void onScrolledToTop() {
                page = 1;
                mPresenter.getBuyRecord(context);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the foreground, so coming back from another
        // screen reloads the records.
        mPresenter.getBuyRecord(context);
    }

    @Override
    protected MyRecordPresenter onInitLogicImpl() {
        return new MyRecordPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the result replaces the list. The spinner is stopped at once.
        page = 1;
        swipeLayout.setRefreshing(false);
        mPresenter.getBuyRecord(context);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getBuyRecordSucess(List<BuyRecord> result) {
        // Always true here, so an empty result leaves an empty list rather than keeping old rows.
        if (page == 1) {
            records.clear();
        }
        records.addAll(result);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendWithdrawSucess() {

    }

    @Override
    public void reLogin() {
        // Hands re-login to the shared ActivityUtils instance, using this activity as the context.
        ActivityUtils.getInstance().reLogin(context);
    }
}
