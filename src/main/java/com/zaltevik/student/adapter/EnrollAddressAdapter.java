/*
 * Lists address choices as text rows and passes the tapped CityBean to a registered listener. It
 * reuses the row layout of the circle type list. A row gets a click handler only if the listener
 * was set before that row was bound, so set it before the list is shown or rebind afterwards.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CityModdle;

import java.util.ArrayList;
import java.util.List;

/** 选择地址 */
public class EnrollAddressAdapter extends RecyclerView.Adapter<EnrollAddressAdapter.EnrollAddressHolder> {

    private List<CityModdle.CityBean> list = new ArrayList<>();
    private Context context;
    /**
     * Public, so it can be assigned directly or through setAdressClickLister. Either way, it only
     * reaches rows bound afterwards.
     */
    public OnItemEnrollAdressClickLister adressClickLister;
    private int viewId;

    public EnrollAddressAdapter(Context context, List<CityModdle.CityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public EnrollAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enroll_address_sex_type, parent, false);
        return new EnrollAddressHolder(view);

    }

    @Override
    public void onBindViewHolder(EnrollAddressHolder holder, int position) {
        final CityModdle.CityBean address = list.get(position);
        // Null entries are skipped and keep what the recycled row showed before.
        if (address != null) {
            holder.textName.setText(address.getAddressname());
            if (adressClickLister != null) {
                holder.textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the object captured when the row was bound, not a fresh lookup by
                        // position.
                        adressClickLister.onAdressClick(address);
                    }
                });
            }
        }
    }

    /**
     * Callback that receives the tapped address.
     */
    public interface OnItemEnrollAdressClickLister {
        void onAdressClick(CityModdle.CityBean address);
    }

    public void setAdressClickLister(OnItemEnrollAdressClickLister adressClickLister) {
        this.adressClickLister = adressClickLister;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class EnrollAddressHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;

        public EnrollAddressHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_city_name);
        }
    }

}
