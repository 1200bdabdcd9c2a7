/*
 * Shows the campuses open for enrollment as a paged vertical list with pull-to-refresh. Loads
 * start from onResume, from pull-to-refresh and from the list's top and bottom scroll events. Each
 * one sets page and calls EnrollCityPresenter.getEnrollNewCity with a page size of 20. The
 * presenter answers through the EnrollCityContract.View callbacks, and only getEnrollNewCity uses
 * its answer, reading page to decide between replacing and appending rows. The page field is
 * therefore shared by the request side and the response side, and its value when the response
 * arrives decides how rows are merged.
 */
package com.zaltevik.student.ui.activity.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.EnrollCityAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.FieldModdle;
import com.zaltevik.student.presenter.EnrollCityPresenter;
import com.zaltevik.student.presenter.contract.EnrollCityContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerListView;
import com.zaltevik.student.view.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可报名校区
 */

public class EnrollCityActiviy extends BaseActivity<EnrollCityPresenter> implements SwipeRefreshLayout.OnRefreshListener, EnrollCityContract.View{
    private Context context;
    private EnrollCityAdapter cityAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * The adapter is given this same list instance, so rows are changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<CityModdle.CityBean> enrollCities = new ArrayList<>();

    /**
     * Page 1 replaces the list; a later page, asked for at the bottom, is appended to it.
     */
    private int page = 1;

    /**
     * Opens this screen with no extras; everything it shows is loaded once it resumes.
     */
    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EnrollCityActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("可报名校区");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);
        cityAdapter = new EnrollCityAdapter(context, enrollCities);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(cityAdapter);
        // Pull-to-refresh calls onRefresh below.
        swipeLayout.setOnRefreshListener(this);

        //滚动到底部和滚动到顶部
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToTop() {
                //获取最新数据
                page = 1;
                // The top reloads the first page of 20 rows. The page size goes to the presenter
                // as a string.
                mPresenter.getEnrollNewCity(context, page, "20");
            }

            @Override
            public void onScrolledDown() {
                // Each bottom event moves one page on: after page 1 the next request is for page
                // 2, and its rows are appended because page is no longer 1.
                page++;
                mPresenter.getEnrollNewCity(context, page, "20");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to the screen, so this is where the first
        // load happens, and the list always starts again from page 1.
        page = 1;
        mPresenter.getEnrollNewCity(context, page, "20");
    }

    @Override
    protected EnrollCityPresenter onInitLogicImpl() {
        // The presenter is bound to this activity as its view; its results come back through the
        // contract methods below.
        return new EnrollCityPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * Car-type and field results of the shared contract are not used on this screen.
     */
    @Override
    public void getEnrollCityCarType(List<EnrollCityCarType.CartypeList> cartypeLists) {
    }

    @Override
    public void getEnrollField(List<FieldModdle.FieldBean> fieldBeens) {
    }

    @Override
    public void getEnrollNewCity(List<CityModdle.CityBean> cityBeans) {
        // Rows are dropped only when page is 1; a later page is added below them. A null list
        // would make addAll throw.
        if (page == 1){
            enrollCities.clear();
        }
        enrollCities.addAll(cityBeans);
        // Redraws every row, since rows may have been both cleared and added.
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page; the spinner is hidden at once rather than when
        // the response arrives.
        page = 1;
        swipeLayout.setRefreshing(false);
        mPresenter.getEnrollNewCity(context, page, "20");
    }

    @Override
    public void reLogin() {
        // Passes the re-login request on to ActivityUtils with this activity's context.
        ActivityUtils.getInstance().reLogin(context);
    }
}
