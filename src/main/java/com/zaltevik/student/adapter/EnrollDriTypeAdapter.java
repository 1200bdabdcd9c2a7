/*
 * Lists licence types with their prices and returns the chosen type to the previous screen when a
 * price is tapped. The context is cast to an Activity in the constructor. The tap puts the bean
 * under "type", sets result code 2000 and finishes that activity, so the caller must read that
 * extra when it handles the result.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择驾照类型适配器
 */

public class EnrollDriTypeAdapter extends RecyclerView.Adapter<EnrollDriTypeAdapter.EnrollDriTypeHolder> {

    private Context context;
    private Activity activity;
    private List<EnrollCityCarType.CartypeList> list = new ArrayList<>();
    public EnrollDriTypeAdapter(Context context , List<EnrollCityCarType.CartypeList> list){
        this.context = context;
        this.list = list;
        // A context that is not an Activity fails with ClassCastException here rather than at tap
        // time.
        activity = (Activity) context;
    }
    @Override
    public EnrollDriTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_enroll_driver_type, parent, false);
        return new EnrollDriTypeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(EnrollDriTypeHolder holder, int position) {
        final EnrollCityCarType.CartypeList bean = list.get(position);
        if (bean!=null){
            holder.textName.setText(bean.getCartypename());
            // The bean's price goes through StringUtils.fenToYuan and gets a ￥ prefix; the shown
            // number is whatever that conversion returns.
            holder.textPrice.setText("￥" + StringUtils.fenToYuan(bean.getPrice()));
            // Only the price text takes the tap; tapping the name does nothing.
            holder.textPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type",bean);
                    // 2000 separates this pick from the city (1000) and field (3000) pickers,
                    // which finish with the same pattern.
                    activity.setResult(2000,intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class EnrollDriTypeHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView textName,textPrice;
        public EnrollDriTypeHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_driver_type);
            textPrice = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_driver_price);
        }
    }
}
