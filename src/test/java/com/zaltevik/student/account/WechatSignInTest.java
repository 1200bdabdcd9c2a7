/*
 * Drives WeChat sign-in on the login screen under Robolectric. The first tap comes with no WeChat
 * package installed. Then a package is registered with the signature the SDK itself checks for, so
 * a second tap hands a SendAuth request to WeChat as an activity start. The test reads that
 * request back from the started-activity queue and answers it through MMessageActV2 the way WeChat
 * does. It then follows the app from WXEntryActivity through the phone-binding screen to the main
 * screen. AppHost supplies the server, screens, toasts and screenshots, and Wechat.authorize
 * obtains an authorization code for an openid.
 */
package com.zaltevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.helper.WXTokenHelper;
import com.zaltevik.student.modle.helper.WXUserHelper;
import com.zaltevik.student.ui.activity.LoginActivity;
import com.zaltevik.student.ui.activity.MainActivity;
import com.zaltevik.student.ui.activity.account.BindingPhoneActiviy;
import com.zaltevik.student.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Random;

import standin.Account;
import standin.Wechat;

/** J8: WeChat sign-in, first on a phone without WeChat, then with it (the test plays the WeChat app). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WechatSignInTest {

    /**
     * Package name used both to install the fake WeChat and to pick WeChat-bound intents out of
     * the started-activity queue.
     */
    static final String WX = "com.tencent.mm";

    /** WeChat installed, signed with the certificate the served SDK checks for. */
    private static void installWechat() throws Exception {
        // The signature is read from the SDK's own non-public field rather than written out, so
        // the installed package always matches what that SDK class compares against; setAccessible
        // is required before get.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = WX;
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // After this, the SDK's installed check finds the package; before it, the same button
        // click only shows the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The request the app sent to the WeChat app. */
    private static SendAuth.Req requestToWechat() {
        // Drains the queue: intents for other packages are consumed and dropped, so a later call
        // sees only newer starts, and null comes back when no WeChat intent was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && WX.equals(i.getComponent().getPackageName())) {
                // Rebuilds the request from the extras the SDK wrote onto the intent, giving the
                // test the scope and the state the app chose.
                return new SendAuth.Req(i.getExtras());
            }
        }
        return null;
    }

    /** The user agrees in WeChat; WeChat answers the app's WXEntryActivity with the code and the state. */
    private static void wechatAgrees(SendAuth.Req req, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // The response echoes the request's state and carries the server-issued code, with errCode
        // 0 meaning the user agreed.
        resp.state = req.state;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + AppConfig.WX_APP_ID;
        args.bundle = b;
        // send must report delivery; the app's entry activity then appears as the next started
        // screen.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        assertEquals(WXEntryActivity.class, AppHost.nextScreen().getClass());
    }

    @Test
    public void wechatSignInBindsPhoneAndOpensMain() throws Exception {
        AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class);
        // With no WeChat installed, the click must leave the login screen open and only toast.
        login.findViewById(R.id.image_activity_wx_login).performClick();
        assertEquals("您的手机没有安装微信", AppHost.lastToast());
        assertFalse("the user stays on the login screen", login.isFinishing());
        AppHost.shot(login, "j8-no-wechat");

        installWechat();
        login.findViewById(R.id.image_activity_wx_login).performClick();
        // Null here means the SDK never started an activity in the WeChat package.
        SendAuth.Req req = requestToWechat();
        assertNotNull("the SDK hands the request to the WeChat app", req);
        assertEquals("snsapi_userinfo", req.scope);

        // The code comes from the server for a fixed openid, so the app's token exchange resolves
        // to that user and the nickname checked below.
        wechatAgrees(req, Wechat.authorize(AppHost.server(), "oStandIn_wx_user_0001"));

        Activity bind = AppHost.nextScreen();
        assertEquals(BindingPhoneActiviy.class, bind.getClass());
        // Both the token and the WeChat profile must already be stored when the binding screen
        // opens.
        assertEquals("oStandIn_wx_user_0001", WXTokenHelper.getToken().getOpenid());
        assertEquals("小雨", WXUserHelper.getWXUserInfo().getNickname());

        // An 11-digit number: "137" plus eight zero-padded random digits, e.g. nextInt 4512 gives
        // "13700004512", so it differs from run to run.
        String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
        ((EditText) bind.findViewById(R.id.edit_binging_phone_name)).setText("李小雨");
        ((EditText) bind.findViewById(R.id.edit_binging_id_card_num)).setText("110101199505051234");
        ((EditText) bind.findViewById(R.id.edit_binging_phone_phone)).setText(phone);
        // The code sent here is read back from the server for the same phone, so sending must
        // succeed before the field is filled.
        bind.findViewById(R.id.text_binging_phone_send_code).performClick();
        assertTrue(AppHost.toastShown("验证码发送成功"));
        ((EditText) bind.findViewById(R.id.edit_binging_phone_code)).setText(Account.smsCode(AppHost.server(), phone));
        AppHost.shot(bind, "j8-binding");
        bind.findViewById(R.id.text_binging_phone_sure).performClick();

        Activity main = AppHost.nextScreen();
        assertEquals(MainActivity.class, main.getClass());
        // The bound phone and the entered name must reach the saved user info once the main screen
        // opens.
        assertEquals(phone, UserInfoHelper.getUserInfo().getPhone());
        assertEquals("李小雨", UserInfoHelper.getUserInfo().getName());
        AppHost.shot(main, "j8-main");
    }

    @Test
    public void wechatCodeAlreadyUsedShowsTheFailure() throws Exception {
        installWechat();
        LoginActivity login = AppHost.launch(LoginActivity.class);
        login.findViewById(R.id.image_activity_wx_login).performClick();
        // WeChat's code is good for one exchange, and this one has had it
        String code = Wechat.authorize(AppHost.server(), "oStandIn_wx_user_0001");
        // Exchanges the code directly, before the app does, so the app's own exchange in
        // WXEntryActivity gets a code already spent.
        ApiFactory.createWXService().getWXAccessToken(AppConfig.WX_APP_ID, AppConfig.WX_APP_SECRET, code, "authorization_code").toBlocking().first();
        wechatAgrees(requestToWechat(), code);
        assertTrue(AppHost.toastShown("微信登录失败"));
        // After the failure toast no further screen is started.
        assertNull("no binding screen opens", AppHost.next());
    }
}
