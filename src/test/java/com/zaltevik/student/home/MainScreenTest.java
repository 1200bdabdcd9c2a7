/*
 * Drives the signed-in main screen through its four bottom-navigation tabs, then the
 * customer-service screen, under Robolectric. Each tab's content is checked against what
 * AppHost.server() holds or the API returns, and the service screen is checked for the dial intent
 * a tapped number produces. The second test appends a number to the server's service_phones rows
 * and removes it in a finally block, so later tests see the list unchanged. The third test logs
 * the same account in again through the API, then expects the app to return to login, finish both
 * screens and empty the stored user table.
 */
package com.zaltevik.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.GreenDaoManager;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.my.ServiceOnlineActiviy;
import com.zaltevik.student.ui.fragment.FourthFragment;
import com.zaltevik.student.ui.fragment.SecondFragment;
import com.zaltevik.student.ui.fragment.ThirdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** J9: the four tabs show what the server holds, customer service lists and dials, a sign error logs out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Reads the phone text of the i-th laid-out child, not the i-th adapter item, so callers must
     * first wait until that child exists; before then getChildAt gives null and the lookup throws.
     */
    private static String phoneAt(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.text_item_service_online_phone)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out children, and yields 0 while the list or its adapter is
     * absent. That lets the waitFor lambdas poll before a tab has built its RecyclerView. The id
     * is looked up on the whole activity, so it finds whichever matching list the current
     * hierarchy yields.
     */
    private static int rows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsShowWhatTheServerHoldsAndCustomerServiceDials() throws Exception {
        AppHost.signedIn("13800000004", "123456");
        MainActivity main = AppHost.launch(MainActivity.class);
        BottomNavigationView nav = (BottomNavigationView) main.findViewById(R.id.home_bottom_navigation);
        TextView title = (TextView) main.findViewById(R.id.text_toolbar_title_center);
        // tab 1: the adverts in the carousel, the notices below (header row + first page)
        ViewPager adverts = (ViewPager) main.findViewById(R.id.viewpager);
        // The expected carousel size is read from the same rows the server serves, so adding an
        // advert row moves the target without editing the test.
        int served = AppHost.server().rows("adverts").size();
        // rows(main) > 1 demands more than the header row, that is, at least one notice from the
        // first page.
        assertTrue(AppHost.waitFor(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == served
                && rows(main) > 1, 10000));
        assertEquals("学车", title.getText().toString());
        AppHost.shot(main, "j9-tab1");
        // tab 2: the followed rooms, once MainActivity's live login has answered
        assertTrue(AppHost.waitFor(() -> main.getLiveUser() != null, 10000));
        nav.setSelectedItemId(R.id.navigation_home_second);
        // The fragment type is checked as well as the count, because rows(main) alone could still
        // be reading the previous tab's list.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content) instanceof SecondFragment
                && rows(main) > 0, 10000));
        assertEquals("直播", title.getText().toString());
        AppHost.shot(main, "j9-tab2");
        // tab 3: the circle feed
        nav.setSelectedItemId(R.id.navigation_home_third);
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content) instanceof ThirdFragment
                && rows(main) > 0, 10000));
        assertEquals("圈子", title.getText().toString());
        AppHost.shot(main, "j9-tab3");
        // tab 4: name, avatar and study status
        nav.setSelectedItemId(R.id.navigation_home_fourth);
        // Only the fragment's arrival gets 3 seconds here; the server-filled profile fields get
        // their own 10-second wait below.
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content) instanceof FourthFragment, 3000));
        TextView name = (TextView) main.findViewById(R.id.text_fragment_home_fourth_name);
        TextView subject = (TextView) main.findViewById(R.id.text_fragment_home_fourth_subject);
        // Name and subject must both match in the same poll, so a partly filled profile does not
        // pass.
        assertTrue(AppHost.waitFor(() -> "孙七".equals(name.getText().toString()) && "科目一已通过".equals(subject.getText().toString()), 10000));
        assertEquals("我的", title.getText().toString());
        AppHost.shot(main, "j9-tab4");

        // The toolbar's right image is clicked while tab 4 is current, and the screen it opens
        // must be ServiceOnlineActiviy.
        main.findViewById(R.id.image_toolbar_title_right).performClick();
        Activity service = AppHost.nextScreen();
        assertEquals(ServiceOnlineActiviy.class, service.getClass());
        RecyclerView list = (RecyclerView) service.findViewById(R.id.recyclerView);
        // Exactly two children are expected, one per service_phones row; the next test adds a
        // third.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2, 10000));
        assertEquals("400-600-1234", phoneAt(list, 0));
        assertEquals("010-62345678", phoneAt(list, 1));
        AppHost.shot(service, "j9-service");

        list.getChildAt(0).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The first number is shown with hyphens but dialled without them, so the tel: URI holds
        // digits only.
        assertEquals("tel:4006001234", dial.getDataString());
    }

    @Test
    public void aServiceNumberWithoutHyphensDialsToo() throws Exception {
        JsonObject plain = new JsonObject();
        plain.addProperty("id", "3");
        plain.addProperty("phone", "95105888");
        // The returned list is changed in place, so the extra row lasts only for this test; the
        // finally block removes it even when an assertion fails.
        List<JsonObject> phones = AppHost.server().rows("service_phones");
        phones.add(plain);
        try {
            AppHost.signedIn();
            ServiceOnlineActiviy service = AppHost.launch(ServiceOnlineActiviy.class);
            RecyclerView list = (RecyclerView) service.findViewById(R.id.recyclerView);
            assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3, 10000));
            assertEquals("95105888", phoneAt(list, 2));
            AppHost.shot(service, "j9-service-plain");
            list.getChildAt(2).performClick();
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A null intent is compared as null, so a tap that started no activity fails as an
            // assertion rather than a NullPointerException.
            assertEquals("tel:95105888", dial == null ? null : dial.getDataString());
        } finally {
            phones.remove(plain);
        }
    }

    @Test
    public void signErrorTakesTheUserBackToLogin() throws Exception {
        // A freshly registered account is used so that logging it in again below touches no other
        // test's user.
        String phone = AppHost.registered("secret1");
        AppHost.signedIn(phone, "secret1");
        MainActivity main = AppHost.launch(MainActivity.class);
        // the student logs in on another phone: this phone's sign is no longer known
        ApiFactory.createApiService().login(phone, "secret1").toBlocking().first();
        main.findViewById(R.id.image_toolbar_title_right).performClick();
        // The service screen still opens; the return to login comes afterwards, as the following
        // nextScreen() call shows.
        Activity service = AppHost.nextScreen();

        assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
        assertEquals("你的账号在其他手机登陆过\n请重新登录本程序", AppHost.lastToast());
        assertTrue(main.isFinishing() && service.isFinishing());
        // Zero UserInfo rows shows the logout also emptied the locally stored user, not only the
        // screens.
        assertEquals(0, GreenDaoManager.getInstance().getmDaoSession().getUserInfoDao().count());
    }
}
