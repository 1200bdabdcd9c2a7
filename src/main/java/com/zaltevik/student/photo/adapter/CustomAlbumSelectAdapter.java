/*
 * Adapter for a grid of albums, where each cell shows the album name and its cover file, loaded by
 * Glide with center crop and a placeholder. Views are recycled through a ViewHolder stored as the
 * view's tag. setLayoutParams sets a square cell side and redraws; until it is called with a
 * positive size, the layout's own size is kept.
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
import com.zaltevik.student.photo.moddle.Album;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册网格：封面 + 相册名，格子为正方形
 */
public class CustomAlbumSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private ArrayList<Album> albums;
    private LayoutInflater inflater;
    private int size;// 格子边长(px)

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with an album when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Not attached to the parent, because the grid adds the returned view itself; passing
            // the parent still lets its layout params apply.
            convertView = inflater.inflate(R.layout.item_photo_album_select, parent, false);
            holder = new ViewHolder();
            holder.imageCover = (ImageView) convertView.findViewById(R.id.image_item_photo_album_cover);
            holder.textName = (TextView) convertView.findViewById(R.id.text_item_photo_album_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 未设置边长前用布局里的大小
        if (size > 0) {
            // Setting both sides to size makes the cover square. A recycled view keeps the last
            // size written, because nothing resets it.
            holder.imageCover.getLayoutParams().width = size;
            holder.imageCover.getLayoutParams().height = size;
        }

        Album album = albums.get(position);
        holder.textName.setText(album.name);
        // album.cover is treated as a file path, and the placeholder shows while the image loads.
        Glide.with(context).load(new File(album.cover))
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default))
                .into(holder.imageCover);
        return convertView;
    }

    public void setLayoutParams(int size) {
        this.size = size;
        // Redraws so that visible cells pick up the new side at once.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView imageCover;
        TextView textName;
    }
}
