/*
 * Lists selectable cities and, on a tap, ends the hosting screen with the chosen city as its
 * result. The context must be an Activity, because it is cast once in the constructor and later
 * used to set the result and finish. The screen that started this one reads the city from the
 * "address" extra under result code 1000.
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
import com.zaltevik.student.modle.response.CityModdle;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报名城市适配器
 */

public class EnrollCityAdapter extends RecyclerView.Adapter<EnrollCityAdapter.EnrollCityHolder> {

    private Context context;
    private Activity activity;
    private List<CityModdle.CityBean> list = new ArrayList<>();
    public EnrollCityAdapter(Context context , List<CityModdle.CityBean> list){
        this.context = context;
        this.list = list;
        // A context that is not an Activity throws ClassCastException here, when the adapter is
        // built.
        activity = (Activity) context;
    }
    @Override
    public EnrollCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_enroll_city, parent, false);
        return new EnrollCityHolder(inflate);
    }

    @Override
    public void onBindViewHolder(EnrollCityHolder holder, int position) {
        final CityModdle.CityBean address = list.get(position);
        if (address!=null){
            holder.textName.setText(address.getAddressname());
            holder.textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Putting the bean in as an extra needs its type to be Parcelable or
                    // Serializable for this overload to compile.
                    intent.putExtra("address",address);
                    // 1000 tells this pick apart from the licence-type picker (2000) and the field
                    // picker (3000), which finish the same way.
                    activity.setResult(1000,intent);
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
