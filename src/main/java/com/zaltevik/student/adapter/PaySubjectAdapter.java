/*
 * Lists payment subjects with their names and prices, and returns the tapped subject to the
 * activity that opened the screen. Each bind fills in the name and price. It then attaches a
 * listener to the price view that sets RESULT_OK with the subject under "paySubject" and finishes
 * the activity, which is the context passed in.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaySubjectAdapter extends RecyclerView.Adapter<PaySubjectAdapter.PaySubjectHolder> {
    private Context context;
    private Activity activity;
    private List<SupplementPay.PaySubject> list = new ArrayList<>();

    /**
     * The cast means the context must be an Activity, or construction fails with
     * ClassCastException.
     */
    public PaySubjectAdapter(Context context, List<SupplementPay.PaySubject> list) {
        this.context = context;
        this.list = list;
        activity = (Activity) context;
    }

    @Override
    public PaySubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_enroll_driver_type, parent, false);
        return new PaySubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(PaySubjectHolder holder, int position) {
        final SupplementPay.PaySubject paySubject = list.get(position);
        if (paySubject !=null){
            holder.textName.setText(paySubject.getName());
            String price = paySubject.getPrice();
            // A price of exactly "1" is shown as blank text. Every other value, including empty or
            // null, goes through StringUtils.fenToYuan for display.
            if (!TextUtils.isEmpty(price) && TextUtils.equals(price,"1")){
                holder.textPrice.setText("");
            }else {
                holder.textPrice.setText(StringUtils.fenToYuan(paySubject.getPrice()));
            }
            // Only the price view is clickable, not the name. The listener captures the subject
            // bound at this moment instead of reading the list again on click.
            holder.textPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("paySubject",paySubject);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PaySubjectHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;
        private AppCompatTextView textPrice;

        public PaySubjectHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_driver_type);
            textPrice = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_driver_price);
        }
    }
}
