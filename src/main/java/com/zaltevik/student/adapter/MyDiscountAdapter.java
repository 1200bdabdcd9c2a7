/*
 * Shows a list of discount coupons with their title, amount, validity dates and a status image.
 * The status image reflects whether a coupon is expired, unused or used. Expiry is found by
 * comparing the coupon's endtime, parsed as seconds, with the current time. When parentContext is
 * null, a tap repeats the same checks. A valid unused coupon is then returned to the host Activity
 * with result code 2000 and the Activity is closed. Other coupons produce a toast.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.MyDiscount;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDiscountAdapter extends RecyclerView.Adapter<MyDiscountAdapter.MyDiscountHolder> {
    private Context context;
    /**
     * Controls whether taps select a coupon. Only when it is null do taps do anything.
     */
    private Context parentContext;
    private List<MyDiscount> list = new ArrayList<>();
    private Activity activity;

    public MyDiscountAdapter(Context context, Context parentContext, List<MyDiscount> list) {
        this.context = context;
        this.parentContext = parentContext;
        this.list = list;
        // The first context must be an Activity, or this cast throws ClassCastException when the
        // adapter is constructed.
        activity = (Activity) context;
    }

    @Override
    public MyDiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_my_discount, parent, false);
        return new MyDiscountHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDiscountHolder holder, final int position) {
        MyDiscount myDiscount = list.get(position);
        if (myDiscount != null) {
            holder.textName.setText(myDiscount.getTitle());
            // The amount goes through StringUtils.fenToYuan and gets a "￥" prefix.
            holder.textPrice.setText("￥" + StringUtils.fenToYuan(myDiscount.getMoney()));
            String starttime_ = myDiscount.getStarttime_();
            String endtime_ = myDiscount.getEndtime_();
            // keep only the leading date part
            if (starttime_.endsWith("00:00:00") || starttime_.length() > 10) {
                starttime_ = starttime_.substring(0, 11);
            }
            if (endtime_.endsWith("00:00:00") || endtime_.length() > 10) {
                endtime_ = endtime_.substring(0, 11);
            }
            holder.textTime.setText(starttime_ + "\n" + endtime_);
            String status = myDiscount.getStatus();
            String endtime = myDiscount.getEndtime();
            // endtime must be a non-empty run of digits. It is compared as seconds against the
            // current milliseconds divided by 1000. For example, a current time of 100 s is later
            // than an endtime of 99, so the coupon counts as expired.
            if (!TextUtils.isEmpty(endtime) && TextUtils.isDigitsOnly(endtime)) {
                long l = Long.parseLong(endtime);
                // Expiry is tested before status, so an expired coupon shows the timeout image
                // whatever its status. A status other than "0" or "1" sets no image, so a recycled
                // row keeps its earlier one.
                if (TimeUtils.getMillisToLong() / 1000 > l) {
                    holder.imageView.setImageResource(R.mipmap.icon_redbag_timeout);
                } else if (TextUtils.equals(status, "0")) {
                    holder.imageView.setImageResource(R.drawable.shape_rectangle_ffffff_solid_10);
                } else if (TextUtils.equals(status, "1")) {
                    holder.imageView.setImageResource(R.mipmap.icon_redbag_used);
                }
            } else {
                // A missing or non-numeric endtime is treated as expired.
                holder.imageView.setImageResource(R.mipmap.icon_redbag_timeout);
            }
            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks are repeated at tap time against the current clock, so a coupon
                    // that has expired since binding is rejected.
                    if (parentContext == null) {
                        MyDiscount myDiscount1 = list.get(position);
                        String s = myDiscount1.getStatus();
                        String endtime2 = myDiscount1.getEndtime();
                        if (!TextUtils.isEmpty(endtime2) && TextUtils.isDigitsOnly(endtime2)) {
                            long l = Long.parseLong(endtime2);
                            if (TimeUtils.getMillisToLong() / 1000 > l) {
                                ToastUtils.showToast("该优惠券已过期");
                            } else if (TextUtils.equals(s, "0")) {
                                Intent intent = new Intent();
                                intent.putExtra("redbag", myDiscount1);
                                // The host Activity's caller receives the chosen MyDiscount under
                                // the extra key "redbag", with result code 2000.
                                activity.setResult(2000, intent);
                                activity.finish();
                            } else if (TextUtils.equals(s, "1")) {
                                ToastUtils.showToast("该优惠券已被使用");
                            }
                        } else {
                            ToastUtils.showToast("该优惠券已过期");
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyDiscountHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;
        private AppCompatTextView textTime;
        private AppCompatTextView textPrice;
        private AppCompatImageView imageView;
        private LinearLayout layoutParent;

        public MyDiscountHolder(View itemView) {
            super(itemView);
            layoutParent = itemView.findViewById(R.id.layout_item_activity_my_discount_parent);
            textName = itemView.findViewById(R.id.text_item_activity_my_discount_name);
            textPrice = itemView.findViewById(R.id.text_item_activity_my_discount_price);
            textTime = itemView.findViewById(R.id.text_item_activity_my_discount_time);
            // This image view is the one whose drawable shows the coupon status.
            imageView = itemView.findViewById(R.id.text_item_activity_my_discount_status);
        }
    }
}
