/*
 * Opens a user's page on the fragment_home_third layout, titled with the name given to jumpTo,
 * with a HomeCirclePresenter created through onInitLogicImpl. It takes the refresh, click,
 * circle-list and comment, thumb and delete callbacks, and on a relogin request hands control to
 * ActivityUtils.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.HomeCircleAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.presenter.HomeCirclePresenter;
import com.zaltevik.student.presenter.contract.HomeCicleContract;
import com.zaltevik.student.utils.ActivityUtils;

import java.util.List;

public class UserPageActivity extends BaseActivity<HomeCirclePresenter>
       implements SwipeRefreshLayout.OnRefreshListener,HomeCicleContract.View,
        HomeCircleAdapter.OnDeletThumbCommentClickLister, View.OnClickListener {

    private Context context;

    /**
     * Static and set by jumpTo rather than sent as intent extras, so every instance sees the
     * values of the latest jumpTo call; setTitle reads titleName.
     */
    private static String userId;
    private static String titleName;

    public static void jumpTo(Context context, String userId, String titleName){
        // startActivity only queues the launch, so the statics assigned on the next lines are in
        // place when the new screen's setTitle runs.
        context.startActivity(new Intent(context, UserPageActivity.class));
        UserPageActivity.userId=userId;
        UserPageActivity.titleName=titleName;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.fragment_home_third);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected HomeCirclePresenter onInitLogicImpl() {
        return new HomeCirclePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void onDeletClick(String myCircleId, int position) {

    }

    @Override
    public void onCommentClick(String circleId, int position) {

    }

    @Override
    public void onThumbClick(String circleId, int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void getHomeCircleSuccess(List<HomeCircle> homeCircleList) {

    }

    @Override
    public void addCommentSuccess() {

    }

    @Override
    public void deleteMyCircleSuccess() {

    }

    @Override
    public void addThumbSuccess() {

    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
