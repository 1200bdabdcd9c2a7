/*
 * Lists the licence types that can be enrolled for, in the same refreshable list layout as the
 * campus screen and through the same EnrollCityPresenter. Loads run on resume and at either scroll
 * edge through getEnrollCityAndType, which takes no page. The result arrives in
 * getEnrollCityCarType and is put in the rows. Every assignment to page sets it to 1, so each
 * response clears the list before adding. Pull-to-refresh only resets page and hides the spinner;
 * it sends no request.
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
import com.zaltevik.student.adapter.EnrollDriTypeAdapter;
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
 * 可报驾照
 */

public class EnrollDriTypeActiviy extends BaseActivity<EnrollCityPresenter> implements SwipeRefreshLayout.OnRefreshListener, EnrollCityContract.View{
    private Context context;
    private EnrollDriTypeAdapter typeAdapter;
    /**
     * Shared by reference with typeAdapter, so it is only cleared and refilled, never replaced.
     */
    private List<EnrollCityCarType.CartypeList> enrollTypeList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Only ever set to 1 here, which means the clear in getEnrollCityCarType is taken on every
     * response.
     */
    private int page = 1;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EnrollDriTypeActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("可报驾照");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);

        typeAdapter = new EnrollDriTypeAdapter(context, enrollTypeList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(typeAdapter);
        swipeLayout.setOnRefreshListener(this);


        //滚动到底部和滚动到顶部
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToTop() {
                //获取最新数据
                page = 1;
                // The request carries no page, so the full list is fetched each time.
                mPresenter.getEnrollCityAndType(context);
            }

            @Override
            public void onScrolledDown() {
                // Reaching the bottom does not page forward; it reloads the same full list.
                page = 1;
                mPresenter.getEnrollCityAndType(context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First load, and a reload on every return to the screen.
        page = 1;
        mPresenter.getEnrollCityAndType(context);
    }

    @Override
    protected EnrollCityPresenter onInitLogicImpl() {
        return new EnrollCityPresenter(this);
    }

    @Override
    public void getEnrollCityCarType(List<EnrollCityCarType.CartypeList> cartypeLists) {
        if (page == 1){
            enrollTypeList.clear();
        }
        // For example, a response of 5 types leaves exactly 5 rows, whatever was shown before. A
        // null list would make addAll throw.
        enrollTypeList.addAll(cartypeLists);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * City and field results of the shared contract are ignored here.
     */
    @Override
    public void getEnrollNewCity(List<CityModdle.CityBean> cityBeenList) {
    }

    @Override
    public void getEnrollField(List<FieldModdle.FieldBean> fieldBeens) {
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void onRefresh() {
        // Only resets page and stops the spinner; the list is reloaded on the next resume or
        // scroll edge.
        page = 1;
        swipeLayout.setRefreshing(false);
    }
}
