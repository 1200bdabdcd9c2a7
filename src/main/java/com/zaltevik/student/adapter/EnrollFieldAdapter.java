/*
 * Lists training fields and returns the tapped one to the screen that opened this picker. It
 * reuses the city row layout and its text view id. The context is cast to an Activity up front,
 * and a tap finishes that activity with result code 3000 and the field under the "field" extra.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择场地适配器
 */

public class EnrollFieldAdapter extends RecyclerView.Adapter<EnrollFieldAdapter.EnrollCityHolder> {

    private Context context;
    private Activity activity;
    private List<EnrollCityCarType.FieldList> list = new ArrayList<>();
    public EnrollFieldAdapter(Context context , List<EnrollCityCarType.FieldList> list){
        this.context = context;
        this.list = list;
        // The cast happens here, so a non-Activity context fails when the adapter is built.
        activity = (Activity) context;
    }
    @Override
    public EnrollCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_enroll_city, parent, false);
        // This is the same layout the city picker uses, so the holder looks up the same
        // R.id.text_item_enroll_city_name view.
        return new EnrollCityHolder(inflate);
    }

    @Override
    public void onBindViewHolder(EnrollCityHolder holder, int position) {
        final EnrollCityCarType.FieldList field = list.get(position);
        // A null entry leaves the recycled row's text and click handler as they were.
        if (field!=null){
            holder.textName.setText(field.getFieldname());
            holder.textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("field",field);
                    // 3000 is what the opening screen checks to know the result is a field rather
                    // than a city (1000) or licence type (2000).
                    activity.setResult(3000,intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class EnrollCityHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView textName;
        public EnrollCityHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_city_name);
        }
    }
}
