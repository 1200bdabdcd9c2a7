package com.zaltevik.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltevik.student.base.BaseApplication;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.utils.MD5Utils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import standin.StandInServer;

/**
 * Plays the host device for the app under Robolectric: starts the stand-in server named by
 * student.server / student.socket (once per run), launches activities, follows the ones the app
 * starts, waits for replies to reach the main thread and writes screenshots.
 */
public final class AppHost {

    private static StandInServer server;

    static {
        // Each test starts the app anew in this process, but the main looper stays: a reply an
        // earlier test's app asked for must die with that app, not reach the next one's screens,
        // database or toasts.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return new ThisAppsMainThread();
            }
        });
        AndroidSchedulers.reset();
    }

    private AppHost() {
    }

    /** The main thread, for the app that subscribed: work that comes due under a later test's app is dropped. */
    private static final class ThisAppsMainThread extends Scheduler {
        private final Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());

        @Override
        public Worker createWorker() {
            Application app = RuntimeEnvironment.getApplication();
            Worker worker = main.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    return worker.schedule(() -> {
                        if (RuntimeEnvironment.getApplication() == app) {
                            action.call();
                        }
                    }, delay, unit);
                }

                @Override
                public void unsubscribe() {
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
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
        UserInfoHelper.insertOrReplace(user);
        return user;
    }

    /** A new student registered on the server (not stored in the app); returns the phone. */
    public static String registered(String password) throws Exception {
        server();
        String phone = "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
        ApiFactory.createApiService().userRegister(phone, password, "王五", "110101199001011237", smsCode(phone)).toBlocking().first();
        return phone;
    }

    /** Has the server text a code to the phone, as the app's send-code step does; returns the code. */
    public static String smsCode(String phone) throws Exception {
        server();
        String code = RandomUtil.generateNum(4);
        String signature = MD5Utils.getMessageDigest(MD5Utils.getMessageDigest(phone + code + "SIGN_SALT_PLACEHOLDER"));
        ApiFactory.createApiService().getPhoneCode(phone, code, signature).toBlocking().first();
        return code;
    }

    /** The seeded student. */
    public static UserInfo signedIn() throws Exception {
        return signedIn("13800000001", "123456");
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // one external storage for the whole run, the one AppConfig read once (as on a phone)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.SDKA).toPath());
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

    /**
     * The screen the app started last, as the system brings it back after killing the app's process
     * in the background: from its intent as the system kept it (through a Parcel), with these
     * static fields of its class empty as in a new process.
     */
    public static Activity nextAfterProcessDeath(String... statics) throws Exception {
        Intent kept = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<Activity> type = activityOf(kept);
        for (String name : statics) {
            ReflectionHelpers.setStaticField(type, name, type.getDeclaredField(name).getType() == int.class ? 0 : null);
        }
        Parcel p = Parcel.obtain();
        kept.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent restored = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        restored.setExtrasClassLoader(type.getClassLoader());
        return launch(type, restored);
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

    /** The message of the base dialog that shows, or "" (the loading dialog may be the latest one while a reply is on its way). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.text_dialog_base_content);
        return content == null ? "" : content.getText().toString();
    }

    /** Writes what the window shows to target/shots/name.png (needs @GraphicsMode(NATIVE)). */
    public static File shot(Activity activity, String name) throws Exception {
        return shot(activity.getWindow(), name);
    }

    /** The same for another window, such as a dialog's. */
    public static File shot(android.view.Window window, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = window.getDecorView();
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

    // ---- the photo pipeline's host: the media store, the permission dialog, the camera and crop apps

    private static final List<String> PICTURE_COLUMNS = Arrays.asList(MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
    /** The media store's image rows (_id, _display_name, _data, bucket_display_name), oldest first. */
    private static final List<Object[]> PICTURES = new ArrayList<>();
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    /** The media store's images as the gallery keeps them: answers the app's queries from PICTURES. */
    public static class MediaStoreImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] p : PICTURES) {
                // the only selection the app makes is "bucket_display_name =?"
                if (selection == null || p[3].equals(args[0])) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = p[PICTURE_COLUMNS.indexOf(projection[i])];
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Saves a real JPEG into the album's folder on the device and lists it in the media store; returns its path. */
    public static String picture(String album, String name, Bitmap image) throws IOException {
        File f = new File(AppConfig.SDKA + "DCIM/" + album, name);
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        PICTURES.removeIf(p -> p[2].equals(f.getPath()));
        PICTURES.add(new Object[]{(long) f.getPath().hashCode(), name, f.getPath(), album});
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        return f.getPath();
    }

    /** The user answers the app's last permission request with "allow". */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Builds and shows the activity that the caller started for a result last. */
    public static Activity forResult(Activity caller) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity a = launch(activityOf(started.intent), started.intent);
        REQUESTS.put(a, started.intent);
        return a;
    }

    /** Hands what a finished activity from forResult set as its result back to its caller (the main looper is not run). */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(REQUESTS.remove(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The user picks pictures: in the album screen the caller opened (allowing storage when asked),
     * the album by name, then the pictures at these positions (newest first) and 确定; the choice
     * goes back to the caller.
     */
    public static void pickFromAlbum(Activity caller, String album, int... positions) throws ClassNotFoundException {
        Activity albums = forResult(caller);
        GridView grid = albums.findViewById(R.id.grid_view_album_select);
        waitFor(() -> grid.getCount() > 0 || shadowOf(albums).getLastRequestedPermission() != null, 10000);
        if (grid.getCount() == 0) {
            allowPermissions(albums);
            waitFor(() -> grid.getCount() > 0, 10000);
        }
        int at = 0;
        while (!((com.zaltevik.student.photo.moddle.Album) grid.getItemAtPosition(at)).name.equals(album)) {
            at++;
        }
        grid.performItemClick(null, at, at);
        Activity photos = forResult(albums);
        GridView images = photos.findViewById(R.id.grid_view_photo_select);
        waitFor(() -> images.getCount() > 0, 10000);
        for (int p : positions) {
            images.performItemClick(null, p, p);
        }
        photos.findViewById(R.id.text_toolbar_title_right).performClick();
        returnResult(photos, albums);
        returnResult(albums, caller);
    }

    /** The camera app the caller started for a result takes this picture: written where the app asked (EXTRA_OUTPUT), RESULT_OK. */
    public static void camera(Activity caller, Bitmap picture) throws IOException {
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        try (OutputStream o = caller.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The crop app the caller started for a result: the centre of its picture at aspectX:aspectY, written to EXTRA_OUTPUT, RESULT_OK. */
    public static void crop(Activity caller) throws IOException {
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        Bitmap src = BitmapFactory.decodeStream(caller.getContentResolver().openInputStream(asked.getData()));
        int ax = asked.getIntExtra("aspectX", 1);
        int ay = asked.getIntExtra("aspectY", 1);
        int h = Math.min(src.getHeight(), src.getWidth() * ay / ax);
        int w = h * ax / ay;
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = caller.getContentResolver().openOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(out));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
