/*
 * Reaches the settings screen through the fourth bottom tab of MainActivity with a signed-in user,
 * then checks change password, log out and the about screen. openSettings keeps the MainActivity
 * in a field so the tests can later check it is finishing as well. After a password change or a
 * log-out, every screen must finish, no further activity may open, and the local user table must
 * be empty.
 */
package com.zaltevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.GreenDaoManager;
import com.zaltevik.student.ui.activity.AboutActiviy;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.WelcomeActivity;
import com.zaltevik.student.ui.activity.account.ResetPasswordActiviy;
import com.zaltevik.student.ui.activity.my.SettingActiviy;
import com.zaltevik.student.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Tab 4 → 设置: J5 change password, J6 log out, J7 about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Set by openSettings; JUnit makes a new instance per test, so it never leaks between tests.
     */
    private MainActivity main;

    private Activity openSettings(String phone, String password) throws Exception {
        AppHost.signedIn(phone, password);
        main = AppHost.launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.navigation_home_fourth);
        // A condition that never holds turns waitFor into a 300 ms pause, giving the fourth tab's
        // fragment time to show its settings row.
        AppHost.waitFor(() -> false, 300);
        main.findViewById(R.id.text_fragment_home_fourth_setting).performClick();
        Activity setting = AppHost.nextScreen();
        assertEquals(SettingActiviy.class, setting.getClass());
        return setting;
    }

    private static String loginMsg(String phone, String password) {
        return ApiFactory.createApiService().login(phone, password).toBlocking().first().getMsg();
    }

    /**
     * Row count of the local UserInfo table, 0 once the user is cleared.
     */
    private static long storedUsers() {
        return GreenDaoManager.getInstance().getmDaoSession().getUserInfoDao().count();
    }

    @Test
    public void changePasswordEndsTheApp() throws Exception {
        String phone = AppHost.registered("oldpass1");
        Activity setting = openSettings(phone, "oldpass1");
        setting.findViewById(R.id.text_activity_setting_reset_pass).performClick();
        Activity reset = AppHost.nextScreen();
        assertEquals(ResetPasswordActiviy.class, reset.getClass());
        // The reset screen shows the signed-in phone, read-only, rather than asking for it.
        assertEquals(phone, ((TextView) reset.findViewById(R.id.text_activity_reset_password_phone)).getText().toString());
        ((EditText) reset.findViewById(R.id.edit_activity_reset_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.edit_activity_reset_password_re)).setText("newpass2");
        AppHost.shot(reset, "j5-reset");
        reset.findViewById(R.id.text_activity_reset_password_finish).performClick();

        // All three screens must finish within 10 s; afterwards the server accepts only the new
        // password.
        assertTrue(AppHost.waitFor(() -> reset.isFinishing() && setting.isFinishing() && main.isFinishing(), 10000));
        assertNull("the app ends", AppHost.next());
        assertEquals(0, storedUsers());
        assertEquals(AppConfig.CODE, loginMsg(phone, "newpass2"));
        assertEquals("密码错误", loginMsg(phone, "oldpass1"));
    }

    @Test
    public void logOutClearsTheUserAndNextStartLogsIn() throws Exception {
        Activity setting = openSettings("13800000001", "123456");
        setting.findViewById(R.id.text_activity_setting_exit_app).performClick();
        AppHost.shot(setting, "j6-setting");
        // Confirms on the dialog opened by the exit click.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_base_sure).performClick();

        // Checked right after the confirm click with no wait, so finishing happens within the
        // click.
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertNull("the app ends", AppHost.next());
        assertEquals(0, storedUsers());
        // The stored phone preference is cleared, so a later start has no user.
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtils.getString(PreferencesTag.PHONE)));
        // A new start from WelcomeActivity must now route to login.
        AppHost.launch(WelcomeActivity.class);
        Activity login = AppHost.nextScreen();
        assertEquals(LoginActivity.class, login.getClass());
        AppHost.shot(login, "j6-next-start");
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        Activity setting = openSettings("13800000001", "123456");
        setting.findViewById(R.id.text_activity_setting_about).performClick();
        Activity about = AppHost.nextScreen();
        assertEquals(AboutActiviy.class, about.getClass());
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The installed version name is "1.0", and the about screen shows exactly that text.
        assertEquals("1.0", version);
        assertEquals(version, ((TextView) about.findViewById(R.id.text_activity_about_ver)).getText().toString());
        AppHost.shot(about, "j7-about");
    }
}
