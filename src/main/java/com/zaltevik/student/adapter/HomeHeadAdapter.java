/*
 * Backs a ViewPager of advertising banners. The constructor builds one center-cropped image view
 * per advertisement up front and starts its image load, so instantiateItem and destroyItem only
 * attach and detach the prebuilt view at the same index. Tapping a banner whose type is "1" opens
 * its target address in the web view screen.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.ui.activity.WebviewActivity;
import com.zaltevik.student.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：广告页
 */
public class HomeHeadAdapter extends PagerAdapter {

    /**
     * Parallel to advertisings: index i holds the view for advertisement i, which is why both
     * lists are read with the same position.
     */
    private List<AppCompatImageView> images = new ArrayList<>();
    private List<Advertising> advertisings;
    private Context context;

    public HomeHeadAdapter(Context context, List<Advertising> advertisings) {
        this.context = context;
        // Null or empty input becomes an empty list, so getCount returns 0 and the loop below
        // builds nothing.
        if (advertisings == null || advertisings.size() == 0) {
            this.advertisings = new ArrayList<>();
        } else {
            this.advertisings = advertisings;
        }

        for (int i = 0; i < this.advertisings.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.getInstance().displayImageFromUrl(context, this.advertisings.get(i).getPic(), imageView);
            images.add(imageView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppCompatImageView imageView = images.get(position);
        final Advertising bean = advertisings.get(position);
        // Added on every instantiate and removed in destroyItem, so each prebuilt view is attached
        // only while its page is alive.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = bean.getType();
                // Only the exact type "1" opens the web view; any other type, including null or
                // empty, ignores the tap, as does a "1" banner with no target.
                if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "1")) { // 跳转到 WebView
                    String url = bean.getTarget();
                    if (!TextUtils.isEmpty(url)) {
                        WebviewActivity.jumpTo(context, "广告信息", url);
                    }
                }
            }
        });
        // Returning the view itself lets isViewFromObject match page and object by identity.
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return advertisings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
