/*
 * Launches LoginActivity, fills in phone and password, taps confirm and checks the toast the
 * screen raises for a bad phone number.
 */
package com.zaltevik.student.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.AppCompatEditText;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginActivity → LoginPresenter: the screen's own checks, before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    /**
     * Each call launches a fresh screen, and the result is the newest toast.
     */
    private String tryLogin(String phone, String password) {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        ((AppCompatEditText) login.findViewById(R.id.text_login_input_phone)).setText(phone);
        ((AppCompatEditText) login.findViewById(R.id.text_login_input_password)).setText(password);
        login.findViewById(R.id.text_activity_login_sure).performClick();
        return AppHost.lastToast();
    }

    @Test
    public void emptyPhone() {
        assertEquals("手机号不能为空", tryLogin("", "secret1"));
    }

    @Test
    public void tenDigitPhone() {
        // A ten-digit number gets the digit-count message, not the empty-number one.
        assertEquals("手机号位数不正确", tryLogin("1381234567", "secret1"));
    }
}
