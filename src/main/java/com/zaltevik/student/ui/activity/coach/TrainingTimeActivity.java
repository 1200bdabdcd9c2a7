/*
 * Lets the user pick a training slot for a coach and hands it back to the screen that opened it.
 * onCreate reads the coach id from the "coachId" extra and registers itself as the adapter's
 * selection listener. Each onResume fetches that coach's schedule through the presenter.
 * getTrainingTimeSuccess keeps only the days that have slots. Picking a slot calls onItemSelect,
 * which sets RESULT_OK with the slot and closes the screen.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.TrainingTimeAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.presenter.TrainingTimePresenter;
import com.zaltevik.student.presenter.contract.TrainingTimeContract;
import com.zaltevik.student.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类简述：预约教练选择训练时间界面
 */

public class TrainingTimeActivity extends BaseActivity<TrainingTimePresenter> implements
        TrainingTimeContract.View, TrainingTimeAdapter.OnItemTrainingTimeSelectLister {


    private Context context;
    private RecyclerView recyclerView;
    private TrainingTimeAdapter trainingTimeAdapter;
    /**
     * The adapter holds this same list, so the success callback clears and refills it in place.
     */
    private List<TrainingTime> trainingTimes = new ArrayList<>();
    /**
     * getStringExtra gives null when the opening intent has no "coachId" extra.
     */
    private String coachId;

    public static void jumpTo(Context mContext) {
        mContext.startActivity(new Intent(mContext, TrainingTimeActivity.class));
    }

    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("选择时间");
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        trainingTimeAdapter = new TrainingTimeAdapter(context, trainingTimes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(trainingTimeAdapter);
        // Without this registration a tap on a slot would never reach onItemSelect.
        trainingTimeAdapter.setTimeSelectLister(this);
        coachId = this.getIntent().getStringExtra("coachId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the schedule is current each time the screen returns
        // to the front.
        mPresenter.getTrainingTimeByCoachId(context, coachId);

    }

    @Override
    protected TrainingTimePresenter onInitLogicImpl() {
        return new TrainingTimePresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getTrainingTimeSuccess(List<TrainingTime> times) {
        // Cleared first so a refetch replaces the old days instead of adding to them.
        trainingTimes.clear();
        for (TrainingTime trainingTime : times) {
            // 判断可选时间是否为空
            List<TrainingTime.WorkTime> workTimeList = new ArrayList<>();
            workTimeList.addAll(trainingTime.getList());
            if (workTimeList.size() > 0) {
                trainingTimes.add(trainingTime);
            }
        }
        trainingTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void onItemSelect(TrainingTime.WorkTime time) {
        // The chosen slot travels under the "time" key. putExtra accepts it only because WorkTime
        // is Parcelable or Serializable.
        Intent intent = new Intent();
        intent.putExtra("time", time);
        setResult(RESULT_OK, intent);
        // Closing the screen returns the result to the caller; only a caller that used
        // startActivityForResult receives it.
        finish();
    }
}
