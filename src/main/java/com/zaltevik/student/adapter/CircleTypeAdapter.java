/*
 * Shows circle filter types as clickable text rows and passes the tapped type to one registered
 * listener. The listener has to be set through setCircleTypeClickLister before rows are bound,
 * because onBindViewHolder only attaches a click handler when one exists at bind time. Rows bound
 * earlier get a handler only when they are bound again.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.CircleType;

import java.util.ArrayList;
import java.util.List;

/** 朋友圈筛选适配器 */
public class CircleTypeAdapter extends RecyclerView.Adapter<CircleTypeAdapter.CircleTypeHolder> {

    private Context context;
    private List<CircleType> list = new ArrayList<>();
    /**
     * May be null; while it is, bound rows get no click handler.
     */
    private OnItemCircleTypeClickLister circleTypeClickLister;

    public CircleTypeAdapter(Context context, List<CircleType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CircleTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enroll_address_sex_type, parent, false);
        return new CircleTypeHolder(view);

    }

    @Override
    public void onBindViewHolder(CircleTypeHolder holder, final int position) {
        final CircleType type = list.get(position);
        if (type != null) {
            holder.textName.setText(type.getContent());
            if (circleTypeClickLister != null) {
                holder.textName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list again at the position captured during binding rather than
                        // using type. If the list changes without a rebind, the click reports
                        // whatever item now sits at that index.
                        circleTypeClickLister.onTypeClick(list.get(position));
                    }
                });
            }
        }
    }

    /**
     * Callback that receives the CircleType of a tapped row.
     */
    public interface OnItemCircleTypeClickLister {
        void onTypeClick(CircleType type);
    }

    public void setCircleTypeClickLister(OnItemCircleTypeClickLister circleTypeClickLister) {
        this.circleTypeClickLister = circleTypeClickLister;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CircleTypeHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;

        public CircleTypeHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_enroll_city_name);
            // setPadding takes pixels, so every row's text gets 35 px of right padding and no
            // other padding.
            textName.setPadding(0, 0, 35, 0);
        }
    }

}
