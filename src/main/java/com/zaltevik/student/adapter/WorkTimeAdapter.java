/*
 * Shows one day's time slots as labelled cells and reports taps on open slots. Each bind formats a
 * start-end label and picks a background from the slot's status string. If a listener was set
 * beforehand, it also attaches a click handler. A status of "0" forwards the slot to
 * OnItemWorkTimeClickLister, and "1" shows a toast instead. TrainingTimeAdapter creates one of
 * these per day and passes the callback outward.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeAdapter extends RecyclerView.Adapter<WorkTimeAdapter.WorkTimeHolder> {
    private OnItemWorkTimeClickLister workTimeClickLister;
    private Context context;
    private List<TrainingTime.WorkTime> workTimes = new ArrayList<>();

    public WorkTimeAdapter(Context context, List<TrainingTime.WorkTime> workTimes) {
        this.context = context;
        this.workTimes = workTimes;
    }

    @Override
    public WorkTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_time, parent, false);
        return new WorkTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(final WorkTimeHolder holder, final int position) {
        try {
            TrainingTime.WorkTime workTime = workTimes.get(position);
            if (workTime != null) {
                // The end value is the start parsed as a long plus 3600, in the same units as
                // starttime; for a start of "1000" the end passed for formatting is "4600". A
                // start that is not a number throws NumberFormatException here, which ends this
                // bind before any text or background is set.
                long endtime = Long.parseLong(workTime.getStarttime()) + 3600L;
                holder.textTime.setText(TimeUtils.getTimeByMillisToString(workTime.getStarttime(),
                        "HH:mm") + "-" + TimeUtils.getTimeByMillisToString("" + endtime, "HH:mm"));

                String status = workTime.getStatus();
                // Status "0" gets the gray hollow shape and "1" the green solid one; any other
                // value leaves the background as it was.
                if (TextUtils.equals(status, "0")) {
                    holder.textTime.setBackgroundResource(R.drawable.shape_rectangle_gray_hollow_5);
                } else if (TextUtils.equals(status, "1")) {
                    holder.textTime.setBackgroundResource(R.drawable.shape_rectangle_green_solid_5);
                }

                // The handler is attached only when the listener exists at bind time, so
                // setWorkTimeClickLister must be called before the rows bind.
                if (workTimeClickLister != null) {
                    holder.textTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On click the slot is read again from the list at the bound position
                            // and its status is checked again. Only a "0" slot reaches the
                            // listener; "1" shows the toast and any other status does nothing.
                            TrainingTime.WorkTime workTime = workTimes.get(position);
                            String status = workTime.getStatus();
                            if (TextUtils.equals(status, "0")) {
                                workTimeClickLister.onWorkTimeClick(workTime);
                            } else if (TextUtils.equals(status, "1")) {
                                ToastUtils.showToast("请选择其他的时间段");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or formatting is printed, and the bind stops there
            // without rethrowing.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return workTimes.size();
    }

    class WorkTimeHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textTime;

        public WorkTimeHolder(View itemView) {
            super(itemView);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_work_time);
        }
    }

    public interface OnItemWorkTimeClickLister {
        void onWorkTimeClick(TrainingTime.WorkTime workTime);
    }

    public void setWorkTimeClickLister(OnItemWorkTimeClickLister workTimeClickLister) {
        this.workTimeClickLister = workTimeClickLister;
    }
}
