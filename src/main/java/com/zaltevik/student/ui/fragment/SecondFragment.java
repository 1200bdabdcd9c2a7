/*
 * Shows live entries as a two-column grid, filtered by the selected tab, for the user taken from
 * the hosting MainActivity. LiveAttentionHotPresenter performs each request and reports back
 * through getLiveSucess, reLogin or showErrorMessage. Every request is built from the tab
 * position, the user id and the page value. One request is sent at start, and another on each tab
 * selection and each scroll back to the top. An empty result shows a tip that opens
 * LivePullActivity.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.LiveAttentionHotAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.presenter.LiveAttentionHotPresenter;
import com.zaltevik.student.presenter.contract.LiveAttentionHotContract;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.live.LivePullActivity;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment<LiveAttentionHotPresenter> implements LiveAttentionHotContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TabLayout.OnTabSelectedListener {
    private MainActivity activity;
    private LiveAttentionHotAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Backs the adapter directly; getLiveSucess swaps its contents in place, so the same adapter
     * instance keeps showing them.
     */
    private List<LiveAttention> list = new ArrayList<>();
    private TabLayout tabLayout;
    private LiveUser liveUser;
    /**
     * Sent with every request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Index of the selected tab, passed to the presenter as the filter; it starts at 0, the first
     * tab.
     */
    private int pos = 0;
    private AppCompatTextView textTip;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_second;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The cast requires the hosting context to be a MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) mContext;
        // Read once; its id goes into every request, so a null user here would fail on the first
        // load.
        liveUser = activity.getLiveUser();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_item_live_attention);
        textTip = (AppCompatTextView) rootView.findViewById(R.id.text_live_data_tip);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_recycler_view_swipe);
    }


    @Override
    protected void onLoadData2Remote() {
        // The listener is attached before the first request, so every later tab tap reloads data
        // for that tab.
        tabLayout.addOnTabSelectedListener(this);
        adapter = new LiveAttentionHotAdapter(mContext, list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerGridView((int) ResUtils.getDimension(R.dimen.line_wide), ResUtils.getColor(R.color.textColor_white)));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToTop() {
                // Reloads the current tab, using the stored pos, when the grid is scrolled back to
                // the top.
                mPresenter.getAttentionHotLive(mContext, pos, liveUser.getId(), page);
            }

            @Override
            public void onScrolledDown() {
            }
        });
        mPresenter.getAttentionHotLive(mContext, pos, liveUser.getId(), page);
    }

    @Override
    protected LiveAttentionHotPresenter onInitLogicImpl() {

        return new LiveAttentionHotPresenter(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(mContext);
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; data is refreshed through tab changes and the scroll-to-top
        // callback.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(String message) {
        // Only wires the tip to open LivePullActivity with an empty LiveAttention, as in the
        // empty-result case; the tip's visibility is left as it is.
        textTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivePullActivity.jumpTo(getContext(),new LiveAttention());
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Storing the position first makes later scroll-to-top reloads use the same tab.
        pos = tab.getPosition();
        mPresenter.getAttentionHotLive(mContext, pos, liveUser.getId(), page);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void getLiveSucess(List<LiveAttention> data) {
        // A non-empty result replaces the rows and hides the tip; an empty one leaves the previous
        // rows in the adapter and shows the tip, e.g. 3 rows from one tab stay visible if the next
        // tab returns 0.
        if (data.size() > 0) {
            textTip.setVisibility(View.GONE);
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            textTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LivePullActivity.jumpTo(getContext(),new LiveAttention());
                }
            });
            textTip.setVisibility(View.VISIBLE);
        }
    }
}
