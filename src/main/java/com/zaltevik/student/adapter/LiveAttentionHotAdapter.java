/*
 * Shows live streams as square thumbnails, each half the screen width. Binding sizes the image,
 * loads the thumbnail through GlideUtil and wires a tap that opens LivePullActivity with that
 * entry. The list is held by reference from the caller.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.ui.activity.live.LivePullActivity;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 *     直播的最热
 */
public class LiveAttentionHotAdapter extends RecyclerView.Adapter<LiveAttentionHotAdapter.LiveAttentionHotHolder> {

    private List<LiveAttention> list = new ArrayList<>();
    private Context context;

    public LiveAttentionHotAdapter(Context context, List<LiveAttention> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LiveAttentionHotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_attention_hot,parent,false);
        return new LiveAttentionHotHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveAttentionHotHolder holder, final int position) {
        LiveAttention bean = list.get(position);
        if(bean != null){
            // The size is recomputed on every bind from the screen width: on a 1080-pixel-wide
            // screen wh[0] / 2 gives 540, so each image is 540 by 540; index 0 of the returned
            // array is used as the width.
            int[] wh = ResUtils.getScreenWH();
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh[0] / 2,wh[0] / 2);
            // Set on every bind, so recycled rows are resized the same way.
            holder.imageHead.setLayoutParams(layoutParams);
            GlideUtil.getInstance().displayImageFromUrl(context,bean.getThumb(),holder.imageHead);
            holder.imageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list again at click time with the position captured at bind time,
                    // so if the list changes without a rebind, whatever entry is now at that index
                    // is opened.
                    LivePullActivity.jumpTo(context,list.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LiveAttentionHotHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView imageHead;

        public LiveAttentionHotHolder(View itemView) {
            super(itemView);

            imageHead = itemView.findViewById(R.id.image_item_live_attention_hot_head);
        }
    }
}
