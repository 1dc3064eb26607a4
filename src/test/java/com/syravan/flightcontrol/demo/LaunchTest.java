/*
 * Checks the app's start-up in Robolectric. The first test follows the launcher through
 * Start.launch and expects the game activity FlightControl to run. It expects an FCGLSurfaceView
 * as its content, the activity registered both as FlightControl.s_main and as NMALib's main
 * activity, and each sound id in FCRenderer.loadedSounds to be nonzero. The second test fakes a
 * running task based on FlightControl and expects StartupActivity to finish on create without
 * starting anything.
 */
package com.syravan.flightcontrol.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.zenlelor.ads.NMALib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsTheGameScreenWithItsViewSoundsAndAds() throws Exception {
        // Start.launch creates the launcher activity, takes the intent it started and drives that
        // activity through create, start, resume and visible.
        Activity running = Start.launch();

        assertTrue(running instanceof FlightControl);
        assertEquals("FCGLSurfaceView", Start.contentViewName(running));
        assertSame(running, FlightControl.s_main);
        assertSame(running, NMALib.getMainActivity());
        for (int sample : FCRenderer.loadedSounds) {
            assertNotEquals(0, sample);
        }
    }

    @Test
    public void launcherFinishesWithoutStartingWhenOurTaskAlreadyRunsSeveralActivities() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed ActivityManager returns this one task, with FlightControl as its base and
        // two activities, as the list of running tasks.
        ActivityManager.RunningTaskInfo ours = new ActivityManager.RunningTaskInfo();
        ours.baseActivity = new ComponentName(app, FlightControl.class);
        ours.numActivities = 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(ours));

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).create().get();

        assertTrue(startup.isFinishing());
        // Finishing with no started intent shows the launcher only closed itself.
        assertNull(shadowOf(startup).getNextStartedActivity());
    }
}
