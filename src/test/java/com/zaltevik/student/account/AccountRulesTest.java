package com.zaltevik.student.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.api.ApiService;
import com.zaltevik.student.lib.http.RestApi;
import com.zaltevik.student.presenter.HanlerErroPresenter;
import com.zaltevik.student.presenter.HanlerSignErroPresenter;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import standin.Account;

/** The rules the jobs rest on: the login and register checks, and how errors become text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountRulesTest {

    /**
     * Clicks the view and returns whatever AppHost.lastToast() reports afterwards, which the tests
     * compare with the expected message.
     */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return AppHost.lastToast();
    }

    @Test
    public void loginChecksStopBeforeSending() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        // Rows are phone, password and expected toast: a number starting 12, one starting 23, and
        // an empty password.
        String[][] cases = {{"12800000001", "123456", "手机号格式不正确"}, {"23800000001", "123456", "手机号格式不正确"},
                {"13800000001", "", "密码不能为空"}};
        for (String[] c : cases) {
            RegisterAndResetTest.fill(login, R.id.text_login_input_phone, c[0]);
            RegisterAndResetTest.fill(login, R.id.text_login_input_password, c[1]);
            assertEquals(c[2], click(login, R.id.text_activity_login_sure));
        }
        // The phone field still holds "13800000001" from the last row, so with a valid password
        // the unticked agreement box is the only rule left to fail.
        RegisterAndResetTest.fill(login, R.id.text_login_input_password, "123456");
        ((CheckBox) login.findViewById(R.id.box_activity_login)).setChecked(false);
        assertEquals("你是否同意用户协议?", click(login, R.id.text_activity_login_sure));
    }

    @Test
    public void registerChecksStopBeforeSending() throws Exception {
        AppHost.server();
        // "135" plus eight zero-padded random digits gives an 11-digit number, e.g. 4217 becomes
        // "13500004217"; a random number is likely unregistered, which the final login check
        // needs.
        String phone = "135" + String.format("%08d", new java.util.Random().nextInt(100000000));
        Activity account = RegisterAndResetTest.accountWithCode(AppHost.launch(LoginActivity.class), R.id.text_activity_login_register, phone);
        String code = Account.smsCode(AppHost.server(), phone);
        // Adds one modulo 10000 and pads to four digits, so "0420" becomes "0421" and "9999"
        // becomes "0000"; the result always differs from the real code.
        String wrongCode = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        // phone, code, password, repeat → message
        String[][] cases = {{phone, "", "123456", "123456", "请输入验证码"}, {phone, code, "12345", "12345", "密码不能小于6位"},
                {phone, code, "123456", "1234567", "两次密码不一致"}, {phone, wrongCode, "123456", "123456", "验证码不正确"},
                {"13500000000", code, "123456", "123456", "此手机号码没有收到验证码"}};
        // All four fields are refilled for each row, so an earlier row's values never carry over.
        for (String[] c : cases) {
            RegisterAndResetTest.fill(account, R.id.edit_activity_account_phone, c[0]);
            RegisterAndResetTest.fill(account, R.id.edit_activity_account_code, c[1]);
            RegisterAndResetTest.fill(account, R.id.edit_activity_account_pass_word, c[2]);
            RegisterAndResetTest.fill(account, R.id.edit_activity_account_repass_word, c[3]);
            assertEquals(c[4], click(account, R.id.text_activity_account_sure));
        }
        // No row completed a registration, so the server still reports the phone as unregistered.
        assertEquals("该手机号未注册", ApiFactory.createApiService().login(phone, "123456").toBlocking().first().getMsg());
    }

    /** What CallBack.onError gets from a call. */
    private static Throwable error(Observable<?> call) {
        // RxJavaCallAdapterFactory.create() makes synchronous observables, so the call finishes
        // inside subscribe and e[0] is set before returning; it stays null if the call succeeds.
        final Throwable[] e = new Throwable[1];
        call.subscribe(x -> { }, t -> e[0] = t);
        return e[0];
    }

    @Test
    public void transportErrorsBecomeReadableText() throws Exception {
        AppHost.server();
        String serviceFailed = ResUtils.getString(R.string.HTTPServiceException);
        // Same server, wrong path, so the call fails with the server's error message, which the
        // presenter maps to the generic service-failure text.
        ApiService missing = RestApi.getInstance().create(AppConfig.BASE_URL + "missing/", ApiService.class);
        assertEquals(serviceFailed, HanlerErroPresenter.handlerErro(error(missing.login("13800000001", "123456")).getMessage()));

        // ServerSocket(0) binds a free port whose connections are accepted but never answered;
        // readTimeout 0 disables the read limit, so only the 300 ms callTimeout ends the call. The
        // socket is closed when the block exits.
        try (ServerSocket silent = new ServerSocket(0)) {
            ApiService slow = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/")
                    .client(new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).callTimeout(300, TimeUnit.MILLISECONDS).build())
                    .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiService.class);
            assertEquals(ResUtils.getString(R.string.timeout),
                    HanlerErroPresenter.handlerErro(error(slow.login("13800000001", "123456")).getMessage()));
        }
        // A null message maps to the generic text, while an unrecognised one passes through
        // unchanged.
        assertEquals(serviceFailed, HanlerErroPresenter.handlerErro(null));
        assertEquals("Failed to connect", HanlerErroPresenter.handlerErro("Failed to connect"));
    }

    @Test
    public void serverMessagesBecomeReadableText() {
        // The SignErro code maps to the two-line re-login text, an empty message to the generic
        // text, and any other server message is shown as is.
        assertEquals("你的账号在其他手机登陆过\n请重新登录本程序", HanlerSignErroPresenter.handlerErro(AppConfig.SignErro));
        assertEquals(ResUtils.getString(R.string.HTTPServiceException), HanlerSignErroPresenter.handlerErro(""));
        assertEquals("该手机号未注册", HanlerSignErroPresenter.handlerErro("该手机号未注册"));
    }
}
