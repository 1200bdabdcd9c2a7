/*
 * Shows each licence car type's name in a list row and reports taps to an optional listener. The
 * adapter reads the caller's list directly rather than a copy, so the caller edits that list and
 * then notifies the adapter. The listener is attached only while binding, so setCarTypeClickLister
 * must run before rows are bound; rows bound earlier get no tap handler until they are bound
 * again.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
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
 * 驾照种类适配器
 */

public class EnrollCarTypeAdapter extends RecyclerView.Adapter<EnrollCarTypeAdapter.EnrollAddressHolder> {

    private Context context;
    private List<EnrollCityCarType.CartypeList> list = new ArrayList<>();
    private OnItemEnrollCarTypeClickLister carTypeClickLister;
    /**
     * The passed list replaces the empty default; passing null makes getItemCount throw.
     */
    public EnrollCarTypeAdapter(Context context ,List<EnrollCityCarType.CartypeList> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public EnrollAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.item_enroll_address_sex_type, parent, false);
        return new EnrollAddressHolder(inflate);
    }

    @Override
    public void onBindViewHolder(EnrollAddressHolder holder, int position) {
        // A null entry leaves the row's text and listener as the recycled view had them.
        final EnrollCityCarType.CartypeList type = list.get(position);
        if (type!=null){
            holder.textName.setText(type.getCartypename());
            if (carTypeClickLister!=null){
                holder.textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean captured at bind time goes to the listener, so the callback
                        // gets the item that was shown when the row was bound.
                        carTypeClickLister.onCarTypeClick(type);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class EnrollAddressHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView textName;
        public EnrollAddressHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_city_name);
        }
    }

    /**
     * 驾照种类点击监听
     */
    public interface OnItemEnrollCarTypeClickLister{
        void onCarTypeClick(EnrollCityCarType.CartypeList carType);
    }
    public void setCarTypeClickLister(OnItemEnrollCarTypeClickLister carTypeClickLister){
        this.carTypeClickLister = carTypeClickLister;
    }
}
