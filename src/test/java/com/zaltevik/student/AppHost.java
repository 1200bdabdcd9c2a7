package com.zaltevik.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zaltevik.student.base.BaseApplication;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Plays the host device for the app under Robolectric: starts the stand-in server named by
 * student.server / student.socket (once per run), launches activities, follows the ones the app
 * starts, waits for replies to reach the main thread and writes screenshots.
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    /** Starts the stand-in server on the addresses the app is pointed at (once per JVM). */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            URI http = URI.create(System.getProperty("student.server"));
            URI socket = URI.create(System.getProperty("student.socket"));
            server = new StandInServer(new File("target/uploads")).start(http.getPort(), socket.getPort());
        }
        return server;
    }

    /** A stored, logged-in user as LoginActivity leaves it: the sign from the server, the details kept. */
    public static UserInfo signedIn(String phone, String password) throws Exception {
        server();
        String sign = ApiFactory.createApiService().login(phone, password).toBlocking().first().getData();
        UserInfo user = ApiFactory.createApiService().getUserDetailBySign(sign).toBlocking().first().getData();
        user.setSign(sign);
        SharedPreferencesUtils.putString(PreferencesTag.PHONE, phone);
        SharedPreferencesUtils.putString(PreferencesTag.PASSWORD, password);
        UserInfoHelper.insertOrReplace(user);
        return user;
    }

    /** A new student registered on the server (not stored in the app); returns the phone. */
    public static String registered(String password) throws Exception {
        server();
        String phone = "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
        ApiFactory.createApiService().userRegister(phone, password, "王五", "110101199001011237").toBlocking().first();
        return phone;
    }

    /** The seeded student. */
    public static UserInfo signedIn() throws Exception {
        return signedIn("13800000001", "123456");
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds and shows the activity the app started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch((Class<Activity>) type, intent);
    }

    /** Waits until the app starts another screen, then builds and shows it; null when none came. */
    public static Activity nextScreen() {
        final Activity[] opened = new Activity[1];
        waitFor(() -> {
            try {
                return (opened[0] = next()) != null;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        return opened[0];
    }

    /** Runs the main looper until the condition holds, letting background replies arrive; false on timeout. */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // the app's clock moves on with the wait, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until a toast with this text is shown. */
    public static boolean toastShown(String text) {
        return waitFor(() -> ShadowToast.showedToast(text), 10000);
    }

    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Writes what the window shows to target/shots/name.png (needs @GraphicsMode(NATIVE)). */
    public static File shot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = activity.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        File f = new File("target/shots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    public static android.content.Context context() {
        return BaseApplication.getContext();
    }
}
