/*
 * Lists a coach's work slots, each showing a start–end time range and opening
 * CoachWorkDetailActiviy for that slot when tapped. The start time arrives as a numeric string.
 * The end is the parsed start plus 3600, and both values are formatted as "HH:mm" by TimeUtils. A
 * tap passes the slot's workarrangeid and this adapter's context to jumpTo.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.ui.activity.coach.CoachWorkDetailActiviy;
import com.zaltevik.student.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/** 教练约训时间 */
public class CoachWorkTimeAdapter extends RecyclerView.Adapter<CoachWorkTimeAdapter.CoachWorkTimeHolder> {

    private List<TrainingTime.WorkTime> list = new ArrayList<>();
    private Context context;

    public CoachWorkTimeAdapter(Context context, List<TrainingTime.WorkTime> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CoachWorkTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coach_work_time, parent, false);
        return new CoachWorkTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(CoachWorkTimeHolder holder, final int position) {
        TrainingTime.WorkTime workTime = list.get(position);
        if (workTime != null) {
            // The subject view always gets this fixed literal; nothing from workTime is shown
            // there.
            holder.textSubject.setText("这个字段哪里来的");
            // Adds 60*60 = 3600 to the start, so a start of "1500000000" gives an end of
            // 1500003600, one hour later when the values are seconds. An empty or non-numeric
            // start makes Long.parseLong throw NumberFormatException during binding.
            long endTime= Long.parseLong(workTime.getStarttime())+60*60;
            // The end is turned back into a string with ""+endTime because the formatter takes a
            // string. An em dash separates the two formatted times.
            holder.textTime.setText(TimeUtils.getTimeByMillisToString(workTime.getStarttime(),"HH:mm")+"—"+TimeUtils.getTimeByMillisToString(""+endTime,"HH:mm"));
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time using the position captured when the row
                    // was bound.
                    CoachWorkDetailActiviy.jumpTo(context,list.get(position).getWorkarrangeid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CoachWorkTimeHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textSubject;
        private AppCompatTextView textTime;
        private LinearLayout layoutParent;
        public CoachWorkTimeHolder(View itemView) {
            super(itemView);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_item_coach_work_time);
            textSubject = (AppCompatTextView) itemView.findViewById(R.id.text_item_coach_work_subject);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_coach_work_time);
        }
    }
}
