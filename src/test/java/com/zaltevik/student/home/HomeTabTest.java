/*
 * Robolectric tests of MainActivity's first tab for a signed-in student, checked against the
 * server's own answers fetched through ApiFactory. Every test first calls openHome, which signs
 * in, opens the activity, sets the shared fields and waits until adverts and notices have loaded;
 * the helpers then read views from that tab. The tests cover the advert carousel and its dots, the
 * module tiles and the screens they open, notice paging and reloading, the notice pages including
 * a restore after process death, the coach tile's enrolment states, and sharing through the WeChat
 * SDK.
 */
package com.zaltevik.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.Advertising;
import com.zaltevik.student.modle.response.HomeNotice;
import com.zaltevik.student.modle.response.ShareModule;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.NoticeDetailActiviy;
import com.zaltevik.student.ui.activity.ShareActiviy;
import com.zaltevik.student.ui.activity.WebviewActivity;
import com.zaltevik.student.ui.activity.coach.CoachListActiviy;
import com.zaltevik.student.ui.activity.enroll.EnrollNoticeActiviy;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;
import com.zaltevik.student.ui.fragment.FirstFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/** Tab 1 as the signed-in student sees it: adverts, module tiles, notices, their pages, sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class HomeTabTest {

    /**
     * These four are set by openHome and replaced by each later call, so a test that opens home
     * three times works on the last screen opened.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private FirstFragment first;
    private View tab;

    /** MainActivity opened by the signed-in student, with tab 1's adverts and first notices in. */
    private UserInfo openHome() throws Exception {
        // Signs in as the default seeded student.
        return openHome("13800000001");
    }

    private UserInfo openHome(String phone) throws Exception {
        UserInfo me = AppHost.signedIn(phone, "123456");
        // setup() takes the activity through create, start and resume, so the fragment's view
        // exists on the next line.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        first = (FirstFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
        tab = first.getView();
        // Row 0 of the notice list is not a notice, so a count above 1 means at least one notice
        // has arrived.
        assertTrue(AppHost.waitFor(() -> notices().getAdapter().getItemCount() > 1 && pager().getAdapter() != null, 10000));
        return me;
    }

    private RecyclerView notices() {
        return tab.findViewById(R.id.recyclerView);
    }

    private ViewPager pager() {
        return tab.findViewById(R.id.viewpager);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_toolbar_title_center)).getText().toString();
    }

    private static String loaded(Activity web) {
        // Returns the last URL the WebView was asked to load, as recorded by Robolectric, not a
        // page actually fetched.
        return shadowOf((WebView) web.findViewById(R.id.web_view_activity_webview)).getLastLoadedUrl();
    }

    private String noticeTitle(int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the position
        // must be on screen.
        RecyclerView.ViewHolder row = notices().findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(R.id.text_item_fragment_home_notice_name)).getText().toString();
    }

    private static List<HomeNotice> serverNotices(int page) {
        // Fetches the same page size the app uses, so counts can be compared row for row.
        return ApiFactory.createApiService().getHomeNotice(page, AppConfig.PAGE_SIZE).toBlocking().first().getData().getList();
    }

    private void tile(int position) {
        RecyclerView tiles = tab.findViewById(R.id.recyclerView_fragment_home_head_module);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_item_grid_home_module_parent).performClick();
    }

    private Activity tapTile(int position) throws Exception {
        tile(position);
        // The condition never holds, so this is a plain 200 ms pause before reading the started
        // screen.
        AppHost.waitFor(() -> false, 200);
        return AppHost.next();
    }

    @Test
    public void j1AdvertsShowWithDotsMoveOnAndOpenTheirPage() throws Exception {
        openHome();
        List<Advertising> adverts = ApiFactory.createApiService().getHomeAdvertising(1, AppConfig.PAGE_SIZE).toBlocking().first().getData().getList();
        assertEquals(adverts.size(), pager().getAdapter().getCount());
        // One dot is drawn per advert page.
        assertEquals(adverts.size(), ((LinearLayout) tab.findViewById(R.id.layout_viewpager_pot)).getChildCount());

        // The carousel reaching item 1 without any input shows that it moves on by itself.
        assertTrue("the carousel moves on by itself", AppHost.waitFor(() -> pager().getCurrentItem() == 1, 10000));
        AppHost.waitFor(() -> false, 500);
        AppHost.shot(main, "home_adverts");

        View shown = null;
        for (int i = 0; i < pager().getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager().getChildAt(i).getLeft() == pager().getScrollX()) {
                shown = pager().getChildAt(i);
            }
        }
        ImageView picture = (ImageView) shown;
        // The image counts as loaded once it no longer comes from the placeholder resource.
        assertTrue(AppHost.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.icon_default, 10000));
        shown.performClick();
        Activity web = AppHost.next();
        assertEquals(WebviewActivity.class, web.getClass());
        assertEquals("广告信息", title(web));
        // Item 1 is on screen, so its target is the page that opens.
        assertEquals(adverts.get(1).getTarget(), loaded(web));
        assertTrue(loaded(web).startsWith(AppConfig.BASE_URL));
    }

    @Test
    public void j2TilesOpenTheirScreens() throws Exception {
        openHome();
        // Each entry holds a tile position, the expected toolbar title and the URL loaded.
        String[][] pages = {{"0", "学车指南", "https://mp.weixin.qq.com/s/q7rk8QoqvxhfdmJGah0-_Q"},
                {"2", "在线学堂", "http://m.jxedt.com/mnks/ckm1/"},
                {"6", "预约考试", "http://wx.driving-school.example/front/dist/index.html#/exam/index"}};
        for (String[] p : pages) {
            Activity web = tapTile(Integer.parseInt(p[0]));
            assertEquals(WebviewActivity.class, web.getClass());
            assertEquals(p[1], title(web));
            assertEquals(p[2], loaded(web));
        }
        // Tiles 3, 5 and 7 open native screens rather than web pages.
        Activity share = tapTile(3);
        assertEquals(ShareActiviy.class, share.getClass());
        assertEquals("乐分享", title(share));
        Activity partners = tapTile(5);
        assertEquals(CoachListActiviy.class, partners.getClass());
        assertEquals("预约陪练", title(partners));
        Activity repay = tapTile(7);
        assertEquals(SubjectRepayActiviy.class, repay.getClass());
        assertEquals("在线缴费", title(repay));
    }

    @Test
    public void j3NoticesPageBelowAndReloadAtTop() throws Exception {
        openHome();
        List<HomeNotice> first = serverNotices(1);
        List<HomeNotice> second = serverNotices(2);
        // One extra row plus page 1's notices, with the first notice at position 1.
        assertEquals(first.size() + 1, notices().getAdapter().getItemCount());
        assertEquals(first.get(0).getTitle(), noticeTitle(1));
        AppHost.shot(main, "home_notices_top");

        // Scrolling far past the end makes the list ask for page 2 and add it below page 1.
        notices().scrollBy(0, 100000);
        assertTrue("page 2 is added below page 1",
                AppHost.waitFor(() -> notices().getAdapter().getItemCount() == first.size() + second.size() + 1, 10000));
        // A second scroll and a short pause let the newly added last row be laid out before it is
        // read.
        notices().scrollBy(0, 100000);
        AppHost.waitFor(() -> false, 500);
        int last = notices().getAdapter().getItemCount() - 1;
        assertEquals(second.get(second.size() - 1).getTitle(), noticeTitle(last));
        AppHost.shot(main, "home_notices_page2");

        // Reaching the top reloads page 1 and drops page 2.
        notices().scrollBy(0, -100000);
        assertTrue("back at the top page 1 is shown again",
                AppHost.waitFor(() -> notices().getAdapter().getItemCount() == first.size() + 1, 10000));
        assertEquals(first.get(0).getTitle(), noticeTitle(1));
    }

    @Test
    public void j4NoticeOpensItsDetailPage() throws Exception {
        openHome();
        HomeNotice notice = serverNotices(1).get(0);
        notices().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item_fragment_home_notice_parent).performClick();
        Activity web = AppHost.next();
        assertEquals(WebviewActivity.class, web.getClass());
        assertEquals("信息详情", title(web));
        // The detail URL is BASE_URL followed by the notice's id.
        assertEquals(AppConfig.BASE_URL + "Home/Notice/get_details/noticeid/" + notice.getNoticeid(), loaded(web));
        try (InputStream in = new URL(loaded(web)).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page.contains(notice.getTitle()) && page.contains(notice.getContent()));
        }
        AppHost.shot(web, "notice_webview");
    }

    @Test
    public void j5NoticeDetailScreenShowsTheNotice() throws Exception {
        openHome();
        HomeNotice notice = serverNotices(1).get(0);
        NoticeDetailActiviy.jumpTo(main, notice);
        Activity detail = AppHost.next();
        assertEquals("通知详情", title(detail));
        assertEquals(notice.getTitle(), ((TextView) detail.findViewById(R.id.text_notice_detail_title)).getText().toString());
        assertEquals(notice.getContent(), ((TextView) detail.findViewById(R.id.text_notice_detail_content)).getText().toString());
        // regdate holds seconds, so it is multiplied by 1000 for Date and formatted in the default
        // time zone; for example 0 gives 1970-01-01 00:00 in UTC.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(notice.getRegdate()) * 1000));
        assertEquals(time, ((TextView) detail.findViewById(R.id.text_notice_detail_time)).getText().toString());
        ImageView pic = detail.findViewById(R.id.image_notice_detail_logo);
        assertTrue("the notice's picture replaces the placeholder", AppHost.waitFor(() -> pic.getDrawable() != null
                && shadowOf(pic.getDrawable()).getCreatedFromResId() != R.mipmap.icon_default, 10000));
        AppHost.shot(detail, "notice_detail");
    }

    @Test
    public void noticeDetailComesBackAfterTheProcessDied() throws Exception {
        openHome();
        HomeNotice notice = serverNotices(1).get(0);
        NoticeDetailActiviy.jumpTo(main, notice);
        // AppHost rebuilds the started screen as after the process died, and the same notice must
        // still be shown.
        Activity detail = AppHost.nextAfterProcessDeath("notice");
        assertEquals(notice.getTitle(), ((TextView) detail.findViewById(R.id.text_notice_detail_title)).getText().toString());
        assertEquals(notice.getContent(), ((TextView) detail.findViewById(R.id.text_notice_detail_content)).getText().toString());
        AppHost.shot(detail, "notice_detail_restored");
    }

    /** 预约教练 by the enrolment kept on the server (报名中心's states are issue 5's EnrollJobsTest j1/j7). */
    @Test
    public void coachTileFollowsTheEnrolment() throws Exception {
        // A newly registered phone has no enrolment.
        String phone = AppHost.registered("123456");
        openHome(phone);
        tile(4);
        // Without an enrolment, the tile shows a toast and sends the student to the enrolment
        // notice screen.
        assertTrue(AppHost.toastShown("您还没有报名，请先报名，才能预约教练"));
        assertEquals(EnrollNoticeActiviy.class, AppHost.nextScreen().getClass());

        UserInfo me = AppHost.signedIn(phone, "123456");
        // Enrols directly on the server, with no fee paid, using the sign from a fresh sign-in.
        ApiFactory.createApiService().enroll(me.getSign(), phone, "", "", "王五", "男", "1990-01-01",
                "110101199001011237", "1", "1", "", "", "", "").toBlocking().first();
        tile(4);
        // An unpaid enrolment gives a dialog whose confirm button opens the fee screen showing the
        // 3800.00 price.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("请先交上报名费后才能预约教练"), 10000));
        AppHost.shot(ShadowDialog.getLatestDialog().getWindow(), "home_coach_unpaid");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure).performClick();
        Activity pay = AppHost.nextScreen();
        assertEquals(PayFeeActiviy.class, pay.getClass());
        assertEquals("报名缴费", title(pay));
        assertEquals("￥3800.00", ((TextView) pay.findViewById(R.id.text_activity_pay_fee_price)).getText().toString());

        // This seeded student's enrolment awaits review: confirming only closes the dialog and no
        // screen opens.
        openHome("13800000002");
        tile(4);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogText().equals("审核成功后才能预约"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure).performClick();
        assertEquals("", AppHost.dialogText());
        assertNull(AppHost.next());

        // This seeded student can book, so the tile opens the coach list, titled differently from
        // tile 5's list.
        openHome("13800000003");
        tile(4);
        Activity coaches = AppHost.nextScreen();
        assertEquals(CoachListActiviy.class, coaches.getClass());
        assertEquals("预约教练", title(coaches));
    }

    /** An empty page past the end keeps the list; pull-down and coming back to the tab show page 1, once. */
    @Test
    public void noticePagingRules() throws Exception {
        openHome();
        // Both counts include the extra row 0.
        int onePage = serverNotices(1).size() + 1;
        int both = onePage + serverNotices(2).size();
        notices().scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> notices().getAdapter().getItemCount() == both, 10000));
        // Page 3 comes back empty, and after a second the count is unchanged, so an empty page
        // never clears the list.
        notices().scrollBy(0, 100000);
        AppHost.waitFor(() -> false, 1000);
        assertEquals("page 3 is empty", both, notices().getAdapter().getItemCount());

        // Calls the pull-down handler directly; the list goes back to page 1 alone.
        first.onRefresh();
        assertTrue(AppHost.waitFor(() -> notices().getAdapter().getItemCount() == onePage, 10000));

        // Scrolling up and down again loads page 2 once more, so the next step starts from two
        // pages.
        notices().scrollBy(0, -100000);
        AppHost.waitFor(() -> false, 1000);
        notices().scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> notices().getAdapter().getItemCount() == both, 10000));
        // Coming back to the tab reloads page 1; the second check after one more second shows it
        // happens once and nothing is added after it.
        screen.pause().resume();
        assertTrue(AppHost.waitFor(() -> notices().getAdapter().getItemCount() == onePage, 10000));
        AppHost.waitFor(() -> false, 1000);
        assertEquals(onePage, notices().getAdapter().getItemCount());
    }

    @Test
    public void j6ShareSendsTheInvitationPage() throws Exception {
        UserInfo me = openHome();
        Activity share = tapTile(3);
        share.findViewById(R.id.text_share_button).performClick();
        AppHost.shot(ShadowDialog.getLatestDialog().getWindow(), "share_sheet");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_friend).performClick();
        // With no WeChat installed, the SDK refuses the request and the app reports failure.
        assertTrue("without WeChat the SDK refuses and the share fails", AppHost.toastShown("分享失败"));

        // the same phone with WeChat on it: the SDK hands WeChat the web page message
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Reads the signature the SDK checks for and installs a package signed with it, so the SDK
        // treats WeChat as present.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        share.findViewById(R.id.text_share_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_share_circle).performClick();
        // The SDK hands over the request by starting an activity, and its extras carry the
        // request's fields.
        Bundle sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras();
        ShareModule text = ApiFactory.createApiService().getShareContentFromWeb(me.getSign()).toBlocking().first().getData();
        // The shared page is the share URL followed by /userid/ and the student's id.
        assertEquals(AppConfig.getShareUrl() + "/userid/" + me.getId(), sent.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(me.getName() + "邀请你一起来学车", text.getTitle());
        assertEquals(text.getTitle(), sent.getString("_wxobject_title"));
        assertEquals(text.getDescription(), sent.getString("_wxobject_description"));
        // The circle option sends to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
    }
}
