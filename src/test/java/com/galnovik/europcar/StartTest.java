/*
 * Starts the app through its launcher and checks that the guide screen gives way to the map home
 * within three seconds. It checks that the home shows its map, title, toolbar button and both
 * drawers. It also checks that the home called the car list and current-use endpoints on the test
 * server.
 */
package com.galnovik.europcar;

import com.baidu.mapapi.map.MapView;
import com.galnovik.europcar.ui.guide.GuideMapActivity;
import com.galnovik.europcar.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.host.HostRunner;
import stub.host.Screen;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 7: the launcher opens the map home, with its toolbar and drawers, and the home asks the server. */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class StartTest {

    @Before
    public void fresh() {
        // Resetting the server before each test makes the request counts below start at zero.
        StubServer.shared().reset();
    }

    @Test
    public void theLauncherOpensTheMapHome() {
        Screen s = Screen.launch();
        assertEquals(GuideMapActivity.class, s.activity().getClass());

        s.waitSeconds(3);
        assertEquals(HomeActivity.class, s.activity().getClass());
        assertTrue(s.find("my_location_bmapView") instanceof MapView);
        assertEquals("六六租车", s.text("tv_title"));
        assertNotNull(s.find("img_tool_left"));
        assertNotNull(s.activity().findViewById(R.id.left_drawer));
        assertNotNull(s.activity().findViewById(R.id.re_person));
        assertNotNull(s.activity().findViewById(R.id.right_drawer));
        assertNotNull(s.find("mainpage1"));

        assertTrue(StubServer.shared().count("/Car/Index") > 0);
        assertTrue(StubServer.shared().count("/Car/myuse") > 0);
        // An empty list means every request path the app sent was one the server knows.
        assertEquals("[]", StubServer.shared().unknownPaths().toString());
    }
}
