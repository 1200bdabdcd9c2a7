/*
 * Checks the live tab of the main screen, comparing its grid with what the live API returns for
 * the follow and hot lists and checking the empty-state tip. One test runs the steps in order:
 * wait for the live login, select the tab, count the follow grid, switch to hot and tap a cover.
 * It then ends a followed anchor's room through the API and expects the follow tab to show its
 * tip. Order matters because the stopped room is ended on the server and is not restored here.
 */
package com.zaltevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.api.ApiService;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.live.LivePullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J1: tab 2 after MainActivity's live login — 关注 and 热门 from the server, the empty tip, a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListTest {

    @Test
    public void followAndHotListsShowTheServersRooms() throws Exception {
        AppHost.signedIn();
        MainActivity main = AppHost.launch(MainActivity.class);
        assertTrue("live login", AppHost.waitFor(() -> main.getLiveUser() != null, 10000));
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_second);
        // The result is not asserted; if the tab never built these views, the lookups below return
        // null and the test fails later.
        AppHost.waitFor(() -> main.findViewById(R.id.tab_layout_item_live_attention) != null, 5000);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        TabLayout tabs = main.findViewById(R.id.tab_layout_item_live_attention);
        View tip = main.findViewById(R.id.text_live_data_tip);

        // 关注: the live rooms of the anchors the live user follows (王教练)
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 1, 10000));
        // A never-true condition makes a 1.5-second pause so the grid settles before the shot.
        AppHost.waitFor(() -> false, 1500);
        AppHost.shot(main, "live_list_follow");

        // 热门: every room live now; a tap on a cover opens that room
        ApiService api = ApiFactory.createLiveService();
        // The expected hot list is fetched directly for the same live user id, so the grid is
        // compared with the server's current count rather than a constant.
        List<LiveAttention> hot = api.getHot(main.getLiveUser().getId()).toBlocking().first().getData().getInfo().get(0).getList();
        // At least two rooms are needed because the tap below uses the second cell.
        assertTrue(hot.size() >= 2);
        tabs.getTabAt(1).select();
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == hot.size(), 10000));
        assertEquals(View.GONE, tip.getVisibility());
        AppHost.waitFor(() -> false, 1500);
        AppHost.shot(main, "live_list_hot");
        // Child 1 matches hot.get(1) only while the grid shows the rooms in server order from the
        // top.
        grid.getChildAt(1).findViewById(R.id.image_item_live_attention_hot_head).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePullActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hot.get(1).getPull(), LivePullActivity.getLive().getPull());

        // 王教练 ends his room: 关注 has none left and shows its tip
        LiveUser wang = api.liveUserLogin("13900000011", "123456").toBlocking().first().getData().getInfo().get(0);
        // A code of 0 in the envelope is the stop's success; "8994_1" has to be the followed
        // room's stream for the tip to appear.
        assertEquals(0, api.stopRoom(wang.getId(), wang.getToken(), "8994_1").toBlocking().first().getData().getCode());
        // Reselecting the first tab is expected to reload the follow list, now with nothing in it.
        tabs.getTabAt(0).select();
        assertTrue(AppHost.waitFor(() -> tip.getVisibility() == View.VISIBLE, 10000));
        AppHost.shot(main, "live_list_empty");
    }
}
