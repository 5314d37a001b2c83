/*
 * Checks the plain launch path. With READ_PHONE_STATE granted and shenhe_state false, the splash
 * screen starts MainActivity after its delay and finishes itself.
 */
package com.eldera.android.dk.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.eldera.android.dk.utils.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launchWithPermissionOpensMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // shenhe_state false keeps this run off the ad path, which LoadingAdTest covers with the
        // flag set true.
        Storage.saveBoolean(app, "shenhe_state", false);
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity activity = controller.get();
        Intent next = null;
        // The test sleeps in real time because the delay runs on a Timer thread, not the main
        // looper. Sixty tries of 100 ms allow up to 6 s for the 3 s jump.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("MainActivity is started after 3 s", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // ends the Timer's thread
        controller.pause().stop().destroy();
    }
}
