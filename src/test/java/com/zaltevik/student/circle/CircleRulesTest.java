/*
 * Exercises four circle rules under Robolectric: the send screen's validation toasts, the round
 * trip of text through StringUtils' unicode escaping, how CommentListAdapter turns bracketed emoji
 * tokens into image spans and colours the commenter's name, and how the home feed loads ten rows
 * per page from the server's zonelogs table. The screen tests start from AppHost.signedIn() and
 * read their results back through AppHost's toast and wait helpers. The paging test also borrows
 * CircleJobsTest's helpers to post rows, open the circle tab and read a row's text.
 */
package com.zaltevik.student.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CommentListAdapter;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.HomeCircle;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.SendContentActiviy;
import com.zaltevik.student.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the circle's jobs rest on: the post checks, the text's unicode form, emoji tokens, feed paging. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CircleRulesTest {

    @Test
    public void postChecksShowTheirMessage() throws Exception {
        // The send screen is opened signed in, so the checks below come from its own validation
        // rather than from a sign-in redirect.
        AppHost.signedIn();
        SendContentActiviy send = AppHost.launch(SendContentActiviy.class);
        // Tapping send with the edit box never filled must give the empty-content toast.
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertEquals("请输入点内容吧", AppHost.lastToast());
        ((EditText) send.findViewById(R.id.edit_activity_send_content)).setText("  ");
        // Whitespace-only text counts as empty, so the content check must trim before testing
        // length.
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertEquals("请输入点内容吧", AppHost.lastToast());
        ((EditText) send.findViewById(R.id.edit_activity_send_content)).setText("没有照片");
        // Once there is real text, the next rule met is the photo requirement.
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertEquals("至少上传一张图片", AppHost.lastToast());

        ConnectivityManager net = (ConnectivityManager) send.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same text and still no photo, but with no active network: the network message now
        // wins, so that check runs before the photo check.
        shadowOf(net).setActiveNetworkInfo(null);
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertEquals(send.getString(R.string.NetException), AppHost.lastToast());
        // A failed check only toasts, and the screen stays open for the user to retry.
        assertEquals(false, send.isFinishing());
    }

    @Test
    public void textTravelsAsUnicodeEscapes() {
        assertEquals("\\u5b66\\u8f66\\u5b\\u5fae\\u7b11\\u5d", StringUtils.string2Unicode("学车[微笑]"));
        String text = "第1次上路 ok,很好[大笑]";
        // Mixed digits, ASCII, CJK and a bracketed token must decode back to exactly the input.
        assertEquals(text, StringUtils.unicode2String(StringUtils.string2Unicode(text)));
        // a character beyond the basic plane travels as its two halves and comes back whole
        assertEquals("驾照\uD83D\uDE97", StringUtils.unicode2String(StringUtils.string2Unicode("驾照\uD83D\uDE97")));
        // text that was never escaped is shown as it came
        assertEquals("plain text", StringUtils.unicode2String("plain text"));
    }

    @Test
    public void emojiTokensBecomeImagesAndTheNameKeepsItsColour() {
        HomeCircle.CommentListBean comment = new HomeCircle.CommentListBean();
        comment.setUser_name("王五");
        comment.setContent(StringUtils.string2Unicode("[微笑][大笑]好[未知] [爱心"));
        Context context = RuntimeEnvironment.getApplication();
        CommentListAdapter adapter = new CommentListAdapter(context, R.layout.item_layout_cicle_list_comment_content,
                Collections.singletonList(comment));
        // getView is called directly with a null convertView, so the row is inflated fresh and
        // bound from the single comment.
        TextView view = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.text_item_layout_cicle_list_comment);
        Spanned shown = (Spanned) view.getText();
        // Shown text is the name, a colon and the decoded content, so the content starts at offset
        // 3 ("王五:" is three chars).
        assertEquals("王五:[微笑][大笑]好[未知] [爱心", shown.toString());
        List<String> images = new ArrayList<>();
        for (ImageSpan span : shown.getSpans(0, shown.length(), ImageSpan.class)) {
            // Each image span is recorded as start-end so the set can be sorted and compared as
            // one string.
            images.add(shown.getSpanStart(span) + "-" + shown.getSpanEnd(span));
        }
        Collections.sort(images);
        // known tokens only; an unknown name and an unclosed bracket stay text
        assertEquals("[3-7, 7-11]", images.toString());
        // Only spans touching the two name chars are fetched, which proves the colour is on the
        // name alone.
        TextAppearanceSpan[] name = shown.getSpans(0, 2, TextAppearanceSpan.class);
        assertEquals(1, name.length);
        assertEquals(0xff8998c2, name[0].getTextColor().getDefaultColor());
        // The colour span ends at 2, so the colon after the name keeps the default colour.
        assertEquals(2, shown.getSpanEnd(name[0]));
    }

    @Test
    public void feedPagesAppendAtTheBottomAndReloadAtTheTop() throws Exception {
        AppHost.signedIn();
        List<JsonObject> rows = AppHost.server().rows("zonelogs");
        // The loop ends only because each post shows up in rows, so rows must be the server's live
        // table; it tops the table up to at least 13 so a second page exists.
        while (rows.size() < 13) {
            CircleJobsTest.post(UserInfoHelper.getSign(), "分页" + rows.size(), CircleJobsTest.PHOTO, "");
        }
        int total = rows.size();
        // Rows are stored oldest first and the feed shows newest first, so the feed's eleventh
        // item is row total-11; with 13 rows that is index 2.
        String eleventh = StringUtils.unicode2String(rows.get(total - 11).get("content").getAsString());
        RecyclerView feed = CircleJobsTest.circleTab(AppHost.launch(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 10, 10000));

        feed.scrollBy(0, 100000);
        // Scrolling far past the end asks for page two, which appends up to ten more rows; with 13
        // rows the count becomes 13, not 20.
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() == Math.min(20, total), 10000));
        assertEquals(eleventh, CircleJobsTest.text(CircleJobsTest.at(feed, 10), R.id.text_item_fragment_home_circle_content));
        // the next page is whatever is left, an empty one leaves the list as it is
        feed.scrollBy(0, 100000);
        // The condition is never true, so this just lets a second of background work run before
        // the count is read.
        AppHost.waitFor(() -> false, 1000);
        // With 13 rows the third request returns nothing and the count stays 13.
        assertEquals(Math.min(30, total), feed.getAdapter().getItemCount());

        feed.scrollBy(0, -100000);
        // Scrolling back to the top reloads page one, dropping the appended rows back to ten.
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 10, 10000));
        // After the reload the top row is the newest post, the last row in the table.
        assertEquals(StringUtils.unicode2String(rows.get(total - 1).get("content").getAsString()),
                CircleJobsTest.text(CircleJobsTest.at(feed, 0), R.id.text_item_fragment_home_circle_content));
    }
}
