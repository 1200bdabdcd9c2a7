/*
 * Fills a grid with images loaded by URL and opens a swipeable preview dialog on the tapped image.
 * MyBaseAdapter supplies the holder and calls convert for each item. This class keeps its own
 * reference to the same URL list so every tap can pass the full list and the tapped position to
 * the dialog.
 */
package com.zaltevik.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.view.dialog.PrevieViewpagerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格适配器，点击图片进入预览
 */

public class GridImageAdapter extends MyBaseAdapter<String> {
    private Context context;
    private Activity activity;
    private List<String> photos = new ArrayList<>();


    public GridImageAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
        this.context = context;
        this.photos = list;
        // The context must be an Activity, because the preview dialog is shown through its
        // fragment manager.
        activity = (Activity) context;
    }

    @Override
    public void convert(final ViewHolder viewHolder, String item) {
        ImageView image= (ImageView) viewHolder.getView(R.id.base_image_view);
        GlideUtil.getInstance().displayImageFromUrl(context,item,image);
        image.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                PrevieViewpagerDialog dialog = new PrevieViewpagerDialog();
                Bundle bundle = new Bundle();
                // "Position" and "ImageList" are the argument keys handed to the preview dialog;
                // the position picks the image it opens on.
                bundle.putInt("Position",viewHolder.getPosition());
                // A fresh ArrayList is built because Bundle.putStringArrayList takes an ArrayList,
                // and photos is typed only as List.
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.addAll(photos);
                bundle.putStringArrayList("ImageList",imageList);
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(),"PrevieViewpagerDialog");
            }
        });
    }
}
