/*
 * Shows partner entries as a list of tappable names inside a picker screen, and tapping a name
 * hands that entry back to the activity that opened the screen. The adapter keeps the caller's
 * list and an Activity cast of the context. Each bound row's click listener uses that activity to
 * set RESULT_OK with the entry, then finishes it.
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
import com.zaltevik.student.modle.response.PartnerModule;

import java.util.ArrayList;
import java.util.List;

public class PartnerBeanAdapter extends RecyclerView.Adapter<PartnerBeanAdapter.PartnerHolder> {
    private Context context;
    private Activity activity;
    private List<PartnerModule.PartnerBean> list = new ArrayList<>();

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException
     * here, before any row is bound.
     */
    public PartnerBeanAdapter(Context context, List<PartnerModule.PartnerBean> list) {
        this.context = context;
        this.list = list;
        activity = (Activity) context;
    }

    @Override
    public PartnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fragment_curripreview, parent, false);
        return new PartnerHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerHolder holder, final int position) {
        final PartnerModule.PartnerBean partSub = list.get(position);
        // A null entry gets neither text nor a click listener.
        if (partSub != null) {
            holder.textName.setText(partSub.getName());
            holder.textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from the list when the name is tapped, using the position
                    // captured when the row was bound. The result is set before finish() so that
                    // it reaches the caller's onActivityResult.
                    Intent intent = new Intent();
                    // The entry goes out under the key "partsub", as a Parcelable.
                    intent.putExtra("partsub", list.get(position));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PartnerHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;

        public PartnerHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_fragment_currepreview_name);
        }
    }
}
