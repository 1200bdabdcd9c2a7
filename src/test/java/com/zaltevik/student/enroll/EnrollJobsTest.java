/*
 * Runs the enrolment screens end to end with Robolectric, using AppHost to sign in, launch
 * screens, feed album and camera results and pick up the next started activity. freshStudent
 * registers a new phone number on each call, so the tests that use it start from a user with no
 * enrolment. cardPhoto draws a card-like bitmap whose text the screens' recognition reads.
 * openList, row and choose drive list screens opened for a result and hand the chosen row back to
 * the caller. toastAfter and untilToast follow uploads that finish asynchronously: one polls the
 * toast count, the other steps the main looper so a step can be checked before the upload
 * completes.
 */
package com.zaltevik.student.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.enroll.EnrollCityActiviy;
import com.zaltevik.student.ui.activity.enroll.EnrollIdCardActivity;
import com.zaltevik.student.ui.activity.enroll.EnrollInputActivity;
import com.zaltevik.student.ui.activity.enroll.EnrollNoticeActiviy;
import com.zaltevik.student.ui.activity.my.CoachAttestationActivity;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Enrolment's jobs J1–J7 (issue 5) as a user runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrollJobsTest {

    /** A newly registered student, signed in: not enrolled. */
    static UserInfo freshStudent() throws Exception {
        // Called first with its result unused, so the server is in place before the register
        // request goes out.
        AppHost.server();
        // Prefix 139 plus 8 zero-padded digits from the microsecond clock modulo 10^8: a nanoTime
        // of 123456789012345 gives 56789012 and the phone 13956789012, so successive calls get
        // different numbers.
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        // AppHost.smsCode supplies the code the register call checks for this phone.
        ApiFactory.createApiService().userRegister(phone, "123456", "赵六", "", AppHost.smsCode(phone)).toBlocking().first();
        return AppHost.signedIn(phone, "123456");
    }

    /** A photo of an ID card lying on a table: the card in the middle of a larger picture. */
    static Bitmap cardPhoto(String line1, String line2) {
        // A 1600×1200 dark picture with a light 1200×754 rectangle in it, the card, and two 60 px
        // text lines inside that rectangle at y 450 and 850.
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.DKGRAY);
        Paint p = new Paint();
        p.setColor(0xFFE8F0F8);
        c.drawRect(200, 250, 1400, 1004, p);
        p.setColor(Color.BLACK);
        p.setTextSize(60);
        c.drawText(line1, 260, 450, p);
        c.drawText(line2, 260, 850, p);
        return b;
    }

    static String upload(String path) {
        // One multipart form part named file0, typed image/png, carrying the file under its own
        // name.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file0",
                new File(path).getName(), RequestBody.create(MediaType.parse("image/png"), new File(path))).build();
        // toBlocking().first() waits for the upload's reply; the first data entry is the stored
        // path handed back.
        return ApiFactory.createApiService().uploadFile(body).toBlocking().first().getData().get(0);
    }

    /** Taps a choice in the bottom sheet the screen just showed (album / camera). */
    static void sheet(int choice) {
        // The latest dialog is the sheet, so this must run right after the tap that shows it.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view that opens a list screen for a result and waits for its rows. */
    static Activity openList(Activity caller, int viewId) throws Exception {
        caller.findViewById(viewId).performClick();
        // forResult returns the activity the caller just started for a result.
        Activity list = AppHost.forResult(caller);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously; the wait ends as soon as one child is laid out.
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() > 0, 10000));
        return list;
    }

    static TextView row(Activity list, int position, int viewId) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The view holder is null for a row that is not laid out, so only positions on screen can
        // be used here.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Taps a row's view in a list screen and hands its result back. */
    static void choose(Activity list, int position, int viewId, Activity caller) {
        row(list, position, viewId).performClick();
        AppHost.returnResult(list, caller);
    }

    /**
     * Position 1 of the home tiles is the tile the enrolment tests tap.
     */
    static void tapEnrolTile() {
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.recyclerView_fragment_home_head_module);
        // The tiles may not be bound when the screen opens, so the tap waits for position 1's
        // holder.
        assertTrue(AppHost.waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null, 10000));
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void j1TermsFromTheEnrolTile() throws Exception {
        freshStudent();
        tapEnrolTile();
        Activity[] shown = new Activity[1];
        // The one-slot array lets the lambda keep the activity it found; next() returns null until
        // the notice has started.
        assertTrue(AppHost.waitFor(() -> (shown[0] = next()) != null, 10000));
        EnrollNoticeActiviy notice = (EnrollNoticeActiviy) shown[0];
        AppHost.shot(notice, "enroll_j1_notice");
        notice.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        // Without the box ticked, next only shows this toast; once the box is ticked, the same tap
        // opens the ID card screen and finishes the notice.
        assertEquals("您是否同意示例学车的使用条款", AppHost.lastToast());
        notice.findViewById(R.id.box_activity_enroll_notice).performClick();
        notice.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertEquals(EnrollIdCardActivity.class, next().getClass());
        assertTrue(notice.isFinishing());
    }

    /**
     * Wraps the checked ClassNotFoundException so next() can be called inside waitFor's lambda.
     */
    static Activity next() {
        try {
            return AppHost.next();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until one more toast than counted (an upload reports "图片压缩成功"). */
    static boolean toastAfter(int counted) {
        return AppHost.waitFor(() -> ShadowToast.shownToastCount() > counted, 10000);
    }

    /** Runs the main thread one task at a time until this toast shows: what is asked after it is still on its way. */
    static void untilToast(String text) throws InterruptedException {
        // Stops at the toast or after 10 s; the 5 ms sleep gives background work time between
        // tasks, and the tasks still queued stay unrun.
        for (long end = System.currentTimeMillis() + 10000; !ShadowToast.showedToast(text) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void j2IdCardFrontFromAlbumBackFromCamera() throws Exception {
        freshStudent();
        // Puts the front photo in the album folder Camera, where pickFromAlbum takes item 0.
        AppHost.picture("Camera", "idcard_front.jpg", cardPhoto("姓名 张三", "公民身份号码 110101199003078515"));
        EnrollIdCardActivity screen = AppHost.launch(EnrollIdCardActivity.class);
        // With no front picked yet, next only asks for the front again.
        screen.findViewById(R.id.text_activity_enroll_center_next).performClick();
        assertEquals("请重新上传身份证的正面照", AppHost.lastToast());

        screen.findViewById(R.id.image_activity_enroll_center_font).performClick();
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(screen, "Camera", 0);
        // the front is up; its recognition is still on its way (one main-thread task at a time)
        untilToast("图片压缩成功");
        screen.findViewById(R.id.text_activity_enroll_center_next).performClick();
        // Tapped while recognition of the front is still pending, next reports the card as not
        // valid.
        assertEquals("身份证不合法\n请重新上传身份证的正面照", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // The toast count is taken just before the crop, so a new toast shows the crop has
        // finished.
        AppHost.crop(screen);
        assertTrue(toastAfter(toasts));
        screen.findViewById(R.id.text_activity_enroll_center_next).performClick();
        // Once the front is cropped, next moves on to asking for the back.
        assertEquals("请重新上传身份证的反面照", AppHost.lastToast());

        screen.findViewById(R.id.text_activity_enroll_center_back).performClick();
        sheet(R.id.text_dialog_photo_shoot);
        toasts = ShadowToast.shownToastCount();
        // The camera shot and its crop each end with one more toast.
        AppHost.camera(screen, cardPhoto("中华人民共和国", "居民身份证"));
        assertTrue(toastAfter(toasts));
        toasts = ShadowToast.shownToastCount();
        AppHost.crop(screen);
        assertTrue(toastAfter(toasts));
        AppHost.shot(screen, "enroll_j2_idcard");
        screen.findViewById(R.id.text_activity_enroll_center_next).performClick();
        Activity form = next();
        assertEquals(EnrollInputActivity.class, form.getClass());
        // Name and number recognised from the front are carried into the form.
        assertEquals("张三", text(form, R.id.edit_activity_enroll_input_name));
        assertEquals("110101199003078515", text(form, R.id.edit_activity_enroll_input_idcard));
        // what goes on is the cropped copy of each side
        assertTrue(ReflectionHelpers.getStaticField(EnrollInputActivity.class, "fontUrl").toString().contains("crop_"));
        assertTrue(ReflectionHelpers.getStaticField(EnrollInputActivity.class, "backUrl").toString().contains("crop_"));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void j3FormSubmittedThenPay() throws Exception {
        UserInfo me = freshStudent();
        // Both sides are uploaded directly, skipping the ID card screen, and the paths returned
        // are handed to the form.
        String front = upload(AppHost.picture("Camera", "idcard_front.jpg", cardPhoto("姓名 张三", "公民身份号码 110101199003078515")));
        String back = upload(AppHost.picture("Camera", "idcard_back.jpg", cardPhoto("中华人民共和国", "居民身份证")));
        // Null name and number make the form read the front again on entry.
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), front, back, null, null);
        Activity form = next();
        // the front is read again on entry: name and number, then sex and birth from the number
        assertTrue(AppHost.waitFor(() -> text(form, R.id.edit_activity_enroll_input_name).equals("张三"), 10000));
        assertEquals(me.getPhone(), text(form, R.id.edit_activity_enroll_input_phone));
        assertEquals("男", text(form, R.id.text_activity_enroll_input_sex));
        // From 110101199003078515: digits 7 to 14, 19900307, give the birth date 1990-03-07, and
        // the 17th digit, 1, is odd, hence 男.
        assertEquals("1990-03-07", text(form, R.id.text_activity_enroll_input_birth));

        // First campus and first licence type, each chosen through its list screen and handed
        // back.
        choose(openList(form, R.id.text_activity_enroll_input_city), 0, R.id.text_item_enroll_city_name, form);
        choose(openList(form, R.id.text_activity_enroll_input_type), 0, R.id.text_item_enroll_driver_price, form);
        // the 1-inch photo from the camera, asked permission first; the health form from the album
        form.findViewById(R.id.layout_activity_enroll_input_photo).performClick();
        sheet(R.id.text_dialog_photo_shoot);
        // The camera permission is granted before the shot, as the screen asks for it first.
        AppHost.allowPermissions(form);
        AppHost.camera(form, cardPhoto("一寸照片", ""));
        // pic1inch stays an empty string until the upload finishes.
        assertTrue(AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, "pic1inch")), 10000));
        form.findViewById(R.id.layout_activity_enroll_input_form).performClick();
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(form, "Camera", 0);
        type(form, R.id.edit_activity_enroll_recommend_phone, "13800000003");
        assertTrue(AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, "healthform")), 10000));
        AppHost.shot(form, "enroll_j3_form_filled");

        form.findViewById(R.id.text_activity_enroll_input_next).performClick();
        // Both the dialog and keyId must be set before the server's record is checked.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("报名成功，现在是否去缴费？") && ReflectionHelpers.getField(form, "keyId") != null, 10000));
        SearchEnrollResult kept = ApiFactory.createApiService().searchEnrollById(me.getSign()).toBlocking().first().getData();
        // A have value of 1 shows the server kept the enrolment.
        assertEquals(1, kept.getHave());
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure).performClick();
        Activity pay = next();
        assertEquals(PayFeeActiviy.class, pay.getClass());
        // The pay screen shows the price of the first licence type chosen above.
        assertEquals("￥3800.00", text(pay, R.id.text_activity_pay_fee_price));
        // The key handed to the pay screen is the server's id for this enrolment.
        assertEquals(kept.getInfo().getId(), ReflectionHelpers.getStaticField(PayFeeActiviy.class, "keyid"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void formComesBackAfterTheProcessDied() throws Exception {
        freshStudent();
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), "/uploadfiles/front.jpg", "/uploadfiles/back.jpg", "张三", "110101199003078515");
        // The names are the form's static fields; after AppHost's process-death restart, the
        // values shown must still be those passed to jumpTo.
        Activity form = AppHost.nextAfterProcessDeath("fontUrl", "backUrl", "idCardName", "idCardnum");
        assertEquals("张三", text(form, R.id.edit_activity_enroll_input_name));
        assertEquals("110101199003078515", text(form, R.id.edit_activity_enroll_input_idcard));
        assertEquals("/uploadfiles/back.jpg", ReflectionHelpers.getStaticField(EnrollInputActivity.class, "backUrl"));
        AppHost.shot(form, "enroll_form_restored");
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aPhotoKeepsTheSlotItWasPickedForWhenAnotherIsTappedBeforeItsUpload() throws Exception {
        freshStudent();
        // All four arguments null open an empty form with no ID card data.
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), null, null, null, null);
        Activity form = next();
        AppHost.picture("Camera", "one_inch.jpg", cardPhoto("一寸照片", ""));
        form.findViewById(R.id.layout_activity_enroll_input_photo).performClick();
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(form, "Camera", 0);
        // the 1-inch photo is on its way up when the student taps the health form's slot
        untilToast("图片压缩成功");
        form.findViewById(R.id.layout_activity_enroll_input_form).performClick();
        assertTrue(AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, "pic1inch")), 10000));
        // The health form stays empty: the photo goes to pic1inch, the slot it was picked for,
        // though another slot was tapped before the upload ended.
        assertEquals("", ReflectionHelpers.getField(form, "healthform"));
        AppHost.shot(form, "enroll_photo_slot");
    }

    @Test
    public void campusListPagesDown() throws Exception {
        freshStudent();
        List<JsonObject> campuses = AppHost.server().rows("addresses");
        List<JsonObject> added = new ArrayList<>();
        // Adds 20 campuses, ids 904 to 923, to the 3 already there: the first page shows 20 and
        // scrolling to the end brings the other 3.
        for (int i = 4; i <= 23; i++) {
            JsonObject campus = new JsonObject();
            campus.addProperty("addressid", String.valueOf(900 + i));
            campus.addProperty("addressname", "新校区" + i);
            added.add(campus);
        }
        campuses.addAll(added);
        try {
            EnrollCityActiviy cities = AppHost.launch(EnrollCityActiviy.class);
            RecyclerView rows = cities.findViewById(R.id.recyclerView);
            assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 20, 10000));
            rows.scrollBy(0, 100000);
            assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 23, 10000));
            AppHost.shot(cities, "enroll_campuses_page2");
        } finally {
            // Removed whatever happens, so the other tests still see 3 campuses.
            campuses.removeAll(added);
        }
    }

    @Test
    public void j4CityPickerListsTheCampuses() throws Exception {
        freshStudent();
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), null, null, null, null);
        Activity form = next();
        Activity cities = openList(form, R.id.text_activity_enroll_input_city);
        AppHost.shot(cities, "enroll_j4_cities");
        assertEquals("海淀校区", row(cities, 0, R.id.text_item_enroll_city_name).getText().toString());
        // Three campuses; position 1, 朝阳校区, is the one handed back.
        assertEquals(3, ((RecyclerView) cities.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        choose(cities, 1, R.id.text_item_enroll_city_name, form);
        assertEquals("朝阳校区", text(form, R.id.text_activity_enroll_input_city));
    }

    @Test
    public void j5LicenceTypeByItsPrice() throws Exception {
        freshStudent();
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), null, null, null, null);
        Activity form = next();
        Activity types = openList(form, R.id.text_activity_enroll_input_type);
        AppHost.shot(types, "enroll_j5_types");
        assertEquals("C2 自动挡", row(types, 1, R.id.text_item_enroll_driver_type).getText().toString());
        assertEquals("￥4200.00", row(types, 1, R.id.text_item_enroll_driver_price).getText().toString());
        // Tapping the type's name keeps the list open; only the price view chooses a row and hands
        // it back.
        row(types, 1, R.id.text_item_enroll_driver_type).performClick();
        assertTrue(!types.isFinishing());
        choose(types, 1, R.id.text_item_enroll_driver_price, form);
        assertEquals("C2 自动挡", text(form, R.id.text_activity_enroll_input_type));
    }

    @Test
    public void j6FieldPickerHandsTheFieldBack() throws Exception {
        freshStudent();
        CoachAttestationActivity coach = AppHost.launch(CoachAttestationActivity.class);
        Activity fields = openList(coach, R.id.text_activity_coach_atta_place);
        AppHost.shot(fields, "enroll_j6_fields");
        // Five fields are listed; choosing position 2 returns result code 3000 with 望京训练场.
        assertEquals(5, ((RecyclerView) fields.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        choose(fields, 2, R.id.text_item_enroll_city_name, coach);
        assertEquals(3000, shadowOf(fields).getResultCode());
        assertEquals("望京训练场", text(coach, R.id.text_activity_coach_atta_place));
    }

    @Test
    public void j7EnrolTileFollowsTheKeptState() throws Exception {
        UserInfo me = freshStudent();
        // Enrolled straight through the API and not paid, so the tile offers to pay, at 6500.00.
        ApiFactory.createApiService().enroll(me.getSign(), me.getPhone(), "", "", "赵六", "男", "1990-03-07",
                "110101199003078515", "2", "3", "", "", "", "").toBlocking().first();
        tapEnrolTile();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("您已经成功报过驾校了，是否立即去缴费?"), 10000));
        AppHost.shot(ShadowDialog.getLatestDialog().getWindow(), "enroll_j7_unpaid");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure).performClick();
        Activity pay = next();
        assertEquals("￥6500.00", text(pay, R.id.text_activity_pay_fee_price));

        // Signed in as users who have paid, awaiting review and approved, so the tile shows each
        // of those states.
        AppHost.signedIn("13800000002", "123456");
        tapEnrolTile();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("缴费成功,等待审核"), 10000));
        AppHost.signedIn("13800000003", "123456");
        tapEnrolTile();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("缴费成功,审核成功\n可以约教练学车了"), 10000));
        AppHost.shot(ShadowDialog.getLatestDialog().getWindow(), "enroll_j7_approved");
    }
}
