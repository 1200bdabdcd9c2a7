/*
 * Wraps one inflated row view: the holder stores itself as the view's tag so a recycled view leads
 * back to its holder, and views found by id are cached per row in a SparseArray.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of MyBaseAdapter: kept as the row view's tag, caches the views found in it.
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false so the list adds the row itself, while the layout params are still
        // resolved against parent.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled view is expected to have been inflated here, so its tag is its holder; only
        // the position is refreshed.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // findViewById runs once per id per row; an id that is not found stores null and is
            // searched again on the next call, since null fails the cache check.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
