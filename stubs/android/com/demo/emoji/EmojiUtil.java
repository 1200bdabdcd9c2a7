// A stand-in for the com.demo.emoji library (not that library): the emoji list and the
// "[name]" token -> image span rule. Images are drawn at run time, no art files.
package com.demo.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static final List<Emoji> EMOJIS = Collections.unmodifiableList(Arrays.asList(
            new Emoji("[微笑]", 0xFFFFC107),
            new Emoji("[大笑]", 0xFFFF9800),
            new Emoji("[害羞]", 0xFFF48FB1),
            new Emoji("[流泪]", 0xFF42A5F5),
            new Emoji("[生气]", 0xFFE53935),
            new Emoji("[惊讶]", 0xFFAB47BC),
            new Emoji("[点赞]", 0xFF66BB6A),
            new Emoji("[爱心]", 0xFFEC407A)));

    /**
     * The emoji the panel offers, in panel order.
     */
    public static List<Emoji> getEmojiList() {
        return EMOJIS;
    }

    /**
     * The emoji whose token is content, or null when it is not one of ours.
     */
    public static Emoji getEmoji(String content) {
        for (Emoji emoji : EMOJIS) {
            if (emoji.getContent().equals(content)) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Sets text on the view with every known "[name]" token shown as its image. When the view
     * already shows text (with styling spans) that contains it, that styled part is reused so the
     * styling stays; earlier emoji images are replaced.
     */
    public static void handlerEmojiText(TextView textView, String text, Context context) throws IOException {
        CharSequence current = textView.getText();
        int start = current.toString().indexOf(text);
        SpannableStringBuilder builder;
        if (text.length() > 0 && start >= 0) {
            builder = new SpannableStringBuilder(current, start, start + text.length());
            for (ImageSpan old : builder.getSpans(0, builder.length(), ImageSpan.class)) {
                builder.removeSpan(old);
            }
        } else {
            builder = new SpannableStringBuilder(text);
        }
        int size = (int) (textView.getTextSize() * 1.2f);
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            Emoji emoji = getEmoji(matcher.group());
            if (emoji != null) {
                Drawable drawable = getDrawable(context, emoji, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * The placeholder image of an emoji: a circle in its colour with the first character of its
     * name in the middle, size px wide and high.
     */
    public static Drawable getDrawable(Context context, Emoji emoji, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(emoji.getColor());
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.55f);
        paint.setTextAlign(Paint.Align.CENTER);
        String mark = emoji.getContent().substring(1, 2);
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(mark, size / 2f, baseline, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
