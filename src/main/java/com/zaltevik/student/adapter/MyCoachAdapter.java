/*
 * Shows coach cards, each with a photo, name, car brand, star rating and driving-age text, from a
 * caller-supplied list of MyCoach. Which buttons are active depends on the activity type of the
 * Context passed in. In MyCoachActiviy the row has two buttons, which open CoachPageActiviy with
 * mode 4 or 5. In CoachListActiviy the row has one button, which opens it with the clickId given
 * to the constructor. Any other Context gets no click listeners.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.ui.activity.coach.CoachListActiviy;
import com.zaltevik.student.ui.activity.coach.CoachPageActiviy;
import com.zaltevik.student.ui.activity.my.MyCoachActiviy;
import com.zaltevik.student.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCoachAdapter extends RecyclerView.Adapter<MyCoachAdapter.MyCoachHolder> {
    private Context context;
    private List<MyCoach> list = new ArrayList<>();
    /**
     * The mode code sent to CoachPageActiviy from a CoachListActiviy. The values 4 and 5 also pick
     * the button label and page title.
     */
    private int clickId;
    /**
     * A single field shared by all rows. Each bind writes it and each click reads it. Because
     * clickId is fixed per adapter, every bind writes the same value.
     */
    private String title;

    public MyCoachAdapter(Context context, List<MyCoach> list, int clickId) {
        this.context = context;
        this.list = list;
        this.clickId = clickId;
    }

    @Override
    public MyCoachHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout params of the row
        // are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_my_coach, parent, false);
        return new MyCoachHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCoachHolder holder, final int position) {
        MyCoach myCoach = list.get(position);
        if (myCoach != null) {
            GlideUtil.getInstance().displayImageFromUrl(context, myCoach.getLogo(), holder.imageHead);
            holder.textName.setText(myCoach.getName());
            holder.textContent.setText(myCoach.getCarbrand());
            try {
                String avg_score = myCoach.getAvg_score();
                // An empty score parses as 0. A value that is not a number throws
                // NumberFormatException, caught below, and then the stars are not set on this bind.
                float score = TextUtils.isEmpty(avg_score) ? 0f : Float.parseFloat(avg_score);
                // fall back to five stars when there is no score
                if (score == 0f) {
                    // For example, "" or "0" gives 5 stars, and "3.7" gives 3 after the int cast
                    // below.
                    score = 5;
                }
                // The cast truncates, so the bar only ever shows whole stars.
                holder.ratingBar.setRating((int) score);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Appends the coach's driving age to a fixed label. A null value would be shown as the
            // text "null".
            holder.textTime.setText("教龄:"+myCoach.getDriveage());

            // Checked on every bind, so the button wiring follows the host activity, not the
            // adapter's settings.
            if (context instanceof MyCoachActiviy) {
                holder.textAppo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the two buttons passes its own title and mode (4 or 5) to
                        // CoachPageActiviy.
                        CoachPageActiviy.jumpTo(context, "预约教练", list.get(position), 4);
                    }
                });
                holder.textpartner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoachPageActiviy.jumpTo(context, "预约陪练", list.get(position), 5);
                    }
                });
            } else if (context instanceof CoachListActiviy) {
                // The coach list shows only one booking button. If clickId is neither 4 nor 5, its
                // label is left as inflated and title stays unset, which may be null.
                holder.textpartner.setVisibility(View.GONE);
                if (clickId == 4) {
                    holder.textAppo.setText("约教练");
                    title = "预约教练";
                } else if (clickId == 5) {
                    holder.textAppo.setText("约陪练");
                    title = "预约陪练";
                }
                holder.textAppo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoachPageActiviy.jumpTo(context, title, list.get(position), clickId);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyCoachHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imageHead;
        private AppCompatTextView textName;
        private AppCompatTextView textContent;
        private AppCompatTextView textTime;
        private AppCompatTextView textAppo;
        private RatingBar ratingBar;
        private LinearLayout layoutParent;
        private AppCompatTextView textpartner;

        public MyCoachHolder(View itemView) {
            super(itemView);
            layoutParent = itemView.findViewById(R.id.layout_item_activity_my_coach_parent);
            imageHead = itemView.findViewById(R.id.image_item_activity_my_coach_head);
            textName = itemView.findViewById(R.id.text_item_activity_my_coach_name);
            textContent = itemView.findViewById(R.id.text_item_activity_my_coach_content);
            ratingBar = itemView.findViewById(R.id.ratingBar_item_activity_my_coach);
            textTime = itemView.findViewById(R.id.text_item_activity_my_coach_time);
            textpartner = itemView.findViewById(R.id.text_item_activity_my_coach_partner);
            textAppo = itemView.findViewById(R.id.text_item_activity_my_coach_appo);
        }
    }
}
