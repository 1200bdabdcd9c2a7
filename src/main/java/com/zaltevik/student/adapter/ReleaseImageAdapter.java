/*
 * Backs a grid of picked images for a post, holding at most nine cells: one per image plus a
 * trailing add-picture tile, with a delete button on each image. getCount sizes the grid from
 * mDataList. getView loads each compressed path through GlideUtil or shows the add icon. A delete
 * tap first notifies the registered OnTImageDeletLister, then removes the item from the same list
 * and redraws. The adapter stores the list it was given, so removals here act on that list object.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltevik.student.R;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.view.CustomGridView;

import java.util.List;

/**
 * 发表图片
 */

public class ReleaseImageAdapter extends BaseAdapter {

    private Context context;

    private List<TImage> mDataList;

    private OnTImageDeletLister deletLister;

    LayoutInflater layoutInflater;

    public ReleaseImageAdapter(Context context, List<TImage> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
        layoutInflater = LayoutInflater.from(context);
    }

    // 返回ListView Item条目的总数
    @Override
    public int getCount() {
        // More than eight images caps the grid at nine cells with no add tile; otherwise one extra
        // cell is added for the tile. For example, 3 images give 4 cells, 8 images give 9 with the
        // ninth as the add tile, and 10 images still give 9.
        if (mDataList.size() > 8) {
            return 9;
        }
        return mDataList.size() + 1;
    }

    // 返回ListView Item条目代表的对象
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    // 返回ListView Item条目的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 返回ListView Item条目的View视图
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // 当列表Item条目不存在时，创建列表Item条目for View
        if (convertView == null) {
            // 声明列表Item条目的视图组件对象
            holder = new ViewHolder();
            // 创建列表Item条目的View视图
            convertView = layoutInflater.inflate(
                    R.layout.item_layout_release_cicle_image, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.img_item_layout_resease_cicle);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.img_item_layout_resease_cicle_delete);
            // 给当前列表滚动条目绑定列表Item条目的视图组件对象
            convertView.setTag(holder);
        }
        // 当列表Item条目存在时，绑定列表Item条目对应的对象
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定列表Item条目对应的数据
        if (null != convertView && parent instanceof CustomGridView) {
            if (((CustomGridView) parent).isOnMeasure) {
                return convertView;
            }
        }
        // With no images getCount is 1, so the only cell is the add tile with its delete button
        // hidden. INVISIBLE keeps the button's space in the layout.
        if (mDataList.size() == 0) {
            holder.imageView.setImageResource(R.mipmap.icon_add_pic);
            holder.delete.setVisibility(View.INVISIBLE);
        } else {
            // Any position at or past the image count is the add tile.
            if (position < mDataList.size()) {
                GlideUtil.getInstance().displayImageFromUrl(context, mDataList.get(position).getCompressPath(), holder.imageView);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_add_pic);
                holder.delete.setVisibility(View.INVISIBLE);
            }
        }


        // The listener is replaced on every bind so that it captures this call's position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed unless a listener is registered. The listener runs before the
                // removal, so it still sees the item at this position in mDataList.
                if (null != deletLister) {
                    deletLister.deleteGridImage(position);
                    mDataList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * 列表Item条目视图组件对象
     */
    class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }

    /**
     * Can be set at any time, because the delete handler reads the field when it is tapped.
     */
    public void setDeletLister(OnTImageDeletLister deletLister) {
        this.deletLister = deletLister;
    }

    public interface OnTImageDeletLister {

        void deleteGridImage(int position);
    }
}
