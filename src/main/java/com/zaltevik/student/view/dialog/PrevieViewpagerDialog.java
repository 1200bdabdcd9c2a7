/*
 * Full-screen image viewer as a DialogFragment. onCreate reads the start index and URL list from
 * the arguments. onCreateView builds a ViewPager over that list with an "n/total" counter, and the
 * inner adapter creates one ImageView per page, loaded through GlideUtil. Tapping any image
 * dismisses the dialog, and the counter follows page changes.
 */
package com.zaltevik.student.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 全屏图片预览：参数 "ImageList"（图片地址）和 "Position"（先显示第几张），左右滑动切换，点图片关闭
 */
public class PrevieViewpagerDialog extends DialogFragment {
    private ArrayList<String> imageList = new ArrayList<>();
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen black theme without a title; setStyle takes effect only if it is called
        // before the dialog is created, as here in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "Position" key gives 0.
            position = bundle.getInt("Position");
            ArrayList<String> list = bundle.getStringArrayList("ImageList");
            // Without a list the empty default stays, so the pager has no pages and the counter
            // reads "1/0".
            if (list != null) {
                imageList = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_preview_viewpager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager_dialog_preview);
        final TextView textIndex = (TextView) view.findViewById(R.id.text_dialog_preview_index);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so the third of five images shows "3/5".
                textIndex.setText((position + 1) + "/" + imageList.size());
            }
        });
        // Jumps to the start page without animation. ViewPager clamps an out-of-range index, so 9
        // with 5 images opens the last page.
        viewPager.setCurrentItem(position, false);
        // A start page of 0 reports no page change, so the counter is filled here. Reading
        // getCurrentItem also picks up any clamped index.
        textIndex.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());
        return view;
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so identity comparison matches a view
            // to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each page and never reused. destroyItem removes it once
            // it leaves the pager's offscreen range.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is added to the container before the load starts, so the image fills a page
            // that is already in place.
            GlideUtil.getInstance().displayImageFromUrl(container.getContext(), imageList.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
