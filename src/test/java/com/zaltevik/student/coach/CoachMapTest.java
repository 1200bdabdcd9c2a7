/*
 * Builds the map screen through Robolectric, reads the AMap out of its MapView and checks what the
 * screen sets up on creation. It expects a minimum zoom of 12, the my-location layer and button
 * on, and a transparent stroke in the my-location style. It expects two markers, with the camera
 * centred on the first. It then runs the lifecycle down to destroy and checks that the same map
 * holds no markers, so the teardown is what empties it.
 */
package com.zaltevik.student.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.ui.activity.map.MapActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** J2: MapActiviy (nothing in the app starts it), opened through its class, sets up the map and closes it with the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachMapTest {

    @Test
    public void mapHoldsCoachMarkersAndClosesWithScreen() throws Exception {
        ActivityController<MapActiviy> screen = Robolectric.buildActivity(MapActiviy.class).setup();
        // The map is taken once and kept, so the check after destroy looks at the same AMap the
        // screen filled.
        AMap map = ((MapView) screen.get().findViewById(R.id.map)).getMap();

        assertEquals(12f, map.getMinZoomLevel(), 0);
        assertTrue(map.isMyLocationEnabled());
        assertTrue(map.getUiSettings().isMyLocationButtonEnabled());
        assertEquals(Color.TRANSPARENT, map.getMyLocationStyle().getStrokeColor());
        assertEquals(2, map.getMarkers().size());
        Marker first = map.getMarkers().get(0);
        assertEquals("名字", first.getTitle());
        assertEquals(R.mipmap.icon_my_location, first.getIcon().getResourceId());
        assertEquals(39.763671, map.getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(first.getPosition(), map.getCameraPosition().target);
        AppHost.shot(screen.get(), "coach_map");

        // Pause, stop and destroy run in the order a real screen goes through them; only after
        // destroy must the marker list be empty.
        screen.pause().stop().destroy();
        assertTrue(map.getMarkers().isEmpty());
    }
}
