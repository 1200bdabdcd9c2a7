/*
 * Shows a list of service phone numbers and dials a number when its row is tapped. Each bind puts
 * the string into the row's text. For a non-empty string it also attaches a row click listener,
 * which reads the list again at the bound position and hands the number to IntentUtils.diallPhone.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceOnlineAdapter extends RecyclerView.Adapter<ServiceOnlineAdapter.ServiceOnlineHolder> {
    private Context context;
    private List<String> list = new ArrayList<>();

    public ServiceOnlineAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ServiceOnlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_online, parent, false);
        return new ServiceOnlineHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceOnlineHolder holder, final int position) {
        String phone = list.get(position);
        // TextUtils.isEmpty is true for both null and empty strings, so both go to the else
        // branch.
        if (!TextUtils.isEmpty(phone)) {
            holder.textPhone.setText(phone);
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the list again on click, using the position captured
                    // at bind time.
                    String phone = list.get(position);
                    // Every hyphen is stripped before dialling, so "010-1234" dials "0101234".
                    phone = phone.replace("-", "");
                    IntentUtils.diallPhone(context,phone);
                }
            });
        } else {
            // Clearing both the text and the listener stops a recycled row from showing or
            // dialling the number it held for an earlier position.
            holder.textPhone.setText("");
            holder.layoutParent.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ServiceOnlineHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutParent;
        private AppCompatTextView textPhone;

        public ServiceOnlineHolder(View itemView) {
            super(itemView);
            layoutParent = (LinearLayout) itemView.findViewById(R.id.layout_item_service_online_parent);
            textPhone = (AppCompatTextView) itemView.findViewById(R.id.text_item_service_online_phone);
        }
    }
}
