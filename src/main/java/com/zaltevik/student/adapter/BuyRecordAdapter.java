/*
 * Displays purchase records in a RecyclerView, one row per record with its date, amount and
 * status, each behind a fixed label. onCreateViewHolder inflates item_user and BuyRecordHolder
 * caches the row's three text views. onBindViewHolder then fills them from the record at the bound
 * position.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.BuyRecord;

import java.util.ArrayList;
import java.util.List;

/** 购买记录 */
public class BuyRecordAdapter extends RecyclerView.Adapter<BuyRecordAdapter.BuyRecordHolder> {

    /**
     * The constructor replaces this empty list with the caller's list and keeps it by reference.
     * The caller's list must not be null, because getItemCount calls size on it.
     */
    private List<BuyRecord> list = new ArrayList<>();
    private Context context;

    public BuyRecordAdapter(Context context, List<BuyRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BuyRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
        return new BuyRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(BuyRecordHolder holder, int position) {
        BuyRecord record = list.get(position);
        // A null entry is skipped, so a recycled row keeps the texts from its previous binding.
        if (record != null) {
            // Each value is appended to its label by string concatenation, so a null time shows as
            // "日期:null".
            holder.textTime.setText("日期:" + record.getTime());
            holder.textSum.setText("金额:" + record.getSum());
            holder.textStatus.setText("状态:" + record.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BuyRecordHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textStatus;
        private AppCompatTextView textSum;
        private AppCompatTextView textTime;

        public BuyRecordHolder(View itemView) {
            super(itemView);
            textStatus = (AppCompatTextView) itemView.findViewById(R.id.text_item_buy_record_status);
            textSum = (AppCompatTextView) itemView.findViewById(R.id.text_item_buy_record_sum);
            textTime = (AppCompatTextView) itemView.findViewById(R.id.text_item_buy_record_time);
        }
    }
}
