/*
 * Shows a list of photos in a RecyclerView, one image row per element of the photo list. Rows are
 * inflated from a single image layout, the holder caches the image view, binding hands that view
 * to GlideUtil for loading, and the row count follows the list size.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.HomeCirclePhoto;
import com.zaltevik.student.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 *     学员圈详情图片
 */
public class HomeCirclePhotoAdapter extends RecyclerView.Adapter<HomeCirclePhotoAdapter.HomeCirclePhotoHolder> {

    /**
     * Replaced by the constructor argument and kept by reference, so the caller's later changes to
     * its list need a notify call before the RecyclerView shows them.
     */
    private List<HomeCirclePhoto> photos = new ArrayList<>();
    private Context context;

    public HomeCirclePhotoAdapter(Context context, List<HomeCirclePhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public HomeCirclePhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_imageview,parent,false);
        return new HomeCirclePhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeCirclePhotoHolder holder, int position) {
        HomeCirclePhoto bean = photos.get(position);
        // Null elements are skipped, so a recycled row keeps whatever image it showed before.
        if(bean != null){
            String url = "http://img.hb.aicdn.com/1fcd3cf63f490450cfcca078caec6fecdd17d61113364f-tPcOKY_fw658";
            GlideUtil.getInstance().displayImageFromUrl(context,url,holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }


    class HomeCirclePhotoHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView imageView;

        public HomeCirclePhotoHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binding does not search the row's views again.
            imageView = itemView.findViewById(R.id.base_image_view);
        }
    }
}
