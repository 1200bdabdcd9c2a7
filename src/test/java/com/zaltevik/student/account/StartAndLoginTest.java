/*
 * Covers starting with a stored user, logging in, and opening the agreement from the login screen.
 * The start test signs in, launches WelcomeActivity and expects MainActivity; a direct login for
 * the same phone then makes the stored sign stale, and the next start lands on login. The login
 * test tries a wrong password first, then the right one, and checks what the app stores
 * afterwards.
 */
package com.zaltevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.ui.activity.AgreementActiviy;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.WelcomeActivity;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J1 start with a stored user, J2 log in, J7 the agreement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndLoginTest {

    @Test
    public void startOpensMainWithKnownSignAndLoginWithStaleOne() throws Exception {
        String phone = AppHost.registered("secret1");
        AppHost.signedIn(phone, "secret1");
        AppHost.launch(WelcomeActivity.class);
        Activity main = AppHost.nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        AppHost.shot(main, "j1-main");

        // the same student logs in on another phone: the stored sign is no longer known
        ApiFactory.createApiService().login(phone, "secret1").toBlocking().first();
        AppHost.launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.text_login_input_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.text_login_input_password)).setText("654321");
        login.findViewById(R.id.text_activity_login_sure).performClick();
        // A wrong password shows the server's message and keeps the login screen open.
        assertEquals(true, AppHost.toastShown("密码错误"));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.text_login_input_password)).setText("123456");
        AppHost.shot(login, "j2-login");
        login.findViewById(R.id.text_activity_login_sure).performClick();
        Activity main = AppHost.nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("张三", UserInfoHelper.getUserInfo().getName());
        assertNotNull(UserInfoHelper.getSign());
        assertEquals("13800000001", SharedPreferencesUtils.getString(PreferencesTag.PHONE));
        // The password preference reads back as an empty string after a successful login.
        assertEquals("the password is not kept on the phone", "", SharedPreferencesUtils.getString(PreferencesTag.PASSWORD));
    }

    @Test
    public void agreementOpensFromLogin() throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        login.findViewById(R.id.text_activity_login_argument).performClick();
        Activity agreement = AppHost.nextScreen();
        assertEquals(AgreementActiviy.class, agreement.getClass());
        // The agreement screen shows the agreement string resource in full.
        assertEquals(ResUtils.getString(R.string.agreement),
                ((TextView) agreement.findViewById(R.id.text_activity_agreement_content)).getText().toString());
        AppHost.shot(agreement, "j7-agreement");
    }
}
