/*
 * Lists training days, each with its own nested five-column grid of time slots, and passes a slot
 * pick to a single outer listener. Every bind copies the day's work times into a new list, builds
 * a fresh WorkTimeAdapter over it, and sets it on the row's nested RecyclerView. The nested
 * adapter's click callback forwards the slot to timeSelectLister if one is set. The layout
 * manager, animator and divider are configured once per holder, so rebinding only swaps the
 * adapter.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.DividerGridView;

import java.util.ArrayList;
import java.util.List;

public class TrainingTimeAdapter extends RecyclerView.Adapter<TrainingTimeAdapter.TrainingTimeHolder> {
    private OnItemTrainingTimeSelectLister timeSelectLister;
    private Context context;
    private List<TrainingTime> times = new ArrayList<>();

    public TrainingTimeAdapter(Context context, List<TrainingTime> times) {
        this.context = context;
        this.times = times;
    }

    @Override
    public TrainingTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_training_time, parent, false);
        return new TrainingTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(TrainingTimeHolder holder, int position) {
        TrainingTime trainingTime = times.get(position);
        if (trainingTime != null) {
            String day = trainingTime.getDay();
            holder.textTime.setText(day);
            // Copying gives the nested adapter its own list, separate from the TrainingTime's list
            // object.
            List<TrainingTime.WorkTime> list = new ArrayList<>();
            list.addAll(trainingTime.getList());
            workTimeAdapter = new WorkTimeAdapter(context, list);
            holder.recyclerTime.setAdapter(workTimeAdapter);

            // WorkTimeAdapter attaches row click handlers only when its listener is non-null at
            // its own bind time. This listener must therefore be in place before the nested grid
            // binds its rows.
            workTimeAdapter.setWorkTimeClickLister(new WorkTimeAdapter.OnItemWorkTimeClickLister() {
                @Override
                public void onWorkTimeClick(TrainingTime.WorkTime workTime) {
                    // timeSelectLister is read at click time, so setting it after binding still
                    // takes effect.
                    if (timeSelectLister != null) timeSelectLister.onItemSelect(workTime);
                }
            });
        }
    }

    /**
     * Holds only the adapter from the most recent bind, because each bind overwrites it.
     */
    private WorkTimeAdapter workTimeAdapter;

    @Override
    public int getItemCount() {
        return times.size();
    }

    class TrainingTimeHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutTime;
        private AppCompatTextView textTime;
        private RecyclerView recyclerTime;

        public TrainingTimeHolder(View itemView) {
            super(itemView);
            layoutTime = (LinearLayout) itemView.findViewById(R.id.layout_item_training_time_date);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_training_time_date);
            recyclerTime = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Five slots per line. The divider uses content_padding for its size and the white
            // text colour.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            recyclerTime.setItemAnimator(new DefaultItemAnimator());
            // Added in the holder constructor, so each nested grid gets exactly one divider
            // however often the row is rebound.
            recyclerTime.addItemDecoration(new DividerGridView(
                    (int) ResUtils.getDimension(R.dimen.content_padding),
                    ResUtils.getColor(R.color.textColor_white)));
            recyclerTime.setLayoutManager(gridLayoutManager);
        }
    }

    public interface OnItemTrainingTimeSelectLister {
        void onItemSelect(TrainingTime.WorkTime workTime);
    }

    public void setTimeSelectLister(OnItemTrainingTimeSelectLister timeSelectLister) {
        this.timeSelectLister = timeSelectLister;
    }
}
