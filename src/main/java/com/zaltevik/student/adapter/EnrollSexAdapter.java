/*
 * Shows selectable options, given as field beans, by their field name and forwards a tap to the
 * sex-click listener. The listener is read while binding, so it must be set through the setter or
 * the public field before rows are bound. Rows bound while it is null get no tap handler from this
 * code.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.FieldModdle;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别适配器
 */

public class EnrollSexAdapter extends RecyclerView.Adapter<EnrollSexAdapter.EnrollAddressHolder> {

    private Context context;
    private List<FieldModdle.FieldBean> list = new ArrayList<>();
    /**
     * This field is public as well as settable through setSexClickLister; either way, a new value
     * only affects rows bound afterwards.
     */
    public OnItemEnrollSexClickLister sexClickLister;
    public EnrollSexAdapter(Context context , List<FieldModdle.FieldBean> list){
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
    public void onBindViewHolder(EnrollAddressHolder holder, final int position) {
        FieldModdle.FieldBean fieldBean = list.get(position);
        if (fieldBean !=null){
            holder.textName.setText(fieldBean.getFieldname());
            if (sexClickLister!=null){
                holder.textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is fetched by the bound position at tap time. If the list
                        // changed without a rebind, the element now at that index is sent, not the
                        // one displayed.
                        sexClickLister.onSexClick(list.get(position));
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
     * 性别点击监听
     */
    public interface OnItemEnrollSexClickLister{
        void onSexClick(FieldModdle.FieldBean sex);
    }
    public void setSexClickLister(OnItemEnrollSexClickLister sexClickLister){
        this.sexClickLister = sexClickLister;
    }
}
