/*
 * Drives the coach booking, coach list and lesson screens under Robolectric against the server
 * AppHost runs, reusing CoachJobsTest's sign-ins, finders and booking helpers. booking opens
 * AppointCoachActiviy and fills time and course, and failure reads the refusal dialog back as one
 * string. touch and move feed raw MotionEvents to a RecyclerView, so paging is triggered by a held
 * drag rather than only by scrollBy. The lesson tests that add bookings or ratings and must not
 * leave them undo them in finally blocks, so later tests start from the same rows.
 */
package com.zaltevik.student.coach;

import static com.zaltevik.student.coach.CoachJobsTest.APPROVED;
import static com.zaltevik.student.coach.CoachJobsTest.APPROVED_NO_MONEY;
import static com.zaltevik.student.coach.CoachJobsTest.appointDialogShows;
import static com.zaltevik.student.coach.CoachJobsTest.dialog;
import static com.zaltevik.student.coach.CoachJobsTest.list;
import static com.zaltevik.student.coach.CoachJobsTest.names;
import static com.zaltevik.student.coach.CoachJobsTest.rowWith;
import static com.zaltevik.student.coach.CoachJobsTest.shown;
import static com.zaltevik.student.coach.CoachJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.api.ApiService;
import com.zaltevik.student.modle.response.TrainingTime;
import com.zaltevik.student.ui.activity.coach.AppointCoachActiviy;
import com.zaltevik.student.ui.activity.coach.CoachListActiviy;
import com.zaltevik.student.ui.activity.my.MyCurriculumActivity;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.ui.fragment.CurriDetailFragment;
import com.zaltevik.student.ui.fragment.CurriPreviewFragment;
import com.zaltevik.student.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The rules the coach and lesson jobs rest on: booking checks, the list's filters and paging, the course split and hours, lesson states. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachRulesTest {

    /** Opens the booking for a coach, picks the first free time and, in mode 4, the first subject-3 course the user can pick. */
    static Activity booking(String coachId, int subjectView) throws Exception {
        // AppHost.next() picks up the activity that jumpTo started, so the jump must come first;
        // the time is picked before the subject tile is tapped, and the course grid it opens is
        // then used for the pick.
        AppointCoachActiviy.jumpTo(CoachJobsTest.host(), "预约教练", CoachJobsTest.coach(coachId), 4);
        Activity booking = AppHost.next();
        CoachJobsTest.pickTime(booking);
        booking.findViewById(subjectView).performClick();
        CoachJobsTest.pickFromGrid(booking);
        return booking;
    }

    /**
     * Content and sure-button text are joined with "|", so one assertEquals checks both, for
     * example "余额不足，请先充值\n需要交费120.00元|现在交费" for the short wallet.
     */
    static String failure() {
        assertTrue(appointDialogShows("预约失败"));
        return text(dialog().getWindow().getDecorView(), R.id.text_dialog_appoint_content) + "|"
                + text(dialog().getWindow().getDecorView(), R.id.text_dialog_appoint_sure);
    }

    @Test
    public void bookingIsRefusedForAShortWalletATakenSlotAndNoEnrolment() throws Exception {
        AppHost.signedIn(APPROVED_NO_MONEY, "123456");
        // Counted before any attempt, so the end of the test can show that refused bookings write
        // no lesson row.
        int lessons = AppHost.server().rows("lessons").size();
        Activity booking = booking("1", R.id.text_appoint_coach_sub02);
        // 倒车入库 is booked already: its tile takes no tap, the next course is picked
        assertEquals("侧方停车", text(booking, R.id.text_appoint_coach_sub02));
        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        // The fee in the message, 120.00, is the amount the pay screen must show after the button
        // is tapped.
        assertEquals("余额不足，请先充值\n需要交费120.00元|现在交费", failure());
        AppHost.shot(dialog().getWindow(), "coach_rules_short_wallet");
        dialog().findViewById(R.id.text_dialog_appoint_sure).performClick();
        Activity pay = AppHost.next();
        assertEquals(PayFeeActiviy.class, pay.getClass());
        assertEquals("￥120.00", text(pay, R.id.text_activity_pay_fee_price));
        // The short wallet sent the student to pay without writing a lesson.
        assertEquals(lessons, AppHost.server().rows("lessons").size());

        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        booking = booking("8", R.id.text_appoint_coach_sub03);
        // someone else takes the slot while the student chooses the course
        String start = CoachJobsTest.slots("8").get(0).getStarttime();
        assertEquals("操作成功", CoachJobsTest.bookPartner(sign, "8", start));
        booking.findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertEquals("该时间段已被预约，请选择其他的时间段|重新预约", failure());
        dialog().findViewById(R.id.text_dialog_appoint_sure).performClick();
        // Here the button only closes the dialog; the student stays on the booking screen.
        assertFalse(dialog().isShowing());

        // The default sign-in is a user with no enrolment, so the third attempt is refused on that
        // check.
        AppHost.signedIn();
        booking("6", R.id.text_appoint_coach_sub03).findViewById(R.id.text_activity_appoint_coach_next).performClick();
        assertEquals("您还没有报名，报名后才能预约教练|重新预约", failure());
        // The one new row is the partner booking for coach 8; none of the three refused attempts
        // added one.
        assertEquals(lessons + 1, AppHost.server().rows("lessons").size());
    }

    static void touch(RecyclerView rows, int action, float y, long at) {
        // Down time is 0 and x is the list's horizontal middle, so every event of a gesture lands
        // on the same column.
        MotionEvent e = MotionEvent.obtain(0, at, action, rows.getWidth() / 2f, y, 0);
        rows.dispatchTouchEvent(e);
        // The event is given back to the pool only after dispatch has finished with it.
        e.recycle();
    }

    /** The finger, already down, moves the list by dy in ten steps (dy < 0 pulls towards the end). */
    static float move(RecyclerView rows, float y, int dy) {
        // Ten moves of a tenth of dy each, 10 ms apart: from y = 990 with dy = -4000 the steps go
        // 590, 190, … down to -3010, which is returned as the next start.
        for (int i = 1; i <= 10; i++) {
            touch(rows, MotionEvent.ACTION_MOVE, y + dy * i / 10f, SystemClock.uptimeMillis() + 10 * i);
        }
        return y + dy;
    }

    @Test
    public void coachListPagesOnScrollAndAChangedFilterStartsAtPageOne() throws Exception {
        AppHost.signedIn();
        CoachListActiviy coaches = AppHost.launch(CoachListActiviy.class, new Intent(AppHost.context(), CoachListActiviy.class).putExtra("clickId", 5));
        RecyclerView rows = list(coaches);
        // The first page holds 10 coaches.
        assertEquals(10, rows.getAdapter().getItemCount());
        // the student drags to the end: page 2 comes in while the finger is still down
        float y = rows.getHeight() - 10;
        touch(rows, MotionEvent.ACTION_DOWN, y, SystemClock.uptimeMillis());
        y = move(rows, y, -4000);
        // Twelve rows means page 2 added 2 coaches while the finger was still down; waitFor polls
        // up to 10 s.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 12, 10000));
        // back to the top without lifting: page 1 comes in again, and down to the end once more
        y = move(rows, y, 4000);
        // Dragging back to the top reloads page 1, so the count drops from 12 to 10 instead of
        // staying at 12.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10, 10000));
        y = move(rows, y, -4000);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 12, 10000));
        // The last move and the lift share one point and one time, so the gesture ends where it
        // stands.
        touch(rows, MotionEvent.ACTION_MOVE, y, SystemClock.uptimeMillis() + 2000);
        touch(rows, MotionEvent.ACTION_UP, y, SystemClock.uptimeMillis() + 2000);
        // The result is ignored: the wait only lets any scroll settle before the jump below.
        AppHost.waitFor(() -> rows.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 3000);
        // findViewHolderForAdapterPosition is null for rows not laid out, so the list is scrolled
        // far enough to bind row 11 first.
        rows.scrollBy(0, 5000);
        assertEquals("孙浩", text(rows.findViewHolderForAdapterPosition(11).itemView, R.id.text_item_activity_my_coach_name));
        AppHost.shot(coaches, "coach_rules_page2");

        CoachJobsTest.filter(coaches, R.id.layout_order_coach_title_address, "朝阳校区");
        assertTrue(names(rows, "陈静", "杨帆", "赵磊", "黄丽"));
        // Exactly 4 rows: a new filter replaces the list from page one instead of adding to the
        // coaches already shown.
        assertEquals(4, rows.getAdapter().getItemCount());
        // the new area's fields, from their first page
        assertTrue(AppHost.waitFor(() -> ((List<?>) ReflectionHelpers.getField(coaches, "fieldBeans")).size() == 3, 10000));
        // Each further filter narrows the area's coaches, from 4 to 2 by field and to 1 by type.
        CoachJobsTest.filter(coaches, R.id.layout_order_coach_title_sex, "望京训练场");
        assertTrue(names(rows, "陈静", "杨帆"));
        CoachJobsTest.filter(coaches, R.id.layout_order_coach_title_type, "C2 自动挡");
        assertTrue(names(rows, "陈静"));
    }

    @Test
    public void coachListComingBackShowsPageOneAgain() throws Exception {
        AppHost.signedIn();
        // The controller is kept so the lifecycle can be driven by hand below.
        ActivityController<CoachListActiviy> screen = Robolectric.buildActivity(CoachListActiviy.class,
                new Intent(AppHost.context(), CoachListActiviy.class).putExtra("clickId", 5)).setup();
        RecyclerView rows = list(screen.get());
        // A scroll of 100000 px reaches the end and brings in page 2.
        rows.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 12, 10000));
        // the student opens a coach's page and comes back
        screen.pause().stop().restart().start().resume();
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 10, 10000));
        AppHost.shot(screen.get(), "coach_rules_back_at_page1");
    }

    @Test
    public void coursesSplitBySubjectAndRemainingHoursAreSummedAfreshOnEachDelivery() throws Exception {
        AppHost.signedIn(APPROVED_NO_MONEY, "123456");
        MyCurriculumActivity screen = AppHost.launch(MyCurriculumActivity.class);
        RecyclerView second = screen.findViewById(R.id.recyclerView_activity_my_curriculum_second);
        RecyclerView third = screen.findViewById(R.id.recyclerView_activity_my_curriculum_third);
        // Both lists fill asynchronously; once the third shows its 6 courses the second is read as
        // well.
        assertTrue(AppHost.waitFor(() -> third.getChildCount() == 6, 10000));
        assertEquals(Arrays.asList("倒车入库", "侧方停车", "坡道定点停车和起步", "曲线行驶", "直角转弯"), shown(second, R.id.text_item_fragment_currepreview_name));
        assertEquals(Arrays.asList("上车准备和起步", "直线行驶和变更车道", "通过路口", "会车和超车", "靠边停车", "夜间灯光使用"),
                shown(third, R.id.text_item_fragment_currepreview_name));
        // Of the second list, only 倒车入库's name is drawn in the white text color; 侧方停车's is not.
        int white = ResUtils.getColor(R.color.textColor_white);
        assertEquals(white, ((TextView) rowWith(second, R.id.text_item_fragment_currepreview_name, "倒车入库")
                .findViewById(R.id.text_item_fragment_currepreview_name)).getCurrentTextColor());
        assertFalse(white == ((TextView) rowWith(second, R.id.text_item_fragment_currepreview_name, "侧方停车")
                .findViewById(R.id.text_item_fragment_currepreview_name)).getCurrentTextColor());
        assertEquals("剩余课时:10", text(screen, R.id.text_activity_my_curriculum_hour2));

        // the page's view is made again (as a pager does with pages it let go): a second delivery
        FragmentManager fm = screen.getSupportFragmentManager();
        // The loop keeps the last CurriPreviewFragment found; if none were present, preview would
        // stay null and the detach would throw.
        Fragment preview = null;
        for (Fragment f : fm.getFragments()) {
            preview = f instanceof CurriPreviewFragment ? f : preview;
        }
        // Detach then attach, each with commitNow, drops the fragment's view and builds a new one
        // at once, so the data is delivered a second time; the hours must still read 10 and 15,
        // not a doubled total such as 20.
        fm.beginTransaction().detach(preview).commitNow();
        fm.beginTransaction().attach(preview).commitNow();
        View page = preview.getView();
        // hour3 fills after the new view appears, so the check waits for its prefix before reading
        // the final values.
        assertTrue(AppHost.waitFor(() -> text(page, R.id.text_activity_my_curriculum_hour3).startsWith("剩余课时"), 10000));
        assertEquals("剩余课时:10", text(page, R.id.text_activity_my_curriculum_hour2));
        assertEquals("剩余课时:15", text(page, R.id.text_activity_my_curriculum_hour3));
    }

    /**
     * The 2000dp-tall screen lays out every lesson row at once, so getChildAt and rowWith find
     * rows without scrolling.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void lessonsShowComingEndedAndRefundedAndOnlyComingOnesCancel() throws Exception {
        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        ApiService api = ApiFactory.createApiService();
        List<TrainingTime.WorkTime> free = CoachJobsTest.slots("12");
        // Two bookings with coach 12; the second is the one cancelled and shown as refunded.
        assertEquals("操作成功", CoachJobsTest.bookPartner(sign, "12", free.get(0).getStarttime()));
        assertEquals("操作成功", CoachJobsTest.bookPartner(sign, "12", free.get(1).getStarttime()));
        // lastLesson is the newest lesson row, that is, the second booking.
        String refunded = CoachJobsTest.lastLesson().get("id").getAsString();
        assertEquals("操作成功", api.coachCancle(sign, refunded).toBlocking().first().getMsg());
        // A second cancel of the same lesson is refused with its own message instead of succeeding
        // again.
        assertEquals("该预约已取消", api.coachCancle(sign, refunded).toBlocking().first().getMsg());
        assertEquals("课程已开始，不能取消预约", api.coachCancle(sign, "1").toBlocking().first().getMsg());
        assertEquals("预约不存在", api.coachCancle(sign, "5").toBlocking().first().getMsg());

        MyCurriculumActivity screen = CoachJobsTest.lessons(1);
        RecyclerView rows = list(screen);
        // Each entry is coach, status and cancel-link text; the later, refunded booking is the
        // first row, and only the coming lesson offers 取消预约.
        String[][] expected = {{"孙浩", "已退款", ""}, {"孙浩", "待开始", "取消预约"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            assertEquals("教练:" + expected[i][0], text(row, R.id.text_item_fragment_curridetail_name));
            assertEquals(expected[i][1], text(row, R.id.text_item_fragment_curridetail_status));
            assertEquals(expected[i][2], text(row, R.id.text_item_fragment_curridetail_cancle));
        }
        // The older lessons are found by title wherever they sit; ended ones show no cancel text.
        for (String ended : new String[]{"倒车入库", "侧方停车"}) {
            View row = rowWith(rows, R.id.text_item_fragment_curridetail_title, ended);
            assertEquals("已结束", text(row, R.id.text_item_fragment_curridetail_status));
            assertEquals("", text(row, R.id.text_item_fragment_curridetail_cancle));
        }
        AppHost.shot(screen, "coach_rules_lesson_states");
    }

    @Test
    public void pullingTheLessonsDownShowsABookingMadeMeanwhile() throws Exception {
        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        MyCurriculumActivity screen = CoachJobsTest.lessons(1);
        RecyclerView rows = list(screen);
        // booked on the student's other phone while this list is open
        assertEquals("操作成功", CoachJobsTest.bookPartner(sign, "11", CoachJobsTest.slots("11").get(0).getStarttime()));
        String booked = CoachJobsTest.lastLesson().get("id").getAsString();
        try {
            // onRefresh is called directly on each CurriDetailFragment, the method a pull runs, so
            // no swipe gesture is needed.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CurriDetailFragment) {
                    ((CurriDetailFragment) f).onRefresh();
                }
            }
            // The result is kept so the screenshot is taken before the assertion, even when the
            // row never appears.
            boolean onTop = AppHost.waitFor(() -> text(rows.getChildAt(0), R.id.text_item_fragment_curridetail_name).equals("教练:徐刚")
                    && text(rows.getChildAt(0), R.id.text_item_fragment_curridetail_status).equals("待开始"), 10000);
            AppHost.shot(screen, "coach_rules_lessons_pulled");
            assertTrue(onTop);
        } finally {
            // The booking is cancelled even on failure, so coach 11's slot and the lesson list are
            // as before for other tests.
            ApiFactory.createApiService().coachCancle(sign, booked).toBlocking().first();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aRatedLessonShowsItsOwnCommentAfterAnotherOnes() throws Exception {
        String sign = AppHost.signedIn(APPROVED, "123456").getSign();
        // 侧方停车 rated with stars alone
        assertEquals("操作成功", ApiFactory.createApiService().ratingbarToCoach(sign, "2", "2", "", "2").toBlocking().first().getMsg());
        try {
            RecyclerView rows = list(CoachJobsTest.lessons(1));
            // Opening and cancelling the rating dialog of another lesson first checks that the
            // next dialog shows its own lesson's comment, not what the previous one held.
            rowWith(rows, R.id.text_item_fragment_curridetail_title, "倒车入库").performClick();
            dialog().findViewById(R.id.text_dialog_rating_bar_cancle).performClick();
            rowWith(rows, R.id.text_item_fragment_curridetail_title, "侧方停车").performClick();
            View rated = dialog().getWindow().getDecorView();
            AppHost.shot(dialog().getWindow(), "coach_rules_rated_without_words");
            // The stored comment is empty, and the stars come back as 2.
            assertEquals("", text(rated, R.id.edit_dialog_rating_bar_content));
            assertEquals(2f, ((RatingBar) rated.findViewById(R.id.ratingbar_dialog)).getRating(), 0);
        } finally {
            // The rating rows for this lesson are removed whatever happened, so the lesson is
            // unrated again for other tests.
            AppHost.server().rows("teachercomments").removeIf(c -> c.get("yueteacherid").getAsString().equals("2"));
        }
    }
}
