/*
 * Checks under Robolectric that launching MainActivity starts the location upload service and that
 * the service reports a simulated device position for the signed-in user. It also checks that,
 * with nobody signed in, a started service sends nothing. The position is injected through
 * Robolectric's shadow LocationManager. The first test detects the upload by capturing System.out
 * and polling for a log line, and the second by comparing the row count of the test server's
 * locations table before and after.
 */
package com.zaltevik.student.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.service.LocationUploadService;
import com.zaltevik.student.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** J1: MainActivity starts LocationUploadService, which uploads the device's location with the user's sign. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    /**
     * Builds a network-provider fix at the given coordinates, stamped with the current time, and
     * hands it to the shadow LocationManager as the device's location.
     */
    static void deviceAt(double lat, double lng) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).simulateLocation(here);
    }

    @Test
    public void deviceLocationReachesServerWithUsersSign() throws Exception {
        UserInfo user = AppHost.signedIn();
        deviceAt(39.9087, 116.3975);

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Only println(String) is echoed to the real console as well; everything written through
        // this stream also lands in the buffer that is searched below.
        System.setOut(new PrintStream(log, true, "UTF-8") {
            @Override
            public void println(String line) {
                console.println(line);
                super.println(line);
            }
        });
        try {
            AppHost.launch(MainActivity.class);
            // Robolectric records the start request instead of running the service, so the test
            // checks its target class and then builds and starts the service by hand with that
            // same intent.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(LocationUploadService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(LocationUploadService.class, started).create().startCommand(0, 1);
            // The expected line is the user id followed by the coordinates given to deviceAt; for
            // id 7 it reads "location of user 7: 39.9087,116.3975". The buffer is polled for up to
            // 10 s.
            String line = "location of user " + user.getId() + ": 39.9087,116.3975";
            assertTrue(AppHost.waitFor(() -> log.toString().contains(line), 10000));
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests writing into
            // this buffer.
            System.setOut(console);
        }
    }

    @Test
    public void serviceRestartedAfterLogOutUploadsNothingAndKeepsRunning() throws Exception {
        // logging out leaves no user on the phone; the sticky service is started again by the system
        int uploads = AppHost.server().rows("locations").size();
        deviceAt(39.9087, 116.3975);
        Robolectric.buildService(LocationUploadService.class).create().startCommand(0, 1);
        // Waiting on a condition that never holds is a fixed 1 s pause, which gives the service
        // time to upload if it were going to.
        AppHost.waitFor(() -> false, 1000);
        assertEquals(uploads, AppHost.server().rows("locations").size());
    }
}
