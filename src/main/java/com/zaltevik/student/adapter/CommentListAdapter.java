/*
 * Renders each comment on a circle post as one line, "name:content", with the name coloured and
 * emoji handled by EmojiUtil. convert fills a row from a comment in three steps. It decodes the
 * content with StringUtils.unicode2String, builds the spanned text, then hands the text view to
 * EmojiUtil.
 */
package com.zaltevik.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.demo.emoji.EmojiUtil;
import com.zaltevik.student.R;
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.utils.StringUtils;

import java.io.IOException;
import java.util.List;

/** 朋友圈评论列表 */
public class CommentListAdapter extends MyBaseAdapter<HomeCircle.CommentListBean> {

    private Context context;

    public CommentListAdapter(Context context, int layoutId, List<HomeCircle.CommentListBean> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, HomeCircle.CommentListBean comment) {
        ColorStateList colors = ColorStateList.valueOf(0xff8998c2);
        String content = StringUtils.unicode2String(comment.getContent());
        SpannableStringBuilder ssb = new SpannableStringBuilder(comment.getUser_name() + ":" + content);
        // The first colon marks where the name ends. For "Amy:hi" it is 3, so the span covers
        // "Amy". A name containing a colon is only coloured up to that colon.
        int first = ssb.toString().indexOf(":");
        // The span sets only a text colour (no family, style 0, size 0). Because it is exclusive
        // at the start and inclusive at the end, text inserted at index first would take the
        // colour.
        ssb.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), 0, first, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView text = (TextView) holder.getView(R.id.text_item_layout_cicle_list_comment);
        text.setText(ssb);
        try {
            // Passes the trimmed plain string of the text view. If this throws IOException, the
            // trace is printed and the coloured text set above stays.
            EmojiUtil.handlerEmojiText(text, text.getText().toString().trim(), context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
