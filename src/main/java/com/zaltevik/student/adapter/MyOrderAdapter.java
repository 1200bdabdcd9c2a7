/*
 * Shows order history rows from a caller-supplied list of MyOrder. Each row shows the order's
 * update date, a type label picked from keytype, and the amount passed through
 * StringUtils.fenToYuan. It has no click handling.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.MyOrder;
import com.zaltevik.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself, so later changes appear after the caller
     * notifies the adapter.
     */
    private List<MyOrder> orders = new ArrayList<>();

    public MyOrderAdapter(Context context, List<MyOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        return new MyOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position) {
        // Null entries are skipped, so a recycled row keeps whatever it showed before.
        MyOrder myOrder = orders.get(position);
        if (myOrder != null) {
            holder.textTime.setText(myOrder.getUpdatedate());
            // Only the exact keytype "enlist" gets the first label. Every other value, including
            // null, gets the second label.
            if (TextUtils.equals(myOrder.getKeytype(), "enlist")) {
                holder.textName.setText("报名缴费");
            } else {
                holder.textName.setText("余额充值");
            }
            // The amount is shown without a currency prefix, unlike the coupon list.
            holder.textPrice.setText(StringUtils.fenToYuan(myOrder.getMoney()));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * This holder finds its three text views once when a row is inflated.
     */
    class MyOrderHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textTime;
        private AppCompatTextView textName;
        private AppCompatTextView textPrice;

        public MyOrderHolder(View itemView) {
            super(itemView);
            textTime = itemView.findViewById(R.id.text_item_my_order_time);
            textName = itemView.findViewById(R.id.text_item_my_order_name);
            textPrice = itemView.findViewById(R.id.text_item_my_order_price);
        }
    }
}
