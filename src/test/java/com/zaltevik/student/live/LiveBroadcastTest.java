/*
 * Exercises the broadcasting side of live rooms against the live API. The static broadcast helper
 * logs the live user in, creates a room and opens LivePushActivity with it, and the tests build on
 * it to check the countdown and push, stopping, gifts and failure envelopes. When a test sets the
 * Viewer field, that second chat participant's notices show what the app sent. The @After hook
 * passes it to LiveWatchTest.leave, so it and the app's socket are closed between tests.
 * LivePushActivity's static getters supply the live user and room each launch used.
 */
package com.zaltevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.api.ApiService;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.live.LiveCreateActivity;
import com.zaltevik.student.ui.activity.live.LivePushActivity;
import com.zaltevik.student.view.dialog.GiftListDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** J4 creating a room, J5 broadcasting, J6 stopping and J7 gifts (LiveCreateActivity, LivePushActivity); then the live envelope's failures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBroadcastTest {

    /**
     * Set only by tests that need an audience; it stays null otherwise, which leave accepts.
     */
    private Viewer li;

    @After
    public void leave() {
        LiveWatchTest.leave(li);
    }

    /**
     * Each call logs the live account in again; liveEnvelopeFailuresShowTheirMessage depends on
     * this to spend the token an open push screen holds.
     */
    static LiveUser liveLogin() {
        return ApiFactory.createLiveService().liveUserLogin("LIVE_USER_PHONE", "LIVE_USER_PASSWORD").toBlocking().first().getData().getInfo().get(0);
    }

    /** As LiveCreateActivity does it: the live user makes a room and LivePushActivity opens with it. */
    static LivePushActivity broadcast(String title) throws Exception {
        LiveUser me = liveLogin();
        // The token and id come from the login just made, so the room belongs to that session; the
        // empty strings and "0" fill the remaining parameters.
        CreateLive room = ApiFactory.createLiveService().createLiveRoom(me.getAvatar(), me.getAvatar_thumb(), me.getCity(), "", "",
                me.getProvince(), title, me.getToken(), "0", "", me.getId(), me.getUser_nicename()).toBlocking().first().getData().getInfo().get(0);
        LivePushActivity.jumpTo(LiveWatchTest.host(), "我的直播", me, room);
        // AppHost.next() is expected to return the activity that jumpTo started.
        LivePushActivity push = (LivePushActivity) AppHost.next();
        // the room went live: the screen's fragments come once Live.changeLive says so
        assertTrue(AppHost.waitFor(() -> push.getSupportFragmentManager().findFragmentById(R.id.layout_live_count_down) != null, 10000));
        return push;
    }

    /**
     * Matches on the pull URL's suffix, slash included: for stream 5_1 a pull ending in /live/5_1
     * matches, but one ending in /live/15_1 does not.
     */
    static boolean inHotList(String stream) {
        for (LiveAttention room : LiveWatchTest.hot()) {
            if (room.getPull().endsWith("/live/" + stream)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stopping takes two clicks: the close image must show a confirmation dialog, and only its
     * sure button stops the room.
     */
    static void confirmStop(LivePushActivity push) {
        push.findViewById(R.id.image_live_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.text_dialog_base_sure).performClick();
    }

    @Test
    public void plusOnTheLiveTabCreatesARoom() throws Exception {
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        assertTrue(AppHost.waitFor(() -> main.getLiveUser() != null, 10000));
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_second);
        main.findViewById(R.id.image_toolbar_title_right).performClick();
        LiveCreateActivity create = (LiveCreateActivity) AppHost.next();

        // The title is still empty here, so the start must be refused with a toast before any room
        // is made.
        create.findViewById(R.id.text_fragment_live_start).performClick();
        assertEquals("请填写个直播的标题吧", AppHost.lastToast());
        ((EditText) create.findViewById(R.id.edit_fragment_live_title)).setText("倒车入库答疑");
        AppHost.shot(create, "live_create");
        create.findViewById(R.id.text_fragment_live_start).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(LivePushActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(main.getLiveUser().getId(), LivePushActivity.getLiveUser().getId());
        // Stream names begin with the live user's id and an underscore, which ties the new room to
        // the user MainActivity logged in.
        assertTrue(LivePushActivity.getCreateLive().getStream().startsWith(main.getLiveUser().getId() + "_"));
    }

    @Test
    public void broadcastGoesLiveCountsDownAndStreams() throws Exception {
        UserInfo me = AppHost.signedIn();
        // The viewer is created before broadcasting so that its notices can catch the anchor's
        // entry as it happens.
        li = new Viewer("99", "李四", "8993");
        LivePushActivity push = broadcast("科目二练习直播");
        assertTrue(inHotList(LivePushActivity.getCreateLive().getStream()));
        View count = push.findViewById(R.id.text_live_count_down);
        // The countdown view turning GONE marks the end of the count, allowed up to 20 seconds.
        assertTrue("3-2-1", AppHost.waitFor(() -> count.getVisibility() == View.GONE, 20000));
        // Push success is observable only through the log under the dashes tag, so this check
        // depends on that message's prefix.
        assertTrue("streaming", AppHost.waitFor(() -> ShadowLog.getLogsForTag("--------").stream().anyMatch(l -> l.msg.startsWith("推流成功")), 10000));
        assertTrue("in the chat room", AppHost.waitFor(() -> li.notices.contains(me.getName() + "进入了直播间"), 15000));
        AppHost.shot(push, "live_push");
    }

    @Test
    public void stopEndsTheRoomAndClosesTheScreen() throws Exception {
        AppHost.signedIn();
        LivePushActivity push = broadcast("夜间灯光直播");
        String stream = LivePushActivity.getCreateLive().getStream();
        confirmStop(push);
        // The screen finishing alone would not show that the server ended the room, so the hot
        // list is queried again.
        assertTrue(AppHost.waitFor(push::isFinishing, 10000));
        assertFalse(inHotList(stream));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height: the sheet opens tall enough for the pay panel
    public void giftsFromTheServerAgainstTheBalance() throws Exception {
        AppHost.signedIn();
        LivePushActivity push = broadcast("送礼物");
        // The click sits inside the poll so it is retried until the button actually opens a
        // GiftListDialog.
        assertTrue(AppHost.waitFor(() -> {
            push.findViewById(R.id.image_live_liwu).performClick();
            return ShadowDialog.getLatestDialog() instanceof GiftListDialog;
        }, 10000));
        GiftListDialog gifts = (GiftListDialog) ShadowDialog.getLatestDialog();
        // The dialog's private userInfo field is read by reflection; non-null means the balance
        // has loaded, which the insufficient-balance check below needs.
        assertTrue("balance", AppHost.waitFor(() -> ReflectionHelpers.getField(gifts, "userInfo") != null, 10000));
        // A condition that is never true turns waitFor into a one-second pause, letting the sheet
        // settle before the shot.
        AppHost.waitFor(() -> false, 1000);
        shot(gifts, "live_gifts");

        // The first gift must be affordable and close the dialog; the second must exceed the
        // balance and open the pay panel instead.
        gift(gifts, "鲜花").performClick();
        assertEquals("送出了一个礼物: 鲜花", AppHost.lastToast());
        assertFalse(gifts.isShowing());
        // gifts still refers to the first dialog, so this assumes the button shows that same
        // dialog object again.
        push.findViewById(R.id.image_live_liwu).performClick();
        gift(gifts, "奖杯").performClick();
        assertEquals("余额不足，请先充值", AppHost.lastToast());
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.layout_pay_gift_parent).getVisibility());
        shot(gifts, "live_gifts_dear");
    }

    @Test
    public void liveEnvelopeFailuresShowTheirMessage() throws Exception {
        AppHost.signedIn();
        // code ≠ 0: the live account logged in again elsewhere, so this screen's token is spent
        LivePushActivity push = broadcast("换了设备");
        liveLogin();
        confirmStop(push);
        assertTrue(AppHost.toastShown("登录信息已失效，请重新登录"));
        // On this failure the screen must stay open, with only the message shown.
        assertFalse(push.isFinishing());
        // The socket is closed here because a second push screen opens within the same test.
        WebSoketUtils.getInstance().disConnect();

        // ret ≠ 200: a room without a stream is refused before it is read
        LivePushActivity.jumpTo(LiveWatchTest.host(), "我的直播", liveLogin(), new CreateLive());
        LivePushActivity noStream = (LivePushActivity) AppHost.next();
        confirmStop(noStream);
        assertTrue(AppHost.toastShown("非法请求：缺少必要参数stream"));
    }

    /** The gift's cell on the dialog's first page. */
    static View gift(Dialog dialog, String name) {
        // Matches a cell by its shown name and returns the cell's parent layout, which is the view
        // the tests click.
        GridView page = dialog.findViewById(R.id.chart_face_gv);
        for (int i = 0; i < page.getChildCount(); i++) {
            View cell = page.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.image_item_live_gift_name)).getText().toString())) {
                return cell.findViewById(R.id.layout_item_live_gift_parent);
            }
        }
        // Throwing here rather than returning null turns an absent gift name into a test failure
        // at the call.
        throw new AssertionError("no gift " + name);
    }

    static void shot(Dialog dialog, String name) throws Exception {
        // A dialog has its own window, so its decor view is drawn directly after a 300 ms pause.
        AppHost.waitFor(() -> false, 300);
        View v = dialog.getWindow().getDecorView();
        // Width and height are kept at 1 or more because createBitmap rejects zero, as a decor
        // view that is not laid out yet would give.
        Bitmap bm = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        // target/shots must already exist, since FileOutputStream does not create directories.
        try (FileOutputStream o = new FileOutputStream(new File("target/shots/" + name + ".png"))) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
