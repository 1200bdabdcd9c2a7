/*
 * Shows one notice's title, formatted time, body text and image under a back-button toolbar with a
 * fixed title. jumpTo puts the HomeNotice into the launch Intent under the key notice. onCreate
 * reads it back with getSerializableExtra before filling the views, so the notice type has to be
 * Serializable for this to work.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.TimeUtils;

public class NoticeDetailActiviy extends BaseActivity {

    private Context context;
    private static String titleName = "通知详情";

    public static void jumpTo(Context context, HomeNotice notice) {
        context.startActivity(new Intent(context, NoticeDetailActiviy.class).putExtra("notice", notice));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Without a notice extra this is null and the getTitle call below throws, so every launch
        // must go through jumpTo or supply the same key.
        notice = (HomeNotice) getIntent().getSerializableExtra("notice");
        setContentView(R.layout.activity_notice_detail);
        textTitle = (AppCompatTextView) findViewById(R.id.text_notice_detail_title);
        textTime = (AppCompatTextView) findViewById(R.id.text_notice_detail_time);
        imageLogo = (AppCompatImageView) findViewById(R.id.image_notice_detail_logo);
        textContent = (AppCompatTextView) findViewById(R.id.text_notice_detail_content);
        textTitle.setText(notice.getTitle());
        // The registration date is formatted with the pattern yyyy-MM-dd HH:mm, from the
        // four-digit year down to minutes.
        textTime.setText(TimeUtils.getTimeByMillisToString(notice.getRegdate(), "yyyy-MM-dd HH:mm"));
        textContent.setText(notice.getContent());
        GlideUtil.getInstance().displayImageFromUrl(context, notice.getPic(), imageLogo);
    }

    private AppCompatTextView textTitle, textTime, textContent;
    private AppCompatImageView imageLogo;
    /**
     * Static, so every instance shares the last notice opened; each onCreate overwrites it.
     */
    private static HomeNotice notice;

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}
