/*
 * Lists home-page notices below a single header view supplied by the caller. Position 0 is always
 * the header and data rows are shifted by one, so getItemCount adds one and binding reads notices
 * at position - 1. Tapping a notice opens its detail page, built from AppConfig.BASE_URL and the
 * notice id, in the web view screen.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.ui.activity.WebviewActivity;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页消息
 */
public class HomeNoticeAdapter extends RecyclerView.Adapter<HomeNoticeAdapter.HomeNoticeHolder> {

    private Context context;
    private List<HomeNotice> notices = new ArrayList<>();
    private View headView;
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;


    public HomeNoticeAdapter(Context context, List<HomeNotice> notices, View headView) {
        // With a null header the constructor returns before storing anything, leaving context and
        // headView null and notices as the initial empty list, so the count is 1.
        if (headView == null) return;
        this.context = context;
        this.notices = notices;
        this.headView = headView;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    @Override
    public HomeNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-header type inflates a notice row; the header type wraps the caller's headView
        // instead of inflating anything.
        if (viewType != ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_notice, parent, false);
            return new HomeNoticeHolder(view);
        }
        return new HomeNoticeHolder(headView);
    }

    @Override
    public void onBindViewHolder(HomeNoticeHolder holder, int position) {

        // The header is returned untouched; nothing in this adapter binds its content.
        if (isHeader(position)) {
            return;
        }

        // Example: adapter position 3 shows notices.get(2), and position 1 shows the first notice.
        final HomeNotice notice = notices.get(position - 1);
        if (notice != null) {
            GlideUtil.getInstance().displayRoundImageFromUrl(context, notice.getPic(), holder.imageLogo);
            holder.textTitle.setText(notice.getTitle());
            holder.textContent.setText(notice.getContent());
            holder.textTime.setText(TimeUtils.getTimeByMillisToString(notice.getRegdate(), "yyyy-MM-dd HH:mm"));

            holder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail address is BASE_URL followed by the get_details path and the
                    // notice id, so it follows whatever AppConfig holds.
                    WebviewActivity.jumpTo(context, "信息详情", AppConfig.BASE_URL + "Home/Notice/get_details/noticeid/" + notice.getNoticeid());
                }
            });
        }
    }

    /**
     * 功能: 是否为头部位置
     */
    public boolean isHeader(int position) {
        return position == 0;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header; an empty notice list still yields a count of 1.
        return notices.size() + 1;
    }

    class HomeNoticeHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutParent;
        private AppCompatImageView imageLogo;
        private AppCompatTextView textTitle;
        private AppCompatTextView textContent;
        private AppCompatTextView textTime;


        public HomeNoticeHolder(View itemView) {
            super(itemView);

            layoutParent = itemView.findViewById(R.id.layout_item_fragment_home_notice_parent);
            imageLogo = itemView.findViewById(R.id.image_item_fragment_home_notice_logo);
            textTitle = itemView.findViewById(R.id.text_item_fragment_home_notice_name);
            textContent = itemView.findViewById(R.id.text_item_fragment_home_notice_content);
            textTime = itemView.findViewById(R.id.text_item_fragment_home_notice_time);
        }
    }
}
