package com.zaltevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.account.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

import standin.Account;

/** J3 register and J4 forgot password, from the login screen through AccountActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterAndResetTest {

    /**
     * Sets the text directly without key events; package-visible so sibling tests fill fields the
     * same way.
     */
    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens AccountActivity from the login screen's link, fills the phone and sends the code. */
    static Activity accountWithCode(LoginActivity login, int link, String phone) throws Exception {
        // The link decides the mode: the register link or the forgot-password link on the same
        // AccountActivity.
        login.findViewById(link).performClick();
        Activity account = AppHost.nextScreen();
        assertEquals(AccountActivity.class, account.getClass());
        fill(account, R.id.edit_activity_account_phone, phone);
        account.findViewById(R.id.text_activity_account_send_code).performClick();
        // The send must succeed before the server has a code for this phone to read back.
        assertTrue(AppHost.toastShown("验证码发送成功"));
        fill(account, R.id.edit_activity_account_code, Account.smsCode(AppHost.server(), phone));
        return account;
    }

    /**
     * Calls the login API directly, bypassing the UI, and blocks for the reply's msg field.
     */
    private static String loginMsg(String phone, String password) {
        return ApiFactory.createApiService().login(phone, password).toBlocking().first().getMsg();
    }

    @Test
    public void registerCreatesTheUserAndOpensMain() throws Exception {
        AppHost.server();
        // The "136" prefix plus eight random digits gives an 11-digit, probably unregistered
        // number.
        String phone = "136" + String.format("%08d", new Random().nextInt(100000000));
        LoginActivity login = AppHost.launch(LoginActivity.class);
        Activity account = accountWithCode(login, R.id.text_activity_login_register, phone);
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_activity_account_name).getVisibility());
        fill(account, R.id.edit_activity_account_pass_word, "mypass1");
        fill(account, R.id.edit_activity_account_repass_word, "mypass1");
        fill(account, R.id.edit_activity_account_name, "赵六");
        fill(account, R.id.edit_activity_account_idcard, "110101200001011234");
        AppHost.shot(account, "j3-register");
        account.findViewById(R.id.text_activity_account_sure).performClick();

        // A complete registration opens MainActivity directly, and the stored user carries the
        // entered phone and name.
        Activity main = AppHost.nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(phone, UserInfoHelper.getUserInfo().getPhone());
        assertEquals("赵六", UserInfoHelper.getUserInfo().getName());
        // A successful login's msg equals AppConfig.CODE, so the new password was saved on the
        // server.
        assertEquals(AppConfig.CODE, loginMsg(phone, "mypass1"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        // Returns a phone already registered with this password.
        String phone = AppHost.registered("oldpass1");
        LoginActivity login = AppHost.launch(LoginActivity.class);
        Activity account = accountWithCode(login, R.id.text_activity_login_forget_pass, phone);
        // In reset mode the name row is hidden.
        assertEquals(View.GONE, account.findViewById(R.id.layout_activity_account_name).getVisibility());
        fill(account, R.id.edit_activity_account_pass_word, "newpass2");
        fill(account, R.id.edit_activity_account_repass_word, "newpass2");
        AppHost.shot(account, "j4-forgot");
        account.findViewById(R.id.text_activity_account_sure).performClick();
        // Up to 10 s for AccountActivity to finish, which leaves the same login instance in front
        // for the steps below.
        assertTrue(AppHost.waitFor(account::isFinishing, 10000));

        fill(login, R.id.text_login_input_phone, phone);
        fill(login, R.id.text_login_input_password, "newpass2");
        login.findViewById(R.id.text_activity_login_sure).performClick();
        assertEquals(MainActivity.class, AppHost.nextScreen().getClass());
        // After the reset the old password is refused.
        assertEquals("密码错误", loginMsg(phone, "oldpass1"));
    }
}
