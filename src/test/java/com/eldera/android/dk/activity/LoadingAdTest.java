/*
 * Tests the splash ad path. setUp grants READ_PHONE_STATE, sets shenhe_state and starts the
 * server, and then each test launches LoadingActivity. Every controller built is recorded in
 * launched, so tearDown can destroy those still alive before stopping the server. The tests check
 * the countdown, the extras passed on an ad tap, the rotation of ads over repeated launches, and
 * that ads without showtimes still lead to MainActivity.
 */
package com.eldera.android.dk.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.TestServer;
import com.eldera.android.dk.utils.Storage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad, served by the replacement server when "shenhe_state" is set. */
@RunWith(RobolectricTestRunner.class)
public class LoadingAdTest {
    /**
     * Holds every controller built in this class. launchUntilAdShows and the third test both add
     * to it, and tearDown walks it.
     */
    private final List<ActivityController<LoadingActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Storage.saveBoolean(app, "shenhe_state", true);
        TestServer.start();
    }

    @After
    public void tearDown() {
        // the ad countdown ticks on its own thread until the page is gone
        for (ActivityController<LoadingActivity> controller : launched)
            if (!controller.get().isDestroyed())
                controller.pause().stop().destroy();
        TestServer.stop();
    }

    private LoadingActivity launchUntilAdShows() throws Exception {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        launched.add(controller);
        final LoadingActivity activity = controller.get();
        // The skip view turning visible is taken as the signal that the ad has arrived.
        TestServer.waitFor(() -> activity.findViewById(R.id.skip_view).getVisibility() == View.VISIBLE, 5000);
        // on a slow machine the 3 s jump may have fired before the ad arrived: only what follows the ad counts
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    @Test
    public void adCountsDownThenOpensMain() throws Exception {
        final LoadingActivity activity = launchUntilAdShows();
        final TextView skip = activity.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.active_image).getVisibility());
        // the first ad shows for 3 s: 2, 1, 0, then MainActivity
        final Set<String> seen = new HashSet<>();
        final Intent[] next = new Intent[1];
        TestServer.waitFor(() -> {
            seen.add(skip.getText().toString());
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        }, 6000);
        assertTrue(seen.toString(), seen.contains("跳过(2s)") || seen.contains("跳过(1s)"));
        // Once MainActivity starts, the skip text reads 0s. No app_id extra is passed, because the
        // ad was not tapped.
        assertEquals("跳过(0s)", skip.getText().toString());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(next[0].getStringExtra("app_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adClickPassesTheAdOnAndAdsRotateAcrossLaunches() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Five launches over three seed ads, so the fourth and fifth launches wrap back to the
        // first two ads, giving "3 7 12 3 7 ".
        for (int i = 0; i < 5; i++) {
            LoadingActivity activity = launchUntilAdShows();
            activity.findViewById(R.id.active_image).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals("云朵分期", next.getStringExtra("app_name"));
                // Only the first launch checks the name and URL extras; later launches only record
                // app_id.
                assertEquals(TestServer.server().baseUrl() + "/h5/app?id=3", next.getStringExtra("app_url"));
            }
            ids.append(next.getStringExtra("app_id")).append(' ');
            // Each launch is destroyed straight away so its countdown does not run into the next
            // one. tearDown then skips it because it is already destroyed.
            launched.get(i).pause().stop().destroy();
        }
        // seed ads 0, 1, 2 are the products 3, 7 and 12
        assertEquals("3 7 12 3 7 ", ids.toString());
    }

    @Test
    public void adWithoutShowtimesStillOpensMain() throws Exception {
        // Reads StubServer's private seed through reflection and strips showtimes from every ad
        // before the activity is built, so the server's answer lacks that field.
        Field seed = StubServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        for (JsonElement ad : ((JsonObject) seed.get(TestServer.server())).getAsJsonArray("ads"))
            ad.getAsJsonObject().remove("showtimes");
        // There is no wait for the skip view here; the test only requires MainActivity to start
        // within 6 s.
        launched.add(Robolectric.buildActivity(LoadingActivity.class).setup());
        final LoadingActivity activity = launched.get(0).get();
        final Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 6000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
