/*
 * Runs a coach home tab: a two-column grid of work-time slots and four shortcut links. onInitView
 * only finds the views; onLoadData2Remote builds the grid adapter over workTimes and sets the
 * click listeners. Each resume asks TrainingTimePresenter for training times, and
 * getTrainingTimeSuccess flattens them into workTimes and refreshes the grid.
 */
package com.zaltevik.student.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CoachWorkTimeAdapter;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.presenter.TrainingTimePresenter;
import com.zaltevik.student.presenter.contract.TrainingTimeContract;
import com.zaltevik.student.ui.activity.coach.TrainingTimeActivity;
import com.zaltevik.student.ui.activity.my.CoachAttestationActivity;
import com.zaltevik.student.ui.activity.my.MyMessageActiviy;
import com.zaltevik.student.ui.activity.wallet.MyWalletActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<TrainingTimePresenter> implements TrainingTimeContract.View, View.OnClickListener {
    private RecyclerView recyclerView;
    private CoachWorkTimeAdapter workTimeAdapter;
    /**
     * Shared with workTimeAdapter; it is cleared and refilled in place on each reply, never
     * reassigned.
     */
    private List<TrainingTime.WorkTime> workTimes = new ArrayList<>();
    private AppCompatTextView textCalendar;
    private AppCompatTextView textMessage;
    private AppCompatTextView textPurse;
    private AppCompatTextView textShare;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_coach;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        textCalendar = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_coach_calendar);
        textMessage = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_coach_message);
        textPurse = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_coach_purse);
        textShare = (AppCompatTextView) rootView.findViewById(R.id.text_fragment_home_coach_share);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply goes to getTrainingTimeSuccess, which uses workTimeAdapter, so
        // onLoadData2Remote must have built the adapter first.
        mPresenter.getTrainingTimeByCoachId(mContext, "");
    }

    @Override
    protected void onLoadData2Remote() {

        workTimeAdapter = new CoachWorkTimeAdapter(mContext, workTimes);

        // Two columns.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);

        recyclerView.addItemDecoration(new DividerGridView((int) ResUtils.getDimension(R.dimen.content_padding), ResUtils.getColor(R.color.tran)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(workTimeAdapter);

        textCalendar.setOnClickListener(this);
        textMessage.setOnClickListener(this);
        textPurse.setOnClickListener(this);
        textShare.setOnClickListener(this);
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
    public void getTrainingTimeSuccess(List<TrainingTime> trainingTimes) {
        // Clearing first makes each reply replace the grid's contents rather than add to them.
        workTimes.clear();
        for (TrainingTime train : trainingTimes) {
            train.getDay();
            TimeUtils.getDateByCurrentTimeToString("yyyy-MM-dd");
            // Slots from every training time are joined in order; e.g. two entries with 3 and 2
            // slots give 5 grid items, the first entry's three leading.
            workTimes.addAll(train.getList());
        }

        workTimeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens its own screen; only the message screen gets a title, a fixed one.
        switch (v.getId()) {
            case R.id.text_fragment_home_coach_calendar:
                TrainingTimeActivity.jumpTo(mContext);
                break;
            case R.id.text_fragment_home_coach_message:
                MyMessageActiviy.jumpTo(mContext, "我的消息");
                break;
            case R.id.text_fragment_home_coach_purse:
                MyWalletActiviy.jumpTo(mContext);
                break;
            case R.id.text_fragment_home_coach_share:
                CoachAttestationActivity.jumpTo(mContext);
                break;
        }
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(mContext);
    }
}
