/*
 * Shows coach reviews, one row each, with the student's name in one text view and the review text
 * in another. RecyclerView calls onCreateViewHolder to inflate item_coach_page_evaluate and cache
 * both views in the holder, then calls onBindViewHolder to fill them for each position. Rows have
 * no click handling.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CoachEvaluate;

import java.util.ArrayList;
import java.util.List;

/** 教练评论 */
public class CoachEvaluateAdapter extends RecyclerView.Adapter<CoachEvaluateAdapter.CoachEvaluateHolder> {

    private List<CoachEvaluate> list = new ArrayList<>();
    private Context context;

    public CoachEvaluateAdapter(Context context, List<CoachEvaluate> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CoachEvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coach_page_evaluate, parent, false);
        return new CoachEvaluateHolder(view);
    }

    @Override
    public void onBindViewHolder(CoachEvaluateHolder holder, int position) {
        CoachEvaluate evaluate = list.get(position);
        // Null entries are skipped and keep what the recycled row showed before.
        if (evaluate != null) {
            // The separator belongs to the name view because name and content are separate views.
            // A null name shows as "null: ".
            holder.textName.setText(evaluate.getStudentname() + ": ");
            holder.textContent.setText(evaluate.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CoachEvaluateHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;
        private AppCompatTextView textContent;
        public CoachEvaluateHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_coach_page_evaluate_name);
            textContent = (AppCompatTextView) itemView.findViewById(R.id.text_item_coach_page_evaluate_content);
        }
    }
}
