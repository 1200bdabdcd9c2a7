/*
 * Runs the circle tab's user jobs against a server reached through ApiFactory, with AppHost
 * starting the server, signing in, launching and waiting for screens, and taking screenshots.
 * Helpers seed posts straight through the API, often as other seeded students signed in by phone.
 * Tests then drive the feed, the send screen, the video picker and the gift dialog, and read the
 * server's tables back by name (zonelogs, thumbs, comments). Posts added before the feed loads
 * land at position 0. Tests that add posts and must leave the first page as the others expect
 * delete them again in finally blocks.
 */
package com.zaltevik.student.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.helper.VideoBeanHelper;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.ui.activity.LocalVideoActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.SendContentActiviy;
import com.zaltevik.student.ui.activity.VideoPlayActivity;
import com.zaltevik.student.ui.activity.my.MySendContentActiviy;
import com.zaltevik.student.ui.fragment.ThirdFragment;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.view.dialog.GiftListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The circle tab's jobs J1–J10 (issue 8) as a user runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CircleJobsTest {

    /**
     * Server path of an image, given as the pictures of seeded posts.
     */
    static final String PHOTO = "/uploadfiles/circle/pass.png";

    /** Posts through the API as the user with this sign; returns the post's id. */
    static String post(String sign, String text, String pics, String video) throws Exception {
        // Text is sent through string2Unicode, the same form the tests later compare against the
        // stored content column.
        ApiFactory.createApiService().sendCircleContent(sign, StringUtils.string2Unicode(text), pics, video).toBlocking().first();
        List<JsonObject> rows = AppHost.server().rows("zonelogs");
        // Takes the id of the last zonelogs row, which relies on a new post being appended at the
        // end of that table.
        return rows.get(rows.size() - 1).get("id").getAsString();
    }

    /** Another seeded student's sign (a login of their own, on their own phone). */
    static String signOf(String phone) throws Exception {
        AppHost.server();
        // Seeded accounts share the password shown; the response's data is the sign used by every
        // later API call as that student.
        return ApiFactory.createApiService().login(phone, "123456").toBlocking().first().getData();
    }

    static ActivityController<MainActivity> mainScreen() {
        // External storage is pointed at AppConfig.SDKA before MainActivity is built. The
        // controller is returned, not the activity, so a test can pause and resume it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.SDKA).toPath());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Tab 3: the feed, once the server's first page is shown. */
    static RecyclerView circleTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_third);
        // Fails the test if the third tab's list has no bound rows within ten seconds.
        assertTrue(AppHost.waitFor(() -> feed(main) != null && feed(main).getChildCount() > 0, 10000));
        return feed(main);
    }

    static RecyclerView feed(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int emojiImages(TextView view) {
        // Counts image spans over the whole text; one emoji tag rendered as an image counts once,
        // so text with a single tag gives 1.
        return ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class).length;
    }

    /** The feed's post at this position, scrolled into view. */
    static View at(RecyclerView feed, int position) {
        feed.scrollToPosition(position);
        // Waits up to three seconds for the row to be bound. If it still isn't, the next line
        // throws a NullPointerException instead of an assertion.
        AppHost.waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null, 3000);
        // The returned view is the RecyclerView's row object, which is reused for other positions
        // on scrolling; the recycled-row test relies on that identity.
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The feed's post with this text. */
    static View item(RecyclerView feed, String content) {
        // Scrolls through every adapter position in order and returns the first row with matching
        // text; throws AssertionError when none matches.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            View v = at(feed, i);
            if (text(v, R.id.text_item_fragment_home_circle_content).equals(content)) {
                return v;
            }
        }
        throw new AssertionError("no post " + content);
    }

    /** The names shown on every post of the feed. */
    static List<String> names(RecyclerView feed) {
        List<String> names = new ArrayList<>();
        // Each position is scrolled into view first, so the list covers the whole adapter, not
        // only the rows on screen.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            names.add(text(at(feed, i), R.id.text_item_fragment_home_circle_name));
        }
        return names;
    }

    static String firstComment(View post) {
        ListView comments = post.findViewById(R.id.list_item_layout_circle_comment);
        // An empty string stands for "no comments shown", since the list is hidden then; otherwise
        // it is the first comment row's text.
        return comments.getVisibility() != View.VISIBLE ? "" : text(comments.getChildAt(0), R.id.text_item_layout_cicle_list_comment);
    }

    static void sheet(int choice) {
        // Acts on whichever dialog opened last, so two calls in a row pick from a sheet and then
        // from the dialog that first choice opened.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Taps the first emoji ([微笑]) of the panel in this container. */
    static void tapSmile(FragmentManager fragments, int container) {
        GridView panel = (GridView) fragments.findFragmentById(container).getView();
        // Position 0 of the panel's grid is the first emoji; the tests expect its tag to be
        // appended to the focused text.
        panel.performItemClick(panel.getChildAt(0), 0, 0);
    }

    static Bitmap picture(int color) {
        // A solid 800×600 picture in the given colour, so each saved or shot photo differs only by
        // colour.
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A video file on the phone, with what the phone's media framework reads from it: 320×240, 2 s, a frame half way. */
    static void video(String path, int color) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // The file's bytes are the text "video " plus its name, which j6 reads back from the
            // server to prove the upload carried this file.
            o.write(("video " + f.getName()).getBytes());
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Frame time is in microseconds: 1,000,000 µs is 1 s, half of the 2000 ms duration
        // registered above.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, picture(color));
    }

    /** Chooses the phone's video at this path from LocalVideoActivity for the post. */
    static void chooseVideo(SendContentActiviy send, String path) throws Exception {
        GridView grid = send.findViewById(R.id.grid_activity_send_content_images);
        // Cell 0 of an empty picture grid is the add cell that opens the photo-or-video sheet.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        sheet(R.id.text_choose_video);
        sheet(R.id.text_dialog_photo_album);
        // The picker is the activity the send screen started for result; returnResult below hands
        // its answer back to the send screen.
        Activity videos = AppHost.forResult(send);
        assertEquals(LocalVideoActivity.class, videos.getClass());
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        // The local video list loads asynchronously, so the test waits until the scanned list
        // holds this path.
        assertTrue(AppHost.waitFor(() -> VideoBeanHelper.getVideobean().stream().anyMatch(v -> v.getPath().equals(path)), 10000));
        List<VideoBean> kept = VideoBeanHelper.getVideobean();
        int at = 0;
        // Finds the path's index in the scanned list; the wait above guarantees a match, so the
        // loop ends before running off the list.
        while (!kept.get(at).getPath().equals(path)) {
            at++;
        }
        at(list, at).findViewById(R.id.image_item_local_video).performClick();
        AppHost.returnResult(videos, send);
        // The video preview layout turns visible only once the send screen has handled the
        // picker's result.
        assertTrue(AppHost.waitFor(() -> send.findViewById(R.id.layout_activity_input_record_video).getVisibility() == View.VISIBLE, 3000));
    }

    @SuppressWarnings("unchecked")
    static List<String> uploaded(SendContentActiviy send) {
        // Private field read by reflection: the server addresses of uploaded photos, in order,
        // which the post later sends joined by commas.
        return (List<String>) ReflectionHelpers.getField(send, "listFilePath");
    }

    static JsonObject lastPost() throws Exception {
        List<JsonObject> rows = AppHost.server().rows("zonelogs");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void j1FeedWithPhotosLikesCommentsAndPreview() throws Exception {
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView feed = circleTab(main);

        View licence = item(feed, "驾照到手啦[爱心]");
        assertEquals("王五(学员)", text(licence, R.id.text_item_fragment_home_circle_name));
        assertEquals("2024-05-12 20:40", text(licence, R.id.text_item_fragment_home_circle_time));
        assertEquals(1, emojiImages(licence.findViewById(R.id.text_item_fragment_home_circle_content)));
        assertEquals(1, ((GridView) licence.findViewById(R.id.grid_item_fragment_home_circle_photos)).getCount());
        assertEquals("icon李四", text(licence, R.id.text_item_home_circle_thumb_person));
        assertEquals("李四:恭喜恭喜[微笑]", firstComment(licence));
        // A wait on a condition that is never true simply lets pending loading and layout run for
        // a second before the screenshot.
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(main, "circle_j1_feed");

        View parking = item(feed, "倒车入库的点位总结，分享给大家[点赞]");
        GridView photos = parking.findViewById(R.id.grid_item_fragment_home_circle_photos);
        // Taps the second photo of a two-photo post, so the preview opens on index "2/2".
        photos.getChildAt(1).findViewById(R.id.base_image_view).performClick();
        AppHost.waitFor(() -> main.getFragmentManager().findFragmentByTag("PrevieViewpagerDialog") != null, 3000);
        DialogFragment preview = (DialogFragment) main.getFragmentManager().findFragmentByTag("PrevieViewpagerDialog");
        assertEquals("2/2", text(preview.getView(), R.id.text_dialog_preview_index));
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(preview.getDialog().getWindow(), "circle_j1_preview");
    }

    @Test
    public void j2ThumbAddsMeToTheLikers() throws Exception {
        // Seeded before sign-in and launch, so this post is newest and sits at position 0 with no
        // likers yet.
        String id = post(signOf("13800000002"), "科目三灯光口诀", PHOTO, "");
        AppHost.signedIn();
        RecyclerView feed = circleTab(AppHost.launch(MainActivity.class));
        assertEquals("科目三灯光口诀", text(at(feed, 0), R.id.text_item_fragment_home_circle_content));
        // The likers line is gone while a post has no thumbs.
        assertEquals(View.GONE, at(feed, 0).findViewById(R.id.text_item_home_circle_thumb_person).getVisibility());

        at(feed, 0).findViewById(R.id.image_item_fragment_home_circle_thumb).performClick();
        assertTrue(AppHost.waitFor(() -> text(at(feed, 0), R.id.text_item_home_circle_thumb_person).equals("icon张三"), 10000));
        // a second tap gives no second thumb
        at(feed, 0).findViewById(R.id.image_item_fragment_home_circle_thumb).performClick();
        AppHost.waitFor(() -> false, 500);
        assertEquals("icon张三", text(at(feed, 0), R.id.text_item_home_circle_thumb_person));
        // Copies the rows before removeIf, leaving the list the server returned untouched; exactly
        // one thumb from user id 1 must remain for this post.
        List<JsonObject> thumbs = new ArrayList<>(AppHost.server().rows("thumbs"));
        thumbs.removeIf(t -> !t.get("zonelogid").getAsString().equals(id));
        assertEquals(1, thumbs.size());
        assertEquals("1", thumbs.get(0).get("user_id").getAsString());
    }

    @Test
    public void j3CommentWithEmojiFromThePanel() throws Exception {
        String id = post(signOf("13800000003"), "今天练了两小时倒库", PHOTO, "");
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView feed = circleTab(main);
        // Likes the post first, so the wait at the end checks that the like survives the comment's
        // refresh of the row.
        at(feed, 0).findViewById(R.id.image_item_fragment_home_circle_thumb).performClick();
        at(feed, 0).findViewById(R.id.image_item_home_circle_comment).performClick();
        EditText input = main.findViewById(R.id.edit_fragment_circle_comment_input);
        input.setText("加油");
        main.findViewById(R.id.image_fragment_circle_emoji_switch).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_fragment_circle_emoji_content).getVisibility());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
        tapSmile(tab.getChildFragmentManager(), R.id.layout_fragment_circle_emoji_content);
        assertEquals("加油[微笑]", input.getText().toString());
        assertEquals(1, emojiImages(input));

        main.findViewById(R.id.text_fragment_circle_comment_send).performClick();
        assertTrue(AppHost.waitFor(() -> firstComment(at(feed, 0)).equals("张三:加油[微笑]"), 10000));
        assertEquals(1, emojiImages(at(feed, 0).findViewById(R.id.list_item_layout_circle_comment).findViewById(R.id.text_item_layout_cicle_list_comment)));
        JsonObject comment = AppHost.server().rows("comments").get(AppHost.server().rows("comments").size() - 1);
        assertEquals(id, comment.get("zonelogid").getAsString());
        // The server stores the comment in the string2Unicode form of the input, tag included.
        assertEquals(StringUtils.string2Unicode("加油[微笑]"), comment.get("content").getAsString());
        assertTrue(AppHost.waitFor(() -> text(at(feed, 0), R.id.text_item_home_circle_thumb_person).equals("icon张三"), 10000));
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(main, "circle_j3_liked_and_commented");
    }

    @Test
    public void j4DeleteMyPost() throws Exception {
        AppHost.signedIn();
        // Posted with the signed-in user's own sign, so this post is first on the feed and shows
        // the delete label.
        String id = post(UserInfoHelper.getSign(), "这条发错了", PHOTO, "");
        RecyclerView feed = circleTab(AppHost.launch(MainActivity.class));
        int count = feed.getAdapter().getItemCount();
        assertEquals("删除", text(at(feed, 0), R.id.text_item_fragment_home_circle_delete));
        // Another student's post shows two spaces instead of the delete label.
        assertEquals("  ", text(item(feed, "驾照到手啦[爱心]"), R.id.text_item_fragment_home_circle_delete));

        at(feed, 0).findViewById(R.id.text_item_fragment_home_circle_delete).performClick();
        // Deleting removes exactly one row from the adapter; the server row must be gone too.
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() == count - 1, 10000));
        assertFalse(text(at(feed, 0), R.id.text_item_fragment_home_circle_content).equals("这条发错了"));
        assertTrue(AppHost.server().rows("zonelogs").stream().noneMatch(r -> r.get("id").getAsString().equals(id)));
    }

    @Test
    public void j4BlankLabelOfARecycledRowDeletesNothing() throws Exception {
        AppHost.signedIn();
        String other = signOf("13800000003");
        List<String> posts = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            posts.add(post(other, "倒车入库第" + i + "天", PHOTO, ""));
        }
        // Six posts by another student and then one of the user's, so the user's post is on top
        // and older rows follow below it.
        String mine = post(UserInfoHelper.getSign(), "我的练车日记", PHOTO, "");
        try {
            RecyclerView feed = circleTab(AppHost.launch(MainActivity.class));
            // scrolling down, the row that showed my post is reused for another student's post
            View row = at(feed, 0);
            // Scrolls down until the row object that showed position 0 is returned for another
            // position, i.e. it has been recycled.
            int p = 1;
            while (at(feed, p) != row) {
                p++;
            }
            assertEquals("  ", text(row, R.id.text_item_fragment_home_circle_delete));
            row.findViewById(R.id.text_item_fragment_home_circle_delete).performClick();
            // Within three seconds the count must not drop below 10, meaning the tap on the blank
            // label deleted nothing.
            assertFalse(AppHost.waitFor(() -> feed.getAdapter().getItemCount() < 10, 3000));
            assertTrue(AppHost.server().rows("zonelogs").stream().anyMatch(r -> r.get("id").getAsString().equals(mine)));
        } finally {
            // the other tests find the seeded posts on the feed's first page again
            ApiFactory.createApiService().deleteMyCircle(UserInfoHelper.getSign(), mine).toBlocking().first();
            for (String id : posts) {
                ApiFactory.createApiService().deleteMyCircle(other, id).toBlocking().first();
            }
        }
    }

    @Test
    public void j4PullingTheFeedDownShowsAPostMadeMeanwhile() throws Exception {
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView feed = circleTab(main);
        String other = signOf("13800000003");
        // Posted after the feed has loaded, so only a refresh can bring it in.
        String id = post(other, "刚考完科目二", PHOTO, "");
        try {
            ((ThirdFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content)).onRefresh();
            // The result is held so the screenshot is taken before the assertion, whether or not
            // the post reached the top.
            boolean onTop = AppHost.waitFor(() -> text(feed.getChildAt(0), R.id.text_item_fragment_home_circle_content).equals("刚考完科目二"), 10000);
            AppHost.shot(main, "circle_feed_pulled");
            assertTrue(onTop);
        } finally {
            // Removes the post again even on failure.
            ApiFactory.createApiService().deleteMyCircle(other, id).toBlocking().first();
        }
    }

    @Test
    public void j5PostWithPhotosFromAlbumAndCamera() throws Exception {
        AppHost.signedIn();
        // Two pictures are placed in the album "Circle", the one pickFromAlbum chooses from below.
        AppHost.picture("Circle", "road1.jpg", picture(Color.rgb(70, 140, 200)));
        AppHost.picture("Circle", "road2.jpg", picture(Color.rgb(220, 120, 40)));
        ActivityController<MainActivity> main = mainScreen();
        RecyclerView feed = circleTab(main.get());
        main.get().findViewById(R.id.image_toolbar_title_right).performClick();
        // MainActivity is paused while the send screen is in front and resumed after posting, as
        // on a phone.
        main.pause();
        SendContentActiviy send = (SendContentActiviy) AppHost.nextScreen();
        ((EditText) send.findViewById(R.id.edit_activity_send_content)).setText("科目一考了98分");
        GridView grid = send.findViewById(R.id.grid_activity_send_content_images);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        sheet(R.id.text_choose_image);
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(send, "Circle", 0, 1);
        // Picking indexes 0 and 1 must produce two uploaded addresses.
        assertTrue(AppHost.waitFor(() -> uploaded(send).size() == 2, 10000));

        // Two photos plus the add cell make three cells, so cell 2 is the add cell.
        AppHost.waitFor(() -> grid.getChildCount() == 3, 3000);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        sheet(R.id.text_dialog_photo_shoot);
        // Allows the camera permission only when the screen actually asked for one.
        if (shadowOf(send).getLastRequestedPermission() != null) {
            AppHost.allowPermissions(send);
        }
        AppHost.camera(send, picture(Color.rgb(90, 170, 90)));
        assertTrue(AppHost.waitFor(() -> uploaded(send).size() == 3, 10000));

        // the user takes the second photo out again: its address is no longer posted
        String removed = uploaded(send).get(1);
        AppHost.waitFor(() -> grid.getChildCount() == 4, 3000);
        grid.getChildAt(1).findViewById(R.id.img_item_layout_resease_cicle_delete).performClick();
        // Deleting the second cell drops its address, leaving the first and the camera photo.
        assertEquals(2, uploaded(send).size());
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(send, "circle_j5_send");

        // the keyboard is up while typing: the emoji switch shows above it
        send.onSoftKeyBoardVisible(true, 300);
        // The emoji switch is tapped after reporting a visible keyboard of height 300.
        send.findViewById(R.id.image_activity_input_emoji_switch).performClick();
        tapSmile(send.getSupportFragmentManager(), R.id.layout_activity_input_emoji_content);
        assertEquals("科目一考了98分[微笑]", text(send.getWindow().getDecorView(), R.id.edit_activity_send_content));
        List<String> posted = new ArrayList<>(uploaded(send));
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertTrue(AppHost.waitFor(send::isFinishing, 10000));
        JsonObject row = lastPost();
        assertEquals(StringUtils.string2Unicode("科目一考了98分[微笑]"), row.get("content").getAsString());
        // pic_str is the remaining addresses joined by commas, e.g. "a,b" for two photos.
        assertEquals(String.join(",", posted), row.get("pic_str").getAsString());
        assertFalse(row.get("pic_str").getAsString().contains(removed));

        main.resume();
        // After resume, the feed must show the new post on top with its two photos.
        assertTrue(AppHost.waitFor(() -> text(at(feed, 0), R.id.text_item_fragment_home_circle_content).equals("科目一考了98分[微笑]"), 10000));
        assertEquals(2, ((GridView) at(feed, 0).findViewById(R.id.grid_item_fragment_home_circle_photos)).getCount());
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(main.get(), "circle_j5_feed");
    }

    @Test
    public void j5AlbumAsksForStorageThoughTheCameraIsAllowed() throws Exception {
        AppHost.signedIn();
        AppHost.picture("Circle", "road1.jpg", picture(Color.rgb(70, 140, 200)));
        // Only the camera is granted, so opening the album must still ask for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SendContentActiviy send = AppHost.launch(SendContentActiviy.class);
        GridView grid = send.findViewById(R.id.grid_activity_send_content_images);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        sheet(R.id.text_choose_image);
        sheet(R.id.text_dialog_photo_album);
        Activity albums = AppHost.forResult(send);
        GridView list = albums.findViewById(R.id.grid_view_album_select);
        // Waits for whichever comes first, the album filling or a permission request; the assert
        // then requires the request and an empty grid.
        AppHost.waitFor(() -> list.getCount() > 0 || shadowOf(albums).getLastRequestedPermission() != null, 10000);
        ShadowActivity.PermissionsRequest first = shadowOf(albums).getLastRequestedPermission();
        assertTrue(first != null && list.getCount() == 0);

        // the user keeps the storage closed; a new picture in the media store asks again, and now it is allowed
        albums.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The answer grants the first of three requested permissions and denies the rest. A
        // media-store change must then lead to a fresh request.
        albums.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The request object must differ from the first one, showing the album asked again.
        assertTrue(AppHost.waitFor(() -> shadowOf(albums).getLastRequestedPermission() != first, 10000));
        AppHost.allowPermissions(albums);
        assertTrue(AppHost.waitFor(() -> list.getCount() > 0, 10000));
        AppHost.shot(albums, "circle_j5_album_after_storage_allowed");
    }

    @Test
    public void j6PostWithAVideoFromThePhoneOrTheCamera() throws Exception {
        AppHost.signedIn();
        // A video under DCIM/Camera on the phone's storage root, where the video picker finds it.
        String path = AppConfig.SDKA + "DCIM/Camera/car_park.mp4";
        video(path, Color.rgb(30, 90, 160));
        SendContentActiviy send = AppHost.launch(SendContentActiviy.class);
        ((EditText) send.findViewById(R.id.edit_activity_send_content)).setText("侧方停车全过程");
        chooseVideo(send, path);
        // Choosing a video hides the photo grid.
        assertEquals(View.GONE, send.findViewById(R.id.grid_activity_send_content_images).getVisibility());
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(send, "circle_j6_video");

        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertTrue(AppHost.waitFor(send::isFinishing, 10000));
        JsonObject row = lastPost();
        assertEquals(StringUtils.string2Unicode("侧方停车全过程"), row.get("content").getAsString());
        // A video post still sends a picture, a .jpg made on the phone, alongside the video.
        assertTrue(row.get("pic_str").getAsString().endsWith(".jpg"));
        String served = row.get("video_str").getAsString();
        assertTrue(served.endsWith("car_park.mp4"));
        // Downloads the served video and compares its bytes with what video() wrote.
        try (InputStream in = new URL(AppConfig.FILE_URL + served).openStream()) {
            assertEquals("video car_park.mp4", new String(readAll(in)));
        }

        // or the camera records one, saved where the app asked (on a phone the public folders are on external storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(new File(AppConfig.SDKA).toPath());
        SendContentActiviy again = AppHost.launch(SendContentActiviy.class);
        ((EditText) again.findViewById(R.id.edit_activity_send_content)).setText("路考录像");
        GridView cells = again.findViewById(R.id.grid_activity_send_content_images);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        sheet(R.id.text_choose_video);
        sheet(R.id.text_dialog_photo_shoot);
        // The camera is asked through an ACTION_VIDEO_CAPTURE intent carrying an EXTRA_OUTPUT uri.
        Intent asked = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, asked.getAction());
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider shares external storage under "external"
        String recorded = AppConfig.SDKA + out.getPath().substring("/external/".length());
        video(recorded, Color.rgb(160, 60, 30));
        // The file is written at that path before the OK result is delivered, as a camera app
        // would.
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitFor(() -> again.findViewById(R.id.layout_activity_input_record_video).getVisibility() == View.VISIBLE, 3000));
        again.findViewById(R.id.text_toolbar_title_right).performClick();
        assertTrue(AppHost.waitFor(again::isFinishing, 10000));
        // The posted video keeps the recorded file's name.
        assertTrue(lastPost().get("video_str").getAsString().endsWith(new File(recorded).getName()));
    }

    @Test
    public void j6VideoPostRetriedAfterTheEmptyTextRefusal() throws Exception {
        AppHost.signedIn();
        String path = AppConfig.SDKA + "DCIM/Camera/hill_start.mp4";
        video(path, Color.rgb(40, 130, 70));
        SendContentActiviy send = AppHost.launch(SendContentActiviy.class);
        chooseVideo(send, path);
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        // Posting with empty text is refused with a toast; the chosen video stays so the retry
        // needs only text.
        assertTrue(AppHost.waitFor(() -> "请输入点内容吧".equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) send.findViewById(R.id.edit_activity_send_content)).setText("坡道起步");
        send.findViewById(R.id.text_toolbar_title_right).performClick();
        assertTrue(AppHost.waitFor(send::isFinishing, 10000));
        JsonObject row = lastPost();
        // The retry sends one picture only, with no comma, so the refused attempt added nothing.
        assertFalse(row.get("pic_str").getAsString().contains(","));
        assertTrue(row.get("pic_str").getAsString().endsWith(".jpg"));
        assertTrue(row.get("video_str").getAsString().endsWith("hill_start.mp4"));
    }

    @Test
    public void j7CircleTypesFromTheServer() throws Exception {
        AppHost.signedIn();
        SendContentActiviy send = AppHost.launch(SendContentActiviy.class);
        // The circle types load from the server into the private list "types", five entries.
        assertTrue(AppHost.waitFor(() -> ((List<?>) ReflectionHelpers.getField(send, "types")).size() == 5, 10000));
        send.findViewById(R.id.text_activity_send_content_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> types.getChildCount() == 5, 3000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            shown.add(text(types.getChildAt(i), R.id.text_item_enroll_city_name));
        }
        // The popup rows are in the server's order.
        assertEquals("[学车日常, 教练教学, 晒晒驾照, 驾考趣事, 学车技巧]", shown.toString());

        types.getChildAt(2).findViewById(R.id.text_item_enroll_city_name).performClick();
        // Choosing a type closes the popup and shows that type on the send screen.
        assertFalse(popup.isShowing());
        assertEquals("晒晒驾照", text(send.getWindow().getDecorView(), R.id.text_activity_send_content_type));
        AppHost.shot(send, "circle_j7_type_chosen");
    }

    @Test
    public void j8MyPostsAndAnotherUsersPosts() throws Exception {
        AppHost.signedIn();
        post(UserInfoHelper.getSign(), "我的第一条动态", PHOTO, "");
        MainActivity main = AppHost.launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_fourth);
        AppHost.waitFor(() -> main.findViewById(R.id.text_fragment_home_fourth_my_circle) != null, 3000);
        main.findViewById(R.id.text_fragment_home_fourth_my_circle).performClick();
        Activity mine = AppHost.nextScreen();
        assertEquals(MySendContentActiviy.class, mine.getClass());
        assertEquals("我的动态", text(mine.getWindow().getDecorView(), R.id.text_toolbar_title_center));
        assertTrue(AppHost.waitFor(() -> feed(mine).getChildCount() > 0, 10000));
        assertEquals("我的第一条动态", text(at(feed(mine), 0), R.id.text_item_fragment_home_circle_content));
        // Every post on the user's own list carries the same name.
        assertTrue(names(feed(mine)).stream().allMatch("张三(学员)"::equals));
        AppHost.shot(mine, "circle_j8_mine");

        RecyclerView feed = circleTab(main);
        // Tapping a post's head opens that author's posts, with the author's name in the title.
        item(feed, "驾照到手啦[爱心]").findViewById(R.id.image_item_fragment_home_circle_head).performClick();
        Activity his = AppHost.nextScreen();
        assertEquals("王五的动态", text(his.getWindow().getDecorView(), R.id.text_toolbar_title_center));
        assertTrue(AppHost.waitFor(() -> feed(his).getChildCount() > 0, 10000));
        List<String> names = names(feed(his));
        // That author has at least two posts, and all of them carry the author's name.
        assertTrue(names.size() >= 2 && names.stream().allMatch("王五(学员)"::equals));
    }

    @Test
    public void j9PlayAPostsVideo() throws Exception {
        AppHost.server();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file0", "night.mp4", RequestBody.create(MediaType.parse("video"), "night driving".getBytes())).build();
        // The first entry of the upload response is the video's server path, used as the post's
        // video.
        String video = ApiFactory.createApiService().uploadFile(body).toBlocking().first().getData().get(0);
        post(signOf("13800000003"), "夜间灯光模拟", PHOTO, video);
        AppHost.signedIn();
        RecyclerView feed = circleTab(AppHost.launch(MainActivity.class));
        View top = at(feed, 0);
        // A video post hides the photo grid and shows the video layout instead.
        assertEquals(View.GONE, top.findViewById(R.id.grid_item_fragment_home_circle_photos).getVisibility());
        top.findViewById(R.id.layout_item_fragment_home_circle_video).performClick();
        VideoPlayActivity player = (VideoPlayActivity) AppHost.nextScreen();
        String address = shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
        // The player gets FILE_URL plus the stored path, and that address must serve the uploaded
        // bytes.
        assertEquals(AppConfig.FILE_URL + video, address);
        try (InputStream in = new URL(address).openStream()) {
            assertEquals("night driving", new String(readAll(in)));
        }
    }

    @Test
    public void videoPlayerComesBackAfterTheProcessDied() throws Exception {
        VideoPlayActivity.jumpTo(Robolectric.buildActivity(Activity.class).setup().get(), "/uploadfiles/night.mp4");
        // The player is rebuilt as after the process died, keyed by the extra "videoPath"; it must
        // still build the full address.
        VideoPlayActivity player = (VideoPlayActivity) AppHost.nextAfterProcessDeath("videoPath");
        assertEquals(AppConfig.FILE_URL + "/uploadfiles/night.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        AppHost.shot(player, "circle_video_restored");
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops when read returns 0 or -1; each pass appends just the n bytes read.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The gift's cell on the dialog's first page. */
    static View gift(GiftListDialog dialog, String name) {
        // Looks only at the dialog's first page; a gift on a later page fails with AssertionError.
        GridView page = dialog.findViewById(R.id.chart_face_gv);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (name.equals(text(page.getChildAt(i), R.id.image_item_live_gift_name))) {
                return page.getChildAt(i).findViewById(R.id.layout_item_live_gift_parent);
            }
        }
        throw new AssertionError("no gift " + name);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j10GiftOnAPost() throws Exception {
        // Runs at a shorter 640dp screen height than the class default.
        AppHost.signedIn();
        RecyclerView feed = circleTab(AppHost.launch(MainActivity.class));
        View icon = at(feed, 0).findViewById(R.id.image_item_fragment_home_circle_gift);
        // Clicks again on each poll until the latest dialog is a GiftListDialog, within ten
        // seconds.
        assertTrue(AppHost.waitFor(() -> {
            icon.performClick();
            return ShadowDialog.getLatestDialog() instanceof GiftListDialog;
        }, 10000));
        GiftListDialog gifts = (GiftListDialog) ShadowDialog.getLatestDialog();
        // Waits until the dialog's private userInfo has loaded, since the price and balance checks
        // depend on it.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(gifts, "userInfo") != null, 10000));
        assertEquals("￥52.00", text(gift(gifts, "奖杯"), R.id.image_item_live_gift_price));

        gift(gifts, "奖杯").performClick();
        // With too little balance the dear gift is refused with a toast and the pay layout shows.
        assertEquals("余额不足，请先充值", AppHost.lastToast());
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.layout_pay_gift_parent).getVisibility());
        AppHost.waitFor(() -> false, 1000);
        AppHost.shot(gifts.getWindow(), "circle_j10_gifts_dear");

        gift(gifts, "鲜花").performClick();
        // The cheaper gift is sent, and the dialog closes.
        assertEquals("送出了一个礼物: 鲜花", AppHost.lastToast());
        assertFalse(gifts.isShowing());
    }
}
