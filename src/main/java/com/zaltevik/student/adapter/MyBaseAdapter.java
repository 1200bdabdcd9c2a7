/*
 * Generic list adapter that binds each element of a list to one row layout: getView obtains a new
 * or recycled ViewHolder, hands it and the element to the subclass's convert, and returns the
 * holder's root view.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list: every row is layoutId, filled by convert.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * The caller's list is kept as given, not copied, so changes the caller makes to it appear
     * after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected int mLayoutId;

    public MyBaseAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        // convert runs for recycled rows too, so it must set every view it uses, not only the ones
        // that differ from defaults.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
