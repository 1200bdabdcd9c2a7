/*
 * Lists local videos in a RecyclerView, each row showing an image loaded from the video's file
 * path and its size text. The constructor stores the caller's list itself, not a copy. Binding and
 * clicks both read that list, so changes to it show only after the caller notifies the adapter. A
 * tap on an image is passed, with the VideoBean at that position, to the OnVideoClickLister set
 * through setClickLister.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.utils.ResUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.LocalVideoHolder> {
    private Context context;
    /**
     * This empty list is replaced by the constructor's argument. A null argument would make
     * getItemCount throw.
     */
    private List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Stays null until setClickLister is called. While it is null, taps are ignored.
     */
    private OnVideoClickLister clickLister;

    public interface OnVideoClickLister {
        void onVideoClick(VideoBean videoBean);
    }

    public void setClickLister(OnVideoClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public LocalVideoAdapter(Context context, List<VideoBean> videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
    }

    @Override
    public LocalVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout params are not applied. The image's
        // params are then overwritten in onBindViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_video, null);
        return new LocalVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalVideoHolder holder, final int position) {
        VideoBean videoBean = videoBeans.get(position);
        if (videoBean != null) {
            // Glide loads the file at the bean's path into the image view. A null path would throw
            // in the File constructor.
            Glide.with(context).load(Uri.fromFile(new File(videoBean.getPath()))).into(holder.imageView);
            // three square thumbnails per screen width
            int[] screenWH = ResUtils.getScreenWH();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The integer cast is applied before multiplying by 3, and then the result is divided
            // by 3. For example, a 1080 px wide screen with a 3 px line_wide gives (1080 - 9) / 3
            // = 357 px. Height and width match, so the image is square.
            params.height = (screenWH[0] - (int) ResUtils.getDimension(R.dimen.line_wide) * 3) / 3;
            params.width = (screenWH[0] - (int) ResUtils.getDimension(R.dimen.line_wide) * 3) / 3;
            holder.imageView.setLayoutParams(params);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLister != null) {
                        // Uses the position captured when this row was bound and looks the bean up
                        // again at click time. It does not use the local variable from the bind.
                        clickLister.onVideoClick(videoBeans.get(position));
                    }
                }
            });
            // The size is shown exactly as the bean returns it.
            holder.textSize.setText(videoBean.getSize());
        }
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    class LocalVideoHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imageView;
        private AppCompatTextView textSize;

        public LocalVideoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_local_video);
            textSize = itemView.findViewById(R.id.image_item_local_video_size);
        }
    }
}
