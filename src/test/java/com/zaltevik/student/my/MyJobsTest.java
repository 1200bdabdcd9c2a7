/*
 * Drives the screens of the app's fourth tab under Robolectric with native graphics, as a user
 * would, against the test server reached through AppHost. The tests edit the profile's name, sex
 * and birth date and set an avatar from the album and from the camera, including after the screen
 * is recreated. They also page through and refresh the message list, walk the wallet screens,
 * scroll purchase records while the server gains rows, and submit a coach certification. Static
 * helpers read and type into views, tap bottom-sheet choices, run a list picker for a result and
 * open the last started activity in a controller; MyRulesTest imports several of them. Screens are
 * saved through AppHost.shot as the tests go.
 */
package com.zaltevik.student.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.my.CoachAttestationActivity;
import com.zaltevik.student.ui.activity.my.MyInfoActiviy;
import com.zaltevik.student.ui.activity.my.MyMessageActiviy;
import com.zaltevik.student.ui.activity.wallet.BuyRecordActiviy;
import com.zaltevik.student.ui.activity.wallet.MyWalletActiviy;
import com.zaltevik.student.ui.activity.wallet.WithdrawActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The "my" tab's jobs (issue 9) as a user runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyJobsTest {

    /**
     * Works for any TextView, EditText included. It throws ClassCastException if the id is another
     * kind of view, and NullPointerException if the id is absent from the screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text in one call. An empty string clears it, which MyRulesTest
     * uses to reach the empty-phone check.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a choice in the bottom sheet the screen just showed (album / camera). */
    static void sheet(int choice) {
        // Relies on the sheet being the latest dialog, so it must be called right after the tap
        // that shows it and before any other dialog appears.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Opens a picker list for a result, taps the row at a position and hands the choice back. */
    static void choose(Activity caller, int viewId, int position, int rowViewId) throws Exception {
        // The picker opens as a separate screen whose rows may not be bound yet, so the caller
        // waits up to 10 s for the row at the given position before tapping the view inside it.
        caller.findViewById(viewId).performClick();
        Activity list = AppHost.forResult(caller);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null, 10000));
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(rowViewId).performClick();
        // After this returns, the caller's field holds the choice; the certification tests read it
        // back from the form's text views.
        AppHost.returnResult(list, caller);
    }

    /** A newly registered student, signed in (no birth date, no avatar, nothing bought). */
    static UserInfo fresh() throws Exception {
        // Both calls use the same password; tests that need the new account's phone read it from
        // the returned UserInfo.
        return AppHost.signedIn(AppHost.registered("123456"), "123456");
    }

    static JsonObject serverUser(String phone) throws Exception {
        // Returns the first row of the users table whose phone matches. get() throws
        // NoSuchElementException when none matches, and a row without a phone property throws
        // NullPointerException.
        return AppHost.server().rows("users").stream().filter(u -> u.get("phone").getAsString().equals(phone)).findFirst().get();
    }

    /** MainActivity on tab 4, its details loaded; kept in a controller so it can be paused and resumed. */
    static ActivityController<MainActivity> tab4(String name) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // navigation view and its fragments exist before the fourth tab is selected.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_fourth);
        // The wait checks for the expected name rather than for any text, so it shows that this
        // user's details arrived; it fails after 10 s.
        assertTrue(AppHost.waitFor(() -> name.equals(text(main.get(), R.id.text_fragment_home_fourth_name)), 10000));
        return main;
    }

    /** The screen the app started last, in a controller, shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // Set before the activity is built, so the screen created next resolves external storage
        // to AppConfig.SDKA.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.SDKA).toPath());
        // Robolectric's record of the start intent is consumed here, so each started screen can be
        // opened this way only once.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * An 800 by 600 white picture with a filled circle of radius 220 centred at (400, 300). The
     * circle spans x 180 to 620 and y 80 to 520, so each colour gives a photo with different
     * content.
     */
    static Bitmap face(int colour) {
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(colour);
        c.drawCircle(400, 300, 220, p);
        return b;
    }

    @Test
    public void j1ProfileNameSexBirth() throws Exception {
        UserInfo me = fresh();
        ActivityController<MainActivity> main = tab4("王五");
        main.get().findViewById(R.id.text_fragment_home_fourth_name).performClick();
        // Pausing and stopping MainActivity matches what Android does when another screen covers
        // it. This lets restart().resume() later be checked to show the saved name.
        main.pause().stop();
        MyInfoActiviy info = opened(MyInfoActiviy.class).get();
        assertTrue(AppHost.waitFor(() -> me.getPhone().equals(text(info, R.id.edit_activity_my_info_phone)), 10000));

        info.findViewById(R.id.text_activity_my_info_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker day = picker.getDatePicker();
        // For a user with no birth date the picker opens on 1970, month index 0, day 1. DatePicker
        // months are zero-based, so January reads as 0.
        assertEquals("1970-0-1", day.getYear() + "-" + day.getMonth() + "-" + day.getDayOfMonth());
        // Month index 4 is May, which is why the text expected below is 1996-05-20, with a
        // one-based, zero-padded month.
        day.updateDate(1996, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the dialog click, so the date text is written before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1996-05-20", text(info, R.id.text_activity_my_info_birth));
        type(info, R.id.edit_activity_my_info_name, "王小五");
        ((RadioButton) info.findViewById(R.id.rb_activity_my_info_sex_female)).performClick();
        AppHost.shot(info, "my_j1_info");
        info.findViewById(R.id.text_activity_my_info_finish).performClick();
        // The screen closes once the save is done; MyRulesTest shows that it stays open when there
        // is nothing to save.
        assertTrue(AppHost.waitFor(info::isFinishing, 10000));

        JsonObject kept = serverUser(me.getPhone());
        // The three kept fields are joined with slashes, so a single failed assertion shows all of
        // them.
        assertEquals("王小五/女/1996-05-20", kept.get("name").getAsString() + "/" + kept.get("sex").getAsString() + "/" + kept.get("birth").getAsString());
        // The tab must show the new name after coming back, not the name it loaded before the
        // edit.
        main.restart().resume();
        assertTrue(AppHost.waitFor(() -> "王小五".equals(text(main.get(), R.id.text_fragment_home_fourth_name)), 10000));
        AppHost.shot(main.get(), "my_j1_tab4");
    }

    /** The logo the profile screen will save. */
    static String logo(MyInfoActiviy info) {
        // Reads the screen's private userInfo field by reflection. It throws if the field no
        // longer exists, and NullPointerException while the field is still null.
        return ((UserInfo) ReflectionHelpers.getField(info, "userInfo")).getLogo();
    }

    @Test
    public void j2AvatarFromAlbumThenCamera() throws Exception {
        UserInfo me = fresh();
        // Puts a blue-circle picture into the album folder "Camera" before any screen opens; index
        // 0 of that folder is picked below.
        AppHost.picture("Camera", "me.jpg", face(Color.rgb(40, 120, 200)));
        ActivityController<MainActivity> main = tab4("王五");
        main.get().findViewById(R.id.image_fragment_home_fourth_head).performClick();
        main.pause().stop();
        ActivityController<MyInfoActiviy> screen = opened(MyInfoActiviy.class);
        MyInfoActiviy info = screen.get();
        assertTrue(AppHost.waitFor(() -> me.getPhone().equals(text(info, R.id.edit_activity_my_info_phone)), 10000));

        // album → crop → compressed and uploaded; the screen resumes after each app it called
        info.findViewById(R.id.image_activity_my_info_head).performClick();
        sheet(R.id.text_dialog_photo_album);
        // The screen is paused while the album is open and resumed afterwards, as Android would
        // do, so the screen's resume-time work runs between each step.
        screen.pause();
        AppHost.pickFromAlbum(info, "Camera", 0);
        screen.resume().pause();
        // Toasts are counted before the crop, so the wait below can detect a new toast, which
        // marks the upload's end, without relying on its wording.
        int toasts = ShadowToast.shownToastCount();
        AppHost.crop(info);
        screen.resume();
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertTrue(AppHost.waitFor(() -> logo(info).startsWith(AppConfig.FILE_WEB_PATH), 10000));
        // the details asked for on an earlier resume would have come back by now
        AppHost.waitFor(() -> false, 1500);
        // Read only after the pause, so a details reply that overwrote the uploaded logo would
        // show here as a value without the FILE_WEB_PATH prefix.
        String album = logo(info);
        assertTrue(album, album.startsWith(AppConfig.FILE_WEB_PATH));

        // then the camera replaces it
        info.findViewById(R.id.image_activity_my_info_head).performClick();
        sheet(R.id.text_dialog_photo_shoot);
        screen.pause();
        // A red-circle photo, so the camera upload differs from the album one.
        AppHost.camera(info, face(Color.rgb(220, 80, 60)));
        screen.resume().pause();
        int toasts2 = ShadowToast.shownToastCount();
        AppHost.crop(info);
        screen.resume();
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts2, 10000));
        // The test waits for a change, not just for the prefix, because the album logo already
        // starts with FILE_WEB_PATH.
        assertTrue(AppHost.waitFor(() -> !album.equals(logo(info)), 10000));
        AppHost.waitFor(() -> false, 1500);
        String camera = logo(info);
        assertTrue(camera, camera.startsWith(AppConfig.FILE_WEB_PATH));
        AppHost.shot(info, "my_j2_info");

        info.findViewById(R.id.text_activity_my_info_finish).performClick();
        assertTrue(AppHost.waitFor(info::isFinishing, 10000));
        // The server must hold the camera logo, not the album logo it replaced.
        assertEquals(camera, serverUser(me.getPhone()).get("logo").getAsString());
        main.restart().resume();
        // A fixed 2 s pause lets the tab reload before the screenshot; nothing is asserted here.
        AppHost.waitFor(() -> false, 2000);
        AppHost.shot(main.get(), "my_j2_tab4");
    }

    @Test
    public void j2CameraPhotoReachesTheCropAfterTheScreenTurned() throws Exception {
        UserInfo me = fresh();
        // Only MainActivity's tap on the avatar matters here: it starts the profile screen that is
        // opened next, and its controller is not kept.
        tab4("王五").get().findViewById(R.id.image_fragment_home_fourth_head).performClick();
        ActivityController<MyInfoActiviy> screen = opened(MyInfoActiviy.class);
        screen.get().findViewById(R.id.image_activity_my_info_head).performClick();
        sheet(R.id.text_dialog_photo_shoot);
        AppHost.allowPermissions(screen.get());
        // the phone is turned while the camera app is open: the screen is made anew
        MyInfoActiviy turned = screen.recreate().get();
        assertTrue(AppHost.waitFor(() -> me.getPhone().equals(text(turned, R.id.edit_activity_my_info_phone)), 10000));
        AppHost.camera(turned, face(Color.rgb(60, 60, 220)));
        AppHost.crop(turned);
        assertTrue(AppHost.waitFor(() -> logo(turned).startsWith(AppConfig.FILE_WEB_PATH), 10000));
        AppHost.shot(turned, "my_j2_turned");
    }

    /**
     * The title of the notice row at a position; that row must currently be bound, or row() throws
     * NullPointerException.
     */
    static String notice(RecyclerView list, int position) {
        return row(list, position, R.id.text_item_fragment_home_notice_name);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j3MessagesPageBelowAndOpen() throws Exception {
        fresh();
        MainActivity main = tab4("王五").get();
        main.findViewById(R.id.text_fragment_home_fourth_msg).performClick();
        Activity messages = AppHost.nextScreen();
        // The toolbar title of the message screen must equal the text of the entry that was
        // tapped.
        assertEquals(text(main, R.id.text_fragment_home_fourth_msg), text(messages, R.id.text_toolbar_title_center));
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // the header line, then the server's 13 notices newest first, 10 a page
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11, 10000));
        // Row 0 is the header, so position 1 holds the newest notice.
        assertEquals("春节班车时间", notice(list, 1));
        AppHost.shot(messages, "my_j3_messages");
        // A scroll far larger than the content reaches the bottom and asks for the next page.
        list.scrollBy(0, 100000);
        // 14 is 1 header plus all 13 notices: a first page of 10 and a last page of 3.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 14, 10000));
        list.scrollBy(0, 100000);
        // A second scroll brings the added rows into view, and the short pause lets them bind
        // before position 13, the last and oldest notice, is read.
        AppHost.waitFor(() -> false, 300);
        assertEquals("驾校元旦放假通知", notice(list, 13));
        AppHost.shot(messages, "my_j3_page2");

        // Tapping the oldest notice must open the web screen at the details URL, built from
        // BASE_URL and that notice's id, 1.
        list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.layout_item_fragment_home_notice_parent).performClick();
        Activity web = AppHost.next();
        assertEquals("信息详情", text(web, R.id.text_toolbar_title_center));
        assertEquals(AppConfig.BASE_URL + "Home/Notice/get_details/noticeid/1",
                shadowOf((WebView) web.findViewById(R.id.web_view_activity_webview)).getLastLoadedUrl());

        // pulled down: the first page again
        ((MyMessageActiviy) messages).onRefresh();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11, 10000));
        AppHost.shot(messages, "my_j3_pulled");
    }

    @Test
    public void j4WalletFromTheBalance() throws Exception {
        fresh();
        MainActivity main = tab4("王五").get();
        main.findViewById(R.id.text_fragment_home_fourth_balance).performClick();
        // Every tap is followed by AppHost.nextScreen and a class check, so a wrong target fails
        // at the entry that was tapped.
        Activity wallet = AppHost.nextScreen();
        assertEquals(MyWalletActiviy.class, wallet.getClass());
        AppHost.shot(wallet, "my_j4_wallet");
        wallet.findViewById(R.id.text_activity_my_wallet_record).performClick();
        // The records screen is only checked by its class; the following taps go to the wallet
        // screen again.
        assertEquals(BuyRecordActiviy.class, AppHost.nextScreen().getClass());
        wallet.findViewById(R.id.text_activity_my_wallet_withdraw).performClick();
        Activity withdraw = AppHost.nextScreen();
        assertEquals(WithdrawActiviy.class, withdraw.getClass());
        AppHost.shot(withdraw, "my_j4_withdraw");
    }

    /**
     * Text of one view inside the bound row at index i; it throws NullPointerException if that row
     * is not laid out.
     */
    static String row(RecyclerView list, int i, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void j5PurchaseRecordsScrollWithoutRepeating() throws Exception {
        // An existing account whose purchases the server already holds; its user id is 3, which
        // the rows added below use.
        AppHost.signedIn("13800000003", "123456");
        Activity wallet = AppHost.launch(MyWalletActiviy.class);
        wallet.findViewById(R.id.text_activity_my_wallet_record).performClick();
        Activity records = AppHost.nextScreen();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Six purchases on first load, newest first: row 0 is the latest and row 5 the enrolment
        // fee.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));
        assertEquals("日期:2025-04-01 11:00", row(list, 0, R.id.text_item_buy_record_time));
        assertEquals("金额:450.00", row(list, 0, R.id.text_item_buy_record_sum));
        assertEquals("状态:已支付", row(list, 0, R.id.text_item_buy_record_status));
        // the enrolment fee paid (C1, 3800.00) is among them
        assertEquals("金额:3800.00", row(list, 5, R.id.text_item_buy_record_sum));
        AppHost.shot(records, "my_j5_records");

        // meanwhile one more is bought; scrolling to the bottom shows the list once, with it
        JsonObject bought = new JsonObject();
        bought.addProperty("userid", "3");
        bought.addProperty("time", "2025-04-03 09:00");
        // Money is kept in hundredths, so 10000 is shown as 100.00.
        bought.addProperty("money", "10000");
        bought.addProperty("status", "已支付");
        AppHost.server().rows("purchases").add(bought);
        // A scroll to the bottom asks for more rows. The count must then be exactly 7 with the new
        // purchase at row 0, meaning the list is shown once with the new row and the old six are
        // not repeated.
        list.scrollBy(0, 5000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() != 6, 10000));
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // The result of this wait is ignored; the next assertion fails if row 0 is still not
        // bound.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 2000);
        assertEquals("金额:100.00", row(list, 0, R.id.text_item_buy_record_sum));

        // and another; pulling the list down shows it
        JsonObject more = bought.deepCopy();
        more.addProperty("time", "2025-04-04 09:00");
        AppHost.server().rows("purchases").add(more);
        ((BuyRecordActiviy) records).onRefresh();
        // 8 is the 7 already shown plus this one, with no duplicates after the refresh.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));
        AppHost.shot(records, "my_j5_refreshed");
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void j6CoachCertificationSubmitted() throws Exception {
        UserInfo me = fresh();
        AppHost.picture("Camera", "licences.jpg", face(Color.rgb(90, 160, 90)));
        CoachAttestationActivity form = AppHost.launch(CoachAttestationActivity.class);
        // The status text shown to a user who has no certification record yet.
        assertTrue(AppHost.waitFor(() -> "请填写真实资料进行认证".equals(text(form, R.id.text_activity_coach_atta_status)), 10000));
        assertEquals(me.getPhone(), text(form, R.id.text_activity_coach_atta_phone));

        // In this data each picked id is one more than its position. Position 1 for the licence
        // and for the area gives ids 2 and 2, and position 3 for the field gives id 4, as the kept
        // row checks below.
        choose(form, R.id.text_activity_coach_atta_drilicense, 1, R.id.text_item_enroll_driver_price);
        choose(form, R.id.text_activity_coach_atta_address, 1, R.id.text_item_enroll_city_name);
        assertEquals("朝阳校区", text(form, R.id.text_activity_coach_atta_address));
        choose(form, R.id.text_activity_coach_atta_place, 3, R.id.text_item_enroll_city_name);
        type(form, R.id.edit_activity_coach_atta_name, "王五");
        type(form, R.id.text_activity_coach_atta_catnum, "京C24680");
        type(form, R.id.text_activity_coach_atta_car, "本田思域");
        int[] slots = {R.id.layout_activity_coach_atta_idcard_font, R.id.layout_activity_coach_atta_idcard_back,
                R.id.layout_activity_coach_atta_drilicense, R.id.layout_activity_coach_atta_runlicense};
        String[] pics = {"idcardpic1", "idcardpic2", "drivelicensepic1", "drivinglicensepic1"};
        for (int i = 0; i < 4; i++) {
            form.findViewById(slots[i]).performClick();
            // The two ID-card slots are filled from the album and the two licence slots from the
            // camera, so both paths reach the form's fields.
            if (i < 2) {
                sheet(R.id.text_dialog_photo_album);
                AppHost.pickFromAlbum(form, "Camera", 0);
            } else {
                sheet(R.id.text_dialog_photo_shoot);
                AppHost.camera(form, face(Color.rgb(200, 200, 60)));
            }
            String pic = pics[i];
            // Each slot's field starts as an empty string and is set when its upload returns; the
            // field name is the failure message.
            assertTrue(pic, AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, pic)), 10000));
        }
        AppHost.shot(form, "my_j6_filled");
        form.findViewById(R.id.text_activity_coach_atta_next).performClick();
        assertTrue(AppHost.waitFor(form::isFinishing, 10000));

        JsonObject kept = AppHost.server().rows("coach_auths").stream()
                .filter(a -> a.get("phone").getAsString().equals(me.getPhone())).findFirst().get();
        // Status 0 is the in-review state that the reopened screen shows; the other values are the
        // picked ids and the typed car details.
        assertEquals("0/2/2/4/京C24680/本田思域", kept.get("status").getAsString() + "/" + kept.get("cartypeid").getAsString() + "/"
                + kept.get("addressid").getAsString() + "/" + kept.get("fieldid").getAsString() + "/"
                + kept.get("carnum").getAsString() + "/" + kept.get("carbrand").getAsString());
        CoachAttestationActivity again = AppHost.launch(CoachAttestationActivity.class);
        assertTrue(AppHost.waitFor(() -> "您提交的资料正在审核".equals(text(again, R.id.text_activity_coach_atta_status)), 10000));
        // While the record is in review the submit button cannot be tapped, so the form cannot be
        // sent again.
        assertFalse(again.findViewById(R.id.text_activity_coach_atta_next).isClickable());
        // The place name is filled from the kept fieldid 4 when the screen loads the record.
        assertEquals("十八里店训练场", text(again, R.id.text_activity_coach_atta_place));
        AppHost.shot(again, "my_j6_in_review");
    }
}
