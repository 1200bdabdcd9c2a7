/*
 * Runs the coach and lesson jobs J1 to J10 end to end under Robolectric: signing in through
 * AppHost, driving screens by clicks, and checking both what the screens show and what the
 * server's users and lessons tables hold afterwards. The static helpers are shared building
 * blocks: text, shown, rowWith, list and names read RecyclerView rows; filter and the two pick
 * methods drive popups and result screens; coach, slots and bookPartner call the app's ApiService
 * synchronously through toBlocking(). Screens are chained through AppHost.next, nextScreen and
 * forResult, so each jump must be followed by fetching the started screen before it can be used.
 * Several tests change server state, such as money, lessons and ratings, and then read it back.
 */
package com.zaltevik.student.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.MyCoach;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.coach.AppointCoachActiviy;
import com.zaltevik.student.ui.activity.coach.CoachListActiviy;
import com.zaltevik.student.ui.activity.coach.CoachPageActiviy;
import com.zaltevik.student.ui.activity.coach.CoachWorkDetailActiviy;
import com.zaltevik.student.ui.activity.coach.TrainingTimeActivity;
import com.zaltevik.student.ui.activity.my.CoachAttestationActivity;
import com.zaltevik.student.ui.activity.my.MyCoachActiviy;
import com.zaltevik.student.ui.activity.my.MyCurriculumActivity;
import com.zaltevik.student.ui.activity.my.MyMessageActiviy;
import com.zaltevik.student.ui.activity.wallet.MyWalletActiviy;
import com.zaltevik.student.ui.fragment.HomeFragment;
import com.zaltevik.student.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Coaches and lessons (issue 7): jobs J1–J10 as a user runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachJobsTest {

    /**
     * Phone numbers of the two accounts the tests sign in as, each used with the same password.
     */
    static final String APPROVED = "13800000004", APPROVED_NO_MONEY = "13800000003";

    /**
     * Reads a TextView's text by id inside any view, such as a list row or a dialog's decor view.
     */
    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    static String text(Activity in, int id) {
        // Searching from the decor view reaches ids anywhere in the window, including the toolbar.
        return text(in.getWindow().getDecorView(), id);
    }

    /** The texts of a view id in the rows the list shows. */
    static List<String> shown(RecyclerView rows, int id) {
        // Only rows currently laid out are child views, so items scrolled off screen are not
        // included.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(text(rows.getChildAt(i), id));
        }
        return out;
    }

    static View rowWith(RecyclerView rows, int id, String value) {
        // Scans the laid-out rows for the first whose id text equals value; null means no laid-out
        // row matched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), id).equals(value)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static RecyclerView list(Activity a) {
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Fails the test if the list has no laid-out row within ten seconds, so callers can index
        // child 0 safely.
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() > 0, 10000));
        return rows;
    }

    /** Opens a filter of the coach list and taps the entry with this text. */
    static void filter(Activity coaches, int header, String entry) {
        // the popup lists what the screen holds when it opens: a user opens it again until the server's list is in
        View[] row = new View[1];
        assertTrue(AppHost.waitFor(() -> {
            // The popup is read from the screen's private mPopWindow field by reflection; it is
            // null until the header is first tapped.
            PopupWindow pop = ReflectionHelpers.getField(coaches, "mPopWindow");
            if (pop != null && pop.isShowing()) {
                row[0] = rowWith(pop.getContentView().findViewById(R.id.recyclerView), R.id.text_item_enroll_city_name, entry);
                if (row[0] != null) {
                    return true;
                }
                // The entry is not in this popup yet, so it is closed and reopened on the next
                // poll to pick up a refreshed list.
                pop.dismiss();
            }
            // Tapping the header opens the popup; each poll either returns true with a row or
            // reopens the popup and returns false.
            coaches.findViewById(header).performClick();
            return false;
        }, 10000));
        // Reached only after the wait succeeded, so row[0] holds the matching entry.
        row[0].findViewById(R.id.text_item_enroll_city_name).performClick();
    }

    static boolean names(RecyclerView rows, String... expected) {
        // Compares the laid-out names in order and waits up to ten seconds for the filtered reload
        // to land.
        return AppHost.waitFor(() -> shown(rows, R.id.text_item_activity_my_coach_name).equals(Arrays.asList(expected)), 10000);
    }

    /** A screen to start others from (the app's screens pass themselves as the context). */
    static FragmentActivity host() {
        // setup() runs the activity through create, start and resume, so it can start other
        // screens.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static MyCoach coach(String id) {
        // Fetches the coach's details synchronously and takes the first emission; the ids used are
        // those of the server's seeded coaches.
        return ApiFactory.createApiService().getCoachEvaluateById(id).toBlocking().first().getData().getDetails();
    }

    static List<TrainingTime.WorkTime> slots(String coachId) {
        List<TrainingTime.WorkTime> all = new ArrayList<>();
        // Flattens the per-day slot lists into one list in the order the server returns them, so
        // index 0 is the first day's first slot.
        for (TrainingTime day : ApiFactory.createApiService().getTrainingTimeByCoachId(coachId).toBlocking().first().getData().getList()) {
            all.addAll(day.getList());
        }
        return all;
    }

    /** The user books a practice lesson through the app's service; returns the server's answer. */
    static String bookPartner(String sign, String coachId, String starttime) {
        // Sends the booking straight through ApiService without any screen; the caller compares
        // the returned message to the success text.
        return ApiFactory.createApiService().sendPartnerSubject(sign, coachId, "4", starttime, "0").toBlocking().first().getMsg();
    }

    static JsonObject lastLesson() throws Exception {
        List<JsonObject> lessons = AppHost.server().rows("lessons");
        // The newest lesson is the last row, so this must follow a booking; an empty table throws.
        return lessons.get(lessons.size() - 1);
    }

    static long money(String phone) throws Exception {
        for (JsonObject u : AppHost.server().rows("users")) {
            if (u.get("phone").getAsString().equals(phone)) {
                // Balance is read straight from the users table, so a test can diff it around a
                // booking or a cancel.
                return u.get("money").getAsLong();
            }
        }
        // -1 marks an unknown phone, which no real balance check should expect.
        return -1;
    }

    /** In the time screen the caller opened: taps the slots in turn until a free one is taken; returns its text. */
    static String pickTime(Activity caller) throws Exception {
        // Tapping the time field starts TrainingTimeActivity for a result; forResult fetches that
        // started screen.
        caller.findViewById(R.id.text_appoint_coach_time).performClick();
        Activity times = AppHost.forResult(caller);
        RecyclerView days = list(times);
        // Only the first day's grid is searched, so that day must have a free slot laid out.
        RecyclerView grid = days.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() > 0, 10000));
        String picked = null;
        // Taken slots only toast and leave the screen open, so clicking goes on until a free one
        // finishes the screen.
        for (int i = 0; i < grid.getChildCount() && !times.isFinishing(); i++) {
            grid.getChildAt(i).findViewById(R.id.text_item_work_time).performClick();
            // picked ends up holding the text of the last slot clicked, which is the one that
            // finished the screen.
            picked = text(grid.getChildAt(i), R.id.text_item_work_time);
        }
        assertTrue(times.isFinishing());
        // Hands the finished screen's result back to the caller, as if the activity result had
        // been delivered.
        AppHost.returnResult(times, caller);
        return picked;
    }

    /** In a grid screen the caller opened: taps entries in turn until one goes back; returns its text. */
    static String pickFromGrid(Activity caller) throws Exception {
        Activity grid = AppHost.forResult(caller);
        RecyclerView items = list(grid);
        String picked = null;
        // Unlike pickTime, nothing asserts that an entry finished the grid; if none did, picked is
        // just the last entry tried.
        for (int i = 0; i < items.getChildCount() && !grid.isFinishing(); i++) {
            items.getChildAt(i).findViewById(R.id.text_item_fragment_currepreview_name).performClick();
            picked = text(items.getChildAt(i), R.id.text_item_fragment_currepreview_name);
        }
        AppHost.returnResult(grid, caller);
        return picked;
    }

    static Dialog dialog() {
        // The latest dialog Robolectric has seen, which may be null or already dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the booking dialog shows this title; the loading dialog may be the latest one while the reply is on its way. */
    static boolean appointDialogShows(String title) {
        // The title id is checked first because the loading dialog has no such view, so reading it
        // would fail while the reply is pending.
        return AppHost.waitFor(() -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.text_dialog_appoint_title) != null
                && text(dialog().getWindow().getDecorView(), R.id.text_dialog_appoint_title).equals(title), 10000);
    }

    static MyCurriculumActivity lessons(int tab) {
        MyCurriculumActivity screen = AppHost.launch(MyCurriculumActivity.class);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return screen;
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void j1CoachListFromTheTileShowsProgressAndNarrowsByFilters() throws Exception {
        AppHost.signedIn(APPROVED, "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.recyclerView_fragment_home_head_module);
        // Tile 4 of the home module grid is the one that opens the coach list.
        assertTrue(AppHost.waitFor(() -> tiles.findViewHolderForAdapterPosition(4) != null, 10000));
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        CoachListActiviy coaches = (CoachListActiviy) AppHost.nextScreen();
        RecyclerView rows = list(coaches);
        // Progress loads asynchronously, so the subject-two label is awaited before the other
        // header texts are read.
        assertTrue(AppHost.waitFor(() -> text(coaches, R.id.text_order_coach_02).equals("科目二\n学习中"), 10000));
        assertEquals("科目一\n已通过", text(coaches, R.id.text_order_coach_01));
        assertEquals("C1 手动挡", text(coaches, R.id.text_order_coach_title_type));
        View first = rows.getChildAt(0);
        assertEquals("王建国", text(first, R.id.text_item_activity_my_coach_name));
        assertEquals("大众捷达", text(first, R.id.text_item_activity_my_coach_content));
        assertEquals("教龄:12", text(first, R.id.text_item_activity_my_coach_time));
        assertEquals("约教练", text(first, R.id.text_item_activity_my_coach_appo));
        RatingBar stars = first.findViewById(R.id.ratingBar_item_activity_my_coach);
        // Rating 4 of 5 comes from the first listed coach's score.
        assertEquals(4f, stars.getRating(), 0);
        assertEquals(5, stars.getNumStars());
        AppHost.shot(coaches, "coach_j1_list");

        filter(coaches, R.id.layout_order_coach_title_address, "海淀校区");
        // The address filter leaves four coaches.
        assertTrue(names(rows, "王建国", "张伟", "刘洋", "孙浩"));
        filter(coaches, R.id.layout_order_coach_title_sex, "西二旗训练场");
        // The second filter narrows further to two, so filters combine rather than replace each
        // other.
        assertTrue(names(rows, "王建国", "孙浩"));
        filter(coaches, R.id.layout_order_coach_title_type, "全部");
        // Choosing the all entry for type widens the result to three, so the type filter was
        // already narrowing to the C1 manual type in the header.
        assertTrue(names(rows, "王建国", "李秀英", "孙浩"));
        AppHost.shot(coaches, "coach_j1_filtered");
    }

    @Test
    public void j2CoachPageShowsTheCoachAndOpensTheBooking() throws Exception {
        AppHost.signedIn(APPROVED, "123456");
        // Takes the first coach of the first page of ten with no filters, the same coach the list
        // screen shows first.
        MyCoach listed = ApiFactory.createApiService().getCoaches(null, null, null, 1, 10).toBlocking().first().getData().getList().get(0);
        // The title and mode passed here decide the page's toolbar text and which booking form
        // opens from it.
        CoachPageActiviy.jumpTo(host(), "预约教练", listed, 4);
        Activity page = AppHost.next();
        RecyclerView comments = list(page);
        assertEquals("王建国", text(page, R.id.text_coach_page_name));
        assertEquals("安全第一，耐心教学", text(page, R.id.text_coach_page_introduce));
        assertEquals("西二旗训练场", text(page, R.id.text_coach_page_place));
        assertEquals("2人", text(page, R.id.text_coach_page_num));
        assertEquals("2小时", text(page, R.id.text_coach_page_sum));
        RatingBar stars = page.findViewById(R.id.rating_coach_page_bar);
        assertEquals(4f, stars.getRating(), 0);
        assertEquals(5, stars.getNumStars());
        assertEquals(2, comments.getChildCount());
        assertEquals("王五: 很耐心，就是有点严格", text(comments.getChildAt(0), R.id.text_item_coach_page_evaluate_name)
                + text(comments.getChildAt(0), R.id.text_item_coach_page_evaluate_content));
        // The comment entry is hidden on the page when it is opened this way.
        assertEquals(View.GONE, page.findViewById(R.id.text_coach_page_comment).getVisibility());
        AppHost.shot(page, "coach_j2_page");

        page.findViewById(R.id.text_coach_page_order).performClick();
        Activity booking = AppHost.next();
        assertEquals(AppointCoachActiviy.class, booking.getClass());
        assertEquals("王建国", text(booking, R.id.text_appoint_coach_name));
        // Mode 4 shows the coach booking section; compare j4, where mode 5 shows the partner
        // section.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.layout_appoint_coach).getVisibility());
    }

    @Test
    public void coachListPageAndBookingComeBackAfterTheProcessDied() throws Exception {
        AppHost.signedIn(APPROVED, "123456");
        CoachListActiviy.jumpTo(host(), 4);
        // Each screen is recreated as after process death, keeping only the named intent extras,
        // so its state must be rebuilt from them.
        Activity coaches = AppHost.nextAfterProcessDeath("clickId");
        assertEquals("预约教练", text(coaches, R.id.text_toolbar_title_center));
        list(coaches).getChildAt(0).findViewById(R.id.text_item_activity_my_coach_appo).performClick();
        Activity page = AppHost.nextAfterProcessDeath("titleName", "coach", "clickId");
        // The place is fetched again after the restore, hence the wait.
        assertTrue(AppHost.waitFor(() -> text(page, R.id.text_coach_page_place).equals("西二旗训练场"), 10000));
        assertEquals("预约教练", text(page, R.id.text_toolbar_title_center));
        page.findViewById(R.id.text_coach_page_order).performClick();
        Activity booking = AppHost.nextAfterProcessDeath("titleName", "coach", "clickId");
        assertEquals("预约教练", text(booking, R.id.text_toolbar_title_center));
        assertEquals("王建国", text(booking, R.id.text_appoint_coach_name));
        assertEquals(View.VISIBLE, booking.findViewById(R.id.layout_appoint_coach).getVisibility());
        AppHost.shot(booking, "coach_booking_restored");
    }

    @Test
    public void j3BookALessonWithATimeAndACourse() throws Exception {
        AppHost.signedIn(APPROVED, "123456");
        long before = money(APPROVED);
        AppointCoachActiviy.jumpTo(host(), "预约教练", coach("7"), 4);
        Activity booking = AppHost.next();
        // With nothing picked, the start time is checked first.
        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertEquals("请选择预约的开始时间", AppHost.lastToast());
        String time = pickTime(booking);
        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        // Once a time is set, the course is the next required field.
        assertEquals("请选择预约的科目", AppHost.lastToast());
        booking.findViewById(R.id.text_appoint_coach_sub03).performClick();
        String course = pickFromGrid(booking);
        // The course picked in the grid screen is written back into the booking form's field.
        assertEquals(course, text(booking, R.id.text_appoint_coach_sub03));

        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertTrue(appointDialogShows("预约成功"));
        View shown = dialog().getWindow().getDecorView();
        assertEquals("赵磊", text(shown, R.id.text_dialog_appoint_name));
        assertEquals("十八里店训练场", text(shown, R.id.text_dialog_appoint_faild));
        // The dialog's time text has an 11-character date part before HH:mm, which must match the
        // first five chars of the slot text.
        assertEquals(time.substring(0, 5), text(shown, R.id.text_dialog_appoint_time).substring(11));
        assertEquals(course, text(shown, R.id.text_dialog_appoint_subject));
        AppHost.shot(dialog().getWindow(), "coach_j3_success");
        JsonObject lesson = lastLesson();
        // The lesson row records coach 7 as a course booking.
        assertEquals("7", lesson.get("teacherid").getAsString());
        assertEquals("course", lesson.get("kind").getAsString());
        // A course booking with this coach takes 11000 from the balance.
        assertEquals(before - 11000, money(APPROVED));
    }

    @Test
    public void j4BookAPracticePartnerWithTypeTimeAndLicence() throws Exception {
        AppHost.signedIn(APPROVED, "123456");
        // Mode 5 opens the booking form in practice-partner mode.
        AppointCoachActiviy.jumpTo(host(), "预约陪练", coach("9"), 5);
        Activity booking = AppHost.next();
        assertEquals(View.VISIBLE, booking.findViewById(R.id.layout_appoint_partner).getVisibility());
        String time = pickTime(booking);
        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        // In partner mode the missing field reported after the time is the practice subject.
        assertEquals("请选择陪练的科目", AppHost.lastToast());
        booking.findViewById(R.id.text_appoint_coach_type).performClick();
        // The first entry in the subject grid is picked, and the form shows it.
        assertEquals("城市道路", pickFromGrid(booking));
        assertEquals("城市道路", text(booking, R.id.text_appoint_coach_type));
        ((Switch) booking.findViewById(R.id.btn_switch)).performClick();

        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertTrue(appointDialogShows("预约成功"));
        assertEquals("周强", text(dialog().getWindow().getDecorView(), R.id.text_dialog_appoint_name));
        assertEquals("城市道路", text(dialog().getWindow().getDecorView(), R.id.text_dialog_appoint_subject));
        AppHost.shot(dialog().getWindow(), "coach_j4_partner");
        JsonObject lesson = lastLesson();
        assertEquals("partner", lesson.get("kind").getAsString());
        assertEquals("1", lesson.get("courseid").getAsString());
        assertEquals("1", lesson.get("drivelicense").getAsString());
        // starttime is stored in milliseconds, so it is formatted as HH:mm to compare with the
        // slot text.
        assertEquals(time.substring(0, 5), TimeUtils.getTimeByMillisToString(lesson.get("starttime").getAsString(), "HH:mm"));
    }

    @Test
    public void j5TimeSlotsShowTakenAndFreeAndHandBackAFreeOne() throws Exception {
        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        List<TrainingTime.WorkTime> free = slots("10");
        // The first free slot is booked through the service first, so the screen should then show
        // it as taken.
        assertEquals("操作成功", bookPartner(sign, "10", free.get(0).getStarttime()));
        TrainingTimeActivity times = AppHost.launch(TrainingTimeActivity.class,
                new Intent(AppHost.context(), TrainingTimeActivity.class).putExtra("coachId", "10"));
        RecyclerView days = list(times);
        RecyclerView grid = days.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() > 1, 10000));
        // The first ten chars of a slot's start string are its date, matched against the day
        // header.
        assertEquals(free.get(0).getStarttime_().substring(0, 10), text(days.getChildAt(0), R.id.text_item_training_time_date).substring(0, 10));
        // Slot text begins with the start time and a dash, six chars such as "08:00-".
        assertEquals(free.get(0).getStarttime_().substring(11) + "-", text(grid.getChildAt(0), R.id.text_item_work_time).substring(0, 6));
        AppHost.shot(times, "coach_j5_times");

        grid.getChildAt(0).findViewById(R.id.text_item_work_time).performClick();
        // Tapping the taken slot toasts and keeps the screen open.
        assertEquals("请选择其他的时间段", AppHost.lastToast());
        assertFalse(times.isFinishing());
        grid.getChildAt(1).findViewById(R.id.text_item_work_time).performClick();
        assertTrue(times.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(times).getResultCode());
        TrainingTime.WorkTime chosen = shadowOf(times).getResultIntent().getParcelableExtra("time");
        // A free slot finishes the screen with RESULT_OK and returns the chosen WorkTime under the
        // "time" extra.
        assertEquals(free.get(1).getStarttime(), chosen.getStarttime());
    }

    @Test
    public void j6MyCoursesFromTabFourShowBookedCoursesAndRemainingHours() throws Exception {
        AppHost.signedIn(APPROVED_NO_MONEY, "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_fourth);
        // The fourth tab's fragment is attached asynchronously, so its entry view may be missing
        // at first.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.text_fragment_home_fourth_curriculum) != null, 5000));
        main.findViewById(R.id.text_fragment_home_fourth_curriculum).performClick();
        Activity courses = AppHost.nextScreen();
        TabLayout tabs = courses.findViewById(R.id.tabLayout_curriculum);
        assertEquals("课程预览", tabs.getTabAt(0).getText().toString());
        assertEquals("课次明细", tabs.getTabAt(1).getText().toString());
        RecyclerView second = courses.findViewById(R.id.recyclerView_activity_my_curriculum_second);
        // This account has five lesson rows in the detail list.
        assertTrue(AppHost.waitFor(() -> second.getChildCount() == 5, 10000));
        assertEquals("剩余课时:10", text(courses, R.id.text_activity_my_curriculum_hour2));
        assertEquals("剩余课时:15", text(courses, R.id.text_activity_my_curriculum_hour3));
        AppHost.shot(courses, "coach_j6_courses");
    }

    @Test
    public void j7CancelAComingLesson() throws Exception {
        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        // Books coach 11's first free slot so a not-yet-started lesson exists to cancel.
        assertEquals("操作成功", bookPartner(sign, "11", slots("11").get(0).getStarttime()));
        JsonObject booked = lastLesson();
        long before = money(APPROVED);
        MyCurriculumActivity screen = lessons(1);
        RecyclerView rows = list(screen);
        // The booking just made is expected as the first row.
        View coming = rows.getChildAt(0);
        assertEquals("停车入位", text(coming, R.id.text_item_fragment_curridetail_title));
        assertEquals("教练:徐刚", text(coming, R.id.text_item_fragment_curridetail_name));
        assertEquals("待开始", text(coming, R.id.text_item_fragment_curridetail_status));
        AppHost.shot(screen, "coach_j7_lessons");

        coming.findViewById(R.id.text_item_fragment_curridetail_cancle).performClick();
        // Cancelling asks for confirmation in a dialog before anything is sent.
        assertEquals("您是否要取消预约此课程", text(dialog().getWindow().getDecorView(), R.id.text_dialog_base_content));
        dialog().findViewById(R.id.text_dialog_base_sure).performClick();
        assertTrue(AppHost.toastShown("取消预约成功"));
        assertTrue(screen.isFinishing());
        // booked was read before the cancel; it shows status 2 afterwards only because it is the
        // server's live row.
        assertEquals("2", booked.get("status").getAsString());
        // Cancelling credits 10000 back to the balance.
        assertEquals(before + 10000, money(APPROVED));
    }

    @Test
    public void j8RateALessonsCoachThenRatedOnesAreReadOnly() throws Exception {
        AppHost.signedIn(APPROVED_NO_MONEY, "123456");
        RecyclerView rows = list(lessons(1));
        View unrated = rowWith(rows, R.id.text_item_fragment_curridetail_title, "停车入位");
        // Tapping an unrated lesson row opens the rating form for that lesson's coach.
        unrated.performClick();
        View form = dialog().getWindow().getDecorView();
        assertEquals("陈静", text(form, R.id.text_dialog_rating_bar_coach_name));
        ((RatingBar) form.findViewById(R.id.ratingbar_dialog)).setRating(3);
        ((TextView) form.findViewById(R.id.edit_dialog_rating_bar_content)).setText("陪练很认真");
        AppHost.shot(dialog().getWindow(), "coach_j8_rate");
        form.findViewById(R.id.text_dialog_rating_bar_sure).performClick();
        assertTrue(AppHost.toastShown("评价成功"));
        assertEquals("陈静", coach("5").getName());
        // The coach's average score becomes 3.0 after this single rating.
        assertEquals("3.0", coach("5").getAvg_score());

        // A fresh lessons screen is opened so the rows reflect the saved rating.
        rows = list(lessons(1));
        rowWith(rows, R.id.text_item_fragment_curridetail_title, "停车入位").performClick();
        View rated = dialog().getWindow().getDecorView();
        assertEquals("陪练很认真", text(rated, R.id.edit_dialog_rating_bar_content));
        assertEquals(3f, ((RatingBar) rated.findViewById(R.id.ratingbar_dialog)).getRating(), 0);
        assertEquals(View.GONE, rated.findViewById(R.id.text_dialog_rating_bar_sure).getVisibility());
        // A rated lesson opens the same form read-only: values kept, submit hidden, text not
        // editable.
        assertFalse(rated.findViewById(R.id.edit_dialog_rating_bar_content).isFocusable());
    }

    @Test
    public void j9MyCoachesOpenTheCoachPageInEitherMode() throws Exception {
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_fourth);
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.text_fragment_home_fourth_coach) != null, 5000));
        main.findViewById(R.id.text_fragment_home_fourth_coach).performClick();
        Activity mine = AppHost.nextScreen();
        assertEquals(MyCoachActiviy.class, mine.getClass());
        RecyclerView rows = list(mine);
        // Only the coach linked to this account appears in the list.
        assertEquals(Arrays.asList("张伟"), shown(rows, R.id.text_item_activity_my_coach_name));
        assertEquals("教龄:6", text(rows.getChildAt(0), R.id.text_item_activity_my_coach_time));
        AppHost.shot(mine, "coach_j9_mine");

        // The partner button opens the coach page in partner mode and the appo button in coach
        // mode; both start from the same row.
        rows.getChildAt(0).findViewById(R.id.text_item_activity_my_coach_partner).performClick();
        Activity page = AppHost.next();
        assertEquals("预约陪练", text(page, R.id.text_toolbar_title_center));
        page.findViewById(R.id.text_coach_page_order).performClick();
        assertEquals(View.VISIBLE, AppHost.next().findViewById(R.id.layout_appoint_partner).getVisibility());
        // The list screen is still live behind the pages it started, so its row can be tapped
        // again.
        rows.getChildAt(0).findViewById(R.id.text_item_activity_my_coach_appo).performClick();
        page = AppHost.next();
        assertEquals("预约教练", text(page, R.id.text_toolbar_title_center));
        page.findViewById(R.id.text_coach_page_order).performClick();
        assertEquals(View.VISIBLE, AppHost.next().findViewById(R.id.layout_appoint_coach).getVisibility());
    }

    @Test
    public void j10CoachHomeShortcutsAndTheWorkTimer() throws Exception {
        AppHost.signedIn();
        FragmentActivity host = host();
        // The coach home is shown by adding HomeFragment to the bare host; commitNow attaches it
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // Attaching the fragment for this signed-in user triggers the coach-not-found toast.
        assertTrue(AppHost.toastShown("教练不存在"));
        int[] shortcuts = {R.id.text_fragment_home_coach_calendar, R.id.text_fragment_home_coach_message,
                R.id.text_fragment_home_coach_purse, R.id.text_fragment_home_coach_share};
        // opens lines up index by index with shortcuts: each shortcut must start the activity at
        // the same index.
        Class<?>[] opens = {TrainingTimeActivity.class, MyMessageActiviy.class, MyWalletActiviy.class, CoachAttestationActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            host.findViewById(shortcuts[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the screen its own click started.
            assertEquals(opens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        CoachWorkDetailActiviy.jumpTo(host, "1");
        Activity timer = AppHost.next();
        assertEquals("工作计时", text(timer, R.id.text_toolbar_title_center));
        // Before the timer starts, the note is hidden.
        assertEquals(View.GONE, timer.findViewById(R.id.text_coach_work_detail_note).getVisibility());
        timer.findViewById(R.id.text_coach_work_detail_timer).performClick();
        // Advances the main looper 61 seconds so the timer's posted ticks run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 58 minutes 59 seconds is one hour less the 61 idled seconds, so the timer counts down
        // from an hour.
        assertEquals("58分59秒", text(timer, R.id.text_coach_work_detail_timer));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.text_coach_work_detail_note).getVisibility());
        AppHost.shot(timer, "coach_j10_timer");
    }
}
