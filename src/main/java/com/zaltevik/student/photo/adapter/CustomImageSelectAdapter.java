/*
 * Adapter for the image grid, where each cell loads its image file with Glide (center crop,
 * placeholder). A selected image is marked with a dark overlay and a visible check view. getView
 * reads MyImage.isSelected each time, so callers flip that flag and call notifyDataSetChanged to
 * redraw. Cell size follows setLayoutParams, and views are recycled through a ViewHolder held as
 * the view's tag.
 */
package com.zaltevik.student.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltevik.student.R;
import com.zaltevik.student.photo.moddle.MyImage;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片网格：正方形缩略图，选中的图片变暗并加勾
 */
public class CustomImageSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by reference with the screen, which refills it in place.
     */
    private ArrayList<MyImage> images;
    private LayoutInflater inflater;
    private int size;// 格子边长(px)

    public CustomImageSelectAdapter(Context context, ArrayList<MyImage> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public MyImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the image's own id rather than its position, so the id stays with the image.
        return images.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_image_select, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_item_photo_image);
            holder.check = (TextView) convertView.findViewById(R.id.text_item_photo_image_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 未设置边长前用布局里的大小
        if (size > 0) {
            holder.image.getLayoutParams().width = size;
            holder.image.getLayoutParams().height = size;
        }

        MyImage image = images.get(position);
        // 选中的图片加一层半透明黑色
        if (image.isSelected) {
            // In ARGB terms this is black with alpha 0x66, which is 102 of 255, or about 40%
            // opacity.
            holder.image.setColorFilter(0x66000000);
        } else {
            // Cleared explicitly because a recycled view may still carry the overlay from a
            // selected image.
            holder.image.clearColorFilter();
        }
        // GONE rather than INVISIBLE, so an unselected cell's check takes no layout space.
        holder.check.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
        Glide.with(context).load(new File(image.path))
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                .into(holder.image);
        return convertView;
    }

    public void setLayoutParams(int size) {
        this.size = size;
        // Redraws so that visible cells pick up the new size.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView image;
        TextView check;
    }
}
