/*
 * A one-hour countdown screen. Tapping the timer label starts a CountDownTimer. Every second it
 * shows the minutes and seconds left on a green background and shows the note. When it finishes,
 * it restores the yellow "tap to start" label and hides the note. The screen title is fixed, and
 * the id passed to jumpTo is kept in a static field instead of an intent extra.
 */
package com.zaltevik.student.ui.activity.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * 类简述：工时计时界面
 */
public class CoachWorkDetailActiviy extends BaseActivity implements View.OnClickListener {


    private static String titleName = "工作计时";
    private static String workId;
    private Context context;
    private AppCompatTextView textSubject, textStudent, textTime, textCountTimer, textnote;
    /**
     * 3,600,000 ms is 60 minutes; the timer below ticks every 1000 ms.
     */
    private long millisInFuture = 3600000;
    /**
     * Built when the activity is constructed, before the views exist. Its callbacks only touch
     * views after start(), which only a click on the bound label triggers, so the fields are set
     * by then.
     */
    private CountDownTimer timer = new CountDownTimer(millisInFuture, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Repeated on every tick so the label cannot be tapped while the countdown runs.
            textCountTimer.setClickable(false);
            textnote.setVisibility(View.VISIBLE);
            textCountTimer.setBackgroundResource(R.drawable.shape_rectangle_green_solid_5);
            // Example: 125,000 ms left gives 125 s, so 2 minutes and 5 seconds, shown as "2分5秒".
            long minutes = millisUntilFinished / 1000 / 60;//分钟
            long seconds = millisUntilFinished / 1000 % 60;//秒
            textCountTimer.setText(minutes + "分" + seconds + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the label so the next tap starts a new hour.
            textCountTimer.setClickable(true);
            textnote.setVisibility(View.GONE);
            textCountTimer.setBackgroundResource(R.drawable.shape_rectangle_yellow_solid_5);
            textCountTimer.setText("点击开始计时");
        }
    };

    /**
     * The intent carries no extras; the id goes into the static workId instead.
     */
    public static void jumpTo(Context mContext, String id) {
        mContext.startActivity(new Intent(mContext, CoachWorkDetailActiviy.class));
        workId = id;
    }

    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_coach_work_detail);
        textSubject = (AppCompatTextView) findViewById(R.id.text_coach_work_detail_subject);
        textStudent = (AppCompatTextView) findViewById(R.id.text_coach_work_detail_student);
        textTime = (AppCompatTextView) findViewById(R.id.text_coach_work_detail_time);
        textCountTimer = (AppCompatTextView) findViewById(R.id.text_coach_work_detail_timer);
        textnote = (AppCompatTextView) findViewById(R.id.text_coach_work_detail_note);
        textCountTimer.setOnClickListener(this);
        textnote.setVisibility(View.GONE);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // This screen has no presenter, so the base class is given null.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the timer label registers this listener, so this is the only case.
            case R.id.text_coach_work_detail_timer:
                timer.start();
                break;
        }
    }


    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
