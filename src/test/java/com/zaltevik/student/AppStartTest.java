/*
 * Drives the app from the manifest's launcher intent and follows each activity it opens by itself,
 * then checks that with no stored user the journey ends on LoginActivity. start() is
 * package-visible and static, so other tests can reuse the same launch-and-settle walk; it relies
 * on AppHost to launch, poll for the next opened activity and save the shot.
 */
package com.zaltevik.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.zaltevik.student.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as a user sees it: the manifest's launcher activity, then every screen the app opens
 * by itself, until it settles; the last screen goes to target/shots/start.png.
 * The README's start command runs this against the stand-in server it started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Returns the screen the app settled on, after the shot is saved.
     */
    static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity screen = AppHost.launch(activityClass(launch), launch);
        // quiet counts back-to-back waits that saw no new screen; any new screen resets it, so the
        // walk ends only after two empty 3-second waits in a row, e.g. open A, empty, open B,
        // empty, empty returns B.
        for (int quiet = 0; quiet < 2; ) {
            // One-element array so the lambda can hand back the activity it polled.
            final Activity[] opened = new Activity[1];
            AppHost.waitFor(() -> {
                try {
                    return (opened[0] = AppHost.next()) != null;
                } catch (ClassNotFoundException e) {
                    // The lambda cannot throw the checked exception, so it is wrapped.
                    throw new IllegalStateException(e);
                }
            }, 3000);
            if (opened[0] == null) {
                quiet++;
            } else {
                screen = opened[0];
                quiet = 0;
            }
        }
        // The shot name comes from the start.shot system property, "start" when unset.
        AppHost.shot(screen, System.getProperty("start.shot", "start"));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent launch) throws ClassNotFoundException {
        // Class.forName yields Class<?>, hence the unchecked cast; the launcher component names an
        // Activity subclass.
        return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
    }

    @Test
    public void launcherLeadsToLoginWithoutStoredUser() throws Exception {
        Activity screen = start();
        assertEquals(LoginActivity.class, screen.getClass());
    }
}
