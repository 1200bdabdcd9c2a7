/*
 * Lists the fields open for signing, through EnrollCityPresenter.getEnrollField with page 1 and
 * two null arguments. Requests start on resume and at either scroll edge. The answer arrives in
 * getEnrollField as FieldModdle.FieldBean items, which are copied into EnrollCityCarType.FieldList
 * rows, the type the adapter holds. Each response replaces the whole list, so page never changes
 * what is shown. Pull-to-refresh only resets page and stops the spinner without asking for data.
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
import com.zaltevik.student.adapter.EnrollFieldAdapter;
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
 * 场地
 */
public class EnrollFieldActiviy extends BaseActivity<EnrollCityPresenter> implements SwipeRefreshLayout.OnRefreshListener, EnrollCityContract.View{
    private Context context;
    private EnrollFieldAdapter fieldAdapter;
    /**
     * Holds FieldList rather than the response's FieldBean type, so getEnrollField converts each
     * item; the adapter shares this instance.
     */
    private List<EnrollCityCarType.FieldList> fieldBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Set but never read for merging on this screen; every request passes 1.
     */
    private int page = 1;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EnrollFieldActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("可签约的场地");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.layout_recycler_view_swipe);

        // The adapter keeps this list reference, so getEnrollField refills it in place.
        fieldAdapter = new EnrollFieldAdapter(context, fieldBeans);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(fieldAdapter);
        swipeLayout.setOnRefreshListener(this);


        //滚动到底部和滚动到顶部
        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToTop() {
                //获取最新数据
                page = 1;
                // Both scroll edges request the first page of fields again.
                mPresenter.getEnrollField(context, page, null, null);
            }

            @Override
            public void onScrolledDown() {
                page = 1;
                mPresenter.getEnrollField(context, page, null, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // First load, and a fresh one each time the screen comes back to the front.
        mPresenter.getEnrollField(context, page, null, null);
    }

    @Override
    protected EnrollCityPresenter onInitLogicImpl() {
        return new EnrollCityPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * This screen does nothing with the car types and cities of the shared contract.
     */
    @Override
    public void getEnrollCityCarType(List<EnrollCityCarType.CartypeList> cartypeLists) {
    }

    @Override
    public void getEnrollField(List<FieldModdle.FieldBean> fieldBeens) {
        // Cleared on every response, unlike the campus list, which keeps rows for later pages.
        fieldBeans.clear();
        for (FieldModdle.FieldBean field : fieldBeens) {
            // Only the id and name survive the copy; for example, 3 incoming beans become 3 rows
            // holding those two values each. A null list would throw in the loop.
            fieldBeans.add(new EnrollCityCarType.FieldList(field.getFieldid(), field.getFieldname()));
        }
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * City results are not used here.
     */
    @Override
    public void getEnrollNewCity(List<CityModdle.CityBean> cityBeenList) {

    }

    @Override
    public void reLogin() {
        // Passes the re-login request on to ActivityUtils with this activity's context.
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void onRefresh() {
        // Sends no request; fields are reloaded on the next resume or scroll edge.
        page = 1;
        swipeLayout.setRefreshing(false);
    }
}
