/*
 * Covers the viewing side of live rooms: LivePullActivity opened on a room from the hot list, its
 * chat over the WebSoketUtils socket, and a second participant, Viewer, that sends and receives in
 * the same room. The static helpers leave, host and hot are shared with LiveBroadcastTest. Chat
 * text travels URL-encoded, and the tests check both the encoding of messages the app sends and
 * that incoming text which cannot be decoded is dropped. Every test ends in leave, so neither the
 * viewer nor the app's socket carries into the next test.
 */
package com.zaltevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.socket.moddle.SendMsgRequest;
import com.zaltevik.student.ui.activity.live.LivePullActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J2 watching a room and J3 its chat (LivePullActivity), with a second viewer in the room; then the chat's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWatchTest {

    /**
     * Null unless a test needs a second participant.
     */
    private Viewer li;

    @After
    public void leave() {
        leave(li);
    }

    /** Closes the second viewer, if any, and the app's socket. */
    static void leave(Viewer li) {
        // The null check lets tests that never made a viewer share this cleanup.
        if (li != null) {
            li.close();
        }
        try {
            WebSoketUtils.getInstance().disConnect();
        } catch (NullPointerException noSocketYet) {
            // the test ended before a screen made the socket
        }
    }

    /** A screen to start others from, as the app's own screens do. */
    static Activity host() {
        // setup() runs the bare Activity through create, start and resume so it can start other
        // activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The rooms live now, as the hot list has them. */
    static List<LiveAttention> hot() {
        // The hot list is requested for live user id 8993; the list sits inside the envelope's
        // first info entry.
        return ApiFactory.createLiveService().getHot("8993").toBlocking().first().getData().getInfo().get(0).getList();
    }

    static LivePullActivity watch(LiveAttention room) throws Exception {
        // jumpTo starts the screen from host(), and AppHost.next() is expected to return that
        // started activity.
        LivePullActivity.jumpTo(host(), room);
        return (LivePullActivity) AppHost.next();
    }

    /** The chat's rows as shown: "username：text", or the text alone. */
    static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Name and text are joined with no separator, so the colon in a row like the one below
            // must come from the name view's own text.
            out.add(((TextView) row.findViewById(R.id.text_item_live_chat_name)).getText() + ""
                    + ((TextView) row.findViewById(R.id.text_item_live_chat_text)).getText());
        }
        return out;
    }

    static void say(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_live_chat_content)).setText(text);
        screen.findViewById(R.id.text_live_chat_send).performClick();
    }

    @Test
    public void watchingPlaysTheRoomsOwnStream() throws Exception {
        AppHost.signedIn();
        List<LiveAttention> rooms = hot();
        LiveAttention room = rooms.get(rooms.size() - 1);
        LivePullActivity pull = watch(room);
        // The player must use the room's own pull URL, as the static getVideoPath reports it.
        assertEquals(room.getPull(), LivePullActivity.getVideoPath());
        // This toast is the render-start signal, so playback is confirmed without reading frames.
        assertTrue(AppHost.toastShown("Video Rendering Start"));
        FragmentManager fm = pull.getSupportFragmentManager();
        // All three fragment slots must be visible; a null from findFragmentById would throw here
        // instead of failing an assertion.
        for (int id : new int[]{R.id.layout_live_content, R.id.layout_live_danmu, R.id.layout_live_chat}) {
            assertTrue(fm.findFragmentById(id).isVisible());
        }
        // The pause lets the player run for a while, so the isFinishing check below would catch a
        // failed playback.
        AppHost.waitFor(() -> false, 1500);
        assertFalse("the player keeps playing", pull.isFinishing());
        AppHost.shot(pull, "live_watch");
    }

    @Test
    public void aMessageReachesEveryoneInTheRoom() throws Exception {
        UserInfo me = AppHost.signedIn();
        // the other viewer is in the room of the anchor watched, where the app must join too
        LiveAttention room = hot().get(0);
        // The viewer is keyed by the watched room's uid, the same room the app joins.
        li = new Viewer("99", "李四", room.getUid());
        LivePullActivity pull = watch(room);
        // The entry notice reaching the viewer shows that the app's socket bound to that room and
        // joined it.
        assertTrue("bound and joined", AppHost.waitFor(() -> li.notices.contains(me.getName() + "进入了直播间"), 15000));

        pull.findViewById(R.id.image_live_chat).performClick();
        // A space, a percent sign and a plus all change under URL encoding, so a send that skipped
        // encoding would fail the checks below.
        say(pull, "倒车 100% 入库+1");
        // the other viewer gets it as the app sent it: the id, and username and text URL-encoded
        assertTrue(AppHost.waitFor(() -> !li.messages.isEmpty(), 10000));
        JSONObject got = li.messages.get(0);
        assertEquals(me.getId(), got.getString("id"));
        assertEquals(URLEncoder.encode(me.getName(), "UTF-8"), got.getString("username"));
        assertEquals(URLEncoder.encode("倒车 100% 入库+1", "UTF-8"), got.getString("text"));

        // The reply is built with SendMsgRequest like the app's own messages; its plus sign must
        // show as a plus after decoding.
        SendMsgRequest hello = new SendMsgRequest("99", "李四");
        hello.setText("你好 a+b");
        li.socket.emit("sendmsg", hello.getJSON());
        // containsAll ignores order and any extra rows, such as entry notices.
        assertTrue(AppHost.waitFor(() -> rows(pull).containsAll(Arrays.asList(
                me.getName() + "：倒车 100% 入库+1", "李四：你好 a+b")), 10000));
        AppHost.shot(pull, "live_chat");
    }

    @Test
    public void chatChecksBeforeSending() throws Exception {
        UserInfo me = AppHost.signedIn();
        LivePullActivity pull = watch(hot().get(0));
        assertTrue(AppHost.waitFor(() -> rows(pull).contains(me.getName() + "进入了直播间"), 15000));
        pull.findViewById(R.id.image_live_chat).performClick();
        // Text of spaces only must count as empty and be refused before the socket is used.
        say(pull, "   ");
        assertEquals("请输入点内容吧", AppHost.lastToast());
        WebSoketUtils.getInstance().disConnect();
        // the client closes on its own thread
        io.socket.client.Socket socket = ReflectionHelpers.getField(WebSoketUtils.getInstance(), "mSocket");
        assertTrue(AppHost.waitFor(() -> !socket.connected(), 5000));
        // With the socket closed, the send must report failure with a toast rather than pass
        // silently.
        say(pull, "在吗");
        assertEquals("消息发送失败", AppHost.lastToast());
    }

    @Test
    public void leavingIsToldToTheRoomAndUnencodedMessagesAreDropped() throws Exception {
        UserInfo me = AppHost.signedIn();
        LiveAttention room = hot().get(0);
        li = new Viewer("99", "李四", room.getUid());
        LivePullActivity.jumpTo(host(), room);
        // The screen is built through an ActivityController after jumpTo, which gives the test the
        // pause, stop and destroy steps used at the end.
        ActivityController<LivePullActivity> screen = Robolectric.buildActivity(LivePullActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> rows(screen.get()).contains(me.getName() + "进入了直播间"), 15000));

        // "100%" as it is can't be URL-decoded: dropped; the encoded one shows
        li.socket.emit("sendmsg", new JSONObject().put("id", "99").put("username", "李四").put("text", "100%"));
        SendMsgRequest encoded = new SendMsgRequest("99", "李四");
        encoded.setText("100%");
        li.socket.emit("sendmsg", encoded.getJSON());
        assertTrue(AppHost.waitFor(() -> rows(screen.get()).contains("李四：100%"), 10000));
        // Exactly one row from the viewer shows that the raw message was dropped and only the
        // encoded copy appeared.
        assertEquals(1, rows(screen.get()).stream().filter(r -> r.startsWith("李四：")).count());

        // Tearing the screen down must send a leave notice that the viewer receives.
        screen.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> li.notices.contains(me.getName() + "离开了直播间"), 10000));
    }
}
